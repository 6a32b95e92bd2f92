// Stand-in for the body composition scale (service 0x181B, 20-byte 06 03 frames): a plain stand-in, not its firmware.
package devices;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Body composition service 0x181B, measurement 2A9C notified: 20-byte frames 06 03 .., impedance
 * (ohm) little-endian in bytes 9-10, weight (0.1 kg) little-endian in bytes 11-12, the rest zero.
 */
public class BodyScale extends StandInDevice {
    public static final UUID SERVICE = UUID.fromString("0000181b-0000-1000-8000-00805f9b34fb");
    public static final UUID MEASUREMENT = UUID.fromString("00002a9c-0000-1000-8000-00805f9b34fb");

    public BodyScale(String mac) {
        this("BYE05BT", mac);
    }

    public BodyScale(String name, String mac) {
        super(name, mac);
        characteristic(SERVICE, MEASUREMENT, NOTIFY);
    }

    @Override
    protected List<UUID> advertisedServices() {
        return Collections.singletonList(SERVICE);
    }

    public static byte[] frame(float kg, int impedance) {
        byte[] f = new byte[20];
        f[0] = 0x06;
        f[1] = 0x03;
        int w = Math.round(kg * 10);
        f[9] = (byte) impedance;
        f[10] = (byte) (impedance >> 8);
        f[11] = (byte) w;
        f[12] = (byte) (w >> 8);
        return f;
    }

    /** Someone steps on: the weight (and impedance, 0 for none) is sent. */
    public void weigh(float kg, int impedance) {
        send(MEASUREMENT, frame(kg, impedance));
    }
}
