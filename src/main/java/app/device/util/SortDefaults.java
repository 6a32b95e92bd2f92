package app.device.util;

/**
 * Default order of the home-screen measurement cards. The names are the tags stored in the
 * measure summaries (see HealthDataUtils and HealthCheckFragment).
 */
public class SortDefaults {

    public static final String[] CATEGORY_NAMES = {
            "Blood Pressure",
            "Blood Oxygen",
            "ECG",
            "Sleep",
            "Body Fat",
            "Blood Sugar",
            "Take Medicine",
            "6MWT",
            "Temperature",
            "oxygenerator"
    };
}
