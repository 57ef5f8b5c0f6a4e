/*
 * Keeps a circle's centre, a radius of 30 and a color beside a drawable sticker, and passes each
 * touch callback on to an optional listener. drawCircle paints the circle in plain canvas
 * coordinates and then the drawable through the parent's matrix. The caller must set the centre
 * before drawing, because nothing here updates it. With no listener set, the touch callbacks do
 * nothing.
 */
package quavalin;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

public class CircleSticker extends DrawableSticker implements StickerTouchListener {

    /**
     * Only read here; no method in this class changes it.
     */
    private float radius = 30f;
    private float centerX;
    private float centerY;
    private int color = 0;

    public CircleSticker(Drawable drawable, int color) {
        super(drawable);
        this.color = color;
    }

    /**
     * The circle's centre is not mapped by the sticker matrix, but super.draw applies that matrix,
     * so the drawable is painted over the circle.
     */
    public void drawCircle(Canvas canvas, Paint paint) {
        canvas.drawCircle(centerX, centerY, radius, paint);

        super.draw(canvas);
    }

    public float getRadius() {
        return radius;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public int getColor() {
        return color;
    }

    /**
     * Null until setListener is called, which is why each callback checks it first.
     */
    private StickerTouchListener listener;

    public void setListener(StickerTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTouchDown(StickerView stickerView, MotionEvent motionEvent) {
        if (listener != null) {
            listener.onTouchDown(stickerView, motionEvent);
        }
    }

    @Override
    public void onTouchUp(StickerView stickerView, MotionEvent motionEvent) {
        if (listener != null) {
            listener.onTouchUp(stickerView, motionEvent);
        }
    }

    @Override
    public void onTap(StickerView stickerView, MotionEvent motionEvent) {
        if (listener != null) {
            listener.onTap(stickerView, motionEvent);
        }
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }
}
