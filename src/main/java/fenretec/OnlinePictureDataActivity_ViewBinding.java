package fenretec;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.b.c_2;

import com.milavia.app.howdymodiphotoframes.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * Fills six view fields of the activity from the inflated layout by id. Each label string names
 * the field it fills. drawerLayout and navMenu are not included, so the activity looks them up
 * itself.
 */
public class OnlinePictureDataActivity_ViewBinding implements Unbinder {
    public OnlinePictureDataActivity_ViewBinding(OnlinePictureDataActivity onlinePictureDataActivity, View view) {
        onlinePictureDataActivity.catViewPager = c_2.b(view, R.id.catViewPager, "field 'catViewPager'", ViewPager.class);
        onlinePictureDataActivity.tabLayout = c_2.b(view, R.id.tabLayout, "field 'tabLayout'", SmartTabLayout.class);
        onlinePictureDataActivity.progress = c_2.b(view, R.id.progress, "field 'progress'", ProgressBar.class);
        onlinePictureDataActivity.noFrameAvailable = c_2.b(view, R.id.noFrameAvailable, "field 'noFrameAvailable'", ConstraintLayout.class);
        onlinePictureDataActivity.txtMsg = c_2.b(view, R.id.txtMsg, "field 'txtMsg'", TextView.class);
        onlinePictureDataActivity.imageView = c_2.b(view, R.id.imageView, "field 'imageView'", ImageView.class);
    }
}
