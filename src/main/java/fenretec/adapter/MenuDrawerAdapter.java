/*
 * Lists category names as numbered drawer menu rows and reports the tapped row's position to the
 * MenuListener. The adapter reads the caller's list directly and does not keep the context.
 */
package fenretec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavia.app.howdymodiphotoframes.R;

import java.util.ArrayList;

import fenretec.listener.MenuListener;
import fenretec.model.Category;

// Defining the Adapter Class extending  RecyclerView.Adapter
public class MenuDrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<Category> menuItems;
    MenuListener menuListener;

    public MenuDrawerAdapter(Context context, ArrayList<Category> menuItems, MenuListener menuListener) {
        this.menuItems = menuItems;
        this.menuListener = menuListener;
    }


    @Override
    public int getItemCount() {
        return menuItems.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_drawer_item, parent, false));
    }

    /**
     * Labels are numbered from 1: position 0 with the name "Nature" shows "1 • Nature". The click,
     * however, reports the 0-based position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        ((MenuHolder) holder).label.setText((position + 1) + " \u2022 " + menuItems.get(position).getName());
        ((MenuHolder) holder).label.setSelected(true);
        ((MenuHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position reported is the one captured when this row was bound.
                menuListener.onMenuItemClick(position);
            }
        });
    }


    /**
     * Only label is kept. The grid_item lookup is held in a local variable.
     */
    class MenuHolder extends RecyclerView.ViewHolder {

        TextView label;

        MenuHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_android);
            ImageView grid_item = itemView.findViewById(R.id.grid_item);


        }
    }

}
