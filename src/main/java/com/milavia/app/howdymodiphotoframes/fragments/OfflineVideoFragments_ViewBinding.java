/*
 * Fills the view fields of OfflineVideoFragments from an inflated layout. ButterKnife finds this
 * class by name when the fragment is bound.
 */
package com.milavia.app.howdymodiphotoframes.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milavia.app.howdymodiphotoframes.R;

public class OfflineVideoFragments_ViewBinding implements Unbinder {
    /**
     * Each lookup is required: a missing id or a view of another type throws
     * IllegalStateException, and the quoted field name appears in the message.
     */
    public OfflineVideoFragments_ViewBinding(OfflineVideoFragments offlineVideoFragments, View view) {
        offlineVideoFragments.rvListing = Utils.findRequiredViewAsType(view, R.id.rvListing, "field 'rvListing'", RecyclerView.class);
        offlineVideoFragments.noVideoFoundLayout = Utils.findRequiredViewAsType(view, R.id.noVideoFoundLayout, "field 'noVideoFoundLayout'", RelativeLayout.class);
        offlineVideoFragments.textView3 = Utils.findRequiredViewAsType(view, R.id.textView3, "field 'textView3'", TextView.class);
        offlineVideoFragments.noFrameAvailable = Utils.findRequiredViewAsType(view, R.id.noFrameAvailable, "field 'noFrameAvailable'", ConstraintLayout.class);
        offlineVideoFragments.txtMsg = Utils.findRequiredViewAsType(view, R.id.txtMsg, "field 'txtMsg'", TextView.class);
        offlineVideoFragments.imageView = Utils.findRequiredViewAsType(view, R.id.imageView, "field 'imageView'", ImageView.class);
    }

    /**
     * Leaves the fields set, so the fragment keeps its view references after unbinding.
     */
    @Override
    public void unbind() {}
}
