/*
 * Holds the fancy text styles that Gson reads from the "results" array of a JSON reply.
 */
package fenretec.model.fancyfont;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import fenretec.model.font.FancyFont;

public class FancyFontResponse {

    @SerializedName("results")
    ArrayList<FancyFont> results;

    public ArrayList<FancyFont> getResults() {
        return results;
    }
}
