// Stand-in for the reflex S108-type pulse oximeter driven by OxBleManager (UART-style service 6e400001): a plain stand-in, not its firmware.
package devices;

import java.util.UUID;

/**
 * The C208s oximeter's pulse-oximeter records (spot-checks on FFF0, continuous samples on FFF1,
 * feature/status value read from FFF2) with the record access control point on FFF4, plus current
 * time, battery and device information, as OxBleManager's GATT layout has them. Its continuous
 * samples carry the SpO2/PR-present flag (flags 1E: SpO2, PR, measurement status, device and
 * sensor status, PI), with finger-out (0x1000) and weak signal (0x0040) in the sensor status.
 */
public class S108Oximeter extends C208sOximeter {
    public static final UUID RACP_FFF4 = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");

    public S108Oximeter(String mac) {
        this("S108 LITE", mac);
    }

    public S108Oximeter(String name, String mac) {
        super(name, mac, C218ROximeter.UART, C218ROximeter.DATA, C218ROximeter.DATA_WRITE, C218ROximeter.STATUS, RACP_FFF4);
    }

    private boolean fingerOut;
    private boolean signalWeak;

    /** The finger leaves the probe (or goes back): the next samples say so. */
    public S108Oximeter fingerOut(boolean out) {
        fingerOut = out;
        return this;
    }

    public S108Oximeter signalWeak(boolean weak) {
        signalWeak = weak;
        return this;
    }

    @Override
    protected byte[] continuousFrameOf(int spo2, int pr, float pi) {
        int sensor = (fingerOut ? 0x1000 : 0) | (signalWeak ? 0x0040 : 0);
        return concat(bytes(0x1E), le16(sfloat(spo2, 0)), le16(sfloat(pr, 0)), le16(0),
                bytes(sensor & 0xff, (sensor >> 8) & 0xff, (sensor >> 16) & 0xff), le16(sfloat(Math.round(pi * 10), -1)));
    }
}
