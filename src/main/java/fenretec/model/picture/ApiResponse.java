/*
 * Holds the Category list that Gson reads from the response's "results" array; getData returns
 * that list itself.
 */
package fenretec.model.picture;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import fenretec.model.Category;

public class ApiResponse {

    @SerializedName("results")
    ArrayList<Category> data;

    public ArrayList<Category> getData() {
        return data;
    }
}
