/*
 * Creates MainActivity with no extras and checks that the frame image and the movable StickerView2
 * both have drawables. It also checks that the movable view sits directly in rel_user, then takes
 * a screenshot after a short settle.
 */
package com.milavia.app.howdymodiphotoframes;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {

    /** It starts and shows the frame bitmap, in the movable image inside rel_user. */
    @Test
    public void showsFrame() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StickerView2 frame = activity.findViewById(R.id.touchimg);
        assertNotNull(frame.getDrawable());
        assertNotNull(((ImageView) activity.findViewById(R.id.frameimageview)).getDrawable());
        // assertSame compares identity, so the movable image must be a direct child of rel_user,
        // not nested deeper.
        assertSame(activity.findViewById(R.id.rel_user), frame.getParent());
        Screens.settle(100);
        Screens.screenshot(activity, "MainActivity");
    }
}
