/*
 * Checks 55 AA frame readers: EcgAnalyzer.isValidPacket on MD100S packets, and the FenreVanCommand
 * and HeartRateCommand chains, which get each frame cut into 20-byte pieces by notify. Their
 * listener is a Calls proxy, so their output is compared as logged call text. A whole frame should
 * come out as one onEcgDataResponse carrying its hex.
 */
package ecg.analysis;

import static devices.StandInDevice.bytes;
import static devices.StandInDevice.concat;
import static devices.StandInDevice.frame55aa;
import static devices.StandInDevice.hex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belsavex.ichoice.testing.Calls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.BiConsumer;

import ble.util.DateUtil;
import devices.Md100sEcgBp;
import fenrevan.command.FenreVanCmdListener;
import fenrevan.command.FenreVanCommand;
import fenrevan.device.DeviceType;
import lib.health.ble.command.DeviceCallback;
import lib.health.ble.command.HeartRateCommand;

/**
 * The 55 AA frames of the ECG devices: the MD100S live packets (length and checksum), the MD100C-class
 * chain (FenreVanCommand) and the P10 / A12 record download (HeartRateCommand), whose frames come in
 * 20-byte notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class EcgFrameRulesTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so each test starts with an empty log.
     */
    private final Calls calls = new Calls();

    /** The frame as the device's notifications cut it (20 bytes each). */
    private static void notify(BiConsumer<DeviceType, byte[]> chain, byte[] frame) {
        // A 45-byte frame, for example, goes as pieces of 20, 20 and 5 bytes; Math.min trims the
        // last piece, and the device type passed is null.
        for (int from = 0; from < frame.length; from += 20) {
            chain.accept(null, Arrays.copyOfRange(frame, from, Math.min(frame.length, from + 20)));
        }
    }

    @Test
    public void livePacketsPassOnlyWithTheirLengthAndChecksum() {
        byte[] ecg = Md100sEcgBp.packet(0x22, new byte[40]);
        assertTrue(EcgAnalyzer.isValidPacket(ecg));
        assertTrue(EcgAnalyzer.isValidPacket(Md100sEcgBp.packet(0x23, bytes(0, 80, 0, 0))));
        byte[] badSum = ecg.clone();
        // Changing the last byte breaks the checksum while the length stays right; the next check
        // cuts one byte to break the length instead.
        badSum[badSum.length - 1]++;
        assertFalse(EcgAnalyzer.isValidPacket(badSum));
        assertFalse(EcgAnalyzer.isValidPacket(Arrays.copyOf(ecg, ecg.length - 1)));
        assertFalse(EcgAnalyzer.isValidPacket(bytes(0x55, 0xAA, 0x22)));
    }

    @Test
    public void theMd100cChainJoinsLiveAndRecordFramesAndPassesTheOximetryFrameAtOnce() {
        FenreVanCommand chain = new FenreVanCommand(app, calls.of(FenreVanCmdListener.class));
        byte[] live = frame55aa(concat(bytes(0x22), new byte[36]));
        // This record frame spans more than 560 notifications and must still come out as one call.
        byte[] record = frame55aa(concat(bytes(0x69), new byte[11252]));
        notify(chain::onCmdResponse, live);
        notify(chain::onCmdResponse, record);
        // The oximetry frame is handed over whole in one call and reported at once as
        // onOxDataResponse with 98 and 72.
        chain.onCmdResponse(null, frame55aa(bytes(0x23, 0x02, 0x00, 98, 72)));

        assertEquals(Arrays.asList("onEcgDataResponse(" + hex(live) + ")", "onEcgDataResponse(" + hex(record) + ")"),
                calls.named("onEcgDataResponse"));
        assertEquals(Collections.singletonList("onOxDataResponse(, 98, 72)"), calls.named("onOxDataResponse"));
    }

    @Test
    public void aStatusFrameDropsTheMd100cChainsPartReply() {
        FenreVanCommand chain = new FenreVanCommand(app, calls.of(FenreVanCmdListener.class));
        byte[] live = frame55aa(concat(bytes(0x22), new byte[36]));
        chain.onCmdResponse(null, Arrays.copyOf(live, 20));
        // A complete status frame arrives between the two halves of the live frame; here hex turns
        // text into bytes.
        chain.onCmdResponse(null, hex("55aa2101000022"));
        chain.onCmdResponse(null, Arrays.copyOfRange(live, 20, 40));

        // Only the status frame is passed on: the half frame before it is dropped, and the half
        // after it does not form a frame.
        assertEquals(Collections.singletonList("onEcgDataResponse(55aa2101000022)"), calls.named("onEcgDataResponse"));
    }

    /** P10 records carry their length; the other models' records are 7515 bytes. */
    @Test
    public void theRecorderJoinsARecordUpToItsLength() {
        HeartRateCommand download = new HeartRateCommand(app, calls.of(DeviceCallback.class));
        // The bytes 0x00 0x30 give the record's length, 48, which is how many zero bytes follow.
        byte[] p10 = frame55aa(concat(bytes(0x69, 0x00, 0x30), new byte[0x30]));
        byte[] a12 = frame55aa(concat(bytes(0x69), new byte[7515]));
        // The static DateUtil.deviceModel picks the length rule, so it is set before each frame:
        // the P10 takes the length the record carries, and the A12 takes the fixed 7515.
        DateUtil.deviceModel = "P10-B";
        notify(download::onCmdResponse, p10);
        DateUtil.deviceModel = "A12";
        notify(download::onCmdResponse, a12);

        assertEquals(Arrays.asList("onEcgDataResponse(" + hex(p10) + ")", "onEcgDataResponse(" + hex(a12) + ")"),
                calls.named("onEcgDataResponse"));
    }
}
