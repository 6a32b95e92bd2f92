/*
 * Turns a hex status string into a map of text values under the keys ox, pr and pi.
 */
package sdk.protocol.parse;

import java.util.HashMap;
import java.util.Map;

public class StatusParser {
    private static final String HEADER = "55aa03";

    public static synchronized Map parse(String result) {
        int ox;
        int pr;
        // Only strings starting with 55aa03 are parsed; any other string returns null. Characters
        // 6 to 8 and 8 to 10 are read as hex and stored as decimal, so 55aa03620a gives ox 98 and
        // pr 10, while pi is always 0.0.
        if (result.startsWith(HEADER)) {
            ox = Integer.parseInt(result.substring(6, 8), 16);
            pr = Integer.parseInt(result.substring(8, 10), 16);

            Map statusMap = new HashMap(3);
            statusMap.put("ox", "" + ox);
            statusMap.put("pr", "" + pr);
            statusMap.put("pi", "0.0");
            return statusMap;
        }
        return null;
    }

}
