/*
 * Tests the text-sticker editor FenreTecActivity. start opens it with a quote extra. click taps a
 * view and idles the main looper, and text reads the current sticker as a TextSticker.
 * typeAndReturn plays the round trip through AddTextActivity. draw renders stickerView into a
 * 680×680 bitmap, and confirmColour accepts the colour dialog. The tests cover text arriving from
 * AddTextActivity and the quote picker, adding and editing text, the style row, saving a JPEG and
 * toggling a favourite.
 */
package fenretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import androidx.appcompat.app.AlertDialog;
import com.milavia.app.howdymodiphotoframes.R;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import quavalin.TextSticker;
import solradex.AllCategories;
import solradex.db.FavouriteDbHelper;
import talvelin.AddTextActivity;
import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FenreTecActivityTest {

    static FenreTecActivity start(String quote) {
        // The quote extra becomes the current text sticker, which the tests then read through
        // text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FenreTecActivity.class).putExtra("quote", quote);
        return Robolectric.buildActivity(FenreTecActivity.class, intent).setup().get();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // lets the bound controls take the next click
    }

    static TextSticker text(FenreTecActivity activity) {
        // The cast fails if the current sticker isn't a TextSticker.
        return (TextSticker) activity.stickerView.getCurrentSticker();
    }

    /** Sends the AddTextActivity started by the quote maker back to it with new text. */
    static void typeAndReturn(FenreTecActivity activity, String typed) {
        // This pops the next started intent, which must be the AddTextActivity opened by the
        // preceding click.
        Intent started = shadowOf(activity).getNextStartedActivity();
        AddTextActivity addText = Robolectric.buildActivity(AddTextActivity.class, started).setup().get();
        ((EditText) addText.findViewById(R.id.edittext)).setText(typed);
        // The save menu item sets AddTextActivity's result, which receiveResult then hands to the
        // editor.
        shadowOf(addText).clickMenuItem(R.id.save);
        shadowOf(activity).receiveResult(started, shadowOf(addText).getResultCode(), shadowOf(addText).getResultIntent());
    }

    /** Job 1: a status text sent on by AddTextActivity, then a quote picked from the status lists. */
    @Test
    public void statusTextAndPickedQuoteBecomeTextStickers() throws Exception {
        // With isFromStatusDetail set to 1, saving starts the editor with the quote instead of
        // returning a result.
        Intent fromStatus = new Intent(RuntimeEnvironment.getApplication(), AddTextActivity.class)
                .putExtra("isFromStatusDetail", 1).putExtra("quote", "Keep smiling");
        AddTextActivity addText = Robolectric.buildActivity(AddTextActivity.class, fromStatus).setup().get();
        shadowOf(addText).clickMenuItem(R.id.save);
        Intent started = shadowOf(addText).getNextStartedActivity();
        FenreTecActivity activity = Robolectric.buildActivity(FenreTecActivity.class, started).setup().get();
        assertEquals("Keep smiling", text(activity).getText());
        // The sticker operation panel is visible once the quote has arrived as a sticker.
        assertEquals(View.VISIBLE, activity.stickerOperationListener.getVisibility());
        Screens.screenshot(activity, "FenreTecActivity");
        click(activity, R.id.lntSelectQuote);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllCategories.class.getName(), pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra("isFromFenreTec", 0));
        // The picked quote comes back under the shayari extra and replaces the current text.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("shayari", "Picked quote"));
        assertEquals("Picked quote", text(activity).getText());
    }

    /** Job 1: a new text from AddTextActivity, then that text edited there and replaced. */
    @Test
    public void newTextIsAddedAndEditedTextReplacesIt() {
        FenreTecActivity activity = start("First");
        TextSticker first = text(activity);
        click(activity, R.id.lntTextSticker);
        typeAndReturn(activity, "Second");
        TextSticker second = text(activity);
        // A new text gives a new sticker object; it is not the first one changed.
        assertNotSame(first, second);
        assertEquals("Second", second.getText());
        click(activity, R.id.lnrEditText);
        // peek leaves the intent queued, so typeAndReturn can pop it next.
        Intent edit = shadowOf(activity).peekNextStartedActivity();
        assertEquals(1, edit.getIntExtra("isFromQuote", 0));
        assertEquals("Second", edit.getStringExtra("quote"));
        typeAndReturn(activity, "Second, edited");
        // Editing keeps the same sticker object and changes its text in place.
        assertSame(second, text(activity));
        assertEquals("Second, edited", second.getText());
    }

    static Bitmap draw(FenreTecActivity activity) {
        // The canvas has a fixed size, so successive renders can be compared with sameAs.
        Bitmap bitmap = Bitmap.createBitmap(680, 680, Bitmap.Config.ARGB_8888);
        activity.stickerView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Opens the colour dialog and confirms its first colour, red. */
    static void confirmColour(FenreTecActivity activity, int id) {
        click(activity, id);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling again lets the colour choice reach the sticker before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Job 2: the text row changes the selected text. */
    @Test
    public void textRowChangesTheSelectedText() {
        FenreTecActivity activity = start("Style me");
        TextSticker text = text(activity);
        confirmColour(activity, R.id.lnrFontColor);
        assertEquals(Color.RED, text.getFillColor());
        click(activity, R.id.lnrShadow);
        assertEquals(View.VISIBLE, activity.llShadow.getVisibility());
        confirmColour(activity, R.id.imgShadowColorPicker);
        assertEquals(Color.RED, text.getShadowColor());
        // Stroke, opacity and alignment are checked by rendering again and comparing with the
        // previous bitmap.
        Bitmap drawn = draw(activity);
        click(activity, R.id.lnrStroke);
        confirmColour(activity, R.id.imgStrokeColorPicker);
        // Java evaluates the receiver first, so the old bitmap is compared with the new one, and
        // drawn then holds the new one for the next step.
        assertFalse(drawn.sameAs(drawn = draw(activity)));
        click(activity, R.id.lnrOpacity);
        ((SeekBar) activity.findViewById(R.id.sbOpacity)).setProgress(60);
        assertFalse(drawn.sameAs(drawn = draw(activity)));
        click(activity, R.id.lnrAlign);
        assertFalse(drawn.sameAs(draw(activity)));
        click(activity, R.id.lnrMoveSticker);
        PointF centre = new PointF(), moved = new PointF();
        // The centre is mapped through the sticker's matrix, and the two scratch arrays are passed
        // as the call requires.
        text.getMappedCenterPoint(centre, new float[2], new float[2]);
        click(activity, R.id.imgStickerMoveRight);
        click(activity, R.id.imgStickerRotateLeft);
        text.getMappedCenterPoint(moved, new float[2], new float[2]);
        // One right move shifts the centre's x by MOVE_STEP, and one left rotation from 0 leaves
        // the angle at -ROTATE_STEP.
        assertEquals(centre.x + FenreTecActivity.MOVE_STEP, moved.x, 0.01);
        assertEquals(-FenreTecActivity.ROTATE_STEP, text.getCurrentAngle(), 0.01);
    }

    /** Job 2: save writes the canvas as a JPEG in the app's folder; like adds, then removes, the text. */
    @Test
    public void saveWritesJpegAndLikeTogglesFavourite() {
        FenreTecActivity activity = start("Save me");
        click(activity, R.id.lnrSaveQuote);
        // The save folder in external storage is named after the app_name string.
        File[] saved = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
        // The JPEG's width is quoteView's width, so the view is saved at its own size.
        assertEquals(activity.quoteView.getWidth(), BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        FavouriteDbHelper favourites = new FavouriteDbHelper(activity);
        click(activity, R.id.lnrLike);
        // The first like gives one row for this text and the second removes it, back to 0.
        assertEquals(1, favourites.countByStatus("Save me"));
        click(activity, R.id.lnrLike);
        assertEquals(0, favourites.countByStatus("Save me"));
    }
}
