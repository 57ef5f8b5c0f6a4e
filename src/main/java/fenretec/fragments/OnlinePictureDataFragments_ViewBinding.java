/*
 * Fills the five view fields of OnlinePictureDataFragments from the inflated layout;
 * ButterKnife.bind in onCreateView finds this class by name and runs this constructor before the
 * grid is set up.
 */
package fenretec.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milavia.app.howdymodiphotoframes.R;

public class OnlinePictureDataFragments_ViewBinding implements Unbinder {
    /**
     * Each lookup throws IllegalStateException if the id is missing or the view has another type,
     * so recycler_view and the panel views are set once this returns.
     */
    public OnlinePictureDataFragments_ViewBinding(OnlinePictureDataFragments fragments, View view) {
        fragments.recycler_view = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
        fragments.progress = Utils.findRequiredViewAsType(view, R.id.progress, "field 'progress'", ProgressBar.class);
        fragments.txtMsg = Utils.findRequiredViewAsType(view, R.id.txtMsg, "field 'txtMsg'", TextView.class);
        fragments.imageView = Utils.findRequiredViewAsType(view, R.id.imageView, "field 'imageView'", ImageView.class);
        fragments.noFrameAvailable = Utils.findRequiredViewAsType(view, R.id.noFrameAvailable, "field 'noFrameAvailable'", ConstraintLayout.class);
    }

    /**
     * Empty, so nothing is cleared when the view goes away.
     */
    @Override
    public void unbind() {}
}
