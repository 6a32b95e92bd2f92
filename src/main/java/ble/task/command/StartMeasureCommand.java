/*
 * Delegates to the bound device's startMeasure; this class builds no command code.
 */
package ble.task.command;

import ble.device.BP2941Device;

/**
 * 开始测量
 *
 */
public class StartMeasureCommand extends BaseCommand {
    public StartMeasureCommand(BP2941Device dev){
        super(dev);
    }

    @Override
    public void execute() {
        device.startMeasure();
    }

}
