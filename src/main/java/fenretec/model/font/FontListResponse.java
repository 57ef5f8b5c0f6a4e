/*
 * Holds the font categories that Gson reads from the response's "results" array; getCategories
 * returns that list as is.
 */
package fenretec.model.font;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import fenretec.model.response.FontCategoryItem;

public class FontListResponse {

    @SerializedName("results")
    ArrayList<FontCategoryItem> categories;

    public ArrayList<FontCategoryItem> getCategories() {
        return categories;
    }
}
