package solradex.model;

import java.io.Serializable;

/**
 * One status text entry; it has a getter and no setter.
 */
public class StatusItem implements Serializable {


    @com.google.gson.annotations.SerializedName("status")
    String status;
    public String getStatus() {
        return status;
    }
}
