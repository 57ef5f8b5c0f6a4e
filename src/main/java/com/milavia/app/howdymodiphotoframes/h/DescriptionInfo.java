package com.milavia.app.howdymodiphotoframes.h;

import c.f.d.t.c_2;

import java.io.Serializable;

/**
 * Only description is kept; a title passed to setTitle is dropped.
 */
public class DescriptionInfo implements Serializable {
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    // Accepted but not stored
    public void setTitle(String title) {}

    @c_2("description")
    String description;



}
