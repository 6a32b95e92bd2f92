/*
 * Delegates to the bound device's readRecords; this class builds no command code.
 */
package ble.task.command;

import ble.device.BP2941Device;

/**
 * 读取记录
 *
 */
public class ReadRecordsCommand extends BaseCommand {
    public ReadRecordsCommand(BP2941Device dev){
        super(dev);
    }

    @Override
    public void execute() {
        device.readRecords();
    }

}
