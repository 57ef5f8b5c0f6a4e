/*
 * Starts a native ad load for the given layout as soon as it is constructed, acting as its own
 * listener. The layout's visibility then follows the result: shown when an ad loads, gone on an
 * error.
 */
package com.milavia.app.howdymodiphotoframes.adlib;

import android.app.Activity;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.milavia.app.howdymodiphotoframes.util.AdConstants;

/**
 * Loads an Audience Network native ad into its layout; the layout is hidden when no ad comes.
 */
public class NativeAdLoader implements AdListener {

    private final NativeAdLayout adLayout;

    public NativeAdLoader(Activity activity, NativeAdLayout adLayout) {
        this.adLayout = adLayout;
        // A new ad object is made for each loader, so every construction is a fresh request.
        NativeAd ad = new NativeAd(activity, AdConstants.NATIVE_AD_ID);
        ad.setAdListener(this);
        ad.loadAd();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        adLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        adLayout.setVisibility(View.VISIBLE);
    }
}
