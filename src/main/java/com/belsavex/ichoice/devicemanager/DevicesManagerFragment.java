/*
 * Lists the current user's saved devices as rows in a swipe list and opens a device-specific
 * settings screen when a row is tapped. initialize() creates the adapter over the devicesEntities
 * list object itself. Each onResume then clears and refills that same list from DeviceInfoRepo and
 * notifies the adapter, so the adapter and onItemClick always index the same rows. Row labels are
 * built from localized type names plus the model text, and onItemClick picks its target screen by
 * searching that label for model substrings.
 */
package com.belsavex.ichoice.devicemanager;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.CN368SettingActivity;
import com.belsavex.ichoice.devicemanager.adddevice.AddDevicesActivity;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.ecgbp.MD100SDeviceActivity;
import com.belsavex.ichoice.healthcheck.activity.pulseoximeter.DeviceSettingOXActivity;
import com.belsavex.ichoice.healthcheck.activity.watch.WatchS608LiteDeviceActivity;
import com.belsavex.ichoice.healthcheck.entity.DevicesEntity;
import com.belsavex.ichoice.profile.adapter.DevicesAdapter;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.util2.ActivityUtils;
import app.util.Logger;

import app.data.ecg.DeviceInfoRepo;

import java.util.ArrayList;
import java.util.List;

import app.model.DeviceInfo;

public class DevicesManagerFragment extends BaseFragment implements OnItemClickListener {
    private DevicesAdapter devicesAdapter;
    private String TAG = getClass().getSimpleName();
    /**
     * Shared by reference with DevicesAdapter and indexed by position in onItemClick, so it must
     * be cleared and refilled in place; assigning a new list would leave the adapter showing the
     * old rows.
     */
    public List<DevicesEntity> devicesEntities = new ArrayList<>();
    @BindView(R.id.rc_devices)
    public SwipeRecyclerView swipeRecyclerView;

    /**
     * Returns a new fragment each call with no arguments bundle; all state is loaded later in
     * onResume.
     */
    public static Fragment getInstance() {
        return new DevicesManagerFragment();
    }

    @Override
    public int contentViewID() {
        return R.layout.fragment_device_manager;
    }

    /**
     * Rebuilds the rows from the repository records for the logged-in user id, adding at most one
     * row per record; types with no case, such as 7, fall to default and get no row, as do records
     * filtered out by the ActivityUtils.isSupported() checks below.
     */
    private void initDevicesEnity() {
        devicesEntities.clear();
        DeviceInfoRepo deviceRepo = new DeviceInfoRepo(getActivity());
        List<DeviceInfo> deviceInfoList = deviceRepo.queryByUserIdRaw(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        for (DeviceInfo deviceInfo : deviceInfoList) {
            Logger.debug(TAG, deviceInfoList.toString());
            switch (deviceInfo.getType()) {
                case 12:
                    devicesEntities.add(setDevicesEntity(getString(R.string.main_page_ecgbp) + " " + deviceInfo.getModel(), R.mipmap.ecg_bp_icon));
                    break;
                case 1:
                    devicesEntities.add(setDevicesEntity(getResources().getString(R.string.blood_pressure) + " " + deviceInfo.getModel(), R.mipmap.blood_pressure_ico));
                    break;
                case 2:
                    // Type 2 is split by model first: a model containing P10, A12 or HR1 gets the
                    // ECG label plus its model, except that A12 is dropped when isSupported() is
                    // false; a model matching here never reaches the device-id check below.
                    if (deviceInfo.getModel().contains("P10") || deviceInfo.getModel().contains("A12") || deviceInfo.getModel().contains("HR1")) {
                        if (deviceInfo.getModel().contains("A12")&&!ActivityUtils.isSupported()) {
                            break;
                        }
                        devicesEntities.add(setDevicesEntity(getString(R.string.ecg) + " " + deviceInfo.getModel(), R.mipmap.ecg_ico));
                        break;
                    }
                    // This case matches on the device id, not the model, and adds a row only when
                    // isSupported() is false, the opposite gate from A12 and EKG8110; the label
                    // shows the device id.
                    if (deviceInfo.getDeviceId().contains("MD100A1-F")){
                        if (ActivityUtils.isSupported()) {
                            break;
                        }
                        devicesEntities.add(setDevicesEntity(getString(R.string.ecg_title_md100a1_f) + " " + deviceInfo.getDeviceId(), R.mipmap.ecg_ico));
                        break;

                    }
                    // Any other type-2 record gets the generic title with no model appended, for
                    // example model "XYZ" yields just the ecg_ox_title text; EKG8110 is dropped
                    // when isSupported() is false.
                    if (deviceInfo.getModel().contains("EKG8110")&&!ActivityUtils.isSupported()){
                        break;
                    }
                    devicesEntities.add(setDevicesEntity(getString(R.string.ecg_ox_title), R.mipmap.ecg_ico));
                    break;
                case 3:
                    Logger.log(" PulseOximeter " + deviceInfo.getModel());
                    // Exact equality rather than contains: only the model string "S108 Lite" gets
                    // the reflex label, and onItemClick later finds it by the substring "S108
                    // Lite".
                    if (deviceInfo.getModel().equals("S108 Lite")) {
                        devicesEntities.add(setDevicesEntity(getString(R.string.reflex_pulse_qximeter) + " " + deviceInfo.getModel(), R.mipmap.pulse_oximeter));
                    } else {
                        devicesEntities.add(setDevicesEntity(getString(R.string.pulse_qximeter) + " " + deviceInfo.getModel(), R.mipmap.pulse_oximeter));
                    }
                    break;
                case 4:
                    this.devicesEntities.add(setDevicesEntity(getString(R.string.wrist_pulse_oximeter) + " " + deviceInfo.getModel(), R.mipmap.sleep_monitor));
                    break;
                case 5:
                    this.devicesEntities.add(setDevicesEntity(getString(R.string.therometer) + " " + deviceInfo.getModel(), R.mipmap.big_thermometer2));
                    break;
                case 6:
                    this.devicesEntities.add(setDevicesEntity(getString(R.string.scale) + " " + deviceInfo.getModel(), R.mipmap.scale));
                    break;
                case 8:
                    this.devicesEntities.add(setDevicesEntity(getResources().getString(R.string.oxygenerator) + " " + deviceInfo.getModel(), R.mipmap.icon_oxygen_concentrator));
                    break;
                case 9:
                    this.devicesEntities.add(setDevicesEntity(getResources().getString(R.string.device_blood_sugar) + " " + deviceInfo.getModel(), R.mipmap.bloodsugar_icon2));
                    break;
                case 10:
                    this.devicesEntities.add(setDevicesEntity(getResources().getString(R.string.pill_box) + " " + deviceInfo.getModel(), R.mipmap.tallavo_icon));
                    break;
                case 11:
                    // The 6MWT row carries no model text and is added only when isSupported() is
                    // true.
                    if (ActivityUtils.isSupported()) {
                        devicesEntities.add(setDevicesEntity(getString(R.string.main_page_6mwt), R.mipmap.six_mwt_icon));
                    }
                    break;
                case 13:
                    devicesEntities.add(setDevicesEntity(getString(R.string.watch_title) + " " + deviceInfo.getModel(), R.mipmap.watch_icon));
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Must run before the first onResume refresh, because refreshSwip dereferences devicesAdapter;
     * the fragment itself receives row taps.
     */
    private void initsWipeRecyclerView() {
        devicesAdapter = new DevicesAdapter(devicesEntities);
        devicesAdapter.isFirstOnly(true);
        swipeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipeRecyclerView.setOnItemClickListener(this);
        swipeRecyclerView.setAdapter(devicesAdapter);
    }

    /**
     * A full notifyDataSetChanged is needed because initDevicesEnity replaces the list contents
     * wholesale outside the adapter.
     */
    private void refreshSwip() {
        devicesAdapter.notifyDataSetChanged();
    }

    /**
     * imageUrl is a drawable resource id, not a URL; only the name and icon are set on the entity.
     */
    private DevicesEntity setDevicesEntity(String devicesTXT, int imageUrl) {
        DevicesEntity devicesEntity = new DevicesEntity();
        devicesEntity.setName(devicesTXT);
        devicesEntity.setImageResId(imageUrl);
        return devicesEntity;
    }

    @Override
    public void initialize() {
        initsWipeRecyclerView();
    }

    /**
     * Wired to rl_devices by the generated binding class; opens the add-device screen with no
     * extras.
     */
    @OnClick(R.id.rl_devices)
    public void onClick(View v) {
        if (v.getId() == R.id.rl_devices) {
            startActivity(AddDevicesActivity.class);
        }
    }

    /**
     * Routes by substring of the displayed label, so the model text appended in initDevicesEnity
     * is what matters. The oximeter list is tested first and is the only branch that forwards the
     * label, under the key "device". A label like "… MD300C208S" also contains "MD300C208" and
     * lands in the same branch. A label matching none of the substrings, such as the generic ECG
     * title, does nothing.
     */
    @Override
    public void onItemClick(View itemView, int position) {
        String data = devicesEntities.get(position).getName();
        if (data.contains("OX200") ||
                data.contains("MD300C208") ||
                data.contains("MD300C228") ||
                data.contains("MD300CI218") ||
                data.contains("MD300C208S") ||
                data.contains("MD300C228S") ||
                data.contains("MD300I-G") ||
                data.contains("MD300CI218R") ||
                data.contains("MD300C208MDR") ||
                data.contains("MD300C228MDR") ||
                data.contains("MD300C298MDR") ||
                data.contains("S108 Lite")
        ) {
            Bundle bundle = new Bundle();
            bundle.putString("device", data);
            startActivity(DeviceSettingOXActivity.class, bundle);
        } else if (data.contains("MD300CN368R-mibest")) {
            startActivity(CN368SettingActivity.class);
        } else if (data.contains("MD100S")) {
            startActivity(MD100SDeviceActivity.class);
        } else if (data.contains("S608 Lite")) {
            startActivity(WatchS608LiteDeviceActivity.class);
        }

    }

    /**
     * Rebuilds the list on every resume, so records saved while another screen was in front appear
     * when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        initDevicesEnity();
        refreshSwip();
    }
}
