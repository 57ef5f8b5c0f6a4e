package quavalin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * Sticker that draws a Drawable at its intrinsic size through the sticker matrix.
 */
public class DrawableSticker extends Sticker {

  private Drawable drawable;
  private Rect bounds;
  Bitmap bitmap;
  float extraRotation;

  public DrawableSticker(Drawable drawable) {
    this.drawable = drawable;

    // Bounds follow the drawable's intrinsic size; replaceDrawable takes them from the new one. A
    // drawable with no intrinsic size reports -1, which gives a negative rect.
    bounds = new Rect(0, 0, getWidth(), getHeight());
  }

  public DrawableSticker setAlpha(int alpha){
    drawable.setAlpha(alpha);
    return this;
  }

  public DrawableSticker replaceDrawable(Drawable drawable) {
    this.drawable = drawable;
    bounds.set(0, 0, getWidth(), getHeight());
    return this;
  }
  @Override
  public Sticker setDrawable(Drawable drawable){
    replaceDrawable(drawable);
    return this;
  }

  public void setExtraRotation(float extraRotation) {
    this.extraRotation = extraRotation;
  }
  public void setBitmap(Bitmap bitmap){
    this.bitmap=bitmap;
  }

  @Override
  public void draw(Canvas canvas) {
    // save and restore keep the sticker matrix from leaking into later drawing on the same canvas.
    canvas.save();
    canvas.concat(getMatrix());

    drawable.setBounds(bounds);
    drawable.draw(canvas);
    canvas.restore();
  }

  @NonNull
  @Override
  public Drawable getDrawable() {
    return drawable;
  }

  @Override
  public int getHeight() {
    return drawable.getIntrinsicHeight();
  }

  @Override
  public int getWidth() {
    return drawable.getIntrinsicWidth();
  }

  public float getExtraRotation() {
    return extraRotation;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }
}
