// Stand-in for MPAndroidChart's Description (a text in the chart's corner), written from the app's calls.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    private String text = "";

    public Description() {
        mTextSize = 8f;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
