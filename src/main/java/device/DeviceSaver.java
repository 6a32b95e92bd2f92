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

    /**
     * Saves the display row, or updates the user's row when there is one (the home screen reads
     * only that one): the card switches set on deviceDisplay are copied onto it. deviceType names
     * the device it was made for.
     */
    public void saveDisplay(DeviceDisplay deviceDisplay, int deviceType) {
        DeviceDisplayRepo repo = new DeviceDisplayRepo(context);
        DeviceDisplay stored = repo.getDisplayByUserId(deviceDisplay.getUserId());
        if (stored == null) {
            repo.saveDisplay(deviceDisplay);
        } else {
            if (deviceDisplay.getBloodPressure() != null) stored.setBloodPressure(deviceDisplay.getBloodPressure());
            if (deviceDisplay.getBloodOxygen() != null) stored.setBloodOxygen(deviceDisplay.getBloodOxygen());
            if (deviceDisplay.getEcg() != null) stored.setEcg(deviceDisplay.getEcg());
            if (deviceDisplay.getWpo() != null) stored.setWpo(deviceDisplay.getWpo());
            if (deviceDisplay.getTemperature() != null) stored.setTemperature(deviceDisplay.getTemperature());
            if (deviceDisplay.getScale() != null) stored.setScale(deviceDisplay.getScale());
            if (deviceDisplay.getOxygen() != null) stored.setOxygen(deviceDisplay.getOxygen());
            if (deviceDisplay.getBloodSugar() != null) stored.setBloodSugar(deviceDisplay.getBloodSugar());
            if (deviceDisplay.getPill() != null) stored.setPill(deviceDisplay.getPill());
            if (deviceDisplay.getSixMwt() != null) stored.setSixMwt(deviceDisplay.getSixMwt());
            if (deviceDisplay.getWatch() != null) stored.setWatch(deviceDisplay.getWatch());
            if (deviceDisplay.getCn368() != null) stored.setCn368(deviceDisplay.getCn368());
            stored.setUpdateTime(deviceDisplay.getUpdateTime());
            repo.updateDisplay(stored);
        }
        Log.d(TAG, "display saved for device type " + deviceType);
        callback.onSaveDisplayFinish();
    }

    public void saveInfo(DeviceInfo deviceInfo) {
        if (deviceInfo.getUuid() == null) deviceInfo.setUuid(app.util2.UuidUtils.generateUuid());
        new DeviceInfoRepo(context).insertDevice(deviceInfo);
        callback.onSaveInfoFinish();
    }
}
