/*
 * Sets up the settings screen and routes each row tap. Unit and add-device open their screens,
 * how-to and FAQ open WebViewActivity with a page key, and delete asks for confirmation first. The
 * model string read in initialize is forwarded only with the how-to page. Deletion works on the
 * database through the two repositories created in initialize. It then clears the device order,
 * finishes every activity in the stack and starts MainActivity.
 */
package com.belsavex.ichoice.healthcheck.activity.bloodpressure;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.framework.widget.MyCenterPopupView;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.profile.activity.WebViewActivity;

import app.data.ecg.DeviceDisplayRepo;
import app.data.ecg.DeviceInfoRepo;
import app.device.util.ActivityStack;
import app.device.util.HealthDataUtils;
import app.device.util.PageKeys;
import app.model.DeviceDisplay;
import app.model.DeviceInfo;
import app.util2.StringUtils;
import app.util2.ToastUtils2;
import com.lxj.xpopup.XPopup;

import java.util.List;

/**
 * Settings of the blood pressure monitor: the unit, adding the other BP model, how to use (for the
 * model in the "device" extra, "bp" or "bp1"), FAQ, and removing the paired monitors.
 */
public class DeviceSettingbpActivity extends BaseActivty {

    public static final String TAG = DeviceSettingbpActivity.class.getSimpleName();

    @BindView(R.id.delete_device_bp)
    public Button delete_device_bp;
    @BindView(R.id.ll_how_to_use)
    public LinearLayout ll_how_to_use;
    @BindView(R.id.add_device)
    public SuperTextView add_device;

    /**
     * Created in initialize; onClick and deleteDeviceEntity rely on it having run.
     */
    public DeviceInfoRepo deviceOperation;
    public DeviceDisplayRepo deviceDisplayOperation;
    private String device;

    @Override
    public int contentViewID() {
        return R.layout.activity_setting_bp;
    }

    @Override
    public void initialize() {
        setTopTitle(getString(R.string.settings), true);
        setLeftBtnFinish();
        deviceOperation = new DeviceInfoRepo(this);
        deviceDisplayOperation = new DeviceDisplayRepo(this);
        // A missing extras bundle and a missing key both give an empty string, so device is never
        // null.
        device = getIntent().getExtras() == null ? "" : getIntent().getExtras().getString("device", "");
        // The how-to page exists per model, so it is offered only when the model is known.
        ll_how_to_use.setVisibility(StringUtils.isBlank(device) ? View.GONE : View.VISIBLE);
        add_device.setLeftString(getString(R.string.bp_add_device));
    }

    @OnClick({R.id.delete_device_bp, R.id.add_device, R.id.unit_bp, R.id.how_use_bp, R.id.faq_bp})
    public void onClick(View view) {
        // A new bundle is made for every tap; only the two web pages fill and pass it.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.unit_bp:
                startActivity(UnitBpActivity.class);
                break;
            case R.id.add_device:
                startActivity(DevicesSelectBpActivity.class);
                break;
            case R.id.how_use_bp:
                bundle.putString(PageKeys.TYPE, PageKeys.BP_HOW_TO_USE);
                // Only the how-to page receives the model, because that page differs per model.
                bundle.putString("device", device);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.faq_bp:
                bundle.putString(PageKeys.TYPE, PageKeys.BP_FAQ);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.delete_device_bp:
                MyCenterPopupView customPopupView = new MyCenterPopupView(this);
                // The left button says No and has an empty listener, so it only closes the popup;
                // the right button says Yes and runs the deletion.
                new XPopup.Builder(this).asCustom(customPopupView).show();
                customPopupView.setDoublePopup("", getString(R.string.tip_delete), getResources().getString(R.string.no),
                        getResources().getString(R.string.yes), new MyCenterPopupView.PopupConfirmListener() {
                            @Override
                            public void onClick() {

                            }
                        }, new MyCenterPopupView.PopupActionListener() {
                            @Override
                            public void onClick() {
                                // The monitors and the card go first; then every open screen
                                // closes and the main screen starts again without them.
                                deleteDeviceEntity(deviceOperation, 1);
                                HealthDataUtils.deleteDeviceSort(DeviceSettingbpActivity.this);
                                ActivityStack.finishAll();
                                startActivity(MainActivity.class);
                            }
                        });
                break;
        }
    }

    /**
     * Deletes the user's devices of this type and hides the blood pressure card.
     */
    private void deleteDeviceEntity(DeviceInfoRepo deviceOperation, int devicesType) {
        // The user id from userProfileInfo, which must be set, selects the rows; both repository
        // calls below use the same id.
        List<DeviceInfo> deviceList = deviceOperation.listByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), devicesType);
        // A null list skips everything, including the card update and the toast. An empty list
        // still hides the card and shows the toast.
        if (deviceList != null) {
            for (DeviceInfo obj : deviceList) {
                deviceOperation.deleteDevice(obj);
            }
            DeviceDisplay display = deviceDisplayOperation.getDisplayByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
            // Only the in-memory display object changes here; updateDisplay writes it back.
            display.setBloodPressure(0);
            deviceDisplayOperation.updateDisplay(display);
            ToastUtils2.showLongStringToast(this, getResources().getString(R.string.share_success));
        }
    }
}
