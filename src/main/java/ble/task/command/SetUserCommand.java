/*
 * Each execute sends a single fixed hex command string through the bound device; no user data is
 * passed in.
 */
package ble.task.command;

import ble.device.BP2941Device;

/**
 * 设置用户
 *
 */
public class SetUserCommand extends BaseCommand {
    private static final String COMMAND_CODE = "010010204";

    public SetUserCommand(BP2941Device dev){
        super(dev);
    }

    @Override
    public void execute() {
        device.sendCommand(COMMAND_CODE);
    }



}
