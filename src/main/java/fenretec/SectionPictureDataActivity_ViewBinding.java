/*
 * Looks up the progress bar, placeholder image and list in the inflated layout and stores them in
 * SectionPictureDataActivity's fields. A missing id or a wrong widget type throws during binding.
 */
package fenretec;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milavia.app.howdymodiphotoframes.R;

public class SectionPictureDataActivity_ViewBinding implements Unbinder {
    public SectionPictureDataActivity_ViewBinding(SectionPictureDataActivity target, View source) {
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    }

    /**
     * unbind clears nothing, so the fields keep their views.
     */
    @Override
    public void unbind() {}
}
