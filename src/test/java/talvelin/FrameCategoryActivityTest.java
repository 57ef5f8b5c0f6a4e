/*
 * Drives the frame-picking flow under Robolectric against the stub server. For frame types 1 to 3
 * it opens the category list, clicks the second category and checks the intent sent to
 * OnlineFrameListActivity. It then builds that activity from the same intent, clicks its first
 * frame and follows the started activities to the editor that type leads to. For types 1 and 2 a
 * photo pick is answered with a blue PNG, and the decoded bitmap is read back from the static
 * OnlineFrameListActivity.selectedBitmap. A second test checks that an unknown frame type shows
 * the error view.
 */
package talvelin;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.milavia.app.howdymodiphotoframes.R;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import testutil.Screens;

/**
 * The fixed 360x640 dp xhdpi qualifiers give each test the same screen, so list layouts and
 * screenshots match between runs; ShadowMediaBitmap makes MediaStore bitmap loads decode the real
 * picked file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowMediaBitmap.class)
public class FrameCategoryActivityTest {

    /**
     * The stub server is started before the activity is built, so the request made during setup
     * has something to answer.
     */
    static FrameCategoryActivity start(int frameType) {
        stubserver.StubServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameCategoryActivity.class).putExtra("frameType", frameType);
        // setup() runs the lifecycle through to resumed and visible, so category loading begins
        // before this returns.
        return Robolectric.buildActivity(FrameCategoryActivity.class, intent).setup().get();
    }

    /** Each frame type: its categories; a category's frame grid; a frame is downloaded, a photo picked, the editor started. */
    @Test
    public void categoryToEditor() throws Exception {
        // Granted up front so the later photo pick is not held up by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        // A solid blue 120x160 picture with no transparent window; the pixel (60, 80) checked
        // later is its centre.
        File photo = PortraitPhotoFrameActivityTest.png("photo.png", 120, 160, Color.BLUE, 0);
        // One row per frame type, indexed by type - 1: the two category names in list order, the
        // expected isPortrait extra, the editor's simple class name, and the file name the
        // downloaded frame path must end with.
        String[][] expect = {
                {"Floral", "Classic", "1", "PortraitPhotoFrameActivity", "classic_black.png"},
                {"Golden", "Minimal", "0", "ImageEditingActivity", "minimal_blue.png"},
                {"Couple", "Friends", "3", "DualPhotoFramesActivity", "friends_green.png"}};
        for (int type = 1; type <= 3; type++) {
            String[] e = expect[type - 1];
            FrameCategoryActivity categories = start(type);
            RecyclerView list = categories.findViewById(R.id.recycler_view);
            // Rows arrive asynchronously from the stub server, so the main looper runs until both
            // category rows are laid out.
            Screens.await(() -> list.getChildCount() == 2);
            // Screens.texts joins visible texts with newlines, so this checks that the two names
            // appear next to each other, for example "Floral\nClassic\n" for type 1.
            assertTrue(Screens.texts(categories).contains(e[0] + "\n" + e[1] + "\n"));
            if (type == 1) Screens.screenshot(categories, "FrameCategoryActivity");
            // Child 1 is the second row, which is why the category extra must equal e[1].
            list.getChildAt(1).performClick();
            Intent open = shadowOf(categories).getNextStartedActivity();
            // Cleared so the later polls through started() see only what the frame list launches,
            // not this intent.
            shadowOf(categories).clearNextStartedActivities();
            assertEquals(OnlineFrameListActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(e[1], open.getStringExtra("category"));
            // The default of -1 makes a missing extra fail, since the expected values are 0, 1 or
            // 3.
            assertEquals(Integer.parseInt(e[2]), open.getIntExtra("isPortrait", -1));

            // Built from the exact intent the category screen sent, so the frame list gets the
            // same category and isPortrait extras.
            OnlineFrameListActivity frames = Robolectric.buildActivity(OnlineFrameListActivity.class, open).setup().get();
            RecyclerView grid = frames.findViewById(R.id.recycler_view);
            Screens.await(() -> grid.getChildCount() >= 2);
            if (type == 1) {
                // Gives asynchronous work extra looper time before the screenshot is taken.
                Screens.settle(1500);
                Screens.screenshot(frames, "OnlineFrameListActivity");
            }
            grid.getChildAt(0).performClick();
            if (type != 3) {   // the dual editor takes its photos itself
                // The pick is started asynchronously after the click, so the test polls the latest
                // started intent until its action is ACTION_PICK.
                Screens.await(() -> started(frames).equals(Intent.ACTION_PICK));
                IntentForResult pick = shadowOf(frames).getNextStartedActivityForResult();
                        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
                // Cleared so the next assertion proves that this pass's result handler set the
                // field, not an earlier pass.
                OnlineFrameListActivity.selectedBitmap = null;
                // The result's data is the blue PNG's file URI; with ShadowMediaBitmap its real
                // pixels are decoded.
                shadowOf(frames).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
                // (60, 80) is the centre of the 120x160 photo, so a blue pixel shows that the
                // picked file, not a blank bitmap, became selectedBitmap.
                assertEquals(Color.BLUE, OnlineFrameListActivity.selectedBitmap.getPixel(60, 80));
            }
            // The editor is launched after further asynchronous work, so the test polls for its
            // fully qualified class name.
            Screens.await(() -> started(frames).equals("talvelin." + e[3]));
            Intent editor = shadowOf(frames).getNextStartedActivity();
            assertEquals("talvelin." + e[3], editor.getComponent().getClassName());
            String frame = editor.getStringExtra("imagepath");
            // The path must lie in a folder named after the category and hold more than 1000
            // bytes. For type 1 that means a path ending in /Classic/classic_black.png. The path
            // itself is the failure message.
            assertTrue(frame, frame.endsWith("/" + e[1] + "/" + e[4]) && new File(frame).length() > 1000);
        }
    }

    /** The action or class of the latest activity started (Robolectric keeps them app-wide, latest first). */
    static String started(Activity activity) {
        // Peeking leaves the queue intact, so await can call this repeatedly. An implicit intent
        // such as a pick is reported by its action and an explicit one by its class name. An empty
        // queue gives "", which matches neither expectation.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next == null ? "" : next.getAction() != null ? next.getAction() : next.getComponent().getClassName();
    }

    /** The server knows no such frame type (404): the error message. */
    @Test
    public void serverErrorMessage() {
        // Type 9 lies outside the types 1 to 3 that the other test walks through.
        FrameCategoryActivity categories = start(9);
        // The error view becomes visible only after the failed request returns; texts then reads
        // visible views only, so the message must be on screen.
        Screens.await(() -> categories.findViewById(R.id.noFrameAvailable).getVisibility() == View.VISIBLE);
        assertTrue(Screens.texts(categories).contains("Error Occured !"));
    }
}
