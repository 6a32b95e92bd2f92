/*
 * Runs the pulse oximeter spot-check screen. Three tab views choose which fragment fills the
 * result container, and a bound BLE service is started and stopped as the activity becomes visible
 * or hidden. Each tab click builds a fresh fragment and removes every earlier one in the same
 * transaction. onStart binds the service, and the binder arrives later through serviceConnection.
 * After that, onResume and onPause restart or stop the link, with hasInit keeping it from being
 * started twice. A two-page guide is shown over the settings button and over the view passed to
 * onViewCreate.
 */
package com.belsavex.ichoice.healthcheck.activity.pulseoximeter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.entity.EcgAnalysisResultsInfo;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OXSpotCheckFragment;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OXSpotHistoricalResultsFragment;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OxSpotHistoricalTrendFragment;
import com.belsavex.ichoice.healthcheck.fragment.temperature.CFT308Fragment;
import com.belsavex.ichoice.healthcheck.service.C208BleConService;

import java.util.List;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.RelativeGuide;
import app.util.Logger;
import app.util2.DensityUtil;
import app.device.util.StatusBarUtils;
import app.device.info.ZeroMarginDecoration;
import app.device.util.PageKeys;

public class ResultPOSpotCheckActivity extends BaseActivty implements CFT308Fragment.CFT308Listener{

    /**
     * Log tag used by the guide listener's debug output.
     */
    public String TAG=ResultPOSpotCheckActivity.class.getSimpleName();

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

    /**
     * Assigned in initialize before the first simulated tab click, because onClick starts a
     * transaction on it.
     */
    private FragmentManager fragmentManager;
    /**
     * Each of these fragment fields gets a new instance every time its tab is clicked; the
     * previous instance is removed from the manager and not reused.
     */
    private OXSpotCheckFragment oxSpotCheckFragment;
    private OXSpotHistoricalResultsFragment oxSpotHistoricalResultsFragment;
    private OxSpotHistoricalTrendFragment oxSpotHistoricalTrendFragment;
    /**
     * Null until onServiceConnected runs; onResume and onPause skip the link calls while it is
     * null.
     */
    private C208BleConService.BleBinder binder;
    /**
     * Set only by onResume when it starts the link, and cleared by onPause. onServiceConnected
     * starts the link only while this is false, so a repeated connection callback after a resume
     * does not start it a second time.
     */
    private boolean hasInit;

    @Override
    public int contentViewID() {
        return R.layout.activity_result_spot_ox;
    }

    /**
     * Clears the selected state of all six tab views, so onClick can then mark only the chosen
     * tab's text and container.
     */
    private void setUnselected(){
        tvSpotCheck.setSelected(false);
        lineSpotCheck.setSelected(false);
        tvHistoricalResults.setSelected(false);
        lineHistoricalResults.setSelected(false);
        tvHistoricalTrend.setSelected(false);
        lineHistoricalTrend.setSelected(false);
    }

    @Override
    public void initialize() {
        setTopTitle(getString(R.string.pulse_oximeter),true);

        setLeftButtonGoToMainactivity();
        // The settings icon opens DeviceSettingOXActivity with work_mode set to false in the
        // extras.
        setRightBtn(true,R.mipmap.shezhi, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putBoolean("work_mode", false);
                bundle.putString("device", "");
                startActivity(DeviceSettingOXActivity.class,bundle);
            }
        });
        fragmentManager = getSupportFragmentManager();
        tvSpotCheck.performLongClick();
        // Simulates a tap on the spot-check tab, so onClick shows that fragment first; this
        // depends on fragmentManager having been set just above.
        lineSpotCheck.performClick();
    }

    /**
     * Serves all three tabs. A tab that is already selected still gets its fragment replaced by a
     * new instance when clicked again.
     */
    @OnClick({R.id.oxspotmeasurement, R.id.oxspot_historicaltrend, R.id.oxspot_historicalresults})
    public void onClick(View view) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (view.getId()) {
            case R.id.oxspot_historicalresults:
                setUnselected();
                tvHistoricalResults.setSelected(true);
                lineHistoricalResults.setSelected(true);
                oxSpotHistoricalResultsFragment = new OXSpotHistoricalResultsFragment();
                fragmentTransaction.add(R.id.fragment_result_ox_spot, oxSpotHistoricalResultsFragment);
                // The share button is shown only for the two history tabs, each with its own page
                // key; the spot-check tab hides it.
                setShareBtn(true,PageKeys.OXI_REPORT);
                break;
            case R.id.oxspot_historicaltrend:
                setUnselected();
                tvHistoricalTrend.setSelected(true);
                lineHistoricalTrend.setSelected(true);
                oxSpotHistoricalTrendFragment = new OxSpotHistoricalTrendFragment();
                fragmentTransaction.add(R.id.fragment_result_ox_spot, oxSpotHistoricalTrendFragment);
                setShareBtn(true,PageKeys.OXI_TREND);
                break;
            case R.id.oxspotmeasurement:
                setUnselected();
                tvSpotCheck.setSelected(true);
                lineSpotCheck.setSelected(true);
                oxSpotCheckFragment = new OXSpotCheckFragment();
                // The activity registers itself as the spot-check fragment's CFT308Listener.
                oxSpotCheckFragment.setListener(this);
                fragmentTransaction.add(R.id.fragment_result_ox_spot, oxSpotCheckFragment);
                setShareBtn(false,null);
                break;
        }
        // getFragments() lists only fragments already in the manager, so the one added above in
        // this uncommitted transaction is not removed, and after commit it is the only fragment
        // left.
        List<Fragment> fs = fragmentManager.getFragments();
        for (Fragment f : fs) {
            fragmentTransaction.remove(f);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onDestroy() {
        // Any exception from stopConnect is caught and printed, including the case where the
        // service never connected and binder is still null.
        try{
            binder.stopConnect();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Unbinds the connection that onStart bound, before the base class finishes teardown.
        unbindService(serviceConnection);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag lets the next onResume restart the link that is stopped here.
        hasInit=false;
        if (binder != null) {
            binder.stopConnect();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the link only when the binder has already arrived; if it has not, the start is
        // left to onServiceConnected.
        if(binder!=null&&!hasInit){
            hasInit=true;
            binder.startConnect();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        new EcgAnalysisResultsInfo();
        try{
            Intent bleCon = new Intent(this, C208BleConService.class);
            // BIND_AUTO_CREATE creates the service if it is not running; exceptions from
            // bindService are caught and printed.
            bindService(bleCon, serviceConnection, Context.BIND_AUTO_CREATE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Skipped when onResume has already started the link with an earlier binder, so the
            // link is not started twice.
            if (!hasInit) {
                binder = (C208BleConService.BleBinder) service;
                binder.startConnect();
            }
        }
    };
    @Override
    public void onViewCreate(View view) {
        // The view supplied here becomes the highlight on the second guide page.
        checkGuideView(view);
    }

    public void checkGuideView(View view) {
        // Builds a guide labelled with this class's simple name, limited by setShowCounts(1)
        // unless IchoiceApplication.guideAlwaysShow is set. Page one circles btnRight with a
        // negative padding and places a hint layout to its left. Page two outlines the given view
        // as a rounded rectangle with a 30dp radius and places its hint above it.
        com.app.hubert.guide.NewbieGuide.with(this)
                .setLabel(getClass().getSimpleName())
                .setShowCounts(1)
                .alwaysShow(IchoiceApplication.guideAlwaysShow)
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                        .setEverywhereCancelable(IchoiceApplication.guideCancelable)
                        .addHighLight(btnRight, com.app.hubert.guide.model.HighLight.Shape.CIRCLE,DensityUtil.dp2px(getApplicationContext(),-6.0F), new RelativeGuide(R.layout.view_guide_ox_ble_connect, Gravity.LEFT))
                        .setLayoutRes(R.layout.view_guide_temp_input, R.id.iv)
                        .setBackgroundColor(getResources().getColor(R.color.color_b3000000))
                )
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                        .setEverywhereCancelable(IchoiceApplication.guideCancelable)
                        .addHighLight(view, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE,DensityUtil.dp2px(this,30.0F),0,new ZeroMarginDecoration(R.layout.view_guide_bp_input_data, Gravity.TOP))
                        .setLayoutRes(R.layout.view_guide_bp_input, R.id.iv)
                        .setBackgroundColor(getResources().getColor(R.color.color_b3000000))
                )

                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onRemoved(com.app.hubert.guide.core.Controller controller) {
                        // Restores the plain status bar colour once the guide is dismissed.
                        StatusBarUtils.setColor(ResultPOSpotCheckActivity.this,getResources().getColor(R.color.color_04d9b4));
                        Logger.debug(TAG,"  onRemoved  ");
                    }

                    @Override
                    public void onShowed(com.app.hubert.guide.core.Controller controller) {
                        // While a guide page is showing, the status bar takes the same colour
                        // drawn with alpha 179.
                        StatusBarUtils.setColorWithAlpha(ResultPOSpotCheckActivity.this,getResources().getColor(R.color.color_04d9b4),179);
                        Logger.debug(TAG,"  onShowed  ");
                    }
                })
                .show();
    }
}
