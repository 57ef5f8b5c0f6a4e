package com.milavia.app.howdymodiphotoframes;

import android.content.res.Resources;

/**
 * Converts sizes with the screen's density.
 */
public class DensityUtil {

    /** dp to pixels. */
    public static float convert(int dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
