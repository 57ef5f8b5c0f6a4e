/*
 * Callback for a status chosen at a list position and for a deletion reported with a string.
 */
package solradex.callback;

import solradex.model.StatusItem;

public interface StatusCallback {

    void onStatusSelected(int position, StatusItem result);

    void onStatusDeleted(String string);

}
