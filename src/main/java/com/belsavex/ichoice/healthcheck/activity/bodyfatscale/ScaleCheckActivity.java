/*
 * Shows the body-fat scale screen as three tabs (measure, history list, history trend) that share
 * one container, and swaps them by hiding and showing fragments instead of replacing them. A tap
 * on a tab reaches onClick. onClick resets the tab highlight, finds or creates that tab's fragment
 * by its class-name tag, and hands it to switchFragment, which records the shown fragment in
 * currentFragment. initialize opens the measure tab and starts the Bluetooth permission or enable
 * request, and onRequestPermissionsResult carries that request on. Once the measure fragment
 * reports two of its views through created(), a three-page guide is built, and removing the guide
 * starts the fragment's BLE setup.
 */
package com.belsavex.ichoice.healthcheck.activity.bodyfatscale;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.fragment.bodyfatscale.ScaleHistoryFragment;
import com.belsavex.ichoice.healthcheck.fragment.bodyfatscale.ScaleHistoryTrendFragment;
import com.belsavex.ichoice.healthcheck.fragment.bodyfatscale.ScaleMeasureFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.EcgMeasureFragment;

import app.device.util.PageKeys;
import app.device.util.StatusBarUtils;
import app.util2.DensityUtil;
import app.util.Logger;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;

/**
 * Implements the view-created callback so ScaleMeasureFragment can pass back, through created(),
 * the two views that the guide highlights.
 */
public class ScaleCheckActivity extends BaseActivty implements EcgMeasureFragment.ViewCreatedListener {
    public static final String TAG = "ScaleCheckActivity";
    /**
     * Set by ButterKnife.bind in onCreate. The three LinearLayouts act as tab buttons, and
     * setSelected clears all of them before one is marked.
     */
    @BindView(R.id.line_scale)
    public LinearLayout lineScale;
    @BindView(R.id.line_scale_historical_trend)
    public LinearLayout lineScaleHistoricalTrend;
    @BindView(R.id.scale_historicaltrend)
    public LinearLayout scaleHistoricaltrend;
    /**
     * Container that every tab fragment is added to. switchFragment compares fragment ids against
     * it to find fragments already placed there.
     */
    @BindView(R.id.fragment_result)
    public FrameLayout fragmentResult;
    /**
     * Tab fragments are cached here after the first tap, so later taps skip the tag lookup and
     * reuse the same instance.
     */
    private Fragment scaleHistoryFragment;
    private Fragment scaleHistoryTrendFragment;
    /**
     * The fragment shown last. It stays null until the first switch, and that null is what makes
     * switchFragment hide leftover fragments in the container.
     */
    private Fragment currentFragment;
    /**
     * Kept as its concrete type because the guide callback calls initBle on it and onClick
     * attaches the view-created listener to it.
     */
    private ScaleMeasureFragment scaleMeasureFragment;

    @Override
    public int contentViewID() {
        return R.layout.activity_result_scale;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding searches the window's decor view and wires the three tabs to onClick. Until
        // it runs, the bound fields are null, so the performClick in initialize relies on this
        // having run first.
        ButterKnife.bind(this);
    }

    /**
     * Each branch follows the same order: clear every tab's selection, mark the tapped one, get or
     * create the fragment, switch to it, and set the share button, which only the trend tab turns
     * on.
     */
    @OnClick({R.id.line_scale, R.id.line_scale_historical_trend, R.id.scale_historicaltrend})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.line_scale:
                setSelected();
                lineScale.setSelected(true);

                // The listener is attached only when this field is first set, so created() comes
                // from this single instance.
                if (scaleMeasureFragment == null) {
                    // The lookup tag is the class name, the same tag switchFragment adds with, so
                    // a fragment that the FragmentManager restored is reused instead of being
                    // added a second time.
                    scaleMeasureFragment = (ScaleMeasureFragment) getSupportFragmentManager().findFragmentByTag(ScaleMeasureFragment.class.getName());
                    if (scaleMeasureFragment == null)
                        scaleMeasureFragment = new ScaleMeasureFragment();
                    scaleMeasureFragment.setViewCreated(this);
                }
                switchFragment(scaleMeasureFragment);
                setShareBtn(false, null);
                break;
            case R.id.line_scale_historical_trend:
                setSelected();
                lineScaleHistoricalTrend.setSelected(true);
                if (scaleHistoryFragment == null) {
                    scaleHistoryFragment = getSupportFragmentManager().findFragmentByTag(ScaleHistoryFragment.class.getName());
                    if (scaleHistoryFragment == null)
                        scaleHistoryFragment = new ScaleHistoryFragment();
                }
                setShareBtn(false, null);
                switchFragment(scaleHistoryFragment);
                break;
            case R.id.scale_historicaltrend:
                setSelected();
                scaleHistoricaltrend.setSelected(true);
                if (scaleHistoryTrendFragment == null) {
                    scaleHistoryTrendFragment = getSupportFragmentManager().findFragmentByTag(ScaleHistoryTrendFragment.class.getName());
                    if (scaleHistoryTrendFragment == null)
                        scaleHistoryTrendFragment = new ScaleHistoryTrendFragment();
                }
                switchFragment(scaleHistoryTrendFragment);
                // Only this tab shows the share button, keyed with PageKeys.BODY_FAT_TREND. The
                // other two tabs hide it and pass a null key.
                setShareBtn(true, PageKeys.BODY_FAT_TREND);
                break;
        }
    }

    /**
     * Unselects all three tab layouts; each caller then selects exactly one.
     */
    private void setSelected() {
        lineScale.setSelected(false);
        lineScaleHistoricalTrend.setSelected(false);
        scaleHistoricaltrend.setSelected(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Sets up the title bar with a settings button that opens ScaleSettingActivity, then opens the
     * measure tab, then checks Bluetooth. If the permissions are granted but Bluetooth is not
     * ready, it asks to enable Bluetooth; otherwise it asks for the permissions.
     */
    @Override
    public void initialize() {
        setTopTitle(getString(R.string.scale), true);
        setLeftButtonGoToMainactivity();
        setRightBtn(true, R.mipmap.shezhi,new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(ScaleSettingActivity.class);
            }
        });

        // performClick runs the bound click listener, so the default tab takes the same onClick
        // path as a user tap.
        lineScale.performClick();

        if (PermissionUtil.hasBluetoothPermissions()) {
            if (!PermissionUtil.isBluetoothReady()) {
                PermissionUtil.startEnableBluetoothActivity();
            }
        } else {
            // The answer comes back in onRequestPermissionsResult, which continues to the enable
            // step.
            PermissionUtil.requestBlePermissions();
        }
    }

    /**
     * Worked case: on the first call currentFragment is null, so every fragment in fragment_result
     * other than the target, for example one restored after recreation, is hidden. A target that
     * is not yet added is added with its class-name tag, and an added one is shown. The previous
     * fragment is hidden in both branches. Tapping the tab already shown hides and shows the same
     * fragment in one transaction, so it stays visible.
     */
    private void switchFragment(Fragment to) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (currentFragment == null) {
            for (Fragment f : fm.getFragments()) {
                // The id check limits the hiding to fragments inside this container.
                if (f != to && f.getId() == R.id.fragment_result)
                    transaction.hide(f);
            }
        }
        if (!to.isAdded()) {
            if (currentFragment != null)
                transaction.hide(currentFragment);
            transaction.add(R.id.fragment_result, to, to.getClass().getName());
        } else {
            if (currentFragment != null)
                transaction.hide(currentFragment);
            transaction.show(to);
        }
        // commit schedules the transaction rather than running it at once, and currentFragment
        // already points at the new fragment when setUserVisibleHint is called.
        currentFragment = to;
        transaction.commit();
        currentFragment.setUserVisibleHint(true);
    }

    /**
     * Dismisses the dialog that PermissionUtil keeps on top. Then, only for request code 1 with
     * the BLE permissions now granted, it asks to turn Bluetooth on if Bluetooth is not ready. Any
     * other result ends here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.dismissTopDialog();
        if (requestCode == 1 && PermissionUtil.checkBlePermissions()) {
            if (!PermissionUtil.isBluetoothReady()) {
                PermissionUtil.startEnableBluetoothActivity();
            }
        }
    }

    /**
     * Reached through the listener that onClick registers on ScaleMeasureFragment. The two views
     * become the highlights of the guide's second and third pages.
     */
    @Override
    public void created(View view1, View view2) {
        checkGuideView(view1, view2);
    }

    /**
     * Builds a three-step guide: the right button, then view1, then view2. It is labelled with the
     * activity's simple name and shown once, unless IchoiceApplication.guideAlwaysShow is set.
     */
    private void checkGuideView(View view1, View view2) {
        // All pages share the cancel flag and the background color. The first page highlights the
        // right title-bar button as a circle, and only the last page uses the got-it layout.
        Builder guideSequence = NewbieGuide.with(this)
                .setLabel(getClass().getSimpleName())
                .setShowCounts(1)
                .alwaysShow(IchoiceApplication.guideAlwaysShow)
                .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(IchoiceApplication.guideCancelable)
                        .addHighLight(btnRight, HighLight.Shape.CIRCLE, DensityUtil.dp2px(getApplicationContext(), -6.0F), new RelativeGuide(R.layout.view_guide_scale0, Gravity.LEFT))
                        .setLayoutRes(R.layout.view_guide_temp_input, R.id.iv)
                        .setBackgroundColor(getResources().getColor(R.color.color_b3000000)));
        guideSequence.addGuidePage(GuidePage.newInstance()
                .setEverywhereCancelable(IchoiceApplication.guideCancelable)
                .addHighLight(view1, HighLight.Shape.ROUND_RECTANGLE, (int) getResources().getDimension(R.dimen.dp_10), -((int) getResources().getDimension(R.dimen.dp_3)), new RelativeGuide(R.layout.view_scale_guide2, Gravity.BOTTOM))
                .setLayoutRes(R.layout.view_guide_temp_input, R.id.iv)
                .setBackgroundColor(getResources().getColor(R.color.color_b3000000)));
        guideSequence.addGuidePage(GuidePage.newInstance()
                .setEverywhereCancelable(IchoiceApplication.guideCancelable)
                .addHighLight(view2, HighLight.Shape.ROUND_RECTANGLE, (int) getResources().getDimension(R.dimen.dp_10), -((int) getResources().getDimension(R.dimen.dp_3)), new RelativeGuide(R.layout.view_guide_scale4, Gravity.TOP))
                .setLayoutRes(R.layout.view_guide_scale_gotit, R.id.iv)
                .setBackgroundColor(getResources().getColor(R.color.color_b3000000)));
        // The measure fragment's BLE setup starts from onRemoved here, after the guide is
        // dismissed, and is skipped while that field is still null.
        guideSequence.setOnGuideChangedListener(new OnGuideChangedListener() {
                                @Override
                                public void onRemoved(Controller controller) {
                                    if (scaleMeasureFragment != null)
                                        scaleMeasureFragment.initBle();
                                    // restore the status bar color once the guide is gone
                                    StatusBarUtils.setColor(ScaleCheckActivity.this, getResources().getColor(R.color.color_04d9b4));
                                    Logger.log(TAG, "  onRemoved  ");
                                }

                                @Override
                                public void onShowed(Controller controller) {
                                    // tint the status bar while the guide is shown
                                    StatusBarUtils.setColorWithAlpha(ScaleCheckActivity.this, getResources().getColor(R.color.color_04d9b4), 179);
                                    Logger.log(TAG, "  onShowed  ");
                                }
                            }
        ).show();
    }

}
