/*
 * Shows the body-fat scale settings screen: the current weight unit, rows that open the unit
 * picker and two web help pages, and a delete action that removes the user's scale devices.
 * initialize first sets the unit label from the application's user profile. After that, a receiver
 * for the "UnitSelect" broadcast that ScaleUnitActivity sends keeps the label current; it is
 * registered in initialize and unregistered in onDestroy. Deleting goes through a confirmation
 * popup. Its acting listener removes the scale records, clears the scale display flag, closes the
 * activities tracked by ActivityStack and starts MainActivity.
 */
package com.belsavex.ichoice.healthcheck.activity.bodyfatscale;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.framework.widget.MyCenterPopupView;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.profile.activity.WebViewActivity;

import app.util2.ToastUtils2;
import app.device.util.ActivityStack;
import app.device.util.HealthDataUtils;
import app.device.util.PageKeys;
import app.data.ecg.DeviceDisplayRepo;
import app.data.ecg.DeviceInfoRepo;
import com.lxj.xpopup.XPopup;

import java.util.List;

import app.model.DeviceDisplay;
import app.model.DeviceInfo;

public class ScaleSettingActivity extends BaseActivty {

    public static final String TAG = ScaleSettingActivity.class.getSimpleName();

    @BindView(R.id.scale_unit_value)
    public TextView scaleUnitValue;


    /**
     * Created in initialize, so it is null before that; deleteDeviceEntity receives it as a
     * parameter that shadows this field.
     */
    public DeviceInfoRepo deviceOperation;

    /**
     * Also created in initialize; deleteDeviceEntity reads this field directly to reset the scale
     * display flag.
     */
    public DeviceDisplayRepo deviceDisplayOperation;

    /**
     * Any value other than "1" falls to pounds, so "2" and a missing extra both show lbs.
     * Exceptions are caught and printed, so a malformed broadcast does not propagate out of
     * onReceive.
     */
    public BroadcastReceiver broadcastReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String s = intent.getStringExtra("weightShowUnitSystem");
                if (s != null && s.equals("1")) {
                    scaleUnitValue.setText(getResources().getString(R.string.kg));
                } else {
                    scaleUnitValue.setText(getResources().getString(R.string.lbs));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public int contentViewID() {
        return R.layout.activity_setting_scale;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds scaleUnitValue and the four click targets through
        // ScaleSettingActivity_ViewBinding.
        ButterKnife.bind(this);
    }


    @Override
    public void initialize() {
        setTopTitle(getString(R.string.settings), true);
        setLeftBtnFinish();
        // Unlike the receiver, this calls equals on the profile value directly, so a null unit
        // string would throw a NullPointerException here.
        if (IchoiceApplication.getInstance().userProfileInfo.getWeightShowUnitSystem().equals("1")) {
            scaleUnitValue.setText(getResources().getString(R.string.kg));
        } else {
            scaleUnitValue.setText(getResources().getString(R.string.lbs));
        }
        deviceOperation = new DeviceInfoRepo(this);
        deviceDisplayOperation = new DeviceDisplayRepo(this);
        // The receiver stays registered until onDestroy, so unit changes made in ScaleUnitActivity
        // reach this screen while it sits behind it.
        initReceiver();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    private void initReceiver() {
        IntentFilter f1 = new IntentFilter("UnitSelect");
        registerReceiver(broadcastReceiver1, f1);
    }

    /**
     * Deletes every DeviceInfo of the given type for the current user, then sets the user's scale
     * display to 0, saves it and shows a toast. When the list is null, nothing is deleted and the
     * display and toast steps are skipped. With an empty list the loop does nothing, but the
     * display is still reset.
     */
    private void deleteDeviceEntity(DeviceInfoRepo deviceOperation, int devicesType) {
        List<DeviceInfo> deviceList = deviceOperation.listByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), devicesType);
        if (deviceList != null) {
            for (DeviceInfo obj : deviceList) {
                deviceOperation.deleteDevice(obj);
            }
            DeviceDisplay display = deviceDisplayOperation.getDisplayByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
            display.setScaleDisplay(0);
            deviceDisplayOperation.updateDisplay(display);
            ToastUtils2.showLongStringToast(this, getResources().getString(R.string.share_success));
        }
    }

    @OnClick({R.id.scale_unit, R.id.scale_use, R.id.scake_faq, R.id.delete_scale})
    public void onClick(View view) {
        // One bundle serves both web-page cases; each fills in the title and the page type that
        // WebViewActivity receives.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.scale_unit:
                startActivity(ScaleUnitActivity.class);
                break;
            case R.id.scale_use:
                bundle.putString(PageKeys.SCALE_INFO_TITLE, getResources().getString(R.string.howtouse));
                bundle.putString(PageKeys.TYPE, PageKeys.SCALE_HOW_TO_USE);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.scake_faq:
                bundle.putString(PageKeys.SCALE_INFO_TITLE, getResources().getString(R.string.faq));
                bundle.putString(PageKeys.TYPE, PageKeys.SCALE_FAQ);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.delete_scale:
                MyCenterPopupView customPopupView = new MyCenterPopupView(this);
                new XPopup.Builder(this).asCustom(customPopupView).show();
                // Of the two listeners passed here, only the second does any work: it runs the
                // deletion sequence.
                customPopupView.setDoublePopup("", getString(R.string.tip_delete), getResources().getString(R.string.no),
                        getResources().getString(R.string.yes), new MyCenterPopupView.PopupConfirmListener() {
                            @Override
                            public void onClick() {

                            }
                        }, new MyCenterPopupView.PopupActionListener() {
                            @Override
                            public void onClick() {
                                // Removes devices of type 6 and the device sort entry, then closes
                                // the activities tracked by ActivityStack before starting
                                // MainActivity, so the user does not return to stale scale pages.
                                deleteDeviceEntity(deviceOperation, 6);
                                HealthDataUtils.deleteDeviceSort(ScaleSettingActivity.this);
                                ActivityStack.finishAll();
                                startActivity(MainActivity.class);
                            }
                        });
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Register and unregister must stay paired, because Android throws
        // IllegalArgumentException when asked to unregister a receiver that is not registered.
        unregisterReceiver(broadcastReceiver1);
    }
}
