/*
 * Fills the six view fields of DownloadFancyStyleText from its inflated layout; ButterKnife.bind
 * in onCreateView finds this class by the target's name plus _ViewBinding and runs this
 * constructor.
 */
package fenretec.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milavia.app.howdymodiphotoframes.R;

public class DownloadFancyStyleText_ViewBinding implements Unbinder {
    /**
     * Each lookup throws IllegalStateException naming the field if the id is missing or the view
     * has another type, so the layout and the fields must stay in step.
     */
    public DownloadFancyStyleText_ViewBinding(DownloadFancyStyleText target, View view) {
        target.cardDownload = Utils.findRequiredViewAsType(view, R.id.cardDownload, "field 'cardDownload'", CardView.class);
        target.layoutProgress = Utils.findRequiredViewAsType(view, R.id.layoutProgress, "field 'layoutProgress'", RelativeLayout.class);
        target.scene = Utils.findRequiredViewAsType(view, R.id.scene, "field 'scene'", ImageView.class);
        target.txtSize = Utils.findRequiredViewAsType(view, R.id.txtSize, "field 'txtSize'", TextView.class);
        target.splash_screen_progress_bar = Utils.findRequiredViewAsType(view, R.id.splash_screen_progress_bar, "field 'splash_screen_progress_bar'", ProgressBar.class);
        target.txtTotalSize = Utils.findRequiredViewAsType(view, R.id.txtTotalSize, "field 'txtTotalSize'", TextView.class);
    }

    /**
     * Does nothing, so the fields keep their views after the dialog's view is destroyed.
     */
    @Override
    public void unbind() {}
}
