package com.belsavex.ichoice.healthcheck.fragment.temperature;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.adapter.OxygenConcentratorHistoryAdapter;
import com.belsavex.ichoice.healthcheck.fragment.activity.TempInputActivity;
import com.belsavex.ichoice.healthcheck.fragment.wristpulse.TipsDialogFragment;
import com.belsavex.ichoice.healthcheck.service.BleConService;
import com.belsavex.ichoice.healthcheck.view.CircleProgress;

import app.data.ecg.RecentMeasureSync;
import app.data.ecg.TemperatureRepository;
import app.data.listener.ScaleConnectionListener;
import app.model.TemperatureRecord;
import app.text.AppUtils;
import app.util.Logger;
import app.util2.DateUtils2;
import app.util2.PrefsUtils;
import app.util2.StringUtils;
import app.util2.ToastUtils2;
import app.util2.UuidUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Measuring page of the infrared thermometer. Readings come from BleConService, are stored in
 * Celsius, and are shown on the dial in the unit of the "temp_unit" setting (1 Celsius, 2
 * Fahrenheit), coloured by the age group of the "temp_age" setting. Below the dial are today's
 * readings.
 */
public class CFT308Fragment extends BaseFragment implements ScaleConnectionListener {
    private final static String TAG = CFT308Fragment.class.getSimpleName();

    @BindView(R.id.cp)
    public CircleProgress circleProgress;
    @BindView(R.id.bt_tips)
    public ImageView bt_tips;
    @BindView(R.id.temp_left)
    public TextView temp_left;
    @BindView(R.id.temp_right)
    public TextView temp_right;
    @BindView(R.id.tv_unit)
    public TextView tv_unit;
    @BindView(R.id.tv_current)
    public TextView tv_current;
    @BindView(R.id.rl)
    public RecyclerView recyclerView;
    @BindView(R.id.bt_age)
    public ImageView bt_age;
    @BindView(R.id.text_age)
    public TextView text_age;
    @BindView(R.id.tv_input)
    public TextView tv_input;
    @BindView(R.id.ll_today)
    public LinearLayout ll_today;
    @BindView(R.id.rl_today_no_data)
    public LinearLayout rl_today_no_data;

    /**
     * Told when the view exists, so the host can point its guide at tv_input.
     */
    private CFT308Listener listener;
    private BleConService.BleConBinder binder;
    private TemperatureRepository temperatureOperation;
    private final List<TemperatureRecord> todayList = new ArrayList<>();
    private OxygenConcentratorHistoryAdapter todayAdapter;
    /**
     * 1 Celsius, 2 Fahrenheit.
     */
    private int tempUnit;
    /**
     * Age groups 1 to 3; each has its own fever thresholds.
     */
    private int age;
    private float currentTempLow;
    private float currentTempHigh;
    private float currentTempHigher;
    /**
     * The reading on the dial, kept so a change of age group or unit can redraw it.
     */
    private TemperatureRecord currentRecord;

    @Override
    public int contentViewID() {
        return R.layout.fragment_cft308;
    }

    @Override
    public void initialize() {
        temperatureOperation = new TemperatureRepository(getContext());
        tempUnit = PrefsUtils.get(getActivity(), "temp_unit", 1);
        age = PrefsUtils.get(getActivity(), "temp_age", 3);
        initAge();
        todayAdapter = new OxygenConcentratorHistoryAdapter(getContext(), todayList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(todayAdapter);
        loadToday();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (listener != null) {
            listener.onViewCreate(tv_input);
        }
    }

    @OnClick({R.id.bt_tips, R.id.bt_age, R.id.tv_input})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_tips:
                TipsDialogFragment tipsDialogFragment = new TipsDialogFragment();
                tipsDialogFragment.show(getChildFragmentManager(), TipsDialogFragment.class.getSimpleName());
                break;
            case R.id.bt_age:
                // Steps through the three age groups, and the choice is kept for the next visit.
                age = age % 3 + 1;
                PrefsUtils.put(getActivity(), "temp_age", age);
                initAge();
                if (currentRecord != null) {
                    changeColor(currentRecord.getTemp());
                }
                break;
            case R.id.tv_input:
                startActivity(TempInputActivity.class);
                break;
        }
    }

    /**
     * Icon, label and thresholds of the age group, as on the report page.
     */
    private void initAge() {
        switch (age) {
            case 1:
                bt_age.setImageResource(R.mipmap.temp_righttop);
                text_age.setText(getString(R.string.temp_age_1));
                currentTempLow = 35.8F;
                currentTempHigh = 37.4F;
                currentTempHigher = 37.4F;
                break;
            case 2:
                bt_age.setImageResource(R.mipmap.temp_righttop2);
                text_age.setText(getString(R.string.temp_age_2));
                currentTempLow = 35.4F;
                currentTempHigh = 37.6F;
                currentTempHigher = 38.5F;
                break;
            case 3:
                bt_age.setImageResource(R.mipmap.temp_righttop3);
                text_age.setText(getString(R.string.temp_age_3));
                currentTempLow = 35.4F;
                currentTempHigh = 37.7F;
                currentTempHigher = 39.4F;
                break;
        }
    }

    /**
     * Today's readings, newest first; the newest goes on the dial.
     */
    private void loadToday() {
        String today = DateUtils2.formatDate(Calendar.getInstance().getTime(), "yyyy-MM-dd");
        List<TemperatureRecord> list = temperatureOperation.getRecordsOnDate(today, IchoiceApplication.getInstance().userProfileInfo.getUserId());
        todayList.clear();
        todayList.addAll(list);
        todayAdapter.notifyDataSetChanged();
        if (todayList.isEmpty()) {
            ll_today.setVisibility(View.GONE);
            rl_today_no_data.setVisibility(View.VISIBLE);
        } else {
            ll_today.setVisibility(View.VISIBLE);
            rl_today_no_data.setVisibility(View.GONE);
        }
        if (!todayList.isEmpty()) {
            currentRecord = todayList.get(0);
        }
        if (currentRecord != null) {
            showTemp(currentRecord);
        } else {
            tv_unit.setText(getString(tempUnit == 1 ? R.string.temp_unit : R.string.temp_unit1));
        }
    }

    /**
     * The dial text is split at the last two characters, so "36.5" shows as "36" and ".5".
     */
    private void showTemp(TemperatureRecord record) {
        changeColor(record.getTemp());
        String shown = tempUnit == 1 ? record.getTemp() : toFahrenheit(record.getTemp());
        temp_left.setText(shown.substring(0, shown.length() - 2));
        temp_right.setText(shown.substring(shown.length() - 2));
        tv_unit.setText(getString(tempUnit == 1 ? R.string.temp_unit : R.string.temp_unit1));
        circleProgress.reset();
        // 32–42.9 °C fills the ring from 0 to 100.
        circleProgress.setValue((float) (((Float.parseFloat(record.getTemp()) - 32) * 100) / 10.9));
    }

    /**
     * Celsius string to Fahrenheit with one decimal, rounded half-up with '.' on every locale.
     */
    private static String toFahrenheit(String celsius) {
        float value = Float.parseFloat(celsius) * 9.0F / 5.0F + 32.0F;
        DecimalFormat df = new DecimalFormat("#.0");
        DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.ENGLISH);
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(value);
    }

    /**
     * Normal is state 1 (blue), raised state 2, fever state 3 (red). Age group 1 has no raised
     * band, since its two upper thresholds are equal.
     */
    private void changeColor(String currentStr) {
        float currentTemp = Float.valueOf(currentStr);
        int color;
        if (currentTemp > currentTempHigher) {
            circleProgress.applyState(3);
            color = R.color.red_e86060;
        } else if (currentTemp > currentTempHigh) {
            circleProgress.applyState(2);
            color = R.color.red1;
        } else {
            circleProgress.applyState(1);
            color = R.color.blue_8c9eff;
        }
        AppUtils.setTextColorFromFragment(this, color, temp_left);
        AppUtils.setTextColorFromFragment(this, color, temp_right);
        AppUtils.setTextColorFromFragment(this, color, tv_unit);
        AppUtils.setTextColorFromFragment(this, color, tv_current);
    }

    /**
     * Asks the service to connect; called once Bluetooth permission and the adapter are ready.
     */
    public void checkBle() {
        if (binder == null) {
            return;
        }
        if (PermissionUtil.checkBlePermissions() && PermissionUtil.isBluetoothReady()) {
            binder.reloadDevice();
            binder.setCanConnect(true);
        }
    }

    public BleConService.BleConBinder getBinder() {
        return binder;
    }

    public CFT308Listener getListener() {
        return listener;
    }

    public void setListener(CFT308Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A unit changed in the settings or a reading typed in shows on return.
        tempUnit = PrefsUtils.get(getActivity(), "temp_unit", 1);
        loadToday();
        Intent intent = new Intent(getContext(), BleConService.class);
        getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (binder != null) {
            binder.setCanConnect(false);
            binder.setConnectListener(null);
        }
        getActivity().unbindService(serviceConnection);
        binder = null;
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.debug(TAG, "onServiceConnected");
            binder = (BleConService.BleConBinder) service;
            binder.setConnectListener(CFT308Fragment.this);
            binder.reloadDevice();
            binder.setCanConnect(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.debug(TAG, "onServiceDisconnected");
        }
    };

    @Override
    public void onBindDeviceSuccess(BluetoothDevice device) {
    }

    @Override
    public void onConnectedDeviceSuccess() {
    }

    /**
     * A reading from the thermometer, e.g. "36.5": stored for this user, queued for upload, and
     * put on the dial and at the top of today's list.
     */
    @Override
    public void onDataResponse(final String data) {
        if (getActivity() == null || StringUtils.isBlank(data)) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TemperatureRecord record = new TemperatureRecord();
                record.setUuid(UuidUtils.generateUuid());
                record.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
                record.setMeasureTime(DateUtils2.formatDate(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss"));
                record.setTemp(data);
                record.setUpLoadFlag("false");
                temperatureOperation.insertOrReplaceGetId(record);
                RecentMeasureSync.syncTemperature();
                currentRecord = record;
                loadToday();
            }
        });
    }

    @Override
    public void onError(String message) {
        if (getActivity() != null) {
            ToastUtils2.showCustomToastWithDuration(getActivity(), message, 3000);
        }
    }

    /**
     * Told once the measuring page's view exists, with the view the guide should point at.
     */
    public interface CFT308Listener {
        void onViewCreate(View view);
    }
}
