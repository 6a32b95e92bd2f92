/*
 * Wraps a disconnect of the C208sBle device as a command that takes no arguments.
 */
package app.ble.command;

import app.ble.device.C208sBle;

public class C208sDisconnectCommand extends C208sCommand {
    public C208sDisconnectCommand(C208sBle c208Ble) {
        super(c208Ble);
    }

    @Override
    public void execute() {
        device.disconnect();
    }
}
