package solradex.model;

import java.io.Serializable;

/**
 * One category: numeric id, category name and url, exposed through getters only.
 */
public class CategoryItem implements Serializable {

    @c.f.d.t.c_2("id")
    int id;

    @c.f.d.t.c_2("status_category")
    String statusCategory;

    @c.f.d.t.c_2("url")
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
