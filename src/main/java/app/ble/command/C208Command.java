/*
 * Base for commands that each run one action on a shared C208Ble device when execute is called.
 */
package app.ble.command;

import app.ble.device.C208Ble;

public abstract class C208Command {
    public C208Ble device;

    public C208Command(C208Ble c208Ble) {
        this.device = c208Ble;
    }

    public abstract void execute();
}
