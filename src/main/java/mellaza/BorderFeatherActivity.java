/*
 * Lets the user fade the edges of an erased cutout by a chosen amount, then saves the result at a
 * chosen size and hands the file path to the next screen. onCreate reads the source photo, the
 * erased bitmap and the backdrop index from static fields of EditEraserActivity. The seek bar
 * passes its level to processFeatherAsync, which runs applyFeather on a worker thread;
 * applyFeather uses createBorderMasks, shrinkBitmap and expandBitmap. Saving runs from
 * showSaveChoiceDialog through showResolutionDialog to saveImage and saveToFile, which share the
 * resolution flags, isSaveAction, hasChoice, savePng and saveSucceeded. The progress dialog's
 * dismiss listener then picks the next screen from the intent extras.
 */
package mellaza;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.milavia.app.howdymodiphotoframes.R;
import com.milavia.app.howdymodiphotoframes.util.SBApp;

import selsalia.EchoMirrorActivity;

import mellaza.utils.BitmapUtils;
import mellaza.utils.ImageTouchListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import talvelin.PortraitPhotoFrameActivity;

import fenretec.FenreTecActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BorderFeatherActivity extends Activity implements View.OnClickListener {

    /**
     * backgroundImageView shows the backdrop drawable picked by backgroundIndex, and mainImageView
     * shows resultBitmap above it.
     */
    private ImageView backgroundImageView, mainImageView;
    private RelativeLayout mainLayout;
    /**
     * toolbarOffset is the screen height minus 47 dp, and it is used as the height when decoding
     * the backdrop drawable.
     */
    private int screenWidth, toolbarOffset;
    int screenHeight;


    /**
     * Holds the source photo, decoded to its longer side; each applyFeather call replaces it with
     * a copy scaled to the erased bitmap.
     */
    private Bitmap backgroundBitmap;
    LinearLayout logoLayout;
    /**
     * isSaveAction true means a plain save, and false means the saved file is handed to the next
     * screen. savePng only picks the file extension.
     */
    private boolean isSaveAction = true, savePng = true;
    private SeekBar featherSeekBar;
    /**
     * Static, so it outlives this activity; onDestroy decides whether to recycle it.
     */
    public static Bitmap resultBitmap = null;
    SBApp app;
    /**
     * All three come from intent extras and default to 0; fromFrameList and fromEchoMirror choose
     * the screen that follows a save, and frameId is passed on to it.
     */
    int frameId, fromFrameList, fromEchoMirror;
    /**
     * Set only by the two choice buttons that hand the file onward; it also tells onDestroy to
     * keep resultBitmap.
     */
    boolean hasChoice;
    private String savedImagePath;

    private Bitmap logoBitmap = null;

    /**
     * Each flag enables one button in the resolution dialog. showSaveChoiceDialog sets them all to
     * true, and using a button clears its flag, so after a failed save that button is greyed out.
     */
    private boolean canUseMaxResolution, canUseHighResolution, canUseNormalResolution;
    /**
     * Written by saveToFile on the worker thread and read by the dismiss listener on the UI
     * thread.
     */
    private boolean saveSucceeded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this order is required.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_feather);
        RelativeLayout adLayout = findViewById(R.id.rl_ad);

        backgroundImageView = findViewById(R.id.tbg_img);
        mainImageView = findViewById(R.id.main_img);
        mainLayout = findViewById(R.id.main_rel);
        logoLayout = findViewById(R.id.logo_ll);
        fromFrameList = getIntent().getIntExtra("isFromFrameList", 0);
        fromEchoMirror = getIntent().getIntExtra("isFromEchoMirror", 0);
        frameId = getIntent().getIntExtra("FrmID", 0);

        try {
            // Decodes to the longer side of the eraser's image, e.g. 1200 x 1600 gives 1600. A
            // failure here leaves backgroundBitmap null, and applyFeather then fails and returns
            // null.
            backgroundBitmap = BitmapUtils.decodeScaledBitmap(EditEraserActivity.sourceImage, this, EditEraserActivity.imageHeight > EditEraserActivity.imageWidth ? EditEraserActivity.imageHeight : EditEraserActivity.imageWidth);
            resultBitmap = EditEraserActivity.erasedBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }

        app = (SBApp) getApplication();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        // For example, a 1920 px tall screen at density 3 loses 141 px (47 dp), leaving 1779.
        toolbarOffset = screenHeight - BitmapUtils.dpToPx(this, 47);
        // tbg is the default for index 1 and for any index outside 1 to 6.
        int backGroundImage = R.drawable.tbg;
        if (EditEraserActivity.backgroundIndex == 1) {
            backGroundImage = R.drawable.tbg;
        } else if (EditEraserActivity.backgroundIndex == 2) {
            backGroundImage = R.drawable.tbg1;
        } else if (EditEraserActivity.backgroundIndex == 3) {
            backGroundImage = R.drawable.tbg2;
        } else if (EditEraserActivity.backgroundIndex == 4) {
            backGroundImage = R.drawable.tbg3;
        } else if (EditEraserActivity.backgroundIndex == 5) {
            backGroundImage = R.drawable.tbg4;
        } else if (EditEraserActivity.backgroundIndex == 6) {
            backGroundImage = R.drawable.tbg5;
        }

        final int finalBackGroundImage = backGroundImage;
        // Runs later on the UI thread, after onCreate has returned, and decodes the backdrop to
        // the screen width and toolbarOffset.
        mainLayout.post(new Runnable() {
            @Override
            public void run() {
                backgroundImageView.setImageBitmap(BitmapUtils.decodeResource(BorderFeatherActivity.this, finalBackGroundImage, screenWidth, toolbarOffset));
                mainImageView.setImageBitmap(resultBitmap);
            }
        });

        ImageTouchListener touchListener = new ImageTouchListener();
        touchListener.setEnabled(true);
        mainImageView.setOnTouchListener(touchListener);

        featherSeekBar = findViewById(R.id.seekbar);
        featherSeekBar.setProgress(0);
        featherSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Work starts only when the finger lifts. Level 0 restores the unfeathered bitmap
                // without processing. Any other level starts again from erasedBitmap, so
                // feathering never builds on an already feathered result.
                if (seekBar.getProgress() == 0) {
                    resultBitmap = EditEraserActivity.erasedBitmap;
                    mainImageView.setImageBitmap(resultBitmap);
                } else
                    processFeatherAsync(EditEraserActivity.erasedBitmap, seekBar.getProgress());
            }
        });

    }

    /**
     * Only the back and save ids are handled; any other view id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.save_image_btn:
                showSaveChoiceDialog();
                break;
            default:
                break;
        }
    }

    /**
     * width is the target longer side passed to saveToFile. A non-cancelable spinner blocks input
     * while the file is written on a worker thread, and its dismissal is what triggers the
     * follow-up on the UI thread.
     */
    private void saveImage(final int width) {
        // Reset so the dismiss listener sees only the outcome of this attempt.
        saveSucceeded = false;
        final ProgressDialog pd = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        pd.setMessage(getString(isSaveAction ? R.string.save_image_ : R.string.processing_image));
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setCancelable(false);
        pd.show();

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    File wallpaperDirectory = new File(Environment.getExternalStorageDirectory() + "/"
                            + getResources().getString(R.string.app_name)
                            + "/back_images");

                    // A missing folder that cannot be created ends the attempt with saveSucceeded
                    // still false. The toast goes through runOnUiThread because this code runs on
                    // the worker thread.
                    if (!(wallpaperDirectory.exists()) && !wallpaperDirectory.mkdirs()) {
                        Log.d("", "Can't create directory to save image.");
                        runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Can't create directory to save image.", Toast.LENGTH_LONG).show());
                        pd.dismiss();
                        return;
                    }

                    // The name is Photo_ plus the current time in milliseconds, so successive
                    // saves get different files.
                    String path = "Photo_" + System.currentTimeMillis();
                    if (savePng)
                        path = path + ".png";
                    else
                        path = path + ".jpg";
                    // Kept in a field so the dismiss listener can pass the same path to the next
                    // screen.
                    savedImagePath = wallpaperDirectory.getPath() + File.separator + path;
                    Log.e("BorderFeatherActivity", "run: " + savedImagePath);
                    File f = new File(savedImagePath);
                    saveToFile(f, width);

                    pd.dismiss();

                    Thread.sleep(1000);
                    pd.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                    pd.dismiss();
                }

            }
        });
        t.start();

        // Runs on the UI thread once the spinner is gone and branches on saveSucceeded.
        pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                if (saveSucceeded) {
                    Intent intent = null;

                    // After a plain save, only the frame-list flow moves on; otherwise the return
                    // skips finish and this screen stays open.
                    if (isSaveAction) {
                        new StringBuilder().append(getString(R.string.saved).toString()).append(" ").append(savedImagePath);
                        Toast.makeText(getApplicationContext(), "Image Saved ", Toast.LENGTH_SHORT).show();
                        if (fromFrameList == 1) {
                            intent = new Intent(BorderFeatherActivity.this, PortraitPhotoFrameActivity.class);
                            intent.putExtra("imagepath", savedImagePath);
                            intent.putExtra("FrmID", frameId);
                            intent.putExtra("isFromBorderFeather", 1);
                            startActivity(intent);
                            app.onScreenOpened();
                        } else {
                            return;
                        }
                    } else {
                        // In the hand-on flow, nothing further happens unless a choice button set
                        // hasChoice.
                        if (!hasChoice)
                            return;

                        // Value 1 opens the portrait frame screen with the path and frame id.
                        // Value 2 returns the path to the caller through setResult before finish.
                        // Any other value opens the mirror screen or the other editor, with the
                        // path as the background.
                        if (fromFrameList == 1) {
                            intent = new Intent(BorderFeatherActivity.this, PortraitPhotoFrameActivity.class);
                            intent.putExtra("imagepath", savedImagePath);
                            intent.putExtra("FrmID", frameId);
                            intent.putExtra("isFromBorderFeather", 1);
                            startActivity(intent);
                            app.onScreenOpened();
                        } else if (fromFrameList == 2) {
                            intent = new Intent();
                            intent.putExtra("imagepath", savedImagePath);
                            intent.putExtra("isFromBorderFeather", 2);
                            setResult(RESULT_OK, intent);
                        } else {
                            if (fromEchoMirror == 1) {
                                intent = new Intent(BorderFeatherActivity.this, EchoMirrorActivity.class);
                            } else {
                                intent = new Intent(BorderFeatherActivity.this, FenreTecActivity.class);
                            }
                            intent.putExtra("png_background_path", savedImagePath);
                            intent.putExtra("isFromBorderFeather", 1);
                            startActivity(intent);
                            app.onScreenOpened();
                        }

                    }

                    // Reached only after one of the routing branches above; the early returns keep
                    // this screen open.
                    finish();

                } else {

                    // Only a failed plain save shows the error. Its OK button reopens the
                    // resolution dialog, where the size just used is now greyed out.
                    if (isSaveAction) {

                        // The dialog theme depends on the API level: the device-default dialog on
                        // Ice Cream Sandwich and later, the older dialog theme below that.
                        AlertDialog myAlertDialog = new AlertDialog.Builder(BorderFeatherActivity.this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? android.R.style.Theme_DeviceDefault_Dialog : android.R.style.Theme_Dialog)
                                .setTitle(getResources().getString(R.string.resolution_error_title))
                                .setMessage(getResources().getString(R.string.rsolution_error_msg))
                                .setCancelable(false)
                                .setPositiveButton(getResources().getString(R.string.ok),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            @TargetApi(23)
                                            public void onClick(DialogInterface dialog, int which) {

                                                showResolutionDialog();
                                            }
                                        }).create();

                        myAlertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
                        myAlertDialog.show();

                    }
                }

            }
        });
    }

    /**
     * Runs on the worker thread. It decodes the source photo to width, scales the current
     * resultBitmap to the same size and masks the photo with it, then writes PNG at quality 100.
     * saveSucceeded becomes true only after the stream is closed.
     */
    private void saveToFile(File file, int width) {

        Log.i("texting", "In savePNGImage " + width);
        Bitmap photos = null;
        boolean outOfMemory = false;

        try {

            photos = BitmapUtils.decodeScaledBitmap(EditEraserActivity.sourceImage, this, width);

            // Scaled to the photo's exact size so both bitmaps passed to maskBitmap have the same
            // dimensions.
            resultBitmap = Bitmap.createScaledBitmap(resultBitmap, photos.getWidth(), photos.getHeight(), true);

            resultBitmap = BitmapUtils.maskBitmap(photos, resultBitmap);
            photos.recycle();
            if (file.exists() == false) {
                file.createNewFile();
            }
            FileOutputStream fOut = new FileOutputStream(file);
            resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            saveSucceeded = true;
            // Asks the media scanner to index the new file so it shows up in galleries.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

        } catch (OutOfMemoryError | IOException e) {
            e.printStackTrace();
            Log.i("texting", "In OutOfMemoryError " + e.getMessage());
            // Only running out of memory can lead to a retry; an IOException just ends the attempt
            // as failed.
            outOfMemory = e instanceof OutOfMemoryError;
        } finally {

            try {
                Log.i("texting", "In Finally");
                if (photos != null)
                    photos.recycle();
                // The lines above replaced resultBitmap with the full-size masked image. This puts
                // back the on-screen version for the current feather level, running applyFeather
                // again when the level is not 0.
                resultBitmap = featherSeekBar.getProgress() == 0 ? EditEraserActivity.erasedBitmap : applyFeather(EditEraserActivity.erasedBitmap, featherSeekBar.getProgress());

                // Retry at a smaller size when saving ran out of memory
                if (!canUseNormalResolution && !saveSucceeded && outOfMemory) {
                    // The retry happens only when canUseNormalResolution was cleared, and it
                    // writes to the same file at 90% of the size each time, e.g. 3000, then 2700,
                    // then 2430.
                    saveToFile(file, (int) (width * 0.9f));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads only the image bounds. Max is the full size and high is 60% of each side, e.g. 4000 x
     * 3000 gives 2400 x 1800. A disabled button gets translucent dark text and no click listener.
     */
    private void showResolutionDialog() {
        try {
            final BitmapFactory.Options options = BitmapUtils.decodeBounds(EditEraserActivity.sourceImage, this);
            final int maxWidth = options.outWidth;
            final int maxHeight = options.outHeight;
            final int highWidth = (int) (options.outWidth * 0.6f);
            final int highHeight = (int) (options.outHeight * 0.6f);

            final Dialog dialog = new Dialog(BorderFeatherActivity.this, R.style.MyDialog1);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.setContentView(R.layout.layout_save);
            TextView title = dialog.findViewById(R.id.btn_add_wasticker);
            title.setVisibility(View.GONE);
            TextView btn_add_bg = dialog.findViewById(R.id.btn_add_bg);
            TextView txtMMsg = dialog.findViewById(R.id.txtMMsg);
            txtMMsg.setText("Choose your resolution");
            btn_add_bg.setText(getResources().getString(R.string.max_resol) + "\n" + maxWidth + " x " + maxHeight);
            if (canUseMaxResolution) {
                btn_add_bg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // saveImage takes the longer side, so the larger of width and height is
                        // passed.
                        saveImage(maxWidth > maxHeight ? maxWidth : maxHeight);
                        canUseMaxResolution = false;
                    }
                });
                btn_add_bg.setTextColor(Color.WHITE);
            } else {
                btn_add_bg.setTextColor(Color.parseColor("#3c000000"));
            }

            TextView btn_save_png = dialog.findViewById(R.id.btn_save_png);
            btn_save_png.setText(getResources().getString(R.string.high_resol) + "\n" + highWidth + " x " + highHeight);
            if (canUseHighResolution) {
                btn_save_png.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        saveImage(highWidth > highHeight ? highWidth : highHeight);
                        canUseHighResolution = false;
                    }
                });
                btn_save_png.setTextColor(Color.WHITE);
            } else {
                btn_save_png.setTextColor(Color.parseColor("#3c000000"));
            }

            TextView btn_save_jpg = dialog.findViewById(R.id.btn_save_jpg);
            btn_save_jpg.setText(getResources().getString(R.string.normal_resol));
            if (canUseNormalResolution) {
                btn_save_jpg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // Passes the same longer side as the high button. Clearing
                        // canUseNormalResolution here is what allows saveToFile to retry after
                        // running out of memory.
                        saveImage(highWidth > highHeight ? highWidth : highHeight);
                        canUseNormalResolution = false;
                    }
                });
                btn_save_jpg.setTextColor(Color.WHITE);
            } else {
                btn_save_jpg.setTextColor(Color.parseColor("#3c000000"));
            }

            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns every resolution back on and defaults to a plain save before any button is chosen.
     */
    private void showSaveChoiceDialog() {

        canUseMaxResolution = true;
        canUseHighResolution = true;
        canUseNormalResolution = true;

        isSaveAction = true;

        final Dialog dialog = new Dialog(BorderFeatherActivity.this, R.style.MyDialog1);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.layout_save);

        Button btn_add_wasticker = dialog.findViewById(R.id.btn_add_wasticker);
        TextView txtMMsg = dialog.findViewById(R.id.txtMMsg);
        txtMMsg.setText("what is your choice");
        // Hand-on flow where the user picks the resolution first.
        btn_add_wasticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hasChoice = true;
                isSaveAction = false;
                dialog.dismiss();
                showResolutionDialog();
                savePng = true;
            }
        });

        Button btn_add_bg = dialog.findViewById(R.id.btn_add_bg);
        // Hand-on flow that saves straight at the full longer side. Normal resolution is turned
        // off here, so running out of memory leads to smaller retries.
        btn_add_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                hasChoice = true;
                savePng = true;
                canUseNormalResolution = false;
                isSaveAction = false;
                try {
                    final BitmapFactory.Options options = BitmapUtils.decodeBounds(EditEraserActivity.sourceImage, BorderFeatherActivity.this);
                    final int maxWidth = options.outWidth;
                    final int maxHeight = options.outHeight;
                    saveImage(maxWidth > maxHeight ? maxWidth : maxHeight);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        Button btn_save_png = dialog.findViewById(R.id.btn_save_png);
        // Plain save that goes through the resolution dialog.
        btn_save_png.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showResolutionDialog();
                savePng = true;
            }
        });

        Button btn_save_jpg = dialog.findViewById(R.id.btn_save_jpg);
        btn_save_jpg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The logo layout is made visible only long enough to copy its drawing cache into
                // logoBitmap, then hidden again.
                logoLayout.setVisibility(View.VISIBLE);
                logoLayout.setDrawingCacheEnabled(true);
                logoBitmap = Bitmap.createBitmap(logoLayout.getDrawingCache());
                logoLayout.setDrawingCacheEnabled(false);
                logoLayout.setVisibility(View.INVISIBLE);

                dialog.dismiss();
                showResolutionDialog();
                savePng = false;
            }
        });

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        dialog.show();

    }

    /**
     * Uses two blurred copies of the cutout's alpha: a shrunken one and an expanded one. The first
     * pass keeps the source photo only inside the expanded mask. The second pass multiplies that
     * result by the shrunken mask, so alpha fades inward from the edge. Any exception or
     * OutOfMemoryError returns null, and callers store that in resultBitmap.
     */
    private Bitmap applyFeather(Bitmap bitmap, int radius) {
        try {
            Bitmap finalBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            // Scaled to the erased bitmap's size so drawing both at 0,0 lines them up pixel for
            // pixel.
            backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, bitmap.getWidth(), bitmap.getHeight(), false);

            Bitmap[] bitmaps = createBorderMasks(bitmap, radius);

            Canvas fb = new Canvas();
            fb.setBitmap(finalBitmap);

            Paint paint = new Paint();
            paint.setAntiAlias(true);

            fb.drawBitmap(bitmaps[1], 0, 0, paint);
            // SRC_IN keeps the photo's pixels only where the mask already drawn has alpha,
            // weighted by that alpha.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            fb.drawBitmap(backgroundBitmap, 0, 0, paint);

            Bitmap finalBitmap2 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());

            Canvas fb2 = new Canvas();
            fb2.setBitmap(finalBitmap2);

            Paint paint2 = new Paint();
            paint2.setAntiAlias(true);

            // The second pass: the feathered photo drawn over the shrunken mask, again with
            // SRC_IN.
            fb2.drawBitmap(bitmaps[0], 0, 0, paint2);
            paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            fb2.drawBitmap(finalBitmap, 0, 0, paint2);

            // The masks are intermediate bitmaps, so they are freed as soon as both passes are
            // done.
            bitmaps[0].recycle();
            bitmaps[1].recycle();

            return finalBitmap2;
        }catch (Exception | OutOfMemoryError e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Blurs an alpha-only copy of the cutout with radius blurness. It returns the shrunken copy at
     * index 0 and the expanded copy at index 1. For example, radius 20 on a 1000 x 800 image
     * scales the blur to 960 x 760 at offset (20,20) and to 1040 x 840 at offset (-20,-20).
     */
    public Bitmap[] createBorderMasks(Bitmap bitmap, int blurness) {
        Bitmap blurredBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());

        Bitmap bitmap2 = bitmap.extractAlpha();

        Canvas fb = new Canvas();
        fb.setBitmap(blurredBitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setMaskFilter(new BlurMaskFilter(blurness, BlurMaskFilter.Blur.NORMAL));
        fb.drawBitmap(bitmap2, 0, 0, paint);

        return new Bitmap[]{shrinkBitmap(blurredBitmap, blurness), expandBitmap(blurredBitmap, blurness)};
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public Bitmap shrinkBitmap(Bitmap bmp, int border) {
        Bitmap result = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());

        // Requires both sides to be larger than twice border, since createScaledBitmap rejects
        // sizes of zero or less.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bmp, bmp.getWidth() - border * 2, bmp.getHeight() - border * 2, true);
        Canvas canvas = new Canvas();
        canvas.setBitmap(result);
        canvas.drawBitmap(scaledBitmap, border, border, null);
        return result;
    }

    public Bitmap expandBitmap(Bitmap bmp, int border) {
        Bitmap result = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());

        // Drawing at -border crops the enlarged copy back to the original size around the centre,
        // which pushes the blurred edge outward.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bmp, bmp.getWidth() + border * 2, bmp.getHeight() + border * 2, true);
        Canvas canvas = new Canvas();
        canvas.setBitmap(result);
        canvas.drawBitmap(scaledBitmap, -border, -border, null);
        return result;
    }

    /**
     * The one-element array lets the worker thread pass its result to the listener, because both
     * anonymous classes can only capture final variables.
     */
    public void processFeatherAsync(final Bitmap bitmap, final int radius) {
        final ProgressDialog pd = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        pd.setMessage(getString(R.string.processing_image));
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setCancelable(false);
        pd.show();
        final Bitmap[] bitmaps = new Bitmap[1];

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                bitmaps[0] = applyFeather(bitmap, radius);
                pd.dismiss();
            }
        });
        t.start();

       // The dismiss listener runs on the UI thread, so the image view is updated there rather
       // than on the worker thread.
       pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
           @Override
           public void onDismiss(DialogInterface dialog) {
               resultBitmap = bitmaps[0];
               mainImageView.setImageBitmap(resultBitmap);
           }
       });
    }

    @Override
    public void onDestroy() {
        // Fields are set to null after recycling so nothing later uses a freed bitmap through
        // them.
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        if (logoBitmap != null) {
            logoBitmap.recycle();
            logoBitmap = null;
        }
        // resultBitmap is static and is kept when a choice was made. It is recycled here only when
        // no choice was made, and not while it is the eraser's own bitmap (feather level 0).
        if (!hasChoice){
            if (resultBitmap != null && resultBitmap != EditEraserActivity.erasedBitmap) {
                resultBitmap.recycle();
                resultBitmap = null;
            }
        }
        super.onDestroy();
    }

}
