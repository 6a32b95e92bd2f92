package com.belsavex.ichoice.healthreport.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseFragment;

/**
 * The health report tab: the day's measurements (ReportMeasureFragment) and the trends
 * (ReportTrendFragment), switched by the two rows at its top, in fragment_report.
 */
public class HealthReportFragment extends BaseFragment {

    @BindView(R.id.tv_measure)
    public TextView tv_measure;
    @BindView(R.id.tv_trend)
    public TextView tv_trend;
    @BindView(R.id.fragment_report)
    public FrameLayout fragment_report;
    @BindView(R.id.report_measure)
    public LinearLayout report_measure;
    @BindView(R.id.report_trend)
    public LinearLayout report_trend;

    @Override
    public int contentViewID() {
        return R.layout.fragment_health_report;
    }

    @Override
    public void initialize() {
        changeTitleSelectData(report_measure);
        switchFragment(ReportMeasureFragment.getInstance());
    }

    /**
     * Tapping the row that is already selected returns early, so its fragment is not rebuilt.
     */
    @OnClick({R.id.report_measure, R.id.report_trend})
    public void onClick(View view) {
        if (view.isSelected()) return;
        changeTitleSelectData(view);
        switch (view.getId()) {
            case R.id.report_measure:
                switchFragment(ReportMeasureFragment.getInstance());
                break;
            case R.id.report_trend:
                switchFragment(new ReportTrendFragment());
                break;
        }
    }

    /** Exactly one row and its label end up selected. */
    private void changeTitleSelectData(View view) {
        boolean measure = view.getId() == R.id.report_measure;
        report_measure.setSelected(measure);
        tv_measure.setSelected(measure);
        report_trend.setSelected(!measure);
        tv_trend.setSelected(!measure);
    }

    /** The two pages are this fragment's children, in its own container. */
    private void switchFragment(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_report, fragment);
        transaction.commitAllowingStateLoss();
    }
}
