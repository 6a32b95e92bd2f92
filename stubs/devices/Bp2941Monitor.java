// Stand-in for the BP2941 / CBP1K1 blood pressure monitor (service FFF0): a plain stand-in, not its firmware.
package devices;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Advertises as "BP2941" with service FFF0; notifies on FFF1, takes "CLASS LEN CMD DATA.." commands
 * on FFF2. The information query 02 01 00 is answered 02 LEN 00 followed by its firmware version
 * bytes; the app binds with that answer.
 */
public class Bp2941Monitor extends StandInDevice {
    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");

    private byte[] version = bytes(0x01, 0x02, 0x00, 0x05);

    public Bp2941Monitor(String mac) {
        super("BP2941", mac);
        characteristic(SERVICE, NOTIFY, StandInDevice.NOTIFY);
        characteristic(SERVICE, WRITE, StandInDevice.WRITE);
    }

    public Bp2941Monitor version(byte[] version) {
        this.version = version;
        return this;
    }

    @Override
    protected List<UUID> advertisedServices() {
        return Collections.singletonList(SERVICE);
    }

    public byte[] infoFrame() {
        return concat(bytes(0x02, version.length + 1, 0x00), version);
    }

    @Override
    protected void onWrite(UUID characteristic, byte[] value) {
        if (WRITE.equals(characteristic) && value.length >= 3 && value[0] == 0x02 && value[2] == 0x00) {
            send(NOTIFY, infoFrame());
        }
    }
}
