/*
 * Binds three views found in the source view to fields of ActivityFrameSticker, casting each to
 * its declared type. Each lookup goes through the ButterKnife required-view helper, which throws
 * if the id is missing.
 */
package talvelin;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;
import com.milavia.app.howdymodiphotoframes.R;

public class ActivityFrameSticker_ViewBinding implements Unbinder {
    public ActivityFrameSticker_ViewBinding(ActivityFrameSticker target, View source) {
        target.frm_mask_animated = (MaskableFrameLayout) Utils.findRequiredViewAsType(source, R.id.frm_mask_animated, "field 'frm_mask_animated'", MaskableFrameLayout.class);
        target.frame1 = (ImageView) Utils.findRequiredViewAsType(source, R.id.frame1, "field 'frame1'", ImageView.class);
        target.imageview_id = (ImageView) Utils.findRequiredViewAsType(source, R.id.imageview_id, "field 'imageview_id'", ImageView.class);
    }

    /**
     * Nothing is cleared, so the bound fields keep their view references after unbind.
     */
    @Override
    public void unbind() {}
}
