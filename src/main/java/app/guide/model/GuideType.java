package app.guide.model;

/**
 * Event bus message from the card guide to the home screen: the name of the card to highlight
 * next, or the finish text when the guide is over.
 */
public class GuideType {
    private String guideType;

    public GuideType(String guideType) {
        this.guideType = guideType;
    }

    public String getGuideType() {
        return guideType;
    }
}
