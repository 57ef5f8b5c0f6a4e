/*
 * Exercises the single-photo editor under Robolectric. Each test opens it the way the frame list
 * does: a square green frame file whose 40-pixel border surrounds a transparent window, plus a
 * 200x200 blue photo placed in OnlineFrameListActivity.selectedBitmap. Results are checked by
 * drawing the sticker canvas into a bitmap and reading pixels. The activities the editor starts
 * (sticker store, text entry, gallery pick, crop) are built from their intents, and their results
 * are fed back through the shadow. The last test walks the storage permission flow, then checks
 * the saved JPEG's folder and width and the screen opened next.
 */
package talvelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SeekBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.milavia.app.howdymodiphotoframes.R;
import com.yalantis.ucrop.UCropActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import fenretec.OnlinePictureDataActivity;
import quavalin.DrawableSticker;
import quavalin.StickerView;
import quavalin.TextSticker;
import stubserver.StubServer;
import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowMediaBitmap.class)
public class ImageEditingActivityTest {
    /**
     * The colours let frame and photo pixels be told apart; the photo's three distinct channels
     * are what the grayscale and brightness checks compare.
     */
    static final int PHOTO = Color.rgb(60, 120, 220), FRAME = Color.rgb(0, 160, 0);
    /**
     * Recreated before each test as photo.png in the app cache directory.
     */
    File photo;

    @Before
    public void start() throws Exception {
        // Serves the sticker store's data that the second test waits for.
        StubServer.start();
        photo = png("photo.png", 200, 200, PHOTO, 0);
    }

    /** A PNG of the colour, with a transparent middle when border > 0. */
    static File png(String name, int w, int h, int color, int border) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Clears each pixel at least border away from every edge; with border 0 the loop condition
        // fails at once and the bitmap stays one solid colour. For example, 300x300 with border 40
        // leaves a 40-pixel ring around a 220x220 transparent window.
        for (int x = border; border > 0 && x < w - border; x++)
            for (int y = border; y < h - border; y++) bitmap.setPixel(x, y, Color.TRANSPARENT);
        // Written to the app's cache directory; a later call with the same name overwrites the
        // file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Lossless PNG keeps the exact colours and the transparent middle that the pixel
            // checks compare against.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Opens the editor as OnlineFrameListActivity does: the frame's path, the photo in selectedBitmap. */
    ImageEditingActivity open() throws Exception {
        // The editor takes its photo from this static field, so the field must be set before the
        // activity is built.
        OnlineFrameListActivity.selectedBitmap = BitmapFactory.decodeFile(photo.getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditingActivity.class)
                .putExtra("imagepath", png("frame.png", 300, 300, FRAME, 40).getPath());
        ImageEditingActivity activity = Robolectric.buildActivity(ImageEditingActivity.class, intent).setup().get();
        // Runs posted main-thread work for 100 ms so the canvas is laid out before tests measure
        // or draw it.
        Screens.settle(100);
        return activity;
    }

    /**
     * Renders the view at its laid-out size with its current content; Bitmap.createBitmap rejects
     * a zero size, so this is only usable after layout.
     */
    static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * getChildAt indexes laid-out children, so this works only while the item at position is on
     * screen; position also serves as the item id.
     */
    static void clickItem(Activity activity, int listId, int position) {
        AdapterView<?> list = activity.findViewById(listId);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** Job 1: frame over photo; an effect and the brightness bar change the photo's pixels. */
    @Test
    public void frameAndPhotoShowEffectAndBrightnessChangePhoto() throws Exception {
        ImageEditingActivity activity = open();
        View canvas = activity.findViewById(R.id.sticker_view);
        assertEquals(canvas.getWidth(), canvas.getHeight());   // sized to the square frame
        Bitmap shown = draw(canvas);
        int mid = shown.getWidth() / 2;
        // x = 2 at mid height lies inside the frame's left border ring, so it must be frame green;
        // the centre falls in the transparent window and shows the photo.
        assertEquals(FRAME, shown.getPixel(2, mid));
        assertEquals(PHOTO, shown.getPixel(mid, mid));

        activity.findViewById(R.id.iv_effect).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_effect_list).getVisibility());
        clickItem(activity, R.id.hvEffect, 1);                 // grayscale
        int grey = draw(canvas).getPixel(mid, mid);
        // Grayscale gives equal red and blue, within 1; the frame pixel stays green because the
        // effect changes only the photo.
        assertEquals(Color.red(grey), Color.blue(grey), 1);
        assertEquals(FRAME, draw(canvas).getPixel(2, mid));
        Screens.settle(300);
        Screens.screenshot(activity, "ImageEditingActivity");

        activity.findViewById(R.id.iv_brightness).performClick();
        ((SeekBar) activity.findViewById(R.id.seek_brightness)).setProgress(60);
        // The expected centre blue is worked out from the original photo colour: 220 - 95 = 125,
        // within 1.
        assertEquals(Color.blue(PHOTO) - 95, Color.blue(draw(canvas).getPixel(mid, mid)), 1);
    }

    /** Job 2: a store sticker, a text, a cropped photo masked by shapes; the colour icon tints the text. */
    @Test
    public void stickerTextAndMaskedPhotoAreAddedColourIconTintsText() throws Exception {
        ImageEditingActivity activity = open();
        StickerView stickerView = activity.findViewById(R.id.sticker_view);
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.iv_sticker).performClick();
        Intent started = shadow.getNextStartedActivity();
        // The sticker icon must open the store with pictureDataFlag 3; the default of 0 makes a
        // missing extra fail.
        assertEquals(3, started.getIntExtra("pictureDataFlag", 0));
        OnlinePictureDataActivity store = Robolectric.buildActivity(OnlinePictureDataActivity.class, started).setup().get();
        // A one-element array lets the lambda below hand the found grid back out.
        RecyclerView[] grid = new RecyclerView[1];
        Screens.await(() -> {
            // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
            // this looks up the first page's fragment.
            Fragment f = store.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.catViewPager + ":0");
            grid[0] = f == null || f.getView() == null ? null : (RecyclerView) f.getView().findViewById(R.id.recycler_view);
            // Waits until the fragment's view exists and its first item is bound, since the items
            // come from the stub server.
            return grid[0] != null && grid[0].findViewHolderForAdapterPosition(0) != null;
        });
        grid[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        // Choosing a sticker finishes the store. Its result code and intent are then delivered to
        // the editor by hand, because the two activities were built separately.
        Screens.await(store::isFinishing);
        shadow.receiveResult(started, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        assertTrue(stickerView.getCurrentSticker() instanceof DrawableSticker);

        activity.findViewById(R.id.iv_text).performClick();
        started = shadow.getNextStartedActivity();
        // Built from the started intent, given a text and saved through its menu item; its result
        // is fed back the same way as the store's.
        AddTextActivity addText = Robolectric.buildActivity(AddTextActivity.class, started).setup().get();
        ((EditText) addText.findViewById(R.id.edittext)).setText("Hello frame");
        shadowOf(addText).clickMenuItem(R.id.save);
        shadow.receiveResult(started, shadowOf(addText).getResultCode(), shadowOf(addText).getResultIntent());
        TextSticker text = (TextSticker) stickerView.getCurrentSticker();
        assertEquals("Hello frame", text.getText());

        // the colour icon sits on the selected sticker's corner 2
        float[] corners = new float[8], bounds = new float[8];
        // Bound points are the sticker's four corners in its own space. mapPoints applies the
        // sticker's matrix to give view coordinates as x,y pairs, so indices 4 and 5 are corner 2.
        text.getBoundPoints(bounds);
        text.mapPoints(corners, bounds);
        // A down followed by an up at the same point acts as a tap on the icon.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            stickerView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, corners[4], corners[5], 0));
        }
        // Captured before the dialog is confirmed so the redrawn canvas can be compared with it.
        Bitmap before = draw(stickerView);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(0);
        // Confirming swaps the text sticker's drawable for a ShapeDrawable, and the drawn canvas
        // must no longer match the earlier capture.
        assertTrue(text.getDrawable() instanceof ShapeDrawable);
        assertFalse(before.sameAs(draw(stickerView)));

        // The shayari icon starts a pick, answered with a yellow 200x200 PNG; the editor then
        // starts the crop screen, which is the next intent read from the queue.
        activity.findViewById(R.id.iv_shayari).performClick();
        started = shadow.getNextStartedActivity();
        shadow.receiveResult(started, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("pick.png", 200, 200, Color.YELLOW, 0))));
        started = shadow.getNextStartedActivity();
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, started).setup().get();
        ViewGroup cropRoot = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        // Child 1 of the crop layout's root is clicked, and the crop screen's result is then
        // delivered back to the editor.
        cropRoot.getChildAt(1).performClick();
        shadow.receiveResult(started, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        DrawableSticker cropped = (DrawableSticker) stickerView.getCurrentSticker();
        Bitmap masked = ((BitmapDrawable) cropped.getDrawable()).getBitmap();
        // A transparent corner and an opaque centre show that a shape mask was cut over the
        // cropped picture; the shape list is shown for changing it.
        assertEquals(0, Color.alpha(masked.getPixel(0, 0)));
        assertEquals(255, Color.alpha(masked.getPixel(masked.getWidth() / 2, masked.getHeight() / 2)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_shape_list).getVisibility());

        clickItem(activity, R.id.hlvShape, 0);
        Bitmap remasked = ((BitmapDrawable) cropped.getDrawable()).getBitmap();
        // Choosing shape 0 gives a new bitmap object, again transparent at the corner.
        assertNotEquals(masked, remasked);
        assertEquals(0, Color.alpha(remasked.getPixel(0, 0)));
        // the photo deleted (its corner 0), the shape list is still there; a shape then does nothing
        cropped.getBoundPoints(bounds);
        // Indices 0 and 1 give corner 0's position in view coordinates.
        cropped.mapPoints(corners, bounds);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            stickerView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, corners[0], corners[1], 0));
        }
        // After the deletion no sticker is selected.
        assertNull(stickerView.getCurrentSticker());
        clickItem(activity, R.id.hlvShape, 1);
        // With nothing selected, the shape click leaves the deleted sticker's bitmap as the very
        // same object.
        assertSame(remasked, ((BitmapDrawable) cropped.getDrawable()).getBitmap());
        Screens.settle(300);
        Screens.screenshot(activity, "ImageEditingActivity_stickers");
    }

    /** Job 3: save asks for storage, then writes a JPEG under <external>/<app_name>/ and opens ImageSaveFinalActivity. */
    @Test
    public void saveWritesPictureAndOpensSaveScreen() throws Exception {
        ImageEditingActivity activity = open();
        // the gallery's request, denied for good, is not asked again; a cancelled request saves nothing
        activity.findViewById(R.id.iv_gallery).performClick();
        ShadowActivity.PermissionsRequest gallery = shadowOf(activity).getLastRequestedPermission();
        // The gallery icon's request is answered with a denial.
        activity.onRequestPermissionsResult(gallery.requestCode, gallery.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The same request object is still the latest, so the denial did not lead to a second
        // request.
        assertSame(gallery, shadowOf(activity).getLastRequestedPermission());
        activity.findViewById(R.id.ivSave).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // An empty result array is how a cancelled request arrives; the folder must then be
        // missing or empty.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[0]);
        String[] none = new File(Environment.getExternalStorageDirectory(), "Photo Frames").list();
        assertTrue(none == null || none.length == 0);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // The grant is recorded on the application as well as reported in the result, so any
        // permission check made while saving also passes.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // savedImagePath is the static field the editor sets when it writes the JPEG.
        File saved = new File(ImageEditingActivity.savedImagePath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Photo Frames"), saved.getParentFile());
        // The decoded JPEG has the canvas's on-screen width.
        assertEquals(activity.findViewById(R.id.sticker_view).getWidth(), BitmapFactory.decodeFile(saved.getPath()).getWidth());
        assertEquals(ImageSaveFinalActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
