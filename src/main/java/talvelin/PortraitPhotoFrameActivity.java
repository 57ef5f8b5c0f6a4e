package talvelin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.milavia.app.howdymodiphotoframes.R;
import com.milavia.app.howdymodiphotoframes.util.SBApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mellaza.EditEraserActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The portrait frame editor: the user's photo (OnlineFrameListActivity.selectedBitmap) inside the frame
 * ("imagepath"), over a blurred copy of the photo or of a background picked from the gallery. The blur
 * follows seek_blur; save writes the picture as a JPEG under <external>/<app_name>/ and shows it in
 * ImageSaveFinalActivity ("isFromPortrait" = 1). iv_erase_back sends the photo through the eraser chain
 * ("isFromFrameList" = 1); its cut-out comes back as "imagepath" with "isFromBorderFeather" = 1 and is shown
 * over the blurred photo, in the frame kept in framePath.
 */
public class PortraitPhotoFrameActivity extends AppCompatActivity implements View.OnClickListener {

    static final int CHOOSE_BACKGROUND = 21;

    /** Read by ImageSaveFinalActivity. */
    public static Bitmap savedBitmap;
    public static String savedImagePath;
    /** The frame, kept while the photo goes through the eraser. */
    static String framePath;

    SeekBar seek_blur;
    ImageView iv_img_background;
    ImageView iv_change_back;
    ImageView iv_erase_back;
    ImageView iv_choose_back;
    LinearLayout ll_background_change;

    FrameLayout canvasView;
    FrameLayout photoBox;
    Bitmap frameBitmap;
    Bitmap backgroundBitmap;
    SBApp app;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_portrait_photo_frame);
        ButterKnife.bind(this);
        app = (SBApp) getApplication();
        canvasView = findViewById(R.id.frm_canvas);
        photoBox = findViewById(R.id.frm_photo);

        boolean cutOut = getIntent().getIntExtra("isFromBorderFeather", 0) == 1;
        if (!cutOut) {
            framePath = getIntent().getStringExtra("imagepath");
        }
        frameBitmap = BitmapFactory.decodeFile(framePath);
        backgroundBitmap = OnlineFrameListActivity.selectedBitmap;
        ((ImageView) findViewById(R.id.iv_img)).setImageBitmap(cutOut ? BitmapFactory.decodeFile(getIntent().getStringExtra("imagepath")) : backgroundBitmap);
        ((ImageView) findViewById(R.id.iv_frm)).setImageBitmap(frameBitmap);
        applyBlur(seek_blur.getProgress());
        canvasView.post(new Runnable() {
            @Override
            public void run() {
                fitFrame();
            }
        });

        seek_blur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                applyBlur(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        iv_change_back.setOnClickListener(this);
        iv_choose_back.setOnClickListener(this);
        iv_erase_back.setOnClickListener(this);
        findViewById(R.id.ivSave).setOnClickListener(this);
    }

    /** Sizes the photo box to the frame's shape, at most 80% of the canvas each way, centred. */
    void fitFrame() {
        float scale = Math.min(canvasView.getWidth() * 0.8f / frameBitmap.getWidth(), canvasView.getHeight() * 0.8f / frameBitmap.getHeight());
        ViewGroup.LayoutParams params = photoBox.getLayoutParams();
        params.width = Math.round(frameBitmap.getWidth() * scale);
        params.height = Math.round(frameBitmap.getHeight() * scale);
        photoBox.setLayoutParams(params);
    }

    void applyBlur(int level) {
        iv_img_background.setImageBitmap(blur(backgroundBitmap, level));
    }

    /**
     * A blurred copy, 1 + level times smaller (the ImageView stretches it back with filtering); it is
     * halved step by step first, so that every pixel counts. Level 0 gives the picture itself.
     */
    static Bitmap blur(Bitmap source, int level) {
        if (level <= 0) {
            return source;
        }
        int width = Math.max(1, source.getWidth() / (level + 1));
        int height = Math.max(1, source.getHeight() / (level + 1));
        Bitmap small = source;
        while (small.getWidth() / 2 >= width && small.getHeight() / 2 >= height) {
            small = Bitmap.createScaledBitmap(small, small.getWidth() / 2, small.getHeight() / 2, true);
        }
        return Bitmap.createScaledBitmap(small, width, height, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_change_back:
                ll_background_change.setVisibility(ll_background_change.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.iv_choose_back:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), CHOOSE_BACKGROUND);
                break;
            case R.id.ivSave:
                saveImage();
                break;
            case R.id.iv_erase_back:
                eraseBackground();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_BACKGROUND && resultCode == RESULT_OK) {
            try {
                backgroundBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                applyBlur(seek_blur.getProgress());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** Hands the photo to the eraser; the cut-out comes back into a new portrait screen. */
    void eraseBackground() {
        File file = new File(getCacheDir(), "portrait_photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            OnlineFrameListActivity.selectedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, "Could not open the eraser", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(new Intent(this, EditEraserActivity.class).setData(Uri.fromFile(file))
                .putExtra("isFromFrameList", 1).putExtra("FrmID", getIntent().getIntExtra("FrmID", 0)));
        finish();
    }

    /** Draws the canvas into a JPEG under <external>/<app_name>/, then opens ImageSaveFinalActivity. */
    void saveImage() {
        savedBitmap = Bitmap.createBitmap(canvasView.getWidth(), canvasView.getHeight(), Bitmap.Config.ARGB_8888);
        canvasView.draw(new Canvas(savedBitmap));
        File folder = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
        folder.mkdirs();
        File file = new File(folder, "Frame_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the picture", Toast.LENGTH_SHORT).show();
            return;
        }
        savedImagePath = file.getAbsolutePath();
        MediaScannerConnection.scanFile(this, new String[]{savedImagePath}, null, null);
        startActivity(new Intent(this, ImageSaveFinalActivity.class).putExtra("isFromPortrait", 1));
        app.onImageSaved();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.onScreenClosed(1);
    }
}
