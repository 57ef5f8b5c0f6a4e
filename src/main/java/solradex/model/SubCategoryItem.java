package solradex.model;

import java.io.Serializable;

/**
 * One sub-category: numeric id, name and url, exposed through getters only.
 */
public class SubCategoryItem implements Serializable {

    @c.f.d.t.c_2("id")
    int id;

    @c.f.d.t.c_2("sub_category")
    String subCategory;

    @c.f.d.t.c_2("url")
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
