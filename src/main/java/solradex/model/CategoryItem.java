package solradex.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One category: numeric id, category name and url, exposed through getters only.
 */
public class CategoryItem implements Serializable {

    @SerializedName("id")
    int id;

    @SerializedName("status_category")
    String statusCategory;

    @SerializedName("url")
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
