/*
 * Shows the help, version and delete rows for the user's pulse oximeters. initialize reads the
 * "device" extra into device and titles the page with it, or with the generic name. It also hides
 * the delete button when the user has no type 3 device, and shows the version rows only for a
 * Chinese locale. onClick uses device to choose between the MD300I-G pages and the generic ones.
 * The delete confirmation runs deleteDevice, which clears the blood oxygen flag when a display
 * record exists, removes every type 3 device and updates the device sort.
 */
package com.belsavex.ichoice.healthcheck.activity.pulseoximeter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.framework.widget.MyCenterPopupView;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.profile.activity.WebViewActivity;

import app.device.util.ActivityStack;
import app.device.util.HealthDataUtils;
import app.device.util.PageKeys;
import app.util2.StringUtils;
import app.data.ecg.DeviceDisplayRepo;
import app.data.ecg.DeviceInfoRepo;
import app.model.DeviceDisplay;
import app.model.DeviceInfo;
import com.lxj.xpopup.XPopup;

import java.util.List;
import java.util.Locale;

/**
 * Settings of the paired pulse oximeter (device type 3): how-to and FAQ pages, version rows and
 * deleting the device. The "device" extra is the model name shown as the title; the MD300I-G has
 * its own pages.
 */
public class DeviceSettingOXActivity extends BaseActivty {

    @BindView(R.id.ll_how_to_use)
    public LinearLayout ll_how_to_use;
    @BindView(R.id.delete_device_c208)
    public Button delete_device_c208;
    @BindView(R.id.ox_title)
    public TextView ox_title;
    @BindView(R.id.ll_version_release)
    public LinearLayout ll_version_release;
    @BindView(R.id.ll_version_whole)
    public LinearLayout ll_version_whole;

    /**
     * Not null after initialize: a missing bundle gives an empty string, and so does a missing or
     * null "device" value.
     */
    private String device;

    @Override
    public int contentViewID() {
        return R.layout.activity_device_setting_ox;
    }

    @Override
    public void initialize() {
        setTopTitle(getString(R.string.settings), true);
        setLeftBtnFinish();
        Bundle bundle = getIntent().getExtras();
        device = bundle == null ? "" : bundle.getString("device", "");
        // A blank extra falls back to the pulse oximeter string as the title.
        ox_title.setText(StringUtils.isBlank(device) ? getString(R.string.pulse_oximeter) : device);

        // 3 is the device type of the pulse oximeters; without one there is nothing to delete.
        List<DeviceInfo> list = new DeviceInfoRepo(this).listByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 3);
        // The check is made only once, when the screen opens.
        if (list.isEmpty()) {
            delete_device_c208.setVisibility(View.GONE);
        }

        // As on the concentrator's settings, the version rows show only in Chinese.
        boolean zh = Locale.getDefault().getLanguage().contains("zh");
        ll_version_release.setVisibility(zh ? View.VISIBLE : View.GONE);
        ll_version_whole.setVisibility(zh ? View.VISIBLE : View.GONE);
    }

    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // A substring match, so any model name containing MD300I-G gets those pages; an empty
        // device gets the generic ones.
        boolean is300i = device != null && device.contains("MD300I-G");
        switch (view.getId()) {
            case R.id.how_to_use:
                bundle.putString(PageKeys.TYPE, is300i ? PageKeys.OX_300I_HOW_TO_USE : PageKeys.OX_HOW_TO_USE);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.how_to_faq:
                bundle.putString(PageKeys.TYPE, is300i ? PageKeys.OX_300I_FAQ : PageKeys.OX_FAQ);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.delete_device_c208:
                MyCenterPopupView popupView = new MyCenterPopupView(this);
                new XPopup.Builder(this).asCustom(popupView).show();
                // The first listener does nothing; only the second one deletes the device.
                popupView.setDoublePopup("", getString(R.string.tip_delete),
                        getResources().getString(R.string.no), getResources().getString(R.string.yes),
                        new MyCenterPopupView.PopupConfirmListener() {
                            @Override
                            public void onClick() {
                            }
                        }, new MyCenterPopupView.PopupActionListener() {
                            @Override
                            public void onClick() {
                                deleteDevice();
                                // No screen of the removed device stays reachable by back.
                                ActivityStack.finishAll();
                                startActivity(MainActivity.class);
                            }
                        });
                break;
        }
    }

    private void deleteDevice() {
        String userId = IchoiceApplication.getInstance().userProfileInfo.getUserId();
        DeviceDisplayRepo displayRepo = new DeviceDisplayRepo(this);
        DeviceDisplay display = displayRepo.getDisplayByUserId(userId);
        // A missing display record is skipped; the device rows are still deleted.
        if (display != null) {
            display.setBloodOxygen(0);
            displayRepo.updateDisplay(display);
        }
        DeviceInfoRepo deviceInfoRepo = new DeviceInfoRepo(this);
        // Queried again instead of reusing initialize's list, so the deletion covers the devices
        // present at the moment of deleting.
        for (DeviceInfo deviceInfo : deviceInfoRepo.listByUserAndType(userId, 3)) {
            deviceInfoRepo.deleteDevice(deviceInfo);
        }
        // Called after the deletes, once the device rows are gone.
        HealthDataUtils.deleteDeviceSort(this);
    }
}
