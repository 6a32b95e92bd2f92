/*
 * Asks the C218RBle device to reset its connection when executed; no parameters are needed.
 */
package app.ble.command;

import app.ble.device.C218RBle;

public class C218RResetCommand extends C218RCommand {
    public C218RResetCommand(C218RBle c218RBle) {
        super(c218RBle);
    }

    @Override
    public void execute() {
        device.resetConnection();
    }
}
