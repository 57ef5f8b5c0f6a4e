/*
 * Binds the two StatusDetail views that its code never looks up itself, banner_container and
 * txtLike, finding each by id in the source view and failing if it is missing or has the wrong
 * type.
 */
package solradex;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milavia.app.howdymodiphotoframes.R;

public class StatusDetail_ViewBinding implements Unbinder {
    public StatusDetail_ViewBinding(StatusDetail target, View source) {
        target.banner_container = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'banner_container'", LinearLayout.class);
        target.txtLike = Utils.findRequiredViewAsType(source, R.id.txtLike, "field 'txtLike'", TextView.class);
    }

    public void unbind() {
    }
}
