package fenretec.listener;

import android.graphics.Typeface;

/**
 * Told which downloaded font was tapped: its file path and the typeface made from it.
 */
public interface FontChangeListener {
    void onFontSelected(String fontPath, Typeface typeface);
}
