/*
 * Robolectric test of StickerView's touch handling and drawing. A 400 px square view holds two 100
 * px solid stickers, red at (20, 20) and green at (200, 200), plus one blue delete icon. Adding
 * green last leaves it selected, so the icon sits on its left-top corner. The tests check that
 * tapping a sticker selects it, that dragging moves it, that tapping the icon deletes it, that
 * locking hides icons, and that a replaced drawable keeps its own size. Each test reads the result
 * from sticker mapping, from the current selection, or from pixels drawn into a bitmap.
 */
package quavalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StickerViewTest {
    /**
     * JUnit builds a new instance per test, so every test gets a new view and new stickers, and
     * setUp places them again.
     */
    StickerView view = new StickerView(RuntimeEnvironment.getApplication());
    DrawableSticker first = new DrawableSticker(square(Color.RED, 100));
    DrawableSticker second = new DrawableSticker(square(Color.GREEN, 100));

    /**
     * A solid colour square of the given size. setSize gives the drawable an intrinsic size, which
     * the sticker takes as its own.
     */
    static GradientDrawable square(int color, int size) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setSize(size, size);
        return drawable;
    }

    /**
     * A single-pointer event at view coordinates, sent through dispatchTouchEvent as a real touch
     * would be.
     */
    void touch(int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** A 400 px view, a delete icon, and two 100 px stickers at (20, 20) and (200, 200); the second is selected. */
    @Before
    public void setUp() {
        int exactly = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        view.measure(exactly, exactly);
        view.layout(0, 0, 400, 400);
        // The icon is a 40 px blue square. Its listener deletes the sticker it belongs to when the
        // icon is tapped.
        CircleSticker deleteIcon = new CircleSticker(square(Color.BLUE, 40), 0);
        deleteIcon.setListener(new DeleteStickerAction());
        view.setIcons(Collections.singletonList(deleteIcon));
        view.setStickerPosition(first, 20, 20);
        view.addSticker(first);
        view.setStickerPosition(second, 200, 200);
        view.addSticker(second);
    }

    @Test
    public void touchSelectsTheStickerUnderTheFingerAndDragMovesIt() {
        // (50, 50) falls inside the red sticker's 20 to 120 span, so that sticker becomes the
        // current one.
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        assertSame(first, view.getCurrentSticker());
        // The drag moves by (30, 40), so the red sticker's left-top corner goes from (20, 20) to
        // (50, 60), which is where mapping its local (0, 0) must land.
        touch(MotionEvent.ACTION_MOVE, 80, 90);
        touch(MotionEvent.ACTION_UP, 80, 90);
        float[] corner = new float[2];
        first.mapPoints(corner, new float[]{0, 0});
        assertEquals(50, corner[0], 0.01);
        assertEquals(60, corner[1], 0.01);
    }

    @Test
    public void deleteIconRemovesTheSticker() {
        // the delete icon sits on the selected sticker's left-top corner
        touch(MotionEvent.ACTION_DOWN, 202, 202);
        touch(MotionEvent.ACTION_UP, 202, 202);
        // Deleting clears the selection. (250, 250) was inside the green sticker, so no sticker is
        // found there any more.
        assertNull(view.getCurrentSticker());
        touch(MotionEvent.ACTION_DOWN, 250, 250);
        assertNull(view.getCurrentSticker());
    }

    @Test
    public void lockedDrawsNoIcons() {
        // the delete icon of the selected sticker covers (200, 200) ± 20, partly outside the sticker
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // (190, 190) lies inside the icon's 180 to 220 span but outside the sticker, which starts
        // at 200, so only the icon can make that pixel blue.
        assertEquals(Color.BLUE, bitmap.getPixel(190, 190));
        view.setLocked(true);
        // Clears the first drawing so that the second one alone decides the pixel.
        bitmap.eraseColor(Color.TRANSPARENT);
        view.draw(new Canvas(bitmap));
        assertNotEquals(Color.BLUE, bitmap.getPixel(190, 190));
        // Locking hides the icon but still draws the sticker itself.
        assertEquals(Color.GREEN, bitmap.getPixel(250, 250));
    }

    /** A sticker given a smaller drawable draws it at the new size. */
    @Test
    public void replacedDrawableDrawsAtItsOwnSize() {
        // The 50 px square should fill only 200 to 250, so (240, 240) is yellow and (275, 275),
        // inside the old 100 px area, stays empty.
        second.replaceDrawable(square(Color.YELLOW, 50));
        // Locked so that no icon is drawn over the checked pixels.
        view.setLocked(true);
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        assertEquals(Color.YELLOW, bitmap.getPixel(240, 240));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(275, 275));
    }
}
