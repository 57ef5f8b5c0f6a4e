/*
 * Shows a list of FancyFont entries as images in a RecyclerView and reports a tapped entry to the
 * FontSelectionListener. onCreateViewHolder inflates one item layout per row. onBindViewHolder
 * loads the entry's image with Glide, using the RequestOptions built once in the constructor, and
 * then attaches a click handler that passes the entry and a fixed 0 to the listener. The adapter
 * reads the caller's list directly rather than a copy of it.
 */
package fenretec.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.milavia.app.howdymodiphotoframes.R;
import com.milavia.app.howdymodiphotoframes.util.SBApp;

import java.util.ArrayList;

import fenretec.listener.FontSelectionListener;
import fenretec.model.font.FancyFont;

// Defining the Adapter Class extending  RecyclerView.Adapter
public class FancyStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Built once in the constructor with center-crop, 32-bit ARGB decoding and disk caching of
     * both source and transformed images. Each bind copies these settings into a fresh object and
     * adds its own priority.
     */
    private final RequestOptions requestOptions;
    FontSelectionListener clickListener;
    Context context;
    /**
     * The constructor always replaces this empty list with its argument.
     */
    ArrayList<FancyFont> items = new ArrayList<FancyFont>();


    public FancyStyleAdapter(Context context, ArrayList<FancyFont> items, SBApp sbApp, FontSelectionListener clickListener) {
        requestOptions = new RequestOptions().centerCrop().format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.ALL);
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fancy_style, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        RequestBuilder<Drawable> thumb = Glide.with(context).load(items.get(position).getImage());
        // The new RequestOptions takes the shared settings and adds high priority, so the shared
        // instance itself is never changed.
        thumb.apply(new RequestOptions().apply(requestOptions).priority(Priority.HIGH));
        thumb.into(((ImageHolder) holder).image);

        ((ImageHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument is always 0 here, and the entry is looked up by the position
                // captured when this row was bound.
                clickListener.onFancyStyleSelected(items.get(position), 0);
            }
        });


    }


    /**
     * Holds the single ImageView looked up in the inflated item layout.
     */
    class ImageHolder extends RecyclerView.ViewHolder {

        ImageView image;

        ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_fancy_style);
        }
    }

}
