package fenretec.listener;

/**
 * Told when a downloaded font category has been unzipped, so the fonts can be listed again.
 */
public interface CategoryCallback {
    void onUnzipFinished();
}
