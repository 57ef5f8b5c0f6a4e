package fenretec.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavia.app.howdymodiphotoframes.R;
import com.milavia.app.howdymodiphotoframes.util.SBApp;

import java.util.ArrayList;

import fenretec.listener.FontSelectionListener;
import fenretec.model.font.FancyFont;

// Defining the Adapter Class extending  RecyclerView.Adapter
public class FancyStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final com.bumptech.glide.request.RequestOptions requestOptions;
    FontSelectionListener clickListener;
    Context context;
    ArrayList<FancyFont> items = new ArrayList<FancyFont>();


    public FancyStyleAdapter(Context context, ArrayList<FancyFont> frameList, SBApp sbApp, FontSelectionListener clickListener) {
        requestOptions = new com.bumptech.glide.request.RequestOptions().centerCrop().format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        this.context = context;
        this.items = frameList;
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

        com.bumptech.glide.RequestBuilder<Drawable> thumb = com.bumptech.glide.Glide.with(context).load(items.get(position).getImage());
        thumb.apply(new com.bumptech.glide.request.RequestOptions().apply(requestOptions).priority(com.bumptech.glide.Priority.HIGH));
        thumb.into(((ImageHolder) holder).image);

        ((ImageHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onFancyStyleSelected(items.get(position), 0);
            }
        });


    }


    class ImageHolder extends RecyclerView.ViewHolder {

        ImageView image;

        ImageHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.img_fancy_style);
        }
    }

}
