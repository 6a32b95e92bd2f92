/*
 * Checks what the C218R callback (DeviceGattCallback) and the C208s callback pass on to a
 * BleEventListener, under Robolectric so that real Android Bluetooth classes can be built. Each
 * Calls object records, as text, the calls made on the listener proxy it hands out. The first test
 * checks that notifications with no bytes are dropped and that each characteristic goes to its own
 * event. The other tests read a status value and check the features reported in onCheckResult.
 */
package app.device.gatt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.belsavex.ichoice.testing.Calls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.Arrays;
import java.util.UUID;

import sdk.ble.BleEventListener;

/** The C208s and C218R oximeters' GATT callbacks (pulse-oximeter records): what they pass on and which features they read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlxGattRulesTest {

    /**
     * Builds a characteristic whose UUID is the 16-bit number placed in the Bluetooth base UUID,
     * with properties and permissions 0; each int is cut to a byte.
     */
    private static BluetoothGattCharacteristic value(int uuid16, int... bytes) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(
                UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", uuid16)), 0, 0);
        byte[] v = new byte[bytes.length];
        for (int i = 0; i < v.length; i++) {
            v[i] = (byte) bytes[i];
        }
        c.setValue(v);
        return c;
    }

    @Test
    public void emptyNotificationsAreDroppedAndTheRestGoOnByCharacteristic() {
        Calls c218r = new Calls();
        Calls c208s = new Calls();
        DeviceGattCallback uart = new DeviceGattCallback(c218r.of(BleEventListener.class));
        C208sGattCallback plx = new C208sGattCallback(c208s.of(BleEventListener.class));
        // Characteristics with no value bytes must produce no call on either listener.
        uart.onCharacteristicChanged(null, value(0xfff0));
        plx.onCharacteristicChanged(null, value(0x2a5e));
        assertTrue(c218r.log.isEmpty() && c208s.log.isEmpty());

        // Each pair is a UUID and one value byte. The C218R's fff0, fff1 and 2a52 map, in order,
        // to the same three events as the C208s's 2a5e, 2a5f and 2a52, so both logs match.
        for (int[] n : new int[][]{{0xfff0, 1}, {0xfff1, 2}, {0x2a52, 3}}) {
            uart.onCharacteristicChanged(null, value(n[0], n[1]));
        }
        for (int[] n : new int[][]{{0x2a5e, 1}, {0x2a5f, 2}, {0x2a52, 3}}) {
            plx.onCharacteristicChanged(null, value(n[0], n[1]));
        }
        assertEquals(Arrays.asList("onDataNotified(C208S, [1])", "onDataReceived(C208S, [2])", "onDataWritten(C208S, [3])"), c218r.log);
        assertEquals(c218r.log, c208s.log);
    }

    /** Feature bits count only when bits 0 and 1 of the status value are set; otherwise every feature stays on. */
    @Test
    public void featureBitsCountOnlyWhenTheDeviceVouchesForThem() {
        // 0x03 sets bits 0 and 1, so the feature bits count; they are all zero here, so PI is off.
        assertTrue(features(0x03).contains("PI=false"));
        // 0x01 lacks bit 1, so the feature bits are ignored and PI stays on.
        assertTrue(features(0x01).contains("PI=true"));
    }

    /** A short status value still reports the features, each left on, and the setup goes on. */
    @Test
    public void aShortStatusValueLeavesTheFeaturesOn() {
        Calls calls = new Calls();
        BluetoothGatt gatt = ShadowBluetoothGatt.newInstance(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:A0:50:00:00:02"));
        // A one-byte value is too short to hold feature bits, yet it is still reported, with PI
        // on.
        new DeviceGattCallback(calls.of(BleEventListener.class)).onCharacteristicRead(gatt, value(0xfff2, 0x03), 0);
        assertTrue(calls.named("onCheckResult").toString().contains("PI=true"));
        new C208sGattCallback(calls.of(BleEventListener.class)).onCharacteristicRead(gatt, value(0x2a60, 0x0f, 0), 0);
        // Both callbacks log to the same Calls object, so two calls means the C208s reported as
        // well.
        assertEquals(2, calls.named("onCheckResult").size());
    }

    private static String features(int first) {
        Calls calls = new Calls();
        BluetoothGatt gatt = ShadowBluetoothGatt.newInstance(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:A0:50:00:00:01"));
        // Seven bytes: the first is the status under test and the rest are zero.
        new DeviceGattCallback(calls.of(BleEventListener.class)).onCharacteristicRead(gatt, value(0xfff2, first, 0, 0, 0, 0, 0, 0), 0);
        return calls.named("onCheckResult").toString();
    }
}
