/*
 * Wraps Android runtime-permission and Bluetooth checks for the activity on top of ActivityStack,
 * and pairs requests with on-screen explanations. Requests go through requestPermissions, which
 * asks the system and then, after a 150 ms delay, shows a non-modal banner at the top of the
 * screen whose text follows the request code. When checkBlePermissions finds BLE permissions
 * missing, it shows a blocking two-button dialog offering app settings instead of requesting. Both
 * dialogs and the permissionTipShowing flag are static state shared by all callers, and a pending
 * banner skips itself while the settings dialog is up.
 */
package com.belsavex.ichoice.framework.application;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.belsavex.ichoice.R;

import app.text.AppUtils;
import app.util.Logger;
import app.device.util.ActivityStack;
import lib.common.android.util.PermissionChecker;
import lib.common.android.util.SystemVersionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionUtil {

    /**
     * Returns true when every permission is already granted, running the callback synchronously.
     * Otherwise it returns false after requesting only the missing ones: for {CAMERA,
     * WRITE_CALENDAR} with CAMERA granted, only WRITE_CALENDAR is requested. On that path the
     * callback is never called, and the outcome reaches the activity's permission-result handler
     * under requestCode. Below API 23 it returns true without calling the callback.
     */
    public static boolean requestPermissionsWithCallback(Context context, String[] permissions, int requestCode, PermissionGrantedCallback permissionRequestSuccessCallBack) {
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = getDeniedPermissions(context, permissions);
            granted = !(permissionList.size() > 0);
            if (!granted) {
                requestPermissions(context, permissionList, requestCode);
            } else {
                if (permissionRequestSuccessCallBack != null) {
                    permissionRequestSuccessCallBack.onGranted();
                }
            }
        }
        return granted;
    }

    /**
     * Acts only when the top activity is a FragmentActivity, the device has an adapter and, on API
     * 31+, BLUETOOTH_CONNECT is granted; in every other case it logs and returns.
     */
    public static synchronized void requestEnableBluetooth() {
        if (SystemVersionUtil.getSdkInt() >= Build.VERSION_CODES.S) {
            if (ActivityCompat.checkSelfPermission(ActivityStack.getCurrentActivity(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                Logger.info("没有蓝牙连接权限 返回");
                return;
            }
        }
        //检查是否支持蓝牙或者  蓝牙是否已经打开
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Logger.info("设备不支持蓝牙 返回");
            return;
        }
        if (ActivityStack.getCurrentActivity() instanceof FragmentActivity) {
            try {
                // Each call registers a launcher in the current activity's result registry under a
                // fixed key. Any exception from registering or launching is only logged below.
                ActivityResultLauncher<Intent> activityResultLauncher = ((FragmentActivity) ActivityStack.getCurrentActivity()).getActivityResultRegistry().register("enable_bluetooth", new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result == null) {
                            Logger.info("打开蓝牙失败");
                            return;
                        }
                        if (result.getResultCode() == Activity.RESULT_CANCELED) {
                            Logger.info("用户取消打开蓝牙");
                        } else if (result.getResultCode() == Activity.RESULT_OK) {
                            Logger.info("用户同意打开蓝牙");
                        }
                    }
                });
                // The enable request is launched only when the adapter is off, and the callback
                // merely logs the user's choice.
                if (!bluetoothAdapter.isEnabled()) {
                    Logger.info("请求打开蓝牙");
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    activityResultLauncher.launch(enableBtIntent);
                }
            } catch (Exception e) {
                Logger.info("请求打开蓝牙报错 " + e.getMessage());
            }
        }
    }

    /**
     * Keeps input order and duplicates; an empty array yields an empty list, and a null array
     * throws NullPointerException.
     */
    public static List<String> getDeniedPermissions(Context context, String[] permissions) {
        List<String> permissionList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (!hasPermission(context, permissions[i])) {
                permissionList.add(permissions[i]);
            }
        }
        return permissionList;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Only dismisses and keeps the static reference, so later calls do nothing until a new dialog
     * is shown.
     */
    public static synchronized void dismissTipDialog() {
        Dialog dialog = PermissionUtil.tipDialog;
        if (dialog != null && dialog.isShowing()) {
            PermissionUtil.tipDialog.dismiss();
        }
    }

    /**
     * Same as dismissTipDialog, for the banner built by showTopPermissionDialog.
     */
    public static synchronized void dismissTopDialog() {
        Dialog dialog = PermissionUtil.topDialog;
        if (dialog != null && dialog.isShowing()) {
            PermissionUtil.topDialog.dismiss();
        }
    }

    /**
     * Codes 1, 2, 3 and 5 are turned into a PermissionType in requestPermissions to pick the
     * banner text. Code 4 is used by startEnableBluetoothActivity, whose result comes back through
     * the activity's onActivityResult.
     */
    public static final int BLE_REQUEST_CODE = 1;
    public static final int CALENDAR_REQUEST_CODE = 2;
    public static final int CAMERA_REQUEST_CODE = 3;
    public static final int ENABLE_BLUETOOTH_REQUEST_CODE = 4;
    public static final int STORAGE_REQUEST_CODE = 5;

    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public static final String[] CALENDAR_PERMISSIONS = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    public static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] BLUETOOTH_PERMISSIONS = {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    /**
     * Static so that each show method can dismiss the previous instance before replacing it.
     */
    public static AlertDialog tipDialog;
    public static AlertDialog topDialog;
    /**
     * True from showPermissionTipDialog until one of its buttons is tapped; a banner whose delayed
     * task runs while this is true is not shown.
     */
    public static boolean permissionTipShowing = false;


    public enum PermissionType {
        BLE, CAMERA, CALENDAR, STORAGE
    }

    /**
     * Chooses the required set by API level: below 23 nothing is required, 23 to 30 need both
     * location permissions, and 31+ need BLUETOOTH_SCAN and BLUETOOTH_CONNECT. The lower bound
     * reads Build.VERSION.SDK_INT, while the upper reads SystemVersionUtil.getSdkInt().
     */
    public static boolean hasBluetoothPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && SystemVersionUtil.getSdkInt() < Build.VERSION_CODES.S) {
            return PermissionChecker.hasAllPermissions(LOCATION_PERMISSIONS);
        } else {
            return PermissionChecker.hasAllPermissions(BLUETOOTH_PERMISSIONS);
        }
    }

    /**
     * Exactly one method runs per checkPermissions call, and both denial methods receive the full
     * array passed in, not only the denied subset.
     */
    public interface PermissionCallback {
        void onGranted();

        // 权限没有授权，这里将要授权的权限传递出去
        void onDenied(String... permissions);

        // 用户点击拒绝并不再询问
        void onDeniedPermanently(String... permissions);
    }


    /**
     * Returns true when the device has no adapter at all, so a caller that needs real hardware
     * must check support first, as isBluetoothReady does.
     */
    public static boolean isBluetoothEnabled() {
        final BluetoothAdapter adapter = ((BluetoothManager) IchoiceApplication.getInstance().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        return adapter == null || adapter.isEnabled();
    }

    public static boolean isBluetoothLeSupported() {
        return IchoiceApplication.getInstance().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * The LE feature check has to come first because isBluetoothEnabled treats a missing adapter
     * as enabled.
     */
    public static boolean isBluetoothReady() {
        if (!isBluetoothLeSupported()) {
            Logger.warn("设备不支持蓝牙 ");
            return false;
        }

        if (!isBluetoothEnabled()) {
            Logger.warn("蓝牙未开启");
            return false;
        }
        return true;
    }


    /**
     * context must be an Activity, or the cast throws ClassCastException.
     */
    public static boolean shouldShowRationale(Context context, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
        // permission参数 用户拒绝了权限的名称 参数
    }

    /**
     * Requests nothing itself, and callback must be non-null. Example: with CAMERA and
     * WRITE_CALENDAR denied, where the rationale is true for CAMERA and false for WRITE_CALENDAR,
     * the loop breaks at WRITE_CALENDAR and onDeniedPermanently is called. If every denied
     * permission has a rationale, onDenied is called instead; if none is denied, onGranted is
     * called.
     */
    public static void checkPermissions(Context context, final String[] permissions, final PermissionCallback callback) {
        List<String> deniedList = getDeniedPermissions(context, permissions);
        if (deniedList.size() != 0) {
            boolean shouldShow = false;
            for (int i = 0; i < deniedList.size(); i++) {
                if (!shouldShowRationale(context, deniedList.get(i))) {
                    //用户点击了拒绝不再询问
                    shouldShow = true;
                    break;
                }
            }
            if (shouldShow) {
                callback.onDeniedPermanently(permissions);
            } else {
                callback.onDenied(permissions);
            }
        } else {
            callback.onGranted();
        }
    }

    /**
     * Goes through requestPermissions with BLE_REQUEST_CODE, so the BLE banner is queued as well.
     */
    public static void requestBlePermissions() {
        if (SystemVersionUtil.getSdkInt() >= Build.VERSION_CODES.S) {
            requestPermissions(ActivityStack.getCurrentActivity(), Arrays.asList(BLUETOOTH_PERMISSIONS), BLE_REQUEST_CODE);
        } else {
            requestPermissions(ActivityStack.getCurrentActivity(), Arrays.asList(LOCATION_PERMISSIONS), BLE_REQUEST_CODE);
        }
    }

    /**
     * Returns true when the BLE set for the API level is fully granted. Otherwise it does not
     * request; it shows the settings tip dialog and returns false.
     */
    public static boolean checkBlePermissions() {
        String[] blePermissions = null;
        if (SystemVersionUtil.getSdkInt() >= Build.VERSION_CODES.S) {
            blePermissions = BLUETOOTH_PERMISSIONS;
        } else {
            blePermissions = LOCATION_PERMISSIONS;
        }
        List<String> deniedList = PermissionUtil.getDeniedPermissions(ActivityStack.getCurrentActivity(), blePermissions);
        if (deniedList.size() == 0) {
            return true;
        } else {
            //用户被拒绝了，应该去告诉用户应用了哪些功能
            showPermissionTipDialog(ActivityStack.getCurrentActivity(), PermissionType.BLE);
        }
        return false;
    }

    /**
     * context must be an Activity. The raw list is copied into a String[] of its size before the
     * system request, and the banner is queued only when the list is non-empty.
     */
    public static void requestPermissions(Context context, List permissionList, int requestCode) {
        String[] perArray = new String[permissionList.size()];
        perArray = (String[]) permissionList.toArray(perArray);
        ActivityCompat.requestPermissions((Activity) context, perArray, requestCode);
        if (permissionList.size() > 0) {
            PermissionType pType = null;
            switch (requestCode) {
                case BLE_REQUEST_CODE:
                    pType = PermissionType.BLE;
                    break;
                case CAMERA_REQUEST_CODE:
                    pType = PermissionType.CAMERA;
                    break;
                case CALENDAR_REQUEST_CODE:
                    pType = PermissionType.CALENDAR;
                    break;
                case STORAGE_REQUEST_CODE:
                    pType = PermissionType.STORAGE;
                    break;
            }
            showTopPermissionDialog(context, pType);
        }
    }

    /**
     * Unlike requestEnableBluetooth, this uses the legacy startActivityForResult path. On API 31+
     * it only logs when BLUETOOTH_CONNECT is missing, because starting this intent requires that
     * permission there.
     */
    public static void startEnableBluetoothActivity() {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);

        if (SystemVersionUtil.getSdkInt() >= Build.VERSION_CODES.S) {
            if (ActivityCompat.checkSelfPermission(ActivityStack.getCurrentActivity(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                ActivityStack.getCurrentActivity().startActivityForResult(intent, ENABLE_BLUETOOTH_REQUEST_CODE);
            } else {
                Logger.log("没有蓝牙连接权限");
            }
        } else {
            ActivityStack.getCurrentActivity().startActivityForResult(intent, ENABLE_BLUETOOTH_REQUEST_CODE);
        }

    }

    /**
     * The previous banner is dismissed at once, but the new one is built 150 ms later. new
     * Handler() binds to the calling thread's Looper, so this must be called from a Looper thread
     * such as the main thread.
     */
    public static void showTopPermissionDialog(final Context context, final PermissionType permissionType) {
        if (topDialog != null) {
            topDialog.dismiss();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is checked when the task runs, not when it is posted, so a tip dialog
                // opened during the delay still suppresses the banner.
                if (permissionTipShowing) {
                    return;
                }
                String msg = "";
                switch (permissionType) {
                    case BLE:
                        if (SystemVersionUtil.getSdkInt() >= Build.VERSION_CODES.S) {
                            msg = context.getString(R.string.ble_permission_instruction_top31);
                        } else
                            msg = context.getString(R.string.ble_permission_instruction_top);
                        break;
                    case CALENDAR:
                        msg = context.getString(R.string.calendar_permission_instruction_top);
                        break;
                    case CAMERA:
                        msg = context.getString(R.string.camera_permission_instruction_top);
                        break;
                    case STORAGE:
                        msg = context.getString(R.string.storage_permission_instruction_top);
                        break;

                }
                LayoutInflater inflater = LayoutInflater.from(context);
                //加载对话框的布局文件
                View topDialogView = inflater.inflate(R.layout.dialog_permission_top, null);
                TextView tv_msg = topDialogView.findViewById(R.id.tv_msg);
                tv_msg.setText(msg);
                topDialog = new AlertDialog.Builder(context).create();
                topDialog.setCanceledOnTouchOutside(true);
                topDialog.setCancelable(true);
                topDialog.show();
                Window window = topDialog.getWindow();

                Display display = window.getWindowManager().getDefaultDisplay();

                window.setBackgroundDrawable(new ColorDrawable(0));

                // The transparent background and zero dim leave only the inflated view visible and
                // do not darken the screen behind it.
                window.setDimAmount(0f);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

                // Anchored at the top, with verticalMargin 0.1 offsetting it by a tenth of the
                // screen height.
                lp.gravity = Gravity.TOP;
                lp.verticalMargin = 0.1f;

                // Overrides the MATCH_PARENT set above with 90% of the display width; for example,
                // 1080 px gives 972.
                lp.width = (int) (display.getWidth() * 0.9);

                // Replacing the flags with FLAG_NOT_TOUCH_MODAL alone lets touches outside the
                // banner reach the windows behind it.
                lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

                window.setAttributes(lp);

                topDialog.getWindow().setContentView(topDialogView);
            }
        }, 150);

    }

    /**
     * Back presses and outside taps cannot cancel this dialog, so only its two buttons dismiss it,
     * and both clear permissionTipShowing.
     */
    public static void showPermissionTipDialog(Context context, final PermissionType permissionType) {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        permissionTipShowing = true;

        String msg = "";
        switch (permissionType) {
            case BLE:
                msg = context.getString(R.string.ble_permission_instruction);
                break;
            case CALENDAR:
                msg = context.getString(R.string.calendar_permission_instruction);
                break;
            case CAMERA:
                msg = context.getString(R.string.camera_permission_instruction);
                break;
            case STORAGE:
                msg = context.getString(R.string.storage_permission_instruction);
                break;

        }
        LayoutInflater inflater = LayoutInflater.from(context);
        //加载对话框的布局文件
        View dialogView = inflater.inflate(R.layout.dialog_tip_2_btn, null);
        TextView tvMessage = (TextView) dialogView.findViewById(R.id.tv_tip_message);
        tvMessage.setText(msg);
        /** 取得自定义View中的引用 */
        TextView tvOK = (TextView) dialogView.findViewById(R.id.bt_confirm);

        TextView tvCancel = (TextView) dialogView.findViewById(R.id.bt_cancel);

        tvOK.setText(context.getString(R.string.go_to));
        tvCancel.setText(context.getString(R.string.cancel));
        tipDialog = new AlertDialog.Builder(context).create();

        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setCancelable(false);
        tipDialog.show();
        Window window = tipDialog.getWindow();

        WindowManager.LayoutParams lp = AppUtils.setWindowBackgroundAndGetAttributes(Color.TRANSPARENT, window);
        // getDimension returns pixels as a float, and the cast truncates it to a whole-pixel
        // width.
        lp.width = (int) (context.getResources().getDimension(R.dimen.dp_270));
        window.setAttributes(lp);
        tipDialog.getWindow().setContentView(dialogView);

        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionTipShowing = false;
                tipDialog.dismiss();
                PermissionChecker.openAppSettings();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionTipShowing = false;
                tipDialog.dismiss();

            }
        });
    }

    /**
     * In requestPermissionsWithCallback, this is invoked only when nothing needed requesting.
     */
    public interface PermissionGrantedCallback {
        void onGranted();
    }

}
