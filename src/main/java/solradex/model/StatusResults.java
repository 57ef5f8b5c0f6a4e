package solradex.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable holder of the status list; getResults returns the field itself, not a copy.
 */
public class StatusResults implements Serializable {

    @SerializedName("results")
    ArrayList<StatusItem> results;

    public ArrayList<StatusItem> getResults() {
        return results;
    }
}
