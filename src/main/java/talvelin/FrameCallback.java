package talvelin;

/**
 * Callback the frame editor may hand around.
 */
public interface FrameCallback {
    void onCallback();
}
