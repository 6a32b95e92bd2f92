/*
 * Checks the AA55 frame rules shared by the C208 oximeter and the BP1 cuff callbacks, and the
 * result reader. Each test builds a frame with C208Oximeter.frame, then either checks it as given
 * or changes one part of it. ProtocolParser.parse reads the frame from hex text.
 */
package app.device.gatt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import app.ble.gatt.Bp1GattCallback;
import app.bp.protocol.parser.core.ProtocolParser;
import devices.C208Oximeter;
import devices.StandInDevice;

/** The AA55 frame rules of the ba11f08c devices (C208 oximeter, BP1 cuff and its result reader): header, length, checksum. */
public class FrameRulesTest {

    @Test
    public void wellFormedFramesPass() {
        assertTrue(C208GattCallback.isValidFrame(C208Oximeter.frame(0x53, 0, 98, 72, 45)));
        assertTrue(Bp1GattCallback.isValidFrame(C208Oximeter.frame(0xC1, 0, 120, 80, 70)));
        // The two bytes after the command give the systolic value, high byte first: 1 and 4 make
        // 1*256+4 = 260.
        java.util.Map<String, String> bp = ProtocolParser.parse(StandInDevice.hex(C208Oximeter.frame(0xC1, 1, 4, 80, 70)));
        assertEquals("260", bp.get("high"));
        assertEquals("80", bp.get("low"));
        assertEquals("70", bp.get("pulse"));
    }

    @Test
    public void badFramesAreDropped() {
        byte[] frame = C208Oximeter.frame(0x53, 0, 98, 72, 45);
        byte[] badSum = frame.clone();
        // Raising the last byte by one must make the frame fail its checksum.
        badSum[badSum.length - 1]++;
        byte[] badHeader = frame.clone();
        badHeader[0] = 0x55;
        // One byte short, so the length no longer matches.
        byte[] cut = java.util.Arrays.copyOf(frame, frame.length - 1);
        assertFalse(C208GattCallback.isValidFrame(badSum));
        assertFalse(C208GattCallback.isValidFrame(badHeader));
        assertFalse(C208GattCallback.isValidFrame(cut));
        assertFalse(C208GattCallback.isValidFrame(null));
        assertFalse(Bp1GattCallback.isValidFrame(badSum));
        byte[] result = C208Oximeter.frame(0xC1, 0, 120, 80, 70);
        byte[] badResult = result.clone();
        badResult[result.length - 1]++;
        // The parser returns null for frames the callbacks would reject.
        assertNull(ProtocolParser.parse(StandInDevice.hex(badResult)));
        assertNull(ProtocolParser.parse(StandInDevice.hex(java.util.Arrays.copyOf(result, result.length - 1))));
    }
}
