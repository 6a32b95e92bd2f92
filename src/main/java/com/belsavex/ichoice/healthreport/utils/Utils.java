/*
 * Static helpers that format an int as fixed-width uppercase hex and read a whole InputStream into
 * a byte array.
 */
package com.belsavex.ichoice.healthreport.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {

    /**
     * 整型转Hex
     *
     * @param i
     * @param length 转换结果长度（不足补0，超出截取末尾）
     * @return Hex字符串
     */
    public static String toHex(int i, int length) {
        // Negatives give their 32-bit two's-complement form: -1 with length 2 yields FF. 300 is
        // 12C, cut to 2C for length 2; 10 with length 4 pads to 000A.
        String temp = Integer.toHexString(i).toUpperCase();
        if (temp.length() < length) {
            while (temp.length() < length) {
                temp = "0" + temp;
            }
        } else if (temp.length() > length) {
            temp = temp.substring(temp.length() - length);
        }
        return temp;
    }


    public static byte[] streamToBytes(InputStream is) throws IOException, OutOfMemoryError {
        //创建一个byteOutpuStream
        ByteArrayOutputStream bAOS = new ByteArrayOutputStream();
        byte[] bytBuff = new byte[1024];
        int iLenRead;
        try {
            // The stream is closed in finally even when read throws; that read exception still
            // propagates, while a close failure is only printed.
            while ((iLenRead = is.read(bytBuff)) != -1) {
                bAOS.write(bytBuff, 0, iLenRead);
            }
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bAOS.toByteArray();
    }
}
