/*
 * Starts a scan on the C218RBle device; execute itself returns no result.
 */
package app.ble.command;

import app.ble.device.C218RBle;

public class C218RScanCommand extends C218RCommand {
    public C218RScanCommand(C218RBle c218RBle) {
        super(c218RBle);
    }

    @Override
    public void execute() {
        device.startScan();
    }
}
