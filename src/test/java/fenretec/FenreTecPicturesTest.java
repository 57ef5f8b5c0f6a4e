/*
 * Robolectric tests drive FenreTecActivity's stickers, cut-outs, backgrounds, shape and fancy-text
 * panels using the click, confirmColour, draw and start helpers of FenreTecActivityTest. Each test
 * presses a control, answers the gallery pick or screen that the control started, and then checks
 * the bitmap that ends up on the sticker view or the background. The png helper writes one-colour
 * pictures that stand as picked or downloaded files. The answer helper checks the started intent
 * and feeds back a RESULT_OK result. FilePathUtil.result is a static that carries text art from
 * PhotoTextActivity. The fancy-style tests start the stub server before opening the activity.
 */
package fenretec;

import static fenretec.FenreTecActivityTest.click;
import static fenretec.FenreTecActivityTest.confirmColour;
import static fenretec.FenreTecActivityTest.draw;
import static fenretec.FenreTecActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.milavia.app.howdymodiphotoframes.R;
import fenretec.model.ShapeItem;
import fenretec.util.FilePathUtil;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import quavalin.DrawableSticker;
import talvelin.view.HorizontalListView;
import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FenreTecPicturesTest {

    /** A PNG of one colour in the app's cache folder. */
    static File png(int width, int height, int color) throws Exception {
        // ARGB_8888 keeps an alpha channel and full colour, so pixels read back from a decoded
        // file can be compared exactly with Color constants.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The nanoTime suffix gives each call its own file, so several pictures made in one test
        // do not overwrite one another.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture_" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, and Android ignores the quality argument for it, so a picture made
            // with eraseColor(Color.RED) decodes back to exactly red.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Clicks the control and answers what it started: the gallery (null) or a screen, checked with its pictureDataFlag. */
    static void answer(FenreTecActivity activity, int id, Class<?> screen, int flag, Intent result) {
        click(activity, id);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // A null screen means the gallery, which is matched by the ACTION_PICK action of the
        // started intent; any other screen is matched by the class name of its component.
        assertEquals(screen == null ? Intent.ACTION_PICK : screen.getName(),
                screen == null ? started.getAction() : started.getComponent().getClassName());
        // The expected flag also serves as the default, so an intent with no pictureDataFlag extra
        // passes; the gallery call passes 0 and carries no extra. Only a flag that is present and
        // different fails.
        assertEquals(flag, started.getIntExtra("pictureDataFlag", flag));
        // The result is delivered against the very intent that was started, so the activity's
        // result handling sees the request it made.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
    }

    static Bitmap picture(FenreTecActivity activity) {
        // The cast assumes that the latest added sticker is a DrawableSticker; any other kind
        // throws ClassCastException and fails the test.
        return ((DrawableSticker) activity.stickerView.getCurrentSticker()).getBitmap();
    }

    /** Job: the stickers panel adds a bundled sticker, a gallery picture, a store sticker and text art. */
    @Test
    public void stickersPanelAddsStickers() throws Exception {
        FenreTecActivity activity = start(null);
        click(activity, R.id.lnrStickers);
        HorizontalListView grid = activity.grid_Sticker;
        // This clicks the second bundled sticker. The 128-pixel width checked next is that
        // sticker's width, which differs from 90 and 70, so each later check shows that the newest
        // sticker became current.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(128, picture(activity).getWidth());
        answer(activity, R.id.imgChooseFromGallery, null, 0, new Intent().setData(Uri.fromFile(png(90, 60, Color.RED))));
        assertEquals(90, picture(activity).getWidth());
        answer(activity, R.id.imgOpenStickerSotre, SectionPictureDataActivity.class, 3,
                new Intent().putExtra("sticker_path", png(70, 60, Color.BLUE).getPath()));
        assertEquals(70, picture(activity).getWidth());
        // The bitmap is set before PhotoTextActivity's result arrives with no data. assertSame
        // then proves the activity placed that same instance on the sticker view.
        FilePathUtil.result = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
        answer(activity, R.id.lnrAddOwnSticker, PhotoTextActivity.class, 0, null);
        assertSame(FilePathUtil.result, picture(activity));
        Screens.screenshot(activity, "FenreTecActivity_stickers");
        // the DP pictures of the picture store
        click(activity, R.id.lnrDownload);
        Intent dp = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnlinePictureDataActivity.class.getName(), dp.getComponent().getClassName());
        // The download control opens the store with flag 1. The sticker store uses 3 and the
        // backgrounds store uses 2.
        assertEquals(1, dp.getIntExtra("pictureDataFlag", 0));
    }

    /** Job: the cut-outs panel says there are none, then lists the saved cut-out, and a tap adds it. */
    @Test
    public void cutoutsPanelListsAndAdds() throws Exception {
        FenreTecActivity activity = start(null);
        click(activity, R.id.lnrCutoutImage);
        // No cut-out has been saved yet, so the panel shows its empty message.
        assertEquals(View.VISIBLE, activity.txtNoPNG.getVisibility());
        // Cut-outs are read from this folder, which is named after the app_name string under
        // external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name) + "/back_images");
        folder.mkdirs();
        png(80, 80, Color.GREEN).renameTo(new File(folder, "Photo_1.png"));
        // The control is pressed twice more after the file exists, so the list seen next is built
        // from the folder's current contents.
        click(activity, R.id.lnrCutoutImage);
        click(activity, R.id.lnrCutoutImage);
        LinearLayout list = activity.findViewById(R.id.llPngList);
        assertEquals(View.GONE, activity.txtNoPNG.getVisibility());
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).performClick();
        // The point (40, 40) is the centre of the 80×80 green picture, so green here shows that
        // the cut-out itself was added.
        assertEquals(Color.GREEN, picture(activity).getPixel(40, 40));
    }

    /** Job: the backgrounds panel sets a colour, a gallery picture and a store picture. */
    @Test
    public void backgroundsPanelSetsColourAndPictures() throws Exception {
        FenreTecActivity activity = start(null);
        click(activity, R.id.lnrSetBG);
        assertEquals(View.VISIBLE, activity.ll_grid_backgrounds.getVisibility());
        confirmColour(activity, R.id.imgBgBackgroundColor);
        // The background colour must be red, which is the colour chosen through confirmColour.
        assertEquals(Color.RED, ((ColorDrawable) activity.imgColor.getBackground()).getColor());
        answer(activity, R.id.imgBgChooseFromGallery, null, 0, new Intent().setData(Uri.fromFile(png(64, 48, Color.BLUE))));
        assertEquals(64, ((BitmapDrawable) activity.imgBackground.getDrawable()).getBitmap().getWidth());
        answer(activity, R.id.imgBgOpenStickerSotre, OnlinePictureDataActivity.class, 2,
                new Intent().putExtra("sticker_path", png(32, 48, Color.GREEN).getPath()));
        // Pixel (0, 0) being green proves that the store picture replaced the blue gallery picture
        // set just before.
        assertEquals(Color.GREEN, ((BitmapDrawable) activity.imgBackground.getDrawable()).getBitmap().getPixel(0, 0));
    }

    /** Job: the picture row masks the selected picture with a shape, then tints it. */
    @Test
    public void shapeMaskAndColourFilter() throws Exception {
        FenreTecActivity activity = start(null);
        answer(activity, R.id.imgOpenStickerSotre, SectionPictureDataActivity.class, 3,
                new Intent().putExtra("sticker_path", png(100, 100, Color.BLUE).getPath()));
        click(activity, R.id.lnrShapeMask);
        HorizontalListView shapes = activity.hlvShape;
        int circle = 0;
        // The loop stops at the first shape whose asset path contains "circle". If no shape has
        // one, getItem runs past the end, throws, and fails the test.
        while (!((ShapeItem) shapes.getAdapter().getItem(circle)).getAssetPath().contains("circle")) {
            circle++;
        }
        shapes.performItemClick(shapes.getChildAt(circle), circle, circle);
        Bitmap masked = ((BitmapDrawable) ((DrawableSticker) activity.stickerView.getCurrentSticker()).getDrawable()).getBitmap();
        // Pixel (2, 2) lies near the corner, outside the circle, so masking must make it fully
        // transparent. The centre (50, 50) keeps the picture's blue.
        assertEquals(0, Color.alpha(masked.getPixel(2, 2)));
        assertEquals(Color.BLUE, masked.getPixel(50, 50));
        Bitmap before = draw(activity);
        confirmColour(activity, R.id.lnrColorFilter);
        // Tinting must change the rendered activity, so the drawing taken before the tint must
        // differ from the one taken after.
        assertFalse(before.sameAs(draw(activity)));
    }

    /** Job: a fancy style from the server is downloaded by DownloadFancyStyleText, then applied to the text. */
    @Test
    public void fancyStyleIsDownloadedThenApplied() throws Exception {
        stubserver.StubServer.start();
        FenreTecActivity activity = start("Fancy me");
        click(activity, R.id.lntFancyText);
        RecyclerView styles = activity.rvFancyStyle;
        // The stub server offers two styles, and the list has both once it has loaded.
        Screens.await(() -> styles.getChildCount() == 2);
        styles.getChildAt(0).performClick();
        // The download is unzipped under the files folder, and the style's font is expected at
        // Slanted/Slanted.ttf.
        File font = new File(activity.getFilesDir(), "Slanted/Slanted.ttf");
        Screens.await(() -> font.getPath().equals(FenreTecActivityTest.text(activity).getTypefacePath()));
        // The fancy_style sheet closes once the downloaded style has been applied.
        Screens.await(() -> activity.getSupportFragmentManager().findFragmentByTag("fancy_style") == null);
        Screens.screenshot(activity, "FenreTecActivity_fancy");
        // once unzipped, a style applies at once
        FenreTecActivityTest.text(activity).setTypefacePath(null);
        styles.getChildAt(0).performClick();
        // No await is needed here: once the font is on disk, a tap applies it at once and opens no
        // fancy_style sheet.
        assertEquals(font.getPath(), FenreTecActivityTest.text(activity).getTypefacePath());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fancy_style"));
    }

    /** A fancy style's download sheet closed before the download comes back stops it, and nothing fails. */
    @Test
    public void fancyStyleSheetClosedEarly() {
        stubserver.StubServer.start();
        // Running tasks through Runnable::run executes them on the calling thread instead of a
        // pool, so their work and any exception happen inside the test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);   // a failing download task fails the test
        FenreTecActivity activity = start("Fancy me");
        click(activity, R.id.lntFancyText);
        RecyclerView styles = activity.rvFancyStyle;
        Screens.await(() -> styles.getChildCount() == 2);
        styles.getChildAt(0).performClick();
        // Pending transactions are run so that the sheet added by the tap can be found by its tag
        // before it is dismissed.
        activity.getSupportFragmentManager().executePendingTransactions();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fancy_style")).dismiss();
        activity.getSupportFragmentManager().executePendingTransactions();
        // The wait gives a late server reply time to arrive after the dismissal.
        Screens.settle(1000);
        // No Slanted folder exists, which shows that the stopped download unzipped nothing.
        assertFalse(new File(activity.getFilesDir(), "Slanted").exists());
    }
}
