/*
 * Sends one fixed hex command string to the device through bindAddress, which hands it to
 * C208sGattCallback.writeCommandToService.
 */
package app.ble.command;

import app.ble.device.C208sBle;

public class C208sRawCommand extends C208sCommand {
    private static final String commandName = "AA5504B10000";

    public C208sRawCommand(C208sBle c208Ble) {
        super(c208Ble);
    }

    @Override
    public void execute() {
        device.bindAddress(commandName);
    }
}
