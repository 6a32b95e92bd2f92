/*
 * Connects the bound device to an address that setAddress supplies before execute runs.
 */
package ble.task.command;

import android.text.TextUtils;

import ble.device.BP2941Device;

/**
 * 连接指定设备
 *
 */
public class ConnectDeviceCommand extends BaseCommand {
    private static final String COMMAND_NAME = "BP2941ConnectDeviceComm";
    private String address = "";

    public ConnectDeviceCommand(BP2941Device dev){
        super(dev);

    }

    @Override
    public void execute() {
        // With the default empty address, or a null one, execute does nothing, so setAddress has
        // to be called first.
        if (TextUtils.isEmpty(address)){
            return;
        }
        device.connect(address);
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
