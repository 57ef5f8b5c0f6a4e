/*
 * Feeds a list or grid one thumbnail cell per mask shape, in list order. Each cell is inflated
 * once and reused when the view hands it back, and Glide loads the shape's thumbnail uri into the
 * cell's image view. The list position doubles as the item id.
 */
package fenretec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.milavia.app.howdymodiphotoframes.R;

import java.util.ArrayList;

import fenretec.model.ShapeItem;

/**
 * Row of the mask shapes, each shown by its thumbnail.
 */
public class ShapeAdapter extends BaseAdapter {

    Context context;
    ArrayList<ShapeItem> items;

    public ShapeAdapter(Context context, ArrayList<ShapeItem> items) {
        this.context = context;
        // The list is kept by reference, so later changes to it show up in the count and cells.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell already has the layout, so only a fresh cell is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ms_sticker_item, parent, false);
        }
        // This runs on every call, so a reused cell gets the new position's thumbnail in place of
        // the old one.
        Glide.with(context).load(items.get(position).getThumbUri()).into((ImageView) convertView.findViewById(R.id.img_editing));
        return convertView;
    }
}
