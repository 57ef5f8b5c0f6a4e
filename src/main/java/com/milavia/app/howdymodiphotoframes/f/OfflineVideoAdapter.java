package com.milavia.app.howdymodiphotoframes.f;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import c.a.a.c_2;
import c.a.a.h_2;
import c.a.a.j_2;
import c.a.a.o.o.i_2;
import c.a.a.s.e_2;

import com.milavia.app.howdymodiphotoframes.OfflineVideoPlayActivity;
import com.milavia.app.howdymodiphotoframes.R;
import com.milavia.app.howdymodiphotoframes.util.SBApp;

import h.a.a.a.a_2;

import java.util.ArrayList;
import java.util.Calendar;

public class OfflineVideoAdapter extends RecyclerView.Adapter {
    private final Context context;
    ArrayList<String> items;
    SBApp app;
    int fromWaStatus;
    public OfflineVideoAdapter(Context context, ArrayList<String> items, SBApp app, int fromWaStatus) {
        this.context = context;
        this.items = items;
        this.app = app;
        this.fromWaStatus = fromWaStatus;
    }

    /**
     * Row colour goes by position parity: row 0 is yellow and row 3 is purple, so a row's colour
     * depends only on its index.
     */
    private void bindItem(VideoViewHolder mholder, int i) {
        // Alternate the divider colour row by row
        if (i % 2 == 0) {
            mholder.divider.setBackgroundColor(context.getResources().getColor(R.color.colorYellow));
        } else {
            mholder.divider.setBackgroundColor(context.getResources().getColor(R.color.colorPurple));
        }
        // The extension comparisons below match exactly, so they are case-sensitive.
        String mExt = a_2.a(items.get(i));
        // Only non-image files get the play icon
        if (mExt.equals("jpg") || mExt.equals("png") || mExt.equals("gif")) {
            mholder.playIcon.setVisibility(View.GONE);
        } else {
            mholder.playIcon.setVisibility(View.VISIBLE);

        }
        e_2 requestOptions = new e_2();
        // Every thumbnail requests PREFER_ARGB_8888; both branches below reuse this options
        // object.
        requestOptions = requestOptions.c().a(c.a.a.o.b_2.PREFER_ARGB_8888).a(i_2.a);

        // GIFs take a separate request chain. Both chains share the options, HIGH, the same
        // transition value and the same target view.
        if (mExt.equals("gif")) {
            j_2 thumbnailRequest = c_2.e(context).d();
            thumbnailRequest.a(items.get(i));
            thumbnailRequest.a(new e_2().a(requestOptions).a(h_2.HIGH));
            thumbnailRequest.a(c.a.a.o.q.e.c_2.c());
            thumbnailRequest.a(mholder.thumbnail);
        } else {
            j_2 thumbnailRequest1 = c_2.e(context).a(items.get(i));
            thumbnailRequest1.a(new e_2().a(requestOptions).a(h_2.HIGH));
            thumbnailRequest1.a(c.a.a.o.q.e.c_2.c());
            thumbnailRequest1.a(mholder.thumbnail);
        }

        Calendar c = Calendar.getInstance();
        // The full path is shown as the title, not just the file name.
        mholder.title.setText(items.get(i));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The listener captures this bind's position. Rebinding replaces the listener, so each row
     * opens the item it was last bound to.
     */
    public void bindView(final VideoViewHolder mholder, final int position) {
        bindItem(mholder, position);
        mholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only a jpg extension sends the path as imagePath. Every other extension,
                    // including png and gif, sends it as videoPath.
                    if (a_2.a(items.get(position)).equals("jpg")) {
                        ((Activity) context).startActivityForResult(new Intent(context, OfflineVideoPlayActivity.class).putExtra("isFromWastatus", fromWaStatus).putExtra("id", position).putStringArrayListExtra("items", items).putExtra("imagePath", items.get(position)), 109);
                        app.onItemOpened();
                    } else {
                        ((Activity) context).startActivityForResult(new Intent(context, OfflineVideoPlayActivity.class).putExtra("isFromWastatus", fromWaStatus).putExtra("id", position).putStringArrayListExtra("items", items).putExtra("videoPath", items.get(position)), 109);
                        app.onItemOpened();
                    }
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
    }


    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // getItemViewType is not overridden, so rows arrive as type 0. Types 0 and 6 both inflate
        // the same row layout.
        switch (i) {
            case 0:
                return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.offline_video_adapter, viewGroup, false));
            case 6:
                return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.offline_video_adapter, viewGroup, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindView((VideoViewHolder) viewHolder, i);
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;
        private final View divider;
        private final ImageView playIcon;

        private final TextView title;

        VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imgThumbnail);
            divider = itemView.findViewById(R.id.devider);
            playIcon = itemView.findViewById(R.id.playIcon);
            title = itemView.findViewById(R.id.txtTitle);
        }
    }
}
