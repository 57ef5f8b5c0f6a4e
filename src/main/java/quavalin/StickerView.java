/*
 * Keeps an ordered list of stickers, drawn in order after the layout's children, and one current
 * sticker that gets a border and the icons at its mapped corners. Each gesture runs as a state
 * machine in mode. DOWN picks an icon of the current sticker, or else the topmost sticker under
 * the finger, and snapshots its matrix. MOVE rebuilds the matrix from that snapshot, while
 * POINTER_UP and UP report to the listener and reset mode. corners, midPoint, downMatrix and
 * moveMatrix are scratch state shared by drawing, hit tests and gestures, and moveCurrentSticker
 * switches a running gesture to ICON_ZOOM.
 */
package quavalin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout that draws stickers over its children. A touch selects the sticker under the
 * finger; dragging moves it, two fingers zoom and rotate it, and the corner icons of the selected
 * sticker act on it. Locked, it draws no border or icons and takes no touches.
 */
public class StickerView extends FrameLayout {

    /**
     * Gesture modes: NONE idle, DRAG moving, PINCH two-finger zoom and rotate, ICON an icon
     * touched, and ICON_ZOOM one finger zooming and rotating about the sticker's centre.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int PINCH = 2;
    private static final int ICON = 3;
    private static final int ICON_ZOOM = 4;

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<CircleSticker> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scratch arrays reused on each call: bounds holds the sticker's unmapped corner points, and
     * corners holds the same points after its matrix, as x,y pairs indexed by corner number.
     */
    private final float[] bounds = new float[8];
    private final float[] corners = new float[8];
    private final float[] tmp = new float[2];
    private final float[] dst = new float[2];
    /**
     * Pivot for zoom and rotation, also reused to receive the mapped centre in constrain and
     * moveCurrentSticker.
     */
    private final PointF midPoint = new PointF();
    /**
     * downMatrix is the sticker's matrix at the start of the gesture; each MOVE copies it into
     * moveMatrix and applies the total change, so errors don't build up across events.
     */
    private final Matrix downMatrix = new Matrix();
    private final Matrix moveMatrix = new Matrix();
    /**
     * Largest finger travel, in pixels, for which an UP still counts as a tap.
     */
    private final int touchSlop;

    private Sticker currentSticker;
    private CircleSticker currentIcon;
    private OnStickerOperationListener onStickerOperationListener;
    private boolean locked;
    private boolean constrained;
    private int mode = NONE;
    /**
     * oldDistance and oldRotation are the finger spread and angle at the start of the gesture, the
     * base for the scale ratio and angle change.
     */
    private float downX, downY, oldDistance, oldRotation;
    /**
     * Uptime of the previous click on any sticker, used for double-tap detection.
     */
    private long lastClickTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
        iconPaint.setColor(Color.WHITE);
        // A FrameLayout skips onDraw by default; the stickers are drawn after the children.
        setWillNotDraw(false);
    }

    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerColorChanged(Sticker sticker, int color);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first and stickers after them in list order, so a later sticker
        // covers earlier ones and every sticker covers the children.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        // When locked or when nothing is selected, only the stickers are drawn, with no border or
        // icons.
        if (currentSticker == null || locked) {
            return;
        }
        mapCorners(currentSticker);
        // The four edges join corners 0-1, 0-2, 1-3 and 2-3.
        canvas.drawLine(corners[0], corners[1], corners[2], corners[3], borderPaint);
        canvas.drawLine(corners[0], corners[1], corners[4], corners[5], borderPaint);
        canvas.drawLine(corners[2], corners[3], corners[6], corners[7], borderPaint);
        canvas.drawLine(corners[4], corners[5], corners[6], corners[7], borderPaint);
        for (CircleSticker icon : icons) {
            // getColor() is the icon's corner: 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom
            float x = corners[icon.getColor() * 2];
            float y = corners[icon.getColor() * 2 + 1];
            icon.setCenterX(x);
            icon.setCenterY(y);
            // Offsets the icon by half its size so that its bitmap is centred on the corner.
            icon.getMatrix().setTranslate(x - icon.getWidth() / 2f, y - icon.getHeight() / 2f);
            icon.drawCircle(canvas, iconPaint);
        }
    }

    private void mapCorners(Sticker sticker) {
        sticker.getBoundPoints(bounds);
        sticker.mapPoints(corners, bounds);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a DOWN is taken from the children, and only when it lands on an icon or a sticker;
        // the rest of that gesture then comes to onTouchEvent.
        if (locked || ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return super.onInterceptTouchEvent(ev);
        }
        // findIcon tests the sticker still current from an earlier gesture, so its icons can be
        // hit before any sticker is touched again.
        return findIcon(ev.getX(), ev.getY()) != null || findSticker(ev.getX(), ev.getY()) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onTouchDown(event);
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger turns a drag into a pinch, and the snapshot is retaken so the
                // pinch starts from where the drag left the sticker. A second finger during an
                // icon gesture, or on empty space, changes nothing.
                if (currentSticker != null && mode == DRAG && event.getPointerCount() == 2) {
                    mode = PINCH;
                    downMatrix.set(currentSticker.getMatrix());
                    midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    oldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    oldRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends the pinch, and with mode NONE the remaining finger
                // does not resume dragging.
                if (mode == PINCH && onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerZoomFinished(currentSticker);
                }
                mode = NONE;
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
        }
        // DOWN returns onTouchDown's own result; every other action is consumed.
        return true;
    }

    private boolean onTouchDown(MotionEvent event) {
        // Reset first so that a mode from an earlier gesture cannot carry over.
        mode = NONE;
        downX = event.getX();
        downY = event.getY();
        currentIcon = findIcon(downX, downY);
        if (currentIcon != null) {
            mode = ICON;
            // an icon's action may switch the mode, e.g. the resize icon to ICON_ZOOM
            currentIcon.onTouchDown(this, event);
        } else {
            // Only a touch off the icons reselects; a touch on empty space sets currentSticker to
            // null, which deselects.
            currentSticker = findSticker(downX, downY);
            if (currentSticker != null) {
                mode = DRAG;
                downMatrix.set(currentSticker.getMatrix());
                if (onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerTouchedDown(currentSticker);
                }
            }
        }
        invalidate();
        // False for empty space, so this view gets no further events of that gesture.
        return currentIcon != null || currentSticker != null;
    }

    private void onTouchMove(MotionEvent event) {
        if (currentSticker == null) {
            return;
        }
        if (mode == DRAG) {
            moveMatrix.set(downMatrix);
            // The offset is measured from the DOWN point, not from the previous MOVE: a finger now
            // 30 px right and 10 px up from where it went down moves the snapshot by (30, -10).
            moveMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
            currentSticker.setMatrix(moveMatrix);
            if (constrained) {
                constrain(currentSticker);
            }
        } else if (mode == PINCH && event.getPointerCount() >= 2) {
            // Fingers 200 px apart at POINTER_DOWN and 300 px now, with their angle going from 10°
            // to 40°, give a scale of 1.5 and a 30° turn about the fingers' starting midpoint.
            float scale = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) / oldDistance;
            float angle = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) - oldRotation;
            zoomAndRotate(scale, angle);
        } else if (mode == ICON_ZOOM) {
            float scale = distance(midPoint.x, midPoint.y, event.getX(), event.getY()) / oldDistance;
            float angle = rotation(midPoint.x, midPoint.y, event.getX(), event.getY()) - oldRotation;
            zoomAndRotate(scale, angle);
        }
        invalidate();
    }

    private void zoomAndRotate(float scale, float angle) {
        // Scale, then rotation, both about midPoint, on top of the matrix from the start of the
        // gesture.
        moveMatrix.set(downMatrix);
        moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
        moveMatrix.postRotate(angle, midPoint.x, midPoint.y);
        currentSticker.setMatrix(moveMatrix);
    }

    private void onTouchUp(MotionEvent event) {
        // A tap is an UP within touchSlop of the DOWN point, however long the finger was held.
        boolean tap = distance(downX, downY, event.getX(), event.getY()) < touchSlop;
        // If a second finger lifted during the gesture, mode is already NONE, so the icon gets
        // neither onTouchUp nor onTap.
        if (currentIcon != null && (mode == ICON || mode == ICON_ZOOM)) {
            CircleSticker icon = currentIcon;
            icon.onTouchUp(this, event);
            if (tap) {
                icon.onTap(this, event);
            }
        }
        if (onStickerOperationListener != null && currentSticker != null) {
            if (mode == DRAG && tap) {
                onStickerOperationListener.onStickerClicked(currentSticker);
                // Every tap is reported as a click; a tap within the double-tap timeout of the
                // previous click is also reported as a double tap.
                if (SystemClock.uptimeMillis() - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                    onStickerOperationListener.onStickerDoubleTapped(currentSticker);
                }
                lastClickTime = SystemClock.uptimeMillis();
            } else if (mode == DRAG) {
                onStickerOperationListener.onStickerDragFinished(currentSticker);
            } else if (mode == ICON_ZOOM) {
                onStickerOperationListener.onStickerZoomFinished(currentSticker);
            }
        }
        // The current sticker stays selected after the gesture; only mode and the icon are reset.
        mode = NONE;
        currentIcon = null;
        invalidate();
    }

    /** Keeps the sticker's centre inside the view. */
    private void constrain(Sticker sticker) {
        sticker.getMappedCenterPoint(midPoint, dst, tmp);
        // A centre at (-20, 500) in a 400x600 view gives moveX 20 and moveY 0, which pulls the
        // centre back onto the left edge.
        float moveX = Math.min(Math.max(midPoint.x, 0), getWidth()) - midPoint.x;
        float moveY = Math.min(Math.max(midPoint.y, 0), getHeight()) - midPoint.y;
        sticker.getMatrix().postTranslate(moveX, moveY);
    }

    private CircleSticker findIcon(float x, float y) {
        // Icons exist only on the current sticker.
        if (currentSticker == null) {
            return null;
        }
        mapCorners(currentSticker);
        for (CircleSticker icon : icons) {
            float cx = corners[icon.getColor() * 2];
            float cy = corners[icon.getColor() * 2 + 1];
            // The hit area is a circle of the icon's radius around its corner; when circles
            // overlap, the first icon in the list wins.
            if (distance(cx, cy, x, y) <= icon.getRadius()) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        // Searches from the end of the list, the last sticker drawn, so where stickers overlap the
        // one on top is hit.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(new float[]{x, y})) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float rotation(float x1, float y1, float x2, float y2) {
        // Angle in degrees from the first point to the second, between -180 and 180; rotations
        // come from differences of these values.
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    /**
     * Adds the sticker on top and selects it. A sticker not yet placed (identity matrix) is
     * centred, once the view has its size; one placed by setStickerPosition keeps its place.
     */
    public void addSticker(Sticker sticker) {
        // While the view has no width, the sticker keeps its identity matrix, and onSizeChanged
        // centres it later.
        centre(sticker);
        stickers.add(sticker);
        // The new sticker becomes current, so it is drawn with the border and icons.
        currentSticker = sticker;
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only stickers still at the identity matrix move; stickers already placed keep their
        // place.
        for (Sticker sticker : stickers) {
            centre(sticker);
        }
    }

    /** Scales a sticker larger than the view down to fit it, and centres it. */
    private void centre(Sticker sticker) {
        // An 800x400 sticker in a 400x600 view gets scale min(1, 0.5, 1.5) = 0.5, a size of
        // 400x200 and its top-left at (0, 200); a sticker that already fits keeps scale 1.
        if (sticker.getMatrix().isIdentity() && getWidth() > 0) {
            float scale = Math.min(1f, Math.min((float) getWidth() / sticker.getWidth(), (float) getHeight() / sticker.getHeight()));
            sticker.getMatrix().postScale(scale, scale);
            setStickerPosition(sticker, (int) (getWidth() - sticker.getWidth() * scale) / 2, (int) (getHeight() - sticker.getHeight() * scale) / 2);
        }
    }

    /** Moves the sticker so that its top-left corner is at (x, y). */
    public void setStickerPosition(Sticker sticker, int x, int y) {
        // The offset is applied after any scale already in the matrix, so in centre the scaled
        // sticker's top-left lands exactly at (x, y).
        sticker.getMatrix().postTranslate(x, y);
    }

    /** Puts sticker in the current sticker's place, keeping its matrix, and redraws. */
    public boolean replace(Sticker sticker) {
        if (currentSticker == null || sticker == null) {
            return false;
        }
        if (sticker != currentSticker) {
            // The new sticker takes over position, scale and rotation; passing the current sticker
            // itself only redraws.
            sticker.setMatrix(currentSticker.getMatrix());
            stickers.set(stickers.indexOf(currentSticker), sticker);
            currentSticker = sticker;
        }
        invalidate();
        return true;
    }

    public boolean removeCurrentSticker() {
        if (currentSticker == null) {
            return false;
        }
        Sticker removed = currentSticker;
        // Afterwards no sticker is current until the next touch on a sticker or the next add.
        stickers.remove(removed);
        currentSticker = null;
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerDeleted(removed);
        }
        invalidate();
        return true;
    }

    /** Mirrors the current sticker left to right about its centre. */
    public void flipCurrentSticker(MotionEvent event) {
        if (currentSticker == null) {
            return;
        }
        currentSticker.getCenterPoint(midPoint);
        // preScale applies the mirror before the existing transform, in the sticker's own
        // coordinates, so the flip follows the sticker's own axis even when it is rotated, and the
        // sticker stays in place.
        currentSticker.getMatrix().preScale(-1, 1, midPoint.x, midPoint.y);
        currentSticker.setFlippedHorizontally(!currentSticker.isFlippedHorizontally());
        invalidate();
    }

    /** The rest of the gesture zooms and rotates the current sticker about its centre. */
    public void moveCurrentSticker(MotionEvent event) {
        if (currentSticker == null) {
            return;
        }
        // Sets up the state read by onTouchMove's ICON_ZOOM branch: a fresh snapshot, plus the
        // distance and angle from the sticker's on-screen centre to the finger.
        mode = ICON_ZOOM;
        downMatrix.set(currentSticker.getMatrix());
        currentSticker.getMappedCenterPoint(midPoint, dst, tmp);
        oldDistance = distance(midPoint.x, midPoint.y, event.getX(), event.getY());
        oldRotation = rotation(midPoint.x, midPoint.y, event.getX(), event.getY());
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public void setIcons(List<CircleSticker> icons) {
        // The given list is copied, so later changes to it do not affect the view.
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    /**
     * Locking also stops interception, so touches go to the children; the selection is kept and
     * shows again when the view is unlocked.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setConstrained(boolean constrained) {
        // Applied only while dragging; pinches and icon zooms are not constrained.
        this.constrained = constrained;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.onStickerOperationListener = listener;
    }
}
