/*
 * Base for stickers: keeps a transform matrix and flip flags, and derives the corner points,
 * mapped centre, rotation angle and hit test from them. Subclasses supply the drawable, the size
 * and the drawing, and their width and height feed every corner and centre calculation. setMatrix
 * copies values into the sticker's own matrix, while getMatrix hands out that live object, so
 * callers can change it in place. The scratch arrays are shared by all calls on one instance.
 */
package quavalin;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

public abstract class Sticker {

    /**
     * Scratch arrays reused by getMatrixValue and contains so that no new arrays are allocated per
     * call.
     */
    private final float[] matrixValues = new float[9];
    private final float[] mappedBounds = new float[8];
    private final float[] touchPoint = new float[2];
    private final float[] boundPoints = new float[8];
    private final float[] rotatedPoints = new float[8];
    private final RectF boundsRect = new RectF();
    private final Matrix matrix = new Matrix();
    private boolean flippedHorizontally = false;
    private boolean flippedVertically = false;

    public abstract void draw(@NonNull Canvas canvas);

    @NonNull
    public abstract Drawable getDrawable();

    @NonNull
    public abstract Sticker setDrawable(@NonNull Drawable drawable);

    @NonNull
    public Matrix getMatrix() {
        return matrix;
    }

    @NonNull
    public Sticker setMatrix(@NonNull Matrix matrix) {
        // Copies the values, so later changes to the argument don't affect this sticker.
        this.matrix.set(matrix);
        return this;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Centre in the sticker's own unmapped space; for example, a 200x100 sticker gives (100, 50).
     */
    public void getCenterPoint(@NonNull PointF center) {
        center.set(getWidth() * 1.0f / 2, getHeight() * 1.0f / 2);
    }

    /**
     * dst and tmp must each hold at least two floats. center ends up as the mapped position of the
     * middle.
     */
    public void getMappedCenterPoint(@NonNull PointF center, @NonNull float[] dst, @NonNull float[] tmp) {
        getCenterPoint(center);
        tmp[0] = center.x;
        tmp[1] = center.y;
        mapPoints(dst, tmp);
        center.set(dst[0], dst[1]);
    }

    public void mapPoints(@NonNull float[] dst, @NonNull float[] src) {
        matrix.mapPoints(dst, src);
    }

    /**
     * point is a two-float x,y. Only the rotation is undone, so scale and translation stay
     * applied. That is why the corners are mapped through the matrix first and only then rotated
     * back.
     */
    public boolean contains(float[] point) {
        // undo the sticker's rotation for both its corners and the point, then test against the bounding box
        Matrix tempMatrix = new Matrix();
        tempMatrix.setRotate(-getCurrentAngle());

        getBoundPoints(boundPoints);
        mapPoints(rotatedPoints, boundPoints);

        tempMatrix.mapPoints(mappedBounds, rotatedPoints);

        tempMatrix.mapPoints(touchPoint, point);

        // The corners are rounded to one decimal but the touch point is not, so a point right on
        // an edge can fall on either side.
        RectUtils.computeBounds(boundsRect, mappedBounds);
        return boundsRect.contains(touchPoint[0], touchPoint[1]);
    }

    public float getCurrentAngle() {
        return getAngle(matrix);
    }

    public float getAngle(@NonNull Matrix matrix) {
        // Negates atan2(skewX, scaleX). For a pure 30-degree rotation, skewX is -sin 30 and scaleX
        // is cos 30, so atan2 gives -30 and the result is 30.
        return (float) Math.toDegrees(-(Math.atan2(getMatrixValue(matrix, Matrix.MSKEW_X),
                getMatrixValue(matrix, Matrix.MSCALE_X))));
    }

    public float getMatrixValue(@NonNull Matrix matrix, @IntRange(from = 0, to = 8) int valueIndex) {
        // Copies all nine values into the shared scratch array and picks one. valueIndex must be a
        // Matrix index from 0 to 8.
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    /**
     * The flip flags only change the order in which getBoundPoints reports corners; the matrix and
     * drawing are not touched here.
     */
    @NonNull
    public Sticker setFlippedHorizontally(boolean flip) {
        flippedHorizontally = flip;
        return this;
    }

    @NonNull
    public Sticker setFlippedVertically(boolean flip) {
        flippedVertically = flip;
        return this;
    }

    /**
     * Fills eight floats with four corners in the slots top-left, top-right, bottom-left,
     * bottom-right. A flip changes which unmapped corner fills each slot; for example, a
     * horizontal flip puts (width, 0) first. points must hold at least 8 values.
     */
    public void getBoundPoints(float[] points) {

        if (!flippedHorizontally) {
            if (!flippedVertically) {
                //no flip
                points[0] = 0f;
                points[1] = 0f;
                points[2] = getWidth();
                points[3] = 0f;
                points[4] = 0f;
                points[5] = getHeight();
                points[6] = getWidth();
                points[7] = getHeight();
            } else {
                //flip vertically
                points[0] = 0f;
                points[1] = getHeight();
                points[2] = getWidth();
                points[3] = getHeight();
                points[4] = 0f;
                points[5] = 0f;
                points[6] = getWidth();
                points[7] = 0f;
            }
        } else {
            if (!flippedVertically) {
                //flip horizontally
                points[0] = getWidth();
                points[1] = 0f;
                points[2] = 0f;
                points[3] = 0f;
                points[4] = getWidth();
                points[5] = getHeight();
                points[6] = 0f;
                points[7] = getHeight();
            } else {
                //flip both
                points[0] = getWidth();
                points[1] = getHeight();
                points[2] = 0f;
                points[3] = getHeight();
                points[4] = getWidth();
                points[5] = 0f;
                points[6] = 0f;
                points[7] = 0f;
            }
        }
    }

    public boolean isFlippedHorizontally() {
        return flippedHorizontally;
    }

    public boolean isFlippedVertically() {
        return flippedVertically;
    }
}
