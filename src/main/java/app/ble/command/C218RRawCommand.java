/*
 * Sends one fixed hex command string to the C218RBle device through bindAddress, which hands it to
 * DeviceGattCallback.writeUartCommand.
 */
package app.ble.command;

import app.ble.device.C218RBle;

public class C218RRawCommand extends C218RCommand {
    private static final String commandName = "AA5504B10000";

    public C218RRawCommand(C218RBle c218RBle) {
        super(c218RBle);
    }

    @Override
    public void execute() {
        device.bindAddress(commandName);
    }
}
