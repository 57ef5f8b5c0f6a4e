/*
 * Connects HomeActivity to its layout. It assigns banner_container and attaches a click listener
 * to seven buttons, each forwarding the clicked view to target.onclick, which tells them apart by
 * id. Utils.findRequiredView throws with the quoted field or method name when the id is missing
 * from the layout. DebouncingOnClickListener drops a click that arrives before the previous one
 * has been handled. unbind clears nothing, so the field and listeners stay attached.
 */
package com.milavia.app.howdymodiphotoframes;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HomeActivity_ViewBinding implements Unbinder {
    public HomeActivity_ViewBinding(final HomeActivity target, View source) {
        // Requires the view to exist and to be a LinearLayout; either failure throws with the
        // "field 'banner_container'" label.
        target.banner_container = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'banner_container'",
                LinearLayout.class);
        // Every listener below has the same body; the view id passed to onclick decides the
        // action.
        Utils.findRequiredView(source, R.id.mnDual, "method 'onclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        Utils.findRequiredView(source, R.id.mnPhotoFrame, "method 'onclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        Utils.findRequiredView(source, R.id.mnSquare, "method 'onclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        Utils.findRequiredView(source, R.id.mnEchoMirror, "method 'onclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        Utils.findRequiredView(source, R.id.mnBackEraser, "method 'onclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        Utils.findRequiredView(source, R.id.mnSavedShayari, "method 'onclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        Utils.findRequiredView(source, R.id.mnFenreTec, "method 'onclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
