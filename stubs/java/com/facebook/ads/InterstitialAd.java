/* Stand-in for Facebook Audience Network (an ad service, not rebuilt here): every ad request ends in "no fill". */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends NativeAdBase {
    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }
}
