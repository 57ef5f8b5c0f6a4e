package com.milavia.app.howdymodiphotoframes.util;

/**
 * Ad placement ids and switches.
 */
public class AdConstants {
    /** The Audience Network placement for native ads in lists and banners. */
    public static final String NATIVE_AD_ID = "NATIVE_AD_PLACEMENT";
    /** 1 stops the picture pager from being swiped. */
    public static int swipeLocked = 0;
}
