/*
 * Checked exception that carries only a message string and nothing more.
 */
package app.ble.exception;

public class BleException extends Exception {

    public BleException(String message) {
        super(message);
    }
}
