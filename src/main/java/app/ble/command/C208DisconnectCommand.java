/*
 * Wraps a disconnect of the C208Ble device as a command that takes no arguments.
 */
package app.ble.command;

import app.ble.device.C208Ble;

public class C208DisconnectCommand extends C208Command {
    public C208DisconnectCommand(C208Ble c208Ble) {
        super(c208Ble);
    }

    @Override
    public void execute() {
        device.disconnect();
    }
}
