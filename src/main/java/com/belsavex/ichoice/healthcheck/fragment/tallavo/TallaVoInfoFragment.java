/*
 * Shows a pill-box screen for four boxes. One panel lists upcoming doses and lights the boxes due
 * next; the other holds add and edit entries for boxes 1 to 4. Both are built from local greenDAO
 * tables. Binding to TallavoService yields a binder whose connection, data and battery callbacks
 * land here. On connect, a progress dialog runs a time sync, and the hex frames that follow are
 * buffered in onDataResponse until the expected length arrives. saveRecord then decodes 4-byte
 * records on a worker thread into history rows and schedules an upload. A weak-reference Handler
 * runs the timed steps (cancel link, progress bumps, finish and box query, low-battery blink,
 * schedule refresh), and timeList and takeMedicineMap are shared with the adapter and rebuilt in
 * place.
 */
package com.belsavex.ichoice.healthcheck.fragment.tallavo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.tallavo.TallaVoSetInfoActivity;
import com.belsavex.ichoice.healthcheck.adapter.TallaVoInfoAdapter;
import com.belsavex.ichoice.healthcheck.entity.TallaVoTakePill;
import com.belsavex.ichoice.healthcheck.service.TallavoService;

import app.util.Logger;
import app.util2.DateUtils;
import app.util2.DateUtils2;
import app.util2.HexCodec;
import app.util2.PrefsUtils;
import app.util2.UuidUtils;
import app.data.ecg.BaseDao;
import app.data.ecg.TallaVoDataManager;
import app.health.upload.HealthUploader;
import app.model.DeviceBinding;
import app.model.DeviceInfo3;
import app.model.OxygenConcentratorSummary;
import device.data.listener.BatteryDataListener;
import com.clj.fastble.BleManager;
import org.greenrobot.greendao.query.QueryBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pro.belsavex.datalib.TallaVoPillDataDao;
import pro.belsavex.datalib.TallaVoPillHistoryDataDao;
import pro.belsavex.datalib.TallaVoPillTimeDataDao;

public class TallaVoInfoFragment extends BaseFragment implements BatteryDataListener, TallavoGetDataDialogFragment.CancelClickListener {
    private String TAG = getClass().getSimpleName();
    @BindView(R.id.rl_guide)
    public RelativeLayout rlGuide;
    @BindView(R.id.rl_tallavo_left1)
    public RelativeLayout rlTallavoLeft1;
    @BindView(R.id.rl_tallavo_left2)
    public RelativeLayout rlTallavoLeft2;
    @BindView(R.id.rv_take_medicine)
    public RecyclerView rvTakeMedicine;
    @BindView(R.id.ll_bg)
    public LinearLayout llBg;
    @BindView(R.id.ll_edit_medicine)
    public LinearLayout llEditMedicine;
    @BindView(R.id.ll_take_medicine)
    public LinearLayout llTakeMedicine;
    @BindView(R.id.ll_no_take_medicine)
    public LinearLayout llNoTakeMedicine;
    @BindView(R.id.tv_no_take_time1)
    public TextView tvNoTakeTime1;
    @BindView(R.id.tv_no_take_time2)
    public TextView tvNoTakeTime2;
    @BindView(R.id.rl_edit_medicine1)
    public RelativeLayout rlEditMedicine1;
    @BindView(R.id.tv_edit_medicine1)
    public TextView tvEditMedicine1;
    @BindView(R.id.tv_tallavo_number1)
    public TextView tvTallavoNumber1;
    @BindView(R.id.rl_edit_medicine2)
    public RelativeLayout rlEditMedicine2;
    @BindView(R.id.tv_edit_medicine2)
    public TextView tvEditMedicine2;
    @BindView(R.id.tv_tallavo_number2)
    public TextView tvTallavoNumber2;
    @BindView(R.id.rl_edit_medicine3)
    public RelativeLayout rlEditMedicine3;
    @BindView(R.id.tv_edit_medicine3)
    public TextView tvEditMedicine3;
    @BindView(R.id.tv_tallavo_number3)
    public TextView tvTallavoNumber3;
    @BindView(R.id.rl_edit_medicine4)
    public RelativeLayout rlEditMedicine4;
    @BindView(R.id.tv_edit_medicine4)
    public TextView tvEditMedicine4;
    @BindView(R.id.tv_tallavo_number4)
    public TextView tvTallavoNumber4;
    @BindView(R.id.lately_time)
    public TextView lately_time;
    @BindView(R.id.iv_light1)
    public ImageView ivLight1;
    @BindView(R.id.iv_light2)
    public ImageView ivLight2;
    @BindView(R.id.iv_light3)
    public ImageView ivLight3;
    @BindView(R.id.iv_light4)
    public ImageView ivLight4;
    @BindView(R.id.iv_wave1)
    public ImageView ivWave1;
    @BindView(R.id.iv_wave2)
    public ImageView ivWave2;
    @BindView(R.id.iv_low_battery1)
    public ImageView ivLowBattery1;
    @BindView(R.id.iv_low_battery2)
    public ImageView ivLowBattery2;
    /**
     * Created in initRightView over the same timeList and takeMedicineMap instances this fragment
     * later clears and refills.
     */
    private TallaVoInfoAdapter tallaVoInfoAdapter;
    /**
     * Created in onViewCreated; saveRecord uses its queryPillAtTime to match each decoded device
     * record to a configured pill.
     */
    private TallaVoDataManager tallaVoOperation;

    /**
     * Stays null until onServiceConnected casts the IBinder; the handler, onResume, onPause and
     * cancelClick check for null, while the edit clicks rely on the service having connected
     * first.
     */
    private TallavoService.TallavoBinder binder;
    /**
     * Sorted ascending by ListSort after each reload; element 0 is the earliest remaining entry,
     * which drives the box lights and lately_time.
     */
    private List<String> timeList = new ArrayList<>();
    /**
     * Keyed by the same strings as timeList; each value holds the summaries scheduled at that key.
     */
    private Map<String, List<OxygenConcentratorSummary>> takeMedicineMap = new HashMap<>();
    /**
     * Recomputed by initMedicineData from every active row whose getUuid() is 1 to 4, whether or
     * not it is due today; initAddEditMedicineView reads them to choose the add or edit style per
     * box.
     */
    private boolean hasPill1 = false, hasPill2 = false, hasPill3 = false, hasPill4 = false;
    private static final int MSG_SHOW_DIALOG_CANCEL = 0x01;//Timeout to show canceled box
    private static final int MSG_GET_DATA_FINISH = 0x02;
    private static final int MSG_REFRESH_PROGRESS = 0x03;
    private static final int MSG_LOW_BATTERY_1 = 0x04;
    private static final int MSG_LOW_BATTERY_2 = 0x05;
    private static final int MSG_REFRESH_TAKEMEDICINE = 0x06;
    private static final int REFRESH_TAKEMEDICINE_TIME = 60 * 1000;//60s
    private BleDisconnectDialogFragment bleDisconnectDialogFragment;
    private TallavoGetDataDialogFragment tallavoGetDataDialogFragment;
    /**
     * Accumulates raw frame strings during one transfer, with a comma before each package after
     * the first; saveRecord splits on those commas. showGetDataDialog empties it before each new
     * transfer.
     */
    private StringBuffer getDataResponse = new StringBuffer();
    /**
     * Set true by the finish message and reset by cancelClick.
     */
    private boolean hasGetDataFinished = false;
    /**
     * dataCount, packageCount and currentPackageCount are overwritten by every header frame, so
     * they always reflect the most recent header.
     */
    private int dataCount = 0;// Data without head and CRC
    private int packageCount = 0;
    private int currentPackageCount = 0;

    @Override
    public int contentViewID() {
        return R.layout.fragment_pill_box_info;
    }

    @Override
    public void initialize() {
        // Only visibility and the adapter are set up here; schedule data is loaded later by
        // refreshTakeMedicineView in onResume.
        initLeftView();
        initRightView();
    }

    @OnClick({R.id.rl_tallavo_left1, R.id.rl_tallavo_left2, R.id.tv_edit_medicine1, R.id.tv_edit_medicine2, R.id.tv_edit_medicine3, R.id.tv_edit_medicine4})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_tallavo_left1:
                // Storing the flag makes onViewCreated hide the guide on later visits unless
                // guideAlwaysShow is set.
                rlGuide.setVisibility(View.GONE);
                PrefsUtils.put(getContext(), "tallavo_guide", true);
                // The animation is attached before the view becomes visible so the slide-in plays
                // as it appears.
                rlTallavoLeft2.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.tallavo_left_in));
                rlTallavoLeft2.setVisibility(View.VISIBLE);
                llEditMedicine.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.tallavo_edit_in));
                llEditMedicine.setVisibility(View.VISIBLE);
                rlTallavoLeft1.setVisibility(View.GONE);
                llTakeMedicine.setVisibility(View.GONE);
                llBg.setBackground(getResources().getDrawable(R.color.color_ebebeb));
                break;
            case R.id.rl_tallavo_left2:
                // Leaving edit mode: the left view and the dose list are restored only in
                // onAnimationEnd, so the slide-out finishes before the layout changes back.
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.tallavo_left_out);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rlTallavoLeft1.setVisibility(View.VISIBLE);
                        rlTallavoLeft2.setVisibility(View.GONE);
                        llTakeMedicine.setVisibility(View.VISIBLE);
                        llBg.setBackground(getResources().getDrawable(R.drawable.bg_corner));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                rlTallavoLeft2.setAnimation(animation);
                // INVISIBLE keeps the view's space while its out animation runs; onAnimationEnd
                // then sets it to GONE.
                rlTallavoLeft2.setVisibility(View.INVISIBLE);
                llEditMedicine.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.tallavo_edit_out));
                llEditMedicine.setVisibility(View.GONE);
                break;
            case R.id.tv_edit_medicine1:
                // Editing a box needs a live BLE link to the binder's first device address;
                // otherwise the disconnect dialog is shown instead of opening the editor.
                if (BleManager.getInstance().isConnected(binder.getFirstDeviceAddress())) {
                    goTallaVoSetInfoActivity(1);
                } else {
                    showBleDisconnectDialog();
                }
                break;
            case R.id.tv_edit_medicine2:
                if (BleManager.getInstance().isConnected(binder.getFirstDeviceAddress())) {
                    goTallaVoSetInfoActivity(2);
                } else {
                    showBleDisconnectDialog();
                }
                break;
            case R.id.tv_edit_medicine3:
                if (BleManager.getInstance().isConnected(binder.getFirstDeviceAddress())) {
                    goTallaVoSetInfoActivity(3);
                } else {
                    showBleDisconnectDialog();
                }
                break;
            case R.id.tv_edit_medicine4:
                if (BleManager.getInstance().isConnected(binder.getFirstDeviceAddress())) {
                    goTallaVoSetInfoActivity(4);
                } else {
                    showBleDisconnectDialog();
                }
                break;
        }
    }

    /**
     * Passes the box number 1 to 4 to the editor under the "boxNumber" extra.
     */
    private void goTallaVoSetInfoActivity(int boxNumber) {
        Intent intent = new Intent(getActivity(), TallaVoSetInfoActivity.class);
        intent.putExtra("boxNumber", boxNumber);
        startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guide shows on first use, or always while guideAlwaysShow is set; only then do the
        // two wave animations start.
        if ((boolean) PrefsUtils.get(getContext(), "tallavo_guide", false) && !IchoiceApplication.guideAlwaysShow) {
            rlGuide.setVisibility(View.GONE);
        } else {
            rlGuide.setVisibility(View.VISIBLE);
            setAnim1();
            setAnim2();
        }
        // BIND_AUTO_CREATE starts the service if needed, and the rest of the startup flow
        // continues in bleService.onServiceConnected. onDestroyView unbinds with the same
        // connection object.
        getActivity().bindService(new Intent(getContext(), TallavoService.class), bleService, Context.BIND_AUTO_CREATE);
        tallaVoOperation = new TallaVoDataManager(getActivity());
    }

    /**
     * Left control
     */
    private void initLeftView() {
        rlTallavoLeft1.setVisibility(View.VISIBLE);
        rlTallavoLeft2.setVisibility(View.GONE);
    }

    /**
     * Right control
     */
    private void initRightView() {
        llTakeMedicine.setVisibility(View.VISIBLE);
        llEditMedicine.setVisibility(View.GONE);
        rvTakeMedicine.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        tallaVoInfoAdapter = new TallaVoInfoAdapter(getActivity(), timeList, takeMedicineMap);
        rvTakeMedicine.setAdapter(tallaVoInfoAdapter);
    }


    /**
     * Get pill box parameter information
     */
    private void initMedicineData() {
        // Everything is reset before the reload so a box whose rows were removed falls back to the
        // add style and no stale times remain.
        hasPill1 = false;
        hasPill2 = false;
        hasPill3 = false;
        hasPill4 = false;
        takeMedicineMap.clear();
        timeList.clear();
        // This zero-padded format compares lexicographically in date order, which the string
        // comparison on EndTime below depends on.
        String now = DateUtils2.formatDate(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss");
        // Rows count as active when EndTime is null or later than now (the whereOr) and they
        // belong to the current user (ANDed by where).
        List<OxygenConcentratorSummary> list = BaseDao.getDaoSession(getActivity()).getTallaVoPillDataDao().queryBuilder()
                .whereOr(TallaVoPillDataDao.Properties.EndTime.isNull(), TallaVoPillDataDao.Properties.EndTime.gt(now))
                .where(TallaVoPillDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId()))
                .list();
        List<OxygenConcentratorSummary> summaryList = new ArrayList<>();
        for (OxygenConcentratorSummary oxygenConcentratorSummary : list) {
            // A row is due today when (nowInteger - 1) is a multiple of getMaxSpo2(). For example,
            // with getMaxSpo2() = 3, nowInteger 7 gives 6 % 3 == 0 and the row is kept, while 8
            // gives 7 % 3 == 1 and it is skipped. getMaxSpo2() must be non-zero, since the modulo
            // throws ArithmeticException on zero.
            int nowInteger = DateUtils.countDaysInclusive(oxygenConcentratorSummary.getStartTime(), now);
            if ((nowInteger - 1) % oxygenConcentratorSummary.getMaxSpo2() == 0) {
                summaryList.add(oxygenConcentratorSummary);
            }
            // Box flags are set for every active row, including ones not due today, so a box with
            // any active entry shows the edit style.
            if (oxygenConcentratorSummary.getUuid() == 1) {
                hasPill1 = true;
            } else if (oxygenConcentratorSummary.getUuid() == 2) {
                hasPill2 = true;
            } else if (oxygenConcentratorSummary.getUuid() == 3) {
                hasPill3 = true;
            } else if (oxygenConcentratorSummary.getUuid() == 4) {
                hasPill4 = true;
            }
        }
        if (summaryList.size() > 0) {
            final Object[] pillIds = new Object[summaryList.size()];
            List<DeviceBinding> deviceBindings = null;
            Map<String, OxygenConcentratorSummary> summaryMap = new HashMap<>();
            for (int i = 0; i < summaryList.size(); i++) {
                // getUpLoadFlag() is both the id passed to the PillId.in filter and the summaryMap
                // key that getDeviceName() of each time row is looked up with.
                pillIds[i] = summaryList.get(i).getUpLoadFlag();
                summaryMap.put(summaryList.get(i).getUpLoadFlag(), summaryList.get(i));
            }
            // This time-only string is compared against TakeTime, so only time rows at or after
            // the current clock time are returned.
            String nowTime = DateUtils2.formatDate(Calendar.getInstance().getTime(), "HH:mm:ss");
            QueryBuilder<DeviceBinding> builder = BaseDao.getDaoSession(getActivity()).getTallaVoPillTimeDataDao().queryBuilder();
            deviceBindings = builder.where(TallaVoPillTimeDataDao.Properties.TakeTime.ge(nowTime), TallaVoPillTimeDataDao.Properties.PillId.in(pillIds)).orderAsc(TallaVoPillTimeDataDao.Properties.TakeTime).list();
            // Groups summaries by each row's getUserId() value; several due items sharing one key
            // end up in the same list.
            for (DeviceBinding deviceBinding : deviceBindings) {
                List<OxygenConcentratorSummary> tempList = takeMedicineMap.get(deviceBinding.getUserId());
                if (tempList == null) {
                    tempList = new ArrayList<>();
                }
                tempList.add(summaryMap.get(deviceBinding.getDeviceName()));
                takeMedicineMap.put(deviceBinding.getUserId(), tempList);
            }
            // HashMap keys come back in no fixed order, which is why the list is sorted
            // afterwards.
            Iterator iterator = takeMedicineMap.keySet().iterator();
            while (iterator.hasNext()) {
                timeList.add((String) iterator.next());
            }
            ListSort(timeList);
        }
    }

    private void ListSort(List<String> list) {
        // Natural string order; for fixed-width zero-padded time strings this is also
        // chronological order. If compareTo throws, for example on a null element, the pair is
        // treated as equal.
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                int ret;
                try {
                    if (o1.compareTo(o2) > 0) {
                        ret = 1;
                    } else {
                        ret = o1.compareTo(o2) < 0 ? -1 : 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
                return ret;
            }
        });
    }

    /**
     * Refresh the medication display view
     */
    private void refreshTakeMedicineView() {
        // The data is rebuilt first, because the light and add/edit views below read timeList,
        // takeMedicineMap and the hasPill flags it sets.
        initMedicineData();
        if (timeList.size() > 0) {
            rvTakeMedicine.setVisibility(View.VISIBLE);
            llNoTakeMedicine.setVisibility(View.GONE);
            // Scrolls back to the top so the earliest entry is visible after the reload.
            rvTakeMedicine.scrollTo(0, 0);
            tallaVoInfoAdapter.setData(timeList, takeMedicineMap);
            tallaVoInfoAdapter.notifyDataSetChanged();
        } else {
            rvTakeMedicine.setVisibility(View.GONE);
            llNoTakeMedicine.setVisibility(View.VISIBLE);
            // A missing preference defaults to true, which is the 24-hour format. With no doses
            // left, a fixed 07:00 to 23:30 range is shown.
            if ((boolean) PrefsUtils.get(getActivity(), "setting_switch_24_12", true)) {
                tvNoTakeTime1.setText("07:00");
                tvNoTakeTime2.setText("23:30");
            } else {
                // For Chinese the am/pm marker is placed before the time; for other languages it
                // is placed after.
                if (Locale.getDefault().getLanguage().equals("zh")) {
                    tvNoTakeTime1.setText(getString(R.string.am) + " 07:00");
                    tvNoTakeTime2.setText(getString(R.string.pm) + " 11:30");
                } else {
                    tvNoTakeTime1.setText("07:00 " + getString(R.string.am));
                    tvNoTakeTime2.setText("11:30 " + getString(R.string.pm));
                }
            }
        }
        initLightView();
        initAddEditMedicineView();
    }

    /**
     * Style each box's add/edit entry depending on whether it holds a pill
     */
    private void initAddEditMedicineView() {
        // Each of the four blocks applies the same rule to one box: without a pill, the add text
        // in accent color on a plain background; with one, the edit text in white on the edit
        // backgrounds.
        if (!hasPill1) {
            rlEditMedicine1.setBackground(getResources().getDrawable(R.drawable.bg_corner));
            tvTallavoNumber1.setBackground(getResources().getDrawable(R.drawable.bg_tallavo_name_add));
            tvTallavoNumber1.setTextColor(getResources().getColor(R.color.color_ffffff));
            tvEditMedicine1.setText(getResources().getString(R.string.add_medicine));
            tvEditMedicine1.setTextColor(getResources().getColor(R.color.color_00b9d3));
            tvEditMedicine1.setBackground(getResources().getDrawable(R.drawable.bg_tallavo_add_side));
        } else {
            rlEditMedicine1.setBackground(getResources().getDrawable(R.drawable.bg_tallavo_medicine_edit));
            tvTallavoNumber1.setBackground(getResources().getDrawable(R.drawable.bg_tallavo_name_edit));
            tvTallavoNumber1.setTextColor(getResources().getColor(R.color.color_00b9d3));
            tvEditMedicine1.setText(getResources().getString(R.string.edit_medicine));
            tvEditMedicine1.setTextColor(getResources().getColor(R.color.color_ffffff));
            tvEditMedicine1.setBackground(getResources().getDrawable(R.drawable.bg_tallavo_edit_side));
        }
        if (!hasPill2) {
            rlEditMedicine2.setBackground(getResources().getDrawable(R.drawable.bg_corner));
            tvTallavoNumber2.setBackground(getResources().getDrawable(R.drawable.bg_tallavo_name_add));
            tvTallavoNumber2.setTextColor(getResources().getColor(R.color.color_ffffff));
            tvEditMedicine2.setText(getResources().getString(R.string.add_medicine));
            tvEditMedicine2.setTextColor(getResources().getColor(R.color.color_00b9d3));
            tvEditMedicine2.setBackground(getResources().getDrawable(R.drawable.bg_tallavo_add_side));
        } else {
            rlEditMedicine2.setBackground(getResources().getDrawable(R.drawable.bg_tallavo_medicine_edit));
            tvTallavoNumber2.setBackground(getResources().getDrawable(R.drawable.bg_tallavo_name_edit));
            tvTallavoNumber2.setTextColor(getResources().getColor(R.color.color_00b9d3));
            tvEditMedicine2.setText(getResources().getString(R.string.edit_medicine));
            tvEditMedicine2.setTextColor(getResources().getColor(R.color.color_ffffff));
            tvEditMedicine2.setBackground(getResources().getDrawable(R.drawable.bg_tallavo_edit_side));
        }
        if (!hasPill3) {
            rlEditMedicine3.setBackground(getResources().getDrawable(R.drawable.bg_corner));
            tvTallavoNumber3.setBackground(getResources().getDrawable(R.drawable.bg_tallavo_name_add));
            tvTallavoNumber3.setTextColor(getResources().getColor(R.color.color_ffffff));
            tvEditMedicine3.setText(getResources().getString(R.string.add_medicine));
            tvEditMedicine3.setTextColor(getResources().getColor(R.color.color_00b9d3));
            tvEditMedicine3.setBackground(getResources().getDrawable(R.drawable.bg_tallavo_add_side));
        } else {
            rlEditMedicine3.setBackground(getResources().getDrawable(R.drawable.bg_tallavo_medicine_edit));
            tvTallavoNumber3.setBackground(getResources().getDrawable(R.drawable.bg_tallavo_name_edit));
            tvTallavoNumber3.setTextColor(getResources().getColor(R.color.color_00b9d3));
            tvEditMedicine3.setText(getResources().getString(R.string.edit_medicine));
            tvEditMedicine3.setTextColor(getResources().getColor(R.color.color_ffffff));
            tvEditMedicine3.setBackground(getResources().getDrawable(R.drawable.bg_tallavo_edit_side));
        }
        if (!hasPill4) {
            rlEditMedicine4.setBackground(getResources().getDrawable(R.drawable.bg_corner));
            tvTallavoNumber4.setBackground(getResources().getDrawable(R.drawable.bg_tallavo_name_add));
            tvTallavoNumber4.setTextColor(getResources().getColor(R.color.color_ffffff));
            tvEditMedicine4.setText(getResources().getString(R.string.add_medicine));
            tvEditMedicine4.setTextColor(getResources().getColor(R.color.color_00b9d3));
            tvEditMedicine4.setBackground(getResources().getDrawable(R.drawable.bg_tallavo_add_side));
        } else {
            rlEditMedicine4.setBackground(getResources().getDrawable(R.drawable.bg_tallavo_medicine_edit));
            tvTallavoNumber4.setBackground(getResources().getDrawable(R.drawable.bg_tallavo_name_edit));
            tvTallavoNumber4.setTextColor(getResources().getColor(R.color.color_00b9d3));
            tvEditMedicine4.setText(getResources().getString(R.string.edit_medicine));
            tvEditMedicine4.setTextColor(getResources().getColor(R.color.color_ffffff));
            tvEditMedicine4.setBackground(getResources().getDrawable(R.drawable.bg_tallavo_edit_side));
        }
    }

    /**
     * Light up according to the time
     */
    private void initLightView() {
        // All lights are hidden first, so only boxes in the earliest time slot end up visible and
        // an empty schedule leaves every light off.
        ivLight1.setVisibility(View.GONE);
        ivLight2.setVisibility(View.GONE);
        ivLight3.setVisibility(View.GONE);
        ivLight4.setVisibility(View.GONE);
        if (timeList.size() > 0) {
            // Uses only the first, earliest key; getUuid() values 1 to 4 map to the four lights,
            // and any other value lights nothing.
            List<OxygenConcentratorSummary> list = takeMedicineMap.get(timeList.get(0));
            if (list != null) {
                for (OxygenConcentratorSummary oxygenConcentratorSummary :
                        list) {
                    if (oxygenConcentratorSummary.getUuid() == 1) {
                        ivLight1.setVisibility(View.VISIBLE);
                    } else if (oxygenConcentratorSummary.getUuid() == 2) {
                        ivLight2.setVisibility(View.VISIBLE);
                    } else if (oxygenConcentratorSummary.getUuid() == 3) {
                        ivLight3.setVisibility(View.VISIBLE);
                    } else if (oxygenConcentratorSummary.getUuid() == 4) {
                        ivLight4.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Enter a wave-like animation effect
     */
    private void setAnim1() {
        // AnimationSet(true) makes the children share the set's interpolator, and the set's 800 ms
        // duration applies to both children. The repeat counts are set on the children themselves.
        AnimationSet animationSet = new AnimationSet(true);
        // The scale pivots on the view's center (0.5, 0.5 relative to self), so the ring grows
        // outward evenly.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.8f, 1.0f, 1.8f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation animation1 = new AlphaAnimation(1, 0.5f);
        animation.setDuration(800);
        animation.setRepeatCount(Animation.INFINITE);
        animation1.setRepeatCount(Animation.INFINITE);
        animationSet.setDuration(800);
        animationSet.addAnimation(animation);
        animationSet.addAnimation(animation1);
        ivWave1.startAnimation(animationSet);
    }

    /**
     * Enter a wave-like animation effect
     */
    private void setAnim2() {
        // Starts at the first ring's end values (scale 1.8, alpha 0.5), so together the two rings
        // read as one wave expanding to 2.6 and fading to 0.1.
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation animation = new ScaleAnimation(1.8f, 2.6f, 1.8f, 2.6f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation animation1 = new AlphaAnimation(0.5f, 0.1f);
        animation.setDuration(800);
        animation.setRepeatCount(Animation.INFINITE);
        animation1.setRepeatCount(Animation.INFINITE);
        animationSet.setDuration(800);
        animationSet.addAnimation(animation);
        animationSet.addAnimation(animation1);
        ivWave2.startAnimation(animationSet);
    }

    /**
     * Single handler instance for all timed messages; its queue is cleared selectively in onPause,
     * onDestroyView and onBatteryDataResponse.
     */
    private final FragmentHandler mHandler = new FragmentHandler(this);

    /**
     * A static class holding only a WeakReference, so pending delayed messages do not keep the
     * fragment reachable; messages arriving after it is collected are dropped.
     */
    public static final class FragmentHandler extends Handler {
        private WeakReference<TallaVoInfoFragment> fragmentRef;

        private FragmentHandler(TallaVoInfoFragment fragment) {
            this.fragmentRef = new WeakReference<TallaVoInfoFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            TallaVoInfoFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return;
            } else {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Posted 6 s after the data dialog opens, so the user can cancel a transfer
                    // that stalls.
                    case MSG_SHOW_DIALOG_CANCEL:
                        if (fragment.tallavoGetDataDialogFragment != null) {
                            fragment.tallavoGetDataDialogFragment.setCancelTextVisible();
                        }
                        break;
                    case MSG_GET_DATA_FINISH:
                        // The transfer is marked done, the dialog is closed if still showing, and
                        // the box query is sent through the binder.
                        fragment.hasGetDataFinished = true;
                        if (fragment.tallavoGetDataDialogFragment != null && fragment.tallavoGetDataDialogFragment.getDialog() != null && fragment.tallavoGetDataDialogFragment.getDialog().isShowing()) {
                            fragment.tallavoGetDataDialogFragment.getDialog().dismiss();
                        }
                        if (fragment.binder != null) {
                            fragment.binder.sendBoxQuery();
                        }
                        break;
                    case MSG_REFRESH_PROGRESS:
                        if (fragment.tallavoGetDataDialogFragment != null && fragment.tallavoGetDataDialogFragment.getDialog() != null && fragment.tallavoGetDataDialogFragment.getDialog().isShowing()) {
                            // Adds 2 points per bump but never reaches 100: 96 becomes 98, 97
                            // becomes 99, and 98 stays at 98 because 100 is capped. The final 100
                            // comes only from saveRecord.
                            fragment.tallavoGetDataDialogFragment.setProgress(fragment.tallavoGetDataDialogFragment.getProgress() + 2 >= 100 ? 98 : fragment.tallavoGetDataDialogFragment.getProgress() + 2);
                        }
                        break;
                    case MSG_LOW_BATTERY_1:
                        try {
                            // Battery messages 1 and 2 re-post each other every 1000 ms, so the
                            // two icons alternate indefinitely until removeMessages stops the
                            // chain.
                            fragment.ivLowBattery1.setVisibility(View.VISIBLE);
                            fragment.ivLowBattery2.setVisibility(View.GONE);
                            fragment.mHandler.sendMessageDelayed(fragment.mHandler.obtainMessage(MSG_LOW_BATTERY_2), 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case MSG_LOW_BATTERY_2:
                        try {
                            fragment.ivLowBattery2.setVisibility(View.VISIBLE);
                            fragment.ivLowBattery1.setVisibility(View.GONE);
                            fragment.mHandler.sendMessageDelayed(fragment.mHandler.obtainMessage(MSG_LOW_BATTERY_1), 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case MSG_REFRESH_TAKEMEDICINE:
                        // This fires every 60 s but rebuilds the schedule only on the tick that
                        // falls in minute 1 or 31 of the hour. Each tick re-posts itself, so the
                        // loop lasts until onPause removes it.
                        Calendar calendar = Calendar.getInstance();
                        int minute = calendar.get(Calendar.MINUTE);
                        if (minute == 1 || minute == 31) {
                            fragment.refreshTakeMedicineView();
                            fragment.refreshLatelyTime();
                        }
                        fragment.mHandler.sendMessageDelayed(fragment.mHandler.obtainMessage(MSG_REFRESH_TAKEMEDICINE), REFRESH_TAKEMEDICINE_TIME);
                        break;

                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The blink loop is stopped and the service unbound when the view goes away. The refresh
        // loop has already been removed in onPause.
        mHandler.removeMessages(MSG_LOW_BATTERY_1);
        mHandler.removeMessages(MSG_LOW_BATTERY_2);
        getActivity().unbindService(bleService);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing first keeps a single refresh loop even when onResume runs repeatedly.
        mHandler.removeMessages(MSG_REFRESH_TAKEMEDICINE);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_REFRESH_TAKEMEDICINE), REFRESH_TAKEMEDICINE_TIME);
        refreshTakeMedicineView();
        if (binder != null) {
            // Re-registers for callbacks dropped in onPause; if the service has not connected yet,
            // onServiceConnected registers instead.
            binder.setGetDataListener(this);
        }
        refreshLatelyTime();
    }

    /**
     * timeList entries are cut by their last 3 characters, so "08:30:00" is shown as "08:30", or
     * passed to formatWithAmPm when the 12-hour setting is active. An empty schedule clears the
     * text.
     */
    private void refreshLatelyTime() {
        if (timeList != null && timeList.size() > 0) {
            if ((boolean) PrefsUtils.get(getActivity(), "setting_switch_24_12", true)) {
                lately_time.setText(timeList.get(0).substring(0, timeList.get(0).length() - 3));
            } else {
                lately_time.setText(DateUtils2.formatWithAmPm(timeList.get(0).substring(0, timeList.get(0).length() - 3), getString(R.string.am), getString(R.string.pm)));
            }
        } else {
            lately_time.setText("");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The refresh loop stops and callbacks are detached while the fragment is not in the
        // foreground.
        mHandler.removeMessages(MSG_REFRESH_TAKEMEDICINE);
        if (binder != null) {
            binder.setGetDataListener(null);
        }
    }

    @Override
    public void onBatteryDataResponse(String data) {
        // Only an exact match starts the blink. Each match restarts the single blink loop.
        if (data.equals("55aafd01fe")) {
            mHandler.removeMessages(MSG_LOW_BATTERY_1);
            mHandler.removeMessages(MSG_LOW_BATTERY_2);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_LOW_BATTERY_1));
        }
    }

    private void showBleDisconnectDialog() {
        // Created lazily once and reused; the isAdded check prevents a second show while it is
        // already attached.
        if (bleDisconnectDialogFragment == null) {
            bleDisconnectDialogFragment = new BleDisconnectDialogFragment(getActivity());
            bleDisconnectDialogFragment.setCancelable(false);
        }
        if (!bleDisconnectDialogFragment.isAdded()) {
            bleDisconnectDialogFragment.show(getActivity().getSupportFragmentManager(), "BleDisconnectDialogFragment");
        }
    }

    private ServiceConnection bleService = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.logVerboseWithTag(TAG, "ServiceConnected");
            // The dialog opens before the binder is stored so progress can be shown immediately.
            // When the device is not yet connected, loadDevices is called and the time sync
            // continues in onConnectSuccess; when it is connected, progress jumps to 10 and the
            // sync is sent directly.
            showGetDataDialog();
            binder = (TallavoService.TallavoBinder) service;
            binder.setGetDataListener(TallaVoInfoFragment.this);
            if (!BleManager.getInstance().isConnected(binder.getFirstDeviceAddress())) {
                binder.loadDevices();
            } else {
                tallavoGetDataDialogFragment.setProgress(10);
                binder.sendTimeSync();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.logVerboseWithTag(TAG, "ServiceDisconnected");
        }
    };

    private void showGetDataDialog() {
        // The buffer is cleared before the dialog appears so frames from an earlier transfer
        // cannot mix in. The dialog instance is created once and reused, and the cancel link is
        // scheduled 6 s after show.
        getDataResponse.delete(0, getDataResponse.length());
        if (tallavoGetDataDialogFragment == null) {
            tallavoGetDataDialogFragment = new TallavoGetDataDialogFragment();
            tallavoGetDataDialogFragment.setClickListener(this);
            tallavoGetDataDialogFragment.setCancelable(false);
        }
        tallavoGetDataDialogFragment.show(getActivity().getSupportFragmentManager(), "TallaVoInfoFragment");
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SHOW_DIALOG_CANCEL), 6000L);
    }

    @Override
    public void cancelClick() {
        // Cancelling disconnects the first device only if BleManager still reports it connected;
        // the disconnect then reaches onDisConnected.
        hasGetDataFinished = false;
        if (binder != null && BleManager.getInstance().getConnectedDevice(binder.getFirstDeviceAddress()) != null) {
            BleManager.getInstance().disconnect(BleManager.getInstance().getConnectedDevice(binder.getFirstDeviceAddress()));
        }
    }

    @Override
    public void onConnectFail() {
    }

    @Override
    public void onConnectSuccess() {
        // The time sync is sent only when a transfer dialog is open, which is the case after
        // loadDevices on the startup path. A disconnect dialog left open is dismissed on
        // reconnect.
        if (tallavoGetDataDialogFragment != null && tallavoGetDataDialogFragment.getDialog() != null && tallavoGetDataDialogFragment.getDialog().isShowing()) {
            tallavoGetDataDialogFragment.setProgress(10);
            binder.sendTimeSync();
        }
        if (bleDisconnectDialogFragment != null && bleDisconnectDialogFragment.getDialog() != null && bleDisconnectDialogFragment.getDialog().isShowing()) {
            bleDisconnectDialogFragment.dismiss();
        }
    }

    @Override
    public void onDisConnected() {
        // The disconnect dialog is shown only when neither dialog is currently showing, so a
        // transfer in progress or an existing disconnect prompt is not covered by a second dialog.
        if (tallavoGetDataDialogFragment != null && tallavoGetDataDialogFragment.getDialog() != null && tallavoGetDataDialogFragment.getDialog().isShowing()) {
        } else if (bleDisconnectDialogFragment != null && bleDisconnectDialogFragment.getDialog() != null && bleDisconnectDialogFragment.getDialog().isShowing()) {
        } else {
            showBleDisconnectDialog();
        }
    }

    @Override
    public void onDataResponse(String data) {
        // Frames are accepted only while the transfer dialog is showing; anything else is ignored.
        if (tallavoGetDataDialogFragment != null && tallavoGetDataDialogFragment.getDialog() != null && tallavoGetDataDialogFragment.getDialog().isShowing()) {
            // A header frame carries its fields as hex digits: characters 6 to 8 give the package
            // count, 8 to 10 the package serial, and 10 to 14 a data count. A serial above 1 means
            // a new package starts, so a comma separator is appended before it.
            if (data.startsWith("55aafc")) {
                String package_count = data.substring(6, 8);
                String serial_number = data.substring(8, 10);
                String total_count = data.substring(10, 14);
                packageCount = Integer.parseInt(package_count, 16);
                currentPackageCount = Integer.parseInt(serial_number, 16);
                dataCount = Integer.parseInt(total_count, 16);
                if (currentPackageCount > 1) {
                    getDataResponse.append(",");
                }
            }
            // Every frame, header or not, is appended, so the buffer length is the running measure
            // of how much has arrived.
            getDataResponse.append(data);
            // A data count of 0 means there is nothing to decode: progress goes straight to 100
            // and the finish step runs after 1 s without saveRecord.
            if (dataCount == 0) {
                if (tallavoGetDataDialogFragment != null) {
                    tallavoGetDataDialogFragment.setProgress(100);
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_GET_DATA_FINISH), 1000);
                }
            } else {
                int progress;
                int progressMax = 90;
                if (packageCount == 1) {
                    // A single package is complete when its length equals 14 header characters, 2
                    // hex characters per data byte and 2 trailing characters. For example,
                    // dataCount 8 needs 16 + 16 = 32 characters.
                    if (getDataResponse.length() == 16 + (dataCount * 2)) {
                        tallavoGetDataDialogFragment.setProgress(progressMax);
                        // Decoding and database writes run on a separate thread, away from the
                        // main thread that delivers these callbacks.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                saveRecord();
                            }
                        }).start();
                    } else {
                        // Progress while the single package is arriving: with dataCount 8 and 16
                        // characters buffered, 10 + 16 / 32 * 100 = 60, capped at 90 until saving
                        // begins.
                        progress = 10 + (int) (getDataResponse.length() / (float) (16 + (dataCount * 2)) * 100);
                        if (tallavoGetDataDialogFragment != null) {
                            tallavoGetDataDialogFragment.setProgress(progress > progressMax ? progressMax : progress);
                        }
                    }
                } else {
                    if (currentPackageCount == packageCount) {
                        // Complete when the last package has arrived and the length matches: each
                        // earlier package counts as 1032 * 2 characters, plus one comma each, plus
                        // 16 + 2 * dataCount for the last. For example, 2 packages with dataCount
                        // 4 need 16 + 8 + 1 + 2064 = 2089.
                        if (getDataResponse.length() == (16 + (dataCount * 2) + (packageCount - 1)) + ((packageCount - 1) * 1032 * 2)) {
                            tallavoGetDataDialogFragment.setProgress(progressMax);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    saveRecord();
                                }
                            }).start();
                        } else {
                            // Multi-package progress is measured against 1032 * 2 characters per
                            // package: with 2 packages and 2064 buffered, 10 + 50 = 60, again
                            // capped at 90.
                            progress = 10 + (int) (getDataResponse.length() / (float) (1032 * packageCount * 2) * 100);
                            if (tallavoGetDataDialogFragment != null) {
                                tallavoGetDataDialogFragment.setProgress(progress > progressMax ? progressMax : progress);
                            }
                        }
                    } else {
                        progress = 10 + (int) (getDataResponse.length() / (float) (1032 * packageCount * 2) * 100);
                        if (tallavoGetDataDialogFragment != null) {
                            tallavoGetDataDialogFragment.setProgress(progress > progressMax ? progressMax : progress);
                        }
                    }
                }
            }
        }
    }

    private void saveRecord() {
        // Runs on the worker thread and stops at once if the dialog was closed in the meantime.
        if (tallavoGetDataDialogFragment != null && tallavoGetDataDialogFragment.getDialog() != null && tallavoGetDataDialogFragment.getDialog().isShowing()) {
            try {
                String response = getDataResponse.toString();
                // Each package loses its 14-character header and 2 trailing characters, and the
                // payloads are joined, so response holds only 8-character records.
                if (packageCount == 1) {
                    response = response.substring(14, response.length() - 2);
                } else {
                    String datas = "";
                    String[] dataS = getDataResponse.toString().split(",");
                    for (int i = 0; i < dataS.length; i++) {
                        datas += dataS[i].substring(14, dataS[i].length() - 2);
                    }
                    response = datas;
                }
                // Each record is 8 hex characters. Progress bumps fire when i reaches a quarter,
                // an eighth or a half of the length, and only if that value is a multiple of 8: a
                // 64-character response bumps at i = 8, 16 and 32. A trailing piece shorter than 8
                // characters makes substring throw, and the catch then skips the finish and the
                // upload.
                for (int i = 0; i < response.length(); i += 8) {
                    if (i == response.length() / 8 || i == response.length() / 4 || i == response.length() / 2) {
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_REFRESH_PROGRESS));
                    }
                    String pillHistoryHex = response.substring(i, i + 8);
                    // The byte order is reversed before the bits are read, so the field layout
                    // below applies to the swapped value.
                    String turnString = toTurnString(pillHistoryHex);
                    // 32 bits per record: year offset(5), month(4), day(5), minute of day(11), box number(5), type(2)
                    String binaryStr = HexCodec.hexToBinary(turnString);
                    int year = Integer.parseInt(binaryStr.substring(0, 5), 2);
                    int month = Integer.parseInt(binaryStr.substring(5, 9), 2);
                    int day = Integer.parseInt(binaryStr.substring(9, 14), 2);
                    int minute = Integer.parseInt(binaryStr.substring(14, 25), 2);
                    int hour = minute / 60;
                    int min = minute % 60;
                    int boxNumber = Integer.parseInt(binaryStr.substring(25, 30), 2);
                    int libraryType = Integer.parseInt(binaryStr.substring(30, 32), 2);
                    // year + 2020 is evaluated as integer addition before string concatenation,
                    // and single digits are zero-padded. A minute field of 510 gives hour 8 and
                    // minute 30, written as "08:30:00".
                    String time = year + 2020 + "-" + (month > 9 ? month + "" : "0" + month) + "-" + (day > 9 ? day + "" : "0" + day) + " " + (hour > 9 ? hour + "" : "0" + hour) + ":" + (min > 9 ? min + "" : "0" + min) + ":00";
                    // Only records that match a configured pill with a non-null id are stored;
                    // unmatched records are skipped.
                    TallaVoTakePill pill = tallaVoOperation.queryPillAtTime(time, boxNumber);
                    if (null != pill && null != pill.getPillId()) {
                        DeviceInfo3 history = new DeviceInfo3();
                        // An existing history row with the same pill id and time keeps its id, so
                        // reading the same record again reuses it instead of generating a new
                        // UUID.
                        List<DeviceInfo3> deviceInfos = BaseDao.getDaoSession(getActivity()).getTallaVoPillHistoryDataDao().queryBuilder().where(TallaVoPillHistoryDataDao.Properties.PillId.eq(pill.getPillId()),
                                TallaVoPillHistoryDataDao.Properties.Time.eq(time)).list();
                        if (deviceInfos != null && deviceInfos.size() > 0) {
                            history.setDeviceId(deviceInfos.get(0).getDeviceId());
                        } else {
                            history.setDeviceId(UuidUtils.generateUuid());
                        }
                        history.setDeviceName(IchoiceApplication.getInstance().userProfileInfo.getUserId());
                        history.setUserId(pill.getPillId());
                        history.setServerId(pill.getPillName());
                        history.setSeries(time);
                        history.setDataCount(pill.getIndexOfDay());
                        history.setDuration(libraryType);
                        history.setDelState(0);
                        BaseDao.getDaoSession(getActivity()).getTallaVoPillHistoryDataDao().insertOrReplace(history);
                    }
                }
                // After all records are written, progress shows 100, the finish message dismisses
                // the dialog and sends the box query after 100 ms, and the upload is scheduled.
                tallavoGetDataDialogFragment.setProgress(100);
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_GET_DATA_FINISH), 100);
                uploadPillHistoryData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reverses the byte order of an 8-hex-character word
     */
    private String toTurnString(String original) {
        return original.substring(6, 8) + original.substring(4, 6) + original.substring(2, 4) + original.substring(0, 2);
    }

    private void uploadPillHistoryData() {
        // Uses the application context so the scheduled upload does not depend on this fragment's
        // lifetime.
        new HealthUploader(IchoiceApplication.getContext()).scheduleMedicationRecord();
    }
}
