package com.milavia.app.howdymodiphotoframes.h;

import c.f.d.t.c_2;

import java.io.Serializable;

/**
 * Serializable with the default serialVersionUID, so changing fields breaks reading previously
 * serialized instances.
 */
public class AppInfo implements Serializable {

    @c_2("icon_url")
    String iconUrl;

    @c_2("app_name")
    String appName;

    @c_2("package_name")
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
