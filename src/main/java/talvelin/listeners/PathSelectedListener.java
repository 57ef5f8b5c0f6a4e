package talvelin.listeners;

/**
 * Told the local path of a picture the user picked (downloaded first when needed).
 */
public interface PathSelectedListener {
    void onPathSelected(String path);
}
