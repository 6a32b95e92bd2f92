/*
 * Converts between hex text and bytes for the command frames. hexToBytesWithChecksum turns a hex
 * command into bytes and appends a one-byte additive checksum, and writeCommand sends the result.
 * The class also has a parser into a list, a byte-to-hex formatter and a byte reverser.
 */
package ble.util;

import app.text.AppUtils;

import java.util.ArrayList;
import java.util.Locale;

public class HexUtil {

    /**
     * Bytes to hex string
     *
     * @return hex in string form
     */
    public static String bytesToHex(byte[] src) {
        // Each byte is masked to 0..255 and padded to two lowercase digits, so {0x0A, (byte) 0xFF}
        // gives "0aff".
        String str = "";
        for (int i = 0; i < src.length; i++) {
            String intStr = Integer.toHexString(src[i] & 0xFF);
            if (intStr.length() == 1) {
                intStr = AppUtils.concatCharString('0', intStr);
            }
            str = AppUtils.newBuilderFromString(str).append(intStr.toLowerCase(Locale.getDefault())).toString();
        }
        return str;
    }

    public static byte[] hexToBytesWithChecksum(String s, boolean withChecksum) {
        byte[] result = hexToBytes(s);
        if (!withChecksum) return result;

        // 2.计算累加校验码
        byte checksum = 0;
        // The sum starts at index 2, so the first two bytes (such as the 55aa header) are left
        // out, and it wraps modulo 256. For example, "55aa2003" gives 0x20 + 0x03 = 0x23, so the
        // output is 55 aa 20 03 23. Input of fewer than three bytes gets a checksum of 0.
        for (int i = 2; i < result.length; i++) {
            checksum += result[i];
        }

        // 3.合并数据
        byte[] withSum = new byte[result.length + 1];

        for (int i = 0; i < result.length; i++) {
            withSum[i] = result[i];
        }
        withSum[result.length] = checksum; //Checksum

        return withSum;

    }

    /**
     * Convert raw hex string to byte[]
     */
    public static byte[] hexToBytes(String s) {
        // With odd-length input the last character is ignored. A pair that is not hex makes
        // parseInt throw NumberFormatException. "aa" parses to 170 and is cast to -86.
        int len = s.length() / 2;
        char[] s_char = s.toCharArray();

        String[] t = new String[len];
        byte[] result = new byte[len];

        for (int i = 0, k = 0; i < len; i++, k += 2) {
            t[i] = AppUtils.newBuilderFromString("").append(s_char[k]).append(s_char[k + 1]).toString();
            result[i] = (byte) Integer.parseInt(t[i], 16);
        }

        return result;
    }

    /**
     * Uses the same pairwise parse as hexToBytes but yields boxed bytes.
     */
    public static ArrayList<Byte> hexToByteList(String s) {
        int len = s.length() / 2;
        char[] s_char = s.toCharArray();

        String[] t = new String[len];
        ArrayList<Byte> result = new ArrayList<>();
        for (int i = 0, k = 0; i < len; i++, k += 2) {
            t[i] = AppUtils.newBuilderFromString("").append(s_char[k]).append(s_char[k + 1]).toString();
            byte tt = (byte) Integer.parseInt(t[i], 16);
            result.add(tt);
        }

        return result;
    }

    /**
     * Returns a new array and leaves the input untouched.
     */
    public static byte[] reverseBytes(byte[] bytes) {
        int len = bytes.length;

        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[i] = bytes[bytes.length - 1 - i];
        }

        return result;
    }
}
