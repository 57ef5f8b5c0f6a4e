/*
 * Shows a full-screen, swipeable pager of remote pictures passed in through the launching intent,
 * with a page counter, and lets the user act on the picture currently shown. onCreate reads the
 * picture list, start position and load mode from the intent, binds views, and sets up the pager
 * and its adapter, which loads each page's picture over HTTP. A button press goes through
 * onClickBtn to performAction with a numeric flag. performAction first downloads the current
 * picture into an app folder on external storage on a worker thread, then calls itself again on
 * the UI thread. On that second pass it sets the picture as wallpaper, only confirms the save, or
 * hands it to shareFile.
 */
package fenretec;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import com.milavia.app.howdymodiphotoframes.R;
import com.milavia.app.howdymodiphotoframes.adlib.NativeBannerAdLoader;
import com.milavia.app.howdymodiphotoframes.util.AdConstants;
import com.milavia.app.howdymodiphotoframes.util.SBApp;

import fenretec.model.picture.PictureCategory;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SingleDPActivity extends AppCompatActivity {
     LinearLayout banner_container;
     LinearLayout SocialContainer;
     TextView txtCount;

    ImagePagerAdapter pagerAdapter;
    /**
     * Read from the intent extra "f" in onCreate; the counter, the adapter and performAction all
     * index it, performAction using the pager's current item.
     */
    ArrayList<PictureCategory> quotes;
    /**
     * Start page taken from the "selected" extra, defaulting to 0.
     */
    int selectedPosition;
    private ViewPager viewPager;
    SBApp app;
    /**
     * Taken from the "pictureDataFlag" extra, defaulting to 1; the adapter decodes pages as
     * animated GIFs only when it is 5.
     */
    int pictureDataFlag;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the Calligraphy library can apply its font handling to views
        // inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void requestStoragePermission() {
        // Request code 1 is the case handled in onRequestPermissionsResult. The request is fired
        // without waiting for the answer, so the action that follows a button press runs whether
        // or not the permission has been granted yet.
        ActivityCompat.requestPermissions(SingleDPActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.onScreenClosed(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call stays ahead of the
        // layout being set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_single_shayari_image);
        // Fills banner_container, SocialContainer and txtCount and wires the four buttons to
        // onClickBtn through SingleDPActivity_ViewBinding. It must run after setContentView,
        // because it looks the views up in that layout, and before the ad loader and counter use
        // those fields.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        final TextView tvTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        tvTitle.setText("DP Picture Image");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        app = (SBApp) getApplication();
        requestStoragePermission();

        pictureDataFlag = getIntent().getIntExtra("pictureDataFlag", 1);
        new NativeBannerAdLoader(this, banner_container, 1);
        quotes = (ArrayList<PictureCategory>) getIntent().getSerializableExtra("f");
        selectedPosition = getIntent().getIntExtra("selected", 0);
        pagerAdapter = new ImagePagerAdapter(this, quotes);

        viewPager = findViewById(R.id.container);
        if (AdConstants.swipeLocked == 1) {
            // Consumes every touch so the pages cannot be swiped
            viewPager.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The counter is 1-based: selecting index 2 of a 5-item list shows "Count : 3 /
                // 5".
                txtCount.setText("Count : " + (i + 1) + " / " + quotes.size());
                app.onPageChanged();
            }
        });

        // The adapter is attached before setCurrentItem so the start position refers to existing
        // pages.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(selectedPosition);
        // ViewPager reports a selection only when the item changes, so starting at 0 fires no
        // onPageSelected. The counter is therefore set here directly.
        txtCount.setText("Count : " + (selectedPosition + 1) + " / " + quotes.size());
    }

    /**
     * Maps each button to a performAction flag: 12 sets the wallpaper, 9 only saves, 1 shares
     * through the fixed app package, and 4 falls through to the general share chooser.
     */
    public void onClickBtn(View view) {
        requestStoragePermission();
        switch (view.getId()) {
            case R.id.btnSetDP:
                performAction(12);
                break;
            case R.id.btnDPDownload:
                performAction(9);
                break;
            case R.id.btnDPWhatsapp:
                performAction(1);
                break;
            case R.id.btnShareDP:
                performAction(4);
                break;
        }
    }

    /**
     * Inner class, so it can read the activity's pictureDataFlag to choose how each page is
     * decoded.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        Context context;
        ArrayList<PictureCategory> quotes;
        LayoutInflater inflater;

        public ImagePagerAdapter(Context context, ArrayList<PictureCategory> quotes) {
            this.context = context;
            this.inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.quotes = quotes;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of failing.
            if (this.quotes != null) {
                return this.quotes.size();
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so a plain identity check
            // matches view to key.
            return view == ((FrameLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Inflated with attachToRoot false and added to the container explicitly below, which
            // ViewPager requires before the view is returned.
            View viewLayout = inflater.inflate(R.layout.love_shayari_single_image, container, false);
            final ProgressBar progressBar = viewLayout.findViewById(R.id.loadingProgress);
            ImageView imgDisplay = viewLayout.findViewById(R.id.imgSingle);

            // Shared by both branches: center crop, full ARGB_8888 colour, and disk caching of
            // both the source and the transformed result. HIGH priority is added on top of this in
            // each branch.
            RequestOptions options = new RequestOptions().centerCrop().format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.ALL);
            // Flag 5 decodes the picture as an animated GIF without a transition; every other
            // value loads a general Drawable and cross-fades it in.
            if (pictureDataFlag == 5) {
                RequestBuilder<GifDrawable> requestBuilder = Glide.with(this.context).asGif();
                // Built the same way as the URL in performAction, so the file downloaded later
                // matches the picture shown on this page.
                requestBuilder.load("http://media.example/webservice/" + quotes.get(position).getFolderName() + "/" + quotes.get(position).getFileName());
                requestBuilder.apply(new RequestOptions().apply(options).priority(Priority.HIGH));
                // Both callbacks hide the spinner, on success and on failure. Returning false lets
                // Glide still put the resource or error into the ImageView.
                requestBuilder.listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object o, Target<GifDrawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                });
                requestBuilder.into(imgDisplay);
            } else {
                RequestBuilder<Drawable> requestBuilder = Glide.with(this.context).load("http://media.example/webservice/" + quotes.get(position).getFolderName() + "/" + quotes.get(position).getFileName());
                requestBuilder.apply(new RequestOptions().apply(options).priority(Priority.HIGH));
                requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
                requestBuilder.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                });
                requestBuilder.into(imgDisplay);
            }

            container.addView(viewLayout);
            return viewLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Removes the same view that instantiateItem returned as the key.
            container.removeView((FrameLayout) object);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
        }
    }

    // 12 sets the picture as wallpaper, 9 only saves it, every other flag shares it
    private void performAction(int flag) {
        // The folder is the external storage root plus the app-name string. It is created on first
        // use.
        File storageDir = new File(Environment
                .getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
        if (!storageDir.exists())
            storageDir.mkdirs();
        // The picture is chosen by the pager's current item at the moment of the call.
        String sfilePath = "http://media.example/webservice/" + quotes.get(viewPager.getCurrentItem()).getFolderName() + "/" + quotes.get(viewPager.getCurrentItem()).getFileName();
        // URLUtil.guessFileName takes the name from the URL, so ".../folder/pic.jpg" becomes
        // "pic.jpg". A picture already fetched maps to the same file, which lets the check below
        // skip the download.
        final File myFile = new File(storageDir,
                URLUtil.guessFileName(sfilePath, null, null));
        // The shown picture is first downloaded under that name, then the action runs on it.
        if (!myFile.exists()) {
            // The network copy runs off the UI thread. Afterwards performAction is re-entered on
            // the UI thread with the same flag, and because the file now exists it takes the else
            // branch. If the copy leaves no file, the re-entry is skipped and nothing further is
            // shown.
            new Thread(() -> {
                try {
                    FileUtils.copyURLToFile(new URL(sfilePath), myFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                runOnUiThread(() -> { if (myFile.exists()) performAction(flag); });
            }).start();
        } else {
            if (flag == 12) {
                Bitmap mBitmap;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // Decoded from the saved file in ARGB_8888 and passed to WallpaperManager. The
                // toast appears only if setBitmap does not throw.
                mBitmap = BitmapFactory.decodeFile(myFile.getAbsolutePath(), options);

                WallpaperManager m = WallpaperManager.getInstance(getApplicationContext());
                try {
                    m.setBitmap(mBitmap);
                    Toast.makeText(SingleDPActivity.this, "wallpaper changed !", Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (flag == 9) {
                // Nothing more is needed for 9, because the file was already written by the
                // download pass.
                Toast.makeText(SingleDPActivity.this, getString(R.string.saved), Toast.LENGTH_LONG).show();
            } else {
                shareFile(flag, myFile);
            }

        }
    }

    // 1 shares to WhatsApp, 2 to Instagram, anything else through the chooser
    private void shareFile(int flag, final File pathofFile) {
        // A content URI from FileProvider is shared instead of a file path. The authority string
        // must match the provider declared for the app.
        Uri uri = FileProvider.getUriForFile(SingleDPActivity.this, "com.milavia.app.howdymodiphotoframes.provider", pathofFile);
        // Caption attached to every share: the save_image_created string, then promotional text
        // and a store link built from the lowercased package name.
        String shareText = "\n\n" + getString(R.string.save_image_created) + " App\n\nDownload app get awesome video status !\n\n https://play.google.com/store/apps/details?id=" + getPackageName().toLowerCase(Locale.ENGLISH);
        if (flag == 1) {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // setPackage limits delivery to that one app. If it is absent, startActivity
                // throws ActivityNotFoundException, which is caught below and reported with a
                // toast.
                shareIntent.setPackage("com.whatsapp");
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(SingleDPActivity.this, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (flag == 2) {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setPackage("com.instagram.android");
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(SingleDPActivity.this, "Instagram not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            // Any other flag, including 4 from the share button, opens the system chooser with the
            // same image, subject and text.
            try {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/*");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(sharingIntent, "Share Using...."));
            } catch (ActivityNotFoundException e) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(SingleDPActivity.this, "Something wrong !", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }
}
