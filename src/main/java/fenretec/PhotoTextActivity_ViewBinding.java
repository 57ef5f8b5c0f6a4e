/*
 * Fills the activity's banner_container field with the LinearLayout of id banner_container found
 * under the given view, failing if it is missing; unbind clears nothing.
 */
package fenretec;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milavia.app.howdymodiphotoframes.R;

public class PhotoTextActivity_ViewBinding implements Unbinder {
    public PhotoTextActivity_ViewBinding(PhotoTextActivity target, View view) {
        target.banner_container = Utils.findRequiredViewAsType(view, R.id.banner_container, "field 'banner_container'", LinearLayout.class);
    }

    @Override
    public void unbind() {}
}
