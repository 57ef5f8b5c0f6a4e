/*
 * Computes the axis-aligned bounds of a flat array of x,y pairs, rounding each coordinate to one
 * decimal place first.
 */
package quavalin;

import android.graphics.RectF;

import androidx.annotation.NonNull;

class RectUtils {

  public static void computeBounds(@NonNull RectF dstBounds, @NonNull float[] points) {
    // Starting from inverted infinities lets the first pair set all four sides. With no pairs,
    // sort swaps them, so the result spans negative to positive infinity.
    dstBounds.set(Float.POSITIVE_INFINITY,
        Float.POSITIVE_INFINITY,
        Float.NEGATIVE_INFINITY,
        Float.NEGATIVE_INFINITY);

    // Steps over pairs, so an odd trailing value is ignored.
    for (int i = 1; i < points.length; i += 2) {
      float x = round(points[i - 1]);
      float y = round(points[i]);
      dstBounds.left = Math.min(x, dstBounds.left);
      dstBounds.top = Math.min(y, dstBounds.top);
      dstBounds.right = Math.max(x, dstBounds.right);
      dstBounds.bottom = Math.max(y, dstBounds.bottom);
    }

    dstBounds.sort();
  }

  private static float round(float value) {
    // Example: 12.345 becomes Math.round(123.45) = 123, which gives 12.3.
    return Math.round(value * 10f) / 10f;
  }
}
