package solradex.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable holder of the status list; getResults returns the field itself, not a copy.
 */
public class StatusResults implements Serializable {

    @c.f.d.t.c_2("results")
    ArrayList<StatusItem> results;

    public ArrayList<StatusItem> getResults() {
        return results;
    }
}
