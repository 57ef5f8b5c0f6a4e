/*
 * Robolectric tests drive the status screens one level at a time. Each test starts an activity,
 * taps a list row by its text, then builds the next activity from the intent the previous screen
 * started. The browse test follows category, sub-category and status list down to the detail
 * pager, checking each share button on the way. The pick-mode test checks the request codes and
 * passes each result back up by hand, so the top screen finishes holding the picked text. The last
 * test feeds ids the screens cannot load and checks the error message.
 */
package solradex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.milavia.app.howdymodiphotoframes.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import java.util.ArrayList;
import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AllCategoriesTest {
    static final String STATUS = "Fall seven times, stand up eight.";

    /**
     * Starts the stub server, then runs the activity through Robolectric's setup lifecycle and
     * returns it; the other test classes reuse this helper.
     */
    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        stubserver.StubServer.start();
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits until a row of the list shows the text, then taps that row and returns it. */
    static View tap(Activity activity, String text) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        ArrayList<View> found = new ArrayList<>();
        // Polls until some visible row holds the text; rows bound later by the adapter only appear
        // after the asynchronous load.
        Screens.await(() -> {
            for (int i = 0; i < list.getChildCount() && found.isEmpty(); i++) {
                list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
                // Swaps the matching inner view for its whole row, so the click lands on the row
                // and callers can find the row's own buttons. If "Success" sits in a TextView of
                // child 2, found ends as [child 2] and the loop stops.
                if (!found.isEmpty()) found.set(0, list.getChildAt(i));
            }
            return !found.isEmpty();
        });
        found.get(0).performClick();
        return found.get(0);
    }

    @Test
    public void browseCategoriesToStatusDetail() {
        AllCategories all = start(AllCategories.class, new Intent());
        tap(all, "Motivation");
        StatusSubCategoryActivity sub = start(StatusSubCategoryActivity.class, shadowOf(all).getNextStartedActivity());
        tap(sub, "Success");
        StatusOpenActivity open = start(StatusOpenActivity.class, shadowOf(sub).getNextStartedActivity());
        View row = tap(open, STATUS);
        // Read straight after the row tap, before the share clicks below queue more started
        // activities, because getNextStartedActivity takes intents in order.
        Intent toDetail = shadowOf(open).getNextStartedActivity();

        // Buttons and packages pair by index. The null entry pairs with "More", whose share goes
        // through a chooser and so names no package.
        int[] buttons = {R.id.lnrWhatsapp, R.id.lnrInsta, R.id.lnrFacebook, R.id.lnrMore};
        String[] packages = {"com.whatsapp", "com.instagram.android", "com.facebook.katana", null};
        for (int i = 0; i < buttons.length; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = packages[i];
            // Installs the target app before its button is clicked, so the share can be aimed at
            // that package.
            if (packages[i] != null) shadowOf(open.getPackageManager()).installPackage(info);
            row.findViewById(buttons[i]).performClick();
            Intent share = shadowOf(open).getNextStartedActivity();
            // The chooser carries the real share intent in EXTRA_INTENT, so it is unwrapped before
            // the checks.
            if (packages[i] == null) share = share.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(packages[i], share.getPackage());
            assertEquals(STATUS, share.getStringExtra(Intent.EXTRA_TEXT));
        }

        StatusDetail detail = start(StatusDetail.class, toDetail);
        // The pager opens on the page whose index came in the "id" extra.
        assertEquals(toDetail.getIntExtra("id", -1), ((ViewPager) detail.findViewById(R.id.container)).getCurrentItem());
        assertTrue(Screens.texts(detail).contains(STATUS));
    }

    @Test
    public void pickModeHandsTheStatusBackThroughEveryLevel() {
        // The "isFromFenreTec" extra switches the screens into pick mode, where each level starts
        // the next one for a result.
        AllCategories all = start(AllCategories.class, new Intent().putExtra("isFromFenreTec", 1));
        tap(all, "Love Status");
        IntentForResult toSub = shadowOf(all).getNextStartedActivityForResult();
        assertEquals(15, toSub.requestCode);
        StatusSubCategoryActivity sub = start(StatusSubCategoryActivity.class, toSub.intent);
        tap(sub, "Miss You");
        IntentForResult toOpen = shadowOf(sub).getNextStartedActivityForResult();
        assertEquals(16, toOpen.requestCode);
        StatusOpenActivity open = start(StatusOpenActivity.class, toOpen.intent);
        tap(open, "Come back soon, the tea is getting cold.");
        // Picking a status finishes the lowest screen at once.
        assertTrue(open.isFinishing());

        // Robolectric does not deliver results by itself. They are relayed bottom-up: sub only has
        // a result to pass on after it has received open's.
        shadowOf(sub).receiveResult(toOpen.intent, shadowOf(open).getResultCode(), shadowOf(open).getResultIntent());
        shadowOf(all).receiveResult(toSub.intent, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        assertTrue(sub.isFinishing() && all.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(all).getResultCode());
        // The picked text reaches the top screen under the "shayari" extra.
        assertEquals("Come back soon, the tea is getting cold.", shadowOf(all).getResultIntent().getStringExtra("shayari"));
    }

    @Test
    public void unknownCategoryShowsTheErrorMessage() {
        StatusSubCategoryActivity sub = start(StatusSubCategoryActivity.class, new Intent().putExtra("cat_id", 99));
        // Loading is asynchronous, so the test waits for the message before checking the
        // empty-state view.
        Screens.await(() -> Screens.texts(sub).contains("Error Occured !"));
        assertEquals(View.VISIBLE, sub.findViewById(R.id.noFrameAvailable).getVisibility());
        // an unknown sub category: the statuses screen stops loading and says so
        StatusOpenActivity open = start(StatusOpenActivity.class, new Intent().putExtra("sub_cat_id", 99));
        Screens.await(() -> Screens.texts(open).contains("Error Occured !"));
        assertEquals(View.GONE, open.findViewById(R.id.progress).getVisibility());
    }
}
