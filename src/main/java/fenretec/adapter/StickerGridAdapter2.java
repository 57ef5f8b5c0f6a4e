/*
 * Fills a grid with images whose drawable resource ids are given as integers, loading each into
 * its cell with Glide. A cell's view is inflated once and reused through convertView.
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

public class StickerGridAdapter2 extends BaseAdapter {

	Context context;
	/**
	 * Each entry is a resource id, so Glide loads the image from app resources.
	 */
	ArrayList<Integer> items;
	private LayoutInflater inflater = null;
	ImageView imageView;
	public StickerGridAdapter2(Context context,  ArrayList<Integer> items) {
		this.context = context;
		this.items = items;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// The position itself serves as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		if(null  == convertView){
			convertView = inflater.inflate(R.layout.ms_sticker_item,  null);
		}

		// The imageView field is overwritten on every call and holds only the last cell drawn.
		imageView = convertView.findViewById(R.id.img_editing);
		Glide.with(context).load(items.get(position)).into(imageView);
		System.gc();
		return convertView;
	}

}
