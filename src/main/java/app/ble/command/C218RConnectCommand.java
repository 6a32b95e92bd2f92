/*
 * Connects the wrapped C218RBle device to an address that setAddress must supply before execute is
 * called.
 */
package app.ble.command;

import android.text.TextUtils;

import app.ble.device.C218RBle;

public class C218RConnectCommand extends C218RCommand {
    private static final String commandName = "C218RConnectCommand";
    private String address = "";

    public C218RConnectCommand(C218RBle c218RBle) {
        super(c218RBle);
    }

    @Override
    public void execute() {
        // The address starts as an empty string, so execute does nothing until setAddress gives a
        // non-empty value; TextUtils.isEmpty also treats null as empty.
        if (TextUtils.isEmpty(address)) {
            return;
        }

        device.connectDevice(address);
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
