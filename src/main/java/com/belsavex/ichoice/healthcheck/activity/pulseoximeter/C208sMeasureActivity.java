/*
 * Hosts the C208s oximeter's tabs and keeps its Bluetooth link. initialize sets up the settings
 * button, shows spot mode's measurement tab through onWorkingModeSelected and binds
 * C208sBleConService. Once the binder arrives, checkBle asks the service to connect. Each tab
 * click clears the selected state of every tab, marks its own tab, swaps in a new fragment and
 * sets the share button. onResume connects again and onPause disconnects; hasInit limits each stay
 * in the foreground to one connect request, and onDestroy unbinds.
 */
package com.belsavex.ichoice.healthcheck.activity.pulseoximeter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OXRealCheckFragment;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OXRealHistoricalFragment;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OXSpotCheckFragment;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OXSpotHistoricalResultsFragment;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OxSpotHistoricalTrendFragment;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OxWorkingModeDialogFragment;
import com.belsavex.ichoice.healthcheck.service.C208sBleConService;

import app.device.util.PageKeys;

/**
 * C208s oximeter screen with two working modes. Spot mode has the measurement, results and trend
 * tabs; real-time mode has the live chart and the list of continuous records. The settings button
 * asks for the mode. While in the foreground the screen keeps the device connected through
 * C208sBleConService.
 */
public class C208sMeasureActivity extends BaseActivty implements OxWorkingModeDialogFragment.WorkingModeListener {

    @BindView(R.id.oxspotmeasurement_tab_textview)
    public TextView tvSpotCheck;
    @BindView(R.id.oxspot_historicalresults_tab_textview)
    public TextView tvHistoricalResults;
    @BindView(R.id.oxspot_historicaltrend_tab_textview)
    public TextView tvHistoricalTrend;
    @BindView(R.id.oxspotmeasurement)
    public LinearLayout lineSpotCheck;
    @BindView(R.id.oxspot_historicalresults)
    public LinearLayout lineHistoricalResults;
    @BindView(R.id.oxspot_historicaltrend)
    public LinearLayout lineHistoricalTrend;
    @BindView(R.id.fragment_result_ox_spot)
    public FrameLayout fragment_result;
    @BindView(R.id.ll_point)
    public LinearLayout ll_point;
    @BindView(R.id.ll_real)
    public LinearLayout ll_real;
    @BindView(R.id.ll_ox_real)
    public LinearLayout ll_ox_real;
    @BindView(R.id.ll_ox_his)
    public LinearLayout ll_ox_his;
    @BindView(R.id.tv_ox_real)
    public TextView tv_ox_real;
    @BindView(R.id.tv_ox_his)
    public TextView tv_ox_his;

    /**
     * Null until onServiceConnected; checkBle does not connect while it is null.
     */
    private C208sBleConService.LocalBinder binder;
    /**
     * True once a connect has been requested during this stay in the foreground; onPause clears it
     * so the next onResume connects again.
     */
    private boolean hasInit = false;
    /**
     * Set right after bindService, so onDestroy unbinds only if a bind was made, and only once.
     */
    private boolean bound = false;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Either this callback or onResume may come first; checkBle connects on whichever of
            // them finds the binder set and hasInit false.
            binder = (C208sBleConService.LocalBinder) service;
            checkBle();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    public int contentViewID() {
        return R.layout.activity_c208s_measure;
    }

    @Override
    public void initialize() {
        setTopTitle(getString(R.string.pulse_oximeter), true);
        setLeftButtonGoToMainactivity();
        // The gear button opens the mode dialog, which reports the choice back through
        // onWorkingModeSelected.
        setRightBtn(true, R.mipmap.shezhi, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OxWorkingModeDialogFragment dialog = new OxWorkingModeDialogFragment();
                dialog.setListener(C208sMeasureActivity.this);
                dialog.show(getSupportFragmentManager(), "working_mode");
            }
        });
        // Opens in spot mode on the measurement tab.
        onWorkingModeSelected(false);
        // BIND_AUTO_CREATE creates the service if it is not already running.
        bindService(new Intent(this, C208sBleConService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        bound = true;
    }

    @Override
    public void onWorkingModeSelected(boolean realTime) {
        // true shows the real-time row and hides the spot row; false does the opposite.
        ll_real.setVisibility(realTime ? View.VISIBLE : View.GONE);
        ll_point.setVisibility(realTime ? View.GONE : View.VISIBLE);
        // Called from the dialog's click, so the tab is opened directly: a performClick here would
        // fall in the click debounce and be dropped.
        onClick(realTime ? ll_ox_real : lineSpotCheck);
    }

    /**
     * Clears every tab of both modes, so only the tab marked afterwards shows as selected.
     */
    private void setUnselected() {
        tvSpotCheck.setSelected(false);
        lineSpotCheck.setSelected(false);
        tvHistoricalResults.setSelected(false);
        lineHistoricalResults.setSelected(false);
        tvHistoricalTrend.setSelected(false);
        lineHistoricalTrend.setSelected(false);
        ll_ox_real.setSelected(false);
        tv_ox_real.setSelected(false);
        ll_ox_his.setSelected(false);
        tv_ox_his.setSelected(false);
    }

    /**
     * Only the spot results and trend tabs show the share button, with OXI_REPORT and OXI_TREND;
     * the other three tabs hide it. An id outside the cases leaves every tab unselected.
     */
    @OnClick({R.id.oxspotmeasurement, R.id.oxspot_historicalresults, R.id.oxspot_historicaltrend, R.id.ll_ox_real, R.id.ll_ox_his})
    public void onClick(View view) {
        setUnselected();
        switch (view.getId()) {
            case R.id.oxspotmeasurement:
                tvSpotCheck.setSelected(true);
                lineSpotCheck.setSelected(true);
                showFragment(new OXSpotCheckFragment());
                setShareBtn(false, null);
                break;
            case R.id.oxspot_historicalresults:
                tvHistoricalResults.setSelected(true);
                lineHistoricalResults.setSelected(true);
                showFragment(new OXSpotHistoricalResultsFragment());
                setShareBtn(true, PageKeys.OXI_REPORT);
                break;
            case R.id.oxspot_historicaltrend:
                tvHistoricalTrend.setSelected(true);
                lineHistoricalTrend.setSelected(true);
                showFragment(new OxSpotHistoricalTrendFragment());
                setShareBtn(true, PageKeys.OXI_TREND);
                break;
            case R.id.ll_ox_real:
                ll_ox_real.setSelected(true);
                tv_ox_real.setSelected(true);
                showFragment(new OXRealCheckFragment());
                setShareBtn(false, null);
                break;
            case R.id.ll_ox_his:
                ll_ox_his.setSelected(true);
                tv_ox_his.setSelected(true);
                showFragment(new OXRealHistoricalFragment());
                setShareBtn(false, null);
                break;
        }
    }

    /**
     * Each tab gets a fresh fragment in place of the one shown.
     */
    private void showFragment(Fragment fragment) {
        // commit() schedules the replacement on the main thread rather than running it at once.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_result_ox_spot, fragment);
        transaction.commit();
    }

    /**
     * synchronized keeps the test and the setting of hasInit together; when the binder is ready
     * and no request has been made yet, startConnectBle runs once.
     */
    private synchronized void checkBle() {
        if (!hasInit && binder != null) {
            hasInit = true;
            binder.startConnectBle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkBle();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disconnected whenever the screen leaves the foreground; onResume connects again.
        hasInit = false;
        if (binder != null) {
            // Skipped when the service has not connected yet, since there is no binder to
            // disconnect through.
            binder.disconnectBle();
        }
    }

    @Override
    public void onDestroy() {
        // The bound flag prevents a second unbindService call, which the platform rejects for a
        // connection that is no longer bound.
        if (bound) {
            bound = false;
            unbindService(serviceConnection);
        }
        super.onDestroy();
    }
}
