package com.milavia.app.howdymodiphotoframes.g;

import android.inputmethodservice.KeyboardView;

public class CustomKeyboardView extends KeyboardView {
    /**
     * Only subclasses or this package can construct it. It passes null context and attributes.
     */
    protected CustomKeyboardView() {
        super(null, null);
    }
}
