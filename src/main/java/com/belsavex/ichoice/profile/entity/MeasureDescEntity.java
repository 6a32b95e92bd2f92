/*
 * Holds two strings set only in the constructor and read through the two getters; nulls are kept
 * as passed.
 */
package com.belsavex.ichoice.profile.entity;

/**
 * One measurement tip: a title and its text.
 */
public class MeasureDescEntity {
    private String descTitle;
    private String descContent;

    public MeasureDescEntity(String descTitle, String descContent) {
        this.descTitle = descTitle;
        this.descContent = descContent;
    }

    public String getDescTitle() {
        return descTitle;
    }

    public String getDescContent() {
        return descContent;
    }
}
