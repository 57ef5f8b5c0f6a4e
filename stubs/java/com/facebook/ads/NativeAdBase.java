/* Stand-in for Facebook Audience Network (an ad service, not rebuilt here): every ad request ends in "no fill". */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A native or interstitial ad request; loading posts "no fill" to the listener on the main thread. */
public class NativeAdBase implements Ad {
    private AdListener listener;

    public NativeAdBase(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onError(this, AdError.NO_FILL);
        });
    }
}
