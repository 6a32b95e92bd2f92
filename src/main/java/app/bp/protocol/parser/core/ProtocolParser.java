package app.bp.protocol.parser.core;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Reads a blood pressure result out of a cuff frame of the "ba11f08c" family:
 * AA 55 06 C1 SYS_HI SYS_LO DIA PR CHK, CHK being the low byte of the sum of the bytes after AA 55.
 */
public class ProtocolParser {

    /**
     * @param hex the notified frame as hex
     * @return "high" (systolic), "low" (diastolic) and "pulse" as decimal strings, or null when the
     * frame is not a well-formed result
     */
    public static Map<String, String> parse(String hex) {
        if (hex == null) {
            return null;
        }
        String frame = hex.toLowerCase(Locale.ENGLISH);
        if (frame.length() != 18 || !frame.startsWith("aa5506c1")) {
            return null;
        }
        int[] bytes = new int[9];
        int sum = 0;
        for (int i = 0; i < 9; i++) {
            bytes[i] = Integer.parseInt(frame.substring(i * 2, i * 2 + 2), 16);
            if (i >= 2 && i < 8) {
                sum += bytes[i];
            }
        }
        if ((sum & 0xFF) != bytes[8]) {
            return null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("high", String.valueOf(bytes[4] << 8 | bytes[5]));
        result.put("low", String.valueOf(bytes[6]));
        result.put("pulse", String.valueOf(bytes[7]));
        return result;
    }
}
