package quavalin;

import android.view.MotionEvent;

/**
 * Touch action that removes the view's current sticker on a tap and ignores touch down and touch
 * up.
 */
public class DeleteStickerAction implements StickerTouchListener {

    @Override
    public void onTouchDown(StickerView stickerView, MotionEvent motionEvent) {

    }

    @Override
    public void onTouchUp(StickerView stickerView, MotionEvent motionEvent) {

    }

    @Override
    public void onTap(StickerView stickerView, MotionEvent motionEvent) {
        stickerView.removeCurrentSticker();
    }
}
