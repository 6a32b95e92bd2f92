// Stand-in for the C218R pulse oximeter (pulse-oximeter records over a UART-style service 6e400001): a plain stand-in, not its firmware.
package devices;

import java.util.UUID;

/**
 * The C208s oximeter's frames (spot-checks, continuous samples, RACP) on the layout the app's C218R
 * callback uses: service 6e400001 with spot-checks indicated on FFF0, continuous samples notified on
 * FFF1, the feature/status value read from FFF2 and the record access control point on 2A52; current
 * time, battery and device information as on the C208s. The app finds it by the service UUID in the
 * scan record. Its spot-checks carry no timestamp (flags 0E), as the app's C218R callback reads the
 * statuses right after the pulse rate.
 */
public class C218ROximeter extends C208sOximeter {
    public static final UUID UART = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID DATA = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID DATA_WRITE = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID STATUS = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");

    public C218ROximeter(String mac) {
        this("MD300C218R", mac);
    }

    public C218ROximeter(String name, String mac) {
        super(name, mac, UART, DATA, DATA_WRITE, STATUS, RACP);
    }

    @Override
    protected boolean timestamped() {
        return false;
    }
}
