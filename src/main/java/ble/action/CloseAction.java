/*
 * Command whose execute() just calls close() on the BaseBle given at construction.
 */
package ble.action;

import app.device.ble.core.BaseBle;

/**
 * 描述：关闭
 */

public class CloseAction extends BleAction {

    public CloseAction(BaseBle ble) {
        super(ble);
    }

    @Override
    public void execute() {
        ble.close();
    }
}
