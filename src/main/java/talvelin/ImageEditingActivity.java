/*
 * Runs the editing screen where an image and a frame are layered, decorated with stickers and
 * text, then flattened into a JPEG. onCreate reads the frame path from the launching Intent and
 * calls initViews. initViews wires every button and list, shows the bitmap shared through
 * OnlineFrameListActivity in the image view, and sizes the sticker area to the frame as first
 * drawn. Buttons start other activities for images, crops and text, and onActivityResult turns
 * each result into a sticker on the StickerView, chosen by request code. Panels open and close
 * through three toggle flags. Saving captures the sticker view, writes it to external storage and
 * opens ImageSaveFinalActivity.
 */
package talvelin;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Layout;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.milavia.app.howdymodiphotoframes.R;
import com.milavia.app.howdymodiphotoframes.util.AppSetup;
import com.milavia.app.howdymodiphotoframes.util.SBApp;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import talvelin.adapter.FrameAdapter2;
import talvelin.model.BitmapHolder;
import talvelin.view.HorizontalListView;

import fenretec.OnlinePictureDataActivity;
import fenretec.adapter.ShapeAdapter;
import fenretec.adapter.StickerGridAdapter2;
import fenretec.util.FilePathUtil;

import quavalin.CircleSticker;
import quavalin.DeleteStickerAction;
import quavalin.DrawableSticker;
import quavalin.FlipStickerAction;
import quavalin.MoveStickerAction;
import quavalin.Sticker;
import quavalin.StickerTouchListener;
import quavalin.StickerView;
import quavalin.TextSticker;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.bumptech.glide.Glide;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements OnClickListener so that one onClick handles every toolbar button registered in
 * initViews.
 */
public class ImageEditingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Path read from the "imagepath" extra in onCreate. initViews decodes it into frameView, so it
     * must be set before initViews runs.
     */
    private String imagePath;

    /**
     * Row-major 4x5 color matrix that starts as identity, so the filter changes nothing.
     * applyBrightness rewrites entries 4, 9 and 14, the last column of the red, green and blue
     * rows, which add a constant to each channel.
     */
    public float[] colorMatrix = {
            1, 0, 0, 0, 0,   //red
            0, 1, 0, 0, 0,    //green
            0, 0, 1, 0, 0,   //blue
            0, 0, 0, 1, 0,};//alpha;
    /**
     * Panel toggles: true means the next tap on the matching button shows its panel, and false
     * means that tap hides it. Several buttons reset the other toggles to true, so a later tap on
     * those opens their panel again.
     */
    private Boolean brightnessToggle = true;
    private Boolean stickerToggle = true;
    private Boolean effectToggle = true;
    SBApp app;
    private Boolean stickerLoaded = false;
    FrameCallback frameCallback = new FrameCallback() {
        @Override
        public void onCallback() {
        }
    };

    /**
     * Holds the stream of the last shape asset opened by the shape list click handler.
     */
    InputStream shapeStream;
    HorizontalListView hlvShape;
    /**
     * Shape thumbnails from assets/shapethumb, filled by setupShapeList. The click handler indexes
     * this list by list position.
     */
    ArrayList<fenretec.model.ShapeItem> shapeItems = new ArrayList<>();
    ShapeAdapter shapeAdapter;
    LinearLayout ll_shape_list;

    private StickerView stickerView;
    private ImageView galleryButton;
    private ImageView quoteButton;
    private ImageView effectButton;
    private ImageView brightnessButton;
    private ImageView stickerButton;
    private ImageView textButton;

    private ImageView saveButton;
    private ImageView imageView;
    private ImageView frameView;
    private SeekBar brightnessSeekBar;
    private RelativeLayout mainFrame;

    private HorizontalListView stickerList;
    private HorizontalListView effectList;
    /**
     * Entries for the effect list. Position i selects case i of the filter switch in
     * setupFrameList.
     */
    ArrayList<talvelin.model.BitmapHolder> frames;
    /**
     * Drawable resource ids for the sticker grid. A tap looks up the id at its position.
     */
    ArrayList<Integer> stickerIds;
    private FrameAdapter2 frameAdapter;
    private StickerGridAdapter2 stickerAdapter;
    private Bundle extras;
    private LinearLayout effectLayout;
    /**
     * Path resolved from the last gallery pick, before its "file:/" prefix is stripped for
     * loading.
     */
    private String currentImagePath;


    /**
     * Renders the view, children included, into a new ARGB_8888 bitmap of the view's current size.
     * The view must already be laid out, because Bitmap.createBitmap throws for a width or height
     * of zero.
     */
    private Bitmap captureView(View v) {

        Bitmap returnedBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(returnedBitmap);
        v.draw(c);
        return returnedBitmap;
    }

    /**
     * Set as public statics by saveImage. The Intent that opens ImageSaveFinalActivity carries no
     * extras.
     */
    public static Bitmap savedBitmap;
    public static String savedImagePath;


    /**
     * Writes the bitmap as a JPEG at quality 100 into a folder named after the app_name string
     * under external storage, then asks the media scanner to index it. The file name is app_name
     * plus a random number from 0 to 9999, so 42 gives "<app_name>42.jpg", and an existing file of
     * that name is overwritten. Any exception is printed and swallowed. savedImagePath is set
     * before the write, so it holds the path even when writing fails.
     */
    private void saveBitmapToCache(Bitmap mBitmap) {
        File folder = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
        // mkdirs returns false when the folder already exists; its result is ignored and the write
        // goes ahead either way.
        folder.mkdirs();
        Random random = new Random();
        int randomInt = random.nextInt(10000);
        String imgageUri = getResources().getString(R.string.app_name) + randomInt + ".jpg";
        File pictureFile = new File(folder, imgageUri);
        boolean success = pictureFile.renameTo(pictureFile);
        String cacheUri = "file://" + Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/" + imgageUri;
        savedImagePath = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/" + imgageUri;
        Log.d("cache uri=", cacheUri);

        try {
            OutputStream fos = new FileOutputStream(pictureFile);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            // Scanning makes the new file visible to gallery apps through MediaStore. The
            // completion callback does nothing.
            MediaScannerConnection.scanFile(this,
                    new String[]{pictureFile.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shifts the red, green and blue channels by valBrightness minus 255, then applies the matrix
     * as the view's color filter. The seek bar passes progress + 100, so progress 155 gives an
     * offset of 0 (no change), progress 0 gives -155 (darker) and progress 255 would give +100.
     * Alpha is unchanged because entry 19 is never written.
     */
    private void applyBrightness(ImageView bt, int valBrightness) {

        float value = (float) (valBrightness-255);
        colorMatrix[4] = value;  //red
        colorMatrix[9] = value;  //green
        colorMatrix[14] = value;  //blue

        //Set the ColorMatrix
        bt.setColorFilter(new ColorMatrixColorFilter(colorMatrix));

    }

    /**
     * One listener serves both buttons. It tells them apart by its which argument:
     * DialogInterface.BUTTON_POSITIVE (-1) for OK and BUTTON_NEGATIVE for Cancel.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", onClickListener)
                .setNegativeButton("Cancel", onClickListener)
                .create()
                .show();

    }

    /**
     * Looks up and wires every view, and is called once from onCreate after setContentView. Order
     * matters: setupStickerIcons needs stickerView, setupFrameList needs effectList, and
     * setupShapeList needs hlvShape and ll_shape_list, so each lookup comes before its setup call.
     */
    private void initViews() {
        stickerIds = new ArrayList<>();

        effectLayout =  findViewById(R.id.ll_effect_list);
        // The effect panel starts invisible but still takes layout space. The click handlers later
        // switch it between VISIBLE and GONE.
        effectLayout.setVisibility(LinearLayout.INVISIBLE);

        stickerView = findViewById(R.id.sticker_view);
        setupStickerIcons();

        galleryButton = findViewById(R.id.iv_gallery);
        quoteButton = findViewById(R.id.iv_shayari);
        galleryButton.setOnClickListener(this);
        quoteButton.setOnClickListener(this);

        effectButton = findViewById(R.id.iv_effect);
        effectButton.setOnClickListener(this);

        brightnessButton = findViewById(R.id.iv_brightness);
        brightnessButton.setOnClickListener(this);
        stickerButton = findViewById(R.id.iv_sticker);
        stickerButton.setOnClickListener(this);

        textButton = findViewById(R.id.iv_text);
        textButton.setOnClickListener(this);

        mainFrame = findViewById(R.id.main_frm);


        effectList = findViewById(R.id.hvEffect);

        setupStickerList();
        setupFrameList();
        hlvShape = findViewById(R.id.hlvShape);
        ll_shape_list = findViewById(R.id.ll_shape_list);
        setupShapeList();
        imageView = findViewById(R.id.iv_img);
        // Tapping the image lifts the sticker view's constraint, which setupStickerIcons turns on,
        // and closes the shape list.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerView.setConstrained(false);
                ll_shape_list.setVisibility(View.GONE);
            }
        });
        imageView.setOnTouchListener(new mellaza.utils.ImageTouchListener());
        frameView = findViewById(R.id.iv_frm);
        // The image view shows the bitmap shared through OnlineFrameListActivity.selectedBitmap.
        // The frame view gets the file at imagePath, decoded at full size with default options.
        imageView.setImageBitmap(OnlineFrameListActivity.selectedBitmap);
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        frameView.setImageBitmap(bitmap);
        // Sizes the sticker view to the area the frame image actually covers on screen. That area
        // is known only after layout, so the code waits for the first pre-draw pass.
        frameView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first so the sizing runs once; otherwise the
                        // new layout params would cause another layout, another draw and another
                        // call here.
                        frameView.getViewTreeObserver().removeOnPreDrawListener(this);

                        float[] f = new float[9];
                        frameView.getImageMatrix().getValues(f);

                        final float scaleX = f[Matrix.MSCALE_X];
                        final float scaleY = f[Matrix.MSCALE_Y];
                        Log.e("scaleX", scaleX + "");
                        Log.e("scaleY", scaleY + "");
                        // Get the drawable (could also get the bitmap behind the drawable and getWidth/getHeight)
                        final Drawable d = frameView.getDrawable();
                        final int origW = d.getIntrinsicWidth();
                        final int origH = d.getIntrinsicHeight();

                        Log.e("origH", origH + "");
                        Log.e("origW", origW + "");
                        // Calculate the actual dimensions
                        final int actW = Math.round(origW * scaleX);
                        final int actH = Math.round(origH * scaleY);

                        Log.e("ivFrm h", actH + "");
                        Log.e("ivFrm w", actW + "");
                        // The sticker view gets these exact pixel dimensions, so the area
                        // saveImage captures matches the frame's displayed area.
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(actW, actH);
                        mainFrame.setGravity(Gravity.CENTER);

                        stickerView.setLayoutParams(lp);
                        // Returning true lets the current draw go ahead.
                        return true;
                    }
                });

        // Any touch on the frame closes the brightness, sticker and effect panels. Returning false
        // leaves the event unconsumed, so the view's normal touch handling still runs.
        frameView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // brightnessSeekBar is assigned further down in initViews. This listener reads it
                // only when a touch happens, which is after initViews has finished.
                brightnessSeekBar.setVisibility(SeekBar.GONE);
                stickerList.setVisibility(SeekBar.GONE);
                effectLayout.setVisibility(SeekBar.GONE);
                return false;
            }
        });

        saveButton = findViewById(R.id.ivSave);
        saveButton.setOnClickListener(this);
        brightnessSeekBar = findViewById(R.id.seek_brightness);
        brightnessSeekBar.setVisibility(View.GONE);




        // The seek bar starts hidden and is shown by the brightness button. The filter is applied
        // again on every progress change, including changes made in code.
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                applyBrightness(imageView, progress + 100);
                brightnessSeekBar.setVisibility(SeekBar.VISIBLE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }

    /**
     * Collects the camera and write-storage permissions not yet granted and requests them together
     * under code 4; the answer arrives in onRequestPermissionsResult. Returns true only when both
     * were already granted and no request was made. Its one caller, in that handler, ignores the
     * result.
     */
    private boolean checkAndRequestPermissions() {
        int camara = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (write != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (camara != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 4);
            return false;
        }
        return true;
    }

    /**
     * Locks the sticker view and invalidates it, captures it, then unlocks it, so the capture is
     * taken while locked. The bitmap is written to storage synchronously before
     * ImageSaveFinalActivity is started, and app.onImageSaved runs after the start request.
     */
    private void saveImage() {
        stickerView.setLocked(true);
        stickerView.invalidate();
        Log.v("TAG", "saveImageInCache is called");
        savedBitmap = captureView(stickerView);

        saveBitmapToCache(savedBitmap);
        stickerView.setLocked(false);

        startActivity(new Intent(ImageEditingActivity.this, ImageSaveFinalActivity.class));
        app.onImageSaved();
    }

    /**
     * The picked image returns to onActivityResult under RESULT_LOAD_IMAGE.
     */
    private void openGallery() {
        // Create intent to Open Image applications like Gallery, Google Photos
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Start the Intent
        startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE);
    }

    /**
     * Builds 19 entries that all wrap the same selected bitmap, one for each case 0 to 18 of the
     * effect switch in setupFrameList. A different count would leave positions without a filter,
     * or filters without a position.
     */
    private void loadFrames() {
        frames = new ArrayList<>();
        frames.add(new BitmapHolder(OnlineFrameListActivity.selectedBitmap));
        frames.add(new BitmapHolder(OnlineFrameListActivity.selectedBitmap));
        frames.add(new BitmapHolder(OnlineFrameListActivity.selectedBitmap));
        frames.add(new BitmapHolder(OnlineFrameListActivity.selectedBitmap));
        frames.add(new BitmapHolder(OnlineFrameListActivity.selectedBitmap));
        frames.add(new BitmapHolder(OnlineFrameListActivity.selectedBitmap));
        frames.add(new BitmapHolder(OnlineFrameListActivity.selectedBitmap));
        frames.add(new BitmapHolder(OnlineFrameListActivity.selectedBitmap));
        frames.add(new BitmapHolder(OnlineFrameListActivity.selectedBitmap));
        frames.add(new BitmapHolder(OnlineFrameListActivity.selectedBitmap));
        frames.add(new BitmapHolder(OnlineFrameListActivity.selectedBitmap));
        frames.add(new BitmapHolder(OnlineFrameListActivity.selectedBitmap));
        frames.add(new BitmapHolder(OnlineFrameListActivity.selectedBitmap));
        frames.add(new BitmapHolder(OnlineFrameListActivity.selectedBitmap));
        frames.add(new BitmapHolder(OnlineFrameListActivity.selectedBitmap));
        frames.add(new BitmapHolder(OnlineFrameListActivity.selectedBitmap));
        frames.add(new BitmapHolder(OnlineFrameListActivity.selectedBitmap));
        frames.add(new BitmapHolder(OnlineFrameListActivity.selectedBitmap));
        frames.add(new BitmapHolder(OnlineFrameListActivity.selectedBitmap));
    }

    /**
     * Starts the sticker id list empty. No ids are added in this class, so the grid's adapter
     * starts with no items.
     */
    private void initStickerList() {
        stickerIds = new ArrayList<>();
    }

    /**
     * On each tap, marks the position as selected, notifies the adapter so the highlight moves,
     * and applies the ImageFilters method for that position to the image view. Position 0 resets
     * the filter. A position above 18 only changes the selection.
     */
    private void setupFrameList() {
        loadFrames();

        frameAdapter = new FrameAdapter2(this, frames);
        effectList.setAdapter(frameAdapter);
        effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                frameAdapter.setSelectedIndex(position);
                frameAdapter.notifyDataSetChanged();

                switch (position) {
                    case 0:
                        ImageFilters.resetFilter(imageView);
                        break;

                    case 1:
                        ImageFilters.applyGrayscale(imageView);
                        break;
                    case 2:
                        ImageFilters.applyGrayscaleTint(imageView);
                        break;
                    case 3:
                        ImageFilters.applyHighContrast(imageView);
                        break;
                    case 4:
                        ImageFilters.applyContrast(imageView);
                        break;
                    case 5:
                        ImageFilters.applyBrighten(imageView);
                        break;
                    case 6:
                        ImageFilters.applyBrightenContrast(imageView);
                        break;
                    case 7:
                        ImageFilters.applyDarkenTone(imageView);
                        break;
                    case 8:
                        ImageFilters.applyInvertedLuma(imageView);
                        break;
                    case 9:
                        ImageFilters.applyLightTone(imageView);
                        break;
                    case 10:
                        ImageFilters.applyWarmTone(imageView);
                        break;
                    case 11:
                        ImageFilters.applyGoldTone(imageView);
                        break;
                    case 12:
                        ImageFilters.applyVividTone(imageView);
                        break;
                    case 13:
                        ImageFilters.applyPinkTone(imageView);
                        break;
                    case 14:
                        ImageFilters.applyBlueTone(imageView);
                        break;
                    case 15:
                        ImageFilters.applyCoolTone(imageView);
                        break;
                    case 16:
                        ImageFilters.applyRedTone(imageView);
                        break;
                    case 17:
                        ImageFilters.applyGreenTone(imageView);
                        break;
                    case 18:
                        ImageFilters.applyAquaTone(imageView);
                        break;


                }
            }
        });

    }

    /**
     * A tap turns the resource id at that position into a DrawableSticker, places it with
     * setStickerPosition(300, 200), gives it a 0.5 extra rotation and adds it.
     */
    private void setupStickerList() {
        initStickerList();

        stickerList = findViewById(R.id.grid_Sticker);
        stickerAdapter = new StickerGridAdapter2(this, stickerIds);
        stickerList.setAdapter(stickerAdapter);
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Drawable drawable = ContextCompat.getDrawable(ImageEditingActivity.this, stickerIds.get(position));
                DrawableSticker sticker = new DrawableSticker(drawable);
                stickerView.setStickerPosition(sticker, 300, 200);

                sticker.setExtraRotation(0.5f);

                stickerView.addSticker(sticker);

            }
        });
    }

    /**
     * Cuts source to the mask's shape. The mask is scaled to the source size, so a 100x100 mask
     * over a 400x300 image is stretched to 400x300. It is drawn with DST_IN, which keeps source
     * pixels and multiplies their alpha by the mask's alpha: opaque mask areas keep the image and
     * transparent ones become transparent. The result is a new bitmap the size of source.
     */
    public Bitmap maskBitmap(Bitmap source, Bitmap mask) {

        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Bitmap scaledMask = Bitmap.createScaledBitmap(mask, w, h, true);

        Canvas canvas = new Canvas(canvasBitmap);
        Paint xferPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(source, 0, 0, null);
        canvas.drawBitmap(scaledMask, 0, 0, xferPaint);
        xferPaint.setXfermode(null);
        xferPaint.setStyle(Paint.Style.STROKE);
        return canvasBitmap;
    }

    /**
     * Wraps the base context with Calligraphy so views inflated in this activity get its font
     * handling.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Glide loads the file at imagePath into the image view asynchronously, replacing the bitmap
     * set in initViews. A new ImageTouchListener is then attached to the image view.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    void loadImage(String imagePath) {
        Glide.with(this)
                .load(imagePath)
                .into(imageView);
        imageView.setOnTouchListener(new mellaza.utils.ImageTouchListener());
    }

    public ArrayList<fenretec.model.ShapeItem> loadShapeItems() {
        ArrayList<fenretec.model.ShapeItem> shapeItems = new ArrayList<>();
        AssetManager assetManager = getAssets();
        try {
            String[] a = assetManager.list("shapethumb");
            for (int i = 0; i < a.length; i++) {
                shapeItems.add(new fenretec.model.ShapeItem("file:///android_asset/shapethumb/" + a[i], "shapethumb/" + a[i]));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return shapeItems;
    }

    /**
     * A tap re-cuts the current sticker into the chosen shape. The shape asset is decoded, used as
     * a mask over the bitmap from the sticker's getBitmap(), and the result replaces the sticker's
     * drawable. For stickers made by the crop path (request 70), that bitmap was set to the
     * unmasked crop.
     */
    public void setupShapeList() {

        shapeItems = loadShapeItems();
        shapeAdapter = new ShapeAdapter(this, shapeItems);

        hlvShape.setAdapter(shapeAdapter);
        hlvShape.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                AssetManager assetManager = getAssets();

                try {
                    // Expects the current sticker to be a DrawableSticker with a bitmap.
                    // onStickerClicked shows the shape list only for stickers of that kind, but
                    // it stays open when a text is selected next, or none: then a tap does nothing.
                    if (!(stickerView.getCurrentSticker() instanceof DrawableSticker)) {
                        return;
                    }
                    DrawableSticker currentSticker = (DrawableSticker) stickerView.getCurrentSticker();
                    // The relative asset path is passed here, because AssetManager.open takes that
                    // form and not the URI.
                    shapeStream = assetManager.open(shapeItems.get(position).getAssetPath());
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(maskBitmap(currentSticker.getBitmap(), BitmapFactory.decodeStream(shapeStream)));
                    currentSticker.setExtraRotation(1);
                    currentSticker.replaceDrawable(bitmapDrawable);
                    stickerView.replace(currentSticker);
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }
        });

    }

    /**
     * Only RESULT_OK results are handled; a cancelled or failed request does nothing. Each case
     * turns one request code into a change on the canvas. Two cases chain: 252 starts a UCrop
     * whose result returns as 70, and 35 starts AddTextActivity whose result returns as
     * ADDTEXTACTIVITY.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RESULT_LOAD_IMAGE:
                    // FilePathUtil turns the picked content URI into a path, and the "file:/"
                    // prefix is stripped before Glide gets it.
                    currentImagePath = FilePathUtil.getPath(this, data.getData());
                    loadImage(currentImagePath.replace("file:/", ""));
                    Boolean selectNewImage = true;
                    break;
                // Result of the quote flow started in case 35. The typeface file path, text, fill
                // color (black by default), and shadow size and color (0 and black by default)
                // come from extras. This sticker is added without setStickerPosition.
                case ADDTEXTACTIVITY:
                    TextSticker sticker = new TextSticker(ImageEditingActivity.this);
                    if (data.getStringExtra("srtTypeFace") != null) {
                        Typeface typeface = Typeface.createFromFile(data.getStringExtra("srtTypeFace"));
                        sticker.setTypeface(typeface);
                        sticker.setTypefacePath(data.getStringExtra("srtTypeFace"));
                    }
                    sticker.setText(data.getStringExtra("text"));
                    sticker.setFillColor(data.getIntExtra("color", Color.BLACK));
                    sticker.setShadow(data.getIntExtra("shadowsize", 0), data.getIntExtra("shadowcolor", Color.BLACK));
                    sticker.setSpacingHint(200);
                    sticker.setPaddingHint(200);
                    sticker.setTextSpacing(1f);
                    sticker.setAlignment(Layout.Alignment.ALIGN_CENTER);

                    Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background);
                    ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
                    shapeDrawable.setAlpha(99);
                    shapeDrawable.setIntrinsicHeight(drawable.getIntrinsicHeight());
                    shapeDrawable.setIntrinsicWidth(drawable.getIntrinsicWidth());
                    shapeDrawable.setShape(new RectShape());
                    shapeDrawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.colorEnd), PorterDuff.Mode.SRC_IN));
                    // resizeText runs after every text setting, so the size fits the final text
                    // and spacing.
                    sticker.resizeText();
                    stickerView.addSticker(sticker);
                    break;

                // Result of the picker started by the sticker button: the image file at the
                // "sticker_path" extra becomes a DrawableSticker placed at 300, 200.
                case REQUEST_CHAT_ACTIVITY:
                    Bitmap sktBitMap = BitmapFactory.decodeFile(data.getStringExtra("sticker_path"));
                    BitmapDrawable bd = new BitmapDrawable(sktBitMap);
                    DrawableSticker drawableSticker = new DrawableSticker(bd);
                    stickerView.setStickerPosition(drawableSticker, 300, 200);
                    drawableSticker.setExtraRotation(1);
                    stickerView.addSticker(drawableSticker);

                    break;
                // Ends this screen and reports RESULT_OK to the activity that started it.
                case PHOTOCROP:
                    setResult(RESULT_OK);
                    finish();
                    break;

                // Result of the UCrop started in case 252. The crop is masked with the shape_1
                // drawable as a first shape, and setBitmap keeps the unmasked crop on the sticker.
                // onStickerClicked shows the shape list only for stickers that carry such a
                // bitmap, and the shape list masks that bitmap again.
                case 70:

                    // The shape list opens right away so that another shape can be chosen.
                    ll_shape_list.setVisibility(View.VISIBLE);
                    stickerList.setVisibility(LinearLayout.GONE);

                    Uri resultUri = UCrop.getOutput(data);
                    Bitmap bitmap = null;
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(maskBitmap(bitmap, BitmapFactory.decodeResource(getResources(), R.drawable.shape_1)));

                        DrawableSticker freeHandSticker = new DrawableSticker(bitmapDrawable);
                        stickerView.setStickerPosition(freeHandSticker, 300, 200);

                        freeHandSticker.setBitmap(bitmap);
                        freeHandSticker.setExtraRotation(1);
                        stickerView.addSticker(freeHandSticker);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;

                // Result of the image chooser opened by the iv_shayari button. The source URI
                // comes from getData or, failing that, from the EXTRA_STREAM extra; with neither,
                // the method returns. The crop always writes to imgOutFile1 in app-internal
                // storage, so each crop overwrites the last.
                case 252:


                    Uri sourceUri = data.getData();
                    if (sourceUri == null) {
                        Bundle exrtas = data.getExtras();
                        if (exrtas != null) {
                            sourceUri = (Uri) exrtas.get(Intent.EXTRA_STREAM);
                        } else {
                            return;
                        }
                    }

                    File folder = new File(getFilesDir() + "/" + getResources().getString(R.string.app_name));
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    Uri imageUri = Uri.fromFile(new File(folder.getAbsolutePath() + "/imgOutFile1"));

                    UCrop croper = UCrop.of(sourceUri, imageUri);
                    // UCrop reports back with request code 70.
                    croper.start(ImageEditingActivity.this, 70);

                    break;
                // 7 is the value of STICKERS_REQUEST_CODE, which the text button uses. Unlike the
                // ADDTEXTACTIVITY case, this sticker keeps the transparent background drawable,
                // uses larger spacing and padding hints, and is placed at 200, 200. Its typeface
                // path is not stored on the sticker.
                case 7:
                    TextSticker textSticker = new TextSticker(ImageEditingActivity.this);
                    if (data.getStringExtra("srtTypeFace") != null) {
                        Typeface typeface = Typeface.createFromFile(data.getStringExtra("srtTypeFace"));
                        textSticker.setTypeface(typeface);
                    }
                    textSticker.setText(data.getStringExtra("text"));
                    textSticker.setFillColor(data.getIntExtra("color", Color.BLACK));
                    textSticker.setShadow(data.getIntExtra("shadowsize", 0), data.getIntExtra("shadowcolor", Color.BLACK));
                    textSticker.setSpacingHint(300);
                    textSticker.setPaddingHint(400);
                    textSticker.setTextSpacing(2f);
                    textSticker.setAlignment(Layout.Alignment.ALIGN_CENTER);
                    textSticker.replaceDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));
                    textSticker.resizeText();
                    stickerView.setStickerPosition(textSticker, 200, 200);

                    stickerView.addSticker(textSticker);

                    break;

                // Forwards the "shayari" text as the "quote" extra to AddTextActivity. Its result
                // arrives as ADDTEXTACTIVITY (222).
                case 35:

                    Intent addTextIntent = new Intent(ImageEditingActivity.this, AddTextActivity.class);
                    addTextIntent.putExtra("quote", data.getStringExtra("shayari"));
                    addTextIntent.putExtra("isFromStatusDetail", 2);
                    startActivityForResult(addTextIntent, ADDTEXTACTIVITY);

                    break;
            }
        }
    }

    /**
     * Request codes shared by the launchers in onClick and the cases in onActivityResult. The crop
     * flow uses the literals 252 and 70 instead.
     */
    static final int RESULT_LOAD_IMAGE = 2;
    static final int REQUEST_CHAT_ACTIVITY = 15;
    static final int STICKERS_REQUEST_CODE = 7;
    private static final int ADDTEXTACTIVITY = 222;
    private static final int PHOTOCROP = 111;


    /**
     * super.onBackPressed finishes the activity before app.onScreenClosed(1) runs.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.onScreenClosed(1);
    }

    /**
     * A single handler for the toolbar buttons, chosen by view id. Most branches close the other
     * panels before opening their own.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens a system chooser for any image. The pick returns as request 252, is cropped,
            // and becomes a shape-masked sticker.
            case R.id.iv_shayari:


                Intent intent = new Intent();

                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);

                startActivityForResult(Intent.createChooser(intent, "Select an Image"), 252);


                break;

            case R.id.iv_gallery:

                // Below Android 6.0, storage access is granted at install, so the gallery opens
                // directly. From 6.0 on, a missing read permission is requested under code 5, and
                // onRequestPermissionsResult opens the gallery on a grant.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    openGallery();
                } else {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        openGallery();
                    } else {
                        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
                        }
                    }
                }
                break;
            // Starts the picker screen first, then updates the panels. The first tap hides the
            // effect panel and seek bar. The next tap also hides the sticker list and resets the
            // sticker and effect toggles to true.
            case R.id.iv_sticker:
                Intent pictureIntent = new Intent(this, OnlinePictureDataActivity.class);
                pictureIntent.putExtra("pictureDataFlag", 3);
                startActivityForResult(pictureIntent, REQUEST_CHAT_ACTIVITY);


                if (stickerToggle) {
                    effectLayout.setVisibility(View.GONE);
                    brightnessSeekBar.setVisibility(SeekBar.GONE);

                    stickerToggle = false;
                } else {
                    stickerList.setVisibility(LinearLayout.GONE);
                    effectLayout.setVisibility(View.GONE);
                    brightnessSeekBar.setVisibility(SeekBar.GONE);
                    stickerToggle = true;
                    effectToggle = true;
                }
                ll_shape_list.setVisibility(View.GONE);
                brightnessSeekBar.setVisibility(View.GONE);


                break;

            // Alternates the effect panel between shown and hidden. Hiding also resets
            // stickerToggle, so the next sticker tap acts as a first tap.
            case R.id.iv_effect:
                ll_shape_list.setVisibility(View.GONE);


                if (effectToggle) {
                    stickerList.setVisibility(LinearLayout.GONE);
                    effectLayout.setVisibility(View.VISIBLE);
                    brightnessSeekBar.setVisibility(SeekBar.GONE);
                    effectToggle = false;
                } else {
                    stickerList.setVisibility(LinearLayout.GONE);
                    effectLayout.setVisibility(View.GONE);
                    brightnessSeekBar.setVisibility(SeekBar.GONE);
                    stickerToggle = true;
                    effectToggle = true;
                }

                brightnessSeekBar.setVisibility(SeekBar.GONE);

                break;
            // Closes all panels and resets two toggles, then opens AddTextActivity. The text
            // returns as request code 7.
            case R.id.iv_text:
                stickerList.setVisibility(LinearLayout.GONE);
                effectLayout.setVisibility(View.GONE);
                brightnessSeekBar.setVisibility(View.GONE);
                stickerToggle = true;
                effectToggle = true;

                startActivityForResult(new Intent(ImageEditingActivity.this, AddTextActivity.class), STICKERS_REQUEST_CODE);
                break;
            // Alternates the brightness seek bar between shown and hidden; hiding it resets all
            // three toggles.
            case R.id.iv_brightness:
                ll_shape_list.setVisibility(View.GONE);


                if (brightnessToggle) {
                    brightnessSeekBar.setVisibility(View.VISIBLE);
                    stickerList.setVisibility(LinearLayout.GONE);
                    effectLayout.setVisibility(View.GONE);
                    brightnessToggle = false;

                } else {
                    brightnessSeekBar.setVisibility(View.GONE);
                    stickerList.setVisibility(LinearLayout.GONE);
                    effectLayout.setVisibility(View.GONE);
                    brightnessToggle = true;
                    stickerToggle = true;
                    effectToggle = true;
                }
                break;
            // Every panel is closed before the capture. Below Android 6.0 the image is saved
            // directly. From 6.0 on, a missing write permission is requested under code 6, and
            // onRequestPermissionsResult saves on a grant.
            case R.id.ivSave:
                ll_shape_list.setVisibility(View.GONE);
                stickerList.setVisibility(LinearLayout.GONE);
                brightnessSeekBar.setVisibility(SeekBar.GONE);
                effectLayout.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    saveImage();
                } else {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        saveImage();
                    } else {
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 6);
                        }
                    }
                }
                break;
        }
    }

    /**
     * The no-title feature is requested before setContentView, as Android requires. The launching
     * Intent must carry extras, because getExtras is used without a null check. imagePath must be
     * read before initViews, which decodes it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        new AppSetup(this);
        app = (SBApp) getApplication();

        setContentView(R.layout.activity_img_editing);
        ButterKnife.bind(this);

        extras = getIntent().getExtras();
        imagePath = extras.getString("imagepath");
        int FrmID = extras.getInt("FrmID");

        Log.e("ImageEditingActivity", "onCreate: " + imagePath);

        initViews();
    }

    /**
     * Only codes 4, 5 and 6 are handled; any other request code does nothing.
     */
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 4 comes from checkAndRequestPermissions. Code 5 comes from the gallery
        // button, and on a grant it opens the gallery; code 6 from the save button saves.
        switch (requestCode) {
            // check for camera & storage permissions
            case 4: {

                // Both permissions default to granted and are then overwritten from the results,
                // so a permission left out of this request counts as granted. If only CAMERA was
                // asked and then denied, WRITE stays granted, and the else branch runs because of
                // CAMERA alone. An empty grantResults array, as a cancelled request gives, skips
                // every check.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                // Fill with results
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Check for both permissions
                    if ((perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                            && (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED)) {
                        Log.d("ImageEditingActivity", "sms & location services permission granted");

                    } else {

                        Log.d("ImageEditingActivity", "Some permissions are not granted ask again ");

                        // After a denial, false for both means the system will not prompt again,
                        // so a toast points the user to settings. Otherwise a dialog explains, and
                        // its OK button requests again.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                                && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_SHORT)
                                    .show();

                        } else {
                            showConfirmDialog("SMS and Location Services Permission required for this app", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        // -1 is DialogInterface.BUTTON_POSITIVE; Cancel does
                                        // nothing.
                                        case -1:
                                            checkAndRequestPermissions();
                                            break;
                                    }
                                }
                            });


                        }
                    }


                }
            }
            break;
            case 6:
                // Saves only on a grant; a denial leaves the screen unchanged.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) saveImage();
                break;
            case 5: {


                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else {
                    // Asked again only while the system still shows its prompt: not after a
                    // cancelled request or "don't ask again".
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
                    }
                }

            }
        }

    }

    /**
     * Gives the sticker view four control icons, each with its own action, then sets a white
     * background, unlocks the view and constrains it. The white background is part of what
     * captureView draws, so it shows in saved images wherever nothing else covers it. Also
     * registers the operation listener: most callbacks only log, while color changes and clicks
     * change the UI.
     */
    public void setupStickerIcons() {
        //set icons shown on StickerView
        CircleSticker deleteIcon = new CircleSticker(ContextCompat.getDrawable(this, R.mipmap.ic_close_87), 0);
        deleteIcon.setListener(new DeleteStickerAction());
        CircleSticker zoomIcon = new CircleSticker(ContextCompat.getDrawable(this, R.mipmap.ic_resize_87), 3);
        zoomIcon.setListener(new MoveStickerAction());

        CircleSticker flipIcon = new CircleSticker(ContextCompat.getDrawable(this, R.mipmap.ic_rotate_87), 1);
        flipIcon.setListener(new FlipStickerAction());

        CircleSticker colorPickerIcon = new CircleSticker(ContextCompat.getDrawable(this, R.mipmap.ic_color_picker_87), 2);
        colorPickerIcon.setListener(new ColorPickerListener());

        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon, colorPickerIcon));
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        //设置贴纸操作回调
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {
                Log.d("ImageEditingActivity", "onStickerAdded");
            }

            // Recolors text stickers only. A rectangle tinted with the chosen color through
            // SRC_IN, at alpha 99 out of 255 and sized like the transparent background drawable,
            // becomes the sticker's background. Other kinds of sticker ignore the color. In this
            // class, the caller is ColorPickerListener.
            @Override
            public void onStickerColorChanged(Sticker sticker, int color) {
                if (sticker instanceof TextSticker) {
                    Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background);
                    ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
                    shapeDrawable.setAlpha(99);
                    shapeDrawable.setIntrinsicHeight(drawable.getIntrinsicHeight());
                    shapeDrawable.setIntrinsicWidth(drawable.getIntrinsicWidth());
                    shapeDrawable.setShape(new RectShape());
                    shapeDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));

                    sticker.setDrawable(shapeDrawable);

                    ((TextSticker) sticker).resizeText();
                    // The text is fitted again after the background changes, and the view is then
                    // redrawn.
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {
                Log.d("ImageEditingActivity", "onStickerTouchedDown");
            }

            // Shows the shape list only for drawable stickers that carry a bitmap, which in this
            // class are the crop-made stickers from request 70; other drawable stickers close it.
            // A click also closes the sticker list if it is shown. A sticker that is not a
            // DrawableSticker, such as text, closes the effect panel and leaves the shape list as
            // it was.
            @Override
            public void onStickerClicked(Sticker sticker) {
                Log.d("ImageEditingActivity", "onStickerClicked");

                if (sticker instanceof DrawableSticker) {
                    if (((DrawableSticker) sticker).getBitmap() != null) {
                        ll_shape_list.setVisibility(View.VISIBLE);
                        if (stickerList.getVisibility() == View.VISIBLE) {

                            stickerList.setVisibility(View.GONE);
                        }

                    } else {
                        ll_shape_list.setVisibility(View.GONE);
                        if (stickerList.getVisibility() == View.VISIBLE) {

                            stickerList.setVisibility(View.GONE);
                        }

                    }
                } else {
                    effectLayout.setVisibility(View.GONE);
                    if (stickerList.getVisibility() == View.VISIBLE) {

                        stickerList.setVisibility(View.GONE);
                    }

                }

            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {
                Log.d("ImageEditingActivity", "onStickerDragFinished");
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                Log.d("ImageEditingActivity", "onStickerDeleted");
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {
                Log.d("ImageEditingActivity", "onStickerZoomFinished");
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                Log.d("ImageEditingActivity", "onDoubleTapped: double tap will be with two click");
            }
        });
    }

    /**
     * Attached to the color icon in setupStickerIcons. Releasing the icon opens a color wheel
     * dialog. The chosen color goes through the sticker view's operation listener, so
     * onStickerColorChanged decides what the color does.
     */
    public class

    ColorPickerListener implements StickerTouchListener {

        @Override
        public void onTouchDown(StickerView stickerView, MotionEvent event) {

        }

        @Override
        public void onTap(StickerView stickerView, MotionEvent event) {

        }

        /**
         * The colour picker opens when the colour icon is released. Down and tap events are
         * ignored.
         */
        @Override
        public void onTouchUp(final StickerView stickerView, MotionEvent event) {
            // Let the user pick a color and pass it to the current sticker
            ColorPickerDialogBuilder colorPicker = ColorPickerDialogBuilder.with(ImageEditingActivity.this, R.style.AlertDialog);

            colorPicker.setTitle(getResources().getString(R.string.choose_color));
            colorPicker.initialColor(-65536);

            colorPicker.wheelType(ColorPickerView.WheelType.FLOWER);
            colorPicker.density(12);
            // Picking a color on the wheel does nothing until OK is pressed, so there is no live
            // preview.
            colorPicker.setOnColorSelectedListener(new OnColorSelectedListener() {
                @Override
                public void onColorSelected(int selectedColor) {
                }
            });
            // OK sends the chosen color and the current sticker to onStickerColorChanged, which
            // recolors only text stickers. The stickerView here is the method parameter, which
            // shadows the activity field of the same name.
            colorPicker.setPositiveButton("ok", new ColorPickerClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int selectColor, Integer[] allColors) {
                    Log.e("ImageEditingActivity", "onClick: " + selectColor);

                    if (stickerView.getOnStickerOperationListener() != null) {
                        stickerView.getOnStickerOperationListener().onStickerColorChanged(stickerView.getCurrentSticker(), selectColor);
                    }
                }
            });
            // "Clear Filter" sends a fixed color literal through the same callback that OK uses.
            colorPicker.setNeutralButton("Clear Filter", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (stickerView.getOnStickerOperationListener() != null) {
                        stickerView.getOnStickerOperationListener().onStickerColorChanged(stickerView.getCurrentSticker(), 0xFF0000);
                    }
                }
            });
            colorPicker.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            colorPicker.build().show();

        }
    }
}
