/*
 * Starts a scan on the C208Ble device; execute itself returns no result.
 */
package app.ble.command;

import app.ble.device.C208Ble;

public class C208ScanCommand extends C208Command {
    public C208ScanCommand(C208Ble c208Ble) {
        super(c208Ble);
    }

    @Override
    public void execute() {
        device.startScan();
    }
}
