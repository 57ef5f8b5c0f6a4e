package fenretec.listener;

/**
 * Told which row of the drawer menu was tapped.
 */
public interface MenuListener {
    void onMenuItemClick(int position);
}
