package talvelin.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The frame categories of one frame type.
 */
public class FrameCategoryResponse {

    @SerializedName("results")
    ArrayList<FrameCategory> results;

    public ArrayList<FrameCategory> getResults() {
        return results;
    }

    /**
     * A category: its name is also the folder of its frames on the server.
     */
    public static class FrameCategory {

        @SerializedName("name")
        String name;

        public String getName() {
            return name;
        }
    }
}
