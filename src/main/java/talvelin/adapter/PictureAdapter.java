/*
 * Shows device pictures in a grid with Glide, each cropped to fill its cell, and forwards the
 * tapped picture's path to a PathSelectedListener. The path is taken from the name field of each
 * FontCategory entry.
 */
package talvelin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.milavia.app.howdymodiphotoframes.R;
import com.milavia.app.howdymodiphotoframes.util.SBApp;

import java.io.File;
import java.util.ArrayList;

import fenretec.model.FontCategory;
import talvelin.listeners.PathSelectedListener;

/**
 * Pictures stored on the device, each in a square cell. The name of each item is the picture's
 * path; a tap hands that path to the listener.
 */
public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureHolder> {

    Context context;
    ArrayList<FontCategory> pictures;
    PathSelectedListener listener;

    public PictureAdapter(Context context, ArrayList<FontCategory> pictures, SBApp app, PathSelectedListener listener, int pictureDataFlag) {
        this.context = context;
        this.pictures = pictures;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    @Override
    public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PictureHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture, parent, false));
    }

    @Override
    public void onBindViewHolder(PictureHolder holder, int position) {
        // Read once per bind and captured by the click listener, so a tap sends this item's path.
        final String path = pictures.get(position).getName();
        // Glide decodes the file off the main thread and caches the result. centerCrop fills the
        // square cell by cutting off the longer side.
        Glide.with(context).load(new File(path)).apply(new RequestOptions().centerCrop()).into(holder.picture);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPathSelected(path);
            }
        });
    }

    class PictureHolder extends RecyclerView.ViewHolder {

        ImageView picture;

        PictureHolder(View itemView) {
            super(itemView);
            // findViewById returns null if item_picture has no grid_item view.
            picture = (ImageView) itemView.findViewById(R.id.grid_item);
        }
    }
}
