/*
 * Hosts the oxygen concentrator screen with a remote-control tab and a history tab that share one
 * container, switching between them by hiding every tab fragment and then showing or adding the
 * chosen one. Fragments are found again in the fragment manager by their tags "0" and "1", which
 * match their positions in mFragments. Clicks on the two tab labels go through selectPage, which
 * keeps the label selection and the visible fragment in step. Bluetooth permission results and
 * enable-Bluetooth results are passed to the remote fragment only while it is visible. Resources
 * are scaled by AutoSize to a 760 dp design height.
 */
package com.belsavex.ichoice.oxygenconcentrator.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.oxygenconcentrator.ui.history.OxygenConcentratorHistoryFragment;
import com.belsavex.ichoice.oxygenconcentrator.ui.remote.OxygenConcentratorRemoteFragment;
import com.belsavex.ichoice.oxygenconcentrator.ui.setting.DeviceSettingOxygenConcentratorActivity;

import app.text.AppUtils;

import app.util.ThreadUtils;

import me.goldze.mvvmhabit.bus.Messenger;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

public class OxygenConcentratorActivity extends BaseActivty implements CustomAdapt {

    @BindView(R.id.tv_remote)
    public TextView tv_remote;
    @BindView(R.id.tv_history)
    public TextView tv_history;
    /**
     * The position of each fragment is also its tag: 0 is the remote fragment and 1 is the history
     * fragment. A fragment is only attached to the manager the first time its tab is selected.
     */
    private List<Fragment> mFragments;
    private final String TAG = getClass().getSimpleName();

    @Override
    public int contentViewID() {
        return R.layout.oxygen_concentrator_activity;
    }


    /**
     * Must run before the first selectPage, because commitAllowingStateLoss reads
     * mFragments.get(position) when no fragment with that tag is attached yet.
     */
    private void initFragment() {
        mFragments = new ArrayList<>();
        mFragments.add(new OxygenConcentratorRemoteFragment());
        mFragments.add(new OxygenConcentratorHistoryFragment());
    }

    /**
     * Looks fragments up by tag rather than using the list instances, so whatever the manager
     * holds under "0" and "1" is hidden, even if it is not the instance in the list.
     */
    private void hideAllFragment() {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment mFragment = getSupportFragmentManager().findFragmentByTag("" + i);
            if (mFragment != null) {
                beginTransaction.hide(mFragment);
            }
        }
        beginTransaction.commitAllowingStateLoss();
    }

    /**
     * For example, the first selectPage(1) adds the history fragment under tag "1"; a later
     * selectPage(1) finds that tag and only shows the fragment again. The hide transaction is
     * committed separately, before this one.
     */
    private void commitAllowingStateLoss(int position) {
        hideAllFragment();
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        Fragment mFragment = getSupportFragmentManager().findFragmentByTag("" + position);
        if (mFragment != null) {
            beginTransaction.show(mFragment);
        } else {
            beginTransaction.add(R.id.fragment_result, mFragments.get(position), "" + position);
        }
        // Allowing state loss lets the commit go through even after the activity state has been
        // saved, instead of throwing; the change may then be missing after a restore.
        beginTransaction.commitAllowingStateLoss();
    }


    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.fivel_oxygen), true);
        setLeftButtonGoToMainactivity();
        setRightBtn(true, R.mipmap.shezhi, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(DeviceSettingOxygenConcentratorActivity.class);
            }
        });
        initFragment();
        // Both labels start unselected, so this first call is never skipped by the early return in
        // selectPage.
        selectPage(0);
    }

    /**
     * Returns early when the requested tab is already selected, so repeated taps neither recommit
     * fragments nor resend the history-read message. Only 0 and 1 are valid; any other index
     * deselects both labels and makes mFragments.get throw while no fragment has that tag.
     */
    private void selectPage(int pageIndex) {
        if (tv_remote.isSelected() && pageIndex == 0) {
            return;
        } else if (tv_history.isSelected() && pageIndex == 1) {
            return;
        }
        tv_remote.setSelected(pageIndex == 0);
        tv_history.setSelected(pageIndex == 1);
        commitAllowingStateLoss(pageIndex);
        // Broadcast without a payload every time the history tab becomes the selected one.
        if (pageIndex == 1) {
            //查看历史数据
            Messenger.getDefault().sendNoMsg("oxygen_concentrator_read_history_record");
        }
    }


    /**
     * Returning false makes AutoSize scale on screen height, using the 760 from getSizeInDp as the
     * design size.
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
     * Density is converted again on each main-thread access, so layouts inflated here keep the 760
     * dp height basis. Calls from other threads get the resources without that conversion.
     */
    @Override
    public Resources getResources() {
        if (ThreadUtils.isMainThread()) {
            AutoSizeCompat.autoConvertDensity(super.getResources(), 760, false);
        }
        return super.getResources();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.logConcatenated("requestCode   ", requestCode, " resultCode  ", resultCode);
        // An OK result connects. Any other result clears the remote fragment's flag, which
        // onRequestPermissionsResult checks before launching the enable-Bluetooth screen again.
        if (requestCode == PermissionUtil.ENABLE_BLUETOOTH_REQUEST_CODE) {
            Fragment mFragment = getSupportFragmentManager().findFragmentByTag("" + 0);
            if (mFragment != null && mFragment instanceof OxygenConcentratorRemoteFragment) {
                if (mFragment.isVisible()) {
                    if (resultCode == RESULT_OK) {
                        ((OxygenConcentratorRemoteFragment) mFragment).connectBle();
                    } else {
                        ((OxygenConcentratorRemoteFragment) mFragment).setNeedRequestOpenBle(false);
                    }
                }
            }
        }
    }

    @OnClick({R.id.tv_remote, R.id.tv_history})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_remote:
                selectPage(0);
                break;

            case R.id.tv_history:
                selectPage(1);
                break;

        }
    }

    /**
     * The top permission dialog is dismissed for every request code. For the BLE code: if the
     * permissions are granted and Bluetooth is ready, it connects; if they are granted but
     * Bluetooth is off, it asks to enable it only while the fragment's flag allows; if they are
     * denied, it clears the fragment's permission flag.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.dismissTopDialog();
        if (requestCode == PermissionUtil.BLE_REQUEST_CODE) {
            Fragment mFragment = getSupportFragmentManager().findFragmentByTag("" + 0);
            if (mFragment != null && mFragment instanceof OxygenConcentratorRemoteFragment) {
                if (mFragment.isVisible()) {
                    if (PermissionUtil.checkBlePermissions()) {
                        if (PermissionUtil.isBluetoothReady()) {
                            ((OxygenConcentratorRemoteFragment) mFragment).connectBle();
                        } else {
                            if (((OxygenConcentratorRemoteFragment) mFragment).isNeedRequestOpenBle()) {
                                PermissionUtil.startEnableBluetoothActivity();
                            }
                        }
                    } else {
                        ((OxygenConcentratorRemoteFragment) mFragment).setNeedRequestBlePermission(false);
                    }
                }
            }
        }
    }

}
