package fenretec.listener;

import fenretec.model.font.FancyFont;

/**
 * Told which fancy text style was picked: state 0 when tapped in the list, 1 when it has just been
 * downloaded and unzipped.
 */
public interface FontSelectionListener {
    void onFancyStyleSelected(FancyFont font, int state);
}
