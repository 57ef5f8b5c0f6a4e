/*
 * Draws text laid out with StaticLayout over a background drawable, both inside the sticker's
 * transform. The drawable's intrinsic size sets the sticker size and the text bounds. resizeText
 * shrinks the font from its starting size until the text fits, then builds the fill layout and the
 * stroke layout, and draw centres that text vertically. Until resizeText has run, draw paints only
 * the background, and text or alignment changes show only after it runs again.
 */
package quavalin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.milavia.app.howdymodiphotoframes.R;

/**
 * Text sticker drawn on a {@link StickerView}.
 */
public class TextSticker extends Sticker {
    private final Context context;
    /**
     * Outline paint in STROKE style; the shadow and typeface setters update it together with the
     * fill paint.
     */
    private final TextPaint strokePaint;
    /**
     * Fill paint, which also carries the emboss filter. It doubles as the measuring paint, so
     * measureTextHeight changes its size.
     */
    private final TextPaint fillPaint;
    /**
     * Both rects are set to the drawable's full size, in the constructor and in replaceDrawable;
     * the text wraps to the width of textBounds.
     */
    private final Rect drawableBounds;
    private final Rect textBounds;
    private Drawable drawable;
    private String text;
    /**
     * Both layouts are built only by resizeText and are null before that.
     */
    private StaticLayout textLayout;
    private StaticLayout strokeLayout;
    private Layout.Alignment alignment;
    private float spacingMultiplier = 1;
    private float spacingAdd = 0;
    private float minTextSize;
    /**
     * Starting size for each resizeText call; the shrunken size is never written back here.
     */
    private float textSize;
    private float shadowRadius = 0;
    private int shadowColor = Color.WHITE;
    /**
     * When true, the stroke layout is drawn before the fill so the outline sits under the fill.
     */
    boolean showStroke;
    EmbossMaskFilter embossFilter;
    float textSpacing;
    String label;
    String typefacePath;

    public TextSticker(@NonNull Context context) {
        this(context, null);
    }

    /**
     * A null drawable is replaced by a transparent background resource. It has to be set before
     * the bounds are built, because getWidth and getHeight read it.
     */
    public TextSticker(@NonNull Context context, Drawable drawable) {
        this.context = context;
        this.drawable = drawable;

        if (this.drawable == null) {
            this.drawable = ContextCompat.getDrawable(context, R.drawable.sticker_transparent_background);
        }

        showStroke = false;
        strokePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        fillPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        drawableBounds = new Rect(0, 0, getWidth(), getHeight());
        textBounds = new Rect(0, 0, getWidth(), getHeight());
        // Sizes given in sp become pixels through scaledDensity; for example, 32 sp at a
        // scaledDensity of 2 is 64 px.
        minTextSize = toScaledPixels(6);
        textSize = toScaledPixels(32);
        alignment = Layout.Alignment.ALIGN_CENTER;
        fillPaint.setTextSize(textSize);
        strokePaint.setTextSize(textSize);
        embossFilter = new EmbossMaskFilter(new float[]{1, 5, 1}, 0.5f, 10, 7.5f);
        // Only the fill paint gets the emboss filter, so the stroke stays flat.
        fillPaint.setMaskFilter(embossFilter);
    }

    private float toScaledPixels(float sp) {
        return sp * this.context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Lays the text out at the given width and size with normal alignment and the current spacing,
     * and returns its height. fillPaint is left at that size until resizeText sets the final one.
     */
    protected int measureTextHeight(@NonNull CharSequence text, int textWidth, float textSize) {

        fillPaint.setTextSize(textSize);
        StaticLayout layout = new StaticLayout(text, fillPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, spacingMultiplier, spacingAdd, true);
        return layout.getHeight();
    }

    @NonNull
    @Override
    public Sticker setDrawable(@NonNull Drawable drawable) {
        replaceDrawable(drawable);
        return this;
    }

    /**
     * Sets the shadow on fillPaint only, whereas setShadowRadius and setShadowColor update both
     * paints.
     */
    public TextSticker setShadow(float shadowWidth, int shadowColor) {
        this.shadowRadius = shadowWidth;
        this.shadowColor = shadowColor;
        fillPaint.setShadowLayer(shadowWidth, 0, 0, shadowColor);
        return this;
    }

    @NonNull
    public TextSticker setAlpha(int alpha) {
        strokePaint.setAlpha(alpha);
        fillPaint.setAlpha(alpha);
        return this;
    }

    @NonNull
    public TextSticker setTypeface(Typeface typeface) {
        fillPaint.setTypeface(typeface);
        strokePaint.setTypeface(typeface);
        return this;
    }

    @NonNull
    public TextSticker replaceDrawable(@NonNull Drawable drawable) {
        this.drawable = drawable;
        // The text bounds reset to the whole new drawable; existing layouts keep their old width
        // until resizeText runs again.
        drawableBounds.set(0, 0, getWidth(), getHeight());
        textBounds.set(0, 0, getWidth(), getHeight());
        return this;
    }

    @NonNull
    public TextSticker setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    @NonNull
    public TextSticker resizeText() {

        final int textViewHeight = textBounds.height();
        final int textViewWidth = textBounds.width();
        final CharSequence text = getText();

        // For null or empty text, bounds with no area or a non-positive size, it returns and
        // leaves any earlier layouts as they were.
        if (text == null || text.length() <= 0 || textViewHeight <= 0 || textViewWidth <= 0 || textSize <= 0) {
            return this;
        }
        // Trace with a minimum of 12: starting at 64, the size drops by 2 while the text is too
        // tall (64, 62 and so on). At 13 the next size is max(11, 12) = 12. If the text still
        // doesn't fit at the minimum, it is laid out at 12 anyway.
        float textSize = this.textSize;
        // shrink the text in steps until it fits the bounds or reaches the minimum size
        do {

            if (measureTextHeight(text, textViewWidth, textSize) <= textViewHeight) {
                break;
            }

            if (textSize <= minTextSize) {
                break;
            }
            textSize = Math.max(textSize - 2, minTextSize);

        } while (true);
        Log.e("===", "resizeText: " + textSize);
        fillPaint.setTextSize(textSize);
        strokePaint.setTextSize(textSize);
        // Measuring used includepad true, but these layouts use false, so the drawn height can be
        // smaller than the measured one by the font padding.
        textLayout = new StaticLayout(this.text, fillPaint, textBounds.width(), alignment, spacingMultiplier, spacingAdd, false);
        strokeLayout = new StaticLayout(this.text, strokePaint, textBounds.width(), alignment, spacingMultiplier, spacingAdd, false);

        return this;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTypefacePath(String typefacePath) {
        this.typefacePath = typefacePath;
    }

    public String getTypefacePath() {
        return typefacePath;
    }

    public void setTextSpacing(float textSpacing) {
        this.textSpacing = textSpacing;
    }

    public void setSpacingHint(float textSpacing) {
    }


    public void setPaddingHint(float paddingValue) {
    }

    /**
     * The background and the text are each drawn in their own save/restore, under the same sticker
     * matrix.
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        Matrix matrix = getMatrix();

        // draw background
        canvas.save();
        canvas.concat(matrix);
        if (drawable != null) {
            drawable.setBounds(drawableBounds);
            drawable.draw(canvas);
        }
        canvas.restore();

        // Draw text
        canvas.save();
        canvas.concat(matrix);
        if (this.textLayout != null) {
            float translateY;
            float translateX;
            // textBounds always matches the drawable width after the constructor or
            // replaceDrawable, so the first branch runs in those cases. It uses integer division;
            // for example, a height of 300 and a layout of 121 give 150 - 60 = 90.
            if (this.textBounds.width() == this.getWidth()) {
                translateX = 0;
                translateY = getHeight() / 2 - this.textLayout.getHeight() / 2;
            } else {
                translateX = this.textBounds.left;
                translateY = this.textBounds.top + this.textBounds.height() / 2 - this.textLayout.getHeight() / 2;

            }
            // center the text block vertically
            canvas.translate(translateX, translateY);

            // The stroke layout needs showStroke set to appear; its width comes from
            // setStrokeWidth.
            if (showStroke) {
                strokeLayout.draw(canvas);
            }

            textLayout.draw(canvas);
        }
        canvas.restore();

    }

    @NonNull
    @Override
    public Drawable getDrawable() {
        return this.drawable;
    }

    /**
     * The size comes from the drawable's intrinsic size.
     */
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @NonNull
    public TextSticker setShadowRadius(float shadowRadius) {
        // Applies the current shadowColor to both paints, with no offset.
        this.shadowRadius = shadowRadius;
        this.fillPaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        this.strokePaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        return this;
    }

    @NonNull
    public TextSticker setStrokeColor(@ColorInt int color) {
        strokePaint.setColor(color);
        return this;
    }

    @NonNull
    public TextSticker setText(String text) {
        // Layouts are not rebuilt here, so resizeText must follow before the new text is drawn.
        this.text = text;
        return this;
    }

    @NonNull
    public TextSticker setShadowColor(@ColorInt int shadowColor) {
        this.shadowColor = shadowColor;
        this.fillPaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        this.strokePaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        return this;
    }

    public void setShowStroke(boolean showStroke) {
        this.showStroke = showStroke;
    }

    @NonNull
    public TextSticker setStrokeWidth(int strokeWidth) {
        strokePaint.setStrokeWidth(strokeWidth);
        return this;
    }

    public TextSticker setFillColor(@ColorInt int color) {
        fillPaint.setColor(color);
        return this;
    }

    public String getLabel() {
        return this.label;
    }

    public float getTextSpacing() {
        return textSpacing;
    }

    public String getText() {
        return this.text;
    }

    public int getFillColor() {
        // Read from the paint, so it reflects the last setFillColor.
        return fillPaint.getColor();
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }


}
