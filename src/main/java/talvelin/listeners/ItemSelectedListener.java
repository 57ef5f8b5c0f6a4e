package talvelin.listeners;

/**
 * Told the local path of the frame the user picked, with the frame list's mode.
 */
public interface ItemSelectedListener {
    void onItemSelected(String imagepath, int portraitMode);
}
