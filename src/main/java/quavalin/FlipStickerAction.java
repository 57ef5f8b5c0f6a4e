/*
 * Touch action that asks the view to flip its current sticker when a touch goes down. On a tap it
 * reports the current sticker as clicked to the view's operation listener, if one is set.
 */
package quavalin;

import android.view.MotionEvent;

public class FlipStickerAction implements StickerTouchListener {


    @Override
    public void onTouchDown(StickerView stickerView, MotionEvent motionEvent) {
        stickerView.flipCurrentSticker(motionEvent);
    }

    @Override
    public void onTouchUp(StickerView stickerView, MotionEvent motionEvent) {

    }

    @Override
    public void onTap(StickerView stickerView, MotionEvent motionEvent) {
            // The view's operation listener can be null, so the click is only reported when it
            // exists.
            if (stickerView.getOnStickerOperationListener() != null) {
                stickerView.getOnStickerOperationListener().onStickerClicked(stickerView.getCurrentSticker());
            }
    }
}
