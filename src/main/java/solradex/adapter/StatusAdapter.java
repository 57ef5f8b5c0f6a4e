/*
 * Lists StatusItem texts in a RecyclerView. Every row shows the same title and icon URL given at
 * construction, a 1-based number and the status rendered from HTML. The WhatsApp, Instagram and
 * Facebook buttons first check that the target package is installed. A missing app is reported
 * through callback.onStatusDeleted with a message, and otherwise callback.onStatusSelected
 * receives a numeric target code with the item. A row tap either returns the status text to the
 * launching activity (mode 1) or opens StatusDetail with the whole list.
 */
package solradex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import solradex.StatusDetail;
import solradex.callback.StatusCallback;
import solradex.model.StatusItem;

public class StatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * statuses and items are set from the same constructor argument, so both names point to one
     * list. items drives the count and the text, and statuses is read on row click.
     */
    ArrayList<StatusItem> statuses;
    Context context;
    SBApp app;
    ArrayList<StatusItem> items;
    StatusCallback callback;
    /**
     * 1 makes a row tap return the status as the activity result; any other value opens
     * StatusDetail.
     */
    int mode;
    RandomHelper random;
    /**
     * Every row shows this one icon URL and title, not per-item values.
     */
    String imageUrl;
    String title;

    /**
     * centerInside scales the icon down to fit inside its view without cropping. The ALL disk
     * cache lets rows reuse the one shared URL's cached data.
     */
    final RequestOptions requestOptions = new RequestOptions()
            .centerInside()
            .format(DecodeFormat.PREFER_ARGB_8888)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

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
     * When mode is 1, context must be an Activity, because the row click casts it to call
     * setResult and finish.
     */
    public StatusAdapter(Context context, ArrayList<StatusItem> statuses, SBApp app, StatusCallback callback, int mode, String title, String imageUrl) {
        this.context = context;
        this.statuses = statuses;
        this.app = app;
        this.items = statuses;
        this.callback = callback;
        this.mode = mode;
        this.random = new RandomHelper();
        this.title = title;
        this.imageUrl = imageUrl;
    }

    /**
     * getPackageInfo throws NameNotFoundException when no such package is visible to this app, and
     * that case is reported as not installed.
     */
    private boolean isAppInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, final int viewType) {
        // Only view type 1 gets a holder. getItemViewType returns 1 for every position, so the
        // null return is not reached.
        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_single_status, viewGroup, false);
                return new StatusHolder(view);
            default:

                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Log.e("===", "onBindViewHolder: " + imageUrl);
        // The same imageUrl is loaded for every row, whatever the position.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(imageUrl);
        requestBuilder.apply(new RequestOptions().apply(this.requestOptions).priority(Priority.HIGH));

        StatusHolder statusHolder = (StatusHolder) holder;
        requestBuilder.into(statusHolder.icon);
        statusHolder.titleText.setText(title);
        // The shown number is the position plus one, so position 0 shows "#1".
        statusHolder.numberText.setText("#" + String.valueOf(position + 1));
        // The status is parsed as HTML, so markup tags in it are rendered and entities are decoded
        // before display.
        statusHolder.smsText.setText(Html.fromHtml(items.get(position).getStatus()));
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{colors[random.nextInt(0, 6)], colors[random.nextInt(0, 6)]});
        drawable.setCornerRadius(0F);

        statusHolder.whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isAppInstalled("com.whatsapp")) {
                    // A missing app is reported by passing the message string to onStatusDeleted,
                    // and onStatusSelected is not called.
                    callback.onStatusDeleted("Whatsapp is not installed !");
                } else {
                    // The codes passed are 1 for WhatsApp, 2 for Instagram, 4 for Facebook and 8
                    // for the more button, each together with this row's item.
                    callback.onStatusSelected(1, items.get(position));
                }
            }
        });

        statusHolder.instaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isAppInstalled("com.instagram.android")) {
                    callback.onStatusDeleted("Instagram is not installed !");
                } else {
                    callback.onStatusSelected(2, items.get(position));
                }
            }
        });

        statusHolder.facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isAppInstalled("com.facebook.katana")) {
                    callback.onStatusDeleted("Facebook is not installed !");
                } else {
                    callback.onStatusSelected(4, items.get(position));
                }
            }
        });

        statusHolder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The more button checks no package and always forwards code 8.
                callback.onStatusSelected(
                        8, items.get(position)
                );
            }
        });

        statusHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result mode puts the status text under "shayari" with RESULT_OK and finishes,
                // which hands the text back to whatever activity started this one for a result.
                if (mode == 1) {
                    Log.e("=====", "onClick: Status Adapter Last startActivityForResult");
                    Intent intent = new Intent();
                    intent.putExtra("shayari", statuses.get(position).getStatus());
                    ((Activity)context).setResult(Activity.RESULT_OK, intent);
                    ((Activity) context).finish();
                } else {
                    // Sends the tapped index as "id" and the whole list as "posts". An ArrayList
                    // travels as a Serializable extra, so each StatusItem must also be
                    // serializable when the intent is sent.
                    Intent in = new Intent(context, StatusDetail.class);
                    in.putExtra("id", position);
                    in.putExtra("posts", statuses);
                    context.startActivity(in);
                    app.onScreenOpened();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes from items, which is the same list that statuses refers to.
        return items.size();
    }

    // Every row uses the single status layout
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * Holds the row views that bind fills in: header icon, title, number, status text and the four
     * share buttons.
     */
    class StatusHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        TextView numberText;
        TextView smsText;
        CircleImageView icon;
        ImageView whatsappButton;
        ImageView instaButton;
        ImageView facebookButton;
        ImageView moreButton;

        StatusHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.imgIcon);
            ImageView imgThumbnail = view.findViewById(R.id.imgThumbnail);
            whatsappButton = view.findViewById(R.id.lnrWhatsapp);
            instaButton = view.findViewById(R.id.lnrInsta);
            facebookButton = view.findViewById(R.id.lnrFacebook);
            moreButton = view.findViewById(R.id.lnrMore);
            ImageView shareAppLinkView = view.findViewById(R.id.lnrShareAppLink);
            LinearLayout background = view.findViewById(R.id.bg);
            titleText = view.findViewById(R.id.txtCategoryName);
            smsText = view.findViewById(R.id.txtSms);
            numberText = view.findViewById(R.id.txtNo);
            CardView cardView = view.findViewById(R.id.mainCard);
        }
    }

}
