/*
 * Callbacks a sticker view makes on touch down, tap and touch up, each given the view and the
 * event.
 */
package quavalin;

import android.view.MotionEvent;

public interface StickerTouchListener {

    void onTouchDown(StickerView stickerView, MotionEvent motionEvent);

    void onTap(StickerView stickerView, MotionEvent motionEvent);

    void onTouchUp(StickerView stickerView, MotionEvent motionEvent);
}
