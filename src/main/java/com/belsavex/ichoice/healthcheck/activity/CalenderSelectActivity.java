/*
 * Shows a full-screen month calendar that highlights the days holding the current user's stored
 * measurements, and sends the tapped day back by broadcast together with a begin-time flag.
 * onCreate creates the device-info repository and builds the widget before initDate runs. The
 * "type" extra then picks the record sources that fill the shared calendarDays list and the
 * highlight color, and the minimum date comes from the user profile's created date. Tapping a day
 * broadcasts "CalenderSelect" and closes the screen, a downward fling only closes it, and the
 * title shows year-month or month-year depending on a stored preference.
 */
package com.belsavex.ichoice.healthcheck.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import app.data.ecg.BloodPressureDao;
import app.core.module.database.dao.DaoManager;
import app.data.ecg.DeviceDisplayRepo;
import app.data.ecg.DeviceInfoRepo;
import app.data.ecg.EcgAndOxDataRepository;
import app.data.ecg.EcgDataRepo;
import app.data.ecg.OxSpotDataRepository;
import app.data.ecg.ScaleDataRepository;
import app.data.ecg.SleepStore;
import app.data.ecg.TemperatureRepository;
import app.data.ecg.W314B4Store;
import app.ui.widget.HighlightDecorator;
import app.util2.DateUtils;
import app.util2.PrefsUtils;
import app.util2.StringUtils;
import app.model.BloodPressureRecord;
import app.model.BloodSugarData;
import app.model.DeviceDisplay;
import app.model.DeviceInfo3;
import app.model.EcgData;
import app.model.HealthRecord;
import app.model.OxRealTimeData;
import app.model.OxSpotData;
import app.model.ScaleData;
import app.model.TemperatureRecord;
import app.model.ToggleOptions;
import app.model.W628Data;

import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pro.belsavex.datalib.BloodSugarDataDao;
import pro.belsavex.datalib.EcgAndOxDataDao;
import pro.belsavex.datalib.OxRealTimeDataDao;

// Calendar Activity: Calendar View
public class CalenderSelectActivity extends AppCompatActivity implements OnDateSelectedListener, GestureDetector.OnGestureListener {

    private static final String TAG = "CalendarView";
    /**
     * Created in onCreate before initDate, because initEcg uses it to look up the user's device
     * name.
     */
    public DeviceInfoRepo deviceOperation;
    /**
     * Each record read for the chosen type adds one entry here, and repeats are kept. The list is
     * handed to a single HighlightDecorator once the sources for that type have been read.
     */
    public List<CalendarDay> calendarDays = new ArrayList<>();
    private MaterialCalendarView widget;
    private GestureDetector detector;
    /**
     * Filled by initBeginTime and applied as the widget's minimum date at the end of initDate.
     */
    private CalendarDay beginCalendarDay;
    private CalendarDay endCalendarDay;

    @Override
    public void finish() {
        super.finish();
        // Placed after super.finish so that bottom_out replaces the default exit transition for
        // both taps and flings.
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //remove top bar
        getSupportActionBar().hide();
        setContentView(R.layout.activity_calender_select);
        detector = new GestureDetector(this, this);
        // Must be assigned before initDate, because initEcg dereferences it.
        deviceOperation = new DeviceInfoRepo(this);
        // initView assigns widget, which initDate then decorates, so this order is required.
        initView();
        initDate();
    }

    private void initBeginTime() {
        String beginDate = IchoiceApplication.getInstance().userProfileInfo.getCreatedDate();
        // Keeps characters from index 6 up to two before the end and parses them as epoch
        // milliseconds; for example, a 21-character string gives characters 6 to 18. A string
        // shorter than 8 characters throws from substring, and non-digits in that range throw
        // NumberFormatException.
        Long createTime = Long.parseLong(beginDate.substring(6, beginDate.length() - 2));
        beginCalendarDay = CalendarDay.from(DateUtils.parseCalendar(DateUtils.formatMillis(createTime, "yyyy-MM-dd HH:mm:ss")));
    }

    private void initBloodPressureDate() {
        BloodPressureDao bloodPressureDao = new BloodPressureDao(this);
        // Only getMeasureTime is read from each returned record.
        List<BloodPressureRecord> records = bloodPressureDao.getMeasureTimesByUser(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        if (records.isEmpty()) return;
        for (BloodPressureRecord record : records) {
            Date time = DateUtils.parseDate(record.getMeasureTime());
            CalendarDay calendarDay = CalendarDay.from(time);
            calendarDays.add(calendarDay);
        }
    }

    private void initBloodSugarData() {
        DeviceDisplayRepo deviceDisplayRepo = new DeviceDisplayRepo(this);
        DeviceDisplay bloodSugarDeviceDisplay = deviceDisplayRepo.getDisplayByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        List<BloodSugarData> bloodSugars = null;
        // Reads every blood sugar row for the current user directly from the session, with no
        // ordering.
        bloodSugars = DaoManager.getDaoSession(this).getBloodSugarDataDao().queryBuilder().where(
                BloodSugarDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId())).list();
        if (!bloodSugars.isEmpty()) {
            for (BloodSugarData bloodSugar : bloodSugars) {
                String measureStartTime = bloodSugar.getMeasureStartTime();
                // A row whose start time is blank adds no day; every other row is parsed and
                // added.
                if (StringUtils.isBlank(measureStartTime)) {
                } else {
                    Date time = DateUtils.parseDate(measureStartTime);
                    CalendarDay calendarDay = CalendarDay.from(time);
                    calendarDays.add(calendarDay);
                }
            }
        }
    }

    private void initDate() {
        Bundle bundle = getIntent().getExtras();
        // The extras must exist, or bundle is null and getInt throws; a missing "type" key reads
        // as 0. Types 1 to 6, 9 and 10 each read one source with their own color. Any other value
        // adds no decorator but still sets the minimum date.
        int type = bundle.getInt("type");
        switch (type) {
            case 0:
                initWristPluseOximeter();
                initBloodPressureDate();
                initTemperature();
                initPulseOximeter(bundle);
                initEcg(bundle);
                // Case 0 combines the wrist, blood pressure, temperature, pulse oximeter and ECG
                // sources under one green decorator; the scale, blood sugar and DeviceInfo3
                // sources are not part of it.
                CalenderSelectActivity.this.widget.addDecorator(new HighlightDecorator(Color.GREEN, calendarDays));
                break;
            case 1:
                initBloodPressureDate();
                CalenderSelectActivity.this.widget.addDecorator(new HighlightDecorator(CalenderSelectActivity.this.getResources().getColor(R.color.orange), calendarDays));
                break;
            case 2:
                initEcg(bundle);
                CalenderSelectActivity.this.widget.addDecorator(new HighlightDecorator(CalenderSelectActivity.this.getResources().getColor(R.color.blue_098bfa), calendarDays));
                break;
            case 3:
                initPulseOximeter(bundle);
                CalenderSelectActivity.this.widget.addDecorator(new HighlightDecorator(CalenderSelectActivity.this.getResources().getColor(R.color.pulse_oximeter_blue), calendarDays));
                break;

            case 4:
                initWristPluseOximeter();
                CalenderSelectActivity.this.widget.addDecorator(new HighlightDecorator(CalenderSelectActivity.this.getResources().getColor(R.color.violet), calendarDays));
                break;
            case 5:
                initTemperature();
                CalenderSelectActivity.this.widget.addDecorator(new HighlightDecorator(CalenderSelectActivity.this.getResources().getColor(R.color.red_normal), calendarDays));
                break;
            case 6:
                initScaleDate();
                CalenderSelectActivity.this.widget.addDecorator(new HighlightDecorator(CalenderSelectActivity.this.getResources().getColor(R.color.yellow_bt), calendarDays));
                break;
            case 9:
                initBloodSugarData();
                CalenderSelectActivity.this.widget.addDecorator(new HighlightDecorator(CalenderSelectActivity.this.getResources().getColor(R.color.blue_00cb99), calendarDays));
                break;
            case 10:
                // Type 10 uses the same red_normal color as type 5 but reads the DeviceInfo3
                // table.
                initTallaVo();
                CalenderSelectActivity.this.widget.addDecorator(new HighlightDecorator(CalenderSelectActivity.this.getResources().getColor(R.color.red_normal), calendarDays));
                break;
        }
        initBeginTime();

        // No preset date is read in this activity, so the today selection from initView stays in
        // place.
        widget.state().edit().setMinimumDate(beginCalendarDay).commit();
    }

    private void initEcg(Bundle bundle) {
        DeviceDisplayRepo deviceDisplayRepo = new DeviceDisplayRepo(this);
        DeviceDisplay deviceDisplay;
        deviceDisplay = deviceDisplayRepo.getDisplayByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        // Gets the name of the user's type 2 device through deviceOperation; a blank name leads to
        // the ECG-only branch below.
        String deviceName = this.deviceOperation.getNameByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 2);
        // Nothing is added unless a display record exists with a non-zero ECG flag.
        if (deviceDisplay != null && deviceDisplay.getEcgDisplay().intValue() != 0) {
            // A name containing MD100C or MD500D10 uses the combined ECG and oxygen records; any
            // other name uses the ECG-only records.
            if (!StringUtils.isBlank(deviceName) && (deviceName.contains("MD100C") || deviceName.contains("MD500D10") || deviceName.contains("MD100C Pro"))) {
                List<HealthRecord> healthRecords = null;
                // When "only_select_ox_bp" is true, the combined records are limited to rows whose
                // BloodOxygen is not 0; a missing key counts as false.
                boolean isSelectOx = bundle.getBoolean("only_select_ox_bp", false);
                if (isSelectOx) {
                    healthRecords = DaoManager.getDaoSession(this).getEcgAndOxDataDao()
                            .queryBuilder().where(EcgAndOxDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId()),
                                    EcgAndOxDataDao.Properties.BloodOxygen.notEq(0)).list();
                } else {
                    //Search for ECG and oxygen data, only query time attribute
                    EcgAndOxDataRepository electrocardiogramOxSubDataGroup = new EcgAndOxDataRepository(this);
                    // This query returns only the measure times of the combined records for the
                    // user.
                    healthRecords = electrocardiogramOxSubDataGroup.getMeasureTimes(IchoiceApplication.getInstance().userProfileInfo.getUserId());
                }
                if (!healthRecords.isEmpty()) {
                    for (HealthRecord ecgAndOxData : healthRecords) {
                        Date time = DateUtils.parseDate(ecgAndOxData.getMeasureTime());
                        CalendarDay calendarDay = CalendarDay.from(time);
                        calendarDays.add(calendarDay);
                    }
                }
            } else {
                //The dates of ECG data
                EcgDataRepo ecgDataRepo = new EcgDataRepo(this);
                // Only the measure time of each ECG row is used.
                List<EcgData> data = ecgDataRepo.listMeasureTimes(IchoiceApplication.getInstance().userProfileInfo.getUserId());
                if (!data.isEmpty()) {
                    for (EcgData ecgData : data) {
                        Date time = DateUtils.parseDate(ecgData.getMeasureTime());
                        CalendarDay calendarDay = CalendarDay.from(time);
                        calendarDays.add(calendarDay);
                    }
                }
            }
        }
    }

    private void initTallaVo() {

        // Loads every DeviceInfo3 row without filtering by user, and each row is dated by parsing
        // its getSeries value.
        List<DeviceInfo3> list = DaoManager.getDaoSession(this).getDeviceInfo3Dao().loadAll();
        if (list.isEmpty()) return;
        for (DeviceInfo3 deviceInfo3 : list) {
            Date time = DateUtils.parseDate(deviceInfo3.getSeries());
            calendarDays.add(CalendarDay.from(time));
        }
    }

    private void initPulseOximeter(Bundle bundle) {
        // When "allOxDate" is true, real-time records dated by create time are added. The spot
        // records below are added in every case, so both sources can mark the same day.
        boolean isAllData = bundle.getBoolean("allOxDate", false);
        if (isAllData) {
            List<OxRealTimeData> oxRealTimeData = DaoManager.getDaoSession(this).getOxRealTimeDataDao()
                    .queryBuilder().where(OxRealTimeDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId()))
                    .orderAsc(OxRealTimeDataDao.Properties.MeasureDateStartTime)
                    .build().list();
            for (OxRealTimeData data : oxRealTimeData) {
                Date time = DateUtils.parseDate(data.getCreateTime());
                CalendarDay calendarDay = CalendarDay.from(time);
                calendarDays.add(calendarDay);
            }
        }
        OxSpotDataRepository oxSpotDataRepository = new OxSpotDataRepository(this);
        List<OxSpotData> oxSpotData = oxSpotDataRepository.getMeasureTimesByUser(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        // An empty spot list ends the method, and any real-time days added above stay in the list.
        if (oxSpotData.isEmpty()) return;
        for (OxSpotData data : oxSpotData) {
            Date time = DateUtils.parseDate(data.getMeasureTime());
            CalendarDay calendarDay = CalendarDay.from(time);
            calendarDays.add(calendarDay);
        }
    }

    private void initScaleDate() {
        ScaleDataRepository scaleRepository = new ScaleDataRepository(this);
        List<ScaleData> scaleData = scaleRepository.getUserRecordsSorted(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        if (scaleData.isEmpty()) return;
        for (ScaleData data : scaleData) {
            Date time = DateUtils.parseDate(data.getMeasureDateTime());
            CalendarDay calendarDay = CalendarDay.from(time);
            calendarDays.add(calendarDay);
        }
    }

    private void initTemperature() {
        DeviceDisplayRepo deviceDisplayRepo = new DeviceDisplayRepo(this);
        DeviceDisplay deviceDisplay;
        deviceDisplay = deviceDisplayRepo.getDisplayByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        // Temperature days appear only when the display record exists and its temperature flag is
        // non-zero.
        if (deviceDisplay != null && deviceDisplay.getTemperatureDisplay().intValue() != 0) {
            TemperatureRepository temperatureRepository = new TemperatureRepository(this);
            // Here the rows come from TemperatureRepository rather than from a direct DAO query.
            List<TemperatureRecord> temperatureRecords = temperatureRepository.listByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());

            if (temperatureRecords.isEmpty()) return;
            for (TemperatureRecord temperatureRecord : temperatureRecords) {
                Date time = DateUtils.parseDate(temperatureRecord.getMeasureTime());
                CalendarDay calendarDay = CalendarDay.from(time);
                calendarDays.add(calendarDay);
            }
        }
    }

    /**
     * calendar view Customize
     */
    private void initView() {
        widget = findViewById(R.id.materialCalendarView);
        // Today is both the starting selection and the upper bound set below, so future days
        // cannot be picked.
        widget.setSelectedDate(CalendarDay.today());

        widget.state().edit().setMaximumDate(CalendarDay.today()).commit();

        // Routes taps on days to onDateSelected.
        widget.setOnDateChangedListener(this);

        widget.setTitleFormatter(new TitleFormatter() {
            @Override
            public CharSequence format(CalendarDay day) {
                StringBuffer sb = new StringBuffer();

                int year = day.getYear();
                // The value from getMonth() is one less than the month shown; for example,
                // getMonth() 8 becomes 9.
                int month = day.getMonth() + 1;
                // The preference is read each time a title is formatted. A stored "1" gives
                // year-MM, and any other value, including the empty default, gives MM-year.
                if (PrefsUtils.get(CalenderSelectActivity.this, "switch_zh_en", "").equals("1")) {
                    // Months below 10 are zero-padded, so month 9 shows as "09" in either order.
                    if (month < 10) {
                        sb.append(year);
                        sb.append("-");
                        sb.append("0" + month);
                    } else {
                        sb.append(year);
                        sb.append("-");
                        sb.append(month);
                    }
                } else {
                    if (month < 10) {
                        sb.append("0" + month);
                        sb.append("-");
                        sb.append(year);
                    } else {
                        sb.append(month);
                        sb.append("-");
                        sb.append(year);
                    }
                }

                return sb;
            }
        });
    }

    private void initWristPluseOximeter() {
        W314B4Store W314B4Store = new W314B4Store(this);
        SleepStore sleepStore = new SleepStore(this);
        // Reads start dates for the current user from two stores: ToggleOptions dated by getCode()
        // and W628Data dated by measure time.
        List<ToggleOptions> oxData = W314B4Store.getStartDatesByUser(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        List<W628Data> w628Data = sleepStore.getStartDatesByUser(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        if (!oxData.isEmpty()) {
            for (ToggleOptions data : oxData) {
                // The value of getCode() is parsed as a date string, like the measure times
                // elsewhere.
                Date time = DateUtils.parseDate(data.getCode());
                CalendarDay calendarDay = CalendarDay.from(time);
                calendarDays.add(calendarDay);
            }
        }
        if (!w628Data.isEmpty()) {
            for (W628Data data : w628Data) {
                Date time = DateUtils.parseDate(data.getMeasureTime());
                CalendarDay calendarDay = CalendarDay.from(time);
                calendarDays.add(calendarDay);
            }
        }

    }

    /**
     * click a date, send it as a broadcast and close the calendar
     *
     * @param widget   calendar view
     * @param date     date
     * @param selected is clicked or not
     */
    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {

        // Month is sent as getMonth() returns it, without the +1 applied in the title.
        final Intent intent = new Intent("CalenderSelect");
        intent.putExtra("year", date.getYear());
        intent.putExtra("month", date.getMonth());
        intent.putExtra("day", date.getDay());
        // Copies "isBeginTime" from the launch extras, or true when the caller did not set it.
        intent.putExtra("isBeginTime", getIntent().getExtras().getBoolean("isBeginTime", true));
        sendBroadcast(intent);
        // Closing right after the broadcast means each launch yields at most one selection.
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the detector; only onFling has an effect, and the other callbacks
        // return false or do nothing.
        return this.detector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The distance is in pixels; with a velocity floor of 0, any non-zero vertical speed is
        // enough.
        final int FLING_MIN_DISTANCE = 120, FLING_MIN_VELOCITY = 0;

        float x1 = e1.getX(), x2 = e2.getX();
        float y1 = e1.getY(), y2 = e2.getY();

        // a downward fling closes the calendar
        if (y2 - y1 > FLING_MIN_DISTANCE && Math.abs(velocityY) > FLING_MIN_VELOCITY) {
            // For example, a fling from y1 = 300 to y2 = 430 moves 130 down, which is over 120, so
            // the screen closes. A move of 100, or any upward move, leaves it open.
            finish();
        }

        // Returns false whether or not the screen closed.
        return false;
    }
}
