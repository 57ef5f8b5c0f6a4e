/*
 * Robolectric tests for the echo mirror screen, started as the feather screen starts it, with a
 * 120 x 160 cut-out on a transparent ground. A MediaStore shadow decodes the real picture data, so
 * the screen works on the test PNGs rather than on a blank bitmap. The tests compare pixels from
 * captureScreen to check that the twelve frames and flip give distinct pictures. They also walk
 * the gallery-then-UCrop background flow and the CropImage-then-eraser flow by building each
 * library activity from the intent it was sent. Further tests feed multi-touch events straight to
 * onTouchEvent to check zoom and pan, and check that save writes the picture before opening the
 * final screen.
 */
package selsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.milavia.app.howdymodiphotoframes.R;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.yalantis.ucrop.UCropActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = EchoMirrorActivityTest.ReadingMediaStore.class)
public class EchoMirrorActivityTest {

    /** Robolectric answers MediaStore's getBitmap with a blank 100x100 picture; a device reads the picture. */
    @Implements(MediaStore.Images.Media.class)
    public static class ReadingMediaStore {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // Opens the Uri through the given resolver and decodes its bytes, so a picture read
            // through MediaStore holds the PNG's real pixels.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** Writes a PNG over the given colour, with a red block on the left and a blue one lower right. */
    static File png(String name, int width, int height, int background) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(background);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        // Red fills the left third at full height and blue fills the lower half of the right
        // third. The rest keeps the given background colour.
        canvas.drawRect(0, 0, width / 3f, height, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(width * 2 / 3f, height / 2f, width, height, paint);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Starts the screen as BorderFeatherActivity does, with the cut-out it saved. */
    static EchoMirrorActivity start() throws IOException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EchoMirrorActivity.class)
                .putExtra("png_background_path", png("cutout.png", 120, 160, Color.TRANSPARENT).getAbsolutePath())
                .putExtra("isFromBorderFeather", 1);
        return Robolectric.buildActivity(EchoMirrorActivity.class, intent).setup().get();
    }

    /**
     * Clicks a view and idles the main looper so that the click's posted work has run before the
     * screen is captured.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Job 1: the echoes draw; each of the twelve frames and the flip give a different picture. */
    @Test
    public void echoFramesAndFlipChangeThePicture() throws IOException {
        EchoMirrorActivity activity = start();
        Screens.screenshot(activity, "EchoMirrorActivity");
        // Frame 1: the cut-out (slot 1) and five echoes trailing left, each 28dp on, each fainter.
        Bitmap first = activity.captureScreen();
        // Starts above any channel value, so slot 1 passes whatever its red, and each later slot
        // must be strictly redder than none before it.
        int lastRed = 256;
        for (int slot = 1; slot <= 6; slot++) {
            // Doubling converts dp to px at xhdpi. Slot 1 samples at x = 2 × 181 = 362, and each
            // slot is 56 px further left, down to 82 px for slot 6. y is 20 px above the middle.
            int red = Color.red(first.getPixel(2 * (140 - 28 * (slot - 1) + 41), first.getHeight() / 2 - 20));
            assertTrue("slot " + slot + ": " + red, red < lastRed);
            lastRed = red;
        }
        click(activity, R.id.mirror);
        int[] thumbs = {R.id.frame1, R.id.frame2, R.id.frame3, R.id.frame4, R.id.frame5, R.id.frame6,
                R.id.frame7, R.id.frame8, R.id.frame9, R.id.frame10, R.id.frame11, R.id.frame12};
        List<Bitmap> pictures = new ArrayList<>();
        for (int thumb : thumbs) {
            click(activity, thumb);
            pictures.add(activity.captureScreen());
        }
        // Pressing frame 1 must give the same picture the screen showed on opening.
        assertTrue(pictures.get(0).sameAs(first));
        // All 66 pairs of the twelve frame pictures must differ.
        for (int i = 0; i < pictures.size(); i++) {
            for (int j = i + 1; j < pictures.size(); j++) {
                assertFalse("frames " + (i + 1) + " and " + (j + 1), pictures.get(i).sameAs(pictures.get(j)));
            }
        }
        Screens.screenshot(activity, "EchoMirrorActivity_frame12");
        // Flip must change the frame 9 picture, and a second flip must bring it back exactly, so
        // flip is its own inverse.
        click(activity, R.id.frame9);
        click(activity, R.id.flip);
        assertFalse(activity.captureScreen().sameAs(pictures.get(8)));
        click(activity, R.id.flip);
        assertTrue(activity.captureScreen().sameAs(pictures.get(8)));
        click(activity, R.id.frame1);   // frame 1 again, after another
        assertTrue(activity.captureScreen().sameAs(pictures.get(0)));
    }

    /** Job 2: a gallery picture, cropped 16:9 by UCrop, becomes the background; erase again crops, then opens the eraser. */
    @Test
    public void galleryBackgroundAndEraseAgain() throws IOException {
        EchoMirrorActivity activity = start();
        click(activity, R.id.gallery);
        // Gallery starts an ACTION_PICK intent. Its result is delivered by hand with a 320 x 240
        // green-ground PNG.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png("wide.png", 320, 240, Color.GREEN))));
        // The picked picture is sent to UCrop. The same crop intent is later answered twice, first
        // with a cancel and then with UCrop's real result.
        Intent crop = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(crop, Activity.RESULT_CANCELED, null);   // a cancelled crop changes nothing
        // UCrop is built from the crop intent the screen sent. A view in its content layout is
        // clicked, and the result UCrop then sets is handed back to the screen.
        UCropActivity uCrop = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        ((ViewGroup) ((ViewGroup) uCrop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        shadowOf(activity).receiveResult(crop, shadowOf(uCrop).getResultCode(), shadowOf(uCrop).getResultIntent());
        Bitmap picture = activity.captureScreen();
        int pixel = picture.getPixel(picture.getWidth() / 2, 5);   // green, as JPEG gives it back
        // JPEG round-trips shift channel values slightly, so green is accepted above 240 with red
        // and blue below 16.
        assertTrue(Integer.toHexString(pixel), Color.green(pixel) > 240 && Color.red(pixel) < 16 && Color.blue(pixel) < 16);
        Screens.screenshot(activity, "EchoMirrorActivity_background");

        // Erase again first sends the picture to CropImageActivity. Its result is handed back in
        // the same way, and only then does the eraser start.
        click(activity, R.id.eraser);
        Intent cropImage = shadowOf(activity).getNextStartedActivity();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, cropImage).setup().get();
        ((ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        shadowOf(activity).receiveResult(cropImage, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Intent eraser = shadowOf(activity).getNextStartedActivity();
        assertEquals("mellaza.EditEraserActivity", eraser.getComponent().getClassName());
        assertEquals(1, eraser.getIntExtra("isFromEchoMirror", 0));
        // The picture in the eraser intent's data file must decode to the screen's originalBitmap.
        assertTrue(BitmapFactory.decodeFile(eraser.getData().getPath()).sameAs(activity.originalBitmap));
    }

    /** A pinch zooms; once its second finger lifts first, a drag pans; the next pinch does not pan. */
    @Test
    public void pinchZoomsThenDragPans() throws IOException {
        EchoMirrorActivity activity = start();
        View layout = activity.findViewById(R.id.ZoomPan_Layout);
        pinch(activity, false);
        assertTrue(layout.getScaleX() > 1.1f);
        // One finger that moves 60 px right between down and up, so the layout's translation
        // should become 60.
        float[] finger = {100};
        activity.onTouchEvent(touch(MotionEvent.ACTION_DOWN, finger, 1));
        finger[0] = 160;
        activity.onTouchEvent(touch(MotionEvent.ACTION_MOVE, finger, 1));
        activity.onTouchEvent(touch(MotionEvent.ACTION_UP, finger, 1));
        assertEquals(60, layout.getTranslationX(), 0.01);
        pinch(activity, true);   // the first finger moves too once the pinch is under way
        // After the second pinch, in which both fingers move, the 60 px pan no longer shows and
        // translationX is back to 0.
        assertEquals(0, layout.getTranslationX(), 0.01);
    }

    /** Two fingers at y 640 spread apart; after five steps the first one may move as well; the second lifts first. */
    static void pinch(EchoMirrorActivity activity, boolean firstFingerMoves) {
        // Fingers start 300 px apart. The second finger moves 20 px right on each of the 15 steps,
        // ending at 800. When the first finger moves, it moves left on steps 5 to 14, ending at 0.
        float[] xs = {200, 500};
        activity.onTouchEvent(touch(MotionEvent.ACTION_DOWN, xs, 1));
        // Puts pointer index 1 into the action's index bits, so POINTER_DOWN and POINTER_UP refer
        // to the second finger.
        int secondFinger = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        activity.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | secondFinger, xs, 2));
        for (int step = 0; step < 15; step++) {
            xs[1] += 20;
            if (firstFingerMoves && step >= 5) xs[0] -= 20;
            activity.onTouchEvent(touch(MotionEvent.ACTION_MOVE, xs, 2));
        }
        // The second finger lifts while the first is still down, which is the state the following
        // single-finger drag starts from.
        activity.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | secondFinger, xs, 2));
        activity.onTouchEvent(touch(MotionEvent.ACTION_UP, xs, 1));
    }

    /**
     * Builds one event for the given number of fingers. Pointer i gets id i, x from xs[i], and y
     * 640. Time is the current uptime, and the source is a touchscreen.
     */
    static MotionEvent touch(int action, float[] xs, int fingers) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 640;
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** Job 3: save writes the picture and opens the final screen from the echo mirror. */
    @Test
    public void saveWritesThePictureAndOpensTheFinalScreen() throws IOException {
        EchoMirrorActivity activity = start();
        click(activity, R.id.save);
        // Advances the virtual clock one second so the save's posted work and the next screen's
        // start have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bitmap saved = BitmapFactory.decodeFile(EchoMirrorActivity.savedImagePath);
        // The file, the static saved bitmap and a fresh capture must be the same picture.
        assertTrue(saved.sameAs(activity.captureScreen()));
        assertTrue(saved.sameAs(EchoMirrorActivity.savedBitmap));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("talvelin.ImageSaveFinalActivity", next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("isFromEchoMirror", 0));
    }
}
