/*
 * Builds a photo-frame collage: a frame bitmap decoded from the launching intent's "imagepath"
 * extra sits over two user photos, two rotated pick-to-fill placeholders, and a StickerView that
 * holds image, cropped-and-masked and text stickers. onClick toggles the bottom panels through
 * three Boolean flags and starts other activities under request codes. onActivityResult dispatches
 * on those codes to load photos, add stickers, or chain a crop into a shape mask. Saving draws the
 * StickerView into a bitmap, writes it as a JPEG, and leaves it in the static bitmap and filePath
 * fields before opening the final screen.
 */
package talvelin;

import android.Manifest;
import android.annotation.TargetApi;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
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

import com.bumptech.glide.Glide;

import talvelin.adapter.FrameAdapter2;
import talvelin.model.BitmapHolder;
import talvelin.view.HorizontalListView;
import talvelin.view.TouchImageView;

import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import fenretec.OnlinePictureDataActivity;
import fenretec.adapter.ShapeAdapter;
import fenretec.adapter.StickerGridAdapter2;
import fenretec.model.ShapeItem;
import fenretec.util.FilePathUtil;
import mellaza.utils.ImageTouchListener;

import quavalin.CircleSticker;
import quavalin.DeleteStickerAction;
import quavalin.DrawableSticker;
import quavalin.FlipStickerAction;
import quavalin.MoveStickerAction;
import quavalin.Sticker;
import quavalin.StickerTouchListener;
import quavalin.StickerView;
import quavalin.TextSticker;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements View.OnClickListener so that the single onClick below serves every toolbar view that
 * registers this activity as its listener.
 */
public class DualPhotoFramesActivity extends AppCompatActivity implements View.OnClickListener {
    public static String filePath;
    /**
     * Last composite captured in saveImage; being static, the bitmap stays referenced after this
     * activity finishes, until the next save replaces it.
     */
    public static Bitmap bitmap;
    private HorizontalListView sticker_list;
    private HorizontalListView sampleList;
    private ImageView iv_frame;
    private ImageView iv_shayari;
    private ImageView iv_img2;
    private ImageView iv_img1;
    private ImageView iv_save;
    private ImageView iv_brightness;
    private ImageView iv_effect;
    private ImageView iv_gallery;
    private ImageView iv_sticker;
    private ImageView iv_text;
    private LinearLayout effectLayout;
    /**
     * Paths resolved from the 301 and 302 picker results; they are kept as FilePathUtil returns
     * them, and the "file:/" prefix is removed only in the copy passed to loadPhoto.
     */
    private String firstImagePath;
    private String secondImagePath;
    private SeekBar brightness;
    private StickerGridAdapter2 stickerAdapter;
    private StickerView stickerView;
    /**
     * Buttons that start the 301 and 302 pickers; loadPhoto hides each one once its slot has
     * received a photo.
     */
    ImageView choosephoto1;
    ImageView choosephoto2;
    ShapeAdapter mShAdapter;
    /**
     * Stream for the shape asset opened most recently in the shape list's click handler; each tap
     * reassigns it.
     */
    InputStream shape;
    SeekBar seek_tras;
    /**
     * Built in addPlaceholders rather than inflated, and filled from the 1011 and 1012 picker
     * results.
     */
    TouchImageView firstPlaceholder;
    TouchImageView secondPlaceholder;
    LinearLayout demoLnr;
    HorizontalListView hlvShape;
    LinearLayout ll_shape_list;
    /**
     * Thumbnails for the effects list; its size fixes how many filter positions exist in
     * setupFrameList's switch.
     */
    ArrayList<BitmapHolder> frames;
    ArrayList<Integer> stickerList;
    SBApp app;
    private Bundle extras;
    private FrameAdapter2 frameAdapter;
    private String imagePath;
    /**
     * A 4x5 ColorMatrix in row order that starts as the identity. Entries 4, 9 and 14 are the
     * constant offsets added to red, green and blue. applyBrightness rewrites only those three, so
     * one shared array serves both photos, and each call replaces the previous offset rather than
     * adding to it.
     */
    public float[] colorMatrix = {1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F,
            0.0F, 0.0F, 1.0F, 0.0F};
    /**
     * These toggle flags read the opposite way to their names: true means the panel is currently
     * hidden and the next toolbar tap opens it. Opening sets the flag to false, and the else
     * branches reset it to true. Tapping brightness or text also resets stickerShown and
     * effectShown, so switching tools never leaves a stale open state behind.
     */
    private Boolean brightnessShown = true;
    private Boolean stickerShown = true;
    private Boolean effectShown = true;
    /**
     * Starts as an empty list; setupShapeList replaces it with the asset list, and the shape click
     * handler indexes it by list position.
     */
    ArrayList<ShapeItem> sadapters = new ArrayList<>();

    /**
     * Adds two photo slots to demoLnr. Each TouchImageView sits in its own wrapper FrameLayout, so
     * the wrapper carries the margin and rotation while the image view keeps a fixed box. Margins
     * and sizes are raw pixels, not density-scaled, so the slots land at different visual spots on
     * screens of different density.
     */
    public void addPlaceholders() {
        FrameLayout frameLayout1 = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.LEFT
        );
        // Left 257 px, top 80 px from demoLnr's top-left corner. With a 290x280 child, the slot
        // spans x 257 to 547 before the -20 degree rotation is applied around the wrapper's
        // centre.
        layoutParams1.setMargins(257, 80, 0, 0);
        frameLayout1.setLayoutParams(layoutParams1);

        firstPlaceholder = new TouchImageView(this);
        // CENTER_CROP fills the fixed 290x280 box with the picked photo and trims the overflow
        // rather than letterboxing it.
        firstPlaceholder.setScaleType(ImageView.ScaleType.CENTER_CROP);
        firstPlaceholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1011 routes the picked image back to this placeholder in
                // onActivityResult.
                pickImage(1011);
            }
        });

        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(290, 280, Gravity.TOP | Gravity.LEFT);
        firstPlaceholder.setLayoutParams(layoutParams2);
        firstPlaceholder.setImageResource(R.drawable.add_placeholder);

        frameLayout1.addView(firstPlaceholder);
        // Rotation is set on the wrapper, so the image and its click area turn together; the
        // second slot gets no rotation.
        frameLayout1.setRotation(-20);

        FrameLayout frameLayout2 = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.LEFT
        );
        // The second slot sits at 510 px, 38 px and measures 190x180 px, so before rotation it
        // overlaps horizontally with the first slot, whose box ends at 547 px.
        layoutParams3.setMargins(510, 38, 0, 0);
        frameLayout2.setLayoutParams(layoutParams3);

        secondPlaceholder = new TouchImageView(this);
        secondPlaceholder.setScaleType(ImageView.ScaleType.CENTER_CROP);
        secondPlaceholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1012 routes the result to secondPlaceholder.
                pickImage(1012);
            }
        });

        FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(190, 180, Gravity.TOP | Gravity.LEFT);
        secondPlaceholder.setLayoutParams(layoutParams4);
        secondPlaceholder.setImageResource(R.drawable.add_placeholder);

        frameLayout2.addView(secondPlaceholder);

        demoLnr.addView(frameLayout1);
        demoLnr.addView(frameLayout2);
    }

    /**
     * Opens the system picker over external images. The requestCode alone decides which view the
     * result lands in, so any new slot needs its own code and a matching branch in
     * onActivityResult.
     */
    private void pickImage(int requestCode) {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, requestCode);
    }

    // ================== Shape Loading Methods ==================

    public ArrayList<ShapeItem> loadShapeList() {
        // Builds one ShapeItem per file in the assets folder "shapethumb", in the order
        // AssetManager.list returns them. These list positions become the shape list's item
        // positions used in setupShapeList. On IOException it returns the items added so far.
        ArrayList<ShapeItem> shapeList = new ArrayList<>();
        AssetManager assetManager = getAssets();

        try {
            String[] files = assetManager.list("shapethumb");

            for (int i = 0; i < files.length; i++) {
                String assetPath = "file:///android_asset/shapethumb/" + files[i];
                String destPath = "shapethumb/" + files[i];
                shapeList.add(new ShapeItem(assetPath, destPath));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return shapeList;
    }

    // ================== Lifecycle Methods ==================

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Every branch runs only for RESULT_OK, so a cancelled picker, crop or editor leaves the
        // screen untouched. Some codes form chains: 252 starts a crop whose output returns as 70,
        // and 35 opens the text editor whose output returns as 222. Each pair must keep matching
        // values.
        super.onActivityResult(requestCode, resultCode, result);
        if (resultCode == RESULT_OK) {
            // Handle first photo selection
            if (requestCode == 301) {
                firstImagePath = FilePathUtil.getPath(DualPhotoFramesActivity.this, result.getData());
                // Slot 1 loads into iv_img2 rather than iv_img1, and 302 below loads into iv_img1;
                // loadPhoto keeps this cross-mapping. The replace removes a "file:/" prefix from
                // the resolved path before Glide gets it.
                loadPhoto(firstImagePath.replace("file:/", ""), 1);
                Boolean hasFirstImage = true;
            }

            // Handle second photo selection
            else if (requestCode == 302) {
                secondImagePath = FilePathUtil.getPath(DualPhotoFramesActivity.this, result.getData());
                loadPhoto(secondImagePath.replace("file:/", ""), 2);
                Boolean hasSecondImage = true;
            }

            // Handle sticker addition
            else if (requestCode == 15) {
                // Builds the sticker from the file named by the "sticker_path" extra. Its position
                // is set to 300, 200 before addSticker, so every sticker from the picker starts at
                // the same spot.
                BitmapDrawable drawable = new BitmapDrawable(BitmapFactory.decodeFile(result.getStringExtra("sticker_path")));
                DrawableSticker sticker = new DrawableSticker(drawable);
                stickerView.setStickerPosition(sticker, 300, 200);
                sticker.setExtraRotation(1);
                stickerView.addSticker(sticker);
            }

            // Handle text addition from shayari
            else if (requestCode == 222) {
                // Text returned from the editor opened by request 35. When a font file path comes
                // back, the sticker also records it through setTypefacePath, unlike request 7,
                // which only sets the typeface. When the extras are absent, the shadow defaults to
                // size 0 and black, and the fill to black.
                TextSticker sticker = new TextSticker(this);
                String fontPath = result.getStringExtra("srtTypeFace");

                if (result.getStringExtra("srtTypeFace") != null) {
                    Typeface typeface = Typeface.createFromFile(fontPath);
                    sticker.setTypeface(typeface);
                    sticker.setTypefacePath(result.getStringExtra("srtTypeFace"));
                }

                sticker.setText(result.getStringExtra("text"));
                sticker.setFillColor(result.getIntExtra("color", Color.BLACK));
                sticker.setShadow(
                        result.getIntExtra("shadowsize", 0),
                        result.getIntExtra("shadowcolor", Color.BLACK)
                );
                sticker.setSpacingHint(200);
                sticker.setPaddingHint(200);
                sticker.setTextSpacing(1);
                sticker.setAlignment(Layout.Alignment.ALIGN_CENTER);

                Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background);
                ShapeDrawable drawable2 = new ShapeDrawable(new RectShape());
                drawable2.setAlpha(99);
                drawable2.setIntrinsicHeight(drawable.getIntrinsicHeight());
                drawable2.setIntrinsicWidth(drawable.getIntrinsicWidth());
                drawable2.setShape(new RectShape());
                drawable2.setColorFilter(
                        new PorterDuffColorFilter(
                                getResources().getColor(R.color.colorEnd),
                                PorterDuff.Mode.SRC_IN
                        )
                );

                // Called after all the setters so that it works from the final text, typeface and
                // spacing values.
                sticker.resizeText();
                stickerView.addSticker(sticker);
            }

            // Handle text addition from text activity
            else if (requestCode == 7) {
                // Text from the plain editor started by iv_text. It uses wider spacing and padding
                // hints than request 222 (300 and 400 against 200 and 200), puts the transparent
                // background drawable behind the text, and sets the position to 200, 200 before
                // adding.
                TextSticker sticker = new TextSticker(this);

                if (result.getStringExtra("srtTypeFace") != null) {
                    Typeface typeface = Typeface.createFromFile(result.getStringExtra("srtTypeFace"));
                    sticker.setTypeface(typeface);
                }

                sticker.setText(result.getStringExtra("text"));
                sticker.setFillColor(result.getIntExtra("color", Color.BLACK));
                sticker.setShadow(
                        result.getIntExtra("shadowsize", 0),
                        result.getIntExtra("shadowcolor", Color.BLACK)
                );
                sticker.setSpacingHint(300);
                sticker.setPaddingHint(400);
                sticker.setTextSpacing(2);
                sticker.setAlignment(Layout.Alignment.ALIGN_CENTER);

                sticker.replaceDrawable(
                        ContextCompat.getDrawable(
                                getApplicationContext(),
                                R.drawable.sticker_transparent_background
                        )
                );
                sticker.resizeText();
                stickerView.setStickerPosition(sticker, 200, 200);
                stickerView.addSticker(sticker);
            }

            // Finish with a success result
            else if (requestCode == 111) {
                // Passes success to whichever activity started this one, then closes this screen.
                setResult(RESULT_OK);
                finish();
            }

            // Handle cropped image result
            else if (requestCode == 70) {
                // For shapes and cropped images
                ll_shape_list.setVisibility(View.VISIBLE);
                sticker_list.setVisibility(View.GONE);

                // UCrop returns the URI of its output file, which is the imgOutFile1 path chosen
                // in the 252 branch.
                Uri croppedImageUri = UCrop.getOutput(result);

                try {
                    // Load bitmap from cropped image
                    Bitmap originalBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), croppedImageUri);

                    // Apply default shape mask
                    Bitmap maskShape = BitmapFactory.decodeResource(getResources(), R.drawable.shape_1);
                    // The first shape, drawable shape_1, is applied at once. maskBitmap scales it
                    // to the crop's size, so an 800x600 crop gets an 800x600 mask.
                    Bitmap maskedBitmap = maskBitmap(originalBitmap, maskShape);
                    BitmapDrawable shapedDrawable = new BitmapDrawable(maskedBitmap);

                    DrawableSticker croppedImageSticker = new DrawableSticker(shapedDrawable);
                    stickerView.setStickerPosition(croppedImageSticker, 300, 200);
                    // The unmasked crop is stored on the sticker. Each shape tap masks from this
                    // stored copy, so switching shapes never compounds earlier masks.
                    // onStickerClicked also uses its presence to decide whether to open the shape
                    // list.
                    croppedImageSticker.setBitmap(originalBitmap);
                    croppedImageSticker.setExtraRotation(1);
                    stickerView.addSticker(croppedImageSticker);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Handle selected shayari: open the text editor with it
            else if (requestCode == 35) {
                // Forwards the chosen text as "quote" with isFromStatusDetail set to 2; the edited
                // result comes back under request 222.
                Intent intent = new Intent(DualPhotoFramesActivity.this, AddTextActivity.class);
                intent.putExtra("quote", result.getStringExtra("shayari"));
                intent.putExtra("isFromStatusDetail", 2);
                startActivityForResult(intent, 222);
            }

            // Handle image picked for the second placeholder
            else if (requestCode == 1012) {
                Bitmap bitmap = null;
                try {
                    // Decodes the full-size image from the content URI. A failure is only logged,
                    // and the placeholder keeps its previous picture.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), result.getData());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    secondPlaceholder.setImageBitmap(bitmap);
                }
            }

            // Handle image picked for the first placeholder
            else if (requestCode == 1011) {
                Bitmap bitmap = null;
                try {
                    // Same flow as the 1012 branch, for the first slot.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), result.getData());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    firstPlaceholder.setImageBitmap(bitmap);
                }
            }

            // Handle picked image: start cropping it
            else if (requestCode == 252) {
                // A chooser result may carry the URI in getData or, from some sources, as
                // EXTRA_STREAM in the extras. If neither is present, nothing is cropped.
                Uri selectedImage = null;

                if (result.getData() != null) {
                    selectedImage = result.getData();
                } else if (result.getExtras() != null) {
                    Bundle extras = result.getExtras();
                    selectedImage = (Uri) extras.get(Intent.EXTRA_STREAM);
                } else {
                    return;
                }

                // Create directory for app files
                File folder = new File(getFilesDir() + "/" + getResources().getString(R.string.app_name));

                // The output folder lives in internal files storage under the app's name; mkdirs
                // also creates any missing parent folders.
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                // The crop output always goes to the same file, imgOutFile1, so each crop
                // overwrites the last one. This works because the 70 branch decodes the file into
                // memory straight away.
                UCrop
                        .of(selectedImage, Uri.fromFile(new File(folder.getAbsolutePath() + "/imgOutFile1")))
                        .start(DualPhotoFramesActivity.this, 70);
            }
        }
    }

    // ================== Initialization Methods ==================

    private void initViews() {
        // Finds the views, wires the listeners and fills the lists. setupStickerIcons needs
        // stickerView found first, and setupFrameList needs sampleList. The effects panel starts
        // INVISIBLE, which keeps its layout space, while the other panels are later set to GONE.
        effectLayout = findViewById(R.id.ll_effect_list);
        effectLayout.setVisibility(View.INVISIBLE);

        iv_img1 = findViewById(R.id.iv_img1);

        stickerView = findViewById(R.id.sticker_view);
        setupStickerIcons();

        choosephoto1 = findViewById(R.id.select1);
        choosephoto2 = findViewById(R.id.select2);

        choosephoto1.setOnClickListener(this);
        choosephoto2.setOnClickListener(this);

        seek_tras = findViewById(R.id.seek_tras);

        iv_gallery = findViewById(R.id.iv_gallery);
        iv_shayari = findViewById(R.id.iv_shayari);
        iv_gallery.setOnClickListener(this);
        iv_shayari.setOnClickListener(this);

        iv_effect = findViewById(R.id.iv_effect);
        iv_effect.setOnClickListener(this);

        iv_brightness = findViewById(R.id.iv_brightness);
        iv_brightness.setOnClickListener(this);

        iv_sticker = findViewById(R.id.iv_sticker);
        iv_sticker.setOnClickListener(this);

        iv_text = findViewById(R.id.iv_text);
        iv_text.setOnClickListener(this);

        RelativeLayout relativeLayout = findViewById(R.id.main_frm);

        sampleList = findViewById(R.id.hvEffect);

        // Fills the sticker, effects and shape lists; each setup call depends on its list view
        // having been found above.
        setupStickerList();
        setupFrameList();

        setupShapeList();

        iv_img2 = findViewById(R.id.iv_img);
        iv_img2.setOnTouchListener(new ImageTouchListener());

        iv_img1.setOnTouchListener(new ImageTouchListener());

        iv_frame = findViewById(R.id.iv_frm);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // imagePath is read from the intent in onCreate before this runs. If the file cannot be
        // decoded, decodeFile returns null and the frame view shows nothing.
        Bitmap frameBitmap = BitmapFactory.decodeFile(imagePath, options);
        iv_frame.setImageBitmap(frameBitmap);
        iv_frame.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the frame closes the alpha bar, the brightness bar, the sticker
                // list and the effects list. Returning false leaves the touch unconsumed, so
                // normal handling of the event continues.
                seek_tras.setVisibility(View.GONE);
                brightness.setVisibility(View.GONE);
                sticker_list.setVisibility(View.GONE);
                effectLayout.setVisibility(View.GONE);
                return false;
            }
        });
        iv_save = findViewById(R.id.ivSave);
        iv_save.setOnClickListener(this);
        brightness = findViewById(R.id.seek_brightness);
        brightness.setVisibility(View.GONE);
        brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Brightness is the progress plus 100, which applyBrightness turns into an offset:
                // progress 0 gives an offset of -155 (darker), and progress 155 gives 0
                // (unchanged). Both photos get the same value.
                applyBrightness(iv_img2, 100 + progress);
                applyBrightness(iv_img1, 100 + progress);
                brightness.setVisibility(View.VISIBLE);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seek_tras.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                if (stickerView != null) {

                    // Acts on whichever sticker is selected, setting its alpha to the raw progress
                    // value; replace and invalidate then make the StickerView redraw it.
                    DrawableSticker drawableSticker = (DrawableSticker) stickerView.getCurrentSticker();
                    if (drawableSticker != null) {
                        drawableSticker.setAlpha(progress);
                        stickerView.replace(drawableSticker);
                        stickerView.invalidate();
                    }

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private Bitmap createBitmapFromView(View view) {
        // The bitmap takes the view's current size, so the view must already be laid out, because
        // Bitmap.createBitmap rejects a zero width or height. draw renders the view and its
        // children at the view's own origin, regardless of where it sits on screen.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(returnedBitmap));
        return returnedBitmap;
    }

    private boolean checkPermissions() {
        // Returns true only when camera and write permission are both granted. Otherwise it
        // requests just the missing ones under code 4 and returns false, and the answer arrives in
        // onRequestPermissionsResult. The checks compare against 0, the value of
        // PackageManager.PERMISSION_GRANTED.
        int result_camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int result_write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (result_write != 0) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        }

        if (result_camera != 0) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }

        if (listPermissionsNeeded.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(this, (String[]) listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 4);
        return false;
    }

    private void saveBitmap(Bitmap finalBitmap) {
        // Writes to a folder named after the app at the root of external storage. The numeric
        // suffix runs from 0 to 9999, so names can repeat, and FileOutputStream then overwrites
        // the earlier file of that name.
        File myDir = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
        myDir.mkdirs();
        int num = new Random().nextInt(10000);
        String fname = getResources().getString(R.string.app_name) + num + ".jpg";
        File file = new File(myDir, fname);
        File file2 = new File(myDir, fname);
        file.renameTo(file2);
        file = file2;
        String path = "file://" + Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/" + fname;
        // filePath is set before the write, so it holds the path even when the write below throws.
        filePath = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/" + fname;
        Log.d("cache uri=", path);
        try {
            OutputStream out = new FileOutputStream(file);
            // Saves as JPEG at quality 100. JPEG keeps no alpha, but the capture has none to lose,
            // because the StickerView paints its white background first.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            MediaScannerConnection.OnScanCompletedListener scanListener = new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String s, Uri uri) {
                }
            };
            // Asks the media scanner to index the new file so gallery apps list it; the completion
            // callback does nothing.
            MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, scanListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveImage() {
        // Locks the StickerView for the capture and unlocks it afterwards, so the capture is taken
        // in the locked state. saveBitmap runs synchronously, so bitmap and filePath are both set
        // before ImageSaveFinalActivity starts, and the app object is told of the save last.
        stickerView.setLocked(true);
        stickerView.invalidate();
        Log.v("TAG", "saveImageInCache is called");
        bitmap = createBitmapFromView(stickerView);
        saveBitmap(bitmap);


        stickerView.setLocked(false);
        Intent intent = new Intent(this, ImageSaveFinalActivity.class);
        intent.putExtra("isFromPortrait", 2);
        startActivity(intent);
        app.onImageSaved();
    }

    /**
     * Code 301 loads into slot 1 (iv_img2), and 302 in pickSecondImage loads into slot 2
     * (iv_img1), both through loadPhoto. Unlike 1011 and 1012, these go through a file path and
     * Glide rather than a MediaStore bitmap.
     */
    private void pickFirstImage() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, 301);
    }

    private void pickSecondImage() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, 302);
    }

    private void loadFrameList() {
        // Nineteen entries, positions 0 to 18, one for each case in setupFrameList's filter
        // switch; all share a single decoded launcher-icon bitmap as their thumbnail. Adding or
        // removing an entry without changing the switch leaves positions with no filter, or
        // filters with no entry.
        frames = new ArrayList<>();
        Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        frames.add(new BitmapHolder(frameBitmap));
        frames.add(new BitmapHolder(frameBitmap));
        frames.add(new BitmapHolder(frameBitmap));
        frames.add(new BitmapHolder(frameBitmap));
        frames.add(new BitmapHolder(frameBitmap));
        frames.add(new BitmapHolder(frameBitmap));
        frames.add(new BitmapHolder(frameBitmap));
        frames.add(new BitmapHolder(frameBitmap));
        frames.add(new BitmapHolder(frameBitmap));
        frames.add(new BitmapHolder(frameBitmap));
        frames.add(new BitmapHolder(frameBitmap));
        frames.add(new BitmapHolder(frameBitmap));
        frames.add(new BitmapHolder(frameBitmap));
        frames.add(new BitmapHolder(frameBitmap));
        frames.add(new BitmapHolder(frameBitmap));
        frames.add(new BitmapHolder(frameBitmap));
        frames.add(new BitmapHolder(frameBitmap));
        frames.add(new BitmapHolder(frameBitmap));
        frames.add(new BitmapHolder(frameBitmap));
    }

    private void initStickerList() {
        // Starts empty. Its entries are drawable resource ids, since the item click in
        // setupStickerList passes them to ContextCompat.getDrawable.
        stickerList = new ArrayList<>();
    }

    private void setupFrameList() {
        loadFrameList();
        frameAdapter = new FrameAdapter2(this, frames);
        sampleList.setAdapter(frameAdapter);
        sampleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                // Marks the tapped item and notifies the adapter so the highlight redraws, then
                // applies the same filter to both photos. Position 0 clears any filter; positions
                // beyond 18 fall to default and change nothing.
                frameAdapter.setSelectedIndex(position);
                frameAdapter.notifyDataSetChanged();
                switch (position) {
                    case 0:
                        ImageFilters.resetFilter(iv_img2);
                        ImageFilters.resetFilter(iv_img1);
                        return;
                    case 1:
                        ImageFilters.applyGrayscale(iv_img2);
                        ImageFilters.applyGrayscale(iv_img1);
                        return;
                    case 2:
                        ImageFilters.applyGrayscaleTint(iv_img2);
                        ImageFilters.applyGrayscaleTint(iv_img1);
                        return;
                    case 3:
                        ImageFilters.applyHighContrast(iv_img2);
                        ImageFilters.applyHighContrast(iv_img1);
                        return;
                    case 4:
                        ImageFilters.applyContrast(iv_img2);
                        ImageFilters.applyContrast(iv_img1);
                        return;
                    case 5:
                        ImageFilters.applyBrighten(iv_img2);
                        ImageFilters.applyBrighten(iv_img1);
                        return;
                    case 6:
                        ImageFilters.applyBrightenContrast(iv_img2);
                        ImageFilters.applyBrightenContrast(iv_img1);
                        return;
                    case 7:
                        ImageFilters.applyDarkenTone(iv_img2);
                        ImageFilters.applyDarkenTone(iv_img1);
                        return;
                    case 8:
                        ImageFilters.applyInvertedLuma(iv_img2);
                        ImageFilters.applyInvertedLuma(iv_img1);
                        return;
                    case 9:
                        ImageFilters.applyLightTone(iv_img2);
                        ImageFilters.applyLightTone(iv_img1);
                        return;
                    case 10:
                        ImageFilters.applyWarmTone(iv_img2);
                        ImageFilters.applyWarmTone(iv_img1);
                        return;
                    case 11:
                        ImageFilters.applyGoldTone(iv_img2);
                        ImageFilters.applyGoldTone(iv_img1);
                        return;
                    case 12:
                        ImageFilters.applyVividTone(iv_img2);
                        ImageFilters.applyVividTone(iv_img1);
                        return;
                    case 13:
                        ImageFilters.applyPinkTone(iv_img2);
                        ImageFilters.applyPinkTone(iv_img1);
                        return;
                    case 14:
                        ImageFilters.applyBlueTone(iv_img2);
                        ImageFilters.applyBlueTone(iv_img1);
                        return;
                    case 15:
                        ImageFilters.applyCoolTone(iv_img2);
                        ImageFilters.applyCoolTone(iv_img1);
                        return;
                    case 16:
                        ImageFilters.applyRedTone(iv_img2);
                        ImageFilters.applyRedTone(iv_img1);
                        return;
                    case 17:
                        ImageFilters.applyGreenTone(iv_img2);
                        ImageFilters.applyGreenTone(iv_img1);
                        return;
                    case 18:
                        ImageFilters.applyAquaTone(iv_img2);
                        ImageFilters.applyAquaTone(iv_img1);
                        return;
                    default:
                        return;
                }
            }
        });
    }

    // ================== Sticker Methods ==================

    private void setupStickerList() {
        // initStickerList must run first, because the adapter is built on the list it creates.
        initStickerList();
        sticker_list = findViewById(R.id.grid_Sticker);
        stickerAdapter = new StickerGridAdapter2(this, stickerList);
        sticker_list.setAdapter(stickerAdapter);

        sticker_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Each tap adds a new sticker from the resource id at that position, placed at
                // 300, 200 with an extra rotation of 0.5, whereas picker and cropped stickers use
                // 1.
                Drawable drawable3 = ContextCompat.getDrawable(DualPhotoFramesActivity.this, stickerList.get(position));
                DrawableSticker drawableSticker = new DrawableSticker(drawable3);
                stickerView.setStickerPosition(drawableSticker, 300, 200);
                drawableSticker.setExtraRotation(0.5f);
                stickerView.addSticker(drawableSticker);
            }
        });
    }

    // ================== Image Processing Methods ==================

    public Bitmap maskBitmap(Bitmap sourceBitmap, Bitmap maskBitmap) {
        // Returns a new bitmap the size of the source. The source is drawn first; then the mask,
        // scaled to the same size, is drawn with DST_IN, which keeps each source pixel scaled by
        // the mask's alpha at that point. A mask pixel with alpha 0 clears the pixel, alpha 255
        // keeps it as is, and alpha 128 halves its opacity. Neither input bitmap is changed.
        int w = sourceBitmap.getWidth();
        int h = sourceBitmap.getHeight();

        Bitmap resultBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Bitmap scaledMask = Bitmap.createScaledBitmap(maskBitmap, w, h, true);

        Canvas mCanvas = new Canvas(resultBitmap);
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        mCanvas.drawBitmap(sourceBitmap, 0, 0, null);
        mCanvas.drawBitmap(scaledMask, 0, 0, mPaint);
        mPaint.setXfermode(null);
        mPaint.setStyle(Paint.Style.STROKE);

        return resultBitmap;
    }

    // ================== ImageView Apply Methods ==================

    private void applyBrightness(ImageView img, int brightness) {
        // Sets the red, green and blue offsets to brightness minus 255 and installs a new filter,
        // leaving alpha untouched. For example, brightness 180 gives an offset of -75, so a pixel
        // with red 200 shows as red 125.
        int min = brightness - 255;
        this.colorMatrix[4] = (float) min;
        this.colorMatrix[9] = (float) min;
        this.colorMatrix[14] = (float) min;
        img.setColorFilter(new ColorMatrixColorFilter(this.colorMatrix));
    }

    // ================== Shape Methods ==================

    public void setupShapeList() {
        // Replaces the field list with the asset list; the adapter is built on that same list, so
        // the click handler's position index matches what is shown.
        sadapters = loadShapeList();
        mShAdapter = new ShapeAdapter(this, sadapters);
        hlvShape.setAdapter(mShAdapter);

        hlvShape.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                AssetManager assetManager = getAssets();
                try {
                    // Works on the currently selected sticker, taken as a DrawableSticker with a
                    // stored bitmap. The shape list is made visible only for such stickers, in
                    // onStickerClicked and after result code 70, but stays open when a text is
                    // selected next, or none: then a tap does nothing. The decoded asset becomes
                    // the mask for the stored original.
                    if (!(stickerView.getCurrentSticker() instanceof DrawableSticker)) {
                        return;
                    }
                    DrawableSticker sticker = (DrawableSticker) stickerView.getCurrentSticker();
                    shape = assetManager.open(sadapters.get(position).getAssetPath());
                    Bitmap partialBitmap1 = sticker.getBitmap();
                    Bitmap maskShape = BitmapFactory.decodeStream(shape);
                    Bitmap maskedBitmap = maskBitmap(partialBitmap1, maskShape);
                    BitmapDrawable drawable = new BitmapDrawable(maskedBitmap);
                    sticker.setExtraRotation(1);
                    sticker.replaceDrawable(drawable);
                    stickerView.replace(sticker);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * imageViewId 1 fills iv_img2 and hides the choosephoto1 button; 2 fills iv_img1 and hides
     * choosephoto2; any other value does nothing. A fresh ImageTouchListener is set on each load.
     */
    @TargetApi(19)
    void loadPhoto(final String uri, final int imageViewId) {
        if (imageViewId == 1) {
            Glide.with(this).load(uri).into(iv_img2);
            iv_img2.setOnTouchListener(new ImageTouchListener());
            choosephoto1.setVisibility(View.GONE);
        } else if (imageViewId == 2) {
            Glide.with(this).load(uri).into(iv_img1);
            iv_img1.setOnTouchListener(new ImageTouchListener());
            choosephoto2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // The activity closes first, and then the app object is notified through onScreenClosed
        // with the value 1.
        super.onBackPressed();
        app.onScreenClosed(1);
    }

    // ================== AppCompat Methods ==================

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the Calligraphy library can apply its fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View view) {
        // Routes toolbar and button clicks by view id. Each case returns, and ids without a case
        // do nothing.
        switch (view.getId()) {

            case R.id.iv_effect: {
                ll_shape_list.setVisibility(View.GONE);
                // The first tap opens the effects list and hides the others. The second tap hides
                // everything and also resets stickerShown, so the next sticker tap starts from the
                // closed state.
                if (effectShown) {
                    sticker_list.setVisibility(View.GONE);
                    effectLayout.setVisibility(View.VISIBLE);

                    brightness.setVisibility(View.GONE);
                    seek_tras.setVisibility(View.GONE);
                    effectShown = false;

                } else {
                    sticker_list.setVisibility(View.GONE);
                    effectLayout.setVisibility(View.GONE);
                    seek_tras.setVisibility(View.GONE);
                    brightness.setVisibility(View.GONE);

                    stickerShown = true;
                    effectShown = true;
                }

                brightness.setVisibility(View.GONE);
                seek_tras.setVisibility(View.GONE);
                return;
            }

            case R.id.iv_shayari: {
                // Picks any image through a chooser. The result returns as 252, is cropped by
                // UCrop, and comes back as 70 to become a shape-masked sticker.
                final Intent touchfilter = new Intent();
                touchfilter.setType("image/*");
                touchfilter.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(touchfilter, "Select an Image"), 252);
                return;
            }

            case R.id.select1: {
                pickFirstImage();
                return;
            }

            case R.id.select2: {
                pickSecondImage();
                return;
            }

            case R.id.iv_gallery: {
                // On API 23 and later, requests read permission under code 5 when it is missing;
                // in every branch it then returns without starting anything else.
                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= 23) {
                    int permissionCheck = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (!(permissionCheck == PackageManager.PERMISSION_GRANTED)) {
                        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                }
                return;
            }

            case R.id.iv_sticker: {
                // The sticker picker is started under code 15 whatever the toggle state. The
                // toggle that follows only hides the effects panel and the bars and flips
                // stickerShown; the chosen sticker is added in onActivityResult.
                Intent intent = new Intent(this, OnlinePictureDataActivity.class);
                intent.putExtra("pictureDataFlag", 3);
                startActivityForResult(intent, 15);

                if (stickerShown) {
                    effectLayout.setVisibility(View.GONE);

                    brightness.setVisibility(View.GONE);
                    seek_tras.setVisibility(View.GONE);
                    stickerShown = false;

                } else {
                    sticker_list.setVisibility(View.GONE);
                    effectLayout.setVisibility(View.GONE);
                    brightness.setVisibility(View.GONE);
                    seek_tras.setVisibility(View.GONE);
                    stickerShown = true;
                    effectShown = true;
                }
                ll_shape_list.setVisibility(View.GONE);

                brightness.setVisibility(View.GONE);
                seek_tras.setVisibility(View.GONE);
                return;
            }

            case R.id.iv_brightness: {
                ll_shape_list.setVisibility(View.GONE);
                // The first tap shows the brightness bar and hides the others. The second tap
                // hides all panels and resets all three flags to true.
                if (brightnessShown) {
                    brightness.setVisibility(View.VISIBLE);
                    sticker_list.setVisibility(View.GONE);

                    seek_tras.setVisibility(View.GONE);
                    effectLayout.setVisibility(View.GONE);
                    brightnessShown = false;

                } else {
                    seek_tras.setVisibility(View.GONE);
                    brightness.setVisibility(View.GONE);
                    sticker_list.setVisibility(View.GONE);
                    effectLayout.setVisibility(View.GONE);
                    brightnessShown = true;
                    stickerShown = true;
                    effectShown = true;
                }
                return;
            }

            case R.id.iv_text: {
                // Closes the open panels and resets the flags before starting the text editor
                // under code 7.
                sticker_list.setVisibility(View.GONE);
                effectLayout.setVisibility(View.GONE);

                brightness.setVisibility(View.GONE);
                seek_tras.setVisibility(View.GONE);
                stickerShown = true;
                effectShown = true;

                Intent intent = new Intent(this, AddTextActivity.class);
                startActivityForResult(intent, 7);
                return;
            }

            case R.id.ivSave: {
                ll_shape_list.setVisibility(View.GONE);
                sticker_list.setVisibility(View.GONE);
                brightness.setVisibility(View.GONE);
                seek_tras.setVisibility(View.GONE);
                effectLayout.setVisibility(View.GONE);
                // Before API 23, write access is granted at install, so the save runs at once. On
                // later versions without permission, it only asks under code 5. The user has to
                // tap save again once permission is granted, because the code 5 handler does not
                // save.
                if (Build.VERSION.SDK_INT < 23) {
                    saveImage();
                } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    saveImage();
                } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Constructed only for its effect on this activity; the instance is not kept.
        new AppSetup(this);

        // The application object must be an SBApp, or the cast throws. It is used later for
        // onImageSaved and onScreenClosed.
        app = (SBApp) getApplication();
        setContentView(R.layout.activity_dual_photo_frames);
        ButterKnife.bind(this);

        extras = getIntent().getExtras();
        // The launching intent must carry extras with "imagepath", the frame image file; getExtras
        // returns null when there are none, and this line would then throw. initViews reads
        // imagePath, so it must be set first.
        imagePath = extras.getString("imagepath");
        Log.e("DualPhotoFramesActivity", "onCreate: " + imagePath);
        initViews();

        // Runs after initViews, once the content view has been set and the other views have been
        // found.
        addPlaceholders();
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 4:
                // Both permissions start as granted, and the actual results overwrite them, so a
                // permission left out of this request because it was already held counts as
                // granted. For example, if only CAMERA was requested and denied, CAMERA maps to
                // -1, write permission stays 0, and the check below fails.
                Map hashMap = new HashMap();
                hashMap.put(Manifest.permission.CAMERA, Integer.valueOf(PackageManager.PERMISSION_GRANTED));
                hashMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, Integer.valueOf(PackageManager.PERMISSION_GRANTED));
                // An empty grantResults, as from an interrupted request, ends this case without
                // action.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        hashMap.put(permissions[i], Integer.valueOf(grantResults[i]));
                    }
                    if (((Integer) hashMap.get(Manifest.permission.CAMERA)).intValue() == PackageManager.PERMISSION_GRANTED && ((Integer) hashMap.get(Manifest.permission.WRITE_EXTERNAL_STORAGE)).intValue() == PackageManager.PERMISSION_GRANTED) {
                        Log.d("DualPhotoFramesActivity", "sms & location services permission granted");
                        return;
                    }
                    Log.d("DualPhotoFramesActivity", "Some permissions are not granted ask again ");
                    // When the system advises showing a rationale, a dialog offers to ask again,
                    // and OK calls checkPermissions, which re-requests only what is still missing.
                    // Otherwise, only a toast points the user to settings.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showConfirmDialog("SMS and Location Services Permission required for this app", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                switch (which){
                                    case DialogInterface.BUTTON_POSITIVE:
                                        checkPermissions();
                                        break;
                                }
                            }
                        });
                        return;
                    } else {
                        Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                return;
            case 5:
                // When the first permission in the request is denied, read storage is requested
                // again if it is still not held. A grant does nothing here, so the action that
                // asked for it must be repeated.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    private void showConfirmDialog(String message, DialogInterface.OnClickListener listener) {
        // The same listener serves both buttons, so it must tell them apart by the which argument,
        // as the case 4 listener does with BUTTON_POSITIVE.
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", listener).setNegativeButton("Cancel", listener).create().show();
    }

    public void setupStickerIcons() {
        // Installs four control icons, each with its own action: delete, move, flip, and
        // StickerTouchHandler, which opens a colour picker. The second CircleSticker argument
        // takes the values 0, 3, 1 and 2, one per icon.
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_close_87);
        CircleSticker stickerLeftTop = new CircleSticker(drawable, 0);
        stickerLeftTop.setListener(new DeleteStickerAction());
        Drawable drawable2 = ContextCompat.getDrawable(this, R.mipmap.ic_resize_87);
        CircleSticker stickerRightbottom = new CircleSticker(drawable2, 3);
        stickerRightbottom.setListener(new MoveStickerAction());
        Drawable drawable3 = ContextCompat.getDrawable(this, R.mipmap.ic_rotate_87);
        CircleSticker stickerLeftbottom = new CircleSticker(drawable3, 1);
        stickerLeftbottom.setListener(new FlipStickerAction());
        Drawable drawable4 = ContextCompat.getDrawable(this, R.mipmap.ic_color_picker_87);
        CircleSticker stickerRightTop = new CircleSticker(drawable4, 2);
        stickerRightTop.setListener(new StickerTouchHandler());
        stickerView.setIcons(Arrays.asList(stickerLeftTop, stickerRightbottom, stickerLeftbottom, stickerRightTop));
        // The white background is drawn into the capture made by createBitmapFromView, so the
        // saved JPEG is white wherever nothing else is drawn.
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {
                Log.d("DualPhotoFramesActivity", "onStickerAdded");
            }

            @Override
            public void onStickerColorChanged(Sticker sticker, int color) {

                // Only text stickers react. A rectangle with alpha 99 out of 255, tinted with the
                // chosen colour through SRC_IN and sized to the intrinsic size of the transparent
                // background drawable, becomes the text background. resizeText then refits the
                // text and invalidate redraws it. Other sticker types ignore the colour.
                if (sticker instanceof TextSticker) {
                    Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background);
                    ShapeDrawable drawable2 = new ShapeDrawable(new RectShape());
                    drawable2.setAlpha(99);
                    drawable2.setIntrinsicHeight(drawable.getIntrinsicHeight());
                    drawable2.setIntrinsicWidth(drawable.getIntrinsicWidth());
                    drawable2.setShape(new RectShape());
                    drawable2.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                    sticker.setDrawable(drawable2);
                    ((TextSticker) sticker).resizeText();
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {
                Log.d("DualPhotoFramesActivity", "onStickerTouchedDown");
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                Log.d("DualPhotoFramesActivity", "onStickerClicked");

                // Chooses panels by sticker kind. A DrawableSticker with a stored bitmap, which in
                // this class only the crop path (result 70) sets, opens the shape list and the
                // alpha bar. Other DrawableStickers get the alpha bar alone. Anything else, such
                // as text, hides the effects list and the alpha bar. The sticker list is closed in
                // every case.
                if (sticker instanceof DrawableSticker) {
                    final DrawableSticker drawableSticker = (DrawableSticker) sticker;
                    final Bitmap amiBitmap = drawableSticker.getBitmap();

                    if (amiBitmap != null) {
                        ll_shape_list.setVisibility(View.VISIBLE);
                        seek_tras.setVisibility(View.VISIBLE);
                        if (sticker_list.getVisibility() == View.VISIBLE) {

                            sticker_list.setVisibility(View.GONE);
                        }
                    } else {
                        ll_shape_list.setVisibility(View.GONE);
                        seek_tras.setVisibility(View.VISIBLE);

                        if (sticker_list.getVisibility() == View.VISIBLE) {
                            sticker_list.setVisibility(View.GONE);
                        }
                    }


                } else {
                    effectLayout.setVisibility(View.GONE);
                    seek_tras.setVisibility(View.GONE);
                    if (sticker_list.getVisibility() == View.VISIBLE) {
                        sticker_list.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {
                Log.d("DualPhotoFramesActivity", "onStickerDragFinished");
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                Log.d("DualPhotoFramesActivity", "onStickerDeleted");
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {
                Log.d("DualPhotoFramesActivity", "onStickerZoomFinished");
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                Log.d("DualPhotoFramesActivity", "onDoubleTapped: double tap will be with two click");
            }
        });
    }

    /**
     * Listener for the colour icon; only touch-up acts, by opening a colour picker dialog.
     */
    public class StickerTouchHandler implements StickerTouchListener {

        @Override
        public void onTouchDown(final StickerView stickerView, MotionEvent event) {

        }

        @Override
        public void onTouchUp(StickerView stickerView, MotionEvent event) {
            // The dialog applies nothing while the wheel moves, because onColorSelected is empty;
            // only the OK button applies a colour.
            ColorPickerDialogBuilder colorPicker = ColorPickerDialogBuilder.with(DualPhotoFramesActivity.this, R.style.AlertDialog);
            colorPicker.setTitle(getResources().getString(R.string.choose_color));
            colorPicker.initialColor(-65536);
            colorPicker.wheelType(ColorPickerView.WheelType.FLOWER);
            colorPicker.density(12);
            colorPicker.setOnColorSelectedListener(new OnColorSelectedListener() {
                @Override
                public void onColorSelected(int i) {

                }
            });
            colorPicker.setPositiveButton("ok", new ColorPickerClickListener() {
                @Override
                public void onClick( DialogInterface dialogInterface,  int i,  Integer[] integers) {
                    Log.e("DualPhotoFramesActivity", "onClick: " + i);
                    // The chosen colour goes through the StickerView's operation listener to
                    // onStickerColorChanged with the current sticker, so only a selected
                    // TextSticker changes. The null check covers a StickerView that has no
                    // listener set.
                    if (stickerView.getOnStickerOperationListener() != null) {
                        stickerView
                                .getOnStickerOperationListener()
                                .onStickerColorChanged(stickerView.getCurrentSticker(), i);
                    }
                }
            });
            colorPicker.setNeutralButton("Clear Filter", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (stickerView.getOnStickerOperationListener() != null) {
                        // Clear Filter sends the fixed constant through the same route as OK.
                        stickerView.getOnStickerOperationListener().onStickerColorChanged(stickerView.getCurrentSticker(), 0xFF0000);
                    }
                }
            });

            // Cancel only closes the dialog.
            colorPicker.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            colorPicker.build().show();

        }

        @Override
        public void onTap(StickerView stickerView, MotionEvent event) {
        }
    }
}
