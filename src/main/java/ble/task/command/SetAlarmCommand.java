/*
 * Sends a fixed hex command string to the bound device on every execute, with no parameters and no
 * reply handling.
 */
package ble.task.command;

import ble.device.BP2941Device;

/**
 * 设置闹钟
 *
 */
public class SetAlarmCommand extends BaseCommand {
    private static final String COMMAND_CODE = "00020340";

    public SetAlarmCommand(BP2941Device dev){
        super(dev);
    }

    @Override
    public void execute() {
        device.sendCommand(COMMAND_CODE);
    }



}
