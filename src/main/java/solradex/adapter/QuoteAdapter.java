/*
 * Shows each DescriptionInfo text in a row with buttons to like, copy, share or send to WhatsApp.
 * Favourite state is stored through FavouriteDbHelper and keyed by the description text. Each bind
 * checks that state to choose the heart icon, and the like button toggles it later. Each bind
 * creates one ACTION_SEND Intent that both the share and WhatsApp listeners change and launch.
 * Whichever button is tapped last decides the package, type and text that intent carries.
 */
package solradex.adapter;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.app.howdymodiphotoframes.R;
import com.milavia.app.howdymodiphotoframes.h.DescriptionInfo;

import java.util.ArrayList;
import java.util.Locale;

import solradex.db.FavouriteDbHelper;

public class QuoteAdapter extends RecyclerView.Adapter<QuoteAdapter.QuoteHolder> {

    /**
     * Replaced by the list passed to the constructor, which supplies both the row count and the
     * texts.
     */
    ArrayList<DescriptionInfo> quotes = new ArrayList<>();
    Context context;

    /**
     * The list argument named categories is the one stored as quotes.
     */
    public QuoteAdapter(Context context, ArrayList<DescriptionInfo> categories) {
        this.quotes = categories;
        this.context = context;
    }

    @NonNull
    @Override
    public QuoteHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_layout,
                viewGroup,
                false);
        QuoteHolder holder = new QuoteHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final QuoteHolder holder, final int position) {
        // A new helper is opened on every bind. Any stored count of 1 or more shows the red heart,
        // so a text stored twice still shows as liked.
        FavouriteDbHelper favouriteDbHelper = new FavouriteDbHelper(context);
        if (favouriteDbHelper.countByStatus(String.valueOf(quotes.get(position).getDescription())) >= 1) {
            holder.likeImage.setImageResource(R.drawable.ic_favorite_red);
        } else {
            holder.likeImage.setImageResource(R.drawable.ic_favorite_border);
        }

        final String shareText = "\n\n" + context.getString(R.string.save_image_created) + " \n" + context.getResources().getString(R.string.app_name) +
                " App\n\nDownload app now to make awesome image !\n\n https://play.google" +
                ".com/store/apps/details?id=" + context.getPackageName().toLowerCase(Locale.ENGLISH);

        // This one intent is captured by two listeners. Extras, flags and type set by one click
        // stay on it when the other button is tapped next.
        final Intent intent = new Intent(Intent.ACTION_SEND);
        holder.quoteText.setText(quotes.get(position).getDescription());

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ClipboardManager and ClipData in android.content exist from API 11 (HONEYCOMB).
                // Older devices skip copying without any message.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copied Text", quotes.get(position).getDescription());
                    if (clip.toString() != "") {
                        // The copied text becomes the device's primary clip, replacing whatever
                        // was there before.
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(context, "Text Copied in clipboard", Toast.LENGTH_SHORT).show();
                    }
                }

            }

        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is shared with the WhatsApp button, which may have pinned its package
                intent.setPackage(null);
                // Sends the row's text as plain text. EXTRA_TEXT is overwritten on each click, so
                // the intent always carries the text of the row that was tapped.
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, quotes.get(position).getDescription());
                intent.addFlags(1);
                try {
                    // The chooser lets the user pick the receiving app. If nothing can handle the
                    // intent, ActivityNotFoundException is caught and a toast is shown instead.
                    context.startActivity(Intent.createChooser(intent, "Share Love DP"));
                } catch (ActivityNotFoundException exception) {
                    Toast.makeText(context, "Something wrong happended !", Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent.setType("text/plain");
                // Pinning the package sends the intent straight to WhatsApp without a chooser. If
                // that package is absent, startActivity throws ActivityNotFoundException and the
                // catch shows the toast.
                intent.setPackage("com.whatsapp");
                intent.putExtra(Intent.EXTRA_TEXT, quotes.get(position).getDescription());
                intent.addFlags(1);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException exception) {
                    Toast.makeText(context, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The like toggle checks the stored count again at click time. A count of exactly
                // 1 removes the favourite, while 0 or any count above 1 takes the add branch.
                FavouriteDbHelper favouriteDbHelper = new FavouriteDbHelper(context);
                if (favouriteDbHelper.countByStatus(String.valueOf(quotes.get(position).getDescription())) == 1) {
                    // The icon and toast change only when the helper reports success. On a false
                    // return the row keeps its previous heart.
                    if (favouriteDbHelper.removeFavourite(String.valueOf(quotes.get(position).getDescription()))) {
                        holder.likeImage.setImageResource(R.drawable.ic_favorite_border);
                        Toast.makeText(context, "Removed from favourite", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Stores the description text, the same key that countByStatus and
                    // removeFavourite look up.
                    if (favouriteDbHelper.addFavourite(quotes.get(position).getDescription())) {
                        holder.likeImage.setImageResource(R.drawable.ic_favorite_red);
                        Toast.makeText(context, "Added to favourite", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per text in the stored list.
        return quotes.size();
    }

    /**
     * Caches the row's views so each bind can set text and listeners without searching the layout
     * again.
     */
    public class QuoteHolder extends RecyclerView.ViewHolder {
        TextView quoteText;
        LinearLayout likeButton;
        LinearLayout whatsappButton;
        LinearLayout copyButton;
        LinearLayout shareButton;
        ImageView likeImage;
        RelativeLayout container;

        public QuoteHolder(View view) {
            super(view);
            container = view.findViewById(R.id.container);
            likeImage = view.findViewById(R.id.list_item_quote_like_imageview);
            likeButton = view.findViewById(R.id.list_item_quote_like);
            whatsappButton = view.findViewById(R.id.list_item_quote_whatsapp);
            copyButton = view.findViewById(R.id.list_item_quote_copy);
            shareButton = view.findViewById(R.id.list_item_quote_share);
            quoteText = view.findViewById(R.id.textView);
        }
    }
}
