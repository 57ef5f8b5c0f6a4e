/*
 * Touch action that passes touch-down events to the view to move its current sticker. A tap is
 * reported as a click on the current sticker to the view's operation listener when there is one,
 * and touch up does nothing.
 */
package quavalin;

import android.view.MotionEvent;

public class MoveStickerAction implements StickerTouchListener {


    @Override
    public void onTouchDown(StickerView stickerView, MotionEvent motionEvent) {
        stickerView.moveCurrentSticker(motionEvent);
    }

    @Override
    public void onTouchUp(StickerView stickerView, MotionEvent motionEvent) {

    }

    @Override
    public void onTap(StickerView stickerView, MotionEvent motionEvent) {
            if (stickerView.getOnStickerOperationListener() != null) {
                stickerView.getOnStickerOperationListener().onStickerClicked(stickerView.getCurrentSticker());
            }
    }
}
