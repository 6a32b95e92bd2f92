/*
 * Factory returning a new DisconnectAction bound to the given BaseBle each time create is called.
 */
package ble.action.factory;

import app.device.ble.core.BaseBle;

import ble.action.BleAction;
import ble.action.DisconnectAction;

/**
 * <br>
 描述：断开连接 Action 工厂<br>
 */
public class DisconnectActionFactory implements ActionFactory {

    @Override
    public BleAction create(BaseBle ble) {
        return new DisconnectAction(ble);
    }
}
