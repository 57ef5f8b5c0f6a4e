/*
 * Displays one chosen image many times inside twelve switchable frame layouts over a background
 * picture, letting the user flip, pinch-zoom and pan the frames, replace the background, send the
 * image to crop and eraser screens, and save a screenshot. onCreate decodes the file named by the
 * launching intent into originalBitmap, mirrors it into flippedBitmap and pushes both into every
 * frame view through updateFrameImages. The flip button and the edit result from request 200
 * replace those two bitmaps and repaint, and the zoom fields are shared between onTouchEvent and
 * the inner ScaleListener. initViews must run before any repaint, and saveTempImage must run
 * before the eraser button, since it sets tempUri.
 */
package selsalia;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.milavia.app.howdymodiphotoframes.R;
import com.milavia.app.howdymodiphotoframes.util.SBApp;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.yalantis.ucrop.UCrop;

import mellaza.EditEraserActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import talvelin.ImageSaveFinalActivity;

/**
 * Screen that owns every frame view, the two source bitmaps and the zoom and pan state; the static
 * fields outlive the instance, so other screens can read the last saved result.
 */
public class EchoMirrorActivity extends AppCompatActivity {

    /**
     * Request code expected back from the edit screen; onActivityResult only accepts its result
     * when resultCode is 2 and the intent carries an "imagepath" extra.
     */
    public static int editImageRequestCode = 200;
    /**
     * Set by saveImage to a fresh screen capture before the final screen is started, so it holds
     * the last saved picture.
     */
    public static Bitmap savedBitmap;
    /**
     * Absolute path of the PNG last written by savePhotoToStorage, built from the same folder and
     * file name as the file itself.
     */
    public static String savedImagePath;

    SBApp sbApp;
    ProgressDialog progressDialog;
    ImageButton saveButton;
    ImageButton eraserButton;
    ImageButton flipButton;
    ImageButton mirrorButton;
    HorizontalScrollView framesScroll;
    HorizontalScrollView backgroundsScroll;
    RelativeLayout zoomPanLayout;
    ImageView backgroundImage;
    int screenWidth;
    int screenHeight;
    /**
     * Full-size decode of the file named by "png_background_path"; onCreate also points
     * originalBitmap at this same object.
     */
    Bitmap backgroundBitmap;
    /**
     * Source image drawn into almost every frame view; the flip button and the request 200 result
     * replace it.
     */
    Bitmap originalBitmap;
    /**
     * Horizontal mirror of originalBitmap, shown only in views 4 to 6 of frames 9 and 10.
     */
    Bitmap flippedBitmap;
    Uri imageUri;
    /**
     * Points at the PNG written by saveTempImage and is the input of the eraser button's crop; it
     * stays null if no temp file was written.
     */
    Uri tempUri;

    /**
     * One layout per frame style; OnClickFrames and initViews keep exactly one of them VISIBLE at
     * a time.
     */
    RelativeLayout frame1Layout;
    RelativeLayout frame2Layout;
    RelativeLayout frame3Layout;
    RelativeLayout frame4Layout;
    RelativeLayout frame5Layout;
    RelativeLayout frame6Layout;
    RelativeLayout frame7Layout;
    RelativeLayout frame8Layout;
    RelativeLayout frame9Layout;
    RelativeLayout frame10Layout;
    RelativeLayout frame11Layout;
    RelativeLayout frame12Layout;

    /**
     * Image slots inside each frame, named frameNImageM; frames hold three, five, six or nine
     * slots, and updateFrameImages fills and fades them.
     */
    ImageView frame1Image1;
    ImageView frame1Image2;
    ImageView frame1Image3;
    ImageView frame1Image4;
    ImageView frame1Image5;
    ImageView frame1Image6;
    ImageView frame2Image1;
    ImageView frame2Image2;
    ImageView frame2Image3;
    ImageView frame2Image4;
    ImageView frame2Image5;
    ImageView frame2Image6;
    ImageView frame3Image1;
    ImageView frame3Image2;
    ImageView frame3Image3;
    ImageView frame3Image4;
    ImageView frame3Image5;
    ImageView frame4Image1;
    ImageView frame4Image2;
    ImageView frame4Image3;
    ImageView frame4Image4;
    ImageView frame4Image5;
    ImageView frame5Image1;
    ImageView frame5Image2;
    ImageView frame5Image3;
    ImageView frame5Image4;
    ImageView frame5Image5;
    ImageView frame5Image6;
    ImageView frame5Image7;
    ImageView frame5Image8;
    ImageView frame5Image9;
    ImageView frame6Image1;
    ImageView frame6Image2;
    ImageView frame6Image3;
    ImageView frame7Image1;
    ImageView frame7Image2;
    ImageView frame7Image3;
    ImageView frame8Image1;
    ImageView frame8Image2;
    ImageView frame8Image3;
    ImageView frame8Image4;
    ImageView frame8Image5;
    ImageView frame8Image6;
    ImageView frame8Image7;
    ImageView frame8Image8;
    ImageView frame8Image9;
    ImageView frame9Image1;
    ImageView frame9Image2;
    ImageView frame9Image3;
    ImageView frame9Image4;
    ImageView frame9Image5;
    ImageView frame9Image6;
    ImageView frame10Image1;
    ImageView frame10Image2;
    ImageView frame10Image3;
    ImageView frame10Image4;
    ImageView frame10Image5;
    ImageView frame10Image6;
    ImageView frame11Image1;
    ImageView frame11Image2;
    ImageView frame11Image3;
    ImageView frame11Image4;
    ImageView frame11Image5;
    ImageView frame11Image6;
    ImageView frame11Image7;
    ImageView frame11Image8;
    ImageView frame11Image9;
    ImageView frame12Image1;
    ImageView frame12Image2;
    ImageView frame12Image3;
    ImageView frame12Image4;
    ImageView frame12Image5;
    ImageView frame12Image6;
    ImageView frame12Image7;
    ImageView frame12Image8;
    ImageView frame12Image9;

    /**
     * Fed every touch event from onTouchEvent and reports pinches to ScaleListener.
     */
    private ScaleGestureDetector scaleDetector;
    /**
     * Current scale of zoomPanLayout; panning in onTouchEvent is enabled only while it differs
     * from 1.0.
     */
    private float scaleFactor = 1.0f;
    /**
     * True from the start of a pinch until a finger lifts after it ends, and blocks panning
     * meanwhile.
     */
    private boolean istouchscreen;
    /**
     * Set by onScaleEnd so that the next pointer-up in onTouchEvent can clear istouchscreen;
     * onScale and onScaleBegin reset it.
     */
    private boolean mScaled;
    /**
     * Current pan offset of zoomPanLayout in pixels; resetZoom creates it, so onTouchEvent depends
     * on resetZoom having run first.
     */
    private PointF translation;
    /**
     * Raw screen point where the last single-finger press landed; it stays null until the first
     * ACTION_DOWN while zoomed.
     */
    private PointF touchStart;

    /**
     * Sets the point zoomPanLayout scales around, in the layout's own coordinates; onScaleBegin
     * moves it to the pinch focus.
     */
    private void setPivot(float x, float y) {
        this.zoomPanLayout.setPivotX(x);
        this.zoomPanLayout.setPivotY(y);
    }

    /**
     * Copies the translation field onto zoomPanLayout, so every change to translation needs this
     * call to become visible.
     */
    private void applyTranslation() {
        this.zoomPanLayout.setTranslationX(this.translation.x);
        this.zoomPanLayout.setTranslationY(this.translation.y);
    }

    /**
     * Restores the layout to pivot (0,0), scale 1.0 and no offset, and replaces translation with a
     * new point instead of zeroing the old one. Because scaleFactor returns to 1.0, onTouchEvent
     * stops panning until the next pinch.
     */
    private void resetZoom() {
        setPivot(0.0f, 0.0f);
        this.scaleFactor = 1.0f;
        applyScale();
        this.translation = new PointF(0.0f, 0.0f);
        applyTranslation();
        this.istouchscreen = false;
    }

    /**
     * Uses the same factor on both axes, so zooming never distorts the frames.
     */
    private void applyScale() {
        this.zoomPanLayout.setScaleX(this.scaleFactor);
        this.zoomPanLayout.setScaleY(this.scaleFactor);
    }

    /**
     * Click handler for the frame chooser buttons: it shows the layout matching the clicked id and
     * hides the other eleven. INVISIBLE keeps each hidden layout's space in the view tree, so
     * switching frames does not move the others. Any id not listed falls to default and leaves the
     * current frame shown.
     */
    @SuppressLint("WrongConstant")
    public void OnClickFrames(View view) {
        switch (view.getId())
        {
             case R.id.frame1:
                 frame1Layout.setVisibility(View.VISIBLE);
                 frame2Layout.setVisibility(View.INVISIBLE);
                 frame3Layout.setVisibility(View.INVISIBLE);
                 frame4Layout.setVisibility(View.INVISIBLE);
                 frame5Layout.setVisibility(View.INVISIBLE);
                 frame6Layout.setVisibility(View.INVISIBLE);
                 frame7Layout.setVisibility(View.INVISIBLE);
                 frame8Layout.setVisibility(View.INVISIBLE);
                 frame9Layout.setVisibility(View.INVISIBLE);
                 frame10Layout.setVisibility(View.INVISIBLE);
                 frame11Layout.setVisibility(View.INVISIBLE);
                 frame12Layout.setVisibility(View.INVISIBLE);
                 break;
            case R.id.frame2:
                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.VISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                break;
            case R.id.frame3:
                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.VISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                break;
            case R.id.frame4:
                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.VISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                break;
            case R.id.frame5:
                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.VISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                break;
            case R.id.frame6:
                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.VISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                break;
            case R.id.frame7:
                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.VISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                break;
            case R.id.frame8:
                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.VISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                break;
            case R.id.frame9:
                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.VISIBLE);
                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                break;
            case R.id.frame10:
                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout.setVisibility(View.VISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                break;
            case R.id.frame11:
                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.VISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                break;
            case R.id.frame12:
                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    /**
     * Writes the bitmap as a PNG into a folder named after the app string at the root of external
     * storage, then registers the file with the media store. A null or recycled bitmap skips
     * everything, and savedImagePath keeps its old value in that case.
     */
    public void savePhotoToStorage(Bitmap saveBitmap) {
        if (saveBitmap != null && !saveBitmap.isRecycled()) {
            // Folder path is the external storage root plus "/" plus the app_name string; mkdirs
            // below creates any missing parents.
            File mediaStorageDir = new File(new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory())).append("/").append(getResources().getString(R.string.app_name)).toString());
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }
            // The number is drawn from 0 to 999, so two saves that draw the same number write the
            // same file name and the later one replaces the earlier file.
            int imgCnt = new Random().nextInt(1000);
            // With the format "%s_%d.png", the prefix "Photo_" and a number 42 give the name
            // "Photo__42.png".
            File imageFile = new File(mediaStorageDir, String.format("%s_%d.png", new Object[]{"Photo_", Integer.valueOf(imgCnt)}));
            savedImagePath = mediaStorageDir + "/" + String.format("%s_%d.png", new Object[]{"Photo_", Integer.valueOf(imgCnt)});
            // An existing file with the drawn name is deleted and recreated empty before the
            // stream below writes over it.
            if (imageFile.exists() && imageFile.delete()) {
                try {
                    imageFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                FileOutputStream fos = new FileOutputStream(imageFile);
                // PNG is lossless, so Android ignores the quality argument of 100 here.
                saveBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (Exception e) {
                // the file is registered with the media store below even if writing failed
            }
            // The row points the media store at the file through the "_data" column, so the
            // picture appears in gallery apps without being copied.
            ContentValues values = new ContentValues(3);
            values.put("title", "Photo");
            values.put("mime_type", "image/jpeg");
            values.put("_data", imageFile.getAbsolutePath());
            Uri.fromFile(imageFile.getAbsoluteFile());
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            System.out.println("imageFile" + imageFile);
        }
    }

    /**
     * Returns a new bitmap flipped left to right. preScale(-1, 1) negates x, and createBitmap
     * shifts the result back into its own bounds. Filtering is off, so pixels are copied without
     * smoothing. Mirroring twice gives back the original orientation, and the flip button relies
     * on that. The density is set to 160 dpi, the platform default.
     */
    public Bitmap mirrorBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        Bitmap ret = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        ret.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        return ret;
    }

    /**
     * Clears the Temp folder at the root of external storage, writes the bitmap there as a PNG and
     * keeps its file URI in tempUri for the eraser button. The clearing runs even when the bitmap
     * is null, which empties the folder and leaves tempUri unchanged.
     */
    public void saveTempImage(Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory() + "/Temp");
        // Only plain files directly inside Temp are deleted; File.delete leaves non-empty
        // subfolders in place.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                new File(dir, children[i]).delete();
            }
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            File mediaStorageDir = new File(new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory())).append("/Temp").toString());
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }
            // A number 42 gives the file name "Temp_42.png"; after the clearing above, at most
            // this one file comes from this method.
            int imgCnt = new Random().nextInt(1000);
            File imageFile = new File(mediaStorageDir, String.format("%s_%d.png", new Object[]{"Temp", Integer.valueOf(imgCnt)}));
            if (imageFile.exists() && imageFile.delete()) {
                try {
                    imageFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                FileOutputStream fos = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (Exception e) {
                // the file is registered with the media store below even if writing failed
            }
            ContentValues cv = new ContentValues(3);
            cv.put("title", "Temp");
            cv.put("mime_type", "image/jpeg");
            cv.put("_data", imageFile.getAbsolutePath());
            tempUri = Uri.fromFile(imageFile.getAbsoluteFile());
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
            System.out.println("imageFile" + imageFile);
        }
    }


    /**
     * Must run after setContentView. It starts with frame 1 shown and the rest INVISIBLE, matching
     * OnClickFrames' one-visible rule.
     */
    @SuppressLint("WrongConstant")
    public void initViews() {
        // Each findViewById depends on setContentView having loaded activity_echo_mirror; the
        // casts fail if an id belongs to a different view type.
        this.frame1Layout = (RelativeLayout) findViewById(R.id.echoMagicFrame1);
        this.frame2Layout = (RelativeLayout) findViewById(R.id.Second_Frame);
        this.frame3Layout = (RelativeLayout) findViewById(R.id.Third_Frame);
        this.frame4Layout = (RelativeLayout) findViewById(R.id.Fourth_Frame);
        this.frame5Layout = (RelativeLayout) findViewById(R.id.Five_Frame);
        this.frame6Layout = (RelativeLayout) findViewById(R.id.Sixth_Frame);
        this.frame7Layout = (RelativeLayout) findViewById(R.id.Seven_Frame);
        this.frame8Layout = (RelativeLayout) findViewById(R.id.Eight_Frame);
        this.frame9Layout = (RelativeLayout) findViewById(R.id.Nine_Frame);
        this.frame10Layout = (RelativeLayout) findViewById(R.id.Ten_Frame);
        this.frame11Layout = (RelativeLayout) findViewById(R.id.Leven_Frame);
        this.frame12Layout = (RelativeLayout) findViewById(R.id.Twelve_Frame);
        // The starting visibility copies the frame1 branch of OnClickFrames, so the first frame is
        // on screen before any chooser click.
        this.frame1Layout.setVisibility(View.VISIBLE);
        this.frame2Layout.setVisibility(View.INVISIBLE);
        this.frame3Layout.setVisibility(View.INVISIBLE);
        this.frame4Layout.setVisibility(View.INVISIBLE);
        this.frame5Layout.setVisibility(View.INVISIBLE);
        this.frame6Layout.setVisibility(View.INVISIBLE);
        this.frame7Layout.setVisibility(View.INVISIBLE);
        this.frame8Layout.setVisibility(View.INVISIBLE);
        this.frame9Layout.setVisibility(View.INVISIBLE);
        this.frame10Layout.setVisibility(View.INVISIBLE);
        this.frame11Layout.setVisibility(View.INVISIBLE);
        this.frame12Layout.setVisibility(View.INVISIBLE);
        // The background view starts with a bundled drawable; only a gallery pick through requests
        // 20 and 70 replaces it.
        this.backgroundImage = (ImageView) findViewById(R.id.background);
        this.backgroundImage.setImageResource(R.drawable.background_1);
        this.frame1Image1 = (ImageView) findViewById(R.id.imagef1_1);
        this.frame1Image2 = (ImageView) findViewById(R.id.imagef1_2);
        this.frame1Image3 = (ImageView) findViewById(R.id.imagef1_3);
        this.frame1Image4 = (ImageView) findViewById(R.id.imagef1_4);
        this.frame1Image5 = (ImageView) findViewById(R.id.imagef1_5);
        this.frame1Image6 = (ImageView) findViewById(R.id.imagef1_6);
        this.frame2Image1 = (ImageView) findViewById(R.id.imagef2_1);
        this.frame2Image2 = (ImageView) findViewById(R.id.imagef2_2);
        this.frame2Image3 = (ImageView) findViewById(R.id.imagef2_3);
        this.frame2Image4 = (ImageView) findViewById(R.id.imagef2_4);
        this.frame2Image5 = (ImageView) findViewById(R.id.imagef2_5);
        this.frame2Image6 = (ImageView) findViewById(R.id.imagef2_6);
        this.frame3Image1 = (ImageView) findViewById(R.id.imagef3_1);
        this.frame3Image2 = (ImageView) findViewById(R.id.imagef3_2);
        this.frame3Image3 = (ImageView) findViewById(R.id.imagef3_3);
        this.frame3Image4 = (ImageView) findViewById(R.id.imagef3_4);
        this.frame3Image5 = (ImageView) findViewById(R.id.imagef3_5);
        this.frame4Image1 = (ImageView) findViewById(R.id.imagef4_1);
        this.frame4Image2 = (ImageView) findViewById(R.id.imagef4_2);
        this.frame4Image3 = (ImageView) findViewById(R.id.imagef4_3);
        this.frame4Image4 = (ImageView) findViewById(R.id.imagef4_4);
        this.frame4Image5 = (ImageView) findViewById(R.id.imagef4_5);
        this.frame5Image1 = (ImageView) findViewById(R.id.imagef5_1);
        this.frame5Image2 = (ImageView) findViewById(R.id.imagef5_2);
        this.frame5Image3 = (ImageView) findViewById(R.id.imagef5_3);
        this.frame5Image4 = (ImageView) findViewById(R.id.imagef5_4);
        this.frame5Image5 = (ImageView) findViewById(R.id.imagef5_5);
        this.frame5Image6 = (ImageView) findViewById(R.id.imagef5_6);
        this.frame5Image7 = (ImageView) findViewById(R.id.imagef5_7);
        this.frame5Image8 = (ImageView) findViewById(R.id.imagef5_8);
        this.frame5Image9 = (ImageView) findViewById(R.id.imagef5_9);
        this.frame6Image1 = (ImageView) findViewById(R.id.imagef6_1);
        this.frame6Image2 = (ImageView) findViewById(R.id.imagef6_2);
        this.frame6Image3 = (ImageView) findViewById(R.id.imagef6_3);
        this.frame7Image1 = (ImageView) findViewById(R.id.imagef7_1);
        this.frame7Image2 = (ImageView) findViewById(R.id.imagef7_2);
        this.frame7Image3 = (ImageView) findViewById(R.id.imagef7_3);
        this.frame8Image1 = (ImageView) findViewById(R.id.imagef8_1);
        this.frame8Image2 = (ImageView) findViewById(R.id.imagef8_2);
        this.frame8Image3 = (ImageView) findViewById(R.id.imagef8_3);
        this.frame8Image4 = (ImageView) findViewById(R.id.imagef8_4);
        this.frame8Image5 = (ImageView) findViewById(R.id.imagef8_5);
        this.frame8Image6 = (ImageView) findViewById(R.id.imagef8_6);
        this.frame8Image7 = (ImageView) findViewById(R.id.imagef8_7);
        this.frame8Image8 = (ImageView) findViewById(R.id.imagef8_8);
        this.frame8Image9 = (ImageView) findViewById(R.id.imagef8_9);
        this.frame9Image1 = (ImageView) findViewById(R.id.imagef9_1);
        this.frame9Image2 = (ImageView) findViewById(R.id.imagef9_2);
        this.frame9Image3 = (ImageView) findViewById(R.id.imagef9_3);
        this.frame9Image4 = (ImageView) findViewById(R.id.imagef9_4);
        this.frame9Image5 = (ImageView) findViewById(R.id.imagef9_5);
        this.frame9Image6 = (ImageView) findViewById(R.id.imagef9_6);
        this.frame10Image1 = (ImageView) findViewById(R.id.imagef10_1);
        this.frame10Image2 = (ImageView) findViewById(R.id.imagef10_2);
        this.frame10Image3 = (ImageView) findViewById(R.id.imagef10_3);
        this.frame10Image4 = (ImageView) findViewById(R.id.imagef10_4);
        this.frame10Image5 = (ImageView) findViewById(R.id.imagef10_5);
        this.frame10Image6 = (ImageView) findViewById(R.id.imagef10_6);
        this.frame11Image1 = (ImageView) findViewById(R.id.imagef11_1);
        this.frame11Image2 = (ImageView) findViewById(R.id.imagef11_2);
        this.frame11Image3 = (ImageView) findViewById(R.id.imagef11_3);
        this.frame11Image4 = (ImageView) findViewById(R.id.imagef11_4);
        this.frame11Image5 = (ImageView) findViewById(R.id.imagef11_5);
        this.frame11Image6 = (ImageView) findViewById(R.id.imagef11_6);
        this.frame11Image7 = (ImageView) findViewById(R.id.imagef11_7);
        this.frame11Image8 = (ImageView) findViewById(R.id.imagef11_8);
        this.frame11Image9 = (ImageView) findViewById(R.id.imagef11_9);
        this.frame12Image1 = (ImageView) findViewById(R.id.imagef12_1);
        this.frame12Image2 = (ImageView) findViewById(R.id.imagef12_2);
        this.frame12Image3 = (ImageView) findViewById(R.id.imagef12_3);
        this.frame12Image4 = (ImageView) findViewById(R.id.imagef12_4);
        this.frame12Image5 = (ImageView) findViewById(R.id.imagef12_5);
        this.frame12Image6 = (ImageView) findViewById(R.id.imagef12_6);
        this.frame12Image7 = (ImageView) findViewById(R.id.imagef12_7);
        this.frame12Image8 = (ImageView) findViewById(R.id.imagef12_8);
        this.frame12Image9 = (ImageView) findViewById(R.id.imagef12_9);
    }

    /**
     * Pushes the current bitmaps into all frame slots and sets their fixed transparency. It must
     * run after initViews has found the views, and it needs originalBitmap and flippedBitmap to be
     * current. It runs again after every flip or edit result, and setting the same alphas again
     * leaves the look unchanged.
     */
    public void updateFrameImages() {
        this.frame1Image1.setImageBitmap(this.originalBitmap);
        this.frame1Image2.setImageBitmap(this.originalBitmap);
        this.frame1Image3.setImageBitmap(this.originalBitmap);
        this.frame1Image4.setImageBitmap(this.originalBitmap);
        this.frame1Image5.setImageBitmap(this.originalBitmap);
        this.frame1Image6.setImageBitmap(this.originalBitmap);
        this.frame2Image1.setImageBitmap(this.originalBitmap);
        this.frame2Image2.setImageBitmap(this.originalBitmap);
        this.frame2Image3.setImageBitmap(this.originalBitmap);
        this.frame2Image4.setImageBitmap(this.originalBitmap);
        this.frame2Image5.setImageBitmap(this.originalBitmap);
        this.frame2Image6.setImageBitmap(this.originalBitmap);
        this.frame3Image1.setImageBitmap(this.originalBitmap);
        this.frame3Image2.setImageBitmap(this.originalBitmap);
        this.frame3Image3.setImageBitmap(this.originalBitmap);
        this.frame3Image4.setImageBitmap(this.originalBitmap);
        this.frame3Image5.setImageBitmap(this.originalBitmap);
        this.frame4Image1.setImageBitmap(this.originalBitmap);
        this.frame4Image2.setImageBitmap(this.originalBitmap);
        this.frame4Image3.setImageBitmap(this.originalBitmap);
        this.frame4Image4.setImageBitmap(this.originalBitmap);
        this.frame4Image5.setImageBitmap(this.originalBitmap);
        this.frame5Image1.setImageBitmap(this.originalBitmap);
        this.frame5Image2.setImageBitmap(this.originalBitmap);
        this.frame5Image3.setImageBitmap(this.originalBitmap);
        this.frame5Image4.setImageBitmap(this.originalBitmap);
        this.frame5Image5.setImageBitmap(this.originalBitmap);
        this.frame5Image6.setImageBitmap(this.originalBitmap);
        this.frame5Image7.setImageBitmap(this.originalBitmap);
        this.frame5Image8.setImageBitmap(this.originalBitmap);
        this.frame5Image9.setImageBitmap(this.originalBitmap);
        this.frame6Image1.setImageBitmap(this.originalBitmap);
        this.frame6Image2.setImageBitmap(this.originalBitmap);
        this.frame6Image3.setImageBitmap(this.originalBitmap);
        this.frame7Image1.setImageBitmap(this.originalBitmap);
        this.frame7Image2.setImageBitmap(this.originalBitmap);
        this.frame7Image3.setImageBitmap(this.originalBitmap);
        this.frame8Image1.setImageBitmap(this.originalBitmap);
        this.frame8Image2.setImageBitmap(this.originalBitmap);
        this.frame8Image3.setImageBitmap(this.originalBitmap);
        this.frame8Image4.setImageBitmap(this.originalBitmap);
        this.frame8Image5.setImageBitmap(this.originalBitmap);
        this.frame8Image6.setImageBitmap(this.originalBitmap);
        this.frame8Image7.setImageBitmap(this.originalBitmap);
        this.frame8Image8.setImageBitmap(this.originalBitmap);
        this.frame8Image9.setImageBitmap(this.originalBitmap);
        this.frame9Image1.setImageBitmap(this.originalBitmap);
        this.frame9Image2.setImageBitmap(this.originalBitmap);
        this.frame9Image3.setImageBitmap(this.originalBitmap);
        // In frames 9 and 10 the first three slots show the image and the last three show its
        // mirror, giving a reflected copy.
        this.frame9Image4.setImageBitmap(this.flippedBitmap);
        this.frame9Image5.setImageBitmap(this.flippedBitmap);
        this.frame9Image6.setImageBitmap(this.flippedBitmap);
        this.frame10Image1.setImageBitmap(this.originalBitmap);
        this.frame10Image2.setImageBitmap(this.originalBitmap);
        this.frame10Image3.setImageBitmap(this.originalBitmap);
        this.frame10Image4.setImageBitmap(this.flippedBitmap);
        this.frame10Image5.setImageBitmap(this.flippedBitmap);
        this.frame10Image6.setImageBitmap(this.flippedBitmap);
        this.frame11Image1.setImageBitmap(this.originalBitmap);
        this.frame11Image2.setImageBitmap(this.originalBitmap);
        this.frame11Image3.setImageBitmap(this.originalBitmap);
        this.frame11Image4.setImageBitmap(this.originalBitmap);
        this.frame11Image5.setImageBitmap(this.originalBitmap);
        this.frame11Image6.setImageBitmap(this.originalBitmap);
        this.frame11Image7.setImageBitmap(this.originalBitmap);
        this.frame11Image8.setImageBitmap(this.originalBitmap);
        this.frame11Image9.setImageBitmap(this.originalBitmap);
        this.frame12Image1.setImageBitmap(this.originalBitmap);
        this.frame12Image2.setImageBitmap(this.originalBitmap);
        this.frame12Image3.setImageBitmap(this.originalBitmap);
        this.frame12Image4.setImageBitmap(this.originalBitmap);
        this.frame12Image5.setImageBitmap(this.originalBitmap);
        this.frame12Image6.setImageBitmap(this.originalBitmap);
        this.frame12Image7.setImageBitmap(this.originalBitmap);
        this.frame12Image8.setImageBitmap(this.originalBitmap);
        this.frame12Image9.setImageBitmap(this.originalBitmap);

        // Image alpha runs from 0, fully transparent, to 255, opaque, so 240 is almost solid and
        // 127 about half visible. Slot 1 of frames 1 to 4 stays opaque, so copies fade as the slot
        // number rises. Slots never listed here keep the alpha the layout gave them.
        this.frame1Image2.setAlpha(240);
        this.frame1Image3.setAlpha(210);
        this.frame1Image4.setAlpha(167);
        this.frame1Image5.setAlpha(127);
        this.frame1Image6.setAlpha(100);
        this.frame2Image2.setAlpha(240);
        this.frame2Image3.setAlpha(210);
        this.frame2Image4.setAlpha(167);
        this.frame2Image5.setAlpha(127);
        this.frame2Image6.setAlpha(127);
        this.frame3Image2.setAlpha(240);
        this.frame3Image3.setAlpha(210);
        this.frame3Image4.setAlpha(127);
        this.frame3Image5.setAlpha(100);
        this.frame4Image2.setAlpha(240);
        this.frame4Image3.setAlpha(210);
        this.frame4Image4.setAlpha(127);
        this.frame4Image5.setAlpha(100);
        // Frame 5 fades the opposite way from frames 1 to 4, from 127 on slot 1 up to 240 on slot
        // 6.
        this.frame5Image1.setAlpha(127);
        this.frame5Image2.setAlpha(180);
        this.frame5Image3.setAlpha(180);
        this.frame5Image4.setAlpha(210);
        this.frame5Image5.setAlpha(210);
        this.frame5Image6.setAlpha(240);
        this.frame5Image6.setAlpha(240);
        this.frame8Image4.setAlpha(220);
        this.frame8Image5.setAlpha(220);
        this.frame8Image6.setAlpha(180);
        this.frame8Image7.setAlpha(180);
        this.frame8Image8.setAlpha(127);
        this.frame8Image9.setAlpha(127);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == editImageRequestCode) {
            // Result code 2 comes from the edit screen; any other code, including a cancel, leaves
            // the current image.
            if (resultCode == 2) {
                // data is read without a null check, so the edit screen must always return an
                // intent that carries "imagepath" with this result.
                this.imageUri = Uri.parse(data.getStringExtra("imagepath"));
                InputStream inputStream = null;
                try {
                    inputStream = getContentResolver().openInputStream(this.imageUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // Only originalBitmap is replaced; flippedBitmap keeps whatever mirrorBitmap last
                // produced.
                this.originalBitmap = BitmapFactory.decodeStream(inputStream);
                updateFrameImages();
                // After the new image is loaded, the files directly in the Temp1 folder at the
                // storage root are removed.
                File f = new File(Environment.getExternalStorageDirectory() + "/Temp1");
                if (f.isDirectory()) {
                    String[] children = f.list();
                    int length = children.length;
                    int i = 0;
                    while (i < length) {
                        new File(f, children[i]).delete();
                        i++;
                    }
                }
            }
        } else if (requestCode == 20 && resultCode == RESULT_OK) {
            // Some pickers return the image as an EXTRA_STREAM extra instead of the intent data,
            // so that extra is tried next; with neither, nothing happens.
            Uri imageUri = data.getData();
            if (imageUri == null) {
                Bundle extras = data.getExtras();
                if (extras == null) {
                    return;
                }
                imageUri = (Uri) extras.get(Intent.EXTRA_STREAM);
            }
            // The crop output goes to a fixed file name in the app's internal files folder, so
            // each crop overwrites the previous output.
            File file = new File(getFilesDir() + "/" + getResources().getString(R.string.app_name));
            if (!file.exists()) {
                file.mkdirs();
            }
            UCrop uCrop = UCrop.of(imageUri, Uri.fromFile(new File(file.getAbsolutePath() + "/" + "imgOutFile2")));
            // A 16:9 ratio makes the crop wider than tall, which the width check under request 70
            // requires.
            uCrop.withAspectRatio(16.0f, 9.0f);
            uCrop.start(this, 70);
        } else if (requestCode == 70 && resultCode == RESULT_OK) {
            // A 1600 by 900 crop passes the check below, while a square or portrait result shows a
            // toast and leaves the old background.
            Uri imageUri2 = UCrop.getOutput(data);
            // Request 70 is the crop started for request 20; a cancelled crop changes nothing.
            try {
                Bitmap bmp = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri2);

                int width = bmp.getWidth();
                int height = bmp.getHeight();

                if (width <= height) {
                    Toast.makeText(EchoMirrorActivity.this, "Incompatable Image !!! Width should be greater that height.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // shrink until the image fits the screen, then scale it to the screen size
                while (true) {
                    // With a 1080 by 1920 screen, a 2000 by 1000 image shrinks by 10% six times:
                    // widths 1800, 1620, 1458, 1312, 1180, 1062 and heights 900, 810, 729, 656,
                    // 590, 531, which then fits.
                    if (width <= screenWidth && height <= screenHeight) {
                        break;
                    }
                    width = (int) (((double) width * (0.9)));
                    height = (int) (((double) height * (0.9)));
                }
                // width / width and height / height are integer divisions equal to 1 for any
                // positive size, so the output is exactly screenWidth by screenHeight.
                Bitmap bmp_output = Bitmap.createScaledBitmap(bmp, width / width * screenWidth, height / height * screenHeight, true);
                backgroundImage.setImageBitmap(bmp_output);

            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            // The outer condition already requires RESULT_OK, so the branch taken here is the one
            // that opens the eraser.
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri uri = result.getUri();
                // The cropped image goes to the eraser screen with isFromEchoMirror set to 1; that
                // screen is started without waiting for a result.
                Intent intent = new Intent(this, EditEraserActivity.class);
                intent.setData(uri);
                intent.putExtra("isFromEchoMirror", 1);
                startActivity(intent);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
            }
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up views, loads the image named by the intent and wires the buttons. The order
        // matters: initViews and zoomPanLayout must exist before updateFrameImages and resetZoom,
        // and saveTempImage must run before the eraser button can be used.
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_echo_mirror);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.sbApp = (SBApp) getApplication();
        this.framesScroll = (HorizontalScrollView) findViewById(R.id.Frames_Scroll);
        this.framesScroll.setVisibility(View.INVISIBLE);
        initViews();

        this.backgroundsScroll = (HorizontalScrollView) findViewById(R.id.backgrounds);
        this.backgroundsScroll.setVisibility(View.INVISIBLE);
        // The "png_background_path" extra is read twice, as a URI here and as a plain file path
        // below, so it is expected to be a file path; a missing extra makes both reads fail.
        this.imageUri = Uri.parse(getIntent().getStringExtra("png_background_path"));

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The file is decoded at full resolution with default options, and the decoded image fills
        // the frames, not the background view.
        this.backgroundBitmap = BitmapFactory.decodeFile(new File(getIntent().getStringExtra("png_background_path")).getAbsolutePath(), options);
        this.backgroundBitmap.getWidth();
        this.backgroundBitmap.getHeight();
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        this.screenWidth = displaymetrics.widthPixels;
        this.screenHeight = displaymetrics.heightPixels;
        // Both fields refer to the same bitmap object until the flip button or an edit result
        // replaces originalBitmap.
        this.originalBitmap = this.backgroundBitmap;

        // A failure to write the temp file is only logged, and tempUri then stays null for the
        // eraser button.
        try {
            saveTempImage(this.originalBitmap);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        this.saveButton = (ImageButton) findViewById(R.id.save);
        this.eraserButton = (ImageButton) findViewById(R.id.eraser);
        this.flipButton = (ImageButton) findViewById(R.id.flip);
        this.mirrorButton = (ImageButton) findViewById(R.id.mirror);

        this.zoomPanLayout = (RelativeLayout) findViewById(R.id.ZoomPan_Layout);

        // The mirror is computed once here and then kept in step by the flip button.
        this.flippedBitmap = mirrorBitmap(this.originalBitmap);
        updateFrameImages();

        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save and eraser reset the mirror button to its plain icon; only the mirror
                // button itself shows the colored one.
                mirrorButton.setImageResource(R.drawable.mirror);
                saveImage();
            }
        });
        this.eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mirrorButton.setImageResource(R.drawable.mirror);
                // Opens the crop screen on the temp PNG; its result arrives in onActivityResult
                // under CropImage's request code.
                CropImage.ActivityBuilder builder = CropImage.activity(tempUri);
                builder.setOutputCompressFormat(Bitmap.CompressFormat.PNG);
                builder.start(EchoMirrorActivity.this);
            }
        });
        this.mirrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View v) {
                // The frames strip and the backgrounds strip share the bottom area, so the
                // backgrounds strip is hidden first.
                backgroundsScroll.setVisibility(View.INVISIBLE);

                mirrorButton.setImageResource(R.drawable.mirror_color);

                // Toggles the frames strip: a hidden strip is shown and the handler returns, a
                // visible one is hidden.
                if (framesScroll.getVisibility() == View.INVISIBLE) {
                    framesScroll.setVisibility(View.VISIBLE);
                    return;
                }
                framesScroll.setVisibility(View.INVISIBLE);
                mirrorButton.setImageResource(R.drawable.mirror_color);
            }
        });
        this.flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirroring both bitmaps swaps their orientation, so frames 9 and 10 keep one
                // normal and one reflected half after a flip.
                originalBitmap = mirrorBitmap(originalBitmap);
                flippedBitmap = mirrorBitmap(flippedBitmap);

                updateFrameImages();
            }
        });
        // resetZoom runs last because it needs zoomPanLayout and creates the translation point
        // that onTouchEvent writes into.
        this.scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
        resetZoom();
    }

    /**
     * Starts an image picker pointed at the public Pictures folder; the chosen image returns under
     * request code 20 and is then cropped for the background.
     */
    public void openGallery(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()), "image/*");
        startActivityForResult(intent, 20);
    }

    /**
     * The scale detector sees every event first, so a pinch can set istouchscreen before the pan
     * logic below reads it. Action codes are compared as numbers: 0 is ACTION_DOWN, 2 is
     * ACTION_MOVE and 6 is ACTION_POINTER_UP, whichever finger lifts. Raw screen coordinates are
     * used so that moving zoomPanLayout does not shift the coordinates fed back into the next
     * offset.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.scaleDetector.onTouchEvent(event);
        float x_val = event.getRawX();
        float y_val = event.getRawY();

        System.out.println("X_val" + x_val + "Y_val" + y_val);

        // Panning runs only while zoomed and while no pinch is active. The offset is the finger's
        // distance from the press point, not a running sum. A press at (100, 200) moved to (160,
        // 250) gives a translation of (60, 50), and a new drag from a fresh press starts again
        // from its own press point.
        if (this.scaleFactor != 1.0f && !this.istouchscreen) {
            // A new press resets the anchor point, so each drag is measured from where that finger
            // went down.
            if (event.getAction() == 0) {
                this.touchStart = new PointF(x_val, y_val);
                System.out.println("X_val_sca" + x_val + "Y_val_sca" + y_val);
            } else if (event.getAction() == 2 && this.touchStart != null) {
                this.translation.x = x_val - this.touchStart.x;
                this.translation.y = y_val - this.touchStart.y;
                System.out.println("X_val_pan" + x_val + "Y_val_pan" + y_val);
                applyTranslation();
            }
        }
        if (event.getAction() == 2 && this.touchStart != null && this.scaleFactor != 1.0f && !this.istouchscreen) {
            this.translation.x = x_val - this.touchStart.x;
            this.translation.y = y_val - this.touchStart.y;
            applyTranslation();
        }
        // Once onScaleEnd has set mScaled, the next finger lift re-enables panning, and the stored
        // touchStart then still belongs to the last single-finger press.
        if (this.istouchscreen && this.mScaled && event.getActionMasked() == 6) {
            this.mScaled = false;
            this.istouchscreen = false;
        }
        // Returning true claims every event, so the activity keeps receiving the move and up
        // events of each gesture.
        return true;
    }

    /**
     * Draws the root layout, including the current zoom and pan of the frames, into a new
     * ARGB_8888 bitmap of the root view's size. The drawing-cache copy supplies only the width and
     * height.
     */
    public Bitmap captureScreen() {
        View rootView = findViewById(R.id.rootRelative);
        rootView.setDrawingCacheEnabled(true);
        Bitmap captureBitmap = Bitmap.createBitmap(rootView.getDrawingCache());
        rootView.setDrawingCacheEnabled(false);

        Bitmap localBitmap = Bitmap.createBitmap(captureBitmap.getWidth(), captureBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(localBitmap);
        rootView.draw(canvas);
        return localBitmap;
    }

    /**
     * Shows a progress dialog and, one second later on the main thread, captures the screen, saves
     * it and opens the final screen. The delay lets the dialog appear before the slow work runs.
     */
    public void saveImage() {
        this.progressDialog = ProgressDialog.show(this, "Please Wait", "Image is saving");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // captureScreen runs twice: one bitmap is kept in the static field and a
                    // separate one is written to storage.
                    EchoMirrorActivity.savedBitmap = captureScreen();
                    savePhotoToStorage(captureScreen());
                } catch (Throwable th) {
                    th.printStackTrace();
                }

                Intent finalIntent = new Intent(EchoMirrorActivity.this, ImageSaveFinalActivity.class);
                finalIntent.putExtra("isFromEchoMirror", 1);
                startActivity(finalIntent);

                sbApp.onImageSaved();

                // The dialog is dismissed only after the final screen has been started.
                progressDialog.dismiss();
            }
        }, 1000);
    }

    /**
     * Builds a fullscreen confirmation dialog from the consent_dialog layout; Yes closes this
     * screen and No only closes the dialog.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        // The title feature must be requested before setContentView on the dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getWindow is used here before show, while the dialog's window already exists but is not
        // yet visible.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(R.layout.consent_dialog);
        final Button yesButton = (Button) dialog.findViewById(R.id.btn_yes);
        final Button noButton = (Button) dialog.findViewById(R.id.btn_no);

        // The button texts are set in code, so they replace whatever the layout supplies.
        yesButton.setText("Yes");
        noButton.setText("No");

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                finish();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Turns pinch events into fixed zoom steps and tells onTouchEvent, through istouchscreen and
     * mScaled, when a pinch starts and ends.
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            istouchscreen = true;
            mScaled = false;
            if (detector.getScaleFactor() < 1.0f) {
                scaleFactor = scaleFactor - 0.02f;
            } else if (detector.getScaleFactor() > 1.0f) {
                scaleFactor = scaleFactor + 0.02f;
            }
            applyScale();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            setPivot(detector.getFocusX(), detector.getFocusY());
            istouchscreen = true;
            mScaled = false;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            mScaled = true;
        }
    }

}
