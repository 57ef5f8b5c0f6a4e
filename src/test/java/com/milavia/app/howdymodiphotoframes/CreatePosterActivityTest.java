/*
 * Checks CreatePosterActivity from the intent through to the saved file. It writes a 300×400 red
 * PNG into the cache and passes its file URI with a ratio, a hex colour and loadUserFrame. It
 * waits for imgProfile to get a drawable and checks the poster view's pixel size. Then it taps
 * Save and decodes the single file in the Photo Frames folder to compare its size with the poster.
 */
package com.milavia.app.howdymodiphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CreatePosterActivityTest {

    /** The cropped picture shows in a 3:4 poster over the hex colour; Save writes the poster as a JPEG into the saved folder. */
    @Test
    public void showAndSave() throws Exception {
        File profile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.png");
        Bitmap picture = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(profile)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().putExtra("ratio", "3:4:300:400").putExtra("loadUserFrame", true)
                .putExtra("profile", Uri.fromFile(profile).toString()).putExtra("hex", "#1565C0");
        CreatePosterActivity activity = Robolectric.buildActivity(CreatePosterActivity.class, intent).setup().get();
        ImageView imgProfile = activity.findViewById(R.id.imgProfile);
        // The picture arrives after setup, so the test waits for the drawable before it measures
        // anything.
        Screens.await(() -> imgProfile.getDrawable() != null);
        Screens.settle(500);
        View poster = activity.findViewById(R.id.posterView);
        assertEquals(656, poster.getWidth()); // the screen's 720 px less two 16 dp margins
        // 874 is 656 × 4 / 3 = 874.67 truncated, the 3:4 ratio applied to the width.
        assertEquals(874, poster.getHeight());
        Screens.screenshot(activity, "CreatePosterActivity");

        activity.findViewById(R.id.txtSave).performClick();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Photo Frames").listFiles();
        // Exactly one file is expected, the one written by this Save.
        assertEquals(1, saved.length);
        // The name must be status_ followed by digits and .jpg, for example status_123.jpg.
        assertEquals(true, saved[0].getName().matches("status_\\d+\\.jpg"));
        Bitmap written = BitmapFactory.decodeFile(saved[0].getPath());
        assertNotNull(written);
        // The JPEG has the poster's pixel size, 656 × 874, so the poster is written without
        // scaling.
        assertEquals(poster.getWidth(), written.getWidth());
        assertEquals(poster.getHeight(), written.getHeight());
    }
}
