package fenretec.model.picture;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One picture on the server: the folder it is in and its file name.
 */
public class PictureCategory implements Serializable {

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
