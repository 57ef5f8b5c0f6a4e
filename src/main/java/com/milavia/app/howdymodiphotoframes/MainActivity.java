package com.milavia.app.howdymodiphotoframes;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Decodes one bundled image into both the frame bitmap and the user bitmap. fitImageToScreen then
 * computes a scale percent that fits the image below the system bars, and centerFrame uses that
 * size to centre frameContainer by translation. The bitmap is then handed to the StickerView2. The
 * size fields carry results from fitImageToScreen through updateScaledSize to centerFrame, so they
 * must be computed in that order.
 */
public class MainActivity extends AppCompatActivity {
    int scaledHeight;
    float density;
    int scalePercent,bitmapWidth,bitmapHeight;

    Bitmap frameBitmap;
    StickerView2 touchImageView;
    ImageView frameImageView;
    RelativeLayout userLayout;
    RelativeLayout frameLayout;

    int scaledWidth;
    FrameLayout frameContainer;
    Bitmap userBitmap;
    /**
     * Looks up the platform's status_bar_height dimension and returns 0 when the resource id is
     * not found.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    /**
     * Centres by translation, not by layout gravity. Integer subtraction and division happen
     * before the float conversion, so a width of 1080 and an image of 901 give (179 / 2) = 89, not
     * 89.5.
     */
    public  void centerFrame(int imgHeight, int imgWidth, int navigationHeight) {
        float translationX = (getScreenWidth() - imgWidth) / 2;
        frameContainer.setTranslationX(translationX);
        float translationY = (getScreenHeight() - (imgHeight+DensityUtil.convert(navigationHeight-30))) / 2;
        frameContainer.setTranslationY(translationY);
    }
    /**
     * Integer percent scaling truncates; for example, 2000 × 75 / 100 = 1500.
     */
    public void updateScaledSize() {
        scaledHeight = (bitmapHeight * scalePercent)/ 100;
        scaledWidth = (bitmapWidth * scalePercent) / 100;
    }

    /**
     * Scales to the available height first, then narrows to the width if needed. A 2000×1000
     * bitmap with 1500 px of height gives 150%, which makes 3000 px wide; if the allowed width is
     * 1020, the percent becomes 1020 × 100 / 2000 = 51, giving 1020×510.
     */
    public void fitImageToScreen() {
        bitmapWidth = userBitmap.getWidth();
        bitmapHeight = userBitmap.getHeight();
        // Counts the status bar height twice, and 77 more is added below, as vertical room to
        // reserve.
        int barhieght = getStatusBarHeight() + getStatusBarHeight();
        int navigationHeight = ((int)DensityUtil.convert(barhieght))+77;
        int screenHieght = (int)(getScreenHeight() - navigationHeight * density);
        // Leaves a 30dp margin across the width.
        int screenWidth = (int)(getScreenWidth() - (30 * density));
        scalePercent = (screenHieght*100) / bitmapHeight;
        updateScaledSize();
        if(scaledHeight>screenHieght){
            scalePercent = (screenHieght*100) / bitmapHeight;
            updateScaledSize();
        } else if(scaledWidth>screenWidth){
            scalePercent = (screenWidth*100) / bitmapWidth;
            updateScaledSize();
        }
        centerFrame(scaledHeight, scaledWidth, navigationHeight);
    }

    public int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        density = getResources().getDisplayMetrics().density;
        touchImageView=findViewById(R.id.touchimg);
        frameImageView=findViewById(R.id.frameimageview);
        userLayout=findViewById(R.id.rel_user);
        frameLayout=findViewById(R.id.rel_frame);
        frameContainer=findViewById(R.id.frame_rel);
        // Both fields refer to the same decoded bitmap.
        userBitmap = frameBitmap= BitmapFactory.decodeResource(getResources(), R.mipmap.qbg1);
        fitImageToScreen();
        frameImageView.setImageBitmap(userBitmap);

        touchImageView.setimg(frameLayout);
        // Offsets centre the bitmap inside a 500-unit square by halving the leftover space on each
        // axis.
        touchImageView.attachToLayout(userLayout, (500 - frameBitmap.getWidth()) / 2, (500 - frameBitmap.getHeight()) / 2);
        touchImageView.setImageBt(frameBitmap);

    }
}
