/*
 * Holds no state or behaviour; the private constructor blocks creating any instance.
 */
package ble;

public final class BleHelper {
    private BleHelper() {
    }
}
