package talvelin.model;

import android.graphics.Bitmap;

/**
 * One picture of the effect list.
 */
public class BitmapHolder {

    private Bitmap bitmap;

    public BitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
