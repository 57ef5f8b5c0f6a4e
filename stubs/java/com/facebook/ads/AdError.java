/* Stand-in for Facebook Audience Network (an ad service, not rebuilt here): every ad request ends in "no fill". */
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();
}
