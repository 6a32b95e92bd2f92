/*
 * Converts between byte arrays and hex text: bytes to lowercase hex, hex pairs to a byte array or
 * a Byte list, optionally with an appended additive checksum, plus array reversal. Strings are
 * built one step at a time through AppUtils helpers.
 */
package app.util;

import app.text.AppUtils;

import java.util.ArrayList;
import java.util.Locale;

public class HexUtils {
    public static String toHexString(byte[] bytes) {
        String r = "";
        int i;
        for (i = 0; i < bytes.length; i++) {
            // Masking with 0xff treats the byte as unsigned, so (byte)0xFF gives ff rather than
            // ffffffff. A one-digit result, such as a for 0x0A, is passed with '0' to
            // AppUtils.concatCharString.
            String hex = Integer.toHexString(bytes[i] & 0xff);
            if (hex.length() == 1) hex = AppUtils.concatCharString('0', hex);
            r = AppUtils.newBuilderFromString(r).append(hex.toLowerCase(Locale.getDefault())).toString();
        }
        return r;
    }
    /**
     * 将16进制字符串转换成字节流，可在末尾追加所有字节之和作为校验位
     *
     * @param hexString     待处理的字符串
     * @param needCheckByte 是否需要处理校验位
     */
    public static byte[] hexToBytesWithChecksum(String hexString, boolean needCheckByte) {
        byte[] bytes = hexToBytes(hexString);
        byte[] checkedBytes = null;
        byte checkByte = 0x00;
        if (needCheckByte) {
            for (int i = 0; i < bytes.length; i++) {
                if (i < bytes.length) {
                    // The sum wraps modulo 256 in a byte. For 01 02 FF the total 0x102 keeps only
                    // 0x02, which becomes the last byte of the returned array.
                    checkByte += bytes[i];
                }
            }
            checkedBytes = new byte[bytes.length + 1];
            for (int i = 0; i < bytes.length; i++) {
                checkedBytes[i] = bytes[i];
            }
            checkedBytes[bytes.length] = checkByte;
        } else {
            // Without the check byte, the array from hexToBytes is returned itself, not a copy.
            checkedBytes = bytes;
        }
        return checkedBytes;
    }
    /**
     * 将16进制字符串转换成字节流
     */
    public static byte[] hexToBytes(String str) {
        int intLen = str.length();
        int bytes = intLen / 2;
        char[] maxChars = str.toCharArray();
        final String mycode[] = new String[bytes];
        byte raw[] = new byte[bytes];
        // m advances twice per pass (once in the loop header and once in the body), so pair i
        // reads chars 2i and 2i+1. An odd trailing char is dropped, and a non-hex char throws
        // NumberFormatException.
        for (int i = 0, m = 0; i < bytes; i++, m++) {
            String bb = AppUtils.newBuilderFromString("").append(maxChars[m]).append(maxChars[m + 1]).toString();
            mycode[i] = bb;
            Integer iTemp = Integer.parseInt(mycode[i], 16);
            // Integer.parseInt gives 0..255, and the cast wraps values above 127, so FF becomes
            // -1.
            raw[i] = (byte) iTemp.intValue();
            m++;
        }
        return raw;
    }
    /**
     * 将16进制字符串模式转换成字节流，并返回List模式
     */
    public static ArrayList<Byte> hexToByteList(String str) {
        int intLen = str.length();
        int bytes = intLen / 2;
        char[] maxChars = str.toCharArray();
        final String mycode[] = new String[bytes];
        ArrayList<Byte> raw = new ArrayList<Byte>();
        for (int i = 0, m = 0; i < bytes; i++, m++) {
            String bb = AppUtils.newBuilderFromString("").append(maxChars[m]).append(maxChars[m + 1]).toString();
            mycode[i] = bb;
            Integer iTemp = Integer.parseInt(mycode[i], 16);
            raw.add((byte) iTemp.intValue());
            m++;
        }
        return raw;
    }
    //逆序数组
    public static byte[] reverseBytes(byte[] array) {
        byte[] reverseArr = new byte[array.length];
        for (int i = 0; i < reverseArr.length; i++) {
            reverseArr[i] = array[array.length - 1 - i];
        }
        return reverseArr;
    }
}
