/*
 * Converts strings to and from Base64 with Android's Base64 class, and computes hex digests
 * through MessageDigest; md5 and sha both go through the one private digest helper.
 */
package app.util2;

import android.util.Base64;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncodingUtils {

    public EncodingUtils() {
        // do nothing
    }

    public static String base64Decode(String domain) throws IOException {
        byte[] domainArray = Base64.decode(domain, Base64.DEFAULT);
        // The decoded bytes become a String in the platform default charset, while base64Encode
        // encodes UTF-8 bytes.
        return new String(domainArray);
    }

    private static String digest(String content, String algorithm) {
        String encryptStr = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(content.getBytes());
            byte[] byteArray = messageDigest.digest();
            // The hex string is padded with leading zeros to twice the
            // digest length.
            BigInteger bigInteger = new BigInteger(1, byteArray);
            // For example, a 16-byte MD5 digest gives the pattern %032x, which is 32 hex
            // characters.
            encryptStr = String.format("%0" + (byteArray.length * 2) + "x", bigInteger);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Null when the algorithm is not available.
        return encryptStr;
    }

    public static String base64Encode(String str) {
        byte[] arr = str.getBytes(Charset.forName("UTF-8"));

        // Base64.DEFAULT output contains line breaks, including a trailing newline.
        return new String(Base64.encode(arr, Base64.DEFAULT));
    }

    public static String md5(String content) {
        return digest(content, "MD5");
    }

    public static String sha(String content) {
        return digest(content, "SHA");
    }
}
