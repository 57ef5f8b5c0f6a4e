/*
 * Assigns FavouriteStatus.FragmentContainer by resource id during ButterKnife binding; a missing
 * view or wrong type makes the lookup throw.
 */
package solradex;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milavia.app.howdymodiphotoframes.R;

public class FavouriteStatus_ViewBinding implements Unbinder {
    public FavouriteStatus_ViewBinding(FavouriteStatus favouriteStatus, View view) {
        favouriteStatus.FragmentContainer = Utils.findRequiredViewAsType(view, R.id.FragmentContainer, "field 'FragmentContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
    }

}
