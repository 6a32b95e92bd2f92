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
     * only that one): the card switches deviceDisplay turns on are turned on there. deviceType names
     * the device it was made for.
     */
    public void saveDisplay(DeviceDisplay deviceDisplay, int deviceType) {
        DeviceDisplayRepo repo = new DeviceDisplayRepo(context);
        DeviceDisplay stored = repo.getDisplayByUserId(deviceDisplay.getUserId());
        if (stored == null) {
            repo.saveDisplay(deviceDisplay);
        } else {
            if (on(deviceDisplay.getBloodPressure())) stored.setBloodPressure(deviceDisplay.getBloodPressure());
            if (on(deviceDisplay.getBloodOxygen())) stored.setBloodOxygen(deviceDisplay.getBloodOxygen());
            if (on(deviceDisplay.getEcg())) stored.setEcg(deviceDisplay.getEcg());
            if (on(deviceDisplay.getWpo())) stored.setWpo(deviceDisplay.getWpo());
            if (on(deviceDisplay.getTemperature())) stored.setTemperature(deviceDisplay.getTemperature());
            if (on(deviceDisplay.getScale())) stored.setScale(deviceDisplay.getScale());
            if (on(deviceDisplay.getOxygen())) stored.setOxygen(deviceDisplay.getOxygen());
            if (on(deviceDisplay.getBloodSugar())) stored.setBloodSugar(deviceDisplay.getBloodSugar());
            if (on(deviceDisplay.getPill())) stored.setPill(deviceDisplay.getPill());
            if (on(deviceDisplay.getSixMwt())) stored.setSixMwt(deviceDisplay.getSixMwt());
            if (on(deviceDisplay.getWatch())) stored.setWatch(deviceDisplay.getWatch());
            if (on(deviceDisplay.getCn368())) stored.setCn368(deviceDisplay.getCn368());
            stored.setUpdateTime(deviceDisplay.getUpdateTime());
            repo.updateDisplay(stored);
        }
        Log.d(TAG, "display saved for device type " + deviceType);
        callback.onSaveDisplayFinish();
    }

    /** A new device turns its card on; the other switches of a fresh row start at 0 and leave the stored ones be. */
    private static boolean on(Integer show) {
        return show != null && show == 1;
    }

    public void saveInfo(DeviceInfo deviceInfo) {
        if (deviceInfo.getUuid() == null) deviceInfo.setUuid(app.util2.UuidUtils.generateUuid());
        new DeviceInfoRepo(context).insertDevice(deviceInfo);
        callback.onSaveInfoFinish();
    }
}
