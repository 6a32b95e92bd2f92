/*
 * Base for commands on a C208sBle device. The two-argument constructor also stores a command
 * string for subclasses that send it, while the one-argument constructor leaves command null.
 */
package app.ble.command;

import app.ble.device.C208sBle;

public abstract class C208sCommand {
    public C208sBle device;
    public String command;

    public C208sCommand(C208sBle c208Ble, String cmd) {
        this.device = c208Ble;
        this.command = cmd;
    }

    public C208sCommand(C208sBle c208Ble) {
        this.device = c208Ble;
    }

    public abstract void execute();
}
