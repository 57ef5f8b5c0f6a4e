/*
 * Starts a native banner ad load on construction with itself as listener. The container keeps the
 * visibility the layout gave it until a callback arrives, then is shown on a loaded ad and gone on
 * an error.
 */
package com.milavia.app.howdymodiphotoframes.adlib;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeBannerAd;
import com.milavia.app.howdymodiphotoframes.util.AdConstants;

/**
 * Loads an Audience Network native banner for the given container; the container is hidden when
 * no ad comes.
 */
public class NativeBannerAdLoader implements AdListener {

    private final LinearLayout container;

    public NativeBannerAdLoader(Activity activity, LinearLayout container, int bannerType) {
        this.container = container;
        // Uses the same placement id as the native ads, taken from AdConstants.
        NativeBannerAd ad = new NativeBannerAd(activity, AdConstants.NATIVE_AD_ID);
        ad.setAdListener(this);
        ad.loadAd();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        container.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        container.setVisibility(View.VISIBLE);
    }
}
