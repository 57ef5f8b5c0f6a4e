/*
 * Binds three views found in the source view to fields of DualPhotoFramesActivity, including a
 * HorizontalListView, casting each to its declared type. Each lookup throws through the
 * ButterKnife required-view helper if its id is absent.
 */
package talvelin;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milavia.app.howdymodiphotoframes.R;

import talvelin.view.HorizontalListView;

public class DualPhotoFramesActivity_ViewBinding implements Unbinder {
    public DualPhotoFramesActivity_ViewBinding(DualPhotoFramesActivity target, View source) {
        target.ll_shape_list = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.ll_shape_list, "field 'll_shape_list'", LinearLayout.class);
        target.hlvShape = (HorizontalListView) Utils.findRequiredViewAsType(source, R.id.hlvShape, "field 'hlvShape'", HorizontalListView.class);
        target.demoLnr = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.demoLnr, "field 'demoLnr'", LinearLayout.class);
    }

    /**
     * Nothing is cleared, so the bound fields keep their views after unbind.
     */
    @Override
    public void unbind() {}
}
