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
import fenretec.model.fancy.FancyFont;

// Defining the Adapter Class extending  RecyclerView.Adapter
public class FancyStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final c.a.a.s.e_2 requestOptions;
    FontSelectionListener clickListener;
    Context context;
    ArrayList<FancyFont> items = new ArrayList<FancyFont>();


    public FancyStyleAdapter(Context context, ArrayList<FancyFont> frameList, SBApp sbApp, FontSelectionListener clickListener) {
        requestOptions = new c.a.a.s.e_2().c().a(c.a.a.o.b_2.PREFER_ARGB_8888).a(c.a.a.o.o.i_2.a);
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

        c.a.a.j_2<Drawable> thumb = c.a.a.c_2.e(context).a(items.get(position).getImage());
        thumb.a(new c.a.a.s.e_2().a(requestOptions).a(c.a.a.h_2.HIGH));
        thumb.a(((ImageHolder) holder).image);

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
