/*
 * Holds hex command prefixes, each beginning with 55aa, together with buffer sizes, a packet size
 * and a scale factor.
 */
package ble.util;

/**
 * Protocol constants
 */
public class ProtocolConstants {
    /**
     * Written as hex text of the kind HexUtil.hexToBytes parses, two characters per byte.
     */
    public static final String CMD_PREFIX_2003 = "55aa2003010000";
    public static final String CMD_PREFIX_2103 = "55aa2103010000";
    public static final String CMD_PREFIX_24 = "55aa24";
    public static final String CMD_PREFIX_0737 = "55aa0737";
    public static final String CMD_PREFIX_2403 = "55aa2403000000";
    public static final String CMD_PREFIX_05 = "55aa05";
    /**
     * Same text as CMD_PREFIX_05.
     */
    public static final String CMD_PREFIX_05_ALT = "55aa05";

    public static final int BUFFER_SIZE_SMALL = 264;
    public static final int BUFFER_SIZE_LARGE = 2048;

    public static final int PACKET_SIZE_250 = 250;

    public static final float SCALE_FACTOR = 12.5f;
}
