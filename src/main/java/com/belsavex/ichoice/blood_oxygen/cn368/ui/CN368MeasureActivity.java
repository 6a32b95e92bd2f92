/*
 * Two-tab screen that hosts a live-measurement fragment and a history fragment in one container,
 * switching between them by hiding every tagged fragment and then showing or adding the chosen
 * one. Each fragment's position in mFragments doubles as its FragmentManager tag, and the
 * Bluetooth-enable and permission results are passed to the live fragment by looking up tag "0".
 * Screen scaling is fixed to a 760 dp design height through the AutoSize hooks.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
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
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.HistoryFragment;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.RealTimeMeasureFragment;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.framework.base.BaseActivty;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

public class CN368MeasureActivity extends BaseActivty implements CustomAdapt {

    public String TAG = "CN368MeasureActivity";


    @BindView(R.id.oxspotmeasurement_tab_textview)
    public TextView tvSpotCheck;

    @BindView(R.id.oxspot_historicaltrend_tab_textview)
    public TextView tvHistoricalTrend;

    @BindView(R.id.oxspotmeasurement)
    public LinearLayout lineSpotCheck;

    @BindView(R.id.oxspot_historicaltrend)
    public LinearLayout lineHistoricalTrend;

    private FragmentManager fragmentManager;

    /**
     * Order is set in initialize: index 0 is RealTimeMeasureFragment, index 1 is HistoryFragment,
     * and the result handlers rely on index 0 being the live one.
     */
    private List<Fragment> mFragments;

    /**
     * Returning false makes AutoSize scale by screen height, so the 760 from getSizeInDp is a
     * design height.
     */
    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 760;
    }

    /**
     * Reapplies the same height-based 760 conversion each time resources are fetched on the main
     * thread, matching the two hooks above; other threads get the density unchanged.
     */
    @Override
    public Resources getResources() {

        if (ThreadUtils.isMainThread()) {
            AutoSizeCompat.autoConvertDensity(super.getResources(), 760, false);
        }
        return super.getResources();
    }

    @Override
    public int contentViewID() {
        return R.layout.activity_cn368_measure;
    }

    /**
     * Runs two transactions, one hiding every tab and one that shows the chosen tab if its tag is
     * registered or otherwise adds the list's instance under that tag. The first tap on history
     * finds no tag "1" and adds mFragments.get(1); later taps only show it.
     */
    private void commitAllowingStateLoss(int index) {
        hideAllFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment fragment = getSupportFragmentManager().findFragmentByTag("" + index);
        if (fragment != null) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fragment_result_ox_spot, mFragments.get(index), "" + index);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Looks up tags "0" to size minus one, so only fragments added by the method above are hidden
     * and absent ones are skipped.
     */
    private void hideAllFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("" + i);
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * The list and fragmentManager must be set before the simulated click, because that click
     * reaches onClick, which uses both to open tab 0.
     */
    @Override
    public void initialize() {
        setTopTitle("Pulse Oximeter", true);
        setLeftButtonGoToMainactivity();
        mFragments = new ArrayList<>();
        mFragments.add(new RealTimeMeasureFragment());
        mFragments.add(new HistoryFragment());
        fragmentManager = getSupportFragmentManager();
        tvSpotCheck.performLongClick();
        lineSpotCheck.performClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Acts only on the enable-Bluetooth request; if tag "0" was never added the result is dropped,
     * otherwise success connects and any other result clears the fragment's request-enable flag.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "requestCode   " + requestCode + " resultCode  " + resultCode);
        if (requestCode == PermissionUtil.ENABLE_BLUETOOTH_REQUEST_CODE) { //蓝牙
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("0");
            if(fragment!=null && fragment instanceof RealTimeMeasureFragment){
                if(resultCode ==RESULT_OK){
                    ((RealTimeMeasureFragment)fragment).connectBle();
                }
                else{
                    ((RealTimeMeasureFragment)fragment).setNeedRequestOpenBle(false);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.dismissTopDialog();
        if (requestCode == PermissionUtil.BLE_REQUEST_CODE) {         //请求了蓝牙权限
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("0");
            if(fragment!=null && fragment instanceof RealTimeMeasureFragment){
                // With permissions granted a ready adapter connects at once; if it is not ready
                // and the fragment still wants it, the enable screen starts and its answer comes
                // back through onActivityResult.
                if(PermissionUtil.checkBlePermissions()) {
                    if(PermissionUtil.isBluetoothReady()){
                        ((RealTimeMeasureFragment)fragment).connectBle();
                    }
                    else{
                        if(((RealTimeMeasureFragment)fragment).isNeedRequestOpenBle()){
                            PermissionUtil.startEnableBluetoothActivity();
                        }
                    }
                }
                else{
                    ((RealTimeMeasureFragment)fragment).setNeedRequestBlePermission(false);
                }
            }
        }
    }

    /**
     * Reached from both tab layouts through the binding's listeners; marks the tapped text and
     * layout selected, then switches to index 0 or 1.
     */
    @OnClick({R.id.oxspotmeasurement, R.id.oxspot_historicaltrend})
    public void onClick(View view) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        List<Fragment> fragments = fragmentManager.getFragments();
        switch (view.getId()) {
            case R.id.oxspotmeasurement:
                setUnselected();
                tvSpotCheck.setSelected(true);
                lineSpotCheck.setSelected(true);
                commitAllowingStateLoss(0);
                break;
            case R.id.oxspot_historicaltrend:
                setUnselected();
                tvHistoricalTrend.setSelected(true);
                lineHistoricalTrend.setSelected(true);
                commitAllowingStateLoss(1);
                break;
        }
    }

    /**
     * Clearing all four first leaves only one tab pair selected after each click.
     */
    private void setUnselected() {
        tvSpotCheck.setSelected(false);
        lineSpotCheck.setSelected(false);
        tvHistoricalTrend.setSelected(false);
        lineHistoricalTrend.setSelected(false);
    }


}
