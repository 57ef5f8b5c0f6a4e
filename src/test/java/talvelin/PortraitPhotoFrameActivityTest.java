/*
 * Tests the portrait frame screen, which shows a photo inside a frame over a blurred background.
 * The first test feeds a half-blue, half-yellow photo through the static selectedBitmap together
 * with a red frame file. It checks the frame box's 3:4 shape, how the blur level sets the
 * background's width, a background picked from the gallery, and pixels of the saved JPEG. The
 * second checks the hand-off to the eraser and the return path, where a cut-out comes back with
 * isFromBorderFeather. The png helper writes to external storage and is also used by other tests
 * of the package.
 */
package talvelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import com.milavia.app.howdymodiphotoframes.R;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowMediaBitmap.class)
public class PortraitPhotoFrameActivityTest {

    /** A PNG of one colour; a border > 0 makes it a frame whose middle (all but the border) is transparent. */
    static File png(String name, int width, int height, int colour, int border) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // drawColor fills the whole bitmap; the clip then limits CLEAR to the inner rectangle. For
        // example, 240x320 with border 30 leaves a 180x260 transparent window.
        canvas.drawColor(colour);
        if (border > 0) {
            canvas.clipRect(border, border, width - border, height - border);
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        }
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // Creates parent folders, so names with a folder part such as "Photo Frames/saved0.png"
        // can be written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static Bitmap background(PortraitPhotoFrameActivity activity) {
        // Reads the background view's current bitmap through the activity's field, which this
        // same-package test can access.
        return ((BitmapDrawable) activity.iv_img_background.getDrawable()).getBitmap();
    }

    /** The photo in the frame over its blurred copy; blur, gallery background, save. */
    @Test
    public void framedPhotoBlurBackgroundSave() throws Exception {
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);   // blue | yellow
        photo.eraseColor(Color.BLUE);
        // The right half, x 150 to 300, is yellow, so the photo's two halves can be told apart in
        // the saved picture.
        new Canvas(photo).drawRect(150, 0, 300, 400, paint(Color.YELLOW));
        OnlineFrameListActivity.selectedBitmap = photo;
        // A 240x320 frame has the 0.75 ratio the frame box must match.
        File frame = png("frame.png", 240, 320, Color.RED, 30);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PortraitPhotoFrameActivity.class).putExtra("imagepath", frame.getPath());
        PortraitPhotoFrameActivity activity = Robolectric.buildActivity(PortraitPhotoFrameActivity.class, intent).setup().get();
        Screens.settle(100);
        View box = activity.findViewById(R.id.frm_photo);
        // The box takes the frame's aspect, 240 / 320 = 0.75, within 0.01.
        assertEquals(0.75f, box.getWidth() / (float) box.getHeight(), 0.01f);

        // blur: level 0 is the photo itself, 10 a copy 11 times smaller
        assertEquals(300 / 11, background(activity).getWidth());
        activity.seek_blur.setProgress(0);
        assertSame(photo, background(activity));
        // Returns to the strongest level before the background panel is opened, so the screenshot
        // shows the blurred background.
        activity.seek_blur.setProgress(10);
        activity.iv_change_back.performClick();
        assertEquals(View.VISIBLE, activity.ll_background_change.getVisibility());
        Screens.settle(100);
        Screens.screenshot(activity, "PortraitPhotoFrameActivity");

        // a background from the gallery, blurred as well
        activity.iv_choose_back.performClick();
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The green 330x440 pick becomes the background at the current level 10, that is 11 times
        // smaller: 330 / 11 = 30 wide.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("back.png", 330, 440, Color.GREEN, 0))));
        assertEquals(30, background(activity).getWidth());
        // (15, 20) is the centre of the 30x40 copy, which stays solid green.
        assertEquals(Color.GREEN, background(activity).getPixel(15, 20));

        // save: background at the corner, frame at the box's edge, photo in the window
        activity.findViewById(R.id.ivSave).performClick();
        Intent saved = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSaveFinalActivity.class.getName(), saved.getComponent().getClassName());
        // isFromPortrait 1 is the extra that makes the save screen show this screen's picture.
        assertEquals(1, saved.getIntExtra("isFromPortrait", 0));
        Bitmap jpeg = BitmapFactory.decodeFile(PortraitPhotoFrameActivity.savedImagePath);
        // x is the box's left edge and y its vertical centre; the checks read the saved picture at
        // these on-screen coordinates.
        int x = (int) box.getX(), y = (int) (box.getY() + box.getHeight() / 2f);
        // (5, 5) lies outside the box, on the background. x + 5 falls on the frame's border, and a
        // quarter and three quarters of the way across fall on the photo's blue and yellow halves.
        assertTrue(near(Color.GREEN, jpeg.getPixel(5, 5)));
        assertTrue(near(Color.RED, jpeg.getPixel(x + 5, y)));
        assertTrue(near(Color.BLUE, jpeg.getPixel(x + box.getWidth() / 4, y)));
        assertTrue(near(Color.YELLOW, jpeg.getPixel(x + box.getWidth() * 3 / 4, y)));
    }

    /** iv_erase_back sends the photo to the eraser; the cut-out comes back into the same frame. */
    @Test
    public void eraseBackgroundRoundTrip() throws Exception {
        // A blank 300x400 photo is enough, since only the hand-off is checked.
        OnlineFrameListActivity.selectedBitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        File frame = png("frame.png", 240, 320, Color.RED, 30);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PortraitPhotoFrameActivity.class).putExtra("imagepath", frame.getPath());
        PortraitPhotoFrameActivity activity = Robolectric.buildActivity(PortraitPhotoFrameActivity.class, intent).setup().get();
        activity.iv_erase_back.performClick();
        // The erase icon must start the eraser with isFromFrameList 1 and a data URI naming an
        // existing file, and this screen must finish.
        Intent eraser = shadowOf(activity).getNextStartedActivity();
        assertEquals(mellaza.EditEraserActivity.class.getName(), eraser.getComponent().getClassName());
        assertEquals(1, eraser.getIntExtra("isFromFrameList", 0));
        assertTrue(new File(eraser.getData().getPath()).isFile());
        assertTrue(activity.isFinishing());

        // BorderFeatherActivity hands the cut-out back as a new portrait screen
        File cutOut = png("cutout.png", 100, 100, Color.MAGENTA, 0);
        // The return path: imagepath now names the cut-out, and isFromBorderFeather is set to 1.
        intent = new Intent(RuntimeEnvironment.getApplication(), PortraitPhotoFrameActivity.class)
                .putExtra("imagepath", cutOut.getPath()).putExtra("isFromBorderFeather", 1);
        activity = Robolectric.buildActivity(PortraitPhotoFrameActivity.class, intent).setup().get();
        Bitmap shownFrame = ((BitmapDrawable) ((android.widget.ImageView) activity.findViewById(R.id.iv_frm)).getDrawable()).getBitmap();
        Bitmap shownPhoto = ((BitmapDrawable) ((android.widget.ImageView) activity.findViewById(R.id.iv_img)).getDrawable()).getBitmap();
        // The 240-wide frame from the first screen is shown again, while the 100x100 magenta
        // cut-out becomes the photo.
        assertEquals(240, shownFrame.getWidth());
        assertEquals(Color.MAGENTA, shownPhoto.getPixel(50, 50));
    }

    static Paint paint(int colour) {
        Paint paint = new Paint();
        paint.setColor(colour);
        return paint;
    }

    /**
     * Each colour channel must be within 23 of the expected value, and alpha is ignored, so small
     * changes from JPEG compression still pass.
     */
    static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 24 && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24;
    }
}
