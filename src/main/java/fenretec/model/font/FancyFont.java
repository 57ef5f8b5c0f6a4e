package fenretec.model.font;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A fancy text style: its name, its preview image and the zip that holds it.
 */
public class FancyFont implements Serializable {

    @SerializedName("name")
    String name;

    @SerializedName("image")
    String image;

    @SerializedName("url")
    String url;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
