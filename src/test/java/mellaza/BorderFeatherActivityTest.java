/*
 * Robolectric tests for the feather screen that the eraser opens when done is pressed. Each test
 * first erases the middle of a 300 x 200 red picture with EditEraserActivityTest.eraseMiddle, then
 * opens the feather screen with open. They check that feathering adds semi-transparent edge
 * pixels, that saving writes a full-size PNG, and which screen and extras follow for each caller
 * flag. A further test checks that failed saves close their progress dialog. The static helpers
 * press buttons in the latest dialog and idle the main looper, so later steps see the dialog's
 * effects.
 */
package mellaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.SeekBar;
import com.milavia.app.howdymodiphotoframes.R;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BorderFeatherActivityTest {

    /** The feather screen the eraser opens on done. */
    static BorderFeatherActivity open(EditEraserActivity eraser) {
        // Done starts the feather screen for a result. That recorded intent is then used to build
        // the activity, because Robolectric does not launch it by itself.
        eraser.findViewById(R.id.btn_done).performClick();
        Intent next = shadowOf(eraser).getNextStartedActivityForResult().intent;
        BorderFeatherActivity feather = Robolectric.buildActivity(BorderFeatherActivity.class, next).setup().get();
        // Runs the work the feather screen posted during setup before the test reads its state.
        shadowOf(Looper.getMainLooper()).idle();
        return feather;
    }

    /**
     * Clicks a view in the most recently shown dialog, then idles the looper so that any dialog or
     * task the click opens is in place for the next step.
     */
    static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many pixels of the row are neither transparent nor opaque. */
    static int partlyOpaque(Bitmap bitmap, int y) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            // Counts alpha values from 1 to 254. Fully cleared and fully opaque pixels are both
            // left out, so only blended edge pixels count.
            if (Color.alpha(bitmap.getPixel(x, y)) > 0 && Color.alpha(bitmap.getPixel(x, y)) < 255) count++;
        }
        return count;
    }

    /** Job 2: feathering softens the cut edge; "Save PNG" at maximum resolution writes a PNG with the hole transparent. */
    @Test
    public void featherAndSavePng() throws Exception {
        BorderFeatherActivity feather = open(EditEraserActivityTest.eraseMiddle(new Intent()));
        // Row 100 is the middle row of the 200-high picture, the row the erase stroke ran along,
        // so it crosses both edges of the hole.
        int softBefore = partlyOpaque(BorderFeatherActivity.resultBitmap, 100);
        SeekBar seekBar = feather.findViewById(R.id.seekbar);
        // setProgress alone does not call onStopTrackingTouch, so the test calls the listener
        // itself, as a finger lifting from the bar would.
        seekBar.setProgress(10);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // Waits until resultBitmap is a new object rather than the eraser's bitmap, which shows
        // that the feathered result has been stored.
        Screens.await(() -> BorderFeatherActivity.resultBitmap != EditEraserActivity.erasedBitmap);
        int softAfter = partlyOpaque(BorderFeatherActivity.resultBitmap, 100);
        // More than ten extra semi-transparent pixels on the row are required. The message reports
        // both counts if the check fails.
        assertTrue(softBefore + " -> " + softAfter, softAfter > softBefore + 10);
        Screens.screenshot(feather, "BorderFeatherActivity");
        feather.findViewById(R.id.save_image_btn).performClick();
        // Save PNG in the first dialog, then btn_add_bg in the next one. btn_add_bg is the
        // full-size choice that continueAtFullSize also presses.
        clickInDialog(R.id.btn_save_png);
        clickInDialog(R.id.btn_add_bg);
        Screens.await(() -> "Image Saved ".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Photo Frames/back_images").listFiles();
        assertEquals(1, saved.length);
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath(), options);
        assertEquals("image/png", options.outMimeType);
        // A width of 300 equals the source picture's width, so the saved file kept full
        // resolution.
        assertEquals(300, png.getWidth());
        // (150, 100) is the centre of the erased stroke and must stay fully transparent. (75, 50)
        // lies far from both the stroke and feathering, so it is still pure red.
        assertEquals(0, Color.alpha(png.getPixel(150, 100)));
        assertEquals(Color.RED, png.getPixel(75, 50));
    }

    /** Job 2: "Continue at full size" goes on to the frame editor, the echo mirror or the quote maker. */
    @Test
    public void continuesToNextScreen() throws Exception {
        // Three parallel arrays indexed by case. Frame list 1 with FrmID 7 leads to the portrait
        // frame editor and its image under "imagepath". Echo mirror 1 leads to the echo mirror,
        // and no flags lead to the quote screen, both with the image under "png_background_path".
        Intent[] extras = {new Intent().putExtra("isFromFrameList", 1).putExtra("FrmID", 7),
                new Intent().putExtra("isFromEchoMirror", 1), new Intent()};
        String[] screens = {"talvelin.PortraitPhotoFrameActivity", "selsalia.EchoMirrorActivity", "fenretec.FenreTecActivity"};
        String[] pathKeys = {"imagepath", "png_background_path", "png_background_path"};
        for (int i = 0; i < extras.length; i++) {
            BorderFeatherActivity feather = continueAtFullSize(EditEraserActivityTest.eraseMiddle(extras[i]));
            Intent next = shadowOf(feather).getNextStartedActivity();
            assertEquals(screens[i], next.getComponent().getClassName());
            assertEquals(1, next.getIntExtra("isFromBorderFeather", 0));
            assertTrue(new File(next.getStringExtra(pathKeys[i])).exists());
            // Only the frame-list case forwards FrmID. The other screens receive no FrmID, so the
            // default 0 comes back.
            assertEquals(i == 0 ? 7 : 0, next.getIntExtra("FrmID", 0));
        }
    }

    /** isFromFrameList 2: the saved cut-out goes back, through the eraser, to the eraser's own caller. */
    @Test
    public void frameListTwoReturnsThroughEraser() throws Exception {
        EditEraserActivity eraser = EditEraserActivityTest.eraseMiddle(new Intent().putExtra("isFromFrameList", 2));
        BorderFeatherActivity feather = continueAtFullSize(eraser);
        // The eraser and feather screens were built separately, so the feather screen's result
        // code and intent are handed to the eraser here. The eraser then passes them on to its own
        // caller.
        shadowOf(eraser).receiveResult(feather.getIntent(), shadowOf(feather).getResultCode(), shadowOf(feather).getResultIntent());
        assertTrue(eraser.isFinishing());
        // The eraser forwards isFromBorderFeather as 2 on this path, where the forward paths send
        // 1.
        assertEquals(2, shadowOf(eraser).getResultIntent().getIntExtra("isFromBorderFeather", 0));
        assertTrue(new File(shadowOf(eraser).getResultIntent().getStringExtra("imagepath")).exists());
    }

    /** Leaving without a choice at feather level 0 keeps the eraser's bitmap, which the eraser still shows. */
    @Test
    public void leavingKeepsTheErasedBitmap() throws Exception {
        EditEraserActivity eraser = EditEraserActivityTest.eraseMiddle(new Intent());
        eraser.findViewById(R.id.btn_done).performClick();
        Intent next = shadowOf(eraser).getNextStartedActivityForResult().intent;
        // Runs the feather screen through setup and straight to destroy with no button pressed, to
        // check that its teardown leaves the eraser's bitmap usable.
        Robolectric.buildActivity(BorderFeatherActivity.class, next).setup().pause().stop().destroy();
        assertFalse(EditEraserActivity.erasedBitmap.isRecycled());
    }

    /** A save that fails closes its wait dialog: a folder that can't be made, or a file that can't be written. */
    @Test
    public void failedSavesCloseTheWaitDialog() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Photo Frames");
        folder.getParentFile().mkdirs();
        folder.createNewFile();   // a file where the app's folder should be
        BorderFeatherActivity feather = open(EditEraserActivityTest.eraseMiddle(new Intent()));
        feather.findViewById(R.id.save_image_btn).performClick();
        clickInDialog(R.id.btn_save_png);
        clickInDialog(R.id.btn_add_bg);
        // Taken before the second failure so that the next wait can tell the new progress dialog
        // from this one.
        Dialog first = waitDialog();
        Screens.await(() -> !first.isShowing());
        assertEquals("Can't create directory to save image.", ShadowToast.getTextOfLatestToast());

        // The second case swaps the blocked app folder for a blocked "back_images" subfolder, so
        // creating the folder succeeds and writing the file fails.
        folder.delete();
        new File(folder, "back_images").getParentFile().mkdirs();
        new File(folder, "back_images").createNewFile();   // a file where the cut-outs' folder should be
        feather.findViewById(R.id.save_image_btn).performClick();
        clickInDialog(R.id.btn_add_bg);   // continue at full size: a failed write is not retried smaller
        // Waits for a new progress dialog to be shown and then closed. The feather screen must
        // stay open because a failed save does not move on.
        Screens.await(() -> waitDialog() != first && !waitDialog().isShowing());
        assertFalse(feather.isFinishing());
    }

    /** The last progress dialog shown. */
    static Dialog waitDialog() {
        // Goes over every shown dialog and keeps the last ProgressDialog, returning null if none
        // was shown.
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) found = dialog;
        }
        return found;
    }

    /**
     * Opens the feather screen, takes the full-size continue path with no feathering, and waits
     * until the screen finishes, which happens once its save is done and the next screen or result
     * is sent.
     */
    static BorderFeatherActivity continueAtFullSize(EditEraserActivity eraser) {
        BorderFeatherActivity feather = open(eraser);
        feather.findViewById(R.id.save_image_btn).performClick();
        clickInDialog(R.id.btn_add_bg);
        Screens.await(feather::isFinishing);
        return feather;
    }
}
