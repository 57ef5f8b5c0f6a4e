/*
 * Robolectric tests open OnlineSinglePicDataActivity for one sticker category of the stub server,
 * named by its CATEGORY_ID and CATEGORY_NAME extras. One test picks from the grid and checks the
 * returned file; the other asks for a category that the server answers with 404.
 */
package fenretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.milavia.app.howdymodiphotoframes.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OnlineSinglePicDataActivityTest {

    private static OnlineSinglePicDataActivity open(int id, String name) {
        stubserver.StubServer.start();
        // The intent has no component; Robolectric's buildActivity supplies the class named in the
        // call.
        Intent intent = new Intent().putExtra("CATEGORY_ID", id).putExtra("CATEGORY_NAME", name).putExtra("pictureDataFlag", 3);
        return Robolectric.buildActivity(OnlineSinglePicDataActivity.class, intent).setup().get();
    }

    /** The grid shows the category's pictures; a tap downloads one and returns its path. */
    @Test
    public void gridPickReturnsPath() throws Exception {
        OnlineSinglePicDataActivity activity = open(31, "Hearts");
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // Category 31 has three pictures on the stub server, so the grid shows three items once
        // loaded.
        Screens.await(() -> grid.getChildCount() == 3);
        Screens.settle(1000);
        Screens.screenshot(activity, "OnlineSinglePicDataActivity");

        // The third item is tapped, and its file, hearts_red_circle.png, is expected in the
        // result.
        grid.getChildAt(2).performClick();
        Screens.await(() -> shadowOf(activity).getResultIntent() != null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("sticker_path");
        // The path must name an existing file, which shows the picture was downloaded before it
        // was returned.
        assertTrue(path, new File(path).isFile() && path.endsWith("hearts_red_circle.png"));
        assertTrue(activity.isFinishing());
    }

    /** An unknown category: the server answers 404 and the screen says so. */
    @Test
    public void serverErrorShowsMessage() {
        OnlineSinglePicDataActivity activity = open(99, "Nothing");
        Screens.await(() -> activity.findViewById(R.id.noFrameAvailable).getVisibility() == View.VISIBLE);
        assertTrue(Screens.texts(activity).contains("Error Occured !"));
        // After the error, the progress view is hidden and only the message stays.
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
    }
}
