/*
 * Lists other apps in a RecyclerView: each row shows an icon loaded by Glide and a name from an
 * AppInfo. Tapping a row opens that app's store page and counts one step on SBApp toward its next
 * interstitial.
 */
package com.milavia.app.howdymodiphotoframes;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.milavia.app.howdymodiphotoframes.h.AppInfo;
import com.milavia.app.howdymodiphotoframes.util.SBApp;

import java.util.ArrayList;

/**
 * Grid of the developer's other apps, each shown by its icon and name; a tap opens its store page.
 */
public class ShareAppAdapter extends RecyclerView.Adapter<ShareAppAdapter.AppViewHolder> {

    Context context;
    ArrayList<AppInfo> apps;
    SBApp app;

    /**
     * The list is held by reference, not copied, so later changes to it show only after the
     * adapter is notified.
     */
    public ShareAppAdapter(Context context, ArrayList<AppInfo> apps, int flag, SBApp app) {
        this.context = context;
        this.apps = apps;
        this.app = app;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(context).inflate(R.layout.item_more_app, parent, false));
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        final AppInfo info = apps.get(position);
        Glide.with(context).load(info.getIconUrl()).into(holder.icon);
        holder.name.setText(info.getAppName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market: scheme opens the store app; when no app can handle it,
                // ActivityNotFoundException falls back to the same page on the web.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + info.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + info.getPackageName())));
                }
                // Counted once per tap, after whichever store page was opened.
                app.onScreenOpened();
            }
        });
    }

    /**
     * Holds the icon and name views found once per inflated row, so binding a recycled row does
     * not search it again.
     */
    static class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        AppViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imgAppIcon);
            name = itemView.findViewById(R.id.txtAppName);
        }
    }
}
