/*
 * Feeds whole, cut-short and wrongly shaped reading frames to the scale's GATT callback and to a
 * paired thermometer, then checks which of them reach the connection listener as data responses.
 * In both tests the same Calls recorder is set as the listener, and the assertions compare the
 * recorded onDataResponse calls as strings. The scale test calls the callback directly, with no
 * Bluetooth link. The thermometer test pairs the device, lets the bound service connect and waits
 * for its subscription before it notifies anything.
 */
package com.belsavex.ichoice.healthcheck.service;

import static com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.await;
import static com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.bluetoothGranted;
import static com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.idle;
import static com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.paired;
import static com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.signedIn;
import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothGattCharacteristic;

import com.belsavex.ichoice.testing.Calls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import app.data.listener.ScaleConnectionListener;
import devices.BodyScale;
import devices.Cft308Thermometer;

/** The readings the scale and the thermometer notify whole: anything not shaped like one is dropped. */
@RunWith(RobolectricTestRunner.class)
public class ReadingFrameRulesTest {
    /**
     * Shared by both tests as the listener each one sets; calls.named returns the recorded calls
     * of one method as text such as onDataResponse(37.4).
     */
    private final Calls calls = new Calls();

    @Before
    public void user() {
        // Each test starts with a signed-in user, set before any service or binder is created.
        signedIn();
    }

    /** Only 20-byte frames starting 06 03 carry a weight. */
    @Test
    public void theScaleReadsOnlyWhole0603Frames() {
        BleScaleConService service = Robolectric.setupService(BleScaleConService.class);
        service.setConnectListener(calls.of(ScaleConnectionListener.class));
        // The callback is built on the service itself, so frames go straight to
        // onCharacteristicChanged; the gatt argument is passed as null.
        BleScaleConService.BleScaleGattCallback gatt = new BleScaleConService.BleScaleGattCallback(service);
        // The expected response below carries 65.5 as the scale value, the weight this frame is
        // built from.
        byte[] weight = BodyScale.frame(65.5f, 0);
        byte[] otherKind = weight.clone();
        // Byte 1 changes from 03 to 04, so this frame keeps all 20 bytes but loses the 06 03
        // start.
        otherKind[1] = 0x04;
        // The frames go in this order: 19 bytes, wrong kind, whole. Only the third fits the rule,
        // so exactly one onDataResponse is expected.
        for (byte[] frame : new byte[][]{Arrays.copyOf(weight, 19), otherKind, weight}) {
            // Each frame gets a new characteristic on the measurement UUID, so the callback
            // handles it as a scale measurement.
            BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(BodyScale.MEASUREMENT, 0, 0);
            c.setValue(frame);
            gatt.onCharacteristicChanged(null, c);
        }
        assertEquals(Collections.singletonList("onDataResponse({\"scale\":65.5,\"success\":0})"), calls.named("onDataResponse"));
    }

    /** A reading is "Body:" up to its unit and 00 0D 0A in one notification; parts are not joined. */
    @Test
    public void theThermometerReadsOnlyAWholeReadingInOneNotification() {
        // The subclass adds notifyEach, which sends each packet as its own notification on NOTIFY
        // through sendWhole.
        var thermometer = new Cft308Thermometer("A4:C1:38:00:30:09") {
            void notifyEach(byte[]... packets) {
                for (byte[] p : packets) {
                    sendWhole(NOTIFY, p);
                }
            }
        };
        bluetoothGranted();
        // Records the thermometer as paired under its own name and MAC, so reloadDevice below
        // finds it.
        paired(5, thermometer.name(), thermometer.mac());
        BleConService.BleConBinder binder = (BleConService.BleConBinder) Robolectric.setupService(BleConService.class).onBind(null);
        binder.reloadDevice();
        binder.setConnectListener(calls.of(ScaleConnectionListener.class));
        binder.setCanConnect(true);
        // Nothing is notified until the NOTIFY characteristic is subscribed; earlier packets would
        // find no listener.
        await("the thermometer's link", () -> thermometer.isSubscribed(Cft308Thermometer.NOTIFY));
        byte[] reading = Cft308Thermometer.frame(37.4f, false);
        // The first 8 bytes and the rest are two incomplete notifications, and neither is joined
        // to the other; only the third, the whole reading, should give onDataResponse(37.4).
        thermometer.notifyEach(Arrays.copyOf(reading, 8), Arrays.copyOfRange(reading, 8, reading.length), reading);
        // Runs the queued main-looper work so any response posted there is recorded before the
        // assertion.
        idle();
        assertEquals(Collections.singletonList("onDataResponse(37.4)"), calls.named("onDataResponse"));
    }
}
