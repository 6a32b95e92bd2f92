package app.shared.core.net.event;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the app's screens that the user removed a device, by a broadcast inside the app.
 */
public class DeviceEventNotifier {
    public static final String ACTION_DEVICE_DELETED = "com.belsavex.ichoice.action.DEVICE_DELETED";

    public static void notifyDeviceDeleted(Context context) {
        Intent intent = new Intent(ACTION_DEVICE_DELETED);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
