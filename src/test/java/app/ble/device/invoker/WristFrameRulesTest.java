/*
 * Checks how wrist-oximeter notifications are cut into listener callbacks. Calls records every
 * listener call as a string, so each test feeds raw packets and compares the recorded call names
 * and arguments. The first three tests drive a W314Invoker directly with split, joined and
 * corrupted packets. The last starts the six-minute walk service against a simulated W628 and
 * checks the service's own frame reader.
 */
package app.ble.device.invoker;

import static devices.StandInDevice.bytes;
import static devices.StandInDevice.concat;
import static devices.StandInDevice.frame55aa;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import static com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.await;
import static com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.bluetoothGranted;
import static com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.paired;
import static com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.signedIn;

import android.os.Looper;

import com.belsavex.ichoice.healthcheck.service.W628SixMinMeasureService;
import com.belsavex.ichoice.testing.Calls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import app.ble.callback.BleDataListener;
import app.ble.device.callback.W314BindListener;
import devices.StandInDevice;
import devices.WristOximeter;

/**
 * The wrist oximeters' frames (W314Invoker; the W628's invoker reads them alike): 55 AA replies and logs
 * checked by their sum and joined across notifications, and 3-byte live frames cut anywhere; and the
 * six-minute walk's own reader of the live frames.
 */
@RunWith(RobolectricTestRunner.class)
public class WristFrameRulesTest {
    private final Calls calls = new Calls();
    private final W314Invoker wrist = new W314Invoker(RuntimeEnvironment.getApplication(), calls.of(W314BindListener.class));

    /**
     * Feeds the packets in order with no device, then idles the main looper so calls posted there
     * are recorded before the log is returned; the whole log comes back, not only this call's
     * entries.
     */
    private List<String> received(byte[]... packets) {
        for (byte[] p : packets) {
            wrist.onDataReceived(null, p);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return calls.log;
    }

    @Test
    public void aLogCutIntoNotificationsIsReadWhole() {
        byte[] data = new byte[30];
        Arrays.fill(data, (byte) 0x61);
        // A 30-byte payload of 0x61 bytes sits behind a three-byte header whose last byte is the
        // payload length; splitting after 20 bytes forces the reader to join the frame across two
        // notifications.
        byte[] log = frame55aa(concat(bytes(0x51, 0x00, data.length), data));
        received(Arrays.copyOf(log, 20), Arrays.copyOfRange(log, 20, log.length));
        assertEquals(Arrays.asList("onRecordDataResponse(" + StandInDevice.hex(data) + ", )"), calls.named("onRecordDataResponse"));
    }

    @Test
    public void repliesWithABadSumOrNoHeaderAreDroppedAndTwoInOneNotificationAreBothRead() {
        byte[] refused = frame55aa(bytes(0x30, 0x00, 0x03, 0x00));
        byte[] accepted = frame55aa(bytes(0x30, 0x00, 0x00, 0x00));
        byte[] badSum = accepted.clone();
        // Raising the last byte breaks the sum, so this copy is dropped, as are the seven
        // headerless bytes; only the two frames packed into the third notification produce calls,
        // refused before accepted.
        badSum[badSum.length - 1]++;
        assertEquals(Arrays.asList("onBindDeviceFail(3)", "onBindDeviceSuccess(null)"),
                received(badSum, bytes(1, 2, 3, 4, 5, 6, 7), concat(refused, accepted)));
    }

    @Test
    public void liveFramesAreJoinedAcrossNotificationsAndOutOfStepBytesSkipped() {
        // Live frames are three bytes each, so the split after byte 4 cuts the second frame; the
        // four extra bytes add exactly one onRealTimeNone call and nothing else.
        byte[] live = concat(WristOximeter.liveFrame(1, 98), WristOximeter.liveFrame(2, 144), bytes(0x05, 0xC0, 0, 0),
                WristOximeter.liveFrame(0, 60));
        assertEquals(Arrays.asList("onRealTimeSpoData(98)", "onRealTimePRData(144)", "onRealTimeNone()", "onRealTimeWaveData(60.0)"),
                received(Arrays.copyOf(live, 4), Arrays.copyOfRange(live, 4, live.length)));
    }

    /** The walk's reader (W628SixMinMeasureService) skips bytes up to a head byte and joins frames cut by notifications. */
    @Test
    public void theWalkReaderSkipsToAHeadByteAndJoinsCutFrames() {
        signedIn();
        // An anonymous subclass adds notifyEach so each packet goes out as its own whole
        // notification.
        var w628 = new WristOximeter("W628", "00:A0:50:06:28:01") {
            void notifyEach(byte[]... packets) {
                for (byte[] p : packets) {
                    sendWhole(NOTIFY, p);
                }
            }
        };
        bluetoothGranted();
        paired(11, w628.name(), w628.mac());
        W628SixMinMeasureService.MeasureBinder walk =
                (W628SixMinMeasureService.MeasureBinder) Robolectric.setupService(W628SixMinMeasureService.class).onBind(null);
        walk.setListener(calls.of(BleDataListener.class));
        walk.startMeasure();
        // Waits for the first RR callback, which shows the stream is running; the log size taken
        // next lets the check ignore everything logged before these packets.
        await("the walk's stream", () -> !calls.named("onRealTimeRRData").isEmpty());
        int before = calls.log.size();
        // The leading bytes before a head byte are skipped, and the frame cut between the two
        // packets is joined, giving exactly the SpO2 and pulse calls checked below.
        w628.notifyEach(bytes(0x12, 0x34, 0x80, 0x01), bytes(98, 0x80, 0x42, 0x10));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onRealTimeSpoData(98)", "onRealTimePRData(144)"), calls.log.subList(before, calls.log.size()));
    }
}
