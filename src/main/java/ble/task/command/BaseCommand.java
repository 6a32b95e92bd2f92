/*
 * Binds a command to one BP2941Device; subclasses put the device action in execute.
 */
package ble.task.command;

import ble.device.BP2941Device;

public abstract class BaseCommand {
    public BP2941Device device;

    public BaseCommand(BP2941Device dev) {
        this.device = dev;
    }

    public abstract void execute();

}
