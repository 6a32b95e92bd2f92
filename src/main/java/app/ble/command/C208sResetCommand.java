/*
 * Asks the C208sBle device to reset its connection when executed; no parameters are needed.
 */
package app.ble.command;

import app.ble.device.C208sBle;

public class C208sResetCommand extends C208sCommand {
    public C208sResetCommand(C208sBle c208Ble) {
        super(c208Ble);
    }

    @Override
    public void execute() {
        device.resetConnection();
    }
}
