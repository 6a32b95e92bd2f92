/*
 * Sends the caller's command string through bindAddress, which hands it to
 * C208sGattCallback.writeCommandToService.
 */
package app.ble.command;

import app.ble.device.C208sBle;

public class C208sSendCommand extends C208sCommand {

    public C208sSendCommand(C208sBle ble, String cmd) {
        super(ble, cmd);
    }

    @Override
    public void execute() {
        device.bindAddress(command);
    }
}
