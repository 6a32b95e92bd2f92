/*
 * Each execute sends the same fixed hex command text through BP2941Device.sendCommand; no reply is
 * read here.
 */
package ble.task.command;

import ble.device.BP2941Device;

/**
 * 查询设备信息
 *
 */
public class QueryInfoCommand extends BaseCommand {
    private static final String COMMAND_CODE = "020100";

    public QueryInfoCommand(BP2941Device dev){
        super(dev);
    }

    @Override
    public void execute() {
        device.sendCommand(COMMAND_CODE);
    }

}
