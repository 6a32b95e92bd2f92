/*
 * Hosts four tab fragments in one container under a bottom bar. Each fragment is created on its
 * first selection and afterwards only hidden or shown, so a tab keeps its state while another is
 * open. initialize builds the bar and shows position 0 itself. onResume can jump to position 2
 * when a preference flag asks for it. The activity also carries a watch-sync flag and title and
 * layout accessors for other code.
 */
package com.belsavex.ichoice.initalization.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.devicemanager.DevicesManagerFragment;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.fragment.HealthCheckFragment;
import com.belsavex.ichoice.healthreport.fragment.HealthReportFragment;
import com.belsavex.ichoice.profile.fragment.ProfileFragment;

import app.util2.PrefsUtils;

/**
 * The main screen: the health check, health report, devices and profile tabs over a bottom bar.
 */
public class MainActivity extends BaseActivty implements BottomNavigationBar.OnTabSelectedListener {
    public FrameLayout frameLayout;
    public BottomNavigationBar bottomBar;
    public LinearLayout ll_parent;

    /**
     * Indexed by bar position 0-3; a slot stays null until that tab is first selected.
     */
    private final Fragment[] tabs = new Fragment[4];
    /** One watch sync is asked for each time the main screen opens. */
    private boolean needSyncWatch = true;

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup yields 0 instead of an exception.
            return 0;
        }
    }

    @Override
    public int contentViewID() {
        return R.layout.activity_main;
    }

    @Override
    public void initialize() {
        setLeftBtn(false, 0, null);
        bottomBar.setMode(BottomNavigationBar.MODE_FIXED);
        // The order of these items fixes the positions that newTab and the selectTab(2) in
        // onResume rely on.
        bottomBar.addItem(new BottomNavigationItem(R.mipmap.tab_health_check, R.string.tab_health_check))
                .addItem(new BottomNavigationItem(R.mipmap.tab_health_report, R.string.tab_health_report))
                .addItem(new BottomNavigationItem(R.mipmap.tab_devices, R.string.tab_devices))
                .addItem(new BottomNavigationItem(R.mipmap.tab_profile, R.string.tab_profile))
                .setFirstSelectedPosition(0)
                .initialise();
        bottomBar.setTabSelectedListener(this);
        // Called directly so the first fragment appears without waiting for a tap.
        onTabSelected(0);
    }

    /** "Bind a device" on the oximeter screens closes them with to_device_manage set: the devices tab opens. */
    @Override
    public void onResume() {
        super.onResume();
        if ((Boolean) PrefsUtils.get(this, "to_device_manage", false)) {
            // Cleared before switching, so later resumes stay on whatever tab the user picks.
            PrefsUtils.put(this, "to_device_manage", false);
            bottomBar.selectTab(2);
        }
    }

    @Override
    public void onTabSelected(int position) {
        // Hides every created tab, then adds or shows the chosen one. For example, from tab 0 a
        // first tap on position 2 hides tab 0 and adds a new DevicesManagerFragment; tapping 0
        // again hides that and shows the same tab 0 fragment.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment tab : tabs) {
            if (tab != null) transaction.hide(tab);
        }
        if (tabs[position] == null) {
            tabs[position] = newTab(position);
            transaction.add(R.id.fragment_result, tabs[position]);
        } else {
            transaction.show(tabs[position]);
        }
        // Allowing state loss keeps a switch that comes after the state is saved from throwing;
        // such a change may not survive a restore.
        transaction.commitAllowingStateLoss();
    }

    private Fragment newTab(int position) {
        switch (position) {
            case 0:
                return HealthCheckFragment.getInstance();
            case 1:
                return new HealthReportFragment();
            case 2:
                return new DevicesManagerFragment();
            default:
                // Any position other than 0-2 gets the profile tab.
                return new ProfileFragment();
        }
    }

    @Override
    public void onTabUnselected(int position) {
    }

    @Override
    public void onTabReselected(int position) {
    }

    public void resetTitleBar(String title, boolean isShow) {
        setTopTitle(title, isShow);
    }

    public boolean isNeedSyncWatch() {
        return needSyncWatch;
    }

    public void setNeedSyncWatch(boolean needSyncWatch) {
        this.needSyncWatch = needSyncWatch;
    }

    public LinearLayout getLl_parent() {
        return ll_parent;
    }

    @Override
    public void onBackPressed() {
        // Back is routed to exit() instead of the default back handling.
        exit();
    }
}
