/*
 * A BaseAdapter for a grid of stickers. getView inflates the sticker layout only when no recycled
 * view is passed in, then loads the sticker's image into its ImageView with Glide. Item ids are
 * simply the positions.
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

import fenretec.model.StickerItem;

public class StickerGridAdapter extends BaseAdapter {

    Context context;
    /**
     * Overwritten on every getView call, so it refers to the most recently bound cell.
     */
    ImageView imageView;
    ArrayList<StickerItem> stickers;

    private LayoutInflater inflater;

    public StickerGridAdapter(Context context, ArrayList<StickerItem> stickers) {
        this.context = context;
        this.stickers = stickers;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids follow the list order.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only the inflate call is under this if, so recycled views also get the lookup and image
        // load below and show the new sticker.
        if (view == null)
            view = this.inflater.inflate(R.layout.ms_sticker_item, null);

            imageView = view.findViewById(R.id.img_editing);
            Glide.with(context).load(stickers.get(position).getImage()).into(imageView);


        System.gc();
        return view;
    }
}
