/*
 * Wraps a disconnect of the C218RBle device as a command that takes no arguments.
 */
package app.ble.command;

import app.ble.device.C218RBle;

public class C218RDisconnectCommand extends C218RCommand {
    public C218RDisconnectCommand(C218RBle c218RBle) {
        super(c218RBle);
    }

    @Override
    public void execute() {
        device.disconnect();
    }
}
