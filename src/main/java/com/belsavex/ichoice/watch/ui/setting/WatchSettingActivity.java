/*
 * Shows the watch settings screen, whose two buttons are wired through the generated view binding
 * to one click handler. Adding a device publishes FALSE on the "watch_connect" token and opens the
 * device picker with device code 7. Deleting asks for confirmation in a centered popup. On yes, it
 * clears the user's watch display flag, deletes every stored device of type 7 for that user,
 * closes the activities tracked by ActivityStack and starts MainActivity.
 */
package com.belsavex.ichoice.watch.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.devicemanager.adddevice.DevicesSelectActivity;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.framework.widget.MyCenterPopupView;
import com.belsavex.ichoice.initalization.activity.MainActivity;

import java.util.List;

import app.data.ecg.DeviceDisplayRepo;
import app.data.ecg.DeviceInfoRepo;
import com.lxj.xpopup.XPopup;

import me.goldze.mvvmhabit.bus.Messenger;

import app.device.util.ActivityStack;
import app.model.DeviceDisplay;
import app.model.DeviceInfo;

public class WatchSettingActivity extends BaseActivty {
    /**
     * Assigned by WatchSettingActivity_ViewBinding, which also routes this button's clicks to
     * onClick.
     */
    @BindView(R.id.delete_device)
    public Button delete_device;
    /**
     * Created inside deleteDevice, so it stays null until a deletion runs.
     */
    public DeviceInfoRepo deviceOperation;

    @Override
    public int contentViewID() {
        return R.layout.activity_device_setting_watch;
    }

    @Override
    public void initialize() {
        setTopTitle("Settings",true);
        setLeftBtnFinish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @OnClick({R.id.delete_device, R.id.tv_add_device})
    public void onClick(View view) {
        // Only the add-device branch fills this bundle; the delete branch never uses it.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.tv_add_device:
                // Sent before the picker opens, so subscribers registered on the "watch_connect"
                // token are notified first.
                Messenger.getDefault().send(Boolean.FALSE,"watch_connect");
                // Passes the same type code 7 that deleteDevice uses to list the user's devices.
                bundle.putInt("device", 7);
                startActivity(DevicesSelectActivity.class,bundle);
                break;
            case R.id.delete_device:
                // The popup is shown first, and its texts and listeners are set afterwards on the
                // same instance.
                MyCenterPopupView popupView = new MyCenterPopupView(this);
                XPopup.Builder builder = new XPopup.Builder(this);
                builder.asCustom(popupView)
                        .show();
                popupView.setDoublePopup("", getString(R.string.tip_delete), getResources().getString(R.string.no), getResources().getString(R.string.yes), new MyCenterPopupView.PopupConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }
                }, new MyCenterPopupView.PopupYesListener() {
                    @Override
                    public void onYes() {
                        // Deletion runs before the stack is cleared, so the repositories are still
                        // built with this activity as their context.
                        deleteDevice();
                        // Closes the activities tracked by ActivityStack, then starts MainActivity
                        // from this activity.
                        ActivityStack.finishAll();
                        startActivity(MainActivity.class);
                    }
                });
                break;
        }
    }

    /**
     * Works on the current user's id from IchoiceApplication and dereferences the result of
     * getDisplayByUserId without a null check, so that record must already exist.
     */
    private void deleteDevice() {
        DeviceDisplayRepo displayOperation = new DeviceDisplayRepo(this);
        DeviceDisplay display = displayOperation.getDisplayByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        // The watch display flag is set to 0 and saved before any device record is touched.
        display.setWatchDisplay(0);
        displayOperation.updateDisplay(display);

         deviceOperation = new DeviceInfoRepo(this);
        List<DeviceInfo> deviceInfos=deviceOperation.listByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(),7);

        // Records are deleted one at a time; with an empty list no device changes, but the display
        // flag has still been cleared.
        for (DeviceInfo info:deviceInfos){
            deviceOperation.deleteDevice(info);
        }
    }
}
