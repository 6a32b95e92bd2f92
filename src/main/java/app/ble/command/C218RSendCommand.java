/*
 * Sends the caller's command string through bindAddress, which hands it to
 * DeviceGattCallback.writeUartCommand.
 */
package app.ble.command;

import app.ble.device.C218RBle;

public class C218RSendCommand extends C218RCommand {
    public C218RSendCommand(C218RBle c218RBle, String cmd) {
        super(c218RBle, cmd);
    }

    @Override
    public void execute() {
        device.bindAddress(command);
    }
}
