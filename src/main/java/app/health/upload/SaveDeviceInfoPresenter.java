/*
 * Relays device saves to a DeviceSaver that it creates with itself as the completion callback.
 * When the DeviceSaver finishes storing a display or an info record, this class passes that event
 * on to the DeviceInfoCallback view given at construction.
 */
package app.health.upload;

import android.content.Context;

import app.device.info.DeviceInfoCallback;
import app.model.DeviceDisplay;
import app.model.DeviceInfo;

import device.DeviceSaver;
import device.save.callback.SaveDeviceCallback;

/**
 * 桥接器，保存 DeviceDisplay 和 DeviceInfo，
 * 将实现交给DeviceSaver处理，将回调接口暴露给DeviceInfoCallback，简化操作细节
 */

public class SaveDeviceInfoPresenter implements SaveDeviceCallback {

    private static final String TAG = "SaveDeviceInfoPresenter";

    private Context context;

    private DeviceInfoCallback view;

    private DeviceSaver devicePresenter;


    public SaveDeviceInfoPresenter(Context mContext, DeviceInfoCallback deviceInfoView) {
        this.context = mContext;
        this.view = deviceInfoView;
        // Passing this makes the saver report its completions to the two overrides below.
        devicePresenter = new DeviceSaver(mContext, this);
    }


    @Override
    public void onSaveDisplayFinish() {
        // The view is called without a null check, so it must be supplied at construction.
        view.saveOrUpdateDeviceDisplayFinish();
    }

    @Override
    public void onSaveInfoFinish() {
        view.saveDeviceInfoFinish();
    }

    public void saveDeviceDisplay(DeviceDisplay deviceDisplay, int flag) {
        devicePresenter.saveDisplay(deviceDisplay, flag);
    }

    public void saveDeviceInfo(DeviceInfo deviceInfo) {
        devicePresenter.saveInfo(deviceInfo);

    }
}
