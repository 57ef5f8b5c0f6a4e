/*
 * Robolectric UI test that drives the DP picture flow from end to end. It starts the stub server,
 * opens the picture grid for category 11 with flag 1, taps the first row, and builds the viewer
 * from the intent the grid started. The viewer's buttons are then pressed in turn on that one
 * activity, so their order matters. Set wallpaper writes the saved copy that download and share
 * then use, and WhatsApp goes last because turning on activity checks changes how every later
 * start behaves. The nextStarted helper drops queued intents until one with the wanted action is
 * at the head.
 */
package fenretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.milavia.app.howdymodiphotoframes.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SingleDPActivityTest {

    /** DP pictures (flag 1): a grid tap opens the viewer; wallpaper, share and WhatsApp act on the shown picture. */
    @Test
    public void viewerFromGridTap() throws Exception {
        // The grid's rows come from this server, so it must be running before the grid activity is
        // built.
        stubserver.StubServer.start();
        Intent gridIntent = new Intent().putExtra("CATEGORY_ID", 11).putExtra("CATEGORY_NAME", "Flowers").putExtra("pictureDataFlag", 1);
        OnlineSinglePicDataActivity grid = Robolectric.buildActivity(OnlineSinglePicDataActivity.class, gridIntent).setup().get();
        RecyclerView list = grid.findViewById(R.id.recycler_view);
        // The grid fills its list after setup returns, so this polls until three rows are laid
        // out. Three matches the "Count : 1 / 3" label the viewer shows for the first row.
        Screens.await(() -> list.getChildCount() == 3);
        list.getChildAt(0).performClick();
        Intent viewerIntent = shadowOf(grid).getNextStartedActivity();
        assertEquals(SingleDPActivity.class.getName(), viewerIntent.getComponent().getClassName());

        SingleDPActivity viewer = Robolectric.buildActivity(SingleDPActivity.class, viewerIntent).setup().get();
        Screens.await(() -> viewer.findViewById(R.id.loadingProgress).getVisibility() == View.GONE);
        assertTrue(Screens.texts(viewer).contains("Count : 1 / 3"));
        assertNotNull(((android.widget.ImageView) viewer.findViewById(R.id.imgSingle)).getDrawable());
        Screens.screenshot(viewer, "SingleDPActivity"); // the first draw starts Glide's cross-fade
        // Advancing the main looper one virtual second lets the cross-fade finish, so the second
        // screenshot, under the same name, shows the settled picture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.screenshot(viewer, "SingleDPActivity");

        // set wallpaper: the shown picture is saved under <external>/<app_name>/ and set
        viewer.findViewById(R.id.btnSetDP).performClick();
        WallpaperManager wallpaper = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        // Robolectric's shadow records the bitmap given to the system wallpaper slot. It is null
        // until the viewer's save-and-set work ends.
        Screens.await(() -> shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        assertEquals("wallpaper changed !", ShadowToast.getTextOfLatestToast());
        // "Photo Frames" is the folder name under external storage, and the file keeps the
        // picture's own name.
        File saved = new File(Environment.getExternalStorageDirectory(), "Photo Frames/flower_purple_square.png");
        assertTrue(saved.isFile());

        // download: the saved copy, and no sharing
        viewer.findViewById(R.id.btnDPDownload).performClick();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // Drains every started intent (getNextStartedActivity returns null once the queue is
        // empty) and checks that none is a chooser, so download did not share.
        for (Intent next; (next = shadowOf(viewer).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_CHOOSER, next.getAction());
        }
        shadowOf(Looper.getMainLooper()).idle();   // the buttons take the next click

        // share: a chooser with a FileProvider stream of the saved copy
        viewer.findViewById(R.id.btnShareDP).performClick();
        // Permission request intents may be queued ahead of the chooser, so the helper skips them.
        Intent chooser = nextStarted(viewer, Intent.ACTION_CHOOSER);
        // The chooser wraps the real send intent in EXTRA_INTENT, and that intent carries the
        // picture as a content URI in EXTRA_STREAM.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.milavia.app.howdymodiphotoframes.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("flower_purple_square.png"));

        // WhatsApp absent: its toast
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        viewer.findViewById(R.id.btnDPWhatsapp).performClick();
        // The toast may appear only after queued work runs, so it is polled rather than read
        // straight away.
        Screens.await(() -> "WhatsApp not installed".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Skips the permission requests the viewer starts on every tap. */
    private static Intent nextStarted(SingleDPActivity activity, String action) {
        // peekNextStartedActivity leaves the intent queued. Each head whose action differs is
        // removed, and the condition holds once a matching intent is at the head.
        Screens.await(() -> {
            Intent next;
            while ((next = shadowOf(activity).peekNextStartedActivity()) != null && !action.equals(next.getAction())) {
                shadowOf(activity).getNextStartedActivity();
            }
            return next != null;
        });
        // Takes off the queue the matching intent that the wait left at the head.
        return shadowOf(activity).getNextStartedActivity();
    }
}
