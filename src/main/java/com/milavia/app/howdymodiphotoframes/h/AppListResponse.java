/*
 * Gson wrapper whose results JSON array becomes a list of AppInfo; getResults returns that list,
 * or null when the key is absent.
 */
package com.milavia.app.howdymodiphotoframes.h;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AppListResponse implements Serializable {

    @SerializedName("results")
    ArrayList<AppInfo> results;

    public ArrayList<AppInfo> getResults() {
        return results;
    }
}
