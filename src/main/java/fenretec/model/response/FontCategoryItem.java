package fenretec.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * A font category on the server: its name and how many fonts its zip holds.
 */
public class FontCategoryItem {

    @SerializedName("name")
    String name;

    @SerializedName("font_count")
    int fontCount;

    public String getName() {
        return name;
    }

    public int getFontCount() {
        return fontCount;
    }
}
