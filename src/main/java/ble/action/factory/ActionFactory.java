/*
 * Contract for building one BleAction bound to a given BaseBle.
 */
package ble.action.factory;

import app.device.ble.core.BaseBle;

import ble.action.BleAction;

public interface ActionFactory {
	BleAction create(BaseBle ble);
}
