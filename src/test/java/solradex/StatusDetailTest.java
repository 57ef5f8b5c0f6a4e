/*
 * Tests the status detail pager and the favourites list. open() builds three StatusItem objects
 * from JSON, starts StatusDetail on the middle one, and idles the main looper three seconds so
 * delayed work such as the hint has run. statusDetailActions works through the screen's buttons in
 * order: hint, like toggle, copy, picture share, WhatsApp, gallery background with crop, colour
 * and filter dialogs, and the quote maker. The favourites test likes a status, then drives the
 * buttons on its row in FavouriteStatus.
 */
package solradex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.gson.Gson;
import com.milavia.app.howdymodiphotoframes.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import solradex.db.FavouriteDbHelper;
import solradex.model.StatusItem;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StatusDetailTest {
    static final String TEXT = "Small steps every day add up to big miles.";

    /** The quote maker hint (TapTargetView puts itself last on the window's decor view), or null. */
    static TapTargetView hint(Activity activity) {
        // Returns the decor view's last child if it is a TapTargetView; once the hint is dismissed
        // that child is something else and the result is null.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View last = decor.getChildAt(decor.getChildCount() - 1);
        return last instanceof TapTargetView ? (TapTargetView) last : null;
    }

    /**
     * Clicks a button on the newest dialog, then idles the main looper so work the click posts has
     * run before the caller asserts.
     */
    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static StatusDetail open() {
        ArrayList<StatusItem> posts = new ArrayList<>();
        for (String s : new String[] {"Work hard in silence.", TEXT, "Fall seven times."}) {
            // Each text is wrapped into {"status": ...}; none of the texts holds a quote mark, so
            // the JSON stays valid.
            posts.add(new Gson().fromJson("{\"status\":\"" + s + "\"}", StatusItem.class));
        }
        // id 1 selects TEXT, the second of the three posts.
        StatusDetail detail = AllCategoriesTest.start(StatusDetail.class, new Intent().putExtra("posts", posts).putExtra("id", 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return detail;
    }

    @Test
    public void statusDetailActions() throws Exception {
        StatusDetail detail = open();
        ViewPager pager = detail.findViewById(R.id.container);
        // The pager opened on the "id" extra, so page 1 shows TEXT.
        assertEquals(1, pager.getCurrentItem());
        // the one-time hint on the quote maker: tapping its target ends it for good
        View quoteMaker = detail.findViewById(R.id.lnrFenreTec);
        int[] at = new int[2];
        quoteMaker.getLocationOnScreen(at);
        // A down event 20 px inside the quote maker's top-left corner lands on the hint's target,
        // so the click that follows counts as a tap on the target.
        hint(detail).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 20, at[1] + 20, 0));
        hint(detail).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(hint(detail));
        // A second, fresh detail screen shows no hint either, so the dismissal persists beyond
        // this activity.
        assertNull(hint(open()));
        FavouriteDbHelper favourites = new FavouriteDbHelper(detail);
        favourites.addFavourite(TEXT + " Keep going.");   // a favourite that holds this one's text
        detail.findViewById(R.id.lnrLike).performClick();
        // Liking adds exactly one row for TEXT; the longer favourite is not counted, so
        // countByStatus matches the whole text.
        assertEquals(1, favourites.countByStatus(TEXT));
        assertEquals("Liked", ((TextView) detail.findViewById(R.id.txtLike)).getText());
        detail.findViewById(R.id.lnrLike).performClick();
        // The second click unlikes, removing only the exact row and leaving the longer favourite
        // in place.
        assertEquals(0, favourites.countByStatus(TEXT));
        assertEquals(1, favourites.countByStatus(TEXT + " Keep going."));
        detail.findViewById(R.id.lnrCopy).performClick();
        assertEquals(TEXT, detail.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        detail.findViewById(R.id.lnrShare).performClick();
        // The share goes through a chooser; its inner intent carries the rendered picture as
        // EXTRA_STREAM.
        Uri picture = shadowOf(detail).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", picture.getScheme());
        // The content Uri must open and decode as an image.
        assertNotNull(BitmapFactory.decodeStream(detail.getContentResolver().openInputStream(picture)));
        detail.findViewById(R.id.lnrWhatsapp).performClick();
        Intent whatsapp = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(TEXT, whatsapp.getStringExtra(Intent.EXTRA_TEXT));
        // background from the gallery, cropped to 9:16 by the UCrop stand-in
        File picked = new File(detail.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 320x320 PNG in the cache dir stands for the gallery pick.
            Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        detail.findViewById(R.id.lnrBackground).performClick();
        // Answers the gallery request with the file, which makes the screen ask for a crop next.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        IntentForResult crop = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        UCropActivity cropper = AllCategoriesTest.start(UCropActivity.class, crop.intent);
        ((ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        Intent cropped = shadowOf(cropper).getResultIntent();
        // 9:16 on a 320x320 picture keeps the full height of 320 and gives a width of 320 × 9 / 16
        // = 180.
        assertEquals(180, UCrop.getOutputImageWidth(cropped));
        assertEquals(320, BitmapFactory.decodeStream(new FileInputStream(UCrop.getOutput(cropped).getPath())).getHeight());
        // The crop result is handed back by hand; only then does the pager get the bitmap
        // background.
        shadowOf(detail).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), cropped);
        assertTrue(pager.getBackground() instanceof BitmapDrawable);
        // colour, then a colour filter and its clearing, from the colour dialog (initial colour red)
        detail.findViewById(R.id.lnrChooseBackColor).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        // Accepting the dialog untouched applies its initial colour, opaque red.
        assertEquals(0xFFFF0000, ((ColorDrawable) pager.getBackground()).getColor());
        detail.findViewById(R.id.lnrColorFilter).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(pager.getBackground().getColorFilter() instanceof PorterDuffColorFilter);
        detail.findViewById(R.id.lnrColorFilter).performClick();
        // The neutral button clears the filter set just before.
        press(AlertDialog.BUTTON_NEUTRAL);
        assertNull(pager.getBackground().getColorFilter());
        quoteMaker.performClick();
        Intent quote = shadowOf(detail).getNextStartedActivity();
        // The quote maker opens the text editor with the current status and the flag marking it as
        // coming from this screen.
        assertEquals("talvelin.AddTextActivity", quote.getComponent().getClassName());
        assertEquals(TEXT, quote.getStringExtra("quote"));
        assertEquals(1, quote.getIntExtra("isFromStatusDetail", 0));
    }

    @Test
    public void favouriteStatusListsTheLikedStatuses() {
        // A fresh detail screen's like stores TEXT as a favourite for the list screen to show.
        open().findViewById(R.id.lnrLike).performClick();
        FavouriteStatus screen = AllCategoriesTest.start(FavouriteStatus.class, new Intent());
        View row = AllCategoriesTest.tap(screen, TEXT);
        row.findViewById(R.id.list_item_quote_copy).performClick();
        assertEquals(TEXT, screen.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        row.findViewById(R.id.list_item_quote_share).performClick();
        // Share goes through a chooser here too; the text sits in the wrapped intent.
        assertEquals(TEXT, shadowOf(screen).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        row.findViewById(R.id.list_item_quote_whatsapp).performClick();
        assertEquals("com.whatsapp", shadowOf(screen).getNextStartedActivity().getPackage());
        row.findViewById(R.id.list_item_quote_like).performClick();
        // The like button on a favourites row removes the status again.
        assertEquals(0, new FavouriteDbHelper(screen).countByStatus(TEXT));
    }
}
