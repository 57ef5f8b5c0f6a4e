/*
 * Runs the app's home screen. The screen has a toolbar with a navigation drawer, a banner ad and a
 * native ad, a feedback dialog shown on every creation, and buttons that lead to the editing
 * flows. Frame buttons open FrameCategoryActivity with a frameType extra. The eraser and mirror
 * buttons pick a gallery image, pass it through CropImage and hand the cropped URI to
 * EditEraserActivity; request codes 1→122 and 2→222 link each step to the next. A uCrop result is
 * turned into a ratio string and opens CreatePosterActivity. onCreate must bind views and assign
 * app before the ad loader and tracker use them.
 */
package com.milavia.app.howdymodiphotoframes;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;

import com.facebook.ads.NativeAdLayout;
import com.milavia.app.howdymodiphotoframes.adlib.NativeAdLoader;
import com.milavia.app.howdymodiphotoframes.adlib.NativeBannerAdLoader;
import com.milavia.app.howdymodiphotoframes.util.SBApp;
import com.milavia.app.howdymodiphotoframes.util.AppSetup;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.navigation.NavigationView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.yalantis.ucrop.UCrop;

import dialog.FeedbackDialog;

import mellaza.EditEraserActivity;

import talvelin.FrameCategoryActivity;

import fenretec.FenreTecActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class HomeActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Package-private so HomeActivity_ViewBinding can assign it during ButterKnife.bind.
     */
    LinearLayout banner_container;
    private Uri imageUri;
    private String ratio;
    private int imageWidth, imageHeight;

    /**
     * Shared by onNavigationItemSelected and onclick; it holds whichever intent was built last.
     */
    Intent launchIntent;
    SBApp app;

    Tracker tracker;
    private NativeAdLayout nativeAdLayout;


    /**
     * Euclid's algorithm by recursion. For example, gcd(1080, 1920) → gcd(1920, 1080) → gcd(1080,
     * 840) → gcd(840, 240) → gcd(240, 120) → gcd(120, 0) = 120.
     */
    private int gcd(int width, int height) {
        return height != 0 ? gcd(height, width % height) : width;
    }

    /**
     * Reads the uCrop output URI and pixel size, then reduces the size by its gcd. For a 1080×1920
     * crop the gcd is 120, so ratio becomes "9:16:1080:1920" and is passed to
     * CreatePosterActivity.
     */
    private void startPosterFromCrop(Intent result) {
        imageUri = UCrop.getOutput(result);
        imageWidth = UCrop.getOutputImageWidth(result);
        imageHeight = UCrop.getOutputImageHeight(result);
        int gcd = gcd(imageWidth, imageHeight);
        int ratio1 = imageWidth / gcd;
        int ratio2 = imageHeight / gcd;
        // reduced aspect ratio followed by the full size, e.g. "4:3:800:600"
        ratio = ratio1 + ":" + ratio2 + ":" + imageWidth + ":" + imageHeight;
        Log.e("Ratio", "===" + ratio);
        // A null output URI shows a toast instead of navigating, and any exception while starting
        // the poster screen is only logged.
        try {
            if (imageUri != null) {
                Intent i = new Intent(HomeActivity.this, CreatePosterActivity.class);
                i.putExtra("ratio", ratio);
                // The poster screen receives the cropped image as a URI string under "profile" and
                // an empty "hex" value.
                i.putExtra("loadUserFrame", true);
                i.putExtra("profile", imageUri.toString());
                i.putExtra("hex", "");
                startActivity(i);
            } else {
                Toast.makeText(HomeActivity.this, "Image Not Retrived", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The request code comes back in onActivityResult: 1 leads to the eraser crop and 2 to the
     * mirror crop.
     */
    private void pickImage(int request) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, request);
    }

    private void readIntentExtras() {
        getIntent().getStringExtra("VIDEO_ID");
        getIntent().getStringExtra("VIDEO_TITLE");
        getIntent().getStringExtra("IMG");
    }

    /**
     * Each known item starts one screen or external view. Unknown ids start nothing, but the
     * drawer still closes, and returning true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.mnPrivacy:
                launchIntent = new Intent(HomeActivity.this, PrivacyPolicy.class);
                startActivity(launchIntent);
                break;
            case R.id.mnRateUs:
                // Tries the Play Store app's market: scheme first and falls back to the web store
                // page when no activity handles it.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;
            case R.id.mnVideo:
                // Opens the video in the YouTube app if one is installed, otherwise in a browser
                // via the watch URL.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("vnd.youtube:" + "8sc-6YU_TZ8"));
                Intent webIntent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://www.youtube.com/watch?v=" + "8sc-6YU_TZ8"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    startActivity(webIntent);
                }
                break;
            case R.id.mnMoreApps:
                startActivity(new Intent(HomeActivity.this, MoreAppsActivity.class));
                break;
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Wraps the context with Calligraphy so custom fonts apply to every view this activity
     * inflates; this must happen here, before any layout is created.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * Depends on app being assigned first, which onCreate does before calling this. The screen
     * name is the app name plus "versionName(versionCode)", e.g. "Name 1.2(5)", and one
     * screen-view hit is sent. A missing package only logs the exception.
     */
    public void setupTracker() {
        tracker = app.getTracker();
        PackageInfo pInfo;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            tracker.setScreenName(getResources().getString(R.string.app_name) + " " + pInfo.versionName + "(" + pInfo.versionCode + ")");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and shows the feedback dialog with a threshold of 7 on every onCreate.
     */
    public void showFeedbackDialog() {
        FeedbackDialog.Builder dialog = new FeedbackDialog.Builder(this);
        dialog.setThreshold(7);
        dialog.setSubmitListener(new FeedbackDialog.Builder.OnSubmitListener() {
            @Override
            public void onSubmit(String feedback) {

            }
        });
        dialog.build().show();
    }

    /**
     * Back first closes an open drawer; only when the drawer is already closed does the activity's
     * default back handling run.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature and fullscreen flags must be requested before setContentView,
        // because Android rejects feature requests after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        new AppSetup(HomeActivity.this);
        app = (SBApp) getApplication();
        setContentView(R.layout.activity_home);

        // Fills banner_container and wires the buttons to onclick; the banner loader below needs
        // the bound container.
        ButterKnife.bind(this);


        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name_title));
        setSupportActionBar(toolbar);

        NativeBannerAdLoader bannerFBAdLoader = new NativeBannerAdLoader(HomeActivity.this,
                banner_container, 1);


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer's open and close events, and
        // syncState sets the icon to match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        readIntentExtras();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        setupTracker();
        showFeedbackDialog();

        nativeAdLayout = findViewById(R.id.native_ad_container);
        NativeAdLoader adLoader = new NativeAdLoader(HomeActivity.this, nativeAdLayout);

    }


    /**
     * Only RESULT_OK results are handled. Codes 1 and 2 come from pickImage and start a PNG crop,
     * whose result returns as 122 or 222. Code 112 closes this screen, and UCrop.REQUEST_CROP
     * opens the poster flow.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    CropImage.ActivityBuilder eraserCrop = CropImage.activity(data.getData());
                    eraserCrop.setOutputCompressFormat(Bitmap.CompressFormat.PNG);
                    eraserCrop.start(HomeActivity.this, 122);
                    break;
                case 2:
                    CropImage.ActivityBuilder mirrorCrop = CropImage.activity(data.getData());
                    mirrorCrop.setOutputCompressFormat(Bitmap.CompressFormat.PNG);
                    mirrorCrop.start(HomeActivity.this, 222);
                    break;
                case 122:
                    CropImageView.CropResult result = CropImage.getActivityResult(data);
                    if (resultCode == RESULT_OK) {
                        Uri resultUri = result.getUri();
                        Intent to_eraser = new Intent(this, EditEraserActivity.class);
                        to_eraser.setData(resultUri);
                        startActivity(to_eraser);
                    } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                        result.getError();
                    }
                    break;
                case 222:
                    Uri echoUri = CropImage.getActivityResult(data).getUri();
                    Intent to_cutpaste = new Intent(this, EditEraserActivity.class);
                    // The same EditEraserActivity serves both flows; this extra marks the mirror
                    // one.
                    to_cutpaste.putExtra("isFromEchoMirror", 1);
                    to_cutpaste.setData(echoUri);
                    startActivity(to_cutpaste);
                    break;
                case 111:
                    break;
                case 112:
                    finish();
                    break;
                case UCrop.REQUEST_CROP:
                    UCrop.getOutput(data);
                    startPosterFromCrop(data);
                    break;
            }
        }

    }


    /**
     * frameType starts at 2, which is the Square value, and is changed to 1 for photo frame or 3
     * for dual. The eraser and mirror buttons return early after opening the gallery, so they skip
     * startActivity and app.onScreenOpened. Unknown ids also return without doing anything.
     */
    public void onclick(View view) {
        int frameType = 2;
        switch (view.getId()) {
            case R.id.mnBackEraser:
                pickImage(1);
                return;
            case R.id.mnFenreTec:
                launchIntent = new Intent(HomeActivity.this, FenreTecActivity.class);
                break;
            case R.id.mnSavedShayari:
                launchIntent = new Intent(HomeActivity.this, SavedAndLikedVideoActivity.class);
                break;
            case R.id.mnPhotoFrame:
                launchIntent = new Intent(HomeActivity.this, FrameCategoryActivity.class);
                frameType = 1;
                launchIntent.putExtra("frameType", frameType);
                break;
            case R.id.mnSquare:
                launchIntent = new Intent(HomeActivity.this, FrameCategoryActivity.class);
                launchIntent.putExtra("frameType", frameType);
                break;
            case R.id.mnDual:
                launchIntent = new Intent(HomeActivity.this, FrameCategoryActivity.class);
                frameType = 3;
                launchIntent.putExtra("frameType", frameType);
                break;
            case R.id.mnEchoMirror:
                pickImage(2);
                return;
            default:
                return;
        }

        // Reached only by buttons that built a new launchIntent in the switch above.
        startActivity(launchIntent);
        app.onScreenOpened();
    }

}
