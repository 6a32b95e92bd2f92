/*
 * Shows a blood-sugar reading from a bound BloodSugarService, colors it against a target range set
 * by the chosen measurement slot, and saves it when the user confirms. onResume binds the service
 * and onPause unbinds it. On connection the binder gets this fragment as its listener, and
 * readings arrive through onDataResponse. That method updates the views and copies the value, time
 * and a new uuid into the shared sugarData. The six slot buttons call setMeasureMode, which sets
 * currentLow/currentHigh and re-colors the value shown; at start the slot is picked from the
 * clock. Confirming inserts sugarData into the local database, starts a sync and shows a dialog
 * whose cancel callback resets the screen and rebuilds sugarData.
 */
package com.belsavex.ichoice.healthcheck.fragment.bloodsugar;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.bloodsugar.BloodSugarActivity;
import com.belsavex.ichoice.healthcheck.fragment.activity.BloodSugarInputActivity;
import com.belsavex.ichoice.healthcheck.fragment.ecg.BloodSugarDialogFragment;
import com.belsavex.ichoice.healthcheck.service.BloodSugarService;
import com.belsavex.ichoice.healthcheck.view.CircleProgressForBloodSugar;

import app.util2.ToastUtils2;
import app.util2.UuidUtils;
import app.util2.DateUtils2;
import app.util.Logger;
import app.data.ecg.BaseDao;
import app.data.ecg.RecentMeasureSync;
import lib.base.data.local.listener.DeviceCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.model.BloodSugarData;

public class IsensBloodSugarFragment extends BaseFragment implements DeviceCallback,View.OnClickListener, BloodSugarDialogFragment.CancelClickListener {

    @BindView(R.id.cp)
    public CircleProgressForBloodSugar circleProgress;
    @BindView(R.id.tv_blood_sugar)
    public TextView tv_blood_sugar;
    @BindView(R.id.tv_value)
    public TextView tv_value;
    @BindView(R.id.tv_tip)
    public TextView tv_tip;
    @BindView(R.id.tv_time)
    public TextView tv_time;
    @BindView(R.id.tv_unit)
    public TextView tv_unit;
    @BindView(R.id.tv_input)
    public TextView tv_input;
    @BindView(R.id.tv_1)
    public TextView tv_1;
    @BindView(R.id.tv_2)
    public TextView tv_2;
    @BindView(R.id.tv_3)
    public TextView tv_3;
    @BindView(R.id.tv_4)
    public TextView tv_4;
    @BindView(R.id.tv_5)
    public TextView tv_5;
    @BindView(R.id.tv_6)
    public TextView tv_6;
    @BindView(R.id.tv_ok)
    public TextView tv_ok;
    public final static String TAG = "IsensBloodSugarFragment";
    /**
     * Static, so it is shared by every instance; it holds the uptime of the last click that
     * isFastDoubleClick let through.
     */
    private static long lastClickTime;
    //当前测量模式
    private float currentLow = 4.4f;
    private float currentHigh = 7.0f;
    //一次测量的结果
    private BloodSugarData sugarData;
    private BloodSugarDialogFragment bloodSugarDialogFragment;


    @Override
    public void initialize() {
        // init must run before anything reads sugarData, because it is what creates it.
        init();
        Logger.debug(TAG, "initialize");
    }

    @Override
    @OnClick({R.id.tv_input, R.id.tv_ok, R.id.tv_1, R.id.tv_2,
            R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6})
    public void onClick(View v) {
        // Drops clicks less than 400 ms after the previous accepted one, on top of the debouncing
        // listener the view binding attaches.
        if (isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_input:
                startActivity(BloodSugarInputActivity.class);

                break;
            case R.id.tv_ok:
                // Only a positive reading is saved; otherwise a toast asks the user to measure
                // first.
                if (sugarData.getBloodSugar()>0) {
                    gotoResult();
                } else {
                    ToastUtils2.showTextToast(getContext(), getString(R.string.measure_first), Toast.LENGTH_SHORT);
                }
                break;
            case R.id.tv_1:
                setMeasureMode(1);
                break;
            case R.id.tv_2:
                setMeasureMode(2);
                break;
            case R.id.tv_3:
                setMeasureMode(3);
                break;
            case R.id.tv_4:
                setMeasureMode(4);
                break;
            case R.id.tv_5:
                setMeasureMode(5);
                break;
            case R.id.tv_6:
                setMeasureMode(6);
                break;
        }

    }

    @Override
    public void onError(String error) {
        // Skips the toast when the fragment is detached, since there is no activity to show it in.
        if (getActivity() != null) {
            ToastUtils2.showCustomToastWithDuration(getActivity(), error, 3000);
        }
    }

    @Override
    public int contentViewID() {
        return R.layout.fragment_blood_sugar;
    }

    @Override
    public void onBindDeviceSuccess(BluetoothDevice mDevice) {

    }

    @Override
    public void onConnectedDeviceSuccess() {

    }

    @Override
    public void onDataResponse(final Object data) {
        // Runs the view updates on the UI thread, and does nothing at all if the fragment is
        // detached; data must be a BloodSugarData or the casts fail.
        if (getActivity() != null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_value.setText(((BloodSugarData)data).getBloodSugar()+"");
                    // Reparses the device time from yyyy-MM-dd HH:mm:ss and shows it as yyyy/MM/dd
                    // HH:mm, dropping the seconds.
                    tv_time.setText(DateUtils2.formatDate(DateUtils2.parseDate(((BloodSugarData)data).getMeasureTime(),"yyyy-MM-dd HH:mm:ss"),"yyyy/MM/dd HH:mm"));
                    changeColor(((BloodSugarData)data).getBloodSugar());
                    circleProgress.reset();
                    // Linear scale (value - 1.1) * 100 / 32.2: a reading of 10.0 gives about 27.6,
                    // 1.1 gives 0 and 33.3 gives 100.
                    circleProgress.setValue((float) ((((BloodSugarData)data).getBloodSugar() - 1.1) * 100 / (32.2)));

                    // Each reading gets a new uuid, so a second reading before confirming
                    // overwrites value, time and id in the same record.
                    sugarData.setUuid(UuidUtils.generateUuid());
                    sugarData.setBloodSugar(((BloodSugarData)data).getBloodSugar());
                    sugarData.setMeasureTime(((BloodSugarData)data).getMeasureTime());
                }
            });
        }
    }

    /**
     * Also called from cancelClick to start over: it shows the current time, replaces sugarData
     * with a new object and picks the slot again.
     */
    private void init() {
        //获取测量时间
        String formatTimestamp = DateUtils2.formatTimestamp(Calendar.getInstance().getTimeInMillis(), "yyyy/MM/dd HH:mm");
        // Until a reading arrives, the time shown is the current time to the minute.
        tv_time.setText(formatTimestamp);


        // Must come before initMeasureMode, whose setMeasureMode call records the mode in
        // sugarData only when it exists.
        initmeasureData();

        initMeasureMode();
    }

    //初始化当前测量模式
    private void initMeasureMode() {
        // Formatting then parsing the current time with HH:mm keeps only hours and minutes on the
        // same base day as the parsed slot bounds, so comparisons ignore date and seconds.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");// 设置日期格式
        Date now = null;
        try {
            now = df.parse(df.format(new Date()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date beginTime = null;
        Date endTime = null;
        // Slots are tried from 1 to 6 and the first whose inclusive bounds contain the time wins;
        // for example 12:45 lies in 12:31–15:00 and selects slot 4.
        for (int i = 1; i <= 6; i++) {
            try {
                switch (i) {
                    case 1:
                        beginTime = df.parse("00:00");
                        endTime = df.parse("08:00");
                        break;
                    case 2:
                        beginTime = df.parse("8:01");
                        endTime = df.parse("10:00");
                        break;
                    case 3:
                        beginTime = df.parse("10:01");
                        endTime = df.parse("12:30");
                        break;
                    case 4:
                        beginTime = df.parse("12:31");
                        endTime = df.parse("15:00");
                        break;
                    case 5:
                        beginTime = df.parse("15:01");
                        endTime = df.parse("18:30");
                        break;
                    case 6:
                        beginTime = df.parse("18:31");
                        endTime = df.parse("22:59");
                        break;
                }

                if (belongCalendar(now, beginTime, endTime)) {
                    setMeasureMode(i);
                    break;
                } else {
                    // Slot 1 also covers late evening from 23:00. The default lenient parser turns
                    // 24:00 into midnight of the following base day, so 23:59 still matches.
                    if (i == 1) {
                        beginTime = df.parse("23:00");
                        endTime = df.parse("24:00");
                        if (belongCalendar(now, beginTime, endTime)) {
                            setMeasureMode(i);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns true for a click less than 400 ms after the last accepted one. Rejected clicks don't
     * move lastClickTime, so clicks at 0, 300 and 450 ms give false, true, false.
     */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.uptimeMillis();
        if (time - lastClickTime < 400) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
    /**
     * True when nowTime lies between beginTime and endTime, with both ends included.
     */
    public static boolean belongCalendar(Date nowTime, Date beginTime, Date endTime) {
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);

        Calendar begin = Calendar.getInstance();
        begin.setTime(beginTime);

        Calendar end = Calendar.getInstance();
        end.setTime(endTime);

        if ((date.after(begin) && date.before(end)) || date.equals(begin) || date.equals(end)) {
            return true;
        } else {
            return false;
        }
    }

    private void initmeasureData() {
        // Starts a fresh record for the logged-in user with the uploaded flag as the string
        // "false"; mode, value, time and uuid are filled in later.
        sugarData = new BloodSugarData();
        sugarData.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        sugarData.setToken(IchoiceApplication.getInstance().user.getToken());
        sugarData.setUploaded(false+"");
    }

    //设置测量模式
    private void setMeasureMode(int i) {
        Logger.debug(TAG,"i   "+i);
        // Each case highlights only the chosen button; slot 1 uses 4.4–7.0 and slots 2 to 6 use
        // 4.4–10.0. Any other number changes neither highlight nor range but is still recorded.
        switch (i) {
            case 1:
                tv_1.setBackgroundResource(R.drawable.bloodsugar_mode_select);
                tv_2.setBackgroundResource(R.drawable.bloodsugar_mode_normal);
                tv_3.setBackgroundResource(R.drawable.bloodsugar_mode_normal);
                tv_4.setBackgroundResource(R.drawable.bloodsugar_mode_normal);
                tv_5.setBackgroundResource(R.drawable.bloodsugar_mode_normal);
                tv_6.setBackgroundResource(R.drawable.bloodsugar_mode_normal);
                currentLow = 4.4f;
                currentHigh = 7.0f;
                break;
            case 2:
                tv_1.setBackgroundResource(R.drawable.bloodsugar_mode_normal);
                tv_2.setBackgroundResource(R.drawable.bloodsugar_mode_select);
                tv_3.setBackgroundResource(R.drawable.bloodsugar_mode_normal);
                tv_4.setBackgroundResource(R.drawable.bloodsugar_mode_normal);
                tv_5.setBackgroundResource(R.drawable.bloodsugar_mode_normal);
                tv_6.setBackgroundResource(R.drawable.bloodsugar_mode_normal);
                currentLow = 4.4f;
                currentHigh = 10f;
                break;
            case 3:
                tv_1.setBackgroundResource(R.drawable.bloodsugar_mode_normal);
                tv_2.setBackgroundResource(R.drawable.bloodsugar_mode_normal);
                tv_3.setBackgroundResource(R.drawable.bloodsugar_mode_select);
                tv_4.setBackgroundResource(R.drawable.bloodsugar_mode_normal);
                tv_5.setBackgroundResource(R.drawable.bloodsugar_mode_normal);
                tv_6.setBackgroundResource(R.drawable.bloodsugar_mode_normal);
                currentLow = 4.4f;
                currentHigh = 10f;
                break;
            case 4:
                tv_1.setBackgroundResource(R.drawable.bloodsugar_mode_normal);
                tv_2.setBackgroundResource(R.drawable.bloodsugar_mode_normal);
                tv_3.setBackgroundResource(R.drawable.bloodsugar_mode_normal);
                tv_4.setBackgroundResource(R.drawable.bloodsugar_mode_select);
                tv_5.setBackgroundResource(R.drawable.bloodsugar_mode_normal);
                tv_6.setBackgroundResource(R.drawable.bloodsugar_mode_normal);
                currentLow = 4.4f;
                currentHigh = 10f;
                break;
            case 5:
                tv_1.setBackgroundResource(R.drawable.bloodsugar_mode_normal);
                tv_2.setBackgroundResource(R.drawable.bloodsugar_mode_normal);
                tv_3.setBackgroundResource(R.drawable.bloodsugar_mode_normal);
                tv_4.setBackgroundResource(R.drawable.bloodsugar_mode_normal);
                tv_5.setBackgroundResource(R.drawable.bloodsugar_mode_select);
                tv_6.setBackgroundResource(R.drawable.bloodsugar_mode_normal);
                currentLow = 4.4f;
                currentHigh = 10f;
                break;
            case 6:
                tv_1.setBackgroundResource(R.drawable.bloodsugar_mode_normal);
                tv_2.setBackgroundResource(R.drawable.bloodsugar_mode_normal);
                tv_3.setBackgroundResource(R.drawable.bloodsugar_mode_normal);
                tv_4.setBackgroundResource(R.drawable.bloodsugar_mode_normal);
                tv_5.setBackgroundResource(R.drawable.bloodsugar_mode_normal);
                tv_6.setBackgroundResource(R.drawable.bloodsugar_mode_select);
                currentLow = 4.4f;
                currentHigh = 10f;
                break;
        }
        // Null only if this runs before initmeasureData.
        if (sugarData != null)
            sugarData.setMeasureMode(i);
        // Re-colors the value already on screen, since a new range can move it between low, normal
        // and high.
        RefreshMeasureData();

    }

    /**
     * Re-reads the shown value from tv_value. Text that is not a number, such as "-.-" after
     * cancelClick, lands in the catch, which shows the normal color and resets the progress view.
     */
    private void RefreshMeasureData() {
        // Shows the active range, for example 4.4~7.0 mmol/L in slot 1.
        tv_tip.setText(currentLow + "~" + currentHigh + " mmol/L");

        try {

            float currentvalue = Float.parseFloat(tv_value.getText().toString().trim());

            changeColor(currentvalue);

            circleProgress.reset();
            circleProgress.setValue((float)((currentvalue- 1.1) * 100/(32.2)));
        } catch (Exception e) {
            circleProgress.applyState(2);
            tv_unit.setTextColor(getResources().getColor(R.color.blue_00cb99));
            tv_value.setTextColor(getResources().getColor(R.color.blue_00cb99));
            tv_blood_sugar.setTextColor(getResources().getColor(R.color.blue_00cb99));
            tv_blood_sugar.setBackgroundResource(R.drawable.bloodsugar_input_normal);
            circleProgress.reset();
            Logger.debug(TAG, "无需刷新测量数据 " + e.toString());

        }
    }

    /**
     * Three bands with inclusive bounds: below currentLow is state 1 in orange, up to currentHigh
     * is state 2 in blue, and above is state 3 in red. In slot 1, 7.0 is blue and 7.1 is red.
     */
    private void changeColor(float currentvalue) {
        if (currentvalue >= currentLow) {
            if (currentvalue <= currentHigh) {
                circleProgress.applyState(2);
                tv_unit.setTextColor(getResources().getColor(R.color.blue_00cb99));
                tv_value.setTextColor(getResources().getColor(R.color.blue_00cb99));
                tv_blood_sugar.setTextColor(getResources().getColor(R.color.blue_00cb99));
                tv_blood_sugar.setBackgroundResource(R.drawable.bloodsugar_input_normal);

            } else {
                circleProgress.applyState(3);
                tv_unit.setTextColor(getResources().getColor(R.color.red_ff0000));
                tv_value.setTextColor(getResources().getColor(R.color.red_ff0000));
                tv_blood_sugar.setTextColor(getResources().getColor(R.color.red_ff0000));
                tv_blood_sugar.setBackgroundResource(R.drawable.bloodsugar_input_high);
            }
        } else {
            circleProgress.applyState(1);
            tv_unit.setTextColor(getResources().getColor(R.color.orange1));
            tv_value.setTextColor(getResources().getColor(R.color.orange1));
            tv_blood_sugar.setTextColor(getResources().getColor(R.color.orange1));
            tv_blood_sugar.setBackgroundResource(R.drawable.bloodsugar_input_low);


        }
    }

    private void test() {

        changeColor(10);

        circleProgress.reset();
        circleProgress.setValue((float)((10- 1.1) * 100/(32.2)));
        tv_value.setText("10.0");
    }

    /**
     * Stores the record and starts a sync before showing the dialog, which back or outside touches
     * can't dismiss; its cancel button calls cancelClick, which builds a new sugarData for the
     * next save.
     */
    private void gotoResult() {
       BaseDao.getDaoSession(getContext()).getBloodSugarDataDao().insert(sugarData);
       RecentMeasureSync.syncBloodSugar();

        bloodSugarDialogFragment = new BloodSugarDialogFragment();
        bloodSugarDialogFragment.setBloodSugarData(sugarData);
        bloodSugarDialogFragment.setClickListener(this);
        bloodSugarDialogFragment.setCancelable(false);
        bloodSugarDialogFragment.show(getFragmentManager(),bloodSugarDialogFragment.getClass().getSimpleName());
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(TAG, "onStart");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // 隐藏
            Logger.debug(TAG, "隐藏");
        } else {
            // 显示
            Logger.debug(TAG, "展示");
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(TAG, "onPause");
        // Pairs with the bind in onResume, using the same bleService connection object.
        getActivity().unbindService(bleService);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(TAG, "onStop");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume");
        try {
            // Binding here and unbinding in onPause keeps the reading listener connected only
            // while the fragment is in the foreground; BIND_AUTO_CREATE starts the service if
            // needed.
            Intent bloodSugarServiceIntent = new Intent(getContext(), BloodSugarService.class);
            getActivity().bindService(bloodSugarServiceIntent, bleService, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * On connect, the binder is saved, told to report to this fragment, and given the host
     * activity's Bluetooth permission and enable flags. Only then is it asked to load devices.
     */
    private ServiceConnection bleService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Logger.debug(TAG, "ServiceConnected");
            binder = (BloodSugarService.BloodSugarBinder) iBinder;
            binder.setBloodSugarListener(IsensBloodSugarFragment.this);
            if (getActivity()!=null) {
                // Casts the host to BloodSugarActivity, so the fragment must be placed in that
                // activity.
                binder.setNeedRequestBlePermission(((BloodSugarActivity) getActivity()).isNeedRequestBlePermission());
                binder.setNeedRequestOpenBle(((BloodSugarActivity) getActivity()).isNeedRequestOpenBle());
            }
            binder.loadDevices();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Logger.debug(TAG, "ServiceDisconnected");
        }
    };
    /**
     * Assigned when the service connects and not cleared when it disconnects.
     */
    private BloodSugarService.BloodSugarBinder binder;

    public BloodSugarService.BloodSugarBinder getBinder() {
        return binder;
    }

    public void setBinder(BloodSugarService.BloodSugarBinder binder) {
        this.binder = binder;
    }


    @Override
    public void cancelClick() {
        Logger.debug(TAG,"cancelClick");
        // Non-numeric text here makes the refresh inside init fall back to the normal color and
        // reset the progress view.
        tv_value.setText("-.-");
        init();
    }
}
