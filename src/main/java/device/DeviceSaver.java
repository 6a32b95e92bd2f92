package device;

import android.content.Context;
import android.util.Log;

import app.data.ecg.DeviceDisplayRepo;
import app.data.ecg.DeviceInfoRepo;
import app.model.DeviceDisplay;
import app.model.DeviceInfo;

import device.save.callback.SaveDeviceCallback;

/**
 * Writes a bound device and its home-screen display row to the local database, then tells the
 * callback. Both run on the caller's thread.
 */
public class DeviceSaver {

    private static final String TAG = "DeviceSaver";

    private final Context context;
    private final SaveDeviceCallback callback;

    public DeviceSaver(Context context, SaveDeviceCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** Inserts the display row; deviceType names the device it was made for. */
    public void saveDisplay(DeviceDisplay deviceDisplay, int deviceType) {
        new DeviceDisplayRepo(context).saveDisplay(deviceDisplay);
        Log.d(TAG, "display saved for device type " + deviceType);
        callback.onSaveDisplayFinish();
    }

    public void saveInfo(DeviceInfo deviceInfo) {
        new DeviceInfoRepo(context).insertDevice(deviceInfo);
        callback.onSaveInfoFinish();
    }
}
