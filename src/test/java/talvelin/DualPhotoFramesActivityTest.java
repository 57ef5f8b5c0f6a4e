/*
 * Tests the two-photo frame editor. png() writes single-colour pictures, where a frame gets two
 * see-through windows. start() opens the editor on a yellow frame. click() and answer() stand in
 * for another activity: one taps a view and returns the intent it started, the other feeds back a
 * RESULT_OK result. Each helper idles the main looper so posted work has run before the asserts.
 * centre() samples a view's drawn centre, and tap() touches a sticker at a corner or its middle.
 * The tests cover both photo slots and an effect; stickers, text, opacity and a shaped photo; and
 * saving.
 */
package talvelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import androidx.appcompat.app.AlertDialog;
import com.milavia.app.howdymodiphotoframes.R;
import com.yalantis.ucrop.UCropActivity;
import fenretec.OnlinePictureDataActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import quavalin.DrawableSticker;
import quavalin.Sticker;
import quavalin.StickerView;
import quavalin.TextSticker;
import talvelin.view.HorizontalListView;
import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowMediaBitmap.class)
public class DualPhotoFramesActivityTest {

    /** Writes a PNG of one colour; a frame gets two see-through windows, one in each half. */
    static File png(String name, int colour, boolean frame) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        // The frame flag sits in the loop condition, so a plain picture skips the loop. For a
        // frame, pixels 10..189 on both axes turn transparent except columns 95..105, leaving
        // windows x 10..94 and x 106..189 split by an 11 px bar.
        for (int x = 10; frame && x < 190; x++) {
            for (int y = 10; y < 190; y++) {
                if (x < 95 || x > 105) bitmap.setPixel(x, y, Color.TRANSPARENT);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static DualPhotoFramesActivity start() throws IOException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DualPhotoFramesActivity.class)
                .putExtra("imagepath", png("frame.png", Color.YELLOW, true).getPath());
        return Robolectric.buildActivity(DualPhotoFramesActivity.class, intent).setup().get();
    }

    /**
     * Returns the next started intent, which is null if the click started nothing.
     */
    static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    static void answer(Activity activity, Intent asked, Intent result) {
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The view must already be laid out, since Bitmap.createBitmap rejects a width or height of
     * zero.
     */
    static int centre(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** Taps the sticker's corner (0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom), or its centre for -1. */
    static void tap(StickerView view, Sticker sticker, int corner) {
        float[] bounds = new float[8], p = new float[8];
        // getBoundPoints gives four x,y corner pairs in the sticker's own space; mapPoints moves
        // them into view coordinates with the sticker's matrix.
        sticker.getBoundPoints(bounds);
        sticker.mapPoints(p, bounds);
        // The centre is the midpoint of corners 0 and 3. Otherwise corner c reads p[2c] and
        // p[2c+1]; for corner 2, p[4] and p[5].
        float x = corner < 0 ? (p[0] + p[6]) / 2 : p[corner * 2], y = corner < 0 ? (p[1] + p[7]) / 2 : p[corner * 2 + 1];
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Job 1: each photo slot takes a gallery photo and shows it; an effect changes both photos. */
    @Test
    public void bothSlotsTakeAPhotoAndAnEffectChangesThem() throws Exception {
        DualPhotoFramesActivity activity = start();
        // Each select button asks for a photo and is answered with a one-colour file.
        answer(activity, click(activity, R.id.select1), new Intent().setData(Uri.fromFile(png("red.png", Color.RED, false))));
        answer(activity, click(activity, R.id.select2), new Intent().setData(Uri.fromFile(png("blue.png", Color.BLUE, false))));
        ImageView first = activity.findViewById(R.id.iv_img), second = activity.findViewById(R.id.iv_img1);
        // Photos load asynchronously, so the test waits until both slots have a drawable.
        Screens.await(() -> first.getDrawable() != null && second.getDrawable() != null);
        assertEquals(View.GONE, activity.findViewById(R.id.select1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.select2).getVisibility());
        assertEquals(Color.RED, centre(first));
        assertEquals(Color.BLUE, centre(second));
        // The first image in the first child of demoLnr is a further photo spot with its own
        // gallery request.
        ImageView extra = (ImageView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.demoLnr)).getChildAt(0)).getChildAt(0);
        extra.performClick();
        answer(activity, shadowOf(activity).getNextStartedActivity(), new Intent().setData(Uri.fromFile(png("green.png", Color.GREEN, false))));
        assertEquals(Color.GREEN, ((BitmapDrawable) extra.getDrawable()).getBitmap().getPixel(100, 100));
        Screens.screenshot(activity, "DualPhotoFramesActivity");
        click(activity, R.id.iv_effect);
        HorizontalListView effects = activity.findViewById(R.id.hvEffect);
        // Picks the effect at position 1 from the effect strip shown by the effect button.
        effects.performItemClick(effects.getChildAt(1), 1, 1);
        for (int grey : new int[]{centre(first), centre(second)}) {
            // Red, green and blue within 2 of each other means both photos turned grey.
            assertEquals(Color.red(grey), Color.green(grey), 2);
            assertEquals(Color.green(grey), Color.blue(grey), 2);
        }
    }

    /** Job 2: a picture sticker and its opacity, a text, the colour icon, a cropped photo masked by shapes. */
    @Test
    public void stickersTextOpacityAndShapedPhoto() throws Exception {
        DualPhotoFramesActivity activity = start();
        StickerView stickers = activity.findViewById(R.id.sticker_view);
        Intent store = click(activity, R.id.iv_sticker);
        assertEquals(OnlinePictureDataActivity.class.getName(), store.getComponent().getClassName());
        // The sticker button opens the online picture screen with pictureDataFlag 3.
        assertEquals(3, store.getIntExtra("pictureDataFlag", 0));
        answer(activity, store, new Intent().putExtra("sticker_path", png("sticker.png", Color.GREEN, false).getPath()));
        DrawableSticker picture = (DrawableSticker) stickers.getCurrentSticker();
        // Tapping the sticker's centre selects it, which shows the opacity seek bar.
        tap(stickers, picture, -1);
        SeekBar opacity = activity.findViewById(R.id.seek_tras);
        assertEquals(View.VISIBLE, opacity.getVisibility());
        opacity.setProgress(100);
        // Progress 100 gives the sticker's drawable an alpha of 100.
        assertEquals(100, picture.getDrawable().getAlpha());

        Intent asked = click(activity, R.id.iv_text);
        AddTextActivity addText = Robolectric.buildActivity(AddTextActivity.class, asked).setup().get();
        ((EditText) addText.findViewById(R.id.edittext)).setText("Two of us");
        shadowOf(addText).clickMenuItem(R.id.save);
        // The text round trip goes through a real AddTextActivity, whose saved result is handed
        // back.
        answer(activity, asked, shadowOf(addText).getResultIntent());
        TextSticker text = (TextSticker) stickers.getCurrentSticker();
        assertEquals("Two of us", text.getText());
        // Tapping corner 2, left-bottom, of the text sticker opens a dialog; accepting it gives
        // the text a ShapeDrawable.
        tap(stickers, text, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text.getDrawable() instanceof ShapeDrawable);

        Intent chooser = click(activity, R.id.iv_shayari);
        // The chosen photo goes on to a crop request, which is answered with UCrop's own result.
        answer(activity, chooser, new Intent().setData(Uri.fromFile(png("photo.png", Color.MAGENTA, false))));
        Intent cropAsked = shadowOf(activity).getNextStartedActivity();
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropAsked).setup().get();
        ViewGroup cropRoot = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        // A shape mask leaves the cropped photo's corner transparent and its middle opaque.
        cropRoot.getChildAt(1).performClick();   // "Crop"
        answer(activity, cropAsked, shadowOf(crop).getResultIntent());
        DrawableSticker shaped = (DrawableSticker) stickers.getCurrentSticker();
        Bitmap masked = ((BitmapDrawable) shaped.getDrawable()).getBitmap();
        assertEquals(0, Color.alpha(masked.getPixel(0, 0)));
        assertEquals(255, Color.alpha(masked.getPixel(100, 100)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_shape_list).getVisibility());
        HorizontalListView shapes = activity.findViewById(R.id.hlvShape);
        // Choosing the shape at position 3 masks the photo again into a new bitmap.
        shapes.performItemClick(null, 3, 3);
        Bitmap reshaped = ((BitmapDrawable) shaped.getDrawable()).getBitmap();
        assertNotSame(masked, reshaped);
        // the photo deleted (its corner 0), the shape list is still there; a shape then does nothing
        tap(stickers, shaped, 0);
        assertNull(stickers.getCurrentSticker());
        shapes.performItemClick(null, 2, 2);
        // After the photo is deleted, a shape click leaves its bitmap untouched.
        assertSame(reshaped, ((BitmapDrawable) shaped.getDrawable()).getBitmap());
    }

    /** Job 3: save writes the picture and opens the saved-picture screen for the two-photo editor. */
    @Test
    public void saveWritesThePictureAndOpensTheSavedScreen() throws Exception {
        DualPhotoFramesActivity activity = start();
        // Granting the storage permission lets save write the picture straight away.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent saved = click(activity, R.id.ivSave);
        assertEquals("talvelin.ImageSaveFinalActivity", saved.getComponent().getClassName());
        // isFromPortrait 2 marks the saved-picture screen as opened from the two-photo editor.
        assertEquals(2, saved.getIntExtra("isFromPortrait", 0));
        // The written file's path is left in the static DualPhotoFramesActivity.filePath.
        Bitmap written = BitmapFactory.decodeFile(DualPhotoFramesActivity.filePath);
        assertEquals(activity.findViewById(R.id.sticker_view).getWidth(), written.getWidth());
        int corner = written.getPixel(2, 2);
        // The corner pixel shows the frame's yellow: high red and green, low blue.
        assertTrue(Color.red(corner) > 200 && Color.green(corner) > 200 && Color.blue(corner) < 60);
    }
}
