/*
 * Shows one finished measurement handed in through the fragment arguments: the ECG trace in an
 * EcgView, systolic and diastolic pressure in mmHg or kPa according to the user profile, and blood
 * oxygen and average heart rate. The view fields are filled by
 * MD100SMeasureResultFragment_ViewBinding before initialize reads them. The finish button gives
 * the host MD100SDeviceActivity a new MD100SDeviceFragment. The report button starts
 * MD100SAnalysisActivity with the same record, under the same "Data" key it arrived with.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecgbp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.ecgbp.MD100SAnalysisActivity;
import com.belsavex.ichoice.healthcheck.activity.ecgbp.MD100SDeviceActivity;
import com.belsavex.ichoice.healthcheck.view.EcgView;

import app.device.util.HealthDataUtils;
import app.util.Logger;
import app.model.HealthRecord;

public class MD100SMeasureResultFragment extends BaseFragment {

    @BindView(R.id.home_vEcgBarView)
    public EcgView home_vEcgBarView;
    @BindView(R.id.tv_sys)
    public TextView tv_sys;
    @BindView(R.id.tv_dia)
    public TextView tv_dia;
    @BindView(R.id.tv_sys_unit)
    public TextView tv_sys_unit;
    @BindView(R.id.tv_dia_unit)
    public TextView tv_dia_unit;
    @BindView(R.id.tv_spo2)
    public TextView tv_spo2;
    @BindView(R.id.tv_average_hr)
    public TextView tv_average_hr;

    /**
     * Kept after initialize so the report click can forward this exact record.
     */
    public HealthRecord ecgAndOxData;

    private String TAG = this.getClass().getSimpleName();

    /**
     * Read from the user profile on each initialize. True shows the stored values with an mmHg
     * label; false converts both with HealthDataUtils.mmHgToKPa and uses the kPa string.
     */
    private boolean bpmmhgUnit;

    @Override
    public int contentViewID() {
        return R.layout.fragment_md100s_measure_result;
    }

    @Override
    public void initialize() {
        Logger.log(TAG, "initialize");

        // The arguments must hold a non-null HealthRecord under "Data"; neither case has a
        // fallback.
        Bundle bundleArg = getArguments();
        ecgAndOxData = (HealthRecord) bundleArg.getSerializable("Data");

        String list = ecgAndOxData.getEcgData();
        int plotCoefficient = ecgAndOxData.getPlotCoefficient();

        // At most the first 2500 comma-separated integers are drawn; a shorter string is drawn
        // whole.
        String[] strArray = list.split(",");

        home_vEcgBarView.setType("P10");
        // For 3000 tokens the array holds the first 2500; for 1200 tokens it holds all 1200. Every
        // kept token must parse as an int: an empty ECG string splits into one empty token, and
        // parseInt then throws NumberFormatException.
        int[] ecgData = new int[Math.min(2500, strArray.length)];
        for (int i = 0; i < ecgData.length; i++) {
            ecgData[i] = Integer.parseInt(strArray[i]);
        }
        home_vEcgBarView.setPlotCoefficient(plotCoefficient);
        home_vEcgBarView.setEcgData(ecgData);

        bpmmhgUnit = IchoiceApplication.getInstance().userProfileInfo.isMmHgUnit();
        if (bpmmhgUnit) {
            tv_sys.setText("" + ecgAndOxData.getSys());
            tv_dia.setText("" + ecgAndOxData.getDia());
            tv_sys_unit.setText("mmHg");
            tv_dia_unit.setText("mmHg");
        } else {
            tv_sys.setText("" + HealthDataUtils.mmHgToKPa(ecgAndOxData.getSys()));
            tv_dia.setText("" + HealthDataUtils.mmHgToKPa(ecgAndOxData.getDia()));
            tv_sys_unit.setText(getString(R.string.kPa));
            tv_dia_unit.setText(getString(R.string.kPa));
        }
        //spo2
        tv_spo2.setText(ecgAndOxData.getBloodOxygen() == 0 ? "--" : "" + ecgAndOxData.getBloodOxygen());

        // A zero value counts as no reading and is shown as "--", the same rule used for blood
        // oxygen above.
        tv_average_hr.setText(ecgAndOxData.getDecodeBpm() == 0 ? "--" : "" + ecgAndOxData.getDecodeBpm());

    }

    @OnClick({R.id.tv_finish, R.id.tv_report})
    public void onClick(View v) {
        int id = v.getId();
        // Both branches cast the host to MD100SDeviceActivity, and the cast throws
        // ClassCastException in any other host. Finish swaps in a fresh MD100SDeviceFragment
        // rather than popping back.
        if (id == R.id.tv_finish) {
            ((MD100SDeviceActivity) getActivity()).switchFragment(new MD100SDeviceFragment());
        } else if (id == R.id.tv_report) {
            // The Intent is started from the host activity, so the analysis screen opens on top of
            // MD100SDeviceActivity.
            Intent intent = new Intent(getActivity(), MD100SAnalysisActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("Data", ecgAndOxData);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }

    /**
     * The lifecycle overrides below only call through to the superclass, and all but onPause log
     * the step under TAG; they hold no state.
     */
    @Override
    public void onStart() {
        super.onStart();
        Logger.log(TAG, "  onStart ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(TAG, "  onResume ");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log(TAG, "  onStop ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(TAG, "  onDestroy ");
    }

    /**
     * Hiding or showing the fragment does not refresh the displayed values, which are set once in
     * initialize.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
