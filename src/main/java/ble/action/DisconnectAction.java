/*
 * Command whose execute() calls disconnect() on the BaseBle passed to its constructor.
 */
package ble.action;

import app.device.ble.core.BaseBle;

/**
 * 描述：      断开连接
 */
public class DisconnectAction extends BleAction {

    public DisconnectAction(BaseBle ble) {
        super(ble);
    }

    @Override
    public void execute() {
        ble.disconnect();
    }
}
