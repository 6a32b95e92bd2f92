/*
 * Asks the C208Ble device to reset its connection; the command takes no parameters.
 */
package app.ble.command;

import app.ble.device.C208Ble;

public class C208ResetCommand extends C208Command {
    public C208ResetCommand(C208Ble c208Ble) {
        super(c208Ble);
    }

    @Override
    public void execute() {
        device.resetConnection();
    }
}
