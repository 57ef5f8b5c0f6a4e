/* Stand-in for QuadFlask's colorpicker (com.github.QuadFlask:colorpicker, not served here): the positive button's listener. */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int lastSelectedColor, Integer[] allColors);
}
