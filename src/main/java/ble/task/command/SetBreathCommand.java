/*
 * Every execute forwards the same constant hex command text to BP2941Device.sendCommand; nothing
 * is returned or awaited.
 */
package ble.task.command;

import ble.device.BP2941Device;

/**
 * 呼吸训练
 *
 */
public class SetBreathCommand extends BaseCommand {
    private static final String COMMAND_CODE = "00020344";

    public SetBreathCommand(BP2941Device dev){
        super(dev);
    }

    @Override
    public void execute() {
        device.sendCommand(COMMAND_CODE);
    }



}
