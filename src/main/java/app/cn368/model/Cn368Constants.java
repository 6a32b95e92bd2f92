/*
 * Shared constants for the CN368 feature: date and time patterns, bundled page locations, key
 * names, BLE UUIDs, reading labels, alarm limits and a packet size. Only the four pattern strings
 * are final. Every other field is public static and mutable, so any code can reassign it for the
 * whole process.
 */
package app.cn368.model;

public class Cn368Constants {
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String YEAR_MONTH_FORMAT = "yyyy-MM";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String TIME_FORMAT = "HH:mm";
    /**
     * Twelve names, index 0 for January through 11 for December, so a 1-based month number must be
     * decremented before lookup. Any caller can replace or edit the array.
     */
    public static    String[] MONTH_NAMES = {
            "Jan", "Feb", "March", "April", "May", "June",
            "July", "Aug", "Sept", "Oct", "Nov", "Dec"
    };

    public static String QUICK_GUIDE_URL = "file:///android_asset/cn368/quickguide_en.html";
    public static String HELP_URL = "file:///android_asset/cn368/help_en.html";
    public static String KEY_COMPLETE_INFO = "isCompleteInfo";
    public static String KEY_REST_PSW = "isRestPsw";
    public static  String KEY_WEB_VIEW_TYPE = "web_view_type";
    public static  String KEY_RECORDS_SYNC_TIME = "user_records_sync_time";
     public static String SPO2_SERIES_REPORT="Spo2SeriesReport";
     public static String KEY_SHOW_DOWNLOAD_SPO2="show_download_superoxygen";

    /**
     * Cn368BleController.enableNotify always uses this as the service UUID and pairs it with the
     * characteristic UUID the caller passes.
     */
    public static String NUS_SERVICE_UUID="6E400001-B5A3-F393-E0A9-E50E24DCCA9E";
    public static String NOTIFY_CHAR_UUID="0000fff1-0000-1000-8000-00805f9b34fb";
    public static String DATA_SERVICE_UUID="0000fff0-0000-1000-8000-00805f9b34fb";



    public static String MEASUREMENT_PARAMETER_KEY="measurement_parameter";
    public static String REALTIME_MODEL_KEY="measurement_model_realtime";
    public static String RECORD_DATA_KEY="record_data";
    public static String INITIAL_DATA_KEY="initial_data";


    public static String DEVICE_MODEL_NAME = "MD300CN368R-mibest";


    public static float DEFAULT_INTERVAL = 60f;

    public static String SPO2_LABEL = "Spo2";
    public static String PR_LABEL = "PR";
    public static String RR_LABEL = "RR";
    public static String PI_LABEL = "PI";


    public static int PR_ALARM_LIMIT = 150;
    public static int SPO2_ALARM_LIMIT = 100;
    public static long PACKET_SIZE = 38;

    public static String HEART_GIF_URL = "file:///android_asset/heart.gif";

}
