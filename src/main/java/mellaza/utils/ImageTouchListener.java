/*
 * Pans the view by the change in the finger's raw screen position. With a second finger, it scales
 * both axes by the ratio of the current finger spread to the spread when that finger landed, and
 * rotates by the change in angle between the first two pointers. Scale and rotation start from the
 * view's own values at the second finger's down, so each pinch builds on the previous one. When
 * disabled, it returns false and leaves the touch unhandled.
 */
package mellaza.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the user move the touched view with one finger, and zoom and rotate it with two.
 */
public class ImageTouchListener implements View.OnTouchListener {

    private boolean enabled = true;
    private float lastX, lastY;
    private float startDistance, startScale, startAngle, startRotation;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!enabled) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                startAngle = angle(event);
                startScale = view.getScaleX();
                startRotation = view.getRotation();
                break;
            case MotionEvent.ACTION_MOVE:
                // startDistance is zeroed on POINTER_UP, so there is no pinch from stale values
                // until a new second finger lands; with three or more fingers only the first two
                // count.
                if (event.getPointerCount() >= 2 && startDistance > 0) {
                    // Fingers 100 px apart at the start and 150 px now, with a start scale of 1,
                    // give a scale of 1.5.
                    float scale = startScale * distance(event) / startDistance;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setRotation(startRotation + angle(event) - startAngle);
                } else if (event.getPointerCount() == 1) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                startDistance = 0;
                // The finger that stays goes on dragging from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                // getRawX minus getX is the view's offset on screen, so adding the remaining
                // pointer's local x gives that pointer's raw position.
                lastX = event.getRawX() - event.getX() + event.getX(remaining);
                lastY = event.getRawY() - event.getY() + event.getY(remaining);
                break;
        }
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
