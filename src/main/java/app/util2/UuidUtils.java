/*
 * Returns a random UUID as its standard 36-character hyphenated text.
 */
package app.util2;

import java.util.UUID;

public class UuidUtils {
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }
}
