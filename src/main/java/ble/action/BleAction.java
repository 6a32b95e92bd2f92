/*
 * Base for commands that hold a BaseBle and run through execute().
 */
package ble.action;

import app.device.ble.core.BaseBle;

public abstract class BleAction {

    public BaseBle ble;
    public BleAction(BaseBle ble){
        this.ble=ble;
    }

    /**
     * 执行action
     */
    public abstract void execute();
}
