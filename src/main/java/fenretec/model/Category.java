package fenretec.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A picture category: its id on the server and its name.
 */
public class Category implements Serializable {

    @SerializedName("id")
    int id;

    @SerializedName("name")
    String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
