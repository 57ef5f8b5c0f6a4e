/*
 * Tests the text editor against the stub server, which @Before starts for every test. The first
 * test types with both keyboards, picks a colour, downloads a font category, chooses a font and
 * saves, then checks the returned extras. The second passes a quote in for editing and checks it
 * is restored and returned. The third seeds a cached category list marked fresh, so nothing is
 * fetched, and checks that a category missing on the server leaves no font folder. press() taps
 * keys by label with real touch events; find() searches a view tree.
 */
package talvelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.milavia.app.howdymodiphotoframes.R;
import com.milavia.app.howdymodiphotoframes.g.CustomKeyboardView;
import com.milavia.app.howdymodiphotoframes.util.AppSetup;

import common.helper.storage.FileCache;

import io.ghyeok.stickyswitch.widget.StickySwitch;

import java.io.File;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AddTextActivityTest {

    @Before
    public void server() {
        stubserver.StubServer.start();
    }

    /** Job 1: type, pick a colour, download a font category, choose a font, save. */
    @Test
    public void typedTextWithColourAndDownloadedFontIsReturned() throws Exception {
        AddTextActivity activity = Robolectric.buildActivity(AddTextActivity.class).setup().get();
        EditText edit = activity.findViewById(R.id.edittext);
        StickySwitch language = activity.findViewById(R.id.sticky_switch);
        language.performClick();                                   // English: the system keyboard types
        edit.append("Jai ");
        language.performClick();                                   // back to Hindi: the custom keyboard types
        press(activity.findViewById(R.id.keyboardView), "क");      // a letter (keyOutputText -> onText)
        press(activity.findViewById(R.id.keyboardView), "क्ष");    // a conjunct (code -1 -> onKey)
        // "Jai " came through the system keyboard, the two letters through the custom one.
        assertEquals("Jai कक्ष", edit.getText().toString());

        activity.findViewById(R.id.imgSelectColor).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The colour picker is found by type inside the dialog's window.
        View picker = find(dialog.getWindow().getDecorView(), v -> v instanceof ColorPickerView);
        // The swatch tagged with the Integer value of cyan is clicked.
        find(picker, v -> Integer.valueOf(Color.CYAN).equals(v.getTag())).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.await(() -> edit.getCurrentTextColor() == Color.CYAN);   // the button's click is posted

        RecyclerView categories = activity.findViewById(R.id.rvFontCategory);
        // The stub server lists two font categories.
        Screens.await(() -> categories.getChildCount() == 2);
        find(categories, v -> v instanceof TextView && "hindi".equals(((TextView) v).getText().toString()));
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        RecyclerView fonts = activity.findViewById(R.id.rvFont);
        // Two fonts appear once the category's download is unpacked.
        Screens.await(() -> fonts.getChildCount() == 2);
        File hindi = new File(activity.getFilesDir(), activity.getString(R.string.app_name) + "/hindi");
        assertEquals(2, hindi.listFiles().length);
        // The fonts are unpacked into files/<app name>/hindi, and the downloaded zip is deleted
        // afterwards.
        assertFalse(new File(hindi.getParentFile(), "hindi.zip").exists());
        Screens.screenshot(activity, "AddTextActivity-fonts");
        // the downloaded category's row, bound again to one not downloaded, offers its download
        RecyclerView.ViewHolder row = categories.findViewHolderForAdapterPosition(1);
        ((RecyclerView.Adapter) categories.getAdapter()).bindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.imgDownload).getVisibility());

        View font = fonts.getChildAt(0);
        String fontName = ((TextView) font.findViewById(R.id.font_name)).getText().toString();
        // The first font's name is kept to build the expected typeface path.
        font.performClick();
        shadowOf(activity).clickMenuItem(R.id.save);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Jai कक्ष", result.getStringExtra("text"));
        // The returned typeface is that font's .ttf inside the downloaded folder.
        assertEquals(new File(hindi, fontName + ".ttf").getAbsolutePath(), result.getStringExtra("srtTypeFace"));
        assertEquals(Color.CYAN, result.getIntExtra("color", 0));
        assertTrue(activity.isFinishing());
    }

    /** Job 2: a quote sent back for editing is restored. */
    @Test
    public void quoteSentBackForEditingIsRestored() {
        // A font file from the stub server's data folder, resolved against the working directory.
        String fontPath = new File("stubs/server/data/files/fonts/english/EnglishSerif.ttf").getAbsolutePath();
        // isFromQuote 1 marks an edit; the text, typeface, colour and shadow colour come in as
        // extras.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AddTextActivity.class)
                .putExtra("isFromQuote", 1).putExtra("quote", "Old words").putExtra("srtTypeFace", fontPath)
                .putExtra("color", Color.BLUE).putExtra("shadowcolor", Color.GRAY);
        AddTextActivity quote = Robolectric.buildActivity(AddTextActivity.class, edit).setup().get();
        EditText text = quote.findViewById(R.id.edittext);
        assertEquals("Old words", text.getText().toString());
        assertEquals(Color.BLUE, text.getCurrentTextColor());
        // Saving without changes must hand back the same typeface path and shadow colour that came
        // in.
        shadowOf(quote).clickMenuItem(R.id.save);
        Intent result = shadowOf(quote).getResultIntent();
        assertEquals(fontPath, result.getStringExtra("srtTypeFace"));
        assertEquals(Color.GRAY, result.getIntExtra("shadowcolor", 0));
    }

    /** A fresh cached list is shown without asking the server; a category the server lacks downloads nothing. */
    @Test
    public void categoryMissingOnServerDownloadsNothing() {
        Context app = RuntimeEnvironment.getApplication();
        FileCache cache = new FileCache(app);
        // Writes a one-category list, tamil, into the file cache under the name the screen reads.
        cache.write(cache.getDirectory() + "/font_category.json", "[{\"name\":\"tamil\",\"font_count\":3}]");
        // Gives the font_category entry an expiry, so the cached list counts as fresh and is used
        // without a request.
        new AppSetup(app).setExpiry("font_category", 0.5f);
        AddTextActivity activity = Robolectric.buildActivity(AddTextActivity.class).setup().get();
        RecyclerView categories = activity.findViewById(R.id.rvFontCategory);
        Screens.await(() -> categories.getChildCount() == 1);
        assertEquals(1, categories.getAdapter().getItemCount());   // only the cached category, no fetch

        categories.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.await(() -> !ShadowLog.getLogsForTag("unSuccess").isEmpty());   // the 404 of GetFontZipFile
        // A failed download creates no category folder and never sets a font list adapter.
        assertFalse(new File(activity.getFilesDir(), activity.getString(R.string.app_name) + "/tamil").exists());
        assertNull(((RecyclerView) activity.findViewById(R.id.rvFont)).getAdapter());
    }

    /** Taps the key with that label on the on-screen keyboard. */
    private static void press(CustomKeyboardView keyboard, String label) {
        // Finds the first key whose label reads the same; String.valueOf turns a null label into
        // "null", so such keys never match.
        for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
            if (!label.equals(String.valueOf(key.label))) continue;
            // Key coordinates are relative to the keyboard's content area, so padding is added to
            // hit the key's centre.
            float x = keyboard.getPaddingLeft() + key.x + key.width / 2f;
            float y = keyboard.getPaddingTop() + key.y + key.height / 2f;
            long now = SystemClock.uptimeMillis();
            keyboard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            // Up follows down 40 ms later, at the same point, so the press reads as one tap on
            // that key.
            keyboard.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x, y, 0));
            return;
        }
        // Reached only if no key carries the label.
        throw new AssertionError("no key " + label);
    }

    /**
     * Depth-first search that checks a view before its children and returns the first match, or
     * null if none is found.
     */
    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }
}
