package app.device.util;

/**
 * The measurement categories of the home screen's cards, in their default order. The names are
 * the keys stored in the card order rows and matched by the home screen.
 */
public class SortDefaults {
    public static final String[] CATEGORY_NAMES = {
            "Blood Pressure", "ECG", "Blood Oxygen", "Blood Sugar", "Sleep",
            "Body Fat", "Take Medicine", "oxygenerator", "Temperature", "6MWT"
    };
}
