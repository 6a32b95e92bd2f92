/*
 * Delegates to the bound device's stopMeasure; this class builds no command code.
 */
package ble.task.command;

import ble.device.BP2941Device;

/**
 * 结束测量
 *
 */
public class StopMeasureCommand extends BaseCommand {
    public StopMeasureCommand(BP2941Device dev){
        super(dev);
    }

    @Override
    public void execute() {
        device.stopMeasure();
    }

}
