package app.guide.model;

import android.view.View;

/**
 * Event bus message from the home screen to the card guide: the card view to highlight, the
 * layout its position is measured in, and the card's name.
 */
public class GuideInfo {
    private View parentView;
    private View highlightView;
    private String guideType;

    public GuideInfo(View parentView, View highlightView, String guideType) {
        this.parentView = parentView;
        this.highlightView = highlightView;
        this.guideType = guideType;
    }

    public View getParentView() {
        return parentView;
    }

    public View getHighlightView() {
        return highlightView;
    }

    public String getGuideType() {
        return guideType;
    }
}
