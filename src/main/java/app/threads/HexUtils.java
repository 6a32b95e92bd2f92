/*
 * Converts between byte arrays and hex text, and reshapes hex strings by padding, expanding to
 * binary digits or reversing byte order. The parsers read two characters per byte, so hexToBytes
 * and hexToByteList drop a trailing odd character, while hexToBinary and reverseHexBytes return
 * null for odd lengths. hexToBytesWithSum parses through hexToBytes and may append a checksum
 * byte. The methods at the end only forward to the originals.
 */
package app.threads;

import java.util.ArrayList;
import java.util.Locale;

import app.text.AppUtils;

public class HexUtils {

	/**
	 * byte[]转换为小写16进制字符串（无分隔符）
	 * 
	 * @param bytes
	 * 				 byte[]
	 * @return String
	 */
	public static String toHexString(byte[] bytes) {
		// Builds the string byte by byte, so an empty array gives "". A null array throws when its
		// length is read.
		String result = "";
		String hexString, appendString;
		for (int i = 0; i < bytes.length; i++) {
			
			// Masking with 0xFF keeps a negative byte from sign-extending, so (byte)-1 gives "ff"
			// and not "ffffffff".
			hexString = Integer.toHexString(0xFF & bytes[i]);
			// Integer.toHexString drops leading zeros, so 0x0A gives "a", which is padded here to
			// "0a" to keep two digits per byte.
			if(hexString.length() == 1)
				appendString = AppUtils.concatCharString('0', hexString);
			else appendString = hexString;
			result = AppUtils.newBuilderFromString(result)
			        .append(appendString.toLowerCase(Locale.getDefault()))
			        .toString();
		}
		return result;
	}
	
	/**
	 * 格式化16进制字节数据
	 * 
	 * @param src
	 * 			16进制字符串（不带字节间隔标志）
	 * @param hasCheckSumCode
	 * 			为true时在末尾追加从第3个字节起的累加校验和
	 * @return 字节数组
	 */
	public static byte[] hexToBytesWithSum(String src, boolean hasCheckSumCode){
		byte[] bHex = hexToBytes(src);
		if(hasCheckSumCode){
			byte sum = 0;
			// Sums from the third byte (index 2) onward, and the byte cast wraps the total modulo
			// 256. For example, "AA55010203" gives AA 55 01 02 03, sum 06, result AA 55 01 02 03
			// 06. With fewer than three bytes, a zero byte is appended.
			for(int i = 2; i < bHex.length; i++){
				sum = (byte) (sum + bHex[i]);
			}
            // Copies the parsed bytes into an array one longer, so the checksum becomes the last
            // byte.
            byte[] bResult = new byte[bHex.length + 1];
			int i = 0;
			while(i < bHex.length){
                bResult[i] = bHex[i];
				i++;
			}
            bResult[bHex.length] = sum;
            return bResult;
		}
		return bHex;
	}
	
	/**
	 * 16进制字符串长度为奇数时在开头补coverBit
	 * 
	 * @param hex
	 * 			16进制字符串
	 * @return 16进制字符串
	 */
	public static String padHexString(String hex, String coverBit){
        // Pads only odd lengths, so "abc" with "0" becomes "0abc". coverBit is not checked and may
        // be any length.
        if(hex.length() % 2 != 0) {
            return String.format(Locale.ENGLISH, "%s%s", coverBit, hex);
        }
        return hex;
	}
	
	
	/**
	 * 格式化16进制字节数据
	 * 
	 * @param hex
	 * 			16进制字符串（不带字节间隔标志）
	 * @return 字节数组
	 */
	public static byte[] hexToBytes(String hex){
		// nSum rounds down, so "abc" yields the single byte 0xab. parseInt gives 0 to 255, and the
		// cast maps "ff" to -1. A non-hex pair throws NumberFormatException.
		int nSum = hex.length() / 2;
		char[] hexArr = hex.toCharArray();
		String[] result = new String[nSum];
		byte[] bResult = new byte[nSum];
		for(int i = 0, j = 0; i < nSum; i++, j = j + 2){
			result[i] = AppUtils.newBuilderFromString("")
			        .append(hexArr[j])
			        .append(hexArr[j + 1])
			        .toString();
			bResult[i] = (byte) Integer.parseInt(result[i], 16);
		}
		return bResult;
	}
	
	/**
	 * 获取字节数组
	 * 
	 * @param hex
	 * 			16进制字符串（不带字节间隔标志）
	 * @return 字节数组
	 */
	public static ArrayList<Byte> hexToByteList(String hex){
		// Parses the same way as hexToBytes but returns boxed values in a list.
		int nSum = hex.length() / 2;
		char[] hexArr = hex.toCharArray();
		String[] result = new String[nSum];
		ArrayList<Byte> bResult = new ArrayList<>();
		
		for(int i = 0, j = 0; i < nSum; i++, j = j + 2){
			result[i] = AppUtils.newBuilderFromString("")
			        .append(hexArr[j])
			        .append(hexArr[j + 1])
			        .toString();
			bResult.add((byte) Integer.parseInt(result[i], 16));
		}
		return bResult;
	}

    /**
     * 16进制转2进制
     *
     * @return String
     */
    public static String hexToBinary(String src) {
        // Rejects null and odd lengths, even though each character is expanded on its own below.
        if(src == null || src.length() % 2 != 0){
            return null;
        }
        String result = "", binStr, appendResult;
        int temp;
        for(int i = 0; i < src.length(); ){
            // substring(i++, i) takes one character and advances i by one. For example, 'a' gives
            // 10 and '3' gives 3.
            temp = Integer.parseInt(src.substring(i++, i), 16);
            appendResult = AppUtils.newBuilderFromString("0000")
                    .append(Integer.toBinaryString(temp))
                    .toString();
            // Prefixing "0000" and keeping the last four characters pads to a nibble, so 3 becomes
            // "000011" and then "0011".
            binStr = appendResult.substring(appendResult.length() - 4);
            result = AppUtils.newBuilderFromString(result).append(binStr).toString();
        }
        return result;
    }
	
	/**
	 * 翻转byte[]
	 * 
	 * @param array
	 * 			需要翻转的byte[]
	 * @return 翻转后的byte[]
	 */
	public static byte[] reverseBytes(byte[] array) {
		// Fills a new array, so the input is left unchanged.
		int length = array.length;
		byte[] result = new byte[length];
		for (int i = 0; i < length; i++) {
			result[i] = array[array.length - 1 - i];
		}
		return result;
	}
	
	/**
	 * 逆向连接16进制字符串（按每两位翻转）
	 * 
	 * @param hex
	 * 			16进制字符串
	 */
	public static String reverseHexBytes(String hex){
		// Odd lengths return null, not a padded string.
		if((hex.length() % 2) != 0){
			return null;
		}
		int nSum = hex.length() / 2;
		char[] hexArr = hex.toCharArray();
		String[] arrBytes = new String[nSum];
		String result = "";
		// j reads the pairs from left to right while i fills arrBytes from the end, so arrBytes
		// holds the pairs in reverse order.
		for(int i = nSum - 1, j = 0; i >= 0; i--, j = j + 2){
			arrBytes[i] = AppUtils.newBuilderFromString("")
			        .append(hexArr[j])
			        .append(hexArr[j + 1])
			        .toString();
			
			result = AppUtils.appendTwoStrings(new StringBuilder(), arrBytes[i], result);
		}
		return result;
	}

	// Other names callers use for the methods above.
	public static String bytesToHex(byte[] bytes) {
		return toHexString(bytes);
	}

	public static String bytesToHexString(byte[] bytes) {
		return toHexString(bytes);
	}

	public static String hexToBinaryString(String src) {
		return hexToBinary(src);
	}

	public static String swapByteOrder(String hex) {
		return reverseHexBytes(hex);
	}

	public static String reverseByteOrder(String hex) {
		return reverseHexBytes(hex);
	}

	public static String padLeft(String hex, String coverBit) {
		return padHexString(hex, coverBit);
	}

	public static String padStart(String hex, String coverBit) {
		return padHexString(hex, coverBit);
	}

	/**
	 * This overload, unlike the one-argument hexToBytes, goes through the checksum path.
	 */
	public static byte[] hexToBytes(String src, boolean hasCheckSumCode) {
		return hexToBytesWithSum(src, hasCheckSumCode);
	}

	public static byte[] stringToBytes(String src, boolean hasCheckSumCode) {
		return hexToBytesWithSum(src, hasCheckSumCode);
	}
}
