/*
 * Shared constants for the BLE link: three UUID strings, hex command strings, two switch keys,
 * frame and payload sizes, and month labels. Everything is static and read directly, with no
 * instance needed.
 */
package app.ble.constant;

public class BleConstants {

    /**
     * These three UUIDs are not final, so an assignment anywhere changes the value every later
     * reader sees.
     */
    public static String BLE_UUID_PRIMARY = "6E4000F1-B5A3-F393-E0A9-E50E24DCCA9E";
    public static String BLE_UUID_SECONDARY = "6E4000F3-B5A3-F393-E0A9-E50E24DCCA9E";
    public static String BLE_UUID_TERTIARY = "6E4000F2-B5A3-F393-E0A9-E50E24DCCA9E";

    // Command strings for the app
    public static final String CMD_29_01 = "55aa032901";
    /**
     * Hex letters are lower case in some values and upper case in others, so a String.equals match
     * depends on the case as written.
     */
    public static final String CMD_18_00 = "AA55031800";
    public static final String CMD_18_01 = "AA55031801";
    public static final String CMD_28_0000 = "55aa04280000";
    public static final String CMD_28_0101 = "55aa04280101";
    public static final String CMD_52_PREFIX = "55aa1952";
    public static final String SMART_SWITCH_HIGH = "smart_switch_high";
    public static final String SMART_SWITCH_LOW = "smart_switch_low";
    public static final int FRAME_LENGTH_LARGE = 208;
    public static final String CMD_11_01 = "AA55031101";
    public static final String CMD_11_00 = "AA55031100";
    public static final int FRAME_LENGTH_SMALL = 64;
    public static final String CMD_51_PREFIX = "55aa1951";
    /**
     * Primary and secondary payload sizes hold the same value, 46, so code using either gets the
     * same length.
     */
    public static final int PAYLOAD_SIZE_PRIMARY = 46;
    public static final int PAYLOAD_SIZE_SECONDARY = 46;
    public static final String CMD_14_01 = "AA55031401";
    public static final String CMD_14_00 = "AA55031400";
    public static final String CMD_21_01 = "55AA032101";
    public static final String CMD_15_01 = "AA55031501";
    public static final String CMD_15_00 = "AA55031500";
    public static final String CMD_16_01 = "AA55031601";
    public static final String CMD_16_00 = "AA55031600";
    public static final String CMD_1A_01 = "AA55051A01";
    public static final String CMD_1A_00 = "AA55051A00";
    public static final String CMD_13_0000 = "AA5504130000";
    public static final String CMD_13_PREFIX = "AA550413";
    /**
     * Same value as CMD_13_PREFIX, so either name yields the identical string.
     */
    public static final String CMD_13_HEAD = "AA550413";
    public static final String CMD_13_011E = "AA550413011E";
    public static final String CMD_13_021E = "AA550413021E";
    public static final String CMD_19_PREFIX = "AA550E19";
    public static final String CMD_29_00 = "55aa032900";

    /**
     * Index 0 is January and 11 is December; the array is public and mutable, so writing an
     * element changes it for every user.
     */
    public static String[] MONTH_NAMES = {"Jan", "Feb", "March", "April", "May", "June", "July", "Aug", "Sept", "Oct", "Nov", "Dec"};

}
