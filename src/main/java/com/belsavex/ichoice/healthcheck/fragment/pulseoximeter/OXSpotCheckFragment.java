/*
 * Shows the latest pulse oximeter spot-check reading for the current user, and refreshes it on
 * resume and whenever a broadcast with action onOxSpotMeasureResult arrives. initialize styles the
 * SpO2 label, creates the repository and registers the receiver. setViewData then reads one
 * OxSpotData record through that repository and writes SpO2, PR, PI and RR into the bound text
 * views. Tapping a value row opens a tip popup, and the input button opens OxInputActivity.
 */
package com.belsavex.ichoice.healthcheck.fragment.pulseoximeter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.pulseoximeter.OxInputActivity;
import com.belsavex.ichoice.healthcheck.fragment.temperature.CFT308Fragment;

import app.data.ecg.OxSpotDataRepository;
import app.device.util.DialogHelper;
import app.model.OxSpotData;

import java.util.Calendar;
import java.util.Date;

public class OXSpotCheckFragment extends BaseFragment {
    public static String TAG = OXSpotCheckFragment.class.getSimpleName();

    @BindView(R.id.tv_ox_spot_spo2_text)
    public TextView tv_spo2Text;
    @BindView(R.id.tv_ox_spot_spo2)
    public TextView tv_spo2;
    @BindView(R.id.tv_ox_spot_pr)
    public TextView tv_pr;
    @BindView(R.id.tv_ox_spot_pi)
    public TextView tv_pi;
    @BindView(R.id.tv_ox_spot_rr)
    public TextView tvRr;
    @BindView(R.id.tv_input)
    public TextView tv_input;

    @BindView(R.id.card_pi)
    public CardView card_pi;

    private OxSpotDataRepository oxSpotOperation;

    /**
     * Optional callback. When it is set before the view exists, onViewCreated hands it the input
     * TextView.
     */
    private CFT308Fragment.CFT308Listener listener;

    public CFT308Fragment.CFT308Listener getListener() {
        return listener;
    }

    public void setListener(CFT308Fragment.CFT308Listener listener) {
        this.listener = listener;
    }

    @Override
    public int contentViewID() {
        return R.layout.fragment_ox_spot_check;
    }

    @Override
    public void initialize() {
        // tv_spo2Text must already be bound here. The repository is created before the receiver is
        // registered, so setViewData, which the receiver calls, has a repository to read from.
        setSpo2View();
        oxSpotOperation = new OxSpotDataRepository(getActivity());
        initReceiver();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Skipped when no listener was set, so the fragment also works without one.
        if (listener != null) {
            listener.onViewCreate(tv_input);
        }
    }

    private void initReceiver() {
        IntentFilter filter = new IntentFilter("onOxSpotMeasureResult");
        getActivity().registerReceiver(broadcastReceiver, filter);
    }

    // Renders the last character of the SpO2 label at a fixed size
    private void setSpo2View() {
        String spo2 = getActivity().getResources().getString(R.string.ox_spo2);
        SpannableString spannableString = new SpannableString(spo2);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(40);
        // The span covers only the final index. For example, a label of length 5 gets size 40 px
        // on index 4 only, so the label resource must not be empty.
        spannableString.setSpan(absoluteSizeSpan, spo2.length() - 1, spo2.length(),
                0);
        tv_spo2Text.setText(spannableString);
    }

    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The intent's contents are never read; any matching broadcast just reloads from
                // the repository. Exceptions are printed instead of thrown, so a failed reload
                // does not propagate out of onReceive.
                setViewData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void setViewData() {
        Calendar calendar = Calendar.getInstance();
        Date now = new Date();
        calendar.setTime(now);
        // The user id is turned into a string by concatenation. A null result means nothing was
        // loaded for that user, and the views then keep their current text.
        OxSpotData oxSpotData = oxSpotOperation.loadFirst(IchoiceApplication.getInstance().userProfileInfo.getUserId() + "");
        if (null == oxSpotData)
            return;
        oxSpotData.toString();
        IchoiceApplication.getInstance().userProfileInfo.toString();
        tv_spo2.setText(oxSpotData.getSpo2() + "");
        tv_pr.setText(oxSpotData.getPr() + "");
        // A PI of 0 is treated as no reading: the text becomes the no-data string and the whole PI
        // card is hidden. Any other value shows the card again.
        if (oxSpotData.getPi() != 0) {
            tv_pi.setText(oxSpotData.getPi() + "");
            card_pi.setVisibility(View.VISIBLE);
        } else {
            tv_pi.setText(getActivity().getResources().getString(R.string.ox_no_data));
            card_pi.setVisibility(View.GONE);
        }

        // Only a positive RR is shown as a number. For example, rr = 18 shows 18, while rr = 0 or
        // a negative value shows the ox_no_data string.
        int rr = oxSpotData.getRr();
        tvRr.setText(
                (rr > 0) ?
                        String.valueOf(rr) :
                        getActivity().getResources().getString(R.string.ox_no_data)
        );
    }

    /**
     * One handler serves five views and dispatches by view id. Each of the four value rows shows a
     * different tip string in a popup.
     */
    @OnClick({R.id.tv_input, R.id.ll_pr, R.id.ll_spo2, R.id.ll_pi, R.id.ll_rr})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_input:
                startActivity(OxInputActivity.class);
                break;
            case R.id.ll_pi:
                DialogHelper.showPopup(getActivity(), getResources().getString(R.string.tips_pi));
                break;
            case R.id.ll_spo2:
                DialogHelper.showPopup(getActivity(), getResources().getString(R.string.tips_spo2));
                break;
            case R.id.ll_pr:
                DialogHelper.showPopup(getActivity(), getResources().getString(R.string.tips_pr));
                break;
            case R.id.ll_rr:
                DialogHelper.showPopup(getActivity(), getResources().getString(R.string.tips_rr));
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so a reading stored while another screen was in front is shown
        // on return.
        setViewData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the activity that initialize registered the receiver with.
        getActivity().unregisterReceiver(broadcastReceiver);
    }
}
