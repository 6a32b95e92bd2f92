/*
 * Drives the C208s oximeter link end to end against a simulated device under Robolectric. A scan
 * started before the device advertises must report it through the shared BleEvents within five
 * seconds, and the reported address is then used to connect. The first test waits out the setup
 * sequence, then checks the RACP subscription and the single spot-check frame. The second drives
 * scanning and teardown through the command objects instead of calling the link directly.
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

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import app.ble.command.C208sResetCommand;
import app.ble.command.C208sScanCommand;
import devices.C208sOximeter;
import devices.StandInDevice;

/** C208s oximeter (pulse-oximeter profile): found by its 0x1822 service, set up, spot-check received. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class C208sBleTest {

    @Test
    public void scanConnectAndSpotCheck() throws Exception {
        C208sOximeter ox = new C208sOximeter("00:A0:50:11:22:44");
        BleEvents events = new BleEvents();
        C208sBle ble = new C208sBle(RuntimeEnvironment.getApplication(), events);
        ble.startScan();
        ox.advertise();
        // found is awaited with a timeout, so a device that is never seen fails the test instead
        // of hanging it.
        assertTrue(events.found.await(5, TimeUnit.SECONDS));

        ble.connectDevice(events.address);
        // time notification, clock write, then battery, serial and feature reads (500 ms apart)
        StandInDevice.idleFor(Duration.ofSeconds(3));
        assertTrue(events.connected);
        assertTrue(ox.isSubscribed(C208sOximeter.RACP));

        // The first two values passed here come back at bytes 1 and 3 of the one notified frame,
        // after a leading 0x0F.
        ox.measureSpot(96, 81, 2.5f);
        StandInDevice.idle();
        assertEquals(1, events.notified.size());
        byte[] frame = events.notified.get(0);
        assertEquals(0x0F, frame[0]);
        assertEquals(96, frame[1]);
        assertEquals(81, frame[3]);
    }

    /** The scan command finds the oximeter; the reset command releases the link. */
    @Test
    public void scanAndResetCommands() throws Exception {
        C208sOximeter ox = new C208sOximeter("00:A0:50:11:22:45");
        BleEvents events = new BleEvents();
        C208sBle ble = new C208sBle(RuntimeEnvironment.getApplication(), events);
        new C208sScanCommand(ble).execute();
        ox.advertise();
        assertTrue(events.found.await(5, TimeUnit.SECONDS));

        ble.connectDevice(events.address);
        StandInDevice.idle();
        assertTrue(ox.isConnected());
        // No idle follows the reset, so the disconnect must be visible as soon as execute returns.
        new C208sResetCommand(ble).execute();
        assertFalse(ox.isConnected());
    }
}
