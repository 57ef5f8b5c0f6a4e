/*
 * Assigns five of AllCategories' view fields by resource id when ButterKnife binds the activity.
 * Utils.findRequiredViewAsType fails with an exception naming the field if a view is absent or of
 * another type. recyclerView is not set here; the activity finds it itself.
 */
package solradex;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milavia.app.howdymodiphotoframes.R;

public class AllCategories_ViewBinding implements Unbinder {

    public AllCategories_ViewBinding(AllCategories allCategories, View view) {
        allCategories.progress = Utils.findRequiredViewAsType(view, R.id.progress, "field 'progress'", ProgressBar.class);
        allCategories.noFrameAvailable = Utils.findRequiredViewAsType(view, R.id.noFrameAvailable, "field 'noFrameAvailable'", ConstraintLayout.class);
        allCategories.banner_container = Utils.findRequiredViewAsType(view, R.id.banner_container, "field 'banner_container'", LinearLayout.class);
        allCategories.txtMsg = Utils.findRequiredViewAsType(view, R.id.txtMsg, "field 'txtMsg'", TextView.class);
        allCategories.imageView = Utils.findRequiredViewAsType(view, R.id.imageView, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
