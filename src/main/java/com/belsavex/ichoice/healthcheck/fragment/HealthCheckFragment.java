/*
 * Drives the home screen of health measurement cards. It builds one card per measurement kind,
 * shows the latest stored reading on each, and routes each tap either to a measuring screen for a
 * bound device or to a device selection screen. Data flows from the local database and preferences
 * into selImageList, which refreshData hands to a new ImagePickerAdapter on every resume. itemPill
 * is kept aside so a five-second timer can rewrite only the next-dose text and the greeting. A
 * first-run guide mode replaces the stored card order with a fixed set until a GuideType event
 * carrying the finish text turns it off for the user. Watch sync goes through the shared
 * BleBindManager, whose callbacks drive a progress dialog; card taps, pausing, and the retry and
 * cancel actions each drop the Bluetooth connection first.
 */
package com.belsavex.ichoice.healthcheck.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.CN368MeasureActivity;
import com.belsavex.ichoice.devicemanager.adddevice.AddDevicesActivity;
import com.belsavex.ichoice.devicemanager.adddevice.DevicesSelectActivity;
import com.belsavex.ichoice.devicemanager.adddevice.ox.DeviceSelectActivity;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.bloodpressure.ResultBpActivity;
import com.belsavex.ichoice.healthcheck.activity.bloodsugar.BloodSugarActivity;
import com.belsavex.ichoice.healthcheck.activity.bodyfatscale.ScaleCheckActivity;
import com.belsavex.ichoice.healthcheck.activity.ecg.EcgCheckActivity;
import com.belsavex.ichoice.healthcheck.activity.ecg.EcgHcgCheckActivity;
import com.belsavex.ichoice.healthcheck.activity.ecg.FenreVanCheckActivity;
import com.belsavex.ichoice.healthcheck.activity.ecg.FenreVanProCheckActivity;
import com.belsavex.ichoice.healthcheck.activity.ecg.MD100BCheckActivity;
import com.belsavex.ichoice.healthcheck.activity.ecg.Md100sEcgActivity;
import com.belsavex.ichoice.healthcheck.activity.ecg.S608LiteEcgActivity;
import com.belsavex.ichoice.healthcheck.activity.ecgbp.MD100SDeviceActivity;
import com.belsavex.ichoice.healthcheck.activity.tallavo.TallaVoActivity;
import com.belsavex.ichoice.healthcheck.activity.pulseoximeter.OXMeasureActivity;
import com.belsavex.ichoice.healthcheck.activity.pulseoximeter.reflexbloodoxygen.ReflexBloodOxygenMeasureActivity;
import com.belsavex.ichoice.healthcheck.activity.sport.S608LiteSportActivity;
import com.belsavex.ichoice.healthcheck.activity.watch.SyncWatchDataDialogFragment;
import com.belsavex.ichoice.healthcheck.activity.wristpulse.ResultWpoW314Activity;
import com.belsavex.ichoice.healthcheck.activity.wristpulse.ResultWpoW628Activity;
import com.belsavex.ichoice.healthcheck.activity.wristpulse.S608LiteSleepActivity;
import com.belsavex.ichoice.healthcheck.activity.wristpulse.SixMinMeasureActivity;
import com.belsavex.ichoice.healthcheck.adapter.ImagePickerAdapter;
import com.belsavex.ichoice.healthcheck.fragment.activity.InfraredThermometerActivity;
import com.belsavex.ichoice.healthcheck.view.GridSpacingItemDecoration;
import com.belsavex.ichoice.initalization.activity.EditCardActivity;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.initalization.activity.MainPageGuideActivity;
import com.belsavex.ichoice.oxygenconcentrator.ui.OxygenConcentratorActivity;
import com.lzy.imagepicker.bean.ImageItem;

import ble.bind.device.BleBindManager;
import app.ble.callback3.SyncListener;
import app.data.ecg.BaseDao;
import app.data.ecg.DeviceDisplayRepo;
import app.data.ecg.DeviceInfoRepo;
import app.data.ecg.RecentMeasureSync;
import app.cn368.model.Cn368Constants;
import app.guide.model.GuideInfo;
import app.guide.model.GuideType;
import app.device.util.HealthDataUtils;
import app.util2.ActivityUtils;
import app.util2.DateUtils;
import app.util2.DateUtils2;
import app.util.Logger;
import app.util2.PrefsUtils;
import app.util2.UuidUtils;
import app.model.DeviceBinding;
import app.model.DeviceDisplay;
import app.model.DeviceInfo;
import app.model.MeasureSummary;
import app.model.OxygenConcentratorSummary;
import app.model.UserInfo;
import app.model.ValueBundle;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ConvertUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.belsavex.datalib.HomeDataDao;
import pro.belsavex.datalib.TallaVoPillDataDao;
import pro.belsavex.datalib.TallaVoPillTimeDataDao;

/**
 * Acts as the card adapter's click listener, the Bluetooth sync callback, the pull-to-refresh
 * listener and the sync dialog's state listener, so all four flows share this fragment's views and
 * fields. The fragment must be hosted by MainActivity, because several methods cast getActivity()
 * to it without a check.
 */
public class HealthCheckFragment extends BaseFragment implements ImagePickerAdapter.ImagePickerItemListener, SyncListener,
        SwipeRefreshLayout.OnRefreshListener, SyncWatchDataDialogFragment.SyncStateListener {

    private static String TAG = HealthCheckFragment.class.getSimpleName();
    /**
     * Grid of cards. refreshData replaces both its adapter and its layout manager on every resume.
     */
    @BindView(R.id.rv_health_check)
    public RecyclerView recyclerView;
    public static String SORT_ECG_BY_MD100S = "sortEcgByMd100s";
    public static String SORT_OX_BY_MD100S = "sortOxByMd100s";
    /**
     * Greeting text. It is hidden while a watch search is starting, when ll_searching_ble takes
     * its place.
     */
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.iv)
    public ImageView iv;
    @BindView(R.id.fl)
    public FrameLayout fl;
    /**
     * Large text preference, read on each resume. It sets the title to 24 sp instead of 18 sp and
     * is passed to each new adapter.
     */
    private boolean isBigTextMode;
    /**
     * The medicine card last built by either list builder, kept so the timer can change its dose
     * time in place without rebuilding the list. A rebuild without a medicine row leaves the old
     * object here, but the timer writes only after it finds a card with the medicine name in
     * selImageList.
     */
    public ImageItem itemPill;
    private ImagePickerAdapter adapter;
    /**
     * Built once with two columns and 16 dp spacing. Later changes to the bind state reach it
     * through setHasBindDevice instead of a new decoration.
     */
    private GridSpacingItemDecoration itemDecoration;
    /**
     * Subscription of the five-second refresh timer. It is null when no timer runs.
     */
    public Disposable disposable;
    /**
     * Searching indicator shown in place of the title while a watch sync starts. onRefresh uses
     * its visibility to tell whether a sync is already under way.
     */
    @BindView(R.id.ll_searching_ble)
    public LinearLayout ll_searching_ble;
    @BindView(R.id.swipe_ly)
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * True when the user has device display items. It widens the first grid cell and picks the top
     * icon for the rank 1 card. The span lookup reads this field at layout time, so the guide-mode
     * reset in refreshData reaches the lookup too.
     */
    public boolean hasBindDevice;
    /**
     * Backing list for the adapter, rebuilt from empty on each refresh. Both builders append the
     * edit card last, and the span lookup relies on that position.
     */
    private ArrayList<ImageItem> selImageList = new ArrayList<>();

    /**
     * Guide-mode flag, stored per user id in the main_page_guide preferences file. It defaults to
     * true for a user with no entry.
     */
    private boolean needShowGuidePage = true;

    /**
     * Created on the first showSyncDialog and reused after that. Sync callbacks update it only
     * once it exists.
     */
    private SyncWatchDataDialogFragment syncWatchDataDialog;
    /**
     * Keeps the dialog from being shown twice. The dialog clears it through setShowState.
     */
    private boolean isSyncWatchDataDialogShow = false;

    /**
     * Each call returns a new fragment with no arguments.
     */
    public static Fragment getInstance() {
        return new HealthCheckFragment();
    }

    @Override
    public int contentViewID() {
        return R.layout.fragment_health_check;
    }

    /**
     * Setup that runs once per view. EventBus registration is guarded because only onDestroy
     * unregisters, and EventBus throws when the same subscriber registers twice.
     */
    @Override
    public void initialize() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ((MainActivity) getActivity()).resetTitleBar("", false);
        // Read per user id, so each account goes through the guide once. The default of true puts
        // a user with no entry in guide mode.
        needShowGuidePage = SPUtils.getInstance("main_page_guide").getBoolean(IchoiceApplication.getInstance().userProfileInfo.getUserId(), true);
        hasBindDevice = HealthDataUtils.hasDeviceDisplayItems(getActivity());
        // The decoration is built once per fragment instance. Later bind-state changes go through
        // setHasBindDevice in refreshData.
        if (itemDecoration == null) {
            itemDecoration = new GridSpacingItemDecoration(2, ConvertUtils.dp2px(16.0F), true, hasBindDevice);
        }
        recyclerView.addItemDecoration(itemDecoration);
        // The timer refreshes the greeting and the next-dose time every five seconds until
        // onDestroy stops it.
        startTimer();
        tv_title.setVisibility(View.VISIBLE);
        ll_searching_ble.setVisibility(View.GONE);
        // Pull-to-refresh stays off until startSyncWatchData enables it for a user with a watch.
        swipeRefreshLayout.setEnabled(false);
        // MainActivity decides whether a watch sync is pending. startSyncWatchData clears that
        // flag only when a watch device is stored.
        if (((MainActivity) getActivity()).isNeedSyncWatch()) {
            startSyncWatchData();
        }
    }

    /**
     * Unregisters from EventBus and stops the timer before the base class tears down, so no later
     * event or tick reaches this fragment.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        stopTimer();
        super.onDestroy();
    }

    /**
     * Disposes the timer if one runs and clears the field. Repeated calls then do nothing, and
     * startTimer can start a fresh interval.
     */
    public void stopTimer() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * The large text setting is read before the title refresh, which sizes the title with it, and
     * before refreshData, which passes it to the new adapter.
     */
    @Override
    public void onResume() {
        super.onResume();
        isBigTextMode = PrefsUtils.get(getContext(), "setting_switch_care", false);
        refreshTitleAndPillTime();
        // When pill_plan_success is false or missing, the medicine device records and the medicine
        // display flag are removed before the cards are rebuilt, so the medicine card shows as
        // unbound.
        if (!PrefsUtils.get(getActivity(), "pill_plan_success", false)) {
            deleteTallaVoDevice();
        }

        refreshData();
    }

    /**
     * Rebuilds the cards from storage and installs a new adapter and a two-column layout manager.
     * The list is cleared first because both builders only append.
     */
    public void refreshData() {
        selImageList.clear();
        initImagePicker();
        // This is recomputed after the builders ran, so the rank 1 icon choice in addImageItemList
        // used the value left by the previous initialize or refresh.
        hasBindDevice = HealthDataUtils.hasDeviceDisplayItems(getActivity());
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        // The first card spans both columns when devices are bound, and the last card, the edit
        // card, always spans both. With hasBindDevice true and five items, positions 0 and 4 fill
        // a whole row and positions 1 to 3 take half a row each.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int postion) {
                if (hasBindDevice && (postion == 0)) {
                    return 2;
                }
                if (postion == (selImageList.size() - 1)) {
                    return 2;
                }

                return 1;
            }
        });
        // Guide mode presents the cards as if no device were bound, whatever the stored state, for
        // the adapter, the decoration and the span lookup.
        if (needShowGuidePage) {
            hasBindDevice = false;
        }
        // A new adapter is built on every refresh around the same list instance, so in-place edits
        // to its items, such as the timer's dose text, show through it.
        adapter = new ImagePickerAdapter(getContext(), selImageList, hasBindDevice);
        adapter.setOnItemClickListener(this);
        adapter.setBigTextMode(isBigTextMode);
        if (itemDecoration != null) {
            itemDecoration.setHasBindDevice(hasBindDevice);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(manager);
        // In guide mode the guide activity opens on every refresh until the finish event clears
        // needShowGuidePage.
        if (needShowGuidePage) {
            startActivity(MainPageGuideActivity.class);
        }
    }

    /**
     * 获取下一次服药时间
     */
    private String initMedicineData(ImageItem itemPill) {
        // Returns today's next dose time as display text and sets the card's unit label as a side
        // effect. It returns the no-data text when no plan is due today or every dose time today
        // has passed. Times are stored as formatted strings, so the database comparisons below are
        // text comparisons; these order correctly because the fields run from year down to second.
        String nowTime = DateUtils2.formatDate(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss");
        // Selects plans of the current user that have no end time or end after now.
        List<OxygenConcentratorSummary> sourceList = BaseDao.getDaoSession(getActivity()).getTallaVoPillDataDao().queryBuilder()
                .whereOr(TallaVoPillDataDao.Properties.EndTime.isNull(),
                        TallaVoPillDataDao.Properties.EndTime.gt(nowTime))
                .where(TallaVoPillDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId()))
                .list();
        List<OxygenConcentratorSummary> pillDataList = new ArrayList();
        for (OxygenConcentratorSummary data : sourceList) {
            // The start day counts as day 0, so a plan started today gives days 0. A plan is due
            // when days is a multiple of its getMaxSpo2 value. With a value of 3, days 0, 3 and 6
            // are due and days 1 and 2 are not.
            int days = DateUtils.countDaysInclusive(data.getStartTime(), nowTime) - 1;
            if ((days) % data.getMaxSpo2() == 0) {
                pillDataList.add(data);
            }
        }

        // With no plan due today, the dose time query is skipped and the no-data text is returned.
        if (pillDataList.size() > 0) {
            // The upLoadFlag of each due plan is collected for the IN clause that limits dose
            // times to due plans.
            Object[] upLoadFlagList = new Object[pillDataList.size()];
            Map<String, OxygenConcentratorSummary> pillMap = new HashMap<>();
            for (int i = 0; i < pillDataList.size(); i++) {
                upLoadFlagList[i] = pillDataList.get(i).getUpLoadFlag();
                pillMap.put(pillDataList.get(i).getUpLoadFlag(), pillDataList.get(i));
            }
            // Only the clock part is compared. The query therefore finds the earliest dose time
            // from now to midnight among the due plans, and finds nothing after the day's last
            // dose.
            String clockTime = DateUtils2.formatDate(Calendar.getInstance().getTime(), "HH:mm:ss");
            List<DeviceBinding> timeList = BaseDao.getDaoSession(getActivity()).getTallaVoPillTimeDataDao().queryBuilder()
                    .where(TallaVoPillTimeDataDao.Properties.TakeTime.ge(clockTime), TallaVoPillTimeDataDao.Properties.PillId.in(upLoadFlagList))
                    .orderAsc(TallaVoPillTimeDataDao.Properties.TakeTime).limit(1).list();

            if (!timeList.isEmpty()) {
                // The row's getUserId value holds the time text here. It is cut to its first five
                // characters, the hours and minutes.
                String doseTime = timeList.get(0).getUserId();
                if (!StringUtils.isEmpty(doseTime) && doseTime.length() >= 5) {
                    doseTime = doseTime.substring(0, 5);
                }
                // The setting_switch_24_12 preference defaults to true, the 24-hour form. In that
                // form the time stays as it is and the unit shows the take-pill label.
                boolean isset_24_12 = PrefsUtils.get(getActivity(), "setting_switch_24_12", true);
                if (!isset_24_12) {
                    // Worked cases for the 12-hour form: 14:30 has hour 14 and becomes 02:30 with
                    // the pm label; 09:05 stays 09:05 with am; 12:10 keeps hour 12 with pm; 00:40
                    // stays 00:40 with am.
                    int hour = Integer.valueOf(doseTime.substring(0, 2));
                    if (hour < 12) {
                        doseTime = (hour > 9 ? "" + hour : "0" + hour) + doseTime.substring(2, 5);
                        itemPill.setMeasureUnit(getResources().getString(R.string.am));
                    } else {
                        int hour12 = hour > 12 ? hour - 12 : hour;
                        doseTime = (hour12 > 9 ? "" + hour12 : "0" + hour12) + doseTime.substring(2, 5);
                        itemPill.setMeasureUnit(getResources().getString(R.string.pm));
                    }
                } else {
                    itemPill.setMeasureUnit(getResources().getString(R.string.take_pill_time));
                }
                return doseTime;
            } else {
                return getResources().getString(R.string.ox_no_data);
            }
        } else {
            return getResources().getString(R.string.ox_no_data);
        }
    }

    /**
     * Called on resume and on every timer tick. It first checks the title view and that the
     * activity is not finishing, because ticks keep arriving until the timer is stopped.
     */
    private void refreshTitleAndPillTime() {
        if (tv_title != null && !getActivity().isFinishing()) {
            tv_title.setTextSize(isBigTextMode ? 24f : 18f);
            // Greeting by hour of day: hours 6 to 8 give the morning text, 9 to 11 the late
            // morning text, 12 to 17 the afternoon text, and all other hours, 18 to 5, the night
            // text. At hour 7 the morning text shows, and at 20 or 3 the night text.
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (hour >= 6 && hour < 9) {
                tv_title.setText(R.string.good_morning);
            } else if (hour >= 9 && hour < 12) {
                tv_title.setText(R.string.good_morning_later);
            } else if (hour >= 12 && hour < 18) {
                tv_title.setText(R.string.good_afternoon);
            } else {
                tv_title.setText(R.string.good_night);
            }
            // The sun icon shows from hour 6 up to 18 and the moon otherwise, matching the
            // greeting boundaries apart from the morning split.
            if (hour >= 6 && hour < 18) {
                iv.setImageResource(R.mipmap.icon_main_page_sun);
            } else {
                iv.setImageResource(R.mipmap.icon_main_page_moon);
            }

            // Runs only when a pill card exists and has text. The dose text is recomputed on each
            // tick, so the card moves on to the next dose once a dose time passes.
            if (itemPill != null && !StringUtils.isEmpty(itemPill.getMeasureData())) {
                String content = initMedicineData(itemPill);
                if (itemPill.getMeasureData() != content) {
                    // The card is found by its localized name. The loop leaves i equal to the list
                    // size when nothing matches, and that is mapped to -1 so no update happens.
                    int i = -1;
                    for (i = 0; i < selImageList.size(); i++) {
                        if (!StringUtils.isEmpty(selImageList.get(i).getName())) {
                            if (selImageList.get(i).getName().equals(getResources().getString(R.string.main_page_pill))) {
                                break;
                            }
                        }
                    }
                    if (i == selImageList.size()) {
                        i = -1;
                    }
                    if (i != -1) {
                        itemPill.setMeasureData(content);
                        if (adapter != null) {
                            // The new text is sent as the change payload for that one position.
                            adapter.notifyItemChanged(i, content);
                        }
                    }
                }
            }

        }
    }

    /**
     * Stops any running timer first, so only one interval exists. The first tick comes five
     * seconds after the start, not at once. Ticks are produced on the io scheduler and delivered
     * on the main thread, since the handler changes views. An error goes to the empty second
     * consumer and ends the timer without a crash.
     */
    private void startTimer() {
        stopTimer();
        disposable = Observable.interval(5L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object aLong) throws Exception {
                        refreshTitleAndPillTime();
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object aLong) throws Exception {
                    }
                });
    }


    /**
     * 初始化图片选择器
     */
    private void initImagePicker() {
        HealthDataUtils.initDeviceSort(getActivity());
        // Guide mode shows the fixed card set. Otherwise the cards come from the user's stored
        // home rows.
        if (!needShowGuidePage) {
            addImageItemList();
        } else {
            addGuideImageItemList();
        }


    }

    /**
     * 创建首页测量项引导bean
     */
    private void addGuideImageItemList() {
        // Builds the fixed guide set: nine measurement cards in a set order with the latest stored
        // readings, then the edit card. Only the blood oxygen card is marked device_binding; all
        // the others are device_no_binding. A null recentMeasure, or an empty value in it, shows
        // the no-data text on the matching card.
        ValueBundle recentMeasure = new RecentMeasureSync(IchoiceApplication.getContext()).findRecentMeasure(IchoiceApplication.getInstance().userProfileInfo.getUserId());

        List<ImageItem> guideImageItemList = new ArrayList<>();

        ImageItem itemOx = new ImageItem();
        itemOx.setMimeType("device_binding");
        itemOx.setName(getActivity().getString(R.string.main_page_ox));
        itemOx.setContent(getActivity().getString(R.string.main_page_tip_ox));
        itemOx.setIconResId(R.mipmap.icon_main_page_ox);
        if (recentMeasure != null && !StringUtils.isEmpty(recentMeasure.getValue07())) {
            itemOx.setMeasureData(recentMeasure.getValue07());
        } else {
            itemOx.setMeasureData(getActivity().getString(R.string.ox_no_data));
        }
        itemOx.setMeasureUnit(getActivity().getString(R.string.percent));
        guideImageItemList.add(itemOx);


        ImageItem itemEcg = new ImageItem();
        itemEcg.setName(getActivity().getString(R.string.main_page_ecg));
        itemEcg.setContent(getActivity().getString(R.string.main_page_tip_ecg));
        itemEcg.setIconResId(R.mipmap.icon_main_page_ecg);
        if (recentMeasure != null && !StringUtils.isEmpty(recentMeasure.getValue13())) {
            itemEcg.setMeasureData(recentMeasure.getValue13());
        } else {
            itemEcg.setMeasureData(getActivity().getString(R.string.ox_no_data));
        }
        itemEcg.setMeasureUnit(getActivity().getString(R.string.bpm1));
        itemEcg.setMimeType("device_no_binding");
        guideImageItemList.add(itemEcg);

        // itemPill is replaced here so the timer updates this guide card.
        itemPill = new ImageItem();
        itemPill.setName(getActivity().getString(R.string.main_page_pill));
        itemPill.setContent(getActivity().getString(R.string.main_page_tip_pill));
        itemPill.setIconResId(R.mipmap.icon_main_page_pill);

        // initMedicineData also sets this card's unit label, which is why no unit is set after the
        // call.
        itemPill.setMeasureData(initMedicineData(itemPill));
        itemPill.setMimeType("device_no_binding");
        guideImageItemList.add(itemPill);

        ImageItem itemSleep = new ImageItem();
        itemSleep.setName(getActivity().getString(R.string.main_page_sleep));
        itemSleep.setNameUnit(getActivity().getString(R.string.main_page_sleep_unit));
        itemSleep.setContent(getActivity().getString(R.string.main_page_tip_sleep));
        itemSleep.setIconResId(R.mipmap.icon_main_page_sleep);
        itemSleep.setSecondIconResId(R.mipmap.icon_main_page_sleep1);
        if (recentMeasure != null && !StringUtils.isEmpty(recentMeasure.getValue29())) {
            itemSleep.setMeasureData(recentMeasure.getValue29());
        } else {
            itemSleep.setMeasureData(getActivity().getString(R.string.ox_no_data));
        }
        // The sleep reading is shown with the per-hour unit text, and the card has both a name
        // unit and a second icon.
        itemSleep.setMeasureUnit(getResources().getString(R.string.times_in_hour));
        itemSleep.setMimeType("device_no_binding");
        guideImageItemList.add(itemSleep);

        ImageItem itemTemp = new ImageItem();
        itemTemp.setName(getActivity().getString(R.string.main_page_temp));
        itemTemp.setContent(getActivity().getString(R.string.main_page_tip_temp));
        itemTemp.setIconResId(R.mipmap.icon_main_page_temp);
        if (recentMeasure != null && !StringUtils.isEmpty(recentMeasure.getValue03())) {
            itemTemp.setMeasureData(recentMeasure.getValue03());
        } else {
            itemTemp.setMeasureData(getActivity().getString(R.string.ox_no_data));
        }
        itemTemp.setMeasureUnit(getActivity().getString(R.string.temp_unit));
        itemTemp.setMimeType("device_no_binding");
        guideImageItemList.add(itemTemp);


        ImageItem itemSugar = new ImageItem();
        itemSugar.setMimeType("device_no_binding");
        itemSugar.setName(getActivity().getString(R.string.main_page_sugar));
        itemSugar.setContent(getActivity().getString(R.string.main_page_tip_sugar));
        itemSugar.setIconResId(R.mipmap.icon_main_page_sugar);
        if (recentMeasure != null && !StringUtils.isEmpty(recentMeasure.getValue16())) {
            itemSugar.setMeasureData(recentMeasure.getValue16());
        } else {
            itemSugar.setMeasureData(getActivity().getString(R.string.ox_no_data));
        }
        itemSugar.setMeasureUnit(getActivity().getString(R.string.sugar_unit));
        guideImageItemList.add(itemSugar);

        ImageItem itemBp = new ImageItem();
        itemBp.setMimeType("device_no_binding");
        itemBp.setName(getActivity().getString(R.string.main_page_bp));
        itemBp.setContent(getActivity().getString(R.string.main_page_tip_bp));
        itemBp.setIconResId(R.mipmap.icon_main_page_bp);
        // Blood pressure needs both stored values. They are joined with a slash, for example
        // 120/80, and a missing value shows no-data. Unlike addImageItemList, this builder ignores
        // the kPa preference and always labels the reading mmHg.
        if (recentMeasure != null && !StringUtils.isEmpty(recentMeasure.getValue19()) && !StringUtils.isEmpty(recentMeasure.getValue20())) {
            itemBp.setMeasureData(recentMeasure.getValue19() + "/" + recentMeasure.getValue20());
        } else {
            itemBp.setMeasureData(getActivity().getString(R.string.ox_no_data));
        }
        itemBp.setMeasureUnit(getActivity().getString(R.string.mmHg));
        guideImageItemList.add(itemBp);


        ImageItem itemFat = new ImageItem();
        itemFat.setName(getActivity().getString(R.string.main_page_fat));
        itemFat.setContent(getActivity().getString(R.string.main_page_tip_fat));
        itemFat.setIconResId(R.mipmap.icon_main_page_fat);
        if (recentMeasure != null && !StringUtils.isEmpty(recentMeasure.getValue23())) {
            itemFat.setMeasureData(recentMeasure.getValue23());
        } else {
            itemFat.setMeasureData(getActivity().getString(R.string.ox_no_data));
        }
        itemFat.setMeasureUnit(getActivity().getString(R.string.kg));
        itemFat.setMimeType("device_no_binding");
        guideImageItemList.add(itemFat);

        ImageItem itemOxyGen = new ImageItem();
        itemOxyGen.setName(getActivity().getString(R.string.main_page_oxygen_concentrator));
        itemOxyGen.setNameUnit(getActivity().getString(R.string.main_page_oxygen_concentrator_unit));
        itemOxyGen.setContent(getActivity().getString(R.string.main_page_tip_oxygen_concentrator));
        itemOxyGen.setIconResId(R.mipmap.icon_main_page_oxygen_concentrator);
        if (recentMeasure != null && !StringUtils.isEmpty(recentMeasure.getValue26())) {
            itemOxyGen.setMeasureData(recentMeasure.getValue26());
        } else {
            itemOxyGen.setMeasureData(getActivity().getString(R.string.ox_no_data));
        }
        itemOxyGen.setMeasureUnit(getActivity().getString(R.string.percent));
        itemOxyGen.setMimeType("device_no_binding");
        guideImageItemList.add(itemOxyGen);
        selImageList.addAll(guideImageItemList);

        // The edit card has only a name. As the last item it gets a full row from the span lookup.
        ImageItem imageItem = new ImageItem();
        imageItem.setName(getResources().getString(R.string.edit_card));

        selImageList.add(imageItem);
        // Logs the channel meta-data and whether the build is debuggable.
        Logger.debug(TAG, "Channel  " + getChannel() + "  isApkDebugable " + isApkDebugable(getContext()));
    }

    /**
     * 创建有数据的bean
     */
    private void addImageItemList() {

        // Builds the cards from the user's stored home rows, sorted by rank. Readings come from
        // the latest measurement, and binding states come from the device display record. It reads
        // the single UserInfo row and the first display record for that user, and expects both to
        // exist.
        DeviceDisplayRepo deviceDisplayRepo = new DeviceDisplayRepo(getActivity());
        UserInfo userInfo = IchoiceApplication.getInstance().getDaoSession().getUserInfoDao().queryBuilder().unique();
        DeviceDisplay deviceDisplay = deviceDisplayRepo.listDisplaysByUserId(userInfo.getUserId()).get(0);


        // One row per card kind: the row's tag picks the card, and its rank picks the position.
        List<MeasureSummary> dataList = IchoiceApplication.getInstance().getDaoSession().getHomeDataDao().queryBuilder()
                .where(HomeDataDao.Properties.Userid.eq(userInfo.getUserId()))
                .list();

        ValueBundle recentMeasure = new RecentMeasureSync(IchoiceApplication.getContext()).findRecentMeasure(IchoiceApplication.getInstance().userProfileInfo.getUserId());


        // Sorts by ascending rank, so rank 1 comes first. Equal ranks keep their query order,
        // because Collections.sort is stable.
        Collections.sort(dataList, new Comparator<MeasureSummary>() {
            @Override
            public int compare(MeasureSummary o1, MeasureSummary o2) {
                int value1 = o1.getRank();
                int value2 = o2.getRank();
                if (value2 > value1) {
                    return -1;
                } else if (value2 < value1) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });


        // Tags missing from the switch produce no card. Each case ends with continue, which here
        // works like break.
        for (MeasureSummary localData : dataList) {
            switch (localData.getTag()) {
                case "Blood Pressure":
                    ImageItem itemBp = new ImageItem();
                    itemBp.setRank(localData.getRank());
                    itemBp.setMimeType("device_binding");
                    itemBp.setName(getActivity().getString(R.string.main_page_bp));
                    itemBp.setContent(getActivity().getString(R.string.main_page_tip_bp));
                    // Rank 1 gets the larger top icon only when devices are bound, matching the
                    // full-width first grid cell.
                    if (localData.getRank() == 1 && hasBindDevice) {
                        itemBp.setIconResId(R.mipmap.icon_main_page_top_bp);
                    } else {
                        itemBp.setIconResId(R.mipmap.icon_main_page_bp);
                    }
                    // The unit preference chooses the stored mmHg values as they are, or both
                    // values converted to kPa. For the conversion the stored values must parse as
                    // integers.
                    boolean mmHgUnit = IchoiceApplication.getInstance().userProfileInfo.isMmHgUnit();
                    if (recentMeasure != null && !StringUtils.isEmpty(recentMeasure.getValue19()) && !StringUtils.isEmpty(recentMeasure.getValue20())) {
                        if (mmHgUnit) {
                            itemBp.setMeasureData(recentMeasure.getValue19() + "/" + recentMeasure.getValue20());
                        } else {
                            itemBp.setMeasureData(HealthDataUtils.mmHgToKPa(Integer.valueOf(recentMeasure.getValue19())) + "/" + HealthDataUtils.mmHgToKPa(Integer.valueOf(recentMeasure.getValue20())));
                        }
                    } else {
                        itemBp.setMeasureData(getActivity().getString(R.string.ox_no_data));
                    }
                    if (mmHgUnit) {
                        itemBp.setMeasureUnit(getActivity().getString(R.string.mmHg));
                    } else {
                        itemBp.setMeasureUnit(getActivity().getString(R.string.kPa));
                    }
                    selImageList.add(itemBp);
                    continue;


                case "ECG":
                    ImageItem itemEcg = new ImageItem();
                    itemEcg.setRank(localData.getRank());
                    itemEcg.setName(getActivity().getString(R.string.main_page_ecg));
                    itemEcg.setContent(getActivity().getString(R.string.main_page_tip_ecg));
                    if (localData.getRank() == 1 && hasBindDevice) {
                        itemEcg.setIconResId(R.mipmap.icon_main_page_top_ecg);
                    } else {
                        itemEcg.setIconResId(R.mipmap.icon_main_page_ecg);
                    }
                    if (recentMeasure != null && !StringUtils.isEmpty(recentMeasure.getValue13())) {
                        itemEcg.setMeasureData(recentMeasure.getValue13());
                    } else {
                        itemEcg.setMeasureData(getActivity().getString(R.string.ox_no_data));
                    }
                    itemEcg.setMeasureUnit(getActivity().getString(R.string.bpm1));

                    // Blood pressure, blood oxygen, sugar and temperature cards are always marked
                    // device_binding. This card's state instead comes from the display record's
                    // ECG flag being 1, and a null flag counts as unbound.
                    if (deviceDisplay.getEcg() != null && deviceDisplay.getEcg() == 1) {
                        itemEcg.setMimeType("device_binding");
                    } else {
                        itemEcg.setMimeType("device_no_binding");
                    }
                    selImageList.add(itemEcg);

                    continue;
                case "Blood Oxygen":
                    ImageItem itemOx = new ImageItem();
                    itemOx.setRank(localData.getRank());
                    itemOx.setMimeType("device_binding");
                    itemOx.setName(getActivity().getString(R.string.main_page_ox));
                    itemOx.setContent(getActivity().getString(R.string.main_page_tip_ox));
                    if (localData.getRank() == 1 && hasBindDevice) {
                        itemOx.setIconResId(R.mipmap.icon_main_page_top_ox);
                    } else {
                        itemOx.setIconResId(R.mipmap.icon_main_page_ox);
                    }
                    if (recentMeasure != null && !StringUtils.isEmpty(recentMeasure.getValue07())) {
                        itemOx.setMeasureData(recentMeasure.getValue07());
                    } else {
                        itemOx.setMeasureData(getActivity().getString(R.string.ox_no_data));
                    }
                    itemOx.setMeasureUnit(getActivity().getString(R.string.percent));

                    selImageList.add(itemOx);

                    continue;

                case "Blood Sugar":
                    ImageItem itemSugar = new ImageItem();
                    itemSugar.setRank(localData.getRank());
                    itemSugar.setMimeType("device_binding");
                    itemSugar.setName(getActivity().getString(R.string.main_page_sugar));
                    itemSugar.setContent(getActivity().getString(R.string.main_page_tip_sugar));
                    if (localData.getRank() == 1 && hasBindDevice) {
                        itemSugar.setIconResId(R.mipmap.icon_main_page_top_sugar);
                    } else {
                        itemSugar.setIconResId(R.mipmap.icon_main_page_sugar);
                    }
                    if (recentMeasure != null && !StringUtils.isEmpty(recentMeasure.getValue16())) {
                        itemSugar.setMeasureData(recentMeasure.getValue16());
                    } else {
                        itemSugar.setMeasureData(getActivity().getString(R.string.ox_no_data));
                    }
                    itemSugar.setMeasureUnit(getActivity().getString(R.string.sugar_unit));
                    selImageList.add(itemSugar);

                    continue;
                case "Sleep":
                    ImageItem itemSleep = new ImageItem();
                    itemSleep.setRank(localData.getRank());
                    itemSleep.setName(getActivity().getString(R.string.main_page_sleep));
                    itemSleep.setNameUnit(getActivity().getString(R.string.main_page_sleep_unit));
                    itemSleep.setContent(getActivity().getString(R.string.main_page_tip_sleep));

                    if (localData.getRank() == 1 && hasBindDevice) {
                        itemSleep.setIconResId(R.mipmap.icon_main_page_top_sleep);
                    } else {
                        itemSleep.setIconResId(R.mipmap.icon_main_page_sleep);
                    }
                    if (recentMeasure != null && !StringUtils.isEmpty(recentMeasure.getValue29())) {
                        itemSleep.setMeasureData(recentMeasure.getValue29());
                    } else {
                        itemSleep.setMeasureData(getActivity().getString(R.string.ox_no_data));
                    }
                    itemSleep.setMeasureUnit(getResources().getString(R.string.times_in_hour));
                    // Sleep binding follows the display record's sleep flag. A null flag or any
                    // value other than 1 marks the card unbound.
                    if (deviceDisplay.getSleep() != null && deviceDisplay.getSleep() == 1) {
                        itemSleep.setMimeType("device_binding");
                    } else {
                        itemSleep.setMimeType("device_no_binding");
                    }
                    selImageList.add(itemSleep);
                    continue;


                case "Body Fat":
                    ImageItem itemFat = new ImageItem();
                    itemFat.setRank(localData.getRank());
                    itemFat.setName(getActivity().getString(R.string.main_page_fat));
                    itemFat.setContent(getActivity().getString(R.string.main_page_tip_fat));
                    if (localData.getRank() == 1 && hasBindDevice) {
                        itemFat.setIconResId(R.mipmap.icon_main_page_top_fat);
                    } else {
                        itemFat.setIconResId(R.mipmap.icon_main_page_fat);
                    }
                    if (recentMeasure != null && !StringUtils.isEmpty(recentMeasure.getValue23())) {
                        itemFat.setMeasureData(recentMeasure.getValue23());
                    } else {
                        itemFat.setMeasureData(getActivity().getString(R.string.ox_no_data));
                    }
                    itemFat.setMeasureUnit(getActivity().getString(R.string.kg));
                    if (deviceDisplay.getFat() != null && deviceDisplay.getFat() == 1) {
                        itemFat.setMimeType("device_binding");
                    } else {
                        itemFat.setMimeType("device_no_binding");
                    }
                    selImageList.add(itemFat);


                    continue;

                // The medicine card is kept in itemPill so the timer can refresh its dose time.
                // initMedicineData also sets its unit.
                case "Take Medicine":
                    itemPill = new ImageItem();
                    itemPill.setRank(localData.getRank());
                    itemPill.setName(getActivity().getString(R.string.main_page_pill));
                    itemPill.setContent(getActivity().getString(R.string.main_page_tip_pill));

                    if (localData.getRank() == 1 && hasBindDevice) {
                        itemPill.setIconResId(R.mipmap.icon_main_page_top_pill);
                    } else {
                        itemPill.setIconResId(R.mipmap.icon_main_page_pill);
                    }

                    itemPill.setMeasureData(initMedicineData(itemPill));
                    if (deviceDisplay.getPill() != null && deviceDisplay.getPill() == 1) {
                        itemPill.setMimeType("device_binding");
                    } else {
                        itemPill.setMimeType("device_no_binding");
                    }
                    selImageList.add(itemPill);


                    continue;

                case "oxygenerator":
                    ImageItem itemOxyGen = new ImageItem();
                    itemOxyGen.setRank(localData.getRank());
                    itemOxyGen.setName(getActivity().getString(R.string.main_page_oxygen_concentrator));
                    itemOxyGen.setNameUnit(getActivity().getString(R.string.main_page_oxygen_concentrator_unit));
                    itemOxyGen.setContent(getActivity().getString(R.string.main_page_tip_oxygen_concentrator));
                    if (localData.getRank() == 1 && hasBindDevice) {
                        itemOxyGen.setIconResId(R.mipmap.icon_main_page_top_oxygen);
                    } else {
                        itemOxyGen.setIconResId(R.mipmap.icon_main_page_oxygen_concentrator);
                    }
                    if (recentMeasure != null && !StringUtils.isEmpty(recentMeasure.getValue26())) {
                        itemOxyGen.setMeasureData(recentMeasure.getValue26());
                    } else {
                        itemOxyGen.setMeasureData(getActivity().getString(R.string.ox_no_data));
                    }
                    itemOxyGen.setMeasureUnit(getActivity().getString(R.string.percent));
                    // The oxygen concentrator card follows the display record's oxygen flag, with
                    // null treated as unbound.
                    if (deviceDisplay.getOxygen() != null && deviceDisplay.getOxygen() == 1) {
                        itemOxyGen.setMimeType("device_binding");
                    } else {
                        itemOxyGen.setMimeType("device_no_binding");
                    }
                    selImageList.add(itemOxyGen);


                    continue;
                case "Temperature":
                    ImageItem itemTemp = new ImageItem();
                    itemTemp.setRank(localData.getRank());
                    itemTemp.setName(getActivity().getString(R.string.main_page_temp));
                    itemTemp.setContent(getActivity().getString(R.string.main_page_tip_temp));

                    if (localData.getRank() == 1 && hasBindDevice) {
                        itemTemp.setIconResId(R.mipmap.icon_main_page_top_temp);
                    } else {
                        itemTemp.setIconResId(R.mipmap.icon_main_page_temp);
                    }
                    if (recentMeasure != null && !StringUtils.isEmpty(recentMeasure.getValue03())) {
                        itemTemp.setMeasureData(recentMeasure.getValue03());
                    } else {
                        itemTemp.setMeasureData(getActivity().getString(R.string.ox_no_data));
                    }
                    itemTemp.setMeasureUnit(getActivity().getString(R.string.temp_unit));
                    itemTemp.setMimeType("device_binding");
                    selImageList.add(itemTemp);


                    continue;
                case "6MWT":
                    // The 6MWT card appears only when ActivityUtils reports the feature on. It
                    // carries no reading.
                    if (ActivityUtils.isSixMinEnabled()) {
                        ImageItem itemHrWpo = new ImageItem();
                        itemHrWpo.setRank(localData.getRank());
                        itemHrWpo.setName(getActivity().getString(R.string.main_page_6mwt));
                        itemHrWpo.setContent(getActivity().getString(R.string.main_page_tip_6mwt));
                        if (localData.getRank() == 1 && hasBindDevice) {
                            itemHrWpo.setIconResId(R.mipmap.icon_main_page_top_6mwt);
                        } else {
                            itemHrWpo.setIconResId(R.mipmap.icon_main_page_6mwt);
                        }
                        if (deviceDisplay.getSixMwt() != null && deviceDisplay.getSixMwt() == 1) {
                            itemHrWpo.setMimeType("device_binding");
                        } else {
                            itemHrWpo.setMimeType("device_no_binding");
                        }
                        selImageList.add(itemHrWpo);

                    }
                    continue;
            }
        }


        // The edit card always goes last, after every ranked card.
        ImageItem imageItem = new ImageItem();
        imageItem.setName(getResources().getString(R.string.edit_card));
        selImageList.add(imageItem);

        // An adapter from an earlier refresh, if one exists, also gets the list. refreshData then
        // replaces it with a new adapter.
        if (adapter != null) {
            adapter.setImages(selImageList);
        }

    }

    /**
     * Guide steps arrive as GuideType events on the main thread. The finish text ends guide mode
     * and stores false for this user, so the next refresh builds from the stored rows. Any other
     * value names a card: the grid scrolls to it, and 100 ms later the adapter is told which card
     * to highlight and redraws that position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GuideType guideType) {
        if (guideType != null && guideType.getGuideType() != null) {
            if (guideType.getGuideType().equals(getResources().getString(R.string.finish))) {
                needShowGuidePage = false;
                SPUtils.getInstance("main_page_guide").put(IchoiceApplication.getInstance().userProfileInfo.getUserId(), needShowGuidePage);
            } else {
                // This is the same search as the dose update. With no match i ends at the list
                // size, is mapped to -1, and the event is ignored.
                int i = -1;
                for (i = 0; i < selImageList.size(); i++) {
                    if (!StringUtils.isEmpty(selImageList.get(i).getName())) {
                        if (selImageList.get(i).getName().equals(guideType.getGuideType())) {
                            break;
                        }
                    }

                }
                if (i == selImageList.size()) {
                    i = -1;
                }
                if (i != -1) {
                    recyclerView.scrollToPosition(i);
                    // A final copy of i is needed because the delayed Runnable captures it.
                    int finalI = i;
                    ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setCurrentGuideType(guideType.getGuideType());
                            adapter.notifyItemChanged(finalI);
                        }
                    }, 100L);
                }
            }
        }

    }

    /**
     * Routes a card tap by the card's displayed name. The search indicator is hidden and Bluetooth
     * disconnected first, and a running scan is cancelled only when the card is bound and
     * Bluetooth permission is held. A bound card opens the measuring screen chosen from the user's
     * stored device of the matching type. An unbound card opens device selection with the numeric
     * device type in the bundle under device.
     */
    @Override
    public void onItemClick(View view, String deviceName, boolean binding) {
        Logger.debug(TAG, "deviceName  " + deviceName + "binding  " + binding);
        tv_title.setVisibility(View.VISIBLE);
        ll_searching_ble.setVisibility(View.GONE);
        BleBindManager.getInstance().disconnect();
        if (!PermissionUtil.hasBluetoothPermissions() || !binding) {
        } else {
            com.clj.fastble.BleManager.getInstance().cancelScan();
        }
        Bundle bundle = new Bundle();

        DeviceInfoRepo deviceInfoRepo = new DeviceInfoRepo(getContext());
        // A combined device stored under type 12 with one of the two listed names takes priority.
        // Otherwise the type 1 name picks the bp or bp1 extra, and with no type 1 name the screen
        // opens without an extra.
        if (deviceName.equals(getString(R.string.main_page_bp))) {
            if (binding) {
                String ecgBp = deviceInfoRepo.getNameByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 12);
                LogUtils.d("ecgBp " + ecgBp);
                if (!StringUtils.isEmpty(ecgBp) && (ecgBp.equals("MD100S")||ecgBp.equals("MD100S_U"))) {
                    startActivity(MD100SDeviceActivity.class);
                } else {
                    String typeName = deviceInfoRepo.getNameByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 1);
                    if (!StringUtils.isEmpty(typeName)) {
                        if (typeName.contains("CBP")) {
                            bundle.putString("device", "bp");

                        } else {
                            bundle.putString("device", "bp1");
                        }
                    }
                    startActivity(ResultBpActivity.class, bundle);
                }
            } else {
                // Unbound cards pass their type code: 1 for blood pressure, 2 for ECG, 4 for
                // sleep, 5 for temperature, 6 for body fat, 8 for the oxygen concentrator, 9 for
                // sugar, 10 for medicine, 11 for 6MWT and 13 for the watch cards.
                bundle.putInt("device", 1);
                startActivity(DevicesSelectActivity.class, bundle);
            }
        } else if (deviceName.equals(getString(R.string.main_page_temp))) {
            if (binding) {
                startActivity(InfraredThermometerActivity.class);
            } else {
                bundle.putInt("device", 5);
                startActivity(DevicesSelectActivity.class, bundle);
            }
        } else if (deviceName.equals(getString(R.string.main_page_sugar))) {
            if (binding) {
                startActivity(BloodSugarActivity.class);
            } else {
                bundle.putInt("device", 9);
                startActivity(DevicesSelectActivity.class, bundle);
            }
        } else if (deviceName.equals(getString(R.string.main_page_oxygen_concentrator))) {
            if (binding) {
                startActivity(OxygenConcentratorActivity.class);
            } else {
                bundle.putInt("device", 8);
                startActivity(DevicesSelectActivity.class, bundle);
            }
        } else if (deviceName.equals(getString(R.string.hrv))) {
            // This card opens a separate app by package name when it is installed. Otherwise a
            // dialog offers to open its download page in a browser.
            if (checkPackInfo("com.ichoice.relax")) {
                openPackage(getActivity(), "com.ichoice.relax");
            } else {
                View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.tip_dialog_download, null);
                TextView tv_tips = view1.findViewById(R.id.msg_title);
                tv_tips.setText(getString(R.string.download_ichoice_relax));
                TextView tv_confirm = view1.findViewById(R.id.btn_ok);
                TextView tv_cancel = view1.findViewById(R.id.btn_cancel);
                // The dialog uses the inflated download-tip layout. Confirm opens the browser and
                // dismisses the dialog, and cancel only dismisses it.
                AlertDialog builder = new AlertDialog.Builder(getActivity()).setView(view1).create();

                tv_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openBrowser(getActivity(), "http://download.example/files?path=%2Fupload%2Ffiles%2Ffc3c69c4747f9e85e05460f13d690f01.apk");
                        builder.dismiss();
                    }
                });
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        builder.dismiss();
                    }
                });

                builder.show();
            }
        } else if (deviceName.equals(getString(R.string.main_page_sleep))) {
            if (binding) {
                String typeName = deviceInfoRepo.getNameByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 4);
                Logger.debug(TAG, "  typeName " + typeName);
                if (!StringUtils.isEmpty(typeName)) {
                    // A type 4 name containing "14B4" opens the W314 screen, and any other name
                    // opens the W628 screen. With no type 4 device, a watch whose type name
                    // contains "S608 Lite" opens its sleep screen. Otherwise the tap does nothing.
                    if (typeName.contains("14B4")) {
                        startActivity(ResultWpoW314Activity.class);
                    } else {
                        startActivity(ResultWpoW628Activity.class);
                    }
                } else {
                    String typeNameWatch = deviceInfoRepo.getTypeNameByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 13);
                    Logger.debug(TAG, "  typeNameWatch " + typeNameWatch);
                    if (!StringUtils.isEmpty(typeNameWatch) && typeNameWatch.contains("S608 Lite")) {
                        startActivity(S608LiteSleepActivity.class);
                    }

                }
            } else {
                // Unbound sleep card: when a 6MWT device is already stored under type 11 and the
                // feature is on, a dialog offers to reuse it as the type 4 band. Otherwise device
                // selection opens with type 4.
                String typeName = deviceInfoRepo.getNameByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 11);
                if (typeName != null && "6MWT".equals(typeName) && ActivityUtils.isSixMinEnabled()) {
                    showHasDeviceDialog(4);
                } else {
                    bundle.putInt("device", 4);
                    startActivity(DevicesSelectActivity.class, bundle);
                }
            }
        } else if (deviceName.equals(getString(R.string.main_page_ecg))) {
            if (binding) {
                // For type 2, ECG uses the type name, not the name. With no type 2 device, the
                // checks continue to a watch type name with "S608 Lite", then an MD100S or MD100S_U
                // under type 12. If none match, nothing opens.
                String typeName = deviceInfoRepo.getTypeNameByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 2);
                Logger.debug(TAG, "  typeName " + typeName);
                if (!StringUtils.isEmpty(typeName)) {
                    // Two of these branches set a static cantainsOx field on the target activity
                    // before starting it.
                    if (typeName.contains("MD100C_E") || typeName.contains("MD100C-E") || typeName.equals("MD100C")) {
                        FenreVanCheckActivity.cantainsOx = true;
                        startActivity(FenreVanCheckActivity.class);
                    } else if (typeName.contains("MD100C Pro") || typeName.contains("MD500D10")) {
                        startActivity(FenreVanProCheckActivity.class);
                    } else if (typeName.contains("MD100S-B")) {
                        startActivity(MD100BCheckActivity.class);
                    } else if (typeName.contains("EKG8110")) {
                        EcgHcgCheckActivity.cantainsOx = true;
                        startActivity(EcgHcgCheckActivity.class);
                    } else {
                        startActivity(EcgCheckActivity.class);
                    }

                } else {
                    String typeNameWatch = deviceInfoRepo.getTypeNameByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 13);
                    Logger.debug(TAG, "  typeNameWatch " + typeNameWatch);
                    if (!StringUtils.isEmpty(typeNameWatch) && typeNameWatch.contains("S608 Lite")) {
                        startActivity(S608LiteEcgActivity.class);

                    } else {
                        String ecgBp = deviceInfoRepo.getNameByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 12);
                        LogUtils.d("ecgBp " + ecgBp);
                        if (!StringUtils.isEmpty(ecgBp) && (ecgBp.equals("MD100S")||ecgBp.equals("MD100S_U"))) {
                            startActivity(Md100sEcgActivity.class);
                        }

                    }
                }
            } else {
                bundle.putInt("device", 2);
                startActivity(DevicesSelectActivity.class, bundle);
            }
        } else if (deviceName.equals(getString(R.string.main_page_ox))) {
            if (binding) {
                // The type 3 name picks one of two dedicated screens by substring. Any other name,
                // including none, goes to the general measuring screen with the name as the device
                // extra.
                String typeName = deviceInfoRepo.getNameByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 3);
                Logger.debug("typeName " + typeName);
                if (!StringUtils.isEmpty(typeName) && typeName.contains(Cn368Constants.DEVICE_MODEL_NAME)) {
                    startActivity(CN368MeasureActivity.class);
                } else if (!StringUtils.isEmpty(typeName) && typeName.contains("S108 Lite")) {
                    startActivity(ReflexBloodOxygenMeasureActivity.class);
                } else {
                    bundle.putString("device", typeName);
                    startActivity(OXMeasureActivity.class, bundle);
                }
            } else {
                // Blood oxygen is the only card whose unbound path opens DeviceSelectActivity
                // rather than DevicesSelectActivity.
                bundle.putInt("device", 3);
                startActivity(DeviceSelectActivity.class, bundle);
            }
        } else if (deviceName.equals(getString(R.string.main_page_fat))) {
            if (binding) {
                String typeName = deviceInfoRepo.getNameByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 6);
                // Only the one listed scale name opens the scale screen. A bound scale with any
                // other name opens nothing.
                if (typeName.contains("BYE05BT")) {
                    bundle.putString("device", "BYE05BT");
                    startActivity(ScaleCheckActivity.class, bundle);
                }
            } else {
                bundle.putInt("device", 6);
                startActivity(DevicesSelectActivity.class, bundle);
            }
        } else if (deviceName.equals(getString(R.string.main_page_pill))) {
            if (binding) {
                startActivity(TallaVoActivity.class);
            } else {
                bundle.putInt("device", 10);
                startActivity(DevicesSelectActivity.class, bundle);
            }
        } else if (deviceName.equals(getString(R.string.main_page_6mwt))) {
            if (binding) {
                startActivity(SixMinMeasureActivity.class);
            } else {
                // When the stored type 4 band has the one name checked here, a dialog offers to
                // reuse it as a type 11 device. Otherwise device selection opens with type 11.
                String typeName = deviceInfoRepo.getNameByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 4);
                if (typeName != null && "W628".equals(typeName)) {
                    showHasDeviceDialog(11);
                } else {
                    bundle.putInt("device", 11);
                    startActivity(DevicesSelectActivity.class, bundle);
                }

            }
        } else if (deviceName.equals(getString(R.string.watch_hr))) {
            // When bound, the watch heart rate and relax cards open nothing. All three watch cards
            // send unbound users to selection with type 13.
            if (!binding) {
                bundle.putInt("device", 13);
                startActivity(DevicesSelectActivity.class, bundle);
            }
        } else if (deviceName.equals(getString(R.string.watch_sport))) {
            if (binding) {
                startActivity(S608LiteSportActivity.class);
            } else {
                bundle.putInt("device", 13);
                startActivity(DevicesSelectActivity.class, bundle);
            }
        } else if (deviceName.equals(getString(R.string.watch_relax))) {
            if (!binding) {
                bundle.putInt("device", 13);
                startActivity(DevicesSelectActivity.class, bundle);
            }
        } else {
            // Any other card name shows a single-button notice built from the stay text.
            AddDevicesActivity.singleDialog(getString(R.string.stay), getActivity());
        }
    }

    private void startSyncWatchData() {
        // Starts a sync only when the user has at least one type 13 device. Otherwise nothing
        // changes and MainActivity keeps its pending flag.
        List<DeviceInfo> list = new DeviceInfoRepo(IchoiceApplication.getContext()).listByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 13);
        if (list != null && list.size() > 0) {
            ((MainActivity) getActivity()).setNeedSyncWatch(false);
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setOnRefreshListener(this);
            swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_414141));
            tv_title.setVisibility(View.GONE);
            ll_searching_ble.setVisibility(View.VISIBLE);
            // The order matters: the old connection is dropped and this fragment is set as the
            // sync callback before startBind, so progress and results come back here.
            BleBindManager.getInstance().disconnect();
            BleBindManager.getInstance().setSyncCallback(this);
            BleBindManager.getInstance().startBind();
        }
    }

    /**
     * Hides the search indicator, disconnects Bluetooth and passes the whole current card list,
     * edit card included, to the edit screen as a parcelable list.
     */
    @Override
    public void onEditCardClick() {
        tv_title.setVisibility(View.VISIBLE);
        ll_searching_ble.setVisibility(View.GONE);
        BleBindManager.getInstance().disconnect();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", selImageList);
        startActivity(EditCardActivity.class, bundle);
    }


    /**
     * Reads the channel entry from the app's own manifest meta-data. It returns an empty string
     * when the package lookup throws, and null when the entry is absent.
     */
    public static String getChannel() {
        String channel = "";
        try {
            ApplicationInfo appInfo = IchoiceApplication.getContext().getPackageManager().getApplicationInfo(IchoiceApplication.getContext().getPackageName(), PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("channel");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }


    /**
     * 判断是否是Debug版
     */
    public static boolean isApkDebugable(Context context) {
        // Tests the FLAG_DEBUGGABLE bit of the app's own ApplicationInfo. Any exception gives
        // false.
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
        return false;
    }

    private boolean checkPackInfo(String packname) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which leaves packageInfo null and the result false.
            packageInfo = getActivity().getPackageManager().getPackageInfo(packname, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }


    public static Intent getAppOpenIntentByPackageName(Context context, String packageName) {
        // 获取所有启动入口activity
        PackageManager pManager = context.getPackageManager();
        // Finds another app's launcher activity by querying every activity that answers MAIN with
        // LAUNCHER, then taking the first one whose package matches. NEW_TASK is set because the
        // intent may be started from a non-Activity context.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        List<ResolveInfo> apps = pManager.queryIntentActivities(mainIntent,
                PackageManager.GET_ACTIVITIES);

        String className = null;
        for (int i = 0; i < apps.size(); i++) {
            ResolveInfo info = apps.get(i);
            String activityPackage = info.activityInfo.packageName;
            if (activityPackage.equals(packageName)) {
                className = info.activityInfo.name;
                break;
            }
        }
        // With no matching launcher activity, the result is null and openPackage does nothing.
        if (TextUtils.isEmpty(className)) {
            // 如果没有获取className则返回null
            return null;
        }
        // 设置className
        ComponentName component = new ComponentName(packageName, className);
        mainIntent.setComponent(component);
        return mainIntent;
    }


    public static Context getPackageContext(Context mContext, String packageName) {
        Context pkgContext = null;
        // The caller's own package gets the given context back. Any other package gets a new
        // context with its code included and security checks ignored, or null when that package is
        // not installed.
        if (mContext.getPackageName().equals(packageName)) {
            pkgContext = mContext;
        } else {
            // 创建第三方应用的上下文环境
            try {
                pkgContext = mContext.createPackageContext(packageName,
                        Context.CONTEXT_IGNORE_SECURITY
                                | Context.CONTEXT_INCLUDE_CODE);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return pkgContext;
    }

    /**
     * 根据包名打开应用
     */
    public static boolean openPackage(Context context, String packageName) {
        // Launches only when both the package context and a launcher intent exist, and reports
        // whether it did. The start goes through the other package's context.
        Context pkgContext = getPackageContext(context, packageName);
        Intent intent = getAppOpenIntentByPackageName(context, packageName);
        if (pkgContext != null && intent != null) {
            pkgContext.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * 使用浏览器打开下载链接
     *
     * @param context Android 上下文环境
     * @param url     下载连接
     */
    public static void openBrowser(Context context, String url) {
        // Shows a chooser titled with the select-browser text when some activity can view the URL.
        // Otherwise it shows a short toast with the download-browser text. The resolve check keeps
        // startActivity from throwing ActivityNotFoundException.
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent
                    .createChooser(
                            intent,
                            context.getText(R.string.select_browser)));
        } else {
            Toast.makeText(context.getApplicationContext(),
                    context.getText(R.string.download_browser),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void deleteTallaVoDevice() {

        // Clears the medicine display flag and deletes every stored type 10 device for the user.
        // The device sort is cleared only when at least one device was deleted. A display record
        // must exist for the user.
        DeviceDisplayRepo deviceDisplayRepo = new DeviceDisplayRepo(getActivity());
        DeviceDisplay deviceDisplay = deviceDisplayRepo.getDisplayByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        deviceDisplay.setPill(0);
        deviceDisplayRepo.updateDisplay(deviceDisplay);


        DeviceInfoRepo deviceInfoRepo = new DeviceInfoRepo(getActivity());
        List<DeviceInfo> deviceInfoList = deviceInfoRepo.listByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 10);
        for (DeviceInfo deviceInfo : deviceInfoList) {
            deviceInfoRepo.deleteDevice(deviceInfo);
        }
        if (deviceInfoList.size() > 0) {
            HealthDataUtils.deleteDeviceSort(getActivity());
        }


    }


    /**
     * 展示已有的
     */
    private void showHasDeviceDialog(int deviceType) {
        // Offers to reuse a device that is already bound for the other measurement kind. Confirm
        // creates the linked device record, and cancel falls back to device selection for the same
        // type.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_6mwt_tips, null);
        TextView tv_confirm = view.findViewById(R.id.bt_confirm);
        TextView tv_cancel = view.findViewById(R.id.bt_cancel);
        Dialog dialog = new AlertDialog.Builder(getActivity()).create();
        // The dialog is shown before its window is changed, because AlertDialog installs its own
        // layout when shown, and setContentView afterwards replaces it.
        dialog.show();
        Window window = dialog.getWindow();
        // A transparent background lets the inflated layout's own shape show, and the width is
        // fixed from the dp_270 dimension.
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) getResources().getDimension(R.dimen.dp_270);
        window.setAttributes(params);
        dialog.getWindow().setContentView(view);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add6mwtW628Device(deviceType);
                dialog.dismiss();

            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("device", deviceType);
                startActivity(DevicesSelectActivity.class, bundle);
                dialog.dismiss();
            }
        });
    }


    /**
     * 添加a6mwt和wpo628
     */
    private void add6mwtW628Device(int deviceType) {

        // Creates the twin record of a device already stored under the other type. Type 4 copies
        // the stored type 11 device into a new type 4 record, and type 11 copies the stored type 4
        // device into a type 11 record.
        List<DeviceInfo> deviceInfoList = new ArrayList<>();
        DeviceInfoRepo deviceInfoRepo = new DeviceInfoRepo(getActivity());
        if (deviceType == 4) {
            deviceInfoList = deviceInfoRepo.listByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 11);

        } else {
            deviceInfoList = deviceInfoRepo.listByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 4);

        }

        // The new record gets a fresh UUID, and the current time as its creation and update
        // stamps.
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setCreateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        deviceInfo.setUpdateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        deviceInfo.setLastUpdateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));

        if (deviceType == 4) {
            deviceInfo.setType(4);
            deviceInfo.setTypeName("W628");
            // the band's Bluetooth name is the model the devices list shows, as the W628 pairing stores it
            deviceInfo.setDeviceModel(deviceInfoList.get(0).getDeviceName());
        } else {
            deviceInfo.setType(11);
            deviceInfo.setTypeName("6MWT");
        }

        deviceInfo.setUuid(UuidUtils.generateUuid());
        // User id, device name and MAC address come from the first existing record, so at least
        // one must be stored.
        deviceInfo.setUserId(deviceInfoList.get(0).getUserId()); //用户ID
        deviceInfo.setDeviceName(deviceInfoList.get(0).getDeviceName());
        deviceInfo.setMacAddress(deviceInfoList.get(0).getMacAddress());

        deviceInfoRepo.save(deviceInfo);

        DeviceDisplayRepo deviceDisplayRepo = new DeviceDisplayRepo(getActivity());
        DeviceDisplay deviceDisplay = deviceDisplayRepo.getDisplayByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        // Both the 6MWT and sleep display flags are set, whichever device was created. The copy
        // held on the application is also replaced so other screens see it.
        deviceDisplay.setSixMwt(1);
        deviceDisplay.setWpo(1);
        deviceDisplay.setUpdateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        deviceDisplayRepo.updateDisplay(deviceDisplay);
        IchoiceApplication.getInstance().deviceDisplay = deviceDisplay;
        // Type 4 opens the band result screen with guide set to true, and type 11 opens the
        // six-minute measurement with guide set to false.
        if (deviceType == 4) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("guide", true);
            startActivity(ResultWpoW628Activity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("guide", false);
            startActivity(SixMinMeasureActivity.class, bundle);
        }
    }

    @Override
    public void onPause() {
        Logger.debug(TAG, "initializeinitialize onStoponStoponStoponStop  ");
        // Drops the shared Bluetooth connection each time the fragment pauses, including while a
        // sync runs.
        BleBindManager.getInstance().disconnect();

        super.onPause();
    }

    @Override
    public void onStop() {
        Logger.debug(TAG, "initializeinitialize onStoponStoponStoponStop  ");
        super.onStop();
    }

    @Override
    public void onViewCreate(View view, String guideType) {
        // The adapter calls this once the view for a guide step exists. It posts that view, the
        // guide type and MainActivity's parent layout as a GuideInfo event.
        EventBus.getDefault().post(new GuideInfo(((MainActivity) getActivity()).getLl_parent(), view, guideType));
    }

    @Override
    public void syncSuccess() {
        // Success and no-data both end the connection. Failure keeps it, leaving the next step to
        // the dialog's retry or cancel, each of which disconnects. Each callback skips the dialog
        // update when no dialog has been created yet.
        if (syncWatchDataDialog != null) {

            syncWatchDataDialog.setSyncState(3);
        }

        BleBindManager.getInstance().disconnect();
    }

    @Override
    public void syncFailed() {
        if (syncWatchDataDialog != null) {

            syncWatchDataDialog.setSyncState(2);
        }
    }

    @Override
    public void noData() {
        if (syncWatchDataDialog != null) {

            syncWatchDataDialog.setSyncState(4);
        }

        BleBindManager.getInstance().disconnect();
    }

    @Override
    public void showSyncDialog() {
        // Swaps the searching indicator back to the title and shows the sync dialog, which cannot
        // be cancelled, once. Later calls while it is marked shown only keep the flag set.
        tv_title.setVisibility(View.VISIBLE);
        ll_searching_ble.setVisibility(View.GONE);
        if (!isSyncWatchDataDialogShow) {
            if (syncWatchDataDialog == null) {
                // The dialog is given this fragment as its listener, so its buttons call
                // checkSync, cancelSync, retrySync and setShowState here.
                syncWatchDataDialog = new SyncWatchDataDialogFragment(HealthCheckFragment.this);
            }
            syncWatchDataDialog.setCancelable(false);
            syncWatchDataDialog.show(getActivity().getSupportFragmentManager(), "SyncWatchDataDialogFragment");
        }
        isSyncWatchDataDialogShow = true;
    }

    @Override
    public void checkSync() {
        Bundle bundle = new Bundle();
        // The records collected by the sync are cast to Serializable so they fit in the bundle for
        // the result screen.
        Object decodeList = BleBindManager.getInstance().getRecordsByType();
        bundle.putSerializable("watchSyncData", (Serializable) decodeList);
        startActivity(com.belsavex.ichoice.healthcheck.activity.watch.WatchSyncResultActivity.class, bundle);
    }

    @Override
    public void setProgress(int progress) {
        if (syncWatchDataDialog != null) {
            syncWatchDataDialog.setProgress(progress);
        }
    }

    @Override
    public void cancelSync() {
        // Cancelling only ends the connection. The dialog's own state is not changed here.
        BleBindManager.getInstance().disconnect();
    }

    @Override
    public void retrySync() {
        // Resets the dialog to state 1 with progress 5, then repeats the disconnect, callback and
        // bind order used by startSyncWatchData.
        if (syncWatchDataDialog != null) {
            syncWatchDataDialog.setSyncState(1);
            syncWatchDataDialog.setProgress(5);
        }
        BleBindManager.getInstance().disconnect();
        BleBindManager.getInstance().setSyncCallback(this);
        BleBindManager.getInstance().startBind();

    }

    @Override
    public void setShowState(boolean isSyncWatchDataDialogShow) {
        // The dialog reports its own visibility here, which lets showSyncDialog show it again
        // after it has closed.
        this.isSyncWatchDataDialogShow = isSyncWatchDataDialogShow;
    }

    @Override
    public void onRefresh() {
        // A pull starts a sync only when no search is already showing, and the spinner then stops
        // at once. Progress shows through the searching indicator and the dialog instead.
        if (ll_searching_ble.getVisibility() != View.VISIBLE) {
            startSyncWatchData();
        }
        swipeRefreshLayout.setRefreshing(false);

    }
}
