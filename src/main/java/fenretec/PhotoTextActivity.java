/*
 * Builds a picture of a typed word one letter at a time: for each letter it shows a letter-shaped
 * frame over a photo the user picks, captures that framed view, cuts the letter shape out and
 * appends the piece to a growing horizontal strip. onCreate sizes the frame area and opens the
 * word dialog, whose Yes button loads the first letter, which in turn opens the photo picker;
 * onActivityResult then shows the picked photo. Each Next press captures the current letter,
 * advances charIndex and loads the next letter, until the last letter, when the photo strip and
 * the matching overlay strip are merged, scaled and handed to FilePathUtil.result before the
 * activity finishes. The state shared across these steps is the current letter pair, the two
 * strips, the index into the text and the scratch image file.
 */
package fenretec;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.milavia.app.howdymodiphotoframes.R;
import com.milavia.app.howdymodiphotoframes.adlib.NativeBannerAdLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import fenretec.util.FilePathUtil;
import mellaza.utils.ImageTouchListener;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PhotoTextActivity extends AppCompatActivity {
    Button cancelButton;
    LinearLayout banner_container;
    private Dialog textDialog;
    Button yesButton;
    private ImageView photoView;
    /**
     * Picture of the current letter, set by loadLetterImage; its size sets the frame area's size,
     * and its opaque pixels are what cutOutBitmap removes from the capture.
     */
    private Bitmap letterBitmap;
    private FrameLayout maskLayout;
    private TextView nextButton;
    private TextView changeBgView;
    private TextView sampleText;
    private EditText nameInput;
    /**
     * Overlay picture paired with the current letter; it is appended to maskStripBitmap once per
     * letter and laid over the finished strip.
     */
    private Bitmap maskBitmap;
    /**
     * Strip of cut-out letter photos, grown left to right by joinBitmapsHorizontally; onCreate
     * seeds it with blank_image so that the first join has a left-hand piece.
     */
    private Bitmap outputBitmap = null;
    /**
     * Strip of letter overlays, built in step with outputBitmap and seeded the same way.
     */
    private Bitmap maskStripBitmap = null;
    /**
     * Scratch file shared by the picker copy, the frame capture and the request-20 reload;
     * prepareImageFile chooses where it lives.
     */
    public static File imageFile;

    private Display display;
    private Point screenSize;
    private int screenWidth;
    private int screenHeight;
    Matrix matrix = new Matrix();
    float thumbHeight;
    float thumbWidth;
    /**
     * Length of the entered word; Next keeps collecting letters while this exceeds charIndex.
     */
    private int textLength = 0;
    /**
     * Index of the next character to load; showNextLetter reads it and then increments it, so
     * after loading the letter at index k it holds k+1.
     */
    private int charIndex = 0;
    Matrix matrix1 = new Matrix();
    private String text = null;
    /**
     * Static, so it survives across instances; it lets only the first request-20 result reload
     * imageFile.
     */
    public static boolean firstImageLoaded = true;

    /**
     * Picks the letter and overlay pictures for a character, ignoring case. A character outside
     * a-z matches no case, so both fields keep the previous letter's pictures; the dialog check
     * guarantees the first character is a letter, so letterBitmap is set by then.
     */
    @SuppressLint({"NewApi"})
    private void loadLetterImage(char letter) {
        switch (letter) {
            case 'a':
            case 'A':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a);
                this.maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.as);
                break;
            case 'b':
            case 'B':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b);
                this.maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bs);
                break;
            case 'c':
            case 'C':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.c);
                this.maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cs);
                break;
            case 'd':
            case 'D':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.d);
                this.maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ds);
                break;
            case 'e':
            case 'E':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.e);
                this.maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.es);
                break;
            case 'f':
            case 'F':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.f);
                this.maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fs);
                break;
            case 'g':
            case 'G':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.g);
                this.maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gs);
                break;
            case 'h':
            case 'H':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.h);
                this.maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hs);
                break;
            case 'i':
            case 'I':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.i);
                this.maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.is);

                break;
            case 'j':
            case 'J':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.j);
                this.maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.js);
                break;
            case 'k':
            case 'K':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.k);
                this.maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ks);
                break;
            case 'l':
            case 'L':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.l);
                this.maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ls);
                break;
            case 'm':
            case 'M':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.m);
                this.maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ms);
                break;
            case 'n':
            case 'N':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.n);
                this.maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ns);
                break;
            case 'o':
            case 'O':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.o);
                this.maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.os);
                break;
            case 'p':
            case 'P':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.p);
                this.maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ps);
                break;
            case 'q':
            case 'Q':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.q);
                this.maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qs);
                break;
            case 'r':
            case 'R':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.r);
                this.maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rs);
                break;
            case 's':
            case 'S':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s);
                this.maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ss);
                break;
            case 't':
            case 'T':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.t);
                this.maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ts);
                break;
            case 'u':
            case 'U':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.u);
                this.maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.us);
                break;
            case 'v':
            case 'V':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.v);
                this.maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vs);
                break;
            case 'w':
            case 'W':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.w);
                this.maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ws);
                break;
            case 'x':
            case 'X':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.x);
                this.maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.xs);
                break;
            case 'y':
            case 'Y':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.y);
                this.maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ys);
                break;
            case 'z':
            case 'Z':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.z);
                this.maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zs);
                break;
        }

        // Resizes the frame area to the letter picture's exact pixel size, centred, so that the
        // later capture and cutout line up pixel for pixel with letterBitmap.
        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(this.letterBitmap.getWidth(), this.letterBitmap.getHeight());
        frameParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.maskLayout.setLayoutParams(frameParams);
        findViewById(R.id.ivFrame).setBackground(new BitmapDrawable(this.letterBitmap));
        // Every letter load asks for a new photo; the result comes back to onActivityResult with
        // request code 1.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, 1);
    }

    /**
     * Copies in 1 KB chunks until read returns -1; neither stream is closed here, so the caller
     * must close both.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int bytesRead = inputStream.read(buffer);
            if (bytesRead != -1) {
                outputStream.write(buffer, 0, bytesRead);
            } else {
                return;
            }
        }
    }

    /**
     * Makes a bitmap the letter's size, draws the captured frame, then draws the letter with
     * DST_OUT, which scales each frame pixel's alpha by one minus the letter's alpha: where the
     * letter is opaque the frame is erased, and where it is transparent the frame stays. A frame
     * larger than the letter is cropped at the right and bottom.
     */
    private Bitmap cutOutBitmap(Bitmap mergingBitmap, Bitmap drawingBitmap) {
        Bitmap bmOverlay = Bitmap.createBitmap(drawingBitmap.getWidth(), drawingBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(mergingBitmap, 0.0f, 0.0f, null);
        canvas.drawBitmap(drawingBitmap, 0.0f, 0.0f, paint);
        paint.setXfermode(null);
        return bmOverlay;
    }

    private void initViews() {
        this.nextButton = findViewById(R.id.iv_next);
        ImageView mainImageFrame = findViewById(R.id.ivFrame);
        this.photoView = findViewById(R.id.ivImage);
        this.photoView.setOnTouchListener(new ImageTouchListener());
        this.maskLayout = findViewById(R.id.rlMaskLayout);
        RelativeLayout mainLayout = findViewById(R.id.llMain);
        this.sampleText = findViewById(R.id.txtSamapleText);
        this.changeBgView = findViewById(R.id.txtChangeBG);
        // Picking another photo reuses request code 1, replacing the photo under the current
        // letter without changing the letter.
        this.changeBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, 1);
            }
        });
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // More characters remain, so this letter's piece is saved and the next letter is
                // loaded. The capture and cutout must run before showNextLetter, because loading
                // the next letter replaces letterBitmap and resizes the frame area.
                if (textLength > charIndex) {
                    maskStripBitmap = joinBitmapsHorizontally(maskStripBitmap, maskBitmap);
                    Bitmap result = cutOutBitmap(captureFrameBitmap(), letterBitmap);
                    showNextLetter();
                    // Disabling the drawing cache releases the captured bitmap; cutOutBitmap has
                    // already copied its pixels into a new bitmap, so this call must stay after
                    // the cutout.
                    maskLayout.setDrawingCacheEnabled(false);
                    outputBitmap = joinBitmapsHorizontally(outputBitmap, result);
                    return;
                }else if (letterBitmap==null) {
                    Toast.makeText(PhotoTextActivity.this,"Please Enter Any Text",Toast.LENGTH_LONG).show();
                } else {
                    Bitmap result = cutOutBitmap(captureFrameBitmap(), letterBitmap);
                    maskLayout.setDrawingCacheEnabled(false);
                    outputBitmap = joinBitmapsHorizontally(outputBitmap, result);
                    maskStripBitmap = joinBitmapsHorizontally(maskStripBitmap, maskBitmap);
                    // overlayBitmaps sizes its result to the overlay strip, so the photo strip is
                    // cropped to that size or left with transparent space beside it.
                    Bitmap mergedImage = overlayBitmaps(outputBitmap, maskStripBitmap);
                    FilePathUtil.result = createThumbnail(mergedImage);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    /**
     * Chooses imageFile. When external storage is mounted, it is Image_1.jpg in an app-named temp
     * folder there, created or truncated to empty; otherwise it is Image_1.jpg in the app's
     * internal files directory. An IOException is only printed, leaving imageFile pointing at the
     * external path.
     */
    private void prepareImageFile() {
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/" + getString(R.string.app_name) + "/temp");
        myDir.mkdirs();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            myDir = new File(root + "/" + getString(R.string.app_name) + "/temp/");
            imageFile = new File(myDir, "Image_1.jpg");
            try {
                FileOutputStream tmpOut = new FileOutputStream(imageFile);
                tmpOut.close();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        imageFile = new File(getFilesDir(), "Image_1.jpg");
    }

    /**
     * Shows a non-cancelable dialog asking for the word; Yes validates the word and starts the
     * first letter, while Cancel closes both the dialog and the activity.
     */
    private void showTextDialog() {
        this.textDialog = new Dialog(this);
        this.textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.textDialog.setContentView(R.layout.edit_text_latter_dialog);
        this.yesButton = this.textDialog.findViewById(R.id.btnYes);
        this.cancelButton = this.textDialog.findViewById(R.id.btnCancel);
        this.nameInput = this.textDialog.findViewById(R.id.edtName);
        this.textDialog.show();
        this.textDialog.setCancelable(false);
        this.yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                text = nameInput.getText().toString();
                // Rejects text that does not start with a letter a-z: the first letter needs its
                // own picture. A later non-letter repeats the letter before it.
                if (!text.matches("[a-zA-Z].*")) {
                    Toast.makeText(getApplicationContext(), "Please enter any word!!", Toast.LENGTH_LONG).show();
                    return;
                }
                // textLength must be set before showNextLetter, because the Next handler compares
                // it with charIndex, which showNextLetter moves to 1.
                textLength = text.length();
                showNextLetter();
                textDialog.dismiss();
                // Only the label is upper-cased; text keeps the typed case, which loadLetterImage
                // treats the same.
                sampleText.setText(text.toUpperCase());
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Loads the picture pair for the character at charIndex and advances the index; charIndex must
     * be below the text length, or charAt throws.
     */
    private void showNextLetter() {
        loadLetterImage(this.text.charAt(this.charIndex));
        this.charIndex++;
        Log.i("", "position=" + this.charIndex);
    }

    /**
     * Scales the finished image relative to the screen and centre-crops it to the exact target
     * size with ThumbnailUtils.extractThumbnail. A wide or square image gets width screenWidth*3
     * and the height that keeps its aspect: with screenWidth 1080 and a 2000x500 image,
     * thumbHeight is 0.25*3240 = 810, giving 3240x810.
     */
    public Bitmap createThumbnail(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        Bitmap thumbnail;
        if (width >= height) {
            this.thumbHeight = ((float) image.getHeight() / image.getWidth()) * ((float) (this.screenWidth * 3));
            thumbnail = ThumbnailUtils.extractThumbnail(image, this.screenWidth * 3, (int) this.thumbHeight);
        } else {
            this.thumbWidth = ((float) image.getWidth() / image.getHeight()) * ((float) (this.screenHeight * 3));
            this.thumbWidth = this.thumbWidth - 160.0f;
            thumbnail = ThumbnailUtils.extractThumbnail(image, (int) this.thumbWidth, (this.screenHeight * 3) - 160);
        }
        return thumbnail;
    }

    /**
     * Draws drawingBitmap over mergingBitmap with normal alpha blending, on a canvas the size of
     * drawingBitmap; any part of mergingBitmap outside that size is cropped.
     */
    public Bitmap overlayBitmaps(Bitmap mergingBitmap, Bitmap drawingBitmap) {
        Bitmap bmOverlay = Bitmap.createBitmap(drawingBitmap.getWidth(), drawingBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(mergingBitmap, 0.0f, 0.0f, null);
        canvas.drawBitmap(drawingBitmap, 0.0f, 0.0f, null);
        return bmOverlay;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with Calligraphy so that inflated text views use its configured fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Places backGroundPic to the right of frame on a new bitmap whose width is the sum of both
     * widths and whose height is backGroundPic's. Joining a 100x50 strip with an 80x120 letter
     * gives 180x120, with transparent space under the strip, while a strip taller than the letter
     * is cut off at the bottom. Neither input may be null.
     */
    public Bitmap joinBitmapsHorizontally(Bitmap frame, Bitmap backGroundPic) {
        Bitmap result = Bitmap.createBitmap(frame.getWidth() + backGroundPic.getWidth(), backGroundPic.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(frame, 0.0f, 0.0f, null);
        canvas.drawBitmap(backGroundPic, (float) frame.getWidth(), 0.0f, null);
        return result;
    }

    /**
     * Forces a layout at the frame's measured size and takes its drawing cache as the captured
     * frame, also writing it as PNG to imageFile (PNG ignores the quality value). The bitmap is
     * the view's own cache, so callers copy it before disabling the cache. Afterwards the frame
     * area is reset to a screen-wide square, which the next loadLetterImage resizes again.
     */
    public Bitmap captureFrameBitmap() {
        this.maskLayout.setDrawingCacheEnabled(true);
        this.maskLayout.layout(0, 0, this.maskLayout.getMeasuredWidth(), this.maskLayout.getMeasuredHeight());
        Bitmap b = this.maskLayout.getDrawingCache(true);
        try {
            b.compress(Bitmap.CompressFormat.PNG, 90, new FileOutputStream(imageFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(this.screenWidth, this.screenWidth);
        frameParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.maskLayout.setLayoutParams(frameParams);
        return b;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. For request 1, the picked content is copied into
        // imageFile and shown decoded; any failure, such as a null data intent, is silently
        // ignored and the previous photo stays.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                try {
                    InputStream inputStream = getContentResolver().openInputStream(data.getData());
                    FileOutputStream out = new FileOutputStream(imageFile);
                    copyStream(inputStream, out);
                    out.close();
                    inputStream.close();
                    Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                    this.photoView.setImageBitmap(bitmap);
                } catch (Exception e) {
                }
            } else if (requestCode == 20 && firstImageLoaded) {
                Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                this.photoView.setImageBitmap(bitmap);
                firstImageLoaded = false;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photo_text);
        // Binding fills banner_container, which the ad loader at the end of this method is given.
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView txttitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        txttitle.setText("Text Art Generator");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        initViews();
        prepareImageFile();
        this.display = ((WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        this.screenSize = new Point();
        // Above API 12 the screen size comes from Display.getSize; older versions use the width
        // and height getters.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
            this.display.getSize(this.screenSize);
            this.screenWidth = this.screenSize.x;
            this.screenHeight = this.screenSize.y;
        } else {
            this.screenWidth = this.display.getWidth();
            this.screenHeight = this.display.getHeight();
        }
        // The frame area starts as a screen-wide square until the first letter resizes it.
        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(this.screenWidth, this.screenWidth);
        frameParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.maskLayout.setLayoutParams(frameParams);
        // The dialog does not block, so the blank strip seeds below are in place before any Next
        // press.
        showTextDialog();
        this.outputBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blank_image);
        this.maskStripBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blank_image);
        NativeBannerAdLoader nativeBannerAdLoader = new NativeBannerAdLoader(this, banner_container, 1);

    }
}
