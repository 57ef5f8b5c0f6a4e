/*
 * Robolectric tests open OnlinePictureDataActivity with a pictureDataFlag (3 for stickers, 2 for
 * backgrounds, 4 for a section the server lacks) against the stub server started before each test.
 * The activity builds a view pager of category pages. The page and offlinePage helpers find a
 * page's fragment by the "android:switcher:" tag, made of the pager id and the position, under
 * which a FragmentPagerAdapter stores its fragments. pickFirst taps a picture and checks the
 * sticker_path of the finishing activity. Some tests first write a category list to FileCache and
 * set its expiry in AppSetup, so that the cached copy is used instead of the server's.
 */
package fenretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.app.howdymodiphotoframes.R;
import com.milavia.app.howdymodiphotoframes.util.AppSetup;

import common.helper.storage.FileCache;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OnlinePictureDataActivityTest {

    @Before
    public void server() {
        // The activity asks the server for its categories as soon as it is set up, so the stub
        // server must already be running.
        StubServer.start();
    }

    private OnlinePictureDataActivity open(int flag) {
        // The flag chooses the kind of store that opens; each test passes its own value.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlinePictureDataActivity.class);
        intent.putExtra("pictureDataFlag", flag);
        return Robolectric.buildActivity(OnlinePictureDataActivity.class, intent).setup().get();
    }

    /** The picture grid of the pager's page at position, once it shows count pictures. */
    private RecyclerView page(OnlinePictureDataActivity activity, int position, int count) {
        // A one-slot array lets the polling lambda hand back the grid it found.
        RecyclerView[] grid = new RecyclerView[1];
        Screens.await(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.catViewPager + ":" + position);
            // While the pager is still building, the fragment or its view can be missing, so null
            // is stored and polling continues.
            grid[0] = f == null || f.getView() == null ? null : (RecyclerView) f.getView().findViewById(R.id.recycler_view);
            // Both checks must hold: the expected item count, and a bound first view holder, which
            // pickFirst then clicks.
            return grid[0] != null && grid[0].getAdapter() != null && grid[0].getAdapter().getItemCount() == count
                    && grid[0].findViewHolderForAdapterPosition(0) != null;
        });
        return grid[0];
    }

    /** Taps the first picture and checks the returned sticker_path names a file. */
    private void pickFirst(OnlinePictureDataActivity activity, RecyclerView grid) {
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("sticker_path");
        // The path is passed as the assertion message, so a failure shows which path was returned.
        assertTrue(path, new File(path).isFile());
    }

    @Test
    public void stickersAsSortedTabsDrawerSwitchesPageTapReturnsDownloadedPicture() throws Exception {
        OnlinePictureDataActivity activity = open(3);
        // Two drawer entries mean that both stub categories, Hearts and Stars, have loaded.
        Screens.await(() -> activity.catViewPager.getAdapter() != null && activity.navMenu.getChildCount() == 2);
        assertEquals("Hearts", activity.catViewPager.getAdapter().getPageTitle(0));
        assertEquals("Stars", activity.catViewPager.getAdapter().getPageTitle(1));
        // A drawer label is its 1-based number, a bullet and the title, so the second entry reads
        // "2 • Stars".
        assertEquals("2 \u2022 Stars", ((TextView) activity.navMenu.getChildAt(1).findViewById(R.id.tv_android)).getText().toString());
        page(activity, 0, 3);
        Screens.settle(500);
        Screens.screenshot(activity, "OnlinePictureData_stickers");

        activity.navMenu.getChildAt(1).performClick();
        Screens.settle(100);
        // Tapping the second drawer entry must move the pager to position 1.
        assertEquals(1, activity.catViewPager.getCurrentItem());
        pickFirst(activity, page(activity, 1, 3));
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra("sticker_path").endsWith("stars_blue_star.png"));
    }

    @Test
    public void backgroundsPageDownloadsZipAndReturnsUnzippedPicture() throws Exception {
        OnlinePictureDataActivity activity = open(2);
        RecyclerView grid = page(activity, 0, 3);
        // For backgrounds, the category's zip is unzipped under picdata/Nature in the files folder
        // by the time the grid shows its three pictures.
        assertTrue(new File(activity.getFilesDir(), "picdata/Nature/nature_blue_circle.png").isFile());
        Screens.settle(500);
        Screens.screenshot(activity, "OnlinePictureData_backgrounds");
        pickFirst(activity, grid);
    }

    /** An unexpired cached list of a page is shown instead of the server's; a picture the server lacks closes the wait dialog. */
    @Test
    public void freshPageCacheIsUsed() {
        FileCache cache = new FileCache(RuntimeEnvironment.getApplication());
        // The cache key is the folder name without its slashes, which is the same key whose expiry
        // is set below. The single entry names a file that the stub server does not have.
        cache.write(cache.getDirectory() + "/AllPictureData31Hearts.json",
                "[{\"folder_name\":\"AllPictureData/31/Hearts\",\"file_name\":\"hearts_missing.png\"}]");
        // This expiry for the key makes the activity read the cached list instead of asking the
        // server, so the page shows one item.
        new AppSetup(RuntimeEnvironment.getApplication()).setExpiry("AllPictureData31Hearts", 0.5f);
        OnlinePictureDataActivity activity = open(3);
        page(activity, 0, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tap shows a wait dialog. The failed download then closes it, and the activity stays
        // open instead of returning a path.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Screens.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    /** Backgrounds: leaving while a page downloads is safe; a category the server lacks ends in the download button. */
    @Test
    public void backgroundsPageLeftOrMissing() {
        // The controller is built directly so that the activity can be taken through pause, stop
        // and destroy while its page is still loading.
        ActivityController<OnlinePictureDataActivity> left = Robolectric.buildActivity(OnlinePictureDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OnlinePictureDataActivity.class).putExtra("pictureDataFlag", 2)).setup();
        Screens.await(() -> offlinePage(left.get()) != null);
        left.get().finish();
        left.pause().stop().destroy();
        // The wait lets the page's download finish after the activity is gone; the test passes if
        // nothing throws.
        Screens.settle(1500);

        FileCache cache = new FileCache(RuntimeEnvironment.getApplication());
        // The cached category list has one category, id 23, which the stub server has no pictures
        // for.
        cache.write(cache.getDirectory() + "/sticker_category2.json", "[{\"id\":23,\"name\":\"Missing\"}]");
        new AppSetup(RuntimeEnvironment.getApplication()).setExpiry("sticker_category2", 0.5f);
        OnlinePictureDataActivity activity = open(2);
        Screens.await(() -> offlinePage(activity) != null && offlinePage(activity).findViewById(R.id.btnStartDownload).getVisibility() == View.VISIBLE);
        // After the failure, the progress view is hidden and the download button is shown instead.
        assertEquals(View.GONE, offlinePage(activity).findViewById(R.id.progress).getVisibility());
    }

    /** The view of the backgrounds pager's first page, once it exists. */
    private static View offlinePage(OnlinePictureDataActivity activity) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.catViewPager + ":0");
        return f == null ? null : f.getView();
    }

    @Test
    public void unknownSectionShowsServerError() {
        // Flag 4 asks for a section the server lacks, so its error reply must reach the screen.
        OnlinePictureDataActivity activity = open(4);
        Screens.await(() -> activity.noFrameAvailable.getVisibility() == View.VISIBLE);
        assertTrue(Screens.texts(activity).contains("Error Occured !"));
    }
}
