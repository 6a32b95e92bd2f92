/*
 * Sends one fixed hex command string to the device through bindAddress, which passes it to
 * C208GattCallback.writeCommand.
 */
package app.ble.command;

import app.ble.device.C208Ble;

public class C208RawCommand extends C208Command {
    private static final String commandName = "AA5504B10000";

    public C208RawCommand(C208Ble c208Ble) {
        super(c208Ble);
    }

    @Override
    public void execute() {
        device.bindAddress(commandName);
    }
}
