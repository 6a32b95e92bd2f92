/*
 * Collects shared string constants so that the screen putting an intent extra and the one reading
 * it, the code naming a report, and the code opening a preference file all spell each value the
 * same way. A few constants are aliases assigned from another constant rather than from a literal,
 * so they always hold the target's value and change with it. Changing any literal changes what the
 * other side has to match.
 */
package app.device.util;

/**
 * Keys and values that screens pass to each other, report types and preference file names.
 */
public class PageKeys {
    // Intent extra keys
    public static final String TYPE = "type";
    /**
     * Keys are matched by exact string, so renaming a key here keeps working only where both the
     * sender and the receiver read it through this constant and not through a copied literal.
     */
    public static final String DEVICE_TYPE = "device_type";
    public static final String MEASURE_TIME = "measure_time";
    public static final String MEASURE_UUID = "measure_uuid";
    public static final String SET_ECG_GAIN = "set_ecg_gain";
    /**
     * The keys from here to SCALE_INFO_HEIGHT are all distinct strings; an intent keeps one value
     * per key, so two equal keys would let one extra overwrite the other.
     */
    public static final String INTENT_PARAMS_SCALE_ID = "intent_params_scale_id";
    public static final String SCALE_INFO_KEY = "scale_info_key";
    public static final String SCALE_INFO_VALUE = "scale_info_value";
    public static final String SCALE_INFO_RATE = "scale_info_rate";
    public static final String SCALE_INFO_TITLE = "scale_info_title";
    public static final String SCALE_INFO_GENDER = "scale_info_gender";
    public static final String SCALE_INFO_AGE = "scale_info_age";
    public static final String SCALE_INFO_WEIGHT = "scale_info_weight";
    public static final String SCALE_INFO_HEIGHT = "scale_info_height";
    // Other names for the same keys, used by the ECG full chart screen
    public static final String Constants_MEASURE_TIME = MEASURE_TIME;
    /**
     * Assigned from MEASURE_UUID, as the line above is from MEASURE_TIME, so an extra put under
     * either name is found under the other.
     */
    public static final String Constants_MEASURE_UUID = MEASURE_UUID;

    // Report types: sent to the server as the report to share and used to name the PDF
    public static final String BLOOD_PRESSURE_REPORT = "blood_pressure_report";
    /**
     * A trend and its single report differ only in the suffix of the value, and every value in
     * this group is distinct, so no two report types share a name for the server or for the PDF.
     */
    public static final String BLOOD_PRESSURE_TREND = "blood_pressure_trend";
    public static final String ECG_REPORT = "ecg_report";
    public static final String ECG_WITH_FACE_REPORT = "ecg_with_face_report";
    public static final String ECG_REPORT_WITH_OX = "ecg_report_with_ox";
    public static final String ECG_CARD_BP_REPORT = "ecg_card_bp_report";
    public static final String ECG_TREND = "ecg_trend";
    public static final String OXI_REPORT = "oxi_report";
    public static final String OXI_TREND = "oxi_trend";
    public static final String SLEEP_REPORT_NEW = "sleep_report_new";
    public static final String SLEEP_OXI_TREND = "sleep_oxi_trend";
    public static final String HEALTH_REPORT = "health_report";
    public static final String HEALTH_TREND = "health_trend";
    public static final String BODY_FAT_REPORT = "body_fat_report";
    public static final String BODY_FAT_TREND = "body_fat_trend";
    public static final String TEM_REPORT = "tem_report";
    public static final String TEM_TREND = "tem_trend";
    public static final String SMART_PILL_BOX = "smart_pill_box";

    // Pages of WebViewActivity, the value of TYPE
    public static final String ABOUT_US = "about_us";
    public static final String DISCLAIMER = "disclaimer";
    /**
     * Each page value in this group is distinct; equal values would make two pages impossible to
     * tell apart through the TYPE extra.
     */
    public static final String TEMP_HOW_TO_USE = "temp_how_to_use";
    public static final String TEMP_FAQ = "temp_faq";
    public static final String BP_HOW_TO_USE = "bp_how_to_use";
    public static final String BP_FAQ = "bp_faq";
    public static final String SCALE_HOW_TO_USE = "scale_how_to_use";
    public static final String SCALE_FAQ = "scale_faq";
    public static final String SCALE_DATA = "scale_data";
    public static final String W314_HOW_TO_USE = "w314_how_to_use";
    public static final String W314_FAQ = "w314_faq";
    public static final String W628_HOW_TO_USE = "w628_how_to_use";
    public static final String W628_FAQ = "w628_faq";
    public static final String OX_300I_HOW_TO_USE = "ox_300i_how_to_use";
    public static final String OX_300I_FAQ = "ox_300i_faq";
    public static final String OX_HOW_TO_USE = "ox_how_to_use";
    public static final String OX_FAQ = "ox_faq";
    public static final String ECG_HOW_TO_USE = "ecg_how_to_use";
    public static final String ECG_FAQ = "ecg_faq";
    public static final String ECG_FANG_CHAN = "ecg_fang_chan";
    public static final String ECG_ZAO_BO = "ecg_zao_bo";
    public static final String FIRST_DEGREE_AVB = "first_degree_avb";
    public static final String SUPRAVENTRICULAR_PREMATURE_BEATS_AND_ECTOPY = "supraventricular_premature_beats_and_ectopy";
    public static final String PREMATURE_VENTRICULAR_CONTRACTION = "premature_ventricular_contraction";
    public static final String ECG_XIN_DONG_GUO_HUAN = "ecg_xin_dong_guo_huan";
    public static final String ECG_XIN_DONG_GUO_SU = "ecg_xin_dong_guo_su";
    public static final String TALLAVO_HOW_TO_USE = "tallavo_how_to_use";
    public static final String TALLAVO_FAQ = "tallavo_faq";
    public static final String OXYGEN_CONCENTRATOR_HOW_TO_USE = "oxygen_concentrator_how_to_use";
    public static final String OXYGEN_CONCENTRATOR_FAQ = "oxygen_concentrator_faq";
    public static final String OXYGEN_CONCENTRATOR_NEBULIZER_GUIDE = "oxygen_concentrator_nebulizer_guide";
    public static final String ECGBP_MD100S_HOW_TO_USE = "ecgbp_md100s_how_to_use";
    public static final String ECGBP_MD100S_FAQ = "ecgbp_md100s_faq";
    // The scale detail screens open the SCALE_DATA page under these names too
    public static final String WEB_VIEW = SCALE_DATA;
    /**
     * Like WEB_VIEW, this equals SCALE_DATA, so a receiver comparing TYPE against any of the three
     * names gets the same result and cannot tell which name the sender used.
     */
    public static final String TYPE_SCALE_INFO = SCALE_DATA;

    // Names of the preference files that keep, per user, the date of the last download of each record kind
    public static final String DOWNLOAD_BP_DATE = "download_bp_date";
    /**
     * Each value names a separate preference file, and the values here are all distinct, so the
     * stored last-download date of one record kind never overwrites another's.
     */
    public static final String DOWNLOAD_ECG_DATE = "download_ecg_date";
    public static final String DOWNLOAD_ECG_OX_DATE = "download_ecg_ox_date";
    public static final String DOWNLOAD_PILL_DATE = "download_pill_date";
    public static final String DOWNLOAD_PILL_HISTORY_DATE = "download_pill_history_date";
    public static final String DOWNLOAD_REAL_OXI_DATE = "download_real_oxi_date";
    public static final String DOWNLOAD_SCALE_DATE = "download_scale_date";
    public static final String DOWNLOAD_SLEEP_3124_DATE = "download_sleep_3124_date";
    public static final String DOWNLOAD_SLEEP_628_DATE = "download_sleep_628_date";
    public static final String DOWNLOAD_TEMPERATURE_DATE = "download_temperature_date";
    /**
     * A new record kind needs its own distinct name here, or its date would be kept in another
     * kind's file.
     */
    public static final String DOWNLOAD_XO_DATE = "download_xo_date";

    // Folder under external storage that holds the downloaded report
    public static final String PDF = "pdf";
}
