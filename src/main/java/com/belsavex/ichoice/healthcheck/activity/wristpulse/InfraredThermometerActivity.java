/*
 * Hosts a temperature screen with three tabs that share one fragment container,
 * R.id.fragment_result. Setup in initialize builds the title bar with a settings button, registers
 * the activity in ActivityStack, stores the fragment manager, then clicks the first tab in code.
 * Each tab click clears the selected state of every tab, marks the chosen one, and in one
 * transaction adds a fresh fragment for that tab and removes the fragments already present.
 */
package com.belsavex.ichoice.healthcheck.activity.wristpulse;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;
import app.device.util.ActivityStack;
import com.belsavex.ichoice.framework.utils.Constant;
import com.belsavex.ichoice.healthcheck.fragment.temperature.CFT308Fragment;
import com.belsavex.ichoice.healthcheck.fragment.temperature.TemperatureHistoricalTrendFragment;
import com.belsavex.ichoice.healthreport.fragment.CFT308ReportFragment;

import java.util.List;

public class InfraredThermometerActivity extends BaseActivty {


    /**
     * Package-private so InfraredThermometerActivity_ViewBinding, in the same package, can assign
     * these views from the layout and null them in unbind.
     */
    TextView temp_historicaltrend_tab_textview;


    TextView tvSleep;

    TextView tvHistoricaltrend;

    LinearLayout lineSleep;

    LinearLayout lineHistoricalTrend;


    LinearLayout temp_historicaltrend;


    /**
     * Reassigned with a new instance on every click of its tab; the earlier instance is removed
     * from the container in that same transaction.
     */
    private CFT308Fragment cft308Fragment;
    private CFT308ReportFragment cft308ReportFragment;
    private TemperatureHistoricalTrendFragment trendFragment;
    private FragmentManager fManager;


    @Override
    protected void initialize() {
        setTopTitle(getResources().getString(R.string.infrared_temperature), true);
        setLeftButtonGoToMainactivity();
        setRightBtn(true, R.mipmap.shezhi, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(DeviceSettingTempActivity.class);
            }
        });
        ActivityStack.addActivity(this);
        // Must run before lineSleep.performClick below, because that click reaches onClick, which
        // begins a transaction on fManager.
        fManager = getSupportFragmentManager();
        tvSleep.performLongClick();
        // performClick runs the listener the binding attached, so the first tab's fragment appears
        // without user input.
        lineSleep.performClick();
    }

    @Override
    protected int contentViewID() {
        return R.layout.activity_result_device_cft308;
    }


    /**
     * Clears the selected state of all three text and layout pairs, so once onClick marks one pair
     * only that tab is highlighted.
     */
    private void setSelected() {
        tvSleep.setSelected(false);
        tvHistoricaltrend.setSelected(false);
        lineSleep.setSelected(false);
        lineHistoricalTrend.setSelected(false);

        temp_historicaltrend_tab_textview.setSelected(false);
        temp_historicaltrend.setSelected(false);
    }

    /**
     * Called by the binding for the three tab layouts; any other id adds nothing but still removes
     * every current fragment, leaving the container empty.
     */
    public void onClick(View view) {
        FragmentTransaction ft = fManager.beginTransaction();
        switch (view.getId()) {
            case R.id.line_sleep://监测数据

                setSelected();
                tvSleep.setSelected(true);
                lineSleep.setSelected(true);
                cft308Fragment = new CFT308Fragment();
                ft.add(R.id.fragment_result, cft308Fragment);
                setShareBtn(false, null);
                break;
            case R.id.line_wpo_historical_trend://监测报告

                setSelected();
                tvHistoricaltrend.setSelected(true);
                lineHistoricalTrend.setSelected(true);
                cft308ReportFragment = new CFT308ReportFragment();
                ft.add(R.id.fragment_result, cft308ReportFragment);
                setShareBtn(true, Constant.SHARE_PDF_TYPE_TEM_REPORT);
                break;
            case R.id.temp_historicaltrend://历史趋势

                setSelected();
                temp_historicaltrend_tab_textview.setSelected(true);
                temp_historicaltrend.setSelected(true);
                trendFragment = new TemperatureHistoricalTrendFragment();
                ft.add(R.id.fragment_result, trendFragment);
                setShareBtn(true, Constant.SHARE_PDF_TYPE_TEM_TREND);
                break;
        }
        // The add above is still pending in ft, so this list holds only fragments committed
        // earlier, and the loop removes the old tab's fragment, not the new one.
        List<Fragment> fragments = fManager.getFragments();

        for (Fragment fragment : fragments) {
            ft.remove(fragment);
        }
        ft.commit();
    }







}
