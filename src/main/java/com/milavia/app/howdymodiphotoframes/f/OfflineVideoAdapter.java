/*
 * Feeds a RecyclerView with saved media file paths: each row shows a centre-cropped Glide
 * thumbnail, a divider whose colour alternates by row, a play icon for files that are not
 * pictures, and the path as its title. bindView fills the row through bindItem and attaches a
 * click handler that opens OfflineVideoPlayActivity. The handler passes the whole path list, the
 * tapped index and the tapped file, as imagePath or videoPath. The path list is the caller's own
 * list object, so getItemCount and the click extras read whatever it holds at that moment.
 */
package com.milavia.app.howdymodiphotoframes.f;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;

import com.milavia.app.howdymodiphotoframes.OfflineVideoPlayActivity;
import com.milavia.app.howdymodiphotoframes.R;
import com.milavia.app.howdymodiphotoframes.util.SBApp;

import org.apache.commons.io.FilenameUtils;

import java.util.ArrayList;

public class OfflineVideoAdapter extends RecyclerView.Adapter {
    /**
     * Used for resources, Glide and starting activities; clicks cast it to Activity, so it must be
     * one.
     */
    private final Context context;
    ArrayList<String> items;
    SBApp app;
    /**
     * Passed on unchanged as the isFromWastatus extra of every click.
     */
    int fromWaStatus;
    public OfflineVideoAdapter(Context context, ArrayList<String> items, SBApp app, int fromWaStatus) {
        this.context = context;
        this.items = items;
        this.app = app;
        this.fromWaStatus = fromWaStatus;
    }

    /**
     * Sets up a row without a click handler. Each step depends only on the path at position, so a
     * recycled row is fully overwritten.
     */
    private void bindItem(VideoViewHolder mholder, int position) {
        // Alternate the divider colour row by row
        if (position % 2 == 0) {
            mholder.divider.setBackgroundColor(context.getResources().getColor(R.color.colorYellow));
        } else {
            mholder.divider.setBackgroundColor(context.getResources().getColor(R.color.colorPurple));
        }
        // Picture versus non-picture is decided by this extension alone, for example "/x/a.mp4"
        // gives "mp4" and so shows the play icon.
        String mExt = FilenameUtils.getExtension(items.get(position));
        // Only non-image files get the play icon
        if (mExt.equals("jpg") || mExt.equals("png") || mExt.equals("gif")) {
            mholder.playIcon.setVisibility(View.GONE);
        } else {
            mholder.playIcon.setVisibility(View.VISIBLE);

        }
        // Base options shared by both branches: crop to fill the view, decode at full 32-bit
        // colour, and cache both source and resized data on disk.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions = requestOptions.centerCrop().format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.ALL);

        if (mExt.equals("gif")) {
            // asGif decodes an animated GifDrawable, so GIF thumbnails move instead of showing one
            // frame.
            RequestBuilder<GifDrawable> thumbnailRequest = Glide.with(context).asGif();
            thumbnailRequest.load(items.get(position));
            // A new RequestOptions takes the base options and adds high priority, leaving
            // requestOptions itself untouched.
            thumbnailRequest.apply(new RequestOptions().apply(requestOptions).priority(Priority.HIGH));
            thumbnailRequest.transition(DrawableTransitionOptions.withCrossFade());
            thumbnailRequest.into(mholder.thumbnail);
        } else {
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(context).load(items.get(position));
            thumbnailRequest.apply(new RequestOptions().apply(requestOptions).priority(Priority.HIGH));
            thumbnailRequest.transition(DrawableTransitionOptions.withCrossFade());
            thumbnailRequest.into(mholder.thumbnail);
        }

        mholder.title.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * position is captured when the row is bound; the click later reads items at that index.
     */
    public void bindView(final VideoViewHolder mholder, final int position) {
        bindItem(mholder, position);
        mholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Pictures (jpg, png and gif, as in bindItem) go as imagePath, everything else
                    // as videoPath.
                    String ext = FilenameUtils.getExtension(items.get(position));
                    // Uses the same three picture extensions as bindItem, so a row with a play
                    // icon always opens with videoPath.
                    if (ext.equals("jpg") || ext.equals("png") || ext.equals("gif")) {
                        ((Activity) context).startActivityForResult(new Intent(context, OfflineVideoPlayActivity.class).putExtra("isFromWastatus", fromWaStatus).putExtra("id", position).putStringArrayListExtra("items", items).putExtra("imagePath", items.get(position)), 109);
                        // Runs only when the activity started, because a thrown exception jumps
                        // past it.
                        app.onScreenOpened();
                    } else {
                        ((Activity) context).startActivityForResult(new Intent(context, OfflineVideoPlayActivity.class).putExtra("isFromWastatus", fromWaStatus).putExtra("id", position).putStringArrayListExtra("items", items).putExtra("videoPath", items.get(position)), 109);
                        app.onScreenOpened();
                    }
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
    }


    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // View types 0 and 6 inflate the same row layout; any other type returns null.
        switch (viewType) {
            case 0:
                return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.offline_video_adapter, viewGroup, false));
            case 6:
                return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.offline_video_adapter, viewGroup, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates VideoViewHolder instances.
        bindView((VideoViewHolder) viewHolder, position);
    }

    /**
     * Looks up the four row views once when the row is inflated, so binding reuses them without
     * searching the layout again.
     */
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
