/*
 * Internal events that a BaseGattCallback raises and BaseBle implements; BaseBle forwards most of
 * them to BleCallback but handles onDisconnected itself.
 */
package app.ble.core;

import java.util.HashMap;

public interface BleEventListener {

    public void onNotify(DeviceType deviceType, byte[] data);

    public void onIndicate(DeviceType deviceType, byte[] data);

    public void onWrite(DeviceType deviceType, byte[] data);

    public void onDisconnected();

    public void onServicesDiscovered(DeviceType deviceType, HashMap<String, Boolean> discoveredCharacteristics);

    public void onError(DeviceType deviceType, int errorMsg);

    public void onRead(DeviceType deviceType, byte[] value);

    public void onConnected(DeviceType device);

    public void onChanged(DeviceType deviceType, byte[] value);

    public void onReady(DeviceType device);
}
