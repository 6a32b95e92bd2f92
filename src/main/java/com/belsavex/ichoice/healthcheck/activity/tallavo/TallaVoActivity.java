/*
 * initialize picks the first tab by calling performClick on the reminder tab, then starts the
 * permission chain in a fixed order: Bluetooth permissions, then turning Bluetooth on, then
 * calendar permissions. Each step that leaves the app continues in onRequestPermissionsResult or
 * onActivityResult. A refusal at the Bluetooth stages ends the chain, while a calendar refusal
 * only shows a tip dialog. Tab fragments are created once, and switchFragment hides and shows them
 * in fragment_result, with currentFragment tracking the visible one.
 */
package com.belsavex.ichoice.healthcheck.activity.tallavo;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.fragment.tallavo.TallaVoHistoryFragment;
import com.belsavex.ichoice.healthcheck.fragment.tallavo.TallaVoInfoFragment;

import app.text.AppUtils;
import app.util.Logger;

/**
 * Tallavo home screen with two tabs, reminders and history, shown as fragments in fragment_result.
 * It also runs the Bluetooth-then-calendar permission chain.
 */
public class TallaVoActivity extends BaseActivty {
    public static final String TAG="TallaVoActivity";

    @BindView(R.id.ll_take_medicine) public LinearLayout takeMedicine;//吃药提醒
    @BindView(R.id.ll_tallavo_historicaltrend) public LinearLayout  tallavoHistoricaltrend;//历史数据
    @BindView(R.id.fragment_result) public FrameLayout fragmentResult;
    private Fragment tallavoInfoFragment;
    private Fragment tallavoHistoryFragment;

    /**
     * Null until the first switch. switchFragment uses that to know when to clear fragments
     * restored by the manager.
     */
    private Fragment currentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding needs the contentViewID layout already set, so it must stay after
        // super.onCreate.
        ButterKnife.bind(this);
    }

    @Override
    public int contentViewID() {
        return R.layout.activity_tallavo;
    }

    @Override
    public void initialize() {
        setTopTitle(getString(R.string.pill_box), true);
        setLeftButtonGoToMainactivity();
        setRightBtn(true, R.mipmap.shezhi, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(TallaVoSettingActivity.class);
            }
        });
        // Goes through the tab's click listener, so the reminder fragment appears first and its
        // tab is highlighted.
        takeMedicine.performClick();
        // The calendar request is reached here only when the permission is held and Bluetooth is
        // ready. Otherwise the chain resumes in the result callbacks.
        if (!PermissionUtil.hasBluetoothPermissions()) {
            PermissionUtil.requestBlePermissions();
        } else {
            if (!PermissionUtil.isBluetoothReady()) {
                PermissionUtil.startEnableBluetoothActivity();
            } else {
                checkCalendarPermissions();
            }
        }
    }

    /**
     * The two calendar permissions that are rechecked once the calendar request returns.
     */
    private final String[] PERMISSIONS = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    private void checkCalendarPermissions() {
        // No callback is given, so the outcome arrives in onRequestPermissionsResult under
        // CALENDAR_REQUEST_CODE.
        PermissionUtil.requestPermissionsWithCallback(this, PermissionUtil.CALENDAR_PERMISSIONS, PermissionUtil.CALENDAR_REQUEST_CODE, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.logConcatenated("requestCode   ", requestCode, " resultCode  ", resultCode);
        switch (requestCode) {
            case PermissionUtil.ENABLE_BLUETOOTH_REQUEST_CODE:
                // If the user declines to turn Bluetooth on, the chain stops and calendar access
                // is not requested.
                if (resultCode == RESULT_OK) {
                    checkCalendarPermissions();
                }
                break;
            default:
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.dismissTopDialog();
        switch (requestCode) {
            case PermissionUtil.BLE_REQUEST_CODE:
                // Denied Bluetooth permissions end the chain here, and nothing further is
                // requested.
                if (PermissionUtil.checkBlePermissions()) {
                    if (PermissionUtil.isBluetoothReady()) {
                        checkCalendarPermissions();
                    } else {
                        PermissionUtil.startEnableBluetoothActivity();
                    }
                } else {
                    return;
                }
                break;
            case PermissionUtil.CALENDAR_REQUEST_CODE:
                // Both kinds of denial show the same calendar tip dialog, and a grant is only
                // logged.
                PermissionUtil.checkPermissions(TallaVoActivity.this, PERMISSIONS, new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Logger.logVerboseWithTag(TAG, "已有权限");
                    }

                    @Override
                    public void onDenied(String... permission) {
                        Logger.logVerboseWithTag(TAG, "应用拒绝了此权限，部分功能使用将会受限");
                        PermissionUtil.showPermissionTipDialog(TallaVoActivity.this, PermissionUtil.PermissionType.CALENDAR);
                    }

                    @Override
                    public void onDeniedPermanently(String... permission) {
                        Logger.logVerboseWithTag(TAG, "应用拒绝了此权限，以后不再询问");
                        PermissionUtil.showPermissionTipDialog(TallaVoActivity.this, PermissionUtil.PermissionType.CALENDAR);
                    }
                });
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.ll_take_medicine, R.id.ll_tallavo_historicaltrend})
    public void onClick(View view) {
        Fragment fragment;
        switch (view.getId()) {
            case R.id.ll_take_medicine:
                // Clears the highlight on both tabs and then sets it on the chosen one, so exactly
                // one tab appears selected.
                setSelected();
                takeMedicine.setSelected(true);
                // Created on first use and then reused, so hiding it keeps its state between tab
                // switches.
                if (tallavoInfoFragment == null) {
                    tallavoInfoFragment = new TallaVoInfoFragment();
                }
                fragment = tallavoInfoFragment;
                switchFragment(fragment);
                setShareBtn(false, null);
                break;
            case R.id.ll_tallavo_historicaltrend:
                setSelected();
                tallavoHistoricaltrend.setSelected(true);
                if (tallavoHistoryFragment == null) {
                    tallavoHistoryFragment = new TallaVoHistoryFragment();
                }
                setShareBtn(false, null);
                fragment = tallavoHistoryFragment;
                switchFragment(fragment);
                break;
            default:
                break;
        }
    }

    private void setSelected() {
        takeMedicine.setSelected(false);
        tallavoHistoricaltrend.setSelected(false);
    }

    /**
     * 内嵌Fragment切换
     *
     * @param fragment fragment
     */
    private void switchFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Fragments the manager restored after a recreation are removed before the first tab is added.
        if (currentFragment == null) for (Fragment f : fm.getFragments()) if (f.getId() == R.id.fragment_result) transaction.remove(f);
        // Example: from the reminders tab, the first tap on history hides the reminder fragment
        // and adds history, tagged with its class name. A later tap on reminders takes the else
        // branch and hides history before showing reminders.
        if (!fragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.fragment_result, fragment, fragment.getClass().getName());
        } else {
            // An added fragment got there through an earlier switch, so currentFragment is set.
            // Tapping the current tab again hides and shows the same fragment, which leaves it
            // visible.
            transaction.hide(currentFragment).show(fragment);
        }
        currentFragment = fragment;
        // commit runs asynchronously, so the visibility hint is set before the transaction has
        // taken effect.
        transaction.commit();
        currentFragment.setUserVisibleHint(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
