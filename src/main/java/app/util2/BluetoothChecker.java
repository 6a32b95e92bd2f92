/*
 * Reports whether Bluetooth Low Energy can be used, returning a status object with an availability
 * flag and, on failure, a localized reason string.
 */
package app.util2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.belsavex.common.R;

public class BluetoothChecker {
    public static BluetoothStatus checkStatus(Context context) {
        // The status starts as available with a null message. Each failed check below overwrites
        // both fields and returns at once, so only the first failure is reported.
        BluetoothStatus status = new BluetoothStatus();
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager.getAdapter();
        if (adapter == null) {
            status.available = false;
            status.message = context.getResources().getString(R.string.ble_adapter_not_available);
            return status;
        }
        if (!adapter.isEnabled()) {
            status.available = false;
            status.message = context.getResources().getString(R.string.ble_not_turned_on);
            return status;
        }

        // The LE feature check runs last, so a device that lacks LE but has Bluetooth switched off
        // reports the not-turned-on message.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            status.available = false;
            status.message = context.getResources().getString(R.string.ble_not_supported);
            return status;
        }
        return status;
    }
    public static class BluetoothStatus {

        public boolean available = true;

        public String message;
    }
}
