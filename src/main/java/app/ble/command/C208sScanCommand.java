/*
 * Starts a scan on the C208sBle device; execute itself returns no result.
 */
package app.ble.command;

import app.ble.device.C208sBle;

public class C208sScanCommand extends C208sCommand {
    public C208sScanCommand(C208sBle c208sBle) {
        super(c208sBle);
    }

    @Override
    public void execute() {
        device.startScan();
    }
}
