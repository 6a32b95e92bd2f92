/*
 * Lets the user pick a device model within one category and opens ConnectDeviceActivity for it.
 * The launching intent carries an int extra "device" holding a category code. initialize reads
 * that code, makes the matching panel visible and sets the matching title. It then makes the left
 * button finish the screen and, 200 ms later, shows a supported-devices popup. Panels and click
 * targets are bound by ButterKnife in onCreate. Each tap on a model view puts that model's name
 * into a bundle as a String extra "device" and starts ConnectDeviceActivity with it.
 */
package com.belsavex.ichoice.devicemanager.adddevice;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;

import app.util2.ActivityUtils;
import app.device.util.DialogHelper;
import com.blankj.utilcode.util.ThreadUtils;

public class DevicesSelectActivity extends BaseActivty {

    /**
     * These are the panels that initialize toggles for each category. Outside category 2 it only
     * ever sets one of them VISIBLE, so any panel it does not touch keeps the visibility given in
     * the layout.
     */
    @BindView(R.id.ll_ecg)
    public LinearLayout ll_ecg;
    @BindView(R.id.ll_ecg_hcg)
    public LinearLayout ll_hcg;
    @BindView(R.id.ll_a12)
    public LinearLayout ll_a12;
    @BindView(R.id.ll_md100a1_f)
    public LinearLayout ll_md100a1_f;
    @BindView(R.id.rl_temperature)
    public RelativeLayout rl_temperature;
    @BindView(R.id.rl_wrist_pluse_oximeter)
    public RelativeLayout rl_wrist_pluse_oximeter;
    @BindView(R.id.rl_bp)
    public RelativeLayout rl_bp;
    @BindView(R.id.rl_ecgbp)
    public RelativeLayout rl_ecgbp;
    @BindView(R.id.rl_6mwt)
    public RelativeLayout rl_6mwt;
    @BindView(R.id.rl_scale)
    public RelativeLayout rlScale;
    @BindView(R.id.rl_watch)
    public RelativeLayout rl_watch;
    @BindView(R.id.rl_watch2)
    public RelativeLayout rl_watch2;
    @BindView(R.id.rl_oxygenerator)
    public RelativeLayout rl_oxygenerator;
    @BindView(R.id.rl_tallavo)
    public RelativeLayout rl_tallavo;
    @BindView(R.id.rl_blood_sugar)
    public RelativeLayout rl_blood_sugar;

    @Override
    public int contentViewID() {
        return R.layout.activity_devices_select;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and attaches the @OnClick handler; the fields stay null until
        // this runs.
        ButterKnife.bind(this);
    }

    @Override
    public void initialize() {
        // Each branch matches one category code (1, 2 and 4 to 13; 3 has no branch) and pairs one
        // panel with one title string. getInt yields 0 for a missing key, which matches no branch
        // and leaves every panel and the title unchanged. The intent must still carry an extras
        // bundle, because getExtras() is dereferenced directly.
        if (getIntent().getExtras().getInt("device") == 4) {
            rl_wrist_pluse_oximeter.setVisibility(View.VISIBLE);
            setTopTitle(getString(R.string.wrist_pulse_oximeter), true);
        } else if (getIntent().getExtras().getInt("device") == 5) {
            rl_temperature.setVisibility(View.VISIBLE);
            setTopTitle(getString(R.string.temperature), true);
        } else if (getIntent().getExtras().getInt("device") == 1) {
            rl_bp.setVisibility(View.VISIBLE);
            setTopTitle(getResources().getString(R.string.Blood_Pressure), true);
        } else if (getIntent().getExtras().getInt("device") == 2) {
            ll_ecg.setVisibility(View.VISIBLE);
            // When isHcgSupported() is true, category 2 shows the HCG and A12 rows and hides
            // MD100A1-F. Otherwise A12 is hidden and MD100A1-F is shown, while the HCG row keeps
            // whatever visibility the layout gives it.
            if (ActivityUtils.isHcgSupported()) {
                ll_hcg.setVisibility(View.VISIBLE);
                ll_a12.setVisibility(View.VISIBLE);
                ll_md100a1_f.setVisibility(View.GONE);
            } else {
                ll_a12.setVisibility(View.GONE);
                ll_md100a1_f.setVisibility(View.VISIBLE);
            }
            setTopTitle(getResources().getString(R.string.ecg), true);
        } else if (getIntent().getExtras().getInt("device") == 6) {
            rlScale.setVisibility(View.VISIBLE);
            setTopTitle(getResources().getString(R.string.scale), true);
        } else if (getIntent().getExtras().getInt("device") == 8) {
            rl_oxygenerator.setVisibility(View.VISIBLE);
            setTopTitle(getResources().getString(R.string.oxygen_concentrator), true);
        } else if (getIntent().getExtras().getInt("device") == 9) {
            rl_blood_sugar.setVisibility(View.VISIBLE);
            setTopTitle(getResources().getString(R.string.device_blood_sugar), true);
        } else if (getIntent().getExtras().getInt("device") == 10) {
            rl_tallavo.setVisibility(View.VISIBLE);
            setTopTitle(getResources().getString(R.string.pill_box), true);
        } else if (getIntent().getExtras().getInt("device") == 7) {
            rl_watch.setVisibility(View.VISIBLE);
            setTopTitle(getResources().getString(R.string.main_page_watch), true);
        } else if (getIntent().getExtras().getInt("device") == 11) {
            rl_6mwt.setVisibility(View.VISIBLE);
            setTopTitle(getString(R.string.main_page_6mwt), true);
        } else if (getIntent().getExtras().getInt("device") == 12) {
            rl_ecgbp.setVisibility(View.VISIBLE);
            setTopTitle(getString(R.string.main_page_ecgbp), true);
        } else if (getIntent().getExtras().getInt("device") == 13) {
            rl_watch2.setVisibility(View.VISIBLE);
            setTopTitle(getString(R.string.watch_title), true);
        }
        // Runs for every code, including codes that no branch matched.
        setLeftBtnFinish();
        // show the list of supported devices shortly after the screen opens
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                // The popup attaches to whatever activity is on top when the delayed task runs.
                // That may not be this screen if the user has navigated away within the 200 ms.
                DialogHelper.showPopup(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), getResources().
                        getString(R.string.support_devices));
            }
        },200);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Each id listed here has its own case in the switch below. ButterKnife requires all of these
     * views to be present in the layout at bind time.
     */
    @OnClick({R.id.cbp111,
            R.id.cbp1K1,
            R.id.fl_hcg,
            R.id.ecg_md100a1_f,
            R.id.ecg_p10_new,
            R.id.ecg_a12,
            R.id.fl_oxygenerator,
            R.id.fl_pb118_218,
            R.id.ecg_p10,
            R.id.w628_6mwt,
            R.id.fl_scale,
            R.id.fl_watch,
            R.id.w628,
            R.id.w314b4,
            R.id.fl_ecgbp,
            R.id.fl_ecg_ox1,
            R.id.fl_ecg_ox_pro,
            R.id.fl_blood_sugar,
            R.id.fl_watch2,
            R.id.fl_md100s_b,
            R.id.fl_temperature})
    public void onClick(View view) {

        // When isFastClick() reports true, the tap is dropped before any bundle is built, so a
        // quick double tap does not open two connect screens.
        if (isFastClick())
            return;

        // Each tap gets a fresh bundle with only the "device" key set. Here it holds a String
        // model name, unlike the int category code this screen itself received under the same key.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            // For example, tapping cbp111 starts ConnectDeviceActivity with device = "bp1", and
            // cbp1K1 sends "bp". Names are passed on exactly as written, spaces included, as in
            // "MD100C Pro".
            case R.id.cbp111:
                bundle.putString("device", "bp1");
                startActivity(ConnectDeviceActivity.class, bundle);
                break;
            case R.id.cbp1K1:
                bundle.putString("device", "bp");
                startActivity(ConnectDeviceActivity.class, bundle);
                break;
            // The HCG row is shown only when isHcgSupported() is true, but this case does no such
            // check itself.
            case R.id.fl_hcg:
                bundle.putString("device", "EKG8110");
                startActivity(ConnectDeviceActivity.class, bundle);
                break;
            case R.id.ecg_a12:
                bundle.putString("device", "A12-B");
                startActivity(ConnectDeviceActivity.class, bundle);
                break;
            case R.id.ecg_md100a1_f:
                bundle.putString("device", "MD100A1-F");
                startActivity(ConnectDeviceActivity.class, bundle);
                break;

            case R.id.ecg_p10:
                bundle.putString("device", "P10-B");
                startActivity(ConnectDeviceActivity.class, bundle);
                break;
            case R.id.ecg_p10_new:
                bundle.putString("device", "P10-B-G");
                startActivity(ConnectDeviceActivity.class, bundle);
                break;
            case R.id.fl_temperature:
                bundle.putString("device", "CFT308");
                startActivity(ConnectDeviceActivity.class, bundle);
                break;
            case R.id.fl_scale:
                bundle.putString("device", "BYE05BT");
                startActivity(ConnectDeviceActivity.class, bundle);
                break;
            case R.id.fl_oxygenerator:
                bundle.putString("device", "oxygenerator");
                startActivity(ConnectDeviceActivity.class, bundle);
                break;
            case R.id.fl_blood_sugar:
                bundle.putString("device", "i-sens 630");
                startActivity(ConnectDeviceActivity.class, bundle);
                break;
            case R.id.fl_pb118_218:
                bundle.putString("device", "PB118_218");
                startActivity(ConnectDeviceActivity.class, bundle);
                break;
            case R.id.fl_ecg_ox1:
                bundle.putString("device", "MD100C");
                startActivity(ConnectDeviceActivity.class, bundle);
                break;
            case R.id.fl_ecg_ox_pro:
                bundle.putString("device", "MD100C Pro");
                startActivity(ConnectDeviceActivity.class, bundle);
                break;
            case R.id.fl_watch:
                bundle.putString("device", "VitalWatch Monitor");
                startActivity(ConnectDeviceActivity.class, bundle);
                break;
            case R.id.w628_6mwt:
                bundle.putString("device", "6MWT");
                startActivity(ConnectDeviceActivity.class, bundle);
                break;
            case R.id.w628:
                bundle.putString("device", "W628");
                startActivity(ConnectDeviceActivity.class, bundle);
                break;
            case R.id.w314b4:
                bundle.putString("device", "W314B4");
                startActivity(ConnectDeviceActivity.class, bundle);
                break;
            case R.id.fl_ecgbp:
                bundle.putString("device", "MD100S");
                startActivity(ConnectDeviceActivity.class, bundle);
                break;
            case R.id.fl_watch2:
                bundle.putString("device", "S608 Lite");
                startActivity(ConnectDeviceActivity.class, bundle);
                break;
            // This is the last model mapping. An id reaching the switch without a case would fall
            // through with nothing started.
            case R.id.fl_md100s_b:
                bundle.putString("device", "MD100S-B");
                startActivity(ConnectDeviceActivity.class, bundle);

                break;
        }

    }
}
