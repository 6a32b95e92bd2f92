package app.ble.command;

import app.ble.device.C218RBle;

/**
 * execute starts a new scan on the bound device.
 */
public class C218RResetCommand extends C218RCommand {
    public C218RResetCommand(C218RBle c218RBle) {
        super(c218RBle);
    }

    @Override
    public void execute() {
        device.startScan();
    }
}
