/*
 * Gson fills the frame list from the response's "results" array. The list stays null when that key
 * is absent.
 */
package talvelin.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FrameDataResponse {

    @SerializedName("results")
    ArrayList<FrameItem> frameData;

    public ArrayList<FrameItem> getFrameData() {
        return frameData;
    }
}
