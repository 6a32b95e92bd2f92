package app.guide.model;

/**
 * Event bus message: the MD100S-B link failed while it should stay up.
 */
public class GuideStub {
}
