/*
 * Adapts a list of BitmapHolder pictures for an AdapterView, drawing each through a colour filter
 * chosen by its position and highlighting one selected index. setSelectedIndex does not notify
 * observers, so the caller must refresh the view after changing the selection. Positions 0 to 17
 * map to fixed filters, and every later position gets the aqua tone.
 */
package talvelin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.milavia.app.howdymodiphotoframes.R;

import java.util.ArrayList;

import talvelin.ImageFilters;
import talvelin.model.BitmapHolder;

/**
 * Row of the effects: item n shows its picture through the filter the editors apply at position n,
 * and the selected item is framed in the app's colour.
 */
public class FrameAdapter2 extends BaseAdapter {

    Context context;
    ArrayList<BitmapHolder> items;
    /**
     * -1 matches no position, so nothing is highlighted until a selection is made.
     */
    int selectedIndex = -1;

    public FrameAdapter2(Context context, ArrayList<BitmapHolder> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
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
        // A new row is inflated only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ms_sticker_item, parent, false);
        }
        // The background is set on every call, including to 0 (transparent), so a recycled view
        // never keeps an old highlight.
        convertView.setBackgroundColor(position == selectedIndex ? ContextCompat.getColor(context, R.color.colorPrimary) : 0);
        ImageView imageView = convertView.findViewById(R.id.img_editing);
        imageView.setImageBitmap(items.get(position).getBitmap());
        // Every branch sets a filter, position 0 included, so a recycled ImageView never keeps the
        // previous item's effect.
        switch (position) {
            case 0: ImageFilters.resetFilter(imageView); break;
            case 1: ImageFilters.applyGrayscale(imageView); break;
            case 2: ImageFilters.applyGrayscaleTint(imageView); break;
            case 3: ImageFilters.applyHighContrast(imageView); break;
            case 4: ImageFilters.applyContrast(imageView); break;
            case 5: ImageFilters.applyBrighten(imageView); break;
            case 6: ImageFilters.applyBrightenContrast(imageView); break;
            case 7: ImageFilters.applyDarkenTone(imageView); break;
            case 8: ImageFilters.applyInvertedLuma(imageView); break;
            case 9: ImageFilters.applyLightTone(imageView); break;
            case 10: ImageFilters.applyWarmTone(imageView); break;
            case 11: ImageFilters.applyGoldTone(imageView); break;
            case 12: ImageFilters.applyVividTone(imageView); break;
            case 13: ImageFilters.applyPinkTone(imageView); break;
            case 14: ImageFilters.applyBlueTone(imageView); break;
            case 15: ImageFilters.applyCoolTone(imageView); break;
            case 16: ImageFilters.applyRedTone(imageView); break;
            case 17: ImageFilters.applyGreenTone(imageView); break;
            // Covers position 18 and any higher one.
            default: ImageFilters.applyAquaTone(imageView); break;
        }
        return convertView;
    }
}
