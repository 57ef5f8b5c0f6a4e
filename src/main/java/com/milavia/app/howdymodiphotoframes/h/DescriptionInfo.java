/*
 * Gson model carrying only the description field, read from the JSON key description and exposed
 * through a getter and setter.
 */
package com.milavia.app.howdymodiphotoframes.h;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DescriptionInfo implements Serializable {
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    // Accepted but not stored
    public void setTitle(String title) {}

    @SerializedName("description")
    String description;



}
