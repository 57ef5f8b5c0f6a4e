/*
 * Fills six view fields of OnlinePictureDataActivity by id from the inflated layout, in the form
 * ButterKnife looks up by class name when ButterKnife.bind is called on that activity. Each lookup
 * throws IllegalStateException if the id is absent or the view has another type, naming the field
 * through the quoted description.
 */
package fenretec;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milavia.app.howdymodiphotoframes.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class OnlinePictureDataActivity_ViewBinding implements Unbinder {
    public OnlinePictureDataActivity_ViewBinding(OnlinePictureDataActivity onlinePictureDataActivity, View view) {
        onlinePictureDataActivity.catViewPager = Utils.findRequiredViewAsType(view, R.id.catViewPager, "field 'catViewPager'", ViewPager.class);
        onlinePictureDataActivity.tabLayout = Utils.findRequiredViewAsType(view, R.id.tabLayout, "field 'tabLayout'", SmartTabLayout.class);
        onlinePictureDataActivity.progress = Utils.findRequiredViewAsType(view, R.id.progress, "field 'progress'", ProgressBar.class);
        onlinePictureDataActivity.noFrameAvailable = Utils.findRequiredViewAsType(view, R.id.noFrameAvailable, "field 'noFrameAvailable'", ConstraintLayout.class);
        onlinePictureDataActivity.txtMsg = Utils.findRequiredViewAsType(view, R.id.txtMsg, "field 'txtMsg'", TextView.class);
        onlinePictureDataActivity.imageView = Utils.findRequiredViewAsType(view, R.id.imageView, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {}
}
