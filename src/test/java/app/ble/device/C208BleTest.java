/*
 * Drives C208Ble against a simulated C208Oximeter under Robolectric. One test scans, connects and
 * reads, one connects and resets, and one scans through the scan command. Each test gives its
 * oximeter its own MAC. Events arrive through BleEvents: the scan is awaited on its latch, and
 * connection and notifications are checked after StandInDevice.idle() returns.
 */
package app.ble.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import app.ble.command.C208RawCommand;
import app.ble.command.C208ResetCommand;
import app.ble.command.C208ScanCommand;
import devices.C208Oximeter;
import devices.StandInDevice;

/** C208 oximeter: found by its service bytes in the scan record, connected, reading received. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class C208BleTest {

    @Test
    public void scanConnectAndReading() throws Exception {
        // The reading is set before any connection, so the raw command later has a frame to
        // return.
        C208Oximeter ox = new C208Oximeter("00:A0:50:11:22:33").reading(97, 64, 3.2f);
        BleEvents events = new BleEvents();
        C208Ble ble = new C208Ble(RuntimeEnvironment.getApplication(), events);
        // The scan starts before the device advertises, so the advertisement falls inside the
        // scan.
        ble.startScan();
        ox.advertise();
        // await has a five-second bound, so a missing scan result fails the test instead of
        // hanging it.
        assertTrue(events.found.await(5, TimeUnit.SECONDS));
        assertEquals(ox.mac(), events.address);

        ble.connectDevice(events.address);
        // connected is checked only after idle() returns, not right after connectDevice.
        StandInDevice.idle();
        assertTrue(events.connected);

        new C208RawCommand(ble).execute();
        StandInDevice.idle();
        // The bytes the oximeter received must equal the exact command frame given here in hex.
        assertArrayEquals(StandInDevice.hex("aa5504b10000b5"), ox.lastWritten());
        // Exactly one notification is expected, and it must equal the oximeter's own reading
        // frame.
        assertEquals(1, events.notified.size());
        assertArrayEquals(ox.readingFrame(), events.notified.get(0));
    }

    /** The reset command releases the link. */
    @Test
    public void resetReleasesTheLink() throws Exception {
        C208Oximeter ox = new C208Oximeter("00:A0:50:11:22:34");
        C208Ble ble = new C208Ble(RuntimeEnvironment.getApplication(), new BleEvents());
        // Connects straight by MAC without scanning, since only the reset behaviour is under test.
        ble.connectDevice(ox.mac());
        StandInDevice.idle();
        assertTrue(ox.isConnected());

        new C208ResetCommand(ble).execute();
        // There is no idle() before this check, so the link must already be released when execute
        // returns.
        assertFalse(ox.isConnected());
    }

    /** The scan command finds the oximeter. */
    @Test
    public void scanFindsTheOximeter() throws Exception {
        C208Oximeter ox = new C208Oximeter("00:A0:50:11:22:35");
        BleEvents events = new BleEvents();
        // Nothing is advertised until execute returns, so this test depends on the scan command
        // starting the scan.
        new C208ScanCommand(new C208Ble(RuntimeEnvironment.getApplication(), events)).execute();
        ox.advertise();
        assertTrue(events.found.await(5, TimeUnit.SECONDS));
        assertEquals(ox.mac(), events.address);
    }
}
