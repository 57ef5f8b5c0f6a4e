/*
 * Binds sub-category items into grid cells, each with a title and a Glide-loaded image. A tap
 * launches StatusOpenActivity with the sub-category id, title and image URL. When fromFenreTec is
 * 1 the launch expects a result and passes that flag on; otherwise it is a plain start followed by
 * app.onScreenOpened().
 */
package solradex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

import solradex.StatusOpenActivity;
import solradex.model.SubCategoryItem;

public class SubCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Base image options copied into every bind: center-crop, full ARGB_8888 decoding, and disk
     * caching of both source and transformed data.
     */
    final RequestOptions requestOptions = new RequestOptions().centerCrop().format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * Replaced by the constructor argument, which supplies the row count and each cell's id, title
     * and URL.
     */
    ArrayList<SubCategoryItem> subCategories = new ArrayList<>();
    SBApp app;
    /**
     * 1 selects the launch that expects a result; any other value starts the screen normally.
     */
    int fromFenreTec;

    /**
     * When fromFenreTec is 1, context must be an Activity, because the click handler casts it to
     * call startActivityForResult.
     */
    public SubCategoryAdapter(Context context, ArrayList<SubCategoryItem> subCategories, int w, SBApp app, int fromFenreTec) {
        this.context = context;
        this.subCategories = subCategories;
        this.app = app;
        this.fromFenreTec = fromFenreTec;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Uses the same grid cell layout as the category grid, so title and image have the same
        // view ids.
        return new SubCategoryHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ms_item_category_grid, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        SubCategoryHolder SubCategoryHolder = (SubCategoryHolder) viewHolder;
        SubCategoryHolder.title.setText(subCategories.get(position).getSubCategory());
        // Selecting the title lets a marquee-ellipsized TextView scroll its text.
        SubCategoryHolder.title.setSelected(true);

        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(subCategories.get(position).getUrl());
        // Copying the base options before adding HIGH priority keeps the shared final field
        // unchanged.
        requestBuilder.apply(new RequestOptions().apply(this.requestOptions).priority(Priority.HIGH));

        requestBuilder.into(SubCategoryHolder.image);

        // The listener is set again on each bind and uses the position captured by that bind.
        SubCategoryHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromFenreTec == 1) {
                    Log.e("=====", "onClick:Sub Category startActivityForResult");
                    // The cell's image URL is forwarded as imgUrl so the opened screen can show
                    // the same picture.
                    Intent in = new Intent(context, StatusOpenActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("sub_cat_id", subCategories.get(position).getId());
                    b.putInt("isFromFenreTec", fromFenreTec);
                    b.putString("title", subCategories.get(position).getSubCategory());
                    // Both branches pass imgUrl along with the id and title. Only the result
                    // branch adds isFromFenreTec.
                    b.putString("imgUrl", subCategories.get(position).getUrl());
                    // Request code 16 is what the caller's onActivityResult sees for this launch.
                    in.putExtras(b);
                    ((Activity)context).startActivityForResult(in, 16);
                } else {
                    Intent in = new Intent(context, StatusOpenActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("sub_cat_id", subCategories.get(position).getId());
                    b.putString("title", subCategories.get(position).getSubCategory());
                    b.putString("imgUrl", subCategories.get(position).getUrl());
                    in.putExtras(b);
                    context.startActivity(in);
                    // Runs only after a plain launch; the result path does not call it.
                    app.onScreenOpened();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One cell per sub-category; an empty list shows no cells.
        return subCategories.size();
    }

    /**
     * Caches the title and image views that onBindViewHolder sets for each cell.
     */
    class SubCategoryHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;

        SubCategoryHolder(View view) {
            super(view);
            RelativeLayout container = view.findViewById(R.id.container);
            title = view.findViewById(R.id.tv_android);
            image = view.findViewById(R.id.grid_item);
        }
    }
}
