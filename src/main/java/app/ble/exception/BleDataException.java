/*
 * Checked exception that carries only a message string and nothing more.
 */
package app.ble.exception;

public class BleDataException extends Exception {
    public BleDataException(String message) {
        super(message);
    }
}
