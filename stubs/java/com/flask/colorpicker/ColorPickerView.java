/*
 * Stand-in for QuadFlask's colorpicker (com.github.QuadFlask:colorpicker, not served here): instead of a colour
 * wheel, rows of swatches built in code. The first rows are `density` hues from light to dark, the last row greys
 * from white to black. Tapping a swatch selects it (dark ring) and tells the listeners.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends LinearLayout {

    /** The swatch shape: round swatches for CIRCLE, rounded squares for FLOWER. */
    public enum WheelType {
        FLOWER, CIRCLE
    }

    /** Lightness of each hue row, light to dark. */
    private static final float[] LIGHTNESS = {0.8f, 0.65f, 0.5f, 0.35f};

    private final List<OnColorSelectedListener> listeners = new ArrayList<>();
    private final List<View> swatches = new ArrayList<>();
    private WheelType wheelType = WheelType.FLOWER;
    private int density = 8;
    private int selectedColor = Color.WHITE;

    public ColorPickerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        build();
    }

    public void setWheelType(WheelType wheelType) {
        this.wheelType = wheelType;
        build();
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        build();
    }

    public void setInitialColor(int color) {
        selectedColor = color;
        markSelected();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /** The colours of all swatches, row by row. */
    public Integer[] getAllColors() {
        Integer[] colors = new Integer[swatches.size()];
        for (int i = 0; i < colors.length; i++) colors[i] = (Integer) swatches.get(i).getTag();
        return colors;
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        listeners.add(listener);
    }

    private void build() {
        removeAllViews();
        swatches.clear();
        for (float lightness : LIGHTNESS) {
            LinearLayout row = addRow();
            for (int i = 0; i < density; i++) {
                addSwatch(row, hsl(360f * i / density, 1f, lightness));
            }
        }
        LinearLayout greys = addRow();
        for (int i = 0; i < density; i++) {
            int v = Math.round(255f * (density - 1 - i) / (density - 1));
            addSwatch(greys, Color.rgb(v, v, v));
        }
        markSelected();
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(36)));
        return row;
    }

    private void addSwatch(LinearLayout row, final int color) {
        View swatch = new View(getContext());
        swatch.setTag(color);
        swatch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedColor = color;
                markSelected();
                for (OnColorSelectedListener listener : listeners) listener.onColorSelected(color);
            }
        });
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        params.setMargins(dp(2), dp(2), dp(2), dp(2));
        row.addView(swatch, params);
        swatches.add(swatch);
    }

    /** Paints every swatch, with a ring around the selected colour. */
    private void markSelected() {
        for (View swatch : swatches) {
            int color = (Integer) swatch.getTag();
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(color);
            if (wheelType == WheelType.CIRCLE) shape.setShape(GradientDrawable.OVAL);
            else shape.setCornerRadius(dp(6));
            if (color == selectedColor) shape.setStroke(dp(3), Color.DKGRAY);
            else if (color == Color.WHITE) shape.setStroke(dp(1), Color.LTGRAY);
            swatch.setBackground(shape);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private static int hsl(float hue, float saturation, float lightness) {
        float c = (1 - Math.abs(2 * lightness - 1)) * saturation;
        float x = c * (1 - Math.abs((hue / 60f) % 2 - 1));
        float m = lightness - c / 2;
        float r = 0, g = 0, b = 0;
        if (hue < 60) { r = c; g = x; } else if (hue < 120) { r = x; g = c; } else if (hue < 180) { g = c; b = x; }
        else if (hue < 240) { g = x; b = c; } else if (hue < 300) { r = x; b = c; } else { r = c; b = x; }
        return Color.rgb(Math.round((r + m) * 255), Math.round((g + m) * 255), Math.round((b + m) * 255));
    }
}
