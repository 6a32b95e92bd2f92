// Stand-in for the reflex S108-type pulse oximeter driven by OxBleManager (UART-style service 6e400001): a plain stand-in, not its firmware.
package devices;

import java.util.UUID;

/**
 * The C208s oximeter's pulse-oximeter records (spot-checks on FFF0, continuous samples on FFF1,
 * feature/status value read from FFF2) with the record access control point on FFF4, plus current
 * time, battery and device information, as OxBleManager's GATT layout has them.
 */
public class S108Oximeter extends C208sOximeter {
    public static final UUID RACP_FFF4 = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");

    public S108Oximeter(String mac) {
        this("S108", mac);
    }

    public S108Oximeter(String name, String mac) {
        super(name, mac, C218ROximeter.UART, C218ROximeter.DATA, C218ROximeter.DATA_WRITE, C218ROximeter.STATUS, RACP_FFF4);
    }
}
