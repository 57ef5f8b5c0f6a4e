package solradex.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable holder of the category list; getResults returns the field itself, not a copy.
 */
public class CategoryResults implements Serializable {

    @SerializedName("results")
    ArrayList<CategoryItem> results;

    public ArrayList<CategoryItem> getResults() {
        return results;
    }
}
