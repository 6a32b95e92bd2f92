package com.belsavex.ichoice.healthreport.fragment;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnPageChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.FenreVanStartMeasureFragment;

/**
 * The health report tab: the day's measurements (ReportMeasureFragment) and the trends
 * (ReportTrendFragment), switched by the two rows at its top, in fragment_report. Until its guide
 * has been seen, the measurements page asks this fragment (its listener) to show the guide, and
 * loads its data when the guide is closed.
 */
public class HealthReportFragment extends BaseFragment implements FenreVanStartMeasureFragment.OnViewIndexListener {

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

    private ReportMeasureFragment reportMeasureFragment;

    @Override
    public int contentViewID() {
        return R.layout.fragment_health_report;
    }

    @Override
    public void initialize() {
        changeTitleSelectData(report_measure);
        switchFragment(newReportMeasureFragment());
    }

    private ReportMeasureFragment newReportMeasureFragment() {
        reportMeasureFragment = (ReportMeasureFragment) ReportMeasureFragment.getInstance();
        reportMeasureFragment.setListener(this);
        return reportMeasureFragment;
    }

    /**
     * The measurements page's guide: two pages over the given view, shown once for this label
     * unless guideAlwaysShow is set. The second page switches the page's guide picture; closing
     * the guide records it as seen and loads the day's report.
     */
    @Override
    public void onView(View view, int index) {
        NewbieGuide.with(this).setLabel(getClass().getSimpleName() + index).setShowCounts(1).alwaysShow(IchoiceApplication.guideAlwaysShow)
                .addGuidePage(GuidePage.newInstance().setEverywhereCancelable(IchoiceApplication.guideCancelable)
                        .addHighLight(view, HighLight.Shape.RECTANGLE, 0, 0,
                                new RelativeGuide(R.layout.view_guide_health_report, Gravity.BOTTOM))
                        .setBackgroundColor(getResources().getColor(R.color.color_b3000000)))
                .addGuidePage(GuidePage.newInstance().setEverywhereCancelable(IchoiceApplication.guideCancelable)
                        .addHighLight(view, HighLight.Shape.RECTANGLE, 0, 0,
                                new RelativeGuide(R.layout.view_guide_health_report, Gravity.BOTTOM))
                        .setBackgroundColor(getResources().getColor(R.color.color_b3000000)))
                .setOnPageChangedListener(new OnPageChangedListener() {
                    @Override
                    public void onPageChanged(int page) {
                        if (page == 1 && reportMeasureFragment != null) {
                            reportMeasureFragment.changePic();
                        }
                    }
                }).setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        if (reportMeasureFragment != null && reportMeasureFragment.isAdded()) {
                            reportMeasureFragment.startInitData();
                        }
                    }
                }).show();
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
                switchFragment(newReportMeasureFragment());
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
