/*
 * Hosts the pulse oximeter screen, where three tabs (live measurement, historical results and
 * trend) swap fragments in one container. It also binds a Bluetooth connection service, chosen
 * from the "device" intent extra, and drives it through its binder. The device-type string picks
 * one of three service classes both when binding in initialize and when casting the binder, so
 * those groups must stay identical. The connection starts once per foreground period: checkBle
 * sets hasInit and calls connectBle, onPause clears hasInit and disconnects, and onResume calls
 * checkBle again once a binder exists. Permission and enable-Bluetooth results either retry the
 * connection or clear the service's request flags.
 */
package com.belsavex.ichoice.healthcheck.activity.pulseoximeter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OXHistoricalFragment;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OXMeasureFragment;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OxSpotHistoricalTrendFragment;
import com.belsavex.ichoice.healthcheck.fragment.temperature.CFT308Fragment;
import com.belsavex.ichoice.healthcheck.service.C208BleConService;
import com.belsavex.ichoice.healthcheck.service.C208sBleConService;
import com.belsavex.ichoice.healthcheck.service.C218RBleConService;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;
import app.device.util.PageKeys;
import app.device.util.StatusBarUtils;
import app.data.ecg.DeviceInfoRepo;
import app.device.info.ZeroMarginDecoration;
import app.util2.DensityUtil;
import app.util.Logger;
import app.util2.PrefsUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.LogUtils;

public class OXMeasureActivity extends BaseActivty implements CFT308Fragment.CFT308Listener {

    @BindView(R.id.ll_measurement)
    public LinearLayout ll_measurement;

    @BindView(R.id.ll_historicalresults)
    public LinearLayout ll_historicalresults;

    @BindView(R.id.ll_historicaltrend)
    public LinearLayout ll_historicaltrend;

    @BindView(R.id.tv_measurement)
    public TextView tv_measurement;

    @BindView(R.id.tv_historicalresults)
    public TextView tv_historicalresults;

    @BindView(R.id.tv_historicaltrend)
    public TextView tv_historicaltrend;

    private OXMeasureFragment oxMeasureFragment;

    private OXHistoricalFragment oxHistoricalFragment;

    private OxSpotHistoricalTrendFragment oxSpotHistoricalTrendFragment;

    /**
     * Null until the first tab is shown; switchFragment uses that null to clear fragments left in
     * the container before adding its own.
     */
    private Fragment currentFragment;

    /**
     * Index of the visible tab: -1 before any tab, 0 measurement, 1 historical results, 2 trend.
     * Starting at -1 means the first tap is never ignored.
     */
    private int selectIndex = -1;

    /**
     * True once a connection has been started in the current foreground period; onPause resets it
     * so the next onResume connects again.
     */
    private boolean hasInit = false;

    /**
     * Holds whichever of the three service binders arrived. Every call first fixes its concrete
     * type, either with instanceof or from deviceType.
     */
    private Binder binder;

    private String deviceType;

    private Bundle bundle;

    public String TAG="OXMeasureActivity";

    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {

            // Example: "MD300C228" is in the second group, so the binder is cast to
            // C208BleConService.BleBinder. A string in neither list falls to the
            // C208sBleConService binder, matching the service that initialize bound for it.
            if (deviceType.equals("MD300CI218R") || deviceType.equals("MD300C208MDR") || deviceType.equals("MD300C228MDR")|| deviceType.equals("MD300C298MDR")) {
                binder = (C218RBleConService.LocalBinder) service;
            }else if (deviceType.equals("OX200") || deviceType.equals("MD300C208") || deviceType.equals("MD300C228")) {
                binder = (C208BleConService.BleBinder) service;
            } else {
                binder = (C208sBleConService.LocalBinder) service;
            }
            // Binding is asynchronous, so on first launch onResume runs while binder is still
            // null; starting the connection here covers that case.
            checkBle();

        }

        public void onServiceDisconnected(ComponentName className) {
        }
    };

    /**
     * synchronized together with hasInit means onServiceConnected and onResume start at most one
     * connection between pauses.
     */
    private synchronized void checkBle(){
        LogUtils.d("checkBle hasInit"+hasInit);
        if (!hasInit) {
            hasInit=true;
            connectBle();
        }
    }

    private void connectBle() {
        // Returns without effect before the service is bound, for example when a permission or
        // enable-Bluetooth result arrives first.
        if(binder==null){
            return;
        }
        if (deviceType.equals("MD300CI218R") || deviceType.equals("MD300C208MDR") || deviceType.equals("MD300C228MDR")|| deviceType.equals("MD300C298MDR")) {
            ((C218RBleConService.LocalBinder)binder).startConnectBle();
        }else if (deviceType.equals("OX200") || deviceType.equals("MD300C208") || deviceType.equals("MD300C228")) {
            ((C208BleConService.BleBinder)binder).startConnectBle();
        } else {
            ((C208sBleConService.LocalBinder)binder).startConnectBle();
        }
    }

    @Override
    public int contentViewID() {

        return R.layout.activity_ox_measure;
    }

    @Override
    public void onViewCreate(View savedInstanceState) {

    }

    private void setUnselected() {
        ll_measurement.setSelected(false);
        ll_historicalresults.setSelected(false);
        ll_historicaltrend.setSelected(false);

        tv_measurement.setSelected(false);
        tv_historicalresults.setSelected(false);
        tv_historicaltrend.setSelected(false);

    }

    @Override
    public void initialize() {

        setTopTitle(getString(R.string.main_page_ox), true);

        setLeftButtonGoToMainactivity();

        // Clicking the measurement tab in code routes through onClick, so the first fragment is
        // chosen the same way as on a user tap.
        ll_measurement.performClick();

        DeviceInfoRepo deviceInfoRepo = new DeviceInfoRepo(this);
        // If the current user has no stored device of type 3, the top-right button opens the
        // bind-device dialog; otherwise this method sets no right button.
        if (deviceInfoRepo.findByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 3) == null) {

            setRightBtn(true, R.mipmap.shezhi, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddDeviceDialog();
                }
            });
        }

        try {
            // If the extras bundle is missing, this line throws. That exception is only printed,
            // so the screen runs with no service and connectBle stays a no-op. An empty deviceType
            // also skips binding.
            bundle = getIntent().getExtras();
            deviceType = bundle.getString("device");
            if (!StringUtils.isEmpty(deviceType)) {
                if (deviceType.equals("MD300CI218R") || deviceType.equals("MD300C208MDR") || deviceType.equals("MD300C228MDR")|| deviceType.equals("MD300C298MDR")) {
                    Intent intent = new Intent(this, C218RBleConService.class);
                    // BIND_AUTO_CREATE creates the service if needed. The binder is delivered
                    // later, in onServiceConnected.
                    bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                }else if (deviceType.equals("OX200") || deviceType.equals("MD300C208") || deviceType.equals("MD300C228")) {
                    Intent intent = new Intent(this, C208BleConService.class);
                    bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                } else {
                    Intent intent = new Intent(this, C208sBleConService.class);
                    bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Shown from the right button when the user has no oximeter bound. It offers to close the
     * dialog, or to leave this screen with a preference flag set.
     */
    private void showAddDeviceDialog(){

        View contentView = LayoutInflater.from(this).inflate(R.layout.tip_dialog_justify,null);

        TextView tv_title = contentView.findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.tips_dialog));
        TextView tv_tip_message = contentView.findViewById(R.id.tv_tip_message);
        tv_tip_message.setText(getString(R.string.to_bind_pulse_oximeter));
        TextView btConfirm = contentView.findViewById(R.id.bt_confirm);
        TextView btCancel = contentView.findViewById(R.id.bt_cancel);
        // The cancel button gets the OK label and only closes the dialog.
        btCancel.setText(getString(R.string.ok));
        btConfirm.setText(getString(R.string.to_bind));

        final  AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        // The transparent window background lets the inflated layout's own background show, and
        // the width is fixed to the dp_270 dimension.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = (int) getResources().getDimension(R.dimen.dp_270);
        dialogWindow.setAttributes(params);
        dialog.getWindow().setContentView(contentView);

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Confirming stores to_device_manage as true in preferences, then finishes this
                // activity.
                PrefsUtils.put(getApplicationContext(), "to_device_manage", true);
                finish();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("requestCode   " + requestCode + " resultCode  " + resultCode);
        // Handles the enable-Bluetooth request that onRequestPermissionsResult starts. If the user
        // accepts, the connection is retried; if not, the bound service's open-Bluetooth request
        // flag is cleared.
        if (requestCode == PermissionUtil.ENABLE_BLUETOOTH_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                connectBle();
            } else if (binder != null ){
                if(binder instanceof C218RBleConService.LocalBinder){
                    ((C218RBleConService.LocalBinder)binder).setNeedRequestOpenBleFlag(false);
                }else  if(binder instanceof C208sBleConService.LocalBinder){
                    ((C208sBleConService.LocalBinder)binder).setNeedRequestOpenBleFlag(false);
                }else  if(binder instanceof C208BleConService.BleBinder){
                    ((C208BleConService.BleBinder)binder).setNeedRequestOpenBleFlag(false);
                }
            }
        }
    }

    @OnClick({R.id.ll_measurement, R.id.ll_historicalresults,R.id.ll_historicaltrend})
    public void onClick(View view) {
        // Each branch returns early when its tab is already selected. Otherwise it clears the
        // selection on all six tab views and marks its own layout and label. It then creates its
        // fragment on first use and swaps that fragment in.
        switch (view.getId()) {
            case R.id.ll_measurement:
                if (selectIndex == 0) {
                    return;
                }
                selectIndex = 0;
                setUnselected();
                ll_measurement.setSelected(true);
                tv_measurement.setSelected(true);
                if (oxMeasureFragment == null) {
                    oxMeasureFragment = new OXMeasureFragment();
                }
                switchFragment(oxMeasureFragment);
                // Only the trend tab shows the share button, passing PageKeys.OXI_TREND; the other
                // two tabs hide it.
                setShareBtn(false, null);
                break;
            case R.id.ll_historicalresults:
                if (selectIndex == 1) {
                    return;
                }
                selectIndex = 1;
                setUnselected();
                ll_historicalresults.setSelected(true);
                tv_historicalresults.setSelected(true);
                if (oxHistoricalFragment == null) {
                    oxHistoricalFragment = new OXHistoricalFragment();
                }
                switchFragment(oxHistoricalFragment);
                setShareBtn(false, null);
                break;
            case R.id.ll_historicaltrend:
                if (selectIndex == 2) {
                    return;
                }
                selectIndex = 2;
                setUnselected();
                ll_historicaltrend.setSelected(true);
                tv_historicaltrend.setSelected(true);
                if (oxSpotHistoricalTrendFragment == null) {
                    oxSpotHistoricalTrendFragment = new OxSpotHistoricalTrendFragment();
                }
                switchFragment(oxSpotHistoricalTrendFragment);
                setShareBtn(true, PageKeys.OXI_TREND);
                break;
        }
    }


    /**
     * Each tab's fragment is created once and kept. The first visit adds it to fragment_result_ox,
     * tagged with its class's simple name, and hides whatever was showing. Later visits hide the
     * current fragment and show the stored one, so a fragment's state survives tab changes.
     */
    private void switchFragment(Fragment targetFragment) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Fragments the manager restored after a recreation are removed before the first tab is added.
        if (currentFragment == null) for (Fragment f : fragmentManager.getFragments()) if (f.getId() == R.id.fragment_result_ox) fragmentTransaction.remove(f);
        if (!targetFragment.isAdded()) {
            if (currentFragment != null) {
                fragmentTransaction.hide(currentFragment);
            }
            fragmentTransaction.add(R.id.fragment_result_ox, targetFragment, targetFragment.getClass().getSimpleName());
        } else {
            // Reached only for a fragment added by an earlier call, and that call already set
            // currentFragment.
            fragmentTransaction.hide(currentFragment).show(targetFragment);
        }
        currentFragment = targetFragment;
        fragmentTransaction.commit();
    }


    /**
     * Builds a two-page first-use guide, labelled with this class's simple name and shown once
     * unless IchoiceApplication.guideAlwaysShow is set. Page one circles the top-right button.
     * Page two highlights the passed view with rounded corners and a margin of 30 dp converted to
     * pixels.
     */
    public void checkGuideView(View view) {
        Builder builder = NewbieGuide.with(this).setLabel(this.getClass().getSimpleName())
                .setShowCounts(1)
                .alwaysShow(IchoiceApplication.guideAlwaysShow)
                .addGuidePage(GuidePage.newInstance().setEverywhereCancelable(IchoiceApplication.guideCancelable).addHighLight(this.btnRight, HighLight.Shape.CIRCLE,
                        DensityUtil.dpToPx(this.getApplicationContext(), -6.0f), new RelativeGuide(R.layout.view_guide_ox_ble_connect, Gravity.LEFT))
                        .setLayoutRes(R.layout.view_guide_temp_input, R.id.iv)
                        .setBackgroundColor(this.getResources().getColor(R.color.color_b3000000)))
                .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(IchoiceApplication.guideCancelable)
                        .addHighLight(view, HighLight.Shape.ROUND_RECTANGLE, DensityUtil.dpToPx(this, 30.0f), 0, new ZeroMarginDecoration(R.layout.view_guide_bp_input_data, Gravity.TOP))
                        .setLayoutRes(R.layout.view_guide_bp_input, R.id.iv).setBackgroundColor(this.getResources().getColor(R.color.color_b3000000)))
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onRemoved(Controller controller) {
                        // Restores the plain status bar color when the guide is removed.
                        StatusBarUtils.setStatusBarColor(OXMeasureActivity.this, getResources().getColor(R.color.color_04d9b4));

                        Logger.log(TAG,"  onRemoved  ");
                    }

                    @Override
                    public void onShowed(Controller controller) {
                        // While the guide is showing, the status bar takes the same color with an
                        // alpha so it matches the dimmed overlay.
                        StatusBarUtils.setStatusBarColorWithAlpha(OXMeasureActivity.this, getResources().getColor(R.color.color_04d9b4), 179);
                        Logger.log(TAG,"  onShowed  ");
                    }
                });
        builder.show();

    }

    @Override
    public void onDestroy() {
        // Disconnects through whichever binder type is held, then unbinds. Exceptions are only
        // printed, so super.onDestroy still runs.
        try {
            if(binder!=null){
                if(binder instanceof C218RBleConService.LocalBinder){
                    ((C218RBleConService.LocalBinder)binder).disconnectBle();
                }else  if(binder instanceof C208sBleConService.LocalBinder){
                    ((C208sBleConService.LocalBinder)binder).disconnectBle();
                }else  if(binder instanceof C208BleConService.BleBinder){
                    ((C208BleConService.BleBinder)binder).disconnectBle();
                }
                unbindService(serviceConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing hasInit before disconnecting lets the next onResume start a fresh connection
        // through checkBle.
        hasInit=false;
        if(binder!=null  && binder instanceof C218RBleConService.LocalBinder){
            ((C218RBleConService.LocalBinder)binder).disconnectBle();
        }else if(binder!=null  && binder instanceof C208sBleConService.LocalBinder){
            ((C208sBleConService.LocalBinder)binder).disconnectBle();
        }else  if(binder!=null  && binder instanceof C208BleConService.BleBinder){
            ((C208BleConService.BleBinder)binder).disconnectBle();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The top permission dialog is closed before any branch runs.
        PermissionUtil.dismissTopDialog();
        if(requestCode == PermissionUtil.BLE_REQUEST_CODE){
            // If all Bluetooth permissions are granted and Bluetooth is ready, the connection
            // starts. If Bluetooth is off, the enable request is launched only while the service's
            // flag still asks for it.
            if(PermissionUtil.checkBlePermissions()){//如果都授权了

                if(PermissionUtil.isBluetoothReady()){
                    connectBle();
                }else if(binder!=null){
                    if(binder instanceof C218RBleConService.LocalBinder){
                        if( ((C218RBleConService.LocalBinder)binder).isNeedRequestOpenBleFlag()) {
                            // The answer to this request comes back through onActivityResult.
                            PermissionUtil.startEnableBluetoothActivity();
                        }
                    }else  if(binder instanceof C208sBleConService.LocalBinder){
                        if(((C208sBleConService.LocalBinder)binder).isNeedRequestOpenBleFlag()) {
                            PermissionUtil.startEnableBluetoothActivity();
                        }
                    }else  if(binder instanceof C208BleConService.BleBinder){
                        if(((C208BleConService.BleBinder)binder).isNeedRequestOpenBleFlag()) {
                            PermissionUtil.startEnableBluetoothActivity();
                        }
                    }

                }

            }else if(binder!=null){
                // When permissions are refused, the service's permission-request flag is cleared.
                if(binder instanceof C218RBleConService.LocalBinder){
                    ((C218RBleConService.LocalBinder)binder).setNeedRequestBlePermissionFlag(false);
                }else  if(binder instanceof C208sBleConService.LocalBinder){
                    ((C208sBleConService.LocalBinder)binder).setNeedRequestBlePermissionFlag(false);
                }else  if(binder instanceof C208BleConService.BleBinder){
                    ((C208BleConService.BleBinder)binder).setNeedRequestBlePermissionFlag(false);
                }

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("onResume "  );
        // Before the service has connected, onServiceConnected starts the connection instead;
        // checkBle's hasInit check stops a second start.
        if(binder!=null){
            checkBle();
        }
    }
}
