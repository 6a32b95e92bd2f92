/*
 * Command that connects the held BaseBle to a MAC address supplied beforehand through
 * setMacAddress.
 */
package ble.action;

import android.text.TextUtils;

import app.device.ble.core.BaseBle;

public class ConnectAction extends BleAction {

    private String macAddress;
    public ConnectAction(BaseBle ble){
        super(ble);
    }

    @Override
    public void execute() {
        // setMacAddress must be called before execute(); a null or empty address throws instead of
        // connecting.
        if (TextUtils.isEmpty(macAddress))
            throw new RuntimeException("macAddress is empty or null");
        ble.connect(macAddress);
    }


    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}
