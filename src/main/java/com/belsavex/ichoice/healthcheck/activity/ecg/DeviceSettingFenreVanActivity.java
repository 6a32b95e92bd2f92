/*
 * Shows the settings screen for the user's ECG devices of type 2 and lets the user pick a
 * measurement duration, open help pages or delete the devices. initialize reads the saved duration
 * index from preferences under the key "MD100C", fills the row label, seeds selectUnitIndex and
 * hides or shows rows by the first device's model. settingEcgMeasureTime builds a picker whose
 * item positions are those same indexes, so a pick writes back both the preference and
 * selectUnitIndex. onClick dispatches the four bound rows, and deletion clears the device records
 * before returning to MainActivity.
 */
package com.belsavex.ichoice.healthcheck.activity.ecg;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.framework.widget.MyCenterPopupView;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.profile.activity.WebViewActivity;

import app.text.AppUtils;
import app.util2.PrefsUtils;
import app.device.util.ActivityStack;
import app.device.util.HealthDataUtils;
import app.device.util.PageKeys;
import app.data.ecg.DeviceDisplayRepo;
import app.data.ecg.DeviceInfoRepo;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.LogUtils;
import app.model.DeviceDisplay;
import app.model.DeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeviceSettingFenreVanActivity extends BaseActivty {
    private final String TAG = this.getClass().getSimpleName();
    @BindView(R.id.ecg_title)
    public TextView tv_title;
    @BindView(R.id.ecg_measure_time_setting)
    public SuperTextView ecg_measure_time_setting;
    @BindView(R.id.rl_version)
    public RelativeLayout rl_version;
    @BindView(R.id.how_to_use)
    public SuperTextView howToUse;

    public List<DeviceInfo> deviceInfos;
    public DeviceInfoRepo deviceOperation;
    /**
     * Index 0 is a count of seconds and indexes 1 to 5 are counts of minutes; a stored index of 6
     * means unlimited and has no entry here.
     */
    private String[] fenreVanDeviceMeasureTime = {"30", "1", "2", "3", "4", "5"};
    /**
     * Position the picker opens on; it starts from the saved index and follows each pick.
     */
    private int selectUnitIndex = 0;
    private OptionsPickerView optionsPickerView;

    @Override
    public int contentViewID() {
        return R.layout.activity_device_setting_ecg_ox;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.settings), true);
        setLeftBtnFinish();
        // Defaults to 0, the 30 second option, when nothing has been saved.
        int timePosition = (int) PrefsUtils.get(this, "MD100C", 0);
        deviceOperation = new DeviceInfoRepo(this);
        // Only the first device in this list decides which rows and options appear, while deletion
        // removes every device in it.
        deviceInfos = deviceOperation.listByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(),
                2);
        // An index above 5 is the unlimited option. EKG8110 has no unlimited item in the picker,
        // so for that model the index is reset to 0 and saved back, showing 30 seconds; any other
        // model shows unlimited.
        if (timePosition > 5) {
            if (!deviceInfos.isEmpty() && deviceInfos.get(0).getModel().equals("EKG8110")) {
                ecg_measure_time_setting.setRightString(
                        fenreVanDeviceMeasureTime[0] + " " + getString(R.string.seconds));
                timePosition = 0;
                PrefsUtils.put(this, "MD100C", 0);
            } else {
                ecg_measure_time_setting.setRightString(getString(R.string.unlimited_time));
            }
        } else {
            // Here the index is 0 to 5: 0 is labelled in seconds and the rest in minutes, so a
            // saved 3 shows "3 minutes".
            if (timePosition == 0) {
                ecg_measure_time_setting.setRightString(fenreVanDeviceMeasureTime[timePosition] + " " + getString(R.string.seconds));
            } else if (timePosition > 5) {
                ecg_measure_time_setting.setRightString(getString(R.string.unlimited_time));
            } else {
                ecg_measure_time_setting.setRightString(fenreVanDeviceMeasureTime[timePosition] + " " + getString(R.string.minutes));
            }
        }

        // For a non-EKG8110 device with a saved index of 6, the picker opens on the unlimited
        // item, which is appended as the seventh entry.
        selectUnitIndex = timePosition;
        // An empty device list leaves every row as the layout defines it.
        if (!deviceInfos.isEmpty()) {
            if (deviceInfos.get(0).getModel().equals("MD100S-B")) {
                ecg_measure_time_setting.setVisibility(View.GONE);
            }
            if (deviceInfos.get(0).getModel().equals("EKG8110")) {
                howToUse.setVisibility(View.GONE);
                tv_title.setText(getString(R.string.ecg_hcg_title));
            }
            // The version row is shown only for MD100C or EKG8110 when the default locale's
            // language contains "zh".
            if ((deviceInfos.get(0).getModel().equals("MD100C") || deviceInfos.get(0).getModel().equals("EKG8110")) && Locale.getDefault().getLanguage().contains("zh")) {
                rl_version.setVisibility(View.VISIBLE);
            }
        }


    }


    @OnClick({R.id.delete_device_wpo, R.id.ecg_measure_time_setting,R.id.how_to_use,R.id.how_to_faq})
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {

            // Deletion happens only in the PopupCancelListener; the PopupConfirmListener body is
            // empty.
            case R.id.delete_device_wpo:
                MyCenterPopupView myCenterPopupView = new MyCenterPopupView(this);
                new com.lxj.xpopup.XPopup.Builder(this)
                        .asCustom(myCenterPopupView)
                        .show();
                myCenterPopupView.setDoublePopup("", getString(R.string.tip_delete),
                        getResources().getString(R.string.no), getResources().getString(R.string.yes), new MyCenterPopupView.PopupConfirmListener() {
                            @Override
                            public void onConfirm() {

                            }
                        }, new MyCenterPopupView.PopupCancelListener() {
                            @Override
                            public void onCancel() {
                                // Device records are removed first, then the activities held by
                                // ActivityStack are finished and MainActivity is started.
                                deleteDevice();
                                ActivityStack.finishAll();
                                startActivity(MainActivity.class);
                            }
                        });
                break;
            case R.id.how_to_use:
                // Without a device the help page is opened with only the page type.
                if (!deviceInfos.isEmpty()) {
                    bundle.putString(PageKeys.DEVICE_TYPE, deviceInfos.get(0).getModel());
                }
                bundle.putString(PageKeys.TYPE, PageKeys.ECG_HOW_TO_USE);
                startActivity(WebViewActivity.class,bundle);
                break;
            case R.id.how_to_faq:
                bundle.putString(PageKeys.TYPE, PageKeys.ECG_FAQ);
                startActivity(WebViewActivity.class,bundle);
                break;
            case R.id.ecg_measure_time_setting:
                settingEcgMeasureTime();
                break;
            default:
                break;
        }


    }

    /**
     * ecg,oximeter delete data
     */
    private void deleteDevice() {
        // Sets the display state of the user's DeviceDisplay to 0 and saves it, deletes each
        // device listed in initialize, then calls HealthDataUtils.deleteDeviceSort.
        DeviceDisplayRepo deviceDisplayRepo = new DeviceDisplayRepo(this);
        DeviceDisplay deviceDisplay = deviceDisplayRepo.getDisplayByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        deviceDisplay.setDisplayState(0);
        deviceDisplayRepo.updateDisplay(deviceDisplay);
        for (DeviceInfo deviceInfo : deviceInfos) {
            deviceOperation.deleteDevice(deviceInfo);
        }

        HealthDataUtils.deleteDeviceSort(this);
    }

    /**
     * Item order must match fenreVanDeviceMeasureTime, because the chosen position is saved as the
     * index that initialize reads back. For example, picking "2 minutes" stores 2.
     */
    private void settingEcgMeasureTime() {
        List<String> items = new ArrayList<>();
        items.add(AppUtils.newBuilderFromString("30 ").append(getString(R.string.seconds)).toString());
        items.add("1" + " " + getString(R.string.minutes));
        items.add("2" + " " + getString(R.string.minutes));
        items.add("3" + " " + getString(R.string.minutes));
        items.add("4" + " " + getString(R.string.minutes));
        items.add("5" + " " + getString(R.string.minutes));
        // The picker holds 7 items normally but only 6 for EKG8110, so index 6 can be picked only
        // for other models.
        if (deviceInfos.isEmpty() || !deviceInfos.get(0).getModel().equals("EKG8110")) {
            items.add(getString(R.string.unlimited_time));
        }
        optionsPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {//返回的分别是三个级别的选中位置
                LogUtils.d(AppUtils.concatStringInt("onOptionsSelect ", options1));
                // options1 is the position in items, which equals the fenreVanDeviceMeasureTime
                // index, or 6 for unlimited; it is kept in memory and saved so the next initialize
                // reads the same value.
                selectUnitIndex = options1;
                ecg_measure_time_setting.setRightString(items.get(options1));
                PrefsUtils.put(DeviceSettingFenreVanActivity.this, "MD100C", options1);
            }
        }).setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.done))
                .setContentTextSize(18)
                .setTitleSize(20)
                .build();
        optionsPickerView.setPicker(items);//一级选择器
        // Opens on the last saved or picked position.
        optionsPickerView.setSelectOptions(selectUnitIndex);
        optionsPickerView.show();
    }


    /**
     * Back finishes this screen directly, and finish only delegates to the superclass.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

}
