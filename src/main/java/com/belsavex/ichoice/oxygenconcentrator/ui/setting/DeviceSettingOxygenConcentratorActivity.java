/*
 * Shows the settings page for the oxygen concentrator and routes taps on its rows to guides, a
 * shopping dialog, the smart switch screen or device removal. initialize hides the delete row when
 * the current user has no stored device of type 8, and shows the store and version rows only for
 * Chinese-language locales. A confirmed delete runs deleteDevice, which clears the display flag
 * and every matching device record, then finishes all activities and starts MainActivity. The
 * annotated view fields and the onClick routing are filled in by
 * DeviceSettingOxygenConcentratorActivity_ViewBinding.
 */
package com.belsavex.ichoice.oxygenconcentrator.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.framework.widget.MyCenterPopupView;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.ChoiceShoppingDialogFragment;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.profile.activity.WebViewActivity;

import app.device.util.ActivityStack;
import app.device.util.HealthDataUtils;
import app.device.util.PageKeys;
import app.data.ecg.DeviceDisplayRepo;
import app.data.ecg.DeviceInfoRepo;
import app.model.DeviceDisplay;
import app.model.DeviceInfo;
import com.lxj.xpopup.XPopup;

import java.util.List;
import java.util.Locale;

public class DeviceSettingOxygenConcentratorActivity extends BaseActivty {

    private final String TAG = getClass().getSimpleName();
    @BindView(R.id.delete_device)
    public TextView delete_device;
    /**
     * Kept as a field but only used in initialize; deleteDevice builds its own repository.
     */
    public DeviceInfoRepo deviceOperation;

    @BindView(R.id.ll_store)
    public LinearLayout ll_store;
    @BindView(R.id.rl_version)
    public RelativeLayout rl_version;

    @Override
    public int contentViewID() {
        return R.layout.activity_device_setting_oxygen_concentrator;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.settings), true);
        setLeftBtnFinish();
        deviceOperation = new DeviceInfoRepo(this);
        // 8 is the device type of the oxygen concentrator
        List<DeviceInfo> list = deviceOperation.listByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 8);
        // Only an empty list hides the row; any number of stored records leaves it visible.
        if (list.isEmpty()) {
            delete_device.setVisibility(View.GONE);
        }

        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        // Matching on the language code covers both zh_CN and zh_TW, since each reports "zh",
        // while a language such as "en" hides both rows.
        if (lang.contains("zh")){
            ll_store.setVisibility(View.VISIBLE);
            rl_version.setVisibility(View.VISIBLE);
        }else {
            ll_store.setVisibility(View.GONE);
            rl_version.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick({R.id.faq, R.id.delete_device, R.id.smart_switch, R.id.nebulizer_guide, R.id.quick_guide, R.id.store})
    public void onClick(View v) {
        // A fresh Bundle is made for each click; it carries the page key in the three
        // WebViewActivity cases and is unused in the others.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.store:
                DialogFragment dialogFragment = new ChoiceShoppingDialogFragment();
                // The dialog is not cancelable, so back or an outside tap does not dismiss it; it
                // is shown with an empty tag.
                dialogFragment.setCancelable(false);
                dialogFragment.show(getSupportFragmentManager(), "");
                break;
            case R.id.faq:
                bundle.putString(PageKeys.TYPE, PageKeys.OXYGEN_CONCENTRATOR_FAQ);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.nebulizer_guide:
                bundle.putString(PageKeys.TYPE, PageKeys.OXYGEN_CONCENTRATOR_NEBULIZER_GUIDE);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.quick_guide:
                bundle.putString(PageKeys.TYPE, PageKeys.OXYGEN_CONCENTRATOR_HOW_TO_USE);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.delete_device:
                // The popup is shown first, and its text and buttons are set afterward on the same
                // instance.
                MyCenterPopupView myCenterPopupView = new MyCenterPopupView(this);
                new XPopup.Builder(this)
                        .asCustom(myCenterPopupView).show();
                // The first listener is empty; only the second one changes anything.
                myCenterPopupView.setDoublePopup("", getString(R.string.tip_delete),
                        getResources().getString(R.string.no), getResources().getString(R.string.yes),
                        new MyCenterPopupView.PopupConfirmListener() {
                            @Override
                            public void onClick() {
                            }
                        }, new MyCenterPopupView.PopupActionListener() {
                            @Override
                            public void onClick() {
                                // Records are removed before the activity stack is cleared and
                                // MainActivity is started, so the new main screen is created after
                                // the data has changed.
                                deleteDevice();
                                ActivityStack.finishAll();
                                startActivity(MainActivity.class);
                            }
                        });
                break;
            case R.id.smart_switch:
                startActivity(SettingSmartSwitchActivity.class);
                break;
        }
    }

    /**
     * Requires a display row for the user, because the result is used without a null test; the
     * oxygen concentrator field is set to 0 and saved before the device records are removed.
     */
    private void deleteDevice() {
        DeviceDisplayRepo displayRepo = new DeviceDisplayRepo(this);
        DeviceDisplay display = displayRepo.getDisplayByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        display.setOxygenConcentrator(0);
        displayRepo.updateDisplay(display);
        DeviceInfoRepo deviceInfoRepo = new DeviceInfoRepo(this);
        // Every record of type 8 for the user is deleted one by one; an empty list leaves only the
        // display change and the sort cleanup.
        List<DeviceInfo> list = deviceInfoRepo.listByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 8);
        for (DeviceInfo deviceInfo : list) {
            deviceInfoRepo.deleteDevice(deviceInfo);
        }
        // Called last, after both repositories have been updated.
        HealthDataUtils.deleteDeviceSort(this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
