/*
 * Robolectric tests of the sticker sections screen. SectionPictureDataActivity shows one row per
 * category from the stub server, and each row holds a horizontal strip of that category's
 * pictures. Picking from a strip downloads the picture and finishes with sticker_path. "More"
 * opens OnlineSinglePicDataActivity for a result, and that result is passed on unchanged. The
 * second test drives CategoryAdapter directly, with one category cached through FileCache and
 * AppSetup, to check that a late server reply does not overwrite a row that was since rebound.
 */
package fenretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milavia.app.howdymodiphotoframes.R;
import com.milavia.app.howdymodiphotoframes.util.AppSetup;

import common.helper.storage.FileCache;

import fenretec.adapter.CategoryAdapter;
import fenretec.model.Category;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SectionPictureDataActivityTest {

    /** Stickers (flag 3): one row per category with its strip; a strip pick and a "More" pick both come back as sticker_path. */
    @Test
    public void rowsPickAndMore() throws Exception {
        stubserver.StubServer.start();
        // The intent names the activity by package and class name. The same intent is reused later
        // for a second instance and as the request intent when relaying a result.
        Intent start = new Intent().setClassName("com.milavia.app.howdymodiphotoframes", "fenretec.SectionPictureDataActivity")
                .putExtra("pictureDataFlag", 3);
        SectionPictureDataActivity activity = Robolectric.buildActivity(SectionPictureDataActivity.class, start).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        // Rows and strips load separately, so the wait covers both rows and both strips having
        // children. strip returns an empty RecyclerView while a row is missing.
        Screens.await(() -> rows.getChildCount() == 2 && strip(rows, 0).getChildCount() > 0 && strip(rows, 1).getChildCount() > 0);
        // Each row's text is its category name followed by "More".
        assertTrue(Screens.texts(activity).contains("Hearts\nMore\n"));
        assertTrue(Screens.texts(activity).contains("Stars\nMore\n"));
        Screens.settle(1000);
        Screens.screenshot(activity, "SectionPictureDataActivity");

        // "More" of the first row opens that category's grid for a result
        rows.getChildAt(0).findViewById(R.id.btnMore).performClick();
        ShadowActivity.IntentForResult more = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OnlineSinglePicDataActivity.class.getName(), more.intent.getComponent().getClassName());
        // The grid is started with request code 2000, which the relay below answers.
        assertEquals(2000, more.requestCode);
        assertEquals(31, more.intent.getIntExtra("CATEGORY_ID", 0));
        assertEquals("Hearts", more.intent.getStringExtra("CATEGORY_NAME"));
        assertEquals(3, more.intent.getIntExtra("pictureDataFlag", 0));

        // a picture of the strip is downloaded and returned
        strip(rows, 1).getChildAt(0).performClick();
        Screens.await(() -> shadowOf(activity).getResultIntent() != null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("sticker_path");
        assertTrue(path, new File(path).isFile() && path.endsWith("stars_blue_star.png"));

        // the grid's pick is relayed unchanged
        SectionPictureDataActivity relay = Robolectric.buildActivity(SectionPictureDataActivity.class, start).setup().get();
        // The result is delivered against the "More" intent, so the new instance handles it as the
        // answer to that request.
        shadowOf(relay).receiveResult(more.intent, Activity.RESULT_OK, new Intent().putExtra("sticker_path", path));
        assertEquals(Activity.RESULT_OK, shadowOf(relay).getResultCode());
        assertEquals(path, shadowOf(relay).getResultIntent().getStringExtra("sticker_path"));
        assertTrue(relay.isFinishing());
    }

    /** A reply that comes after its row was bound to another category leaves that category's stickers in the row. */
    @Test
    public void lateReplyKeepsReboundRow() {
        stubserver.StubServer.start();
        // A bare Activity is enough as the context here: the adapter is exercised without the
        // sections screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FileCache cache = new FileCache(activity);
        cache.write(cache.getDirectory() + "/AllPictureData32Stars.json",
                "[{\"folder_name\":\"AllPictureData/32/Stars\",\"file_name\":\"stars_blue_star.png\"}]");
        // With an expiry set, the Stars list is read from the cache, while Hearts has no cache
        // entry and must be fetched from the server.
        new AppSetup(activity).setExpiry("AllPictureData32Stars", 0.5f);
        ArrayList<Category> categories = new Gson().fromJson("[{\"id\":31,\"name\":\"Hearts\"},{\"id\":32,\"name\":\"Stars\"}]",
                new TypeToken<ArrayList<Category>>() {}.getType());
        // The fourth argument, 3, is the flag for stickers. The pick callback does nothing because
        // no picks are made here.
        CategoryAdapter adapter = new CategoryAdapter(activity, categories, null, 3, path -> { });
        // A single view holder is bound twice, the way a recycled row is reused for another
        // category.
        CategoryAdapter.CategoryViewHolder row = adapter.onCreateViewHolder(new RecyclerView(activity), 0);
        adapter.onBindViewHolder(row, 0);   // Hearts is asked from the server
        adapter.onBindViewHolder(row, 1);   // Stars comes from the cache at once
        // The Hearts reply is written to the cache under its key, which marks the point at which
        // it has arrived.
        Screens.await(() -> cache.exists(cache.getDirectory() + "/AllPictureData31Hearts.json"));   // Hearts' reply is in
        // The row still shows Stars' single sticker, not Hearts' three, so the late Hearts reply
        // was not applied to the rebound row.
        assertEquals(1, ((RecyclerView) row.itemView.findViewById(R.id.recycler_view_list)).getAdapter().getItemCount());
    }

    private static RecyclerView strip(RecyclerView rows, int row) {
        View item = rows.getChildAt(row);
        // A missing row gives an empty RecyclerView instead of null, so the polling condition can
        // call getChildCount without failing.
        return item == null ? new RecyclerView(rows.getContext()) : item.findViewById(R.id.recycler_view_list);
    }
}
