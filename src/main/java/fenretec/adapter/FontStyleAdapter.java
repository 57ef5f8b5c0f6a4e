/*
 * Shows font files as rows that preview each font with sample letters in its category's script,
 * and reports the chosen path and Typeface to the FontChangeListener on tap. Each bind picks
 * sample text by category, loads the typeface from the file path, and shows the file name without
 * its extension along with the category. The adapter reads the caller's list directly rather than
 * a copy of it.
 */
package fenretec.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavia.app.howdymodiphotoframes.R;
import com.milavia.app.howdymodiphotoframes.util.SBApp;

import java.io.File;
import java.util.ArrayList;

import fenretec.listener.FontChangeListener;
import fenretec.model.FontFile;

public class FontStyleAdapter extends RecyclerView.Adapter<FontStyleAdapter.FontHolder> {


    FontChangeListener selectListener;
    ArrayList<FontFile> fonts = new ArrayList<FontFile>();


    public FontStyleAdapter(Context context, ArrayList<FontFile> fonts, SBApp sbApp, FontChangeListener selectListener) {
        this.fonts = fonts;
        this.selectListener = selectListener;
    }


    @Override
    public int getItemCount() {
        return fonts.size();
    }

    /**
     * Returns the text before the last dot. The check pos > 0 keeps a leading-dot name whole.
     * Examples: "Roboto.Bold.ttf" gives "Roboto.Bold", ".hidden" stays ".hidden", "font" stays
     * "font", and null returns null.
     */
    public String stripExtension(String str) {
        // Handle null case specially.
        if (str == null) return null;
        // Get position of last '.'.
        int pos = str.lastIndexOf(".");
        // Return the string up to the dot.
        if (pos > 0)
            return str.substring(0, pos);
        // If there wasn't any '.' just return the string as is.
        return str;
    }


    @Override
    public void onBindViewHolder(FontHolder holder, int position) {

        // Matching is exact and case-sensitive, so "English" or "Hindi" falls through to the
        // default "abc".
        if (fonts.get(position).getCategory().equals("english")) {
            holder.sampleText.setText("ABC");
        } else if (fonts.get(position).getCategory().equals("gujarati")) {
            holder.sampleText.setText("અબક");
        } else if (fonts.get(position).getCategory().equals("hindi")) {
            holder.sampleText.setText("अबक");
        } else if (fonts.get(position).getCategory().equals("tamil")) {
            holder.sampleText.setText("ஏபிசி");
        } else if (fonts.get(position).getCategory().equals("telugu")) {
            holder.sampleText.setText("ఏబీసీ");
        } else {
            holder.sampleText.setText("abc");
        }

        File file = new File(fonts.get(position).getPath());
        String filename = file.getName();
        // The typeface is read from the file path on every bind and again on each click below.
        holder.sampleText.setTypeface(Typeface.createFromFile(fonts.get(position).getPath()));
        holder.fontName.setText(stripExtension(filename));
        holder.fontName.setSelected(true);
        // The category string is shown exactly as stored, which is the same string used above to
        // choose the sample text.
        holder.fontCategory.setText(fonts.get(position).getCategory());
        holder.fontCategory.setSelected(true);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives a newly created Typeface, separate from the one on the
                // preview text.
                selectListener.onFontSelected(fonts.get(position).getPath(), Typeface.createFromFile(fonts.get(position).getPath()));
            }
        });
    }

    @Override
    public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new FontHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_fontstyle, parent, false));
    }


    /**
     * Holds the three text views of a row. sampleText is looked up by the img_grid_item id.
     */
    class FontHolder extends RecyclerView.ViewHolder {

        TextView sampleText, fontName, fontCategory;


        FontHolder(View itemView) {
            super(itemView);
            sampleText = itemView.findViewById(R.id.img_grid_item);
            fontName = itemView.findViewById(R.id.font_name);
            fontCategory = itemView.findViewById(R.id.font_category);
        }
    }

}
