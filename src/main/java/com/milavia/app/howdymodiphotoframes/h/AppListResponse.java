package com.milavia.app.howdymodiphotoframes.h;

import c.f.d.t.c_2;

import java.io.Serializable;
import java.util.ArrayList;

public class AppListResponse implements Serializable {

    @c_2("results")
    ArrayList<AppInfo> results;

    /**
     * Returns the stored list itself, not a copy. It is null until the field is assigned.
     */
    public ArrayList<AppInfo> getResults() {
        return results;
    }
}
