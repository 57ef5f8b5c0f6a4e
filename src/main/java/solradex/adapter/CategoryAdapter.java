/*
 * Binds category items into grid cells and turns a tap into a launch of StatusSubCategoryActivity
 * for that category. Each bind sets the title text and starts a Glide image load from the item's
 * URL, using a copy of the shared request options. The click listener reads the bound item's id
 * and title into a Bundle. The fromFenreTec value chosen at construction decides whether the
 * launch expects a result or is a plain start followed by app.onScreenOpened().
 */
package solradex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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
import com.milavia.app.howdymodiphotoframes.util.RandomHelper;
import com.milavia.app.howdymodiphotoframes.util.SBApp;

import java.util.ArrayList;

import solradex.StatusSubCategoryActivity;
import solradex.model.CategoryItem;

/**
 * Grid of status categories. Tapping a cell opens StatusSubCategoryActivity for that category,
 * either for a result or as a plain launch, depending on fromFenreTec.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Base Glide options shared by every bind: center-crop the image, decode with full ARGB_8888
     * colour, and keep both source and transformed data in the disk cache.
     */
    final RequestOptions requestOptions = new RequestOptions().centerCrop().format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * The empty list is replaced by the constructor argument, and getItemCount reads the size of
     * that replacement.
     */
    ArrayList<CategoryItem> categories = new ArrayList<>();
    RandomHelper random;
    SBApp app;
    /**
     * A value of 1 selects the for-result launch; any other value, including 0, takes the plain
     * launch.
     */
    int fromFenreTec;
    int colors[] = {
            Color.parseColor("#e91e63"),
            Color.parseColor("#2196f3"),
            Color.parseColor("#00bcd4"),
            Color.parseColor("#4caf50"),
            Color.parseColor("#ffc107"),
            Color.parseColor("#ff9800"),
            Color.parseColor("#ff5722")
    };

    /**
     * When fromFenreTec is 1, context must be an Activity, because the click handler casts it to
     * call startActivityForResult.
     */
    public CategoryAdapter(Context context, ArrayList<CategoryItem> categories, int w, SBApp app, int fromFenreTec) {
        this.context = context;
        this.categories = categories;
        this.app = app;
        this.fromFenreTec = fromFenreTec;
        this.random = new RandomHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new CategoryHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ms_item_category_grid, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        CategoryHolder categoryHolder = (CategoryHolder) viewHolder;
        categoryHolder.title.setText(categories.get(position).getStatusCategory());
        // A TextView set to marquee ellipsizing only scrolls while it is selected.
        categoryHolder.title.setSelected(true);

        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(categories.get(position).getUrl());
        // The shared options are copied into a new RequestOptions before HIGH priority is added,
        // so the final field itself is not changed.
        requestBuilder.apply(new RequestOptions().apply(this.requestOptions).priority(Priority.HIGH));

        // Loading into the holder's ImageView lets Glide cancel any earlier request still pending
        // for that recycled view.
        requestBuilder.into(categoryHolder.image);

        GradientDrawable drawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        colors[random.nextInt(0, 6)],
                        colors[random.nextInt(0, 6)]
                });
        drawable.setCornerRadius(0f);

        // The listener captures the position passed to this bind and looks up that item when the
        // click happens.
        categoryHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromFenreTec == 1) {
                    // Request code 15 is the value the launching activity's onActivityResult sees
                    // for this screen's result.
                    Log.e("=====", "onClick: startActivityForResult");
                    Intent in = new Intent(context, StatusSubCategoryActivity.class);
                    Bundle b = new Bundle();
                    // Only this branch forwards isFromFenreTec, so the next screen finds that
                    // key only in result mode.
                    b.putInt("cat_id", categories.get(position).getId());
                    b.putInt("isFromFenreTec", fromFenreTec);
                    b.putString("title", categories.get(position).getStatusCategory());
                    in.putExtras(b);
                    ((Activity)context).startActivityForResult(in, 15);
                } else {
                    Intent in = new Intent(context, StatusSubCategoryActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("cat_id", categories.get(position).getId());
                    b.putString("title", categories.get(position).getStatusCategory());
                    in.putExtras(b);
                    context.startActivity(in);
                    // Runs only on the plain-launch path, after startActivity has returned.
                    app.onScreenOpened();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One cell per category; an empty list shows no cells.
        return categories.size();
    }

    /**
     * Looks up the title and image views once per inflated row so each bind can reuse them.
     */
    class CategoryHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;

        CategoryHolder(View view) {
            super(view);
            RelativeLayout container = view.findViewById(R.id.container);
            title = view.findViewById(R.id.tv_android);
            image = view.findViewById(R.id.grid_item);
        }
    }
}
