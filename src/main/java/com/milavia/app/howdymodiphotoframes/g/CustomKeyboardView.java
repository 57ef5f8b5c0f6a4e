/*
 * A KeyboardView subclass that adds no behaviour; the two-argument constructor lets a layout
 * inflate it from XML attributes.
 */
package com.milavia.app.howdymodiphotoframes.g;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

public class CustomKeyboardView extends KeyboardView {
    protected CustomKeyboardView() {
        super(null, null);
    }

    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
