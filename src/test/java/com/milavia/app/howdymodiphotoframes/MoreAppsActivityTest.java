/*
 * Checks the app list screen. open builds MoreAppsActivity and waits until the grid has the given
 * number of rows, and name reads a row's app name. The test first gets four apps from StubServer
 * and opens the store for the first. It then writes more_apps.json into the cache to show that a
 * fresh cache is read instead of the server. Finally it sets the more_apps expiry to 0 through
 * AppSetup, so the next open asks the server again.
 */
package com.milavia.app.howdymodiphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.milavia.app.howdymodiphotoframes.util.AppSetup;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MoreAppsActivityTest {

    static RecyclerView open(int apps) {
        MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // Both the adapter and the exact row count are awaited, because the rows arrive after a
        // load that ends later.
        Screens.await(() -> grid.getAdapter() != null && grid.getChildCount() == apps);
        return grid;
    }

    static String name(RecyclerView grid, int i) {
        return ((TextView) grid.getChildAt(i).findViewById(R.id.txtAppName)).getText().toString();
    }

    /** Job 3: the server's apps with their icons; a tap opens the store; the list is cached for a day. */
    @Test
    public void listsServerAppsCachedForADayAndOpensTheStore() throws Exception {
        stubserver.StubServer.start();
        RecyclerView grid = open(4);
        MoreAppsActivity activity = (MoreAppsActivity) grid.getContext();
        Screens.await(() -> ((ImageView) grid.getChildAt(0).findViewById(R.id.imgAppIcon)).getDrawable() != null);
        Screens.screenshot(activity, "MoreAppsActivity");
        assertTrue(Screens.texts(activity).contains("Birthday Frames\n"));
        grid.getChildAt(0).performClick();
        // The package comes from the activity's own apps list, so the test needs no fixed package
        // name.
        String pkg = activity.apps.get(0).getPackageName();
        assertEquals(Uri.parse("market://details?id=" + pkg), shadowOf(activity).getNextStartedActivity().getData());

        // within the day the cached list is shown, not the server's
        File cache = new File(activity.getCacheDir(), "more_apps.json");
        // The cache is overwritten with a JSON array holding one object with app_name and
        // package_name keys.
        Files.write(cache.toPath(), "[{\"app_name\":\"Cached App\",\"package_name\":\"com.example.cached\"}]"
                .getBytes(StandardCharsets.UTF_8));
        // Only the cached row shows while the cache is within its expiry.
        assertEquals("Cached App", name(open(1), 0));
        // after it the server is asked again
        new AppSetup(activity).setExpiry("more_apps", 0);
        // With the expiry at 0 the cache counts as expired, so open waits again for the server's
        // four rows.
        open(4);
    }
}
