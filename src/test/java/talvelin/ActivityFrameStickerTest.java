/*
 * Checks how ActivityFrameSticker layers a photo under a frame. The photo is handed over through
 * the static OnlineFrameListActivity.selectedBitmap and the frame as a PNG path. The test draws
 * the parent of frame1 into a bitmap and samples three pixels: the centre shows the photo, a point
 * inside the frame's window but outside the oval is transparent, and a point near the edge shows
 * the frame.
 */
package talvelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActivityFrameStickerTest {

    /** The photo shows inside the oval mask only, the frame over it. */
    @Test
    public void photoMaskedUnderFrame() throws Exception {
        // A 1x1 blue bitmap, so any pixel the photo covers reads pure blue.
        OnlineFrameListActivity.selectedBitmap = Bitmap.createBitmap(new int[] {Color.BLUE}, 1, 1, Bitmap.Config.ARGB_8888);
        String frame = PortraitPhotoFrameActivityTest.png("frame.png", 240, 320, Color.RED, 30).getPath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFrameSticker.class).putExtra("imagepath", frame);
        ActivityFrameSticker activity = Robolectric.buildActivity(ActivityFrameSticker.class, intent).setup().get();
        Screens.screenshot(activity, "ActivityFrameSticker");
        View box = (View) activity.frame1.getParent();
        Bitmap shot = Bitmap.createBitmap(box.getWidth(), box.getHeight(), Bitmap.Config.ARGB_8888);
        box.draw(new Canvas(shot));
        // 40 dp in pixels; at xhdpi the density is 2, giving 80.
        int inset = (int) (40 * activity.getResources().getDisplayMetrics().density);
        assertEquals(Color.BLUE, shot.getPixel(box.getWidth() / 2, box.getHeight() / 2));
        assertEquals(0, Color.alpha(shot.getPixel(inset, inset)));          // frame's window, outside the oval
        // Pixel (3,3) near the box edge must show the frame's red, compared with near() rather
        // than exactly.
        assertTrue(PortraitPhotoFrameActivityTest.near(Color.RED, shot.getPixel(3, 3)));
    }
}
