package com.milavia.app.howdymodiphotoframes.util;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import androidx.core.content.FileProvider;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.milavia.app.howdymodiphotoframes.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * The application: sets the default font, holds the analytics tracker and counts the user's steps
 * between screens, asking for an interstitial ad every few steps.
 */
public class SBApp extends Application {

    /** Steps between two interstitial requests. */
    static final int STEPS_PER_AD = 3;

    private Tracker tracker;
    private int steps;

    @Override
    public void onCreate() {
        super.onCreate();
        NetworkUtil.context = this;
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("PalanquinDark-Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
    }

    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId));
        }
        return tracker;
    }

    /** A screen was opened from a list or a menu. */
    public void onScreenOpened() {
        countSteps(1);
    }

    /** A screen was left with back; step is how much it counts. */
    public void onScreenClosed(int step) {
        countSteps(step);
    }

    /** A picture was saved. */
    public void onImageSaved() {
        countSteps(1);
    }

    /** A page of a pager was swiped to. */
    public void onPageChanged() {
        countSteps(1);
    }

    /** The layout of the native-ad rows that AdapterWrapper puts into lists. */
    public int getAdConfig() {
        return R.layout.native_ad_row;
    }

    /**
     * Draws the view into a JPEG under <external storage>/<app_name>/ and returns its content:// Uri
     * (from the app's FileProvider) as a string, for sharing.
     */
    public String saveViewImage(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        folder.mkdirs();
        File file = new File(folder, "status_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return FileProvider.getUriForFile(this, "com.milavia.app.howdymodiphotoframes.provider", file).toString();
    }

    private void countSteps(int step) {
        steps += step;
        if (steps >= STEPS_PER_AD) {
            steps = 0;
            new InterstitialAd(this, AdConstants.NATIVE_AD_ID).loadAd();
        }
    }
}
