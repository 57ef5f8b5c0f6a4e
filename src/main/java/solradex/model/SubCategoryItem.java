package solradex.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One sub-category: numeric id, name and url, exposed through getters only.
 */
public class SubCategoryItem implements Serializable {

    @SerializedName("id")
    int id;

    @SerializedName("sub_category")
    String subCategory;

    @SerializedName("url")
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
