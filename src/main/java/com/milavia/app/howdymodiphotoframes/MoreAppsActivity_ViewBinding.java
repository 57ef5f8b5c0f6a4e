/*
 * Assigns the progress bar from the layout to MoreAppsActivity, throwing if the id is missing;
 * unbind leaves the field set.
 */
package com.milavia.app.howdymodiphotoframes;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MoreAppsActivity_ViewBinding implements Unbinder {
    public MoreAppsActivity_ViewBinding(MoreAppsActivity target, View source) {
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    }

    @Override
    public void unbind() {
    }
}
