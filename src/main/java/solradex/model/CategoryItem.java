package solradex.model;

import java.io.Serializable;

/**
 * One category: numeric id, category name and url, exposed through getters only.
 */
public class CategoryItem implements Serializable {

    @com.google.gson.annotations.SerializedName("id")
    int id;

    @com.google.gson.annotations.SerializedName("status_category")
    String statusCategory;

    @com.google.gson.annotations.SerializedName("url")
    String url;


    public int getId() {
        return id;
    }

    public String getStatusCategory() {
        return statusCategory;
    }

    public String getUrl() {
        return url;
    }
}
