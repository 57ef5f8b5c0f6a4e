/*
 * A draggable image. attachToLayout places it in a RelativeLayout by margins, and touch moves add
 * to its translation, so a drag shifts where it is drawn without changing those margins. An
 * optional overlay layout set through setimg is brought in front each time the image is attached.
 */
package com.milavia.app.howdymodiphotoframes;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * An image that the finger drags around inside the RelativeLayout it is attached to.
 */
public class StickerView2 extends ImageView {
    /**
     * Layout kept above this image; while it is null, attaching reorders nothing.
     */
    private RelativeLayout frameLayout;
    /**
     * Raw screen coordinates of the last touch point, from which the next move's delta is taken.
     */
    private float lastX;
    private float lastY;

    public StickerView2(Context context) {
        super(context);
    }

    public StickerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The layout drawn over this image; it is kept in front of it. */
    public void setimg(RelativeLayout frameLayout) {
        this.frameLayout = frameLayout;
    }

    /** Moves this view into the layout with its top-left corner at (x, y) pixels. */
    public void attachToLayout(RelativeLayout layout, int x, int y) {
        // A view can have only one parent, so it leaves the old one before joining the new one; if
        // it is already in this layout it only gets new margins.
        if (getParent() != layout) {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            layout.addView(this);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = x;
        params.topMargin = y;
        setLayoutParams(params);
        if (frameLayout != null) {
            frameLayout.bringToFront();
        }
    }

    public void setImageBt(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // Returning true on down is what makes the view receive the move events that follow.
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are used because the view itself moves under the finger; a
                // finger going from raw x 100 to 130 adds 30 to the translation.
                setTranslationX(getTranslationX() + event.getRawX() - lastX);
                setTranslationY(getTranslationY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
