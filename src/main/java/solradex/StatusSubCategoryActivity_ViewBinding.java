/*
 * Copies the five views of a StatusSubCategoryActivity layout into its package-private fields:
 * progress, the empty-state container, the banner container, the message text and the image. Each
 * view is looked up by id under the given root view and cast to its field's type.
 * Utils.findRequiredViewAsType throws when an id is missing or mistyped, naming the field. unbind
 * leaves the references in place.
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

public class StatusSubCategoryActivity_ViewBinding implements Unbinder {
    public StatusSubCategoryActivity_ViewBinding(StatusSubCategoryActivity target, View source) {
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.noFrameAvailable = Utils.findRequiredViewAsType(source, R.id.noFrameAvailable, "field 'noFrameAvailable'",
                ConstraintLayout.class);
        // banner_container must be set here before onCreate hands it to NativeBannerAdLoader.
        target.banner_container = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'banner_container'", LinearLayout.class);
        target.txtMsg = Utils.findRequiredViewAsType(source, R.id.txtMsg, "field 'txtMsg'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
