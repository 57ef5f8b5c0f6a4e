/*
 * Gson model for one app entry: the JSON keys icon_url, app_name and package_name fill fields
 * exposed through read-only getters.
 */
package com.milavia.app.howdymodiphotoframes.h;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppInfo implements Serializable {

    @SerializedName("icon_url")
    String iconUrl;

    @SerializedName("app_name")
    String appName;

    @SerializedName("package_name")
    String packageName;

    public String getAppName() {
        return appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }
}
