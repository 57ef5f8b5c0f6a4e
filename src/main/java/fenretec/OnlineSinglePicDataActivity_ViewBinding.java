/*
 * Fills the five view fields OnlineSinglePicDataActivity uses by looking each up by id in the
 * inflated layout, in the form ButterKnife finds by class name when bind is called on that
 * activity. A missing id or a view of another type throws IllegalStateException naming the field.
 */
package fenretec;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milavia.app.howdymodiphotoframes.R;

public class OnlineSinglePicDataActivity_ViewBinding implements Unbinder {
    public OnlineSinglePicDataActivity_ViewBinding(OnlineSinglePicDataActivity onlineSinglePicDataActivity, View view) {
        onlineSinglePicDataActivity.recycler_view = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
        onlineSinglePicDataActivity.progress = Utils.findRequiredViewAsType(view, R.id.progress, "field 'progress'", ProgressBar.class);
        onlineSinglePicDataActivity.txtMsg = Utils.findRequiredViewAsType(view, R.id.txtMsg, "field 'txtMsg'", TextView.class);
        onlineSinglePicDataActivity.imageView = Utils.findRequiredViewAsType(view, R.id.imageView, "field 'imageView'", ImageView.class);
        onlineSinglePicDataActivity.noFrameAvailable = Utils.findRequiredViewAsType(view, R.id.noFrameAvailable, "field 'noFrameAvailable'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {}
}
