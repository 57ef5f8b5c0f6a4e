// Stand-in for Android-Image-Cropper's com.theartofdev.edmodo.cropper.CropImageView: shows the picture with its crop window, and the crop result type.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Shows the whole picture framed by the crop window, which is the whole picture.
 */
public class CropImageView extends ImageView {
    private final Paint frame = new Paint();

    public CropImageView(Context context) {
        super(context);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        frame.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) return;
        RectF window = new RectF(getDrawable().getBounds());
        getImageMatrix().mapRect(window);
        canvas.drawRect(window, frame);
    }

    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
