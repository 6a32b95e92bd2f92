/*
 * Base for commands on a C218RBle device. The two-argument constructor also stores a command
 * string for subclasses that send it, while the one-argument constructor leaves command null.
 */
package app.ble.command;

import app.ble.device.C218RBle;

public abstract class C218RCommand {
    public C218RBle device;
    public String command;

    public C218RCommand(C218RBle c208Ble, String cmd) {
        this.device = c208Ble;
        this.command = cmd;
    }

    public C218RCommand(C218RBle c208Ble) {
        this.device = c208Ble;
    }

    public abstract void execute();
}
