/*
 * Factory returning a fresh CloseAction bound to the given BaseBle on each create call.
 */
package ble.action.factory;

import app.device.ble.core.BaseBle;

import ble.action.BleAction;
import ble.action.CloseAction;

public class CloseActionFactory  implements ActionFactory{
    @Override
    public BleAction create(BaseBle ble) {
        return new CloseAction(ble);
    }

}
