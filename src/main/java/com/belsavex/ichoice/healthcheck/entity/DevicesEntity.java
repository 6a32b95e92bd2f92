package com.belsavex.ichoice.healthcheck.entity;

/**
 * One row of the devices tab: the shown name (kind and model) and its picture's resource id.
 */
public class DevicesEntity {
    private String name;
    private int imageResId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }
}
