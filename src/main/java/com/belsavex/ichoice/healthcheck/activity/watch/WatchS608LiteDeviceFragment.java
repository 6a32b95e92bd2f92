/*
 * Shows the watch's connection state, device name, battery level and app version, and lets the
 * user remove the device. initialize fills in the version labels and draws the current BLE state.
 * After that, the hosting WatchS608LiteDeviceActivity calls setLayoutUI on each connect or
 * disconnect. All bound rows send taps to onClick, but only the delete row acts. It opens a
 * confirmation dialog whose delete button clears stored type-13 devices, resets the user's display
 * flags and finishes the activity.
 */
package com.belsavex.ichoice.healthcheck.activity.watch;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseFragment;

import app.text.AppUtils;
import app.util.Logger;
import app.util2.StringUtils;
import app.data.ecg.DeviceDisplayRepo;
import app.data.ecg.DeviceInfoRepo;
import app.device.util.HealthDataUtils;
import ble.bind.device.BleBindManager;

import java.util.List;

import app.model.DeviceDisplay;
import app.model.DeviceInfo;

public class WatchS608LiteDeviceFragment extends BaseFragment {

  @BindView(R.id.tv_ble_state)
  public TextView tv_ble_state;

  @BindView(R.id.tv_device_version)
  public TextView tv_device_version;

  @BindView(R.id.tv_power)
  public TextView tv_power;

  @BindView(R.id.iv_power)
  public ImageView iv_power;

  @BindView(R.id.rl_note)
  public RelativeLayout rl_note;

  @BindView(R.id.iv_note)
  public ImageView iv_note;

  @BindView(R.id.ll_power_container)
  public LinearLayout ll_power_container;

  @BindView(R.id.tv_app_version1)
  public TextView tv_app_version1;

  @BindView(R.id.tv_app_version2)
  public TextView tv_app_version2;

  private String TAG = this.getClass().getSimpleName();

  @Override
  public int contentViewID() {
    return R.layout.fragment_watch_s608lite_device;
  }

  @Override
  public void initialize() {
    Logger.i(TAG, "initialize");
    // For a version "2.3.1", tv_app_version2 shows "V2.3.1" and tv_app_version1 shows "V2.3", the
    // first two dot-separated parts; split takes a regex, hence the escaped dot. A blank version
    // leaves both labels unchanged.
    String appVersion = HealthDataUtils.getVersionName(getContext());
    if (!StringUtils.isBlank(appVersion)) {
      tv_app_version2.setText("V" + appVersion);
      String[] versionParts = appVersion.split("\\.");
      tv_app_version1.setText(
          AppUtils.newBuilderFromString("V")
              .append(versionParts[0])
              .append(".")
              .append(versionParts[1])
              .toString());
    }
    // Draws the state once at creation, because setLayoutUI is otherwise called only when the
    // connection changes.
    if (BleBindManager.getInstance().isBleConnected()) {
      setLayoutUI(true);
    } else {
      setLayoutUI(false);
    }
  }

  /**
   * true shows the connected layout with device name and battery, false shows the searching
   * layout; the note row is enabled only while connected.
   */
  public void setLayoutUI(boolean ble_state) {
    if (ble_state) {
      tv_ble_state.setText(getString(R.string.watch_ble_connect));
      ll_power_container.setVisibility(View.VISIBLE);
      tv_device_version.setText(BleBindManager.getInstance().getDeviceName());
      // Only values 1 to 4 pick a battery icon; any other value leaves whatever background
      // iv_power already had.
      int powerValue = BleBindManager.getInstance().getProgressValue();
      if (powerValue == 1) {
        iv_power.setBackground(getResources().getDrawable(R.mipmap.md100s_power_1));
      } else if (powerValue == 2) {
        iv_power.setBackground(getResources().getDrawable(R.mipmap.md100s_power_2));
      } else if (powerValue == 3) {
        iv_power.setBackground(getResources().getDrawable(R.mipmap.md100s_power_3));
      } else if (powerValue == 4) {
        iv_power.setBackground(getResources().getDrawable(R.mipmap.md100s_power_4));
      }
      rl_note.setEnabled(true);
      rl_note.setBackground(getResources().getDrawable(R.drawable.bg_corner));
      iv_note.setBackground(getResources().getDrawable(R.mipmap.watch_device_note));
    } else {
      tv_ble_state.setText(getString(R.string.watch_ble_searching));
      // The device name in tv_device_version is not cleared here, so it keeps the last value set
      // while connected.
      ll_power_container.setVisibility(View.GONE);
      rl_note.setEnabled(false);
      rl_note.setBackground(getResources().getDrawable(R.drawable.bg_ececec_r10_solid));
      iv_note.setBackground(getResources().getDrawable(R.mipmap.watch_device_note_off));
    }
  }

  @OnClick({R.id.rl_note, R.id.tv_delete_device, R.id.rl_unit, R.id.rl_how_to_use, R.id.rl_faq})
  public void onClick(View view) {
    // All five bound views call this method, but only tv_delete_device triggers anything; taps on
    // the others do nothing.
    int id = view.getId();
    if (id == R.id.tv_delete_device) {
      showDeleteDeviceDialog();
    }
  }

  private void showDeleteDeviceDialog() {
    View dialog2View = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tip_2_btn, null);
    TextView tv_tip_message = dialog2View.findViewById(R.id.tv_tip_message);
    tv_tip_message.setText(getString(R.string.tip_delete));
    TextView bt_confirm = dialog2View.findViewById(R.id.bt_confirm);
    TextView bt_cancel = dialog2View.findViewById(R.id.bt_cancel);
    // The labels don't match the ids: bt_confirm shows dialog_no and only closes the dialog, while
    // bt_cancel shows dialog_yes and goes on to deleteDevice.
    bt_confirm.setText(getString(R.string.dialog_no));
    bt_cancel.setText(getString(R.string.dialog_yes));
    Dialog dialog = new AlertDialog.Builder(getActivity()).create();
    // Neither an outside tap nor back closes the dialog, so it closes only through one of its two
    // buttons.
    dialog.setCanceledOnTouchOutside(false);
    dialog.setCancelable(false);
    dialog.show();
    Window window = dialog.getWindow();
    // The window is adjusted after show, and then the custom layout replaces the AlertDialog's own
    // content at 270dp wide on a transparent background.
    WindowManager.LayoutParams attributes = AppUtils.setWindowBackgroundAndGetAttributes(Color.TRANSPARENT, window);
    attributes.width = (int) getResources().getDimension(R.dimen.dp_270);
    window.setAttributes(attributes);
    dialog.getWindow().setContentView(dialog2View);
    bt_confirm.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
          }
        });
    bt_cancel.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
            deleteDevice();
          }
        });
  }

  /**
   * Deletes every stored type-13 device of the current user and then rewrites that user's display
   * record. All five flags become 0, except the fourth, which is set back to 1 while any type-2
   * device remains. The host activity is finished only after storage is updated.
   */
  private void deleteDevice() {
    DeviceInfoRepo deviceInfoRepo = new DeviceInfoRepo(getActivity());
    // Remove all of this user's devices of type 13
    List<DeviceInfo> deviceInfoList =
        deviceInfoRepo.listByUserAndType(
            IchoiceApplication.getInstance().userProfileInfo.getUserId(),
            13);
    for (int i = 0; i < deviceInfoList.size(); i++) {
      deviceInfoRepo.deleteDevice(deviceInfoList.get(i));
    }
    DeviceDisplayRepo deviceDisplayRepo = new DeviceDisplayRepo(getActivity());
    DeviceDisplay deviceDisplay =
        deviceDisplayRepo.getDisplayByUserId(
            IchoiceApplication.getInstance().userProfileInfo.getUserId());
    deviceDisplay.setStateOne(0);
    deviceDisplay.setStateTwo(0);
    deviceDisplay.setStateThree(0);
    deviceDisplay.setTypeFour(0);
    deviceDisplay.setStateFive(0);
    // Keep the fourth flag set while the user still has a device of type 2
    List<DeviceInfo> deviceInfoBloodOxygen =
        deviceInfoRepo.listByUserAndType(
            IchoiceApplication.getInstance().userProfileInfo.getUserId(),
            2);
    // A null or empty result leaves the fourth flag at 0.
    if (deviceInfoBloodOxygen != null && deviceInfoBloodOxygen.size() > 0) {
      deviceDisplay.setTypeFour(1);
    }
    deviceDisplayRepo.updateDisplay(deviceDisplay);

    ((WatchS608LiteDeviceActivity) getActivity()).finish();
  }

  @Override
  public void onStart() {
    super.onStart();
    Logger.i(TAG, "  onStart ");
  }

  @Override
  public void onResume() {
    super.onResume();
    Logger.i(TAG, "  onResume ");
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onStop() {
    super.onStop();
    Logger.i(TAG, "  onStop ");
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Logger.i(TAG, "  onDestroy ");
  }
}
