/*
 * Builds the sticker screen in one pass of onCreate: full-screen window, layout, mask, then the
 * two images. The photo comes from a static field of OnlineFrameListActivity, so that screen must
 * set it before this one opens. The frame is decoded from the file path passed in the intent.
 */
package talvelin;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;
import com.milavia.app.howdymodiphotoframes.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * A frame sticker: the user's photo (OnlineFrameListActivity.selectedBitmap) cut to an oval by the
 * mask layout, with the frame ("imagepath", a PNG with a transparent window) over it.
 */
public class ActivityFrameSticker extends AppCompatActivity {

    MaskableFrameLayout frm_mask_animated;
    ImageView frame1;
    ImageView imageview_id;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font handling to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_frame_sticker);
        ButterKnife.bind(this);
        frm_mask_animated.setMask(R.drawable.frame_sticker_mask);
        imageview_id.setImageBitmap(OnlineFrameListActivity.selectedBitmap);
        // decodeFile returns null when the path is missing or cannot be decoded, which leaves
        // frame1 empty.
        frame1.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("imagepath")));
    }
}
