package solradex.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One status text entry; it has a getter and no setter.
 */
public class StatusItem implements Serializable {


    @SerializedName("status")
    String status;
    public String getStatus() {
        return status;
    }
}
