/*
 * Loads the picture named by the launching intent's data and keeps a mutable ARGB_8888 copy, with
 * its longer side capped at 1024, as the working bitmap. Touches erase into that bitmap through a
 * CLEAR-mode canvas, mapped from view to bitmap pixels. The six backdrop buttons swap the drawable
 * shown behind it and record the choice in a static. Done copies the working bitmap and its size
 * into statics, forwards three int extras to BorderFeatherActivity, and passes an OK result from
 * there back to this screen's caller before finishing.
 */
package mellaza;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.milavia.app.howdymodiphotoframes.R;

import java.io.IOException;

import mellaza.utils.BitmapUtils;

/**
 * The background eraser: the picture in the intent's data is shown over a chosen backdrop, and
 * rubbing over it makes those pixels transparent. Done hands the result to BorderFeatherActivity
 * through the statics below, with this screen's isFromEchoMirror, isFromFrameList and FrmID.
 */
public class EditEraserActivity extends Activity {

    /** The picture being erased, its erased copy and that copy's size, for BorderFeatherActivity. */
    public static Uri sourceImage;
    public static Bitmap erasedBitmap;
    public static int imageWidth, imageHeight;
    /** The chosen backdrop, 1 to 6 for tbg to tbg5. */
    public static int backgroundIndex = 1;

    /**
     * The longer side of the working bitmap never exceeds this; a smaller picture keeps its own
     * longer side.
     */
    private static final int MAX_SIDE = 1024;
    /**
     * Brush radius in dp; erase turns it into a stroke width in bitmap pixels.
     */
    private static final int BRUSH_DP = 16;
    private static final int REQUEST_FEATHER = 1;
    /**
     * Indexed by backgroundIndex minus 1, in the same order as BACKDROP_BUTTONS.
     */
    private static final int[] BACKDROPS = {R.drawable.tbg, R.drawable.tbg1, R.drawable.tbg2,
            R.drawable.tbg3, R.drawable.tbg4, R.drawable.tbg5};
    private static final int[] BACKDROP_BUTTONS = {R.id.bg1, R.id.bg2, R.id.bg3, R.id.bg4, R.id.bg5, R.id.bg6};

    private ImageView eraseView, backdropView;
    /**
     * The bitmap that is shown and erased; canvas must draw into this same bitmap, which is why
     * setWorking sets both together.
     */
    private Bitmap working;
    private Canvas canvas;
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The previous touch point in bitmap coordinates, where the next erased line segment starts.
     */
    private float lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit_eraser);

        sourceImage = getIntent().getData();
        try {
            BitmapFactory.Options bounds = BitmapUtils.decodeBounds(sourceImage, this);
            // A 3000x2000 photo gives side 1024, while an 800x600 one keeps 800, so small pictures
            // are not enlarged.
            int side = Math.min(MAX_SIDE, Math.max(bounds.outWidth, bounds.outHeight));
            // The decoded bitmap is copied as mutable ARGB_8888 so that a Canvas can draw into it
            // and CLEAR can leave transparent pixels.
            setWorking(BitmapUtils.decodeScaledBitmap(sourceImage, this, side).copy(Bitmap.Config.ARGB_8888, true));
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, "Can't open this picture.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // CLEAR makes stroked pixels fully transparent, whatever the paint's colour; the round cap
        // and join keep single taps and sharp turns circular.
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeCap(Paint.Cap.ROUND);
        eraser.setStrokeJoin(Paint.Join.ROUND);

        eraseView = (ImageView) findViewById(R.id.erase_img);
        backdropView = (ImageView) findViewById(R.id.tbg_img);
        eraseView.setImageBitmap(working);
        // Returning true consumes the DOWN, so the MOVE events that follow keep coming to this
        // view.
        eraseView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                erase(event);
                return true;
            }
        });

        for (int i = 0; i < BACKDROP_BUTTONS.length; i++) {
            // Button numbers are 1-based to match backgroundIndex.
            final int index = i + 1;
            findViewById(BACKDROP_BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseBackdrop(index);
                }
            });
        }
        // Starts on the first backdrop and highlights its button, which also resets the static
        // backgroundIndex to 1.
        chooseBackdrop(1);

        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFeather();
            }
        });
    }

    private void setWorking(Bitmap bitmap) {
        working = bitmap;
        // Marks the bitmap as having alpha, so the cleared pixels let the backdrop show through.
        working.setHasAlpha(true);
        canvas = new Canvas(working);
    }

    private void chooseBackdrop(int index) {
        backgroundIndex = index;
        backdropView.setImageResource(BACKDROPS[index - 1]);
        for (int i = 0; i < BACKDROP_BUTTONS.length; i++) {
            // The chosen button gets the accent colour, and every other button gets white.
            findViewById(BACKDROP_BUTTONS[i]).setBackgroundColor(i == index - 1 ? getResources().getColor(R.color.colorAccent) : Color.WHITE);
        }
    }

    /** Clears a round brush along the finger's path, in the picture's own pixels. */
    private void erase(MotionEvent event) {
        // The ImageView's matrix maps bitmap pixels to view coordinates; its inverse maps the
        // touch point back into bitmap pixels, at whatever scale the view shows the bitmap.
        Matrix toBitmap = new Matrix();
        eraseView.getImageMatrix().invert(toBitmap);
        float[] point = {event.getX(), event.getY()};
        toBitmap.mapPoints(point);
        // mapRadius(1) is the scale from view to bitmap. At density 2, 16 dp is 32 px; with the
        // bitmap shown at half size the inverse scale is 2, so the stroke is 2*32*2 = 128 bitmap
        // pixels wide, which is a 32 px radius on screen.
        eraser.setStrokeWidth(2 * BitmapUtils.dpToPx(this, BRUSH_DP) * toBitmap.mapRadius(1));

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                canvas.drawPoint(point[0], point[1], eraser);
                break;
            case MotionEvent.ACTION_MOVE:
                canvas.drawLine(lastX, lastY, point[0], point[1], eraser);
                break;
            // UP, CANCEL and other actions draw nothing and leave lastX and lastY unchanged.
            default:
                return;
        }
        // Kept so that the next MOVE joins on from this point without a gap.
        lastX = point[0];
        lastY = point[1];
        eraseView.invalidate();
    }

    /**
     * BorderFeatherActivity may recycle erasedBitmap when it closes, so it gets a fresh copy each
     * time. Its result (isFromFrameList 2) goes on to this screen's caller.
     */
    private void openFeather() {
        erasedBitmap = working.copy(Bitmap.Config.ARGB_8888, true);
        imageWidth = working.getWidth();
        imageHeight = working.getHeight();
        Intent intent = new Intent(this, BorderFeatherActivity.class);
        // Passes the caller's three extras through unchanged, each 0 when absent.
        intent.putExtra("isFromEchoMirror", getIntent().getIntExtra("isFromEchoMirror", 0));
        intent.putExtra("isFromFrameList", getIntent().getIntExtra("isFromFrameList", 0));
        intent.putExtra("FrmID", getIntent().getIntExtra("FrmID", 0));
        startActivityForResult(intent, REQUEST_FEATHER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or any other result leaves this screen open for more erasing.
        if (requestCode == REQUEST_FEATHER && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
