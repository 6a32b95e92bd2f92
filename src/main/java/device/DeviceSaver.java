package device;

import android.content.Context;

import app.data.ecg.DeviceDisplayRepo;
import app.data.ecg.DeviceInfoRepo;
import app.model.DeviceDisplay;
import app.model.DeviceInfo;
import device.save.callback.SaveDeviceCallback;

/**
 * Stores a newly bound device and its home-screen display row, and reports each save as finished.
 */
public class DeviceSaver {
    private final Context context;
    private final SaveDeviceCallback callback;

    public DeviceSaver(Context context, SaveDeviceCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void saveInfo(DeviceInfo deviceInfo) {
        new DeviceInfoRepo(context).insertDevice(deviceInfo);
        callback.onSaveInfoFinish();
    }

    /**
     * @param deviceType the kind of device the display row was made for (1 blood pressure, 4 sleep,
     *                   6 body fat, 11 six-minute walk, ...)
     */
    public void saveDisplay(DeviceDisplay deviceDisplay, int deviceType) {
        new DeviceDisplayRepo(context).saveDisplay(deviceDisplay);
        callback.onSaveDisplayFinish();
    }
}
