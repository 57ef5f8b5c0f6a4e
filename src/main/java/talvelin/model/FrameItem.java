package talvelin.model;

import com.google.gson.annotations.SerializedName;

/**
 * One frame on the server: its category folder and its file name.
 */
public class FrameItem {

    @SerializedName("folder_name")
    String folderName;

    @SerializedName("file_name")
    String fileName;

    public String getFolderName() {
        return folderName;
    }

    public String getFileName() {
        return fileName;
    }
}
