/*
 * Holds the shared constants for the Bluetooth layer: service UUID strings, hex command strings,
 * three integer sizes, the history table name and measurement type labels.
 */
package ble.constants;

public class BleConstants {
    /**
     * Unlike the commands, these three UUID fields are not final, and
     * BleControllerImpl.enableNotify reads serviceUuidFef0 on each call, so reassigning it changes
     * the service that later subscriptions use.
     */
    public static String serviceUuidFef0 = "0000FEF0-0000-1000-8000-00805F9B34FB";

    public static String serviceUuidFef1 = "0000FEF1-0000-1000-8000-00805F9B34FB";

    public static String serviceUuidFef2 = "0000FEF2-0000-1000-8000-00805F9B34FB";

    public static final String cmd05F1 = "55AA05F1";
    public static final String cmd01F2 = "55AA01F2";
    public static final String cmd01F3 = "55AA01F3";
    public static final String cmd01FE = "55AA01FE";
    public static final String cmd0AF501 = "55AA0AF501";
    public static final int waveLength26 = 26;
    public static final int recordSize20 = 20;
    public static final int frameSize28 = 28;
    public static final String cmd08F502 = "55AA08F502";
    public static final String cmd0BF503 = "55AA0BF503";

    public static final String historyTableName = "watch_history";

    public static final String spo2Type = "Spo2";
    public static final String bpType = "BP";
    public static final String ecgType = "ECG";

    public static final boolean enabled=true;
}
