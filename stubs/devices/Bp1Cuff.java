// Stand-in for the BP1 blood pressure cuff (ba11f08c-...-10a0 service, AA55 frames): a plain stand-in, not its firmware.
package devices;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * The C208's frame family on the cuff's own service (the app finds it by those bytes in the scan
 * record): notifies on CD01, takes commands on CD20. Once paired (AA 55 04 B1 00 00 CHK) it sends its
 * measurement AA 55 06 C1 SYS_HI SYS_LO DIA PR CHK.
 */
public class Bp1Cuff extends StandInDevice {
    public static final UUID SERVICE = UUID.fromString("ba11f08c-5f14-0b0d-10a0-00805f9b34fb");
    public static final UUID NOTIFY = C208Oximeter.NOTIFY;
    public static final UUID WRITE = C208Oximeter.WRITE;

    private int sys = 120;
    private int dia = 80;
    private int pr = 70;

    public Bp1Cuff(String mac) {
        this("BP1", mac);
    }

    public Bp1Cuff(String name, String mac) {
        super(name, mac);
        characteristic(SERVICE, NOTIFY, StandInDevice.NOTIFY);
        characteristic(SERVICE, WRITE, StandInDevice.WRITE);
    }

    public Bp1Cuff reading(int sys, int dia, int pr) {
        this.sys = sys;
        this.dia = dia;
        this.pr = pr;
        return this;
    }

    @Override
    protected List<UUID> advertisedServices() {
        return Collections.singletonList(SERVICE);
    }

    public byte[] measurementFrame() {
        return C208Oximeter.frame(0xC1, sys >> 8, sys & 0xff, dia, pr);
    }

    public void measure() {
        send(NOTIFY, measurementFrame());
    }

    @Override
    protected void onWrite(UUID characteristic, byte[] value) {
        if (WRITE.equals(characteristic) && value.length >= 4 && (value[3] & 0xff) == 0xB1) {
            measure();
        }
    }
}
