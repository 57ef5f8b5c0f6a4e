/*
 * Drives HomeActivity through Robolectric shadows. start builds it from the package's launch
 * intent. tap clicks a view and pops the next intent started for result. pickAndCrop follows a
 * gallery pick through the cropper to the eraser screen, feeding each result back with
 * receiveResult. The first test checks each home button's target and extras; the second checks the
 * rating dialog shown at start and four drawer items.
 */
package com.milavia.app.howdymodiphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.android.material.navigation.NavigationView;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeActivityTest {

    /** The launcher, as the start command opens it. */
    static HomeActivity start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent's component must be HomeActivity.
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
    }

    /** Taps a button and returns the screen it starts, checked by class name. */
    static ShadowActivity.IntentForResult tap(HomeActivity home, int id, String started) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // the debouncing listener takes the next tap
        // getNextStartedActivityForResult removes the entry from the shadow's queue, so each tap
        // sees only what it started.
        ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
        // Implicit intents have no component, so their action is compared instead. This is how the
        // gallery pick, ACTION_PICK, is matched.
        assertEquals(started, next.intent.getComponent() == null ? next.intent.getAction() : next.intent.getComponent().getClassName());
        return next;
    }

    /** Gallery pick → crop (PNG) → the eraser with the cropped picture. */
    static Intent pickAndCrop(HomeActivity home, int button, int pickCode, int cropCode) throws Exception {
        ShadowActivity.IntentForResult pick = tap(home, button, Intent.ACTION_PICK);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // The request code tells home which button began the pick; the crop that follows uses a
        // second code.
        assertEquals(pickCode, pick.requestCode);
        // A 60×40 blue PNG in the cache is returned as the picked image's file URI.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File picked = new File(home.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivering RESULT_OK with the file URI makes home start the crop screen for a result.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(cropCode, crop.requestCode);
        // The cropper is built from the exact intent home sent, so it uses the options home chose.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        // The second child of the cropper's root is clicked. The cropper's result code and intent
        // are then handed back to home.
        root.getChildAt(1).performClick();
        shadowOf(home).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // After the crop, home starts the eraser without asking for a result, so the plain queue
        // is read.
        Intent eraser = shadowOf(home).getNextStartedActivity();
        assertEquals("mellaza.EditEraserActivity", eraser.getComponent().getClassName());
        assertTrue(eraser.getData().getPath().endsWith(".png"));
        // The eraser gets a URI whose path ends in .png and names a non-empty file.
        assertTrue(new File(eraser.getData().getPath()).length() > 0);
        return eraser;
    }

    /** Job 1: each button starts its screen; eraser and mirror go from the gallery through the crop to the eraser. */
    @Test
    public void buttonsStartTheirScreens() throws Exception {
        HomeActivity home = start();
        Screens.screenshot(home, "HomeActivity");
        // frameType is 1, 2 and 3 for the three frame buttons; reading 0 would mean the extra was
        // absent.
        assertEquals(1, tap(home, R.id.mnPhotoFrame, "talvelin.FrameCategoryActivity").intent.getIntExtra("frameType", 0));
        assertEquals(2, tap(home, R.id.mnSquare, "talvelin.FrameCategoryActivity").intent.getIntExtra("frameType", 0));
        assertEquals(3, tap(home, R.id.mnDual, "talvelin.FrameCategoryActivity").intent.getIntExtra("frameType", 0));
        tap(home, R.id.mnFenreTec, "fenretec.FenreTecActivity");
        tap(home, R.id.mnSavedShayari, SavedAndLikedVideoActivity.class.getName());
        // Back eraser uses request codes 1 and 122 and leaves isFromEchoMirror at 0. Echo mirror
        // uses 2 and 222 and sets it to 1.
        assertEquals(0, pickAndCrop(home, R.id.mnBackEraser, 1, 122).getIntExtra("isFromEchoMirror", 0));
        assertEquals(1, pickAndCrop(home, R.id.mnEchoMirror, 2, 222).getIntExtra("isFromEchoMirror", 0));
    }

    /** Job 2: the feedback dialog shows at start; the drawer's items open their screens and links. */
    @Test
    public void feedbackDialogAndDrawerItems() {
        HomeActivity home = start();
        // getLatestDialog returns the last dialog shown, here the one shown during setup.
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(feedback.isShowing());
        assertEquals("Rate this app", ((TextView) feedback.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        NavigationView nav = home.findViewById(R.id.nav_view);
        // performIdentifierAction runs the item's handler as if the item were tapped in the
        // drawer.
        nav.getMenu().performIdentifierAction(R.id.mnPrivacy, 0);
        assertEquals(PrivacyPolicy.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        nav.getMenu().performIdentifierAction(R.id.mnRateUs, 0);
        // Rate us opens the market URI for the app's own package name.
        assertEquals(Uri.parse("market://details?id=" + home.getPackageName()), shadowOf(home).getNextStartedActivity().getData());
        nav.getMenu().performIdentifierAction(R.id.mnVideo, 0);
        assertEquals(Uri.parse("vnd.youtube:8sc-6YU_TZ8"), shadowOf(home).getNextStartedActivity().getData());
        nav.getMenu().performIdentifierAction(R.id.mnMoreApps, 0);
        assertEquals(MoreAppsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
