/*
 * Checks that the save screen shows the picture from whichever editor opened it, and shares that
 * picture's file. Four framed PNGs in distinct colours are written under Photo Frames, decoded,
 * and stored in the static bitmap and path fields of the four saving screens. The screen is then
 * built four times with a different extra, and each time it must display exactly the matching
 * bitmap object. The last screen built, the echo mirror's, is shared, and the stream in the
 * chooser's inner intent must resolve through the app's FileProvider to the magenta file.
 */
package talvelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import com.milavia.app.howdymodiphotoframes.R;
import java.io.File;
import java.io.InputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import selsalia.EchoMirrorActivity;
import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ImageSaveFinalActivityTest {

    /** Each saving screen's picture is shown (chosen by the extras it sends); share offers its file through the FileProvider. */
    @Test
    public void showsAndSharesTheSavedPicture() throws Exception {
        Bitmap[] pictures = new Bitmap[4];
        File[] files = new File[4];
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.MAGENTA};
        for (int i = 0; i < 4; i++) {
            // The portrait test's helper writes 240x320 files to external storage, with a solid
            // 30-pixel border and a transparent middle.
            files[i] = PortraitPhotoFrameActivityTest.png("Photo Frames/saved" + i + ".png", 240, 320, colours[i], 30);
            pictures[i] = BitmapFactory.decodeFile(files[i].getPath());
        }
        ImageEditingActivity.savedBitmap = pictures[0];
        ImageEditingActivity.savedImagePath = files[0].getPath();
        PortraitPhotoFrameActivity.savedBitmap = pictures[1];
        PortraitPhotoFrameActivity.savedImagePath = files[1].getPath();
        DualPhotoFramesActivity.bitmap = pictures[2];
        DualPhotoFramesActivity.filePath = files[2].getPath();
        EchoMirrorActivity.savedBitmap = pictures[3];
        EchoMirrorActivity.savedImagePath = files[3].getPath();
        // Pair i selects picture i. With an unrelated key the screen falls back to the image
        // editor's picture. isFromPortrait 1 and 2 select the portrait and dual screens' pictures,
        // and isFromEchoMirror 1 selects the echo mirror's.
        String[] keys = {"none", "isFromPortrait", "isFromPortrait", "isFromEchoMirror"};
        int[] values = {0, 1, 2, 1};
        ImageSaveFinalActivity activity = null;
        for (int i = 0; i < 4; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSaveFinalActivity.class).putExtra(keys[i], values[i]);
            activity = Robolectric.buildActivity(ImageSaveFinalActivity.class, intent).setup().get();
            // assertSame requires the very bitmap object held in the static field.
            assertSame(pictures[i], ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_saved)).getDrawable()).getBitmap());
        }
        Screens.screenshot(activity, "ImageSaveFinalActivity");

        activity.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.milavia.app.howdymodiphotoframes.provider", stream.getAuthority());
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            // (5, 5) lies inside the 30-pixel magenta border, so a magenta pixel proves the shared
            // file is the echo mirror's.
            assertEquals(Color.MAGENTA, BitmapFactory.decodeStream(in).getPixel(5, 5));   // the echo mirror's file
        }
    }
}
