/*
 * Shows a swipeable set of status texts, one per page, with a toolbar of actions that work on the
 * page in view. The list comes from the launching intent, and every action reads posts at the
 * pager's current index, so the list and the pager must stay aligned by position. Background
 * changes (a picked and cropped image, a solid color, or a tinted color filter) are all applied to
 * the pager itself, and the image share sends a saved image of it. The like button's icon and
 * label mirror the favourites database for the current text and are refreshed on each page change.
 */
package solradex;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.milavia.app.howdymodiphotoframes.R;
import com.milavia.app.howdymodiphotoframes.adlib.NativeBannerAdLoader;
import com.milavia.app.howdymodiphotoframes.util.AppSetup;
import com.milavia.app.howdymodiphotoframes.util.SBApp;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;

import talvelin.AddTextActivity;

import solradex.db.FavouriteDbHelper;
import solradex.model.StatusItem;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * One click handler serves the whole toolbar: onCreate registers this activity on every action
 * layout, and onClick dispatches on the clicked view's id.
 */
public class StatusDetail extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created in showShareHint and also read later by that method's sequence listener.
     */
    AppSetup prefs;

    LinearLayout banner_container;
    LinearLayout chooseBackColorLayout;
    LinearLayout colorFilterLayout;
    PostPagerAdapter adapter;

    LinearLayout whatsappLayout;
    LinearLayout likeLayout;
    LinearLayout backgroundLayout;
    LinearLayout shareLayout;
    LinearLayout copyLayout;
    LinearLayout fenreTecLayout;
    SBApp app;
    ImageView likeImage;
    TextView txtLike;
    /**
     * Last cropped image decoded in onActivityResult; it backs the pager's background drawable.
     */
    Bitmap backgroundBitmap;
    /**
     * Page to open first, taken from the "id" extra, with 0 when the extra is absent.
     */
    int startPosition;
    /**
     * The adapter is given this same list reference, so a pager position indexes both.
     */
    ArrayList<StatusItem> posts;

    private ViewPager viewPager;

    /**
     * Scales only the alpha channel and keeps red, green and blue. For example, opaque red
     * 0xFFFF0000 with alpha 0.5f gives round(255 * 0.5) = 128, so 0x80FF0000.
     */
    public int withAlpha(int originalColor, float alpha) {
        int newAlpha = Math.round(((float) Color.alpha(originalColor)) * alpha);
        int red = Color.red(originalColor);
        int green = Color.green(originalColor);
        return Color.argb(newAlpha, red, green, Color.blue(originalColor));
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Wrapping the base context lets the Calligraphy library apply its font settings to views
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }

    // Highlights the quote maker button until the user has seen it once
    public void showShareHint() {
        this.prefs = new AppSetup(this);
        // A stored value of 0 means the hint has not been marked as seen.
        if (this.prefs.getInt("share_image") == 0) {
            TapTargetSequence ePrompt = new TapTargetSequence(this);

            // A single cancelable target around the quote-maker layout, so tapping away ends the
            // sequence instead of blocking the screen.
            ePrompt.targets(TapTarget.forView(findViewById(R.id.lnrFenreTec), getResources().getString(R.string.quote_maker), getResources().getString(R.string.quote_maker_desc)).outerCircleColor(R.color.colorPrimary).outerCircleAlpha(0.96f).targetCircleColor(R.color.transparent).titleTextSize(22).titleTextColor(R.color.white).descriptionTextSize(16).descriptionTextColor(R.color.white).textColor(R.color.white).textTypeface(Typeface.SANS_SERIF).drawShadow(true).cancelable(true).tintTarget(false).transparentTarget(false).targetRadius(22));
            ePrompt.listener(new TapTargetSequence.Listener() {
                @Override
                public void onSequenceStep(TapTarget lastTarget, boolean shown) {
                }

                @Override
                public void onSequenceFinish() {
                    // Finishing and cancelling both set the flag, so either way the hint is not
                    // shown on later opens.
                    prefs.putInt("share_image", 1);
                }

                @Override
                public void onSequenceCanceled(TapTarget lastTarget) {
                    prefs.putInt("share_image", 1);
                }
            });
            ePrompt.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            // Two request codes arrive here in turn: 251 from the gallery chooser, then
            // UCrop.REQUEST_CROP once the crop started for that pick returns.
            switch (requestCode) {
                // Cropped background image
                case UCrop.REQUEST_CROP:
                    Uri output = UCrop.getOutput(data);
                    try {
                        // Decodes the whole cropped file through the content resolver; on an
                        // IOException the background is left unchanged.
                        this.backgroundBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), output);
                        // Replacing the background drawable also drops any color filter set on the
                        // previous one.
                        this.viewPager.setBackground(new BitmapDrawable(this.backgroundBitmap));
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                // Image picked from the gallery, sent on to cropping
                case 251:
                    // Some pickers return the image in EXTRA_STREAM instead of the data Uri; with
                    // neither present the pick is ignored.
                    Uri imageUri = data.getData();
                    if (imageUri == null) {
                        Bundle extras = data.getExtras();
                        if (extras == null) {
                            return;
                        }
                        imageUri = (Uri) extras.get(Intent.EXTRA_STREAM);
                    }
                    // Crop output goes to a folder named after the app inside internal storage,
                    // created on first use.
                    File folder = new File(getFilesDir() + "/" + getResources().getString(R.string.app_name));
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    // Always the same output file, so each new crop overwrites the previous one.
                    UCrop crop = UCrop.of(imageUri, Uri.fromFile(new File(folder.getAbsolutePath() + "/imgOutFile")));
                    // A 9:16 portrait ratio, so the crop matches a tall full-screen pager.
                    crop.withAspectRatio(9.0f, 16.0f);
                    crop.start(this);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, so the application object is told after the activity has begun
        // finishing.
        app.onScreenClosed(1);
    }

    @Override
    public void onClick(View v) {
        String shareText = ("\n\n" + getString(R.string.save_image_created) + " \n") + getResources().getString(R.string.app_name) + " App\n\nDownload app now to make awesome image !\n\n https://play.google.com/store/apps/details?id=" + getPackageName().toLowerCase(Locale.ENGLISH);
        // Shared only by the share and direct-send cases below; the other cases never use it.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        switch (v.getId()) {
            case R.id.lnrBackground:
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 251 must match the gallery case in onActivityResult.
                startActivityForResult(Intent.createChooser(intent, "Select an Image"), 251);
                return;
            case R.id.lnrChooseBackColor:
                // Only the positive and neutral buttons change anything. Live selection does nothing.
                ColorPickerDialogBuilder.with(this, R.style.AlertDialog).setTitle("Choose color to apply color").initialColor(Color.RED).wheelType(ColorPickerView.WheelType.FLOWER).density(12).showColorEdit(false).setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                }).setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allSelectedColors) {
                        // A solid color replaces any image background set earlier.
                        viewPager.setBackgroundColor(selectedColor);
                    }
                }).setNeutralButton("Clear Filter", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The neutral button resets the pager to the primary theme color instead
                        // of clearing it.
                        viewPager.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).build().show();
                return;
            case R.id.lnrColorFilter:
                ColorPickerDialogBuilder.with(this, R.style.AlertDialog).setTitle("Choose color to apply filter effect").initialColor(Color.RED).wheelType(ColorPickerView.WheelType.FLOWER).density(12).showColorEdit(false).setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                }).setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allSelectedColors) {
                        // Tints whatever drawable currently backs the pager with the chosen color
                        // at half its alpha. SRC_ATOP draws the tint only where the background has
                        // pixels. For example, picking red applies 0x80FF0000.
                        viewPager.getBackground().setColorFilter(new PorterDuffColorFilter(withAlpha(selectedColor, 0.5f), PorterDuff.Mode.SRC_ATOP));
                    }
                }).setNeutralButton("Clear Filter", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null filter removes the tint and leaves the background drawable itself
                        // unchanged.
                        viewPager.getBackground().setColorFilter(null);
                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).build().show();
                return;
            case R.id.lnrCopy:
                // On API levels below HONEYCOMB the click does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the text of the page in view, not the page that was first opened.
                    ClipData clip = ClipData.newPlainText("Copied Text", posts.get(viewPager.getCurrentItem()).getStatus());
                    if (clip.toString() != "") {
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.text_copied), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    return;
                }
                return;
            case R.id.lnrLike:
                FavouriteDbHelper fdb = new FavouriteDbHelper(this);
                // Acts as a toggle: an exact count of 1 means the text is already a favourite, so
                // it is removed. Any other count falls through to adding it. The icon and label
                // change only when the database call reports success.
                if (fdb.countByStatus(String.valueOf(posts.get(viewPager.getCurrentItem()).getStatus())) == 1) {
                    if (fdb.removeFavourite(String.valueOf(posts.get(viewPager.getCurrentItem()).getStatus()))) {
                        likeImage.setImageResource(R.drawable.ic_heart_vector);
                        txtLike.setText(getResources().getString(R.string.like));
                        Toast.makeText(this, getResources().getString(R.string.removed_from_fav), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    return;
                } else if (fdb.addFavourite(posts.get(viewPager.getCurrentItem()).getStatus())) {
                    likeImage.setImageResource(R.drawable.ic_heart_vector_pressed);
                    txtLike.setText("Liked");
                    Toast.makeText(this, getResources().getString(R.string.added_to_fav), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    return;
                }
            case R.id.lnrFenreTec:
                Intent addTextIntent = new Intent(this, AddTextActivity.class);
                // Passes the current text to the text editor, and the flag tells that screen where
                // it was opened from.
                addTextIntent.putExtra("quote", posts.get(viewPager.getCurrentItem()).getStatus());
                addTextIntent.putExtra("isFromStatusDetail", 1);
                startActivity(addTextIntent);
                return;
            case R.id.lnrShare:
                sendIntent.setType("image/*");
                // Whatever string app.saveViewImage returns for the pager is parsed as the stream
                // Uri. The read grant lets the receiving app open it.
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(this.app.saveViewImage(this.viewPager)));
                sendIntent.putExtra(Intent.EXTRA_TEXT, posts.get(viewPager.getCurrentItem()).getStatus());
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    // The chooser lists every app that accepts an image send; with no match,
                    // startActivity throws the exception caught below.
                    startActivity(Intent.createChooser(sendIntent, "Share Love DP"));
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.lnrWhatsapp:
                sendIntent.setType("text/plain");
                // Pinning a package sends straight to one app without a chooser; if it is not
                // installed, startActivity throws ActivityNotFoundException.
                sendIntent.setPackage("com.whatsapp");
                sendIntent.putExtra(Intent.EXTRA_TEXT, posts.get(viewPager.getCurrentItem()).getStatus());
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(sendIntent);
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full-screen mode hides the status bar, so the pager and toolbar use the whole display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_status_detail);
        // Binding fills banner_container and txtLike, which are read further down, so it must run
        // before the ad loader and the like state are set up.
        ButterKnife.bind(this);
        this.app = (SBApp) getApplication();

        HorizontalScrollView hsvScroll = findViewById(R.id.hsvScroll);
        this.likeImage = findViewById(R.id.imgLike);
        this.whatsappLayout = findViewById(R.id.lnrWhatsapp);
        this.likeLayout = findViewById(R.id.lnrLike);
        this.backgroundLayout = findViewById(R.id.lnrBackground);
        this.shareLayout = findViewById(R.id.lnrShare);
        this.copyLayout = findViewById(R.id.lnrCopy);
        this.fenreTecLayout = findViewById(R.id.lnrFenreTec);
        this.chooseBackColorLayout = findViewById(R.id.lnrChooseBackColor);
        this.colorFilterLayout = findViewById(R.id.lnrColorFilter);

        this.colorFilterLayout.setOnClickListener(this);
        this.chooseBackColorLayout.setOnClickListener(this);
        this.whatsappLayout.setOnClickListener(this);
        this.backgroundLayout.setOnClickListener(this);
        this.shareLayout.setOnClickListener(this);
        this.copyLayout.setOnClickListener(this);
        this.likeLayout.setOnClickListener(this);
        this.fenreTecLayout.setOnClickListener(this);
        new NativeBannerAdLoader(this, banner_container, 1);
        // The launcher must pass a non-empty list, because the like state below reads the current
        // item straight away.
        posts = (ArrayList) getIntent().getSerializableExtra("posts");
        this.startPosition = getIntent().getIntExtra("id", 0);
        adapter = new PostPagerAdapter(this, posts);
        viewPager = findViewById(R.id.container);
        FavouriteDbHelper fdb = new FavouriteDbHelper(this);
        viewPager.setAdapter(adapter);
        // Setting the start page before the listener is attached means onPageSelected does not run
        // for it; the like state is therefore set by hand just below.
        viewPager.setCurrentItem(this.startPosition);
        if (fdb.countByStatus(String.valueOf(posts.get(viewPager.getCurrentItem()).getStatus())) == 1) {
            likeImage.setImageResource(R.drawable.ic_heart_vector_pressed);
            txtLike.setText("Liked");
        } else {
            likeImage.setImageResource(R.drawable.ic_heart_vector);
            txtLike.setText(getResources().getString(R.string.like));
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Notifies the application object on every page selection before the like state is
                // refreshed.
                app.onPageChanged();
                FavouriteDbHelper fdb = new FavouriteDbHelper(StatusDetail.this);
                // Here any count of 1 or more shows the liked state, while onCreate and the toggle
                // test for exactly 1.
                if (fdb.countByStatus(String.valueOf(posts.get(position).getStatus())) >= 1) {
                    likeImage.setImageResource(R.drawable.ic_heart_vector_pressed);
                    txtLike.setText("Liked");
                    return;
                }
                likeImage.setImageResource(R.drawable.ic_heart_vector);
                txtLike.setText(getResources().getString(R.string.like));
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }
        });
        // Runs last, after the layout exists, so the hint can find the quote-maker view.
        showShareHint();
    }

    /**
     * Builds each page in code instead of inflating a layout: a centered, scrollable TextView
     * inside a LinearLayout, and that layout is also the key object the pager tracks.
     */
    public class PostPagerAdapter extends PagerAdapter {
        Context context;
        Typeface typeface;
        ArrayList<StatusItem> posts;

        public PostPagerAdapter(Context context, ArrayList<StatusItem> thePosts) {
            this.context = context;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.posts = thePosts;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            if (this.posts != null) {
                return this.posts.size();
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the page view itself, so identity comparison
            // is enough.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The font is loaded from assets again for every page the pager creates.
            this.typeface = Typeface.createFromAsset(this.context.getAssets(), "PalanquinDark-Medium.ttf");

            TextView txtPost = new TextView(StatusDetail.this);
            txtPost.setTextSize(20);
            txtPost.setTypeface(this.typeface);
            txtPost.setText(this.posts.get(position).getStatus());
            txtPost.setGravity(Gravity.CENTER);
            txtPost.setVerticalScrollBarEnabled(true);
            // The scrolling movement method lets long texts scroll inside their page.
            txtPost.setMovementMethod(new ScrollingMovementMethod());
            txtPost.setTextColor(Color.parseColor("#000000"));
            txtPost.setTypeface(this.typeface);
            txtPost.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LinearLayout layout = new LinearLayout(StatusDetail.this);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(txtPost);
            // The pager expects the adapter to add the page to the container itself before
            // returning its key.
            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same layout instance added in instantiateItem.
            container.removeView((LinearLayout) object);
        }
    }
}
