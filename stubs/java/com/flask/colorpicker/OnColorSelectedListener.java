/* Stand-in for QuadFlask's colorpicker (com.github.QuadFlask:colorpicker, not served here): told of each colour tapped. */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
