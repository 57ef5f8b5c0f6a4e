/*
 * Gives the fragment's view fields their views from the inflated layout, looked up by id and
 * checked for type. ButterKnife's findRequiredViewAsType throws when a view is absent or of
 * another type, so a layout that lacks any of the seven ids fails as soon as it is bound.
 */
package fenretec.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milavia.app.howdymodiphotoframes.R;

public class OnlinePictureDataOffline_ViewBinding implements Unbinder {
    /**
     * Each field must be package-visible in the fragment, since it is assigned directly here.
     */
    public OnlinePictureDataOffline_ViewBinding(OnlinePictureDataOffline target, View source) {
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.txtMsg = Utils.findRequiredViewAsType(source, R.id.txtMsg, "field 'txtMsg'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.noFrameAvailable = Utils.findRequiredViewAsType(source, R.id.noFrameAvailable, "field 'noFrameAvailable'", ConstraintLayout.class);
        target.btnStartDownload = Utils.findRequiredViewAsType(source, R.id.btnStartDownload, "field 'btnStartDownload'", Button.class);
        target.txtLoadingMsg = Utils.findRequiredViewAsType(source, R.id.txtLoadingMsg, "field 'txtLoadingMsg'", TextView.class);
    }

    /**
     * Leaves the fields set after unbinding, so they keep pointing at the old views.
     */
    @Override
    public void unbind() {}
}
