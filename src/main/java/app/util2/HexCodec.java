/*
 * Converts between byte arrays, hex strings, bit strings and short values when building byte
 * frames. It offers whole-array and prefix hex formatting in lowercase or uppercase, hex-to-byte
 * decoding, a checksum that skips the first two bytes, frame assembly from comma-separated decimal
 * shorts, and byte-order reversal of arrays and hex strings. The decoding methods read characters
 * in pairs and throw NumberFormatException on non-hex input.
 */
package app.util2;

import app.text.AppUtils;

import java.util.ArrayList;
import java.util.Locale;

public class HexCodec {
    public static String toHexString(byte[] bytes) {
        String r = "";
        int i;
        for (i = 0; i < bytes.length; i++) {
            // The 0xff mask reads each byte as unsigned, so (byte)0xFF formats as ff, not
            // ffffffff.
            String hex = Integer.toHexString(bytes[i] & 0xff);
            if (hex.length() == 1) hex = AppUtils.concatCharString('0', hex);
            r = AppUtils.newBuilderFromString(r).append(hex.toLowerCase(Locale.getDefault())).toString();
        }
        return r;
    }
    /**
     * Formats only the first len bytes. A len above bytes.length throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String toHexPrefix(byte[] bytes, int len) {
        String r = "";
        int i;
        for (i = 0; i < len; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xff);
            if (hex.length() == 1) hex = AppUtils.concatCharString('0', hex);
            r = AppUtils.newBuilderFromString(r).append(hex.toLowerCase(Locale.getDefault())).toString();
        }
        return r;
    }
    public static final String toUpperHex(byte[] data, int lenth) {
        // The capacity is only a starting size; the buffer grows to the 2*lenth characters
        // produced. For example, {0x0A, (byte)0xFF} with lenth 2 gives 0AFF, with the 0 added
        // before A by the short-digit branch.
        StringBuffer buffer = new StringBuffer(data.length);
        for (int i = 0; i < lenth; i++) {
            String hex = Integer.toHexString(data[i] & 0xFF);
            if (hex.length() < 2) {
                buffer.append(0);
            }
            buffer.append(hex.toUpperCase());
        }
        return buffer.toString();
    }
    /**
     * 将16进制字符串转换成字节流，可在末尾追加从第3个字节起的字节之和作为校验位
     * @param hexString    待处理的字符串
     * @param needCheckByte  是否需要处理校验位
     */
    public static byte[] hexToBytesWithChecksum(String hexString, boolean needCheckByte) {
        byte[] bytes = hexToBytes(hexString);
        byte[] checkedBytes = null;
        byte checkByte = 0x00;
        if (needCheckByte) {
            // Starting at index 2 leaves the first two bytes out of the sum. For AA 55 01 02 the
            // check byte is 01+02 = 03, and the sum wraps modulo 256.
            for (int i = 2; i < bytes.length; i++) {
                if (i < bytes.length) {
                    checkByte += bytes[i];
                }
            }
            checkedBytes = new byte[bytes.length + 1];
            for (int i = 0; i < bytes.length; i++) {
                checkedBytes[i] = bytes[i];
            }
            checkedBytes[bytes.length] = checkByte;
        } else {
            checkedBytes = bytes;
        }
        return checkedBytes;
    }
    public static byte[] buildFrame(String data,byte check){
        String[] dataStr = data.split(",");
        // Every frame begins with the fixed bytes AA 55 E9 19, followed by two bytes per value and
        // then the check byte, for 4 + 2n + 1 bytes in all.
        byte[] head = new byte[4];
        head[0] = (byte) Integer.parseInt("AA",16);
        head[1] = (byte) Integer.parseInt("55",16);
        head[2] = (byte) Integer.parseInt("E9",16);
        head[3] = (byte) Integer.parseInt("19",16);
        byte[] dataCode = new byte[2*dataStr.length+4+1];
        for (int i = 0; i <head.length; i++) {
            dataCode[i] = head[i];
        }
        for (int i = 0; i <dataStr.length; i++) {
            // Each field must be a decimal in -32768..32767 or parseShort throws. An empty data
            // string still splits into one empty field, so it throws too.
            short d = Short.parseShort(dataStr[i]);
            // Values are stored low byte first. Data 1,258 with check 0x10 gives AA 55 E9 19 01 00
            // 02 01 10, since 258 is 0x0102.
            dataCode[4+2*i] = (byte) d;
            dataCode[4+2*i+1] = (byte) (d>>8);
        }
        // The check byte is stored exactly as passed in; this method does not compute it.
        dataCode[4+dataStr.length*2] = check;

        return dataCode;

    }
    public static byte[] hexToBytes(String str) {
        int intLen = str.length();
        int bytes = intLen / 2;
        char[] maxChars = str.toCharArray();
        final String mycode[] = new String[bytes];
        byte raw[] = new byte[bytes];
        // m steps by two per pass, so pair i is chars 2i and 2i+1, and an odd last char is
        // ignored.
        for (int i = 0, m = 0; i < bytes; i++, m++) {
            String bb = AppUtils.newBuilderFromString("").append(maxChars[m]).append(maxChars[m + 1]).toString();
            mycode[i] = bb;
            Integer iTemp = Integer.parseInt(mycode[i], 16);
            raw[i] = (byte) iTemp.intValue();
            m++;
        }
        return raw;
    }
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
            raw.add( (byte) iTemp.intValue());
            m++;
        }
        return raw;
    }
    public static String hexToBinary(String hexString) {
        // A null or odd-length input returns null rather than a partial bit string.
        if (hexString == null || hexString.length() % 2 != 0) {
            return null;
        }
        String binaryString = "";
        for (int i = 0; i < hexString.length(); i++) {
            //每半个字节转换成对应的4位二进制数
            String tmp = AppUtils.newBuilderFromString("0000").append(Integer.toBinaryString(Integer.parseInt(hexString.substring(i, i + 1), 16))).toString();
            // Padding with 0000 and then keeping the last four chars fixes each hex digit at four
            // bits. 3 gives 0011 and A gives 1010, so A3 becomes 10100011.
            tmp = tmp.substring(tmp.length() - 4);
            binaryString = AppUtils.newBuilderFromString(binaryString).append(tmp).toString();
        }
        return binaryString;
    }
    public static String reverseHexString(String initString) {
        // Odd-length input returns null. Otherwise pairs are taken from the left, and each is
        // combined with the string built so far through AppUtils.appendTwoStrings.
        if (initString.length() % 2 != 0) {
            return null;
        }
        int intLen = initString.length();
        int bytes = intLen / 2;
        char[] maxChars = initString.toCharArray();
        final String mycode[] = new String[bytes];
        String revString = "";
        for (int i = 0, m = 0; i < bytes; i++, m++) {
            String bb = AppUtils.newBuilderFromString("").append(maxChars[m]).append(maxChars[m + 1]).toString();
            mycode[bytes - 1 - i] = bb;
            revString = AppUtils.appendTwoStrings(new StringBuilder(), mycode[bytes - 1 - i], revString);
            m++;
        }
        return revString;
    }
    //逆序数组
    public static byte[] reverseBytes(byte[] array) {
        byte[] reverseArr = new byte[array.length];
        for (int i = 0; i < reverseArr.length; i++) {
            reverseArr[i] = array[array.length - 1 - i];
        }
        return reverseArr;
    }
    //short 转为byte[2]，低字节在前
    public static byte[] shortToBytes(short value) {
        byte[] b = new byte[2];
        for (int i = 0; i < 2; i++) {
            b[i] = (byte) (value & 0xFF);
            // The signed shift keeps the sign, so -1 gives FF FF, while 0x1234 gives {0x34, 0x12}.
            value >>= 8;
        }
        return b;
    }



}
