package solradex.model;

import java.io.Serializable;

/**
 * One sub-category: numeric id, name and url, exposed through getters only.
 */
public class SubCategoryItem implements Serializable {

    @com.google.gson.annotations.SerializedName("id")
    int id;

    @com.google.gson.annotations.SerializedName("sub_category")
    String subCategory;

    @com.google.gson.annotations.SerializedName("url")
    String url;


    public int getId() {
        return id;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getUrl() {
        return url;
    }

}
