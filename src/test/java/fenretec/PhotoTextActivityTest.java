/*
 * A Robolectric test of PhotoTextActivity: a dialog asks for a word, then each letter opens the
 * photo picker in turn, and the pick helper answers it. The finished letter art is handed back
 * through the static FilePathUtil.result rather than in the result intent.
 */
package fenretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import com.milavia.app.howdymodiphotoframes.R;
import fenretec.util.FilePathUtil;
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
public class PhotoTextActivityTest {

    /** Answers the photo picker the current letter opened with a photo of one colour. */
    static void pick(PhotoTextActivity activity, int color) throws Exception {
        // Each letter starts its own ACTION_PICK request, so the next started intent belongs to
        // the current letter.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // At 300×300, each one-colour photo is large enough to cover a whole letter, so any pixel
        // inside the letter has that colour.
        Uri photo = Uri.fromFile(FenreTecPicturesTest.png(300, 300, color));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
        // Idling the main looper runs the work posted by the result, so the photo is in place
        // before the test moves on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Job: type a word, pick a photo per letter; done hands back the letters filled with the photos. */
    @Test
    public void lettersAreFilledWithPickedPhotos() throws Exception {
        PhotoTextActivity activity = Robolectric.buildActivity(PhotoTextActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnYes).performClick();
        // An empty word is refused with this toast.
        assertEquals("Please enter any word!!", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edtName)).setText("1Hi");   // no picture for a first non-letter
        // The toast is reset so that the next assertion checks a fresh toast, not the earlier one.
        ShadowToast.reset();
        dialog.findViewById(R.id.btnYes).performClick();
        assertEquals("Please enter any word!!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edtName)).setText("Hi");
        dialog.findViewById(R.id.btnYes).performClick();
        // The typed word is shown in upper case.
        assertEquals("HI", ((TextView) activity.findViewById(R.id.txtSamapleText)).getText().toString());
        pick(activity, Color.RED);
        Screens.screenshot(activity, "PhotoTextActivity");
        // The next button moves on to the second letter, which opens the picker again.
        activity.findViewById(R.id.iv_next).performClick();
        pick(activity, Color.BLUE);
        // On the last letter, the next button finishes the activity with the art.
        activity.findViewById(R.id.iv_next).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        Bitmap art = FilePathUtil.result;
        int w = art.getWidth(), h = art.getHeight();
        // H (left half) holds the red photo, I (right half) the blue one; outside the letters is clear
        assertEquals(Color.RED, art.getPixel(w / 4, h / 2));
        assertEquals(Color.BLUE, art.getPixel(w * 3 / 4, h / 2));
        // Point (w/50, h/50) lies near the top-left corner, outside both letters, so its alpha
        // must be zero.
        assertEquals(0, Color.alpha(art.getPixel(w / 50, h / 50)));
    }
}
