/*
 * Robolectric test and shared fixtures for the eraser screen. picture writes a 300 x 200 opaque
 * red PNG to the cache, and eraseMiddle opens the eraser on it with the caller's extras and rubs a
 * short horizontal stroke through the centre. The feather screen tests reuse these two helpers.
 * The single test checks that pixels were cleared, that a backdrop was chosen, and that done
 * forwards the caller's flags to the feather screen together with static state about the erased
 * image.
 */
package mellaza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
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
import org.robolectric.shadows.ShadowActivity;
import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditEraserActivityTest {

    /** A 300 x 200 opaque red PNG in the app's cache. */
    static Uri picture() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Writing into the app's cache directory lets the activity open the picture through a
        // plain file Uri.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // eraseMiddle sets this Uri as the intent's data, which is where the eraser reads its
        // picture from.
        return Uri.fromFile(file);
    }

    /** Opens the eraser on the picture (with the given extras) and rubs a short stroke across its middle. */
    static EditEraserActivity eraseMiddle(Intent intent) throws IOException {
        // Callers pass in only extras. The target class and picture Uri are added here, so every
        // caller gets the same picture.
        intent.setClass(RuntimeEnvironment.getApplication(), EditEraserActivity.class).setData(picture());
        EditEraserActivity eraser = Robolectric.buildActivity(EditEraserActivity.class, intent).setup().get();
        // Lets the picture load and layout finish, so erase_img has a size before the stroke is
        // sent.
        shadowOf(Looper.getMainLooper()).idle();
        rub(eraser.findViewById(R.id.erase_img));
        return eraser;
    }

    /**
     * Sends a 40 px horizontal stroke through the view's centre: down at centre minus 20, then a
     * move to centre plus 20. No up event follows.
     */
    static void rub(View canvas) {
        float x = canvas.getWidth() / 2f, y = canvas.getHeight() / 2f;
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x - 20, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + 20, y, 0));
    }

    /**
     * Reads the bitmap erase_img shows. The cast assumes the eraser sets a BitmapDrawable on it.
     */
    static Bitmap shown(Activity eraser) {
        return ((BitmapDrawable) ((ImageView) eraser.findViewById(R.id.erase_img)).getDrawable()).getBitmap();
    }

    /** Job 1: rubbing clears pixels, a backdrop is chosen, done opens the feather screen. */
    @Test
    public void eraseChooseBackdropAndDone() throws Exception {
        EditEraserActivity eraser = eraseMiddle(new Intent().putExtra("isFromEchoMirror", 1).putExtra("isFromFrameList", 2).putExtra("FrmID", 7));
        // (150, 100) is the bitmap centre, under the stroke, and must be cleared. (10, 10) is far
        // from it and keeps its red.
        assertEquals(0, Color.alpha(shown(eraser).getPixel(150, 100)));
        assertEquals(Color.RED, shown(eraser).getPixel(10, 10));
        eraser.findViewById(R.id.bg3).performClick();
        // The chosen backdrop is kept in a static field, so it is read from the class, not the
        // instance.
        assertEquals(3, EditEraserActivity.backgroundIndex);
        Screens.screenshot(eraser, "EditEraserActivity");
        eraser.findViewById(R.id.btn_done).performClick();
        ShadowActivity.IntentForResult next = shadowOf(eraser).getNextStartedActivityForResult();
        assertEquals(BorderFeatherActivity.class.getName(), next.intent.getComponent().getClassName());
        // The eraser copies all three caller extras onto the feather screen's intent.
        assertEquals(1, next.intent.getIntExtra("isFromEchoMirror", 0));
        assertEquals(2, next.intent.getIntExtra("isFromFrameList", 0));
        assertEquals(7, next.intent.getIntExtra("FrmID", 0));
        assertEquals(0, Color.alpha(EditEraserActivity.erasedBitmap.getPixel(150, 100)));
        // The stored size must match the 300 x 200 picture. Only the product is checked, so a
        // swapped width and height also pass.
        assertEquals(300 * 200, EditEraserActivity.imageWidth * EditEraserActivity.imageHeight);
    }
}
