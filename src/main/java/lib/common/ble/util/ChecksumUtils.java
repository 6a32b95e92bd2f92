package lib.common.ble.util;

import java.util.Locale;

import app.threads.HexUtils;

/**
 * Check codes of the devices' hex command frames. The checksum is the sum of the bytes the hex
 * text stands for, kept to one byte and written as two lowercase hex digits: "390002" gives "3b".
 */
public class ChecksumUtils {

    public static String checksum(String hex) {
        int sum = 0;
        for (byte b : HexUtils.hexToBytes(hex)) {
            sum += b & 0xff;
        }
        return String.format(Locale.ENGLISH, "%02x", sum & 0xff);
    }

    public static String computeChecksum(String hex) {
        return checksum(hex);
    }

    public static String calculateChecksum(String hex) {
        return checksum(hex);
    }

    /** The bytes XORed together, as two lowercase hex digits: "f301" gives "f2". */
    public static String getXorCheckCode(String hex) {
        int xor = 0;
        for (byte b : HexUtils.hexToBytes(hex)) {
            xor ^= b & 0xff;
        }
        return String.format(Locale.ENGLISH, "%02x", xor);
    }

    public static byte[] hexToBytes(String hex) {
        return HexUtils.hexToBytes(hex);
    }

    public static byte[] parseHex(String hex) {
        return HexUtils.hexToBytes(hex);
    }

    /** The frame to write: the hex text, check code included, as bytes. */
    public static byte[] buildPacket(String hex) {
        return HexUtils.hexToBytes(hex);
    }

    public static String bytesToHex(byte[] bytes) {
        return HexUtils.toHexString(bytes).toUpperCase(Locale.ENGLISH);
    }
}
