package solradex.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable holder of the sub-category list; getResults returns the field itself, not a copy.
 */
public class SubCategoryResults implements Serializable {

    @SerializedName("results")
    ArrayList<SubCategoryItem> results;

    public ArrayList<SubCategoryItem> getResults() {
        return results;
    }
}
