/*
 * Connects the wrapped C208Ble device to an address that setAddress must supply before execute is
 * called.
 */
package app.ble.command;

import android.text.TextUtils;

import app.ble.device.C208Ble;

public class C208ConnectCommand extends C208Command {
    private static final String commandName = "C208ConnectCommand";
    private String address = "";

    public C208ConnectCommand(C208Ble c208Ble) {
        super(c208Ble);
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
