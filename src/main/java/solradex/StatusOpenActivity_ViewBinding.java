/*
 * Copies five views of a StatusOpenActivity layout into the activity's package-private fields.
 * Each view is looked up by id under the given root view and cast to the field's type.
 * Utils.findRequiredViewAsType throws when an id is missing or has the wrong type, naming the
 * field in its message.
 */
package solradex;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milavia.app.howdymodiphotoframes.R;

public class StatusOpenActivity_ViewBinding implements Unbinder {
    public StatusOpenActivity_ViewBinding(StatusOpenActivity target, View sources) {
        target.progress = Utils.findRequiredViewAsType(sources, R.id.progress, "field 'progress'", ProgressBar.class);

        target.mainFrm = Utils.findRequiredViewAsType(sources, R.id.mainFrm, "field 'mainFrm'", RelativeLayout.class);
        target.txtMsg = Utils.findRequiredViewAsType(sources, R.id.txtMsg, "field 'txtMsg'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(sources, R.id.imageView, "field 'imageView'", ImageView.class);
        target.noFrameAvailable = Utils.findRequiredViewAsType(sources, R.id.noFrameAvailable, "field 'noFrameAvailable'",
                ConstraintLayout.class);
    }

    /**
     * Clears nothing, so the activity keeps its view references after unbinding.
     */
    @Override
    public void unbind() {
    }
}
