/*
 * Exercises the saved-pictures list over the Photo Frames folder in external storage, where write
 * puts 120×90 solid-colour images. The first test lists a JPEG and a PNG, opens each in the viewer
 * and checks that the viewer finishes with RESULT_OK. It then deletes the PNG and feeds the result
 * back, so the list shrinks to one row, and taps the heart. The second test leaves only a text
 * file in the folder and expects the empty message.
 */
package com.milavia.app.howdymodiphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import solradex.FavouriteStatus;
import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SavedAndLikedVideoActivityTest {
    /**
     * The tests and write share this folder, which mkdirs creates on demand.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Photo Frames");

    /** The saved pictures are listed; a jpg or png opens the viewer with imagePath, which shows it; coming back reads the folder again; the heart opens the liked statuses. */
    @Test
    public void listOpenAndFavourites() throws Exception {
        File jpg = write("Quote_1.jpg", Bitmap.CompressFormat.JPEG, Color.BLUE);
        File png = write("Photo__7.png", Bitmap.CompressFormat.PNG, Color.GREEN);
        SavedAndLikedVideoActivity activity = Robolectric.buildActivity(SavedAndLikedVideoActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvListing);
        Screens.await(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.noFrameAvailable).getVisibility());
        // The thumbnail loads after the rows appear; waiting for its drawable keeps it from being
        // blank in the first screenshot.
        Screens.await(() -> ((ImageView) list.getChildAt(1).findViewById(R.id.imgThumbnail)).getDrawable() != null);
        Screens.screenshot(activity, "SavedAndLikedVideoActivity"); // the first draw starts Glide's cross-fade
        // Advancing the main looper's clock by one second lets the cross-fade finish before the
        // second screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.screenshot(activity, "SavedAndLikedVideoActivity");

        // Row order isn't assumed. The row whose title equals the JPEG's absolute path is the JPEG
        // row, and the other is the PNG row.
        View jpgRow = jpg.getAbsolutePath().equals(((TextView) list.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString()) ? list.getChildAt(0) : list.getChildAt(1);
        jpgRow.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfflineVideoPlayActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(jpg.getAbsolutePath(), open.getStringExtra("imagePath"));
        // The viewer gets both paths in items, along with the chosen imagePath.
        assertEquals(2, open.getStringArrayListExtra("items").size());
        // The same start is also recorded as started for result, with request code 109, in a queue
        // separate from the plain one read above.
        assertEquals(109, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        (jpgRow == list.getChildAt(0) ? list.getChildAt(1) : list.getChildAt(0)).performClick();
        // Tapping the other row opens the PNG's path.
        assertEquals(png.getAbsolutePath(), shadowOf(activity).getNextStartedActivity().getStringExtra("imagePath"));

        // The viewer is built from the JPEG's intent, so it shows that file.
        OfflineVideoPlayActivity viewer = Robolectric.buildActivity(OfflineVideoPlayActivity.class, open).setup().get();
        ImageView shown = viewer.findViewById(R.id.imgShow);
        Screens.await(() -> shown.getDrawable() != null);
        Screens.settle(500);
        Screens.screenshot(viewer, "OfflineVideoPlayActivity");
        viewer.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());

        png.delete();
        // The PNG is deleted before the result is delivered, so re-reading the folder leaves one
        // row.
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, null);
        Screens.await(() -> ((RecyclerView) activity.findViewById(R.id.rvListing)).getChildCount() == 1);

        activity.findViewById(R.id.imgFavourite).performClick();
        assertEquals(FavouriteStatus.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A folder without pictures shows the empty message. */
    @Test
    public void noPictures() throws Exception {
        // The folder exists but holds only a non-image file.
        folder.mkdirs();
        new File(folder, "notes.txt").createNewFile();
        SavedAndLikedVideoActivity activity = Robolectric.buildActivity(SavedAndLikedVideoActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noFrameAvailable).getVisibility());
        assertTrue(Screens.texts(activity).contains("No saved pictures yet"));
        Screens.screenshot(activity, "SavedAndLikedVideoActivity-empty");
    }

    private File write(String name, Bitmap.CompressFormat format, int color) throws Exception {
        folder.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 affects only the JPEG; PNG output ignores it.
            bitmap.compress(format, 90, out);
        }
        return file;
    }
}
