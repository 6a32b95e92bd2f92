/*
 * execute hands one constant hex command to the bound device's sendCommand; no unit value is
 * passed in.
 */
package ble.task.command;

import ble.device.BP2941Device;

/**
 * 设置单位
 *
 */
public class SetUnitCommand extends BaseCommand {
    private static final String COMMAND_CODE = "000105";

    public SetUnitCommand(BP2941Device dev){
        super(dev);
    }

    @Override
    public void execute() {
        device.sendCommand(COMMAND_CODE);
    }




}
