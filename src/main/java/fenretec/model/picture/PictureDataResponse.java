/*
 * Holds the pictures, each a folder and file name, that Gson reads from the "results" array.
 */
package fenretec.model.picture;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PictureDataResponse {

    @SerializedName("results")
    ArrayList<PictureCategory> data;

    public ArrayList<PictureCategory> getData() {
        return data;
    }
}
