/*
 * Factory returning a new ConnectAction per call, typed as BleAction, so setting its MAC address
 * needs a cast.
 */
package ble.action.factory;

import app.device.ble.core.BaseBle;

import ble.action.BleAction;
import ble.action.ConnectAction;

/**
 * <br>
 描述：连接action工厂<br>
 */
public class ConnectActionFactory implements ActionFactory {

    @Override
    public BleAction create(BaseBle ble) {
        return new ConnectAction(ble);
    }
}
