/*
 * Shows a full-screen month calendar that highlights the days holding the current user's stored
 * measurements, and sends the day the user taps back by broadcast. onCreate builds the widget in
 * initView; initDate then reads the launch extras. The "type" extra picks which record sources
 * fill the shared calendarDays list and which highlight color is used. The earliest allowed day
 * then comes from the user profile's created date, and the "current_date" extra is preselected.
 * Tapping a day broadcasts "CalenderSelect" and closes the screen, a downward fling closes it with
 * no broadcast, and finish applies one closing animation to both exits.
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
import app.data.ecg.OxSpotDataRepository;
import app.data.ecg.ScaleDataRepository;
import app.data.ecg.SleepStore;
import app.data.ecg.W314B4Store;
import app.ui.widget.HighlightDecorator;
import app.util2.DateUtils;
import app.model.BloodPressureRecord;
import app.model.DeviceDisplay;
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

import pro.belsavex.datalib.CFT308DataDao;
import pro.belsavex.datalib.OxRealTimeDataDao;

// Calendar Activity: Calendar View
public class CalenderActivity extends AppCompatActivity implements OnDateSelectedListener, GestureDetector.OnGestureListener {
    private static final String TAG = "CalendarView";
    /**
     * Each stored record read for the chosen type adds one entry here, and nothing removes
     * repeats, so a day with several measurements appears several times. The list goes to the
     * highlight decorator only after every source for that type has been read.
     */
    public List<CalendarDay> calendarDays = new ArrayList<>();
    private MaterialCalendarView widget;
    private GestureDetector detector;
    /**
     * Lower bound of the selectable range: initBeginTime fills it and the end of initDate applies
     * it.
     */
    private CalendarDay beginCalendarDay;

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish so that bottom_out replaces the default exit transition,
        // both after a date tap and after a downward fling.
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
        // The activity is its own gesture listener; onTouchEvent passes events here so that
        // onFling can close the screen.
        detector = new GestureDetector(this, this);
        // initView must run first because it assigns widget, which initDate then decorates and
        // constrains.
        initView();
        initDate();
    }

    private void initBeginTime() {
        String beginDate = IchoiceApplication.getInstance().userProfileInfo.getCreatedDate();
        // Keeps the characters from index 6 up to two before the end and parses them as epoch
        // milliseconds; for example, a 21-character string yields its characters 6 to 18, a
        // 13-digit number. A string shorter than 8 characters throws from substring, and
        // non-digits in that range throw NumberFormatException.
        Long createTime = Long.parseLong(beginDate.substring(6, beginDate.length() - 2));
        // The millis are formatted as "yyyy-MM-dd HH:mm:ss" and parsed back into a calendar, from
        // which the minimum CalendarDay is built.
        beginCalendarDay = CalendarDay.from(DateUtils.parseCalendar(DateUtils.formatMillis(createTime, "yyyy-MM-dd HH:mm:ss")));
    }

    private void initBloodPressureDate() {
        BloodPressureDao bloodPressureDao = new BloodPressureDao(this);
        List<BloodPressureRecord> records = bloodPressureDao.listByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        // An empty list ends only this method; in case 0 the other sources in initDate still run.
        if (records.isEmpty()) return;
        for (BloodPressureRecord record : records) {
            Date time = DateUtils.parseDate(record.getMeasureTime());
            CalendarDay calendarDay = CalendarDay.from(time);
            calendarDays.add(calendarDay);
        }
    }

    private void initDate() {
        Bundle bundle = getIntent().getExtras();
        // The extras must exist: getExtras returns null when none were sent, and getInt would then
        // throw. A missing "type" key reads as 0, which is the all-sources case.
        int type = bundle.getInt("type");
        // Type 0 reads the wrist, blood pressure, temperature, pulse oximeter and scale sources.
        // Types 1, 3, 4, 5 and 6 each read one source with their own color. Any other value adds
        // no decorator but still sets the minimum and selected dates.
        switch (type) {
            case 0:
                initWristPluseOximeter();
                initBloodPressureDate();
                initTemperature();
                initPulseOximeter(bundle);
                initScaleDate();
                // Only one decorator is added per launch, so every source read in case 0 shares
                // the green highlight.
                CalenderActivity.this.widget.addDecorator(new HighlightDecorator(Color.GREEN, calendarDays));

                break;
            case 1:
                initBloodPressureDate();
                CalenderActivity.this.widget.addDecorator(new HighlightDecorator(CalenderActivity.this.getResources().getColor(R.color.orange), calendarDays));
                break;
            case 3:
                initPulseOximeter(bundle);
                CalenderActivity.this.widget.addDecorator(new HighlightDecorator(CalenderActivity.this.getResources().getColor(R.color.pulse_oximeter_blue), calendarDays));
                break;

            case 4:
                initWristPluseOximeter();
                CalenderActivity.this.widget.addDecorator(new HighlightDecorator(CalenderActivity.this.getResources().getColor(R.color.violet), calendarDays));
                break;
            case 5:
                initTemperature();
                CalenderActivity.this.widget.addDecorator(new HighlightDecorator(CalenderActivity.this.getResources().getColor(R.color.red_normal), calendarDays));
                break;
            case 6:
                initScaleDate();
                CalenderActivity.this.widget.addDecorator(new HighlightDecorator(CalenderActivity.this.getResources().getColor(R.color.yellow_bt), calendarDays));
                break;
        }
        // Runs after the switch for every type, including values that match no case.
        initBeginTime();
        //Earliest selectable date is the start date of the user profile
        widget.state().edit().setMinimumDate(beginCalendarDay).commit();

        String currentDate = bundle.getString("current_date");
        // The "current_date" string is parsed by DateUtils.parseCalendar, and it replaces the
        // today selection made in initView.
        CalenderActivity.this.widget.setSelectedDate(DateUtils.parseCalendar(currentDate));
    }

    private void initPulseOximeter(Bundle bundle) {

        // A mode of 1 reads real-time records; any other value, including a missing key (getInt
        // gives 0), reads spot records.
        int state = bundle.getInt("mode");

        if (state == 1) {
            // Real-time rows for the current user come sorted by start time, but each one is dated
            // by its create time in the loop below.
            List<OxRealTimeData> oxRealTimeData = DaoManager.getDaoSession(this).getOxRealTimeDataDao()
                    .queryBuilder().where(OxRealTimeDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId()))
                    .orderAsc(OxRealTimeDataDao.Properties.MeasureDateStartTime)
                    .build().list();
            if (oxRealTimeData.isEmpty()) return;
            for (OxRealTimeData data : oxRealTimeData) {
                Date time = DateUtils.parseDate(data.getCreateTime());
                CalendarDay calendarDay = CalendarDay.from(time);
                calendarDays.add(calendarDay);

            }
        } else {

            OxSpotDataRepository oxSpotDataRepository = new OxSpotDataRepository(this);
            List<OxSpotData> oxSpotData = oxSpotDataRepository.listByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
            if (oxSpotData.isEmpty()) return;
            for (OxSpotData data : oxSpotData) {
                // Spot records are dated by getMeasureDate rather than a measure time field.
                Date time = DateUtils.parseDate(data.getMeasureDate());
                CalendarDay calendarDay = CalendarDay.from(time);
                calendarDays.add(calendarDay);
            }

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
        // Temperature days are added only when the user's display record exists and its
        // temperature flag is non-zero; otherwise this source adds nothing.
        if (deviceDisplay != null && deviceDisplay.getTemperatureDisplay().intValue() != 0) {
            // Reads every temperature row for the user directly from the CFT308DataDao session,
            // with no ordering.
            List<TemperatureRecord> temperatureRecords = DaoManager.getDaoSession(this).getCFT308DataDao().queryBuilder().where(CFT308DataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId())).list();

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
        // Today is both the initial selection and, on the next line, the upper bound, so future
        // days cannot be picked. initDate later changes the selection but not this bound.
        widget.setSelectedDate(CalendarDay.today());

        //set End date of the calendar by calender view api
        widget.state().edit().setMaximumDate(CalendarDay.today()).commit();

        // Routes taps on days to onDateSelected.
        widget.setOnDateChangedListener(this);

        widget.setTitleFormatter(new TitleFormatter() {
            @Override
            public CharSequence format(CalendarDay day) {
                StringBuffer sb = new StringBuffer();

                int year = day.getYear();
                // The value from getMonth() is one less than the month shown, so 1 is added; for
                // example, getMonth() 2 becomes 3.
                int month = day.getMonth() + 1;

                // Months below 10 get a leading zero, so the title always reads year-MM, for
                // example ending in "-03".
                if (month < 10) {
                    sb.append(year);
                    sb.append("-");
                    sb.append("0" + month);
                } else {
                    sb.append(year);
                    sb.append("-");
                    sb.append(month);
                }

                return sb;
            }
        });
    }

    private void initWristPluseOximeter() {
        W314B4Store W314B4Store = new W314B4Store(this);
        SleepStore sleepStore = new SleepStore(this);
        // Two stores are read for the current user: one gives ToggleOptions dated by getCode(),
        // the other gives W628Data dated by measure time.
        List<ToggleOptions> oxData = W314B4Store.listByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        List<W628Data> w628Data = sleepStore.listByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        if (!oxData.isEmpty()) {
            for (ToggleOptions data : oxData) {
                // The value of getCode() is parsed as a date string, the same way as the measure
                // times elsewhere.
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

        // Receivers registered for the "CalenderSelect" action get the picked day. The month is
        // sent as getMonth() returns it, without the +1 that the title applies.
        final Intent intent = new Intent("CalenderSelect");
        intent.putExtra("year", date.getYear());
        intent.putExtra("month", date.getMonth());
        intent.putExtra("day", date.getDay());
        sendBroadcast(intent);
        // Closing right after the broadcast means each launch yields at most one selection.
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch on the activity goes to the detector; only onFling acts, and the other
        // callbacks do nothing and return false.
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
        // The distance is in pixels, and a velocity floor of 0 means any non-zero vertical speed
        // is enough.
        final int FLING_MIN_DISTANCE = 120, FLING_MIN_VELOCITY = 0;

        float x1 = e1.getX(), x2 = e2.getX();
        float y1 = e1.getY(), y2 = e2.getY();

        // a downward fling closes the calendar
        if (y2 - y1 > FLING_MIN_DISTANCE && Math.abs(velocityY) > FLING_MIN_VELOCITY) {
            // For example, a fling from y1 = 100 to y2 = 250 moves 150 down, which is over 120, so
            // the screen closes. An upward fling gives a negative difference and never closes it.
            finish();
        }

        // Returns false whether or not the screen closed.
        return false;
    }
}
