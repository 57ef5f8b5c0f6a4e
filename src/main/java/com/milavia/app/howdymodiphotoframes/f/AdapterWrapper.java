/*
 * Wraps a content RecyclerView adapter and interleaves native-ad rows, configured through
 * AdapterBuilder. Every wrapper position maps either to an ad row or to a content position, and
 * the content adapter creates and binds its own rows at the mapped position. Changes in the
 * content adapter are forwarded as full refreshes. Ad rows get their own view type and a
 * NativeAdLoader on each bind.
 */
package com.milavia.app.howdymodiphotoframes.f;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.milavia.app.howdymodiphotoframes.adlib.NativeAdLoader;
import com.milavia.app.howdymodiphotoframes.util.SBApp;

/**
 * Shows a content adapter's rows and, when ads are enabled, a native-ad row after every
 * interval rows: positions p with (p + 1) % (interval + 1) == 0 are ads.
 */
public class AdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must differ from every view type the content adapter returns, or its rows would be inflated
     * as ad rows.
     */
    private static final int TYPE_AD = 900;

    private final AdapterBuilder builder;

    private AdapterWrapper(AdapterBuilder builder) {
        this.builder = builder;
        // Any change forces a full refresh, because one inserted or removed content row moves
        // every ad row after it.
        builder.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    private boolean isAd(int position) {
        return builder.enabled && (position + 1) % (builder.interval + 1) == 0;
    }

    private int contentPosition(int position) {
        // Subtracts the ads that come before the position: with interval 10, position 12 has one
        // ad before it (at 10), so it maps to content row 11.
        return builder.enabled ? position - (position + 1) / (builder.interval + 1) : position;
    }

    @Override
    public int getItemCount() {
        int count = builder.adapter.getItemCount();
        // One ad per full interval of content rows: 20 rows with interval 10 give 22 positions,
        // with ads at 10 and 21. The interval must be at least 1, since it divides here.
        return builder.enabled ? count + count / builder.interval : count;
    }

    @Override
    public int getItemViewType(int position) {
        return isAd(position) ? TYPE_AD : builder.adapter.getItemViewType(contentPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            // The ad layout's root must be a NativeAdLayout, because onBindViewHolder casts
            // itemView to it.
            View view = LayoutInflater.from(parent.getContext()).inflate(builder.adLayout, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return builder.adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isAd(position)) {
            // Each bind starts a new load into the recycled ad view; the builder's context must be
            // an Activity for this cast.
            new NativeAdLoader((Activity) builder.context, (NativeAdLayout) holder.itemView);
        } else {
            builder.adapter.onBindViewHolder(holder, contentPosition(position));
        }
    }

    public static class AdapterBuilder {
        final Context context;
        final RecyclerView.Adapter adapter;
        final int adLayout;
        boolean enabled = true;
        int interval = 10;

        private AdapterBuilder(Context context, RecyclerView.Adapter adapter, int adLayout) {
            this.context = context;
            this.adapter = adapter;
            this.adLayout = adLayout;
        }

        public static AdapterBuilder create(Context context, String placementId, RecyclerView.Adapter adapter, int adLayout, SBApp app) {
            return new AdapterBuilder(context, adapter, adLayout);
        }

        /** false shows the content rows alone. */
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public AdapterWrapper build() {
            return new AdapterWrapper(this);
        }
    }
}
