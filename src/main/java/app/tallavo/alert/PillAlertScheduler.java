/*
 * Schedules medication and ECG reminders in two forms. One is an exact AlarmManager broadcast for
 * each kind, told apart by fixed request codes. The other is a set of repeating device-calendar
 * events whose IDs are kept in preferences so they can be deleted later. For pills, loadPillAlerts
 * rebuilds the shared alertKeys and pillsByKey from the database, schedulePillAlarm turns the
 * earliest remaining time into a message and an alarm, and addPillCalendarEvents writes the events
 * before calling it. The ECG side works from one or two "HH:mm" times, picking the next one still
 * ahead, or tomorrow's first. The add and remove methods report through CalendarCallback only when
 * isShowMessage is true, so setListener must be called first in that case.
 */
package app.tallavo.alert;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.receiver.AlarmReceiver;

import app.model.DeviceBinding;
import app.model.OxygenConcentratorSummary;
import app.text.AppUtils;
import app.data.ecg.BaseDao;
import app.util2.DateUtils;
import app.util2.DateUtils2;
import app.util2.PrefsUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import pro.belsavex.datalib.TallaVoPillDataDao;
import pro.belsavex.datalib.TallaVoPillTimeDataDao;

public class PillAlertScheduler {
    /**
     * Set through setListener and read only when a caller passes isShowMessage true; if it was
     * never set, those calls end in a NullPointerException.
     */
    private CalendarCallback listener;
    /**
     * Notification text carried by the 00:01 pill alarm when no take time remains today.
     */
    public static final String NO_ALARM = "no_alarm";
    /**
     * Preference value that turns off the second ECG time in scheduleNextEcgAlarm; the methods
     * that take the times as arguments compare against a localized string instead.
     */
    public static final String NO_TIME = "no_time";
    /**
     * Sorts in plain String order, which for zero-padded times such as "08:30:00" is also time
     * order. The comparator only reduces compareTo to -1, 0 or 1; an exception, such as one from a
     * null element, makes the pair count as equal rather than stopping the sort.
     */
    private void sortStrings(List<String> list) {
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                try {
                    if (lhs.compareTo(rhs) > 0) {
                        return 1;
                    } else if (lhs.compareTo(rhs) < 0) {
                        return -1;
                    } else {
                        return 0;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
            }
        });
    }

    /**
     * Result signals for calendar writes and removals, called directly on the calling thread near
     * the end of each add or remove method.
     */
    public interface CalendarCallback {
        void onCalendarAlerSuccess();
        void onCalendarAlerFail();
    }

    /**
     * Distinct take times still ahead today for pills due today, in ascending order.
     * loadPillAlerts rebuilds it and schedulePillAlarm reads it, using only the first entry.
     */
    public List<String> alertKeys = new ArrayList<>();
    /**
     * Maps each take time in alertKeys to the pills due at that time, so pills that share a time
     * end up in one notification.
     */
    public Map<String, List<OxygenConcentratorSummary>> pillsByKey = new HashMap<>();
    public static int calendarId = 1;// Android日历的ID,假如有多个,这里需要处理
    /**
     * The request code separates the pill alarm from the ECG alarm. Scheduling again with the same
     * code replaces the pending alarm of that kind, and cancelAlarm needs the same code to find
     * it.
     */
    public static int pillRequestCode = 1314;
    public static int ecgRequestCode = 1315;
    /**
     * 调用取消设置的闹钟
     */
    private void cancelAlarm(Context context,int requestCode) {
        // 特别注意!!!需要和设置时的Intent以样(过滤)
        Intent i = new Intent(context, AlarmReceiver.class);
        // The action must match the intent in scheduleAlarm. Extras are not part of PendingIntent
        // matching, so leaving out content and requestCode here still finds the scheduled alarm.
        i.setAction(ACTION_ALARM);
        PendingIntent pi;
        // Android 12 and later require a mutability flag on every PendingIntent, hence
        // FLAG_IMMUTABLE on that branch.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            pi = PendingIntent.getBroadcast(context, requestCode, i, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi = PendingIntent.getBroadcast(context, requestCode, i, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }

    public void setListener(CalendarCallback listener) {
        this.listener = listener;
    }

    //========================= Pill
    private void loadPillAlerts(Context context){
        // Both shared collections are cleared first, so each call replaces the previous result
        // rather than adding to it; if nothing qualifies, they stay empty.
        alertKeys.clear();
        pillsByKey.clear();
        //先获取当前时间
        String nowTime = DateUtils2.formatDate(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss");
        //计算所有在疗程内的药盒ID
        List<OxygenConcentratorSummary> pillList = BaseDao.getInstance(context).getPillDataDao().queryBuilder().whereOr(TallaVoPillDataDao.Properties.EndTime.isNull(),
                TallaVoPillDataDao.Properties.EndTime.gt(nowTime)).where(TallaVoPillDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId())).list();
        //符合天数取模规则的药，应该吃药的
        List<OxygenConcentratorSummary> realList = new ArrayList<>();
        // pillList holds the current user's regimens with no end time or one later than now:
        // greenDAO ANDs the OR group with the user condition, and the padded date strings compare
        // in time order.
        for (OxygenConcentratorSummary item : pillList) {
            int days = DateUtils.countDaysInclusive(item.getStartTime(), nowTime);
            // A pill is due today when (days - 1) % during is 0. With during 2, counts of 1 and 3
            // give 0 and qualify, while 2 gives 1 and is skipped; with during 1, every day
            // qualifies.
            int actual = (days - 1) % item.getDuring();
            if (actual == 0) {
                realList.add(item);
            }
        }
        if (realList.size() > 0) {
            Object[] ids = new Object[realList.size()];
            Map<String, OxygenConcentratorSummary> realListMap = new HashMap<String, OxygenConcentratorSummary>();
            for (int i = 0; i < realList.size(); i++) {
                // getUpLoadFlag values feed the PillId filter of the time query, and each time row
                // finds its pill in realListMap by its getDeviceName value.
                ids[i] = realList.get(i).getUpLoadFlag();
                realListMap.put(realList.get(i).getUpLoadFlag(), realList.get(i));
            }
            //获取这些药的所有未过期的吃药时间段
            String nowHM = DateUtils2.formatDate(Calendar.getInstance().getTime(), "HH:mm:ss");
            // Keeps only times later than now, compared as "HH:mm:ss" strings, and returns the
            // rows in ascending time order.
            List<DeviceBinding> pillTimes = BaseDao.getInstance(context).getPillTimeDataDao().queryBuilder().where(TallaVoPillTimeDataDao.Properties.TakeTime.gt(nowHM), TallaVoPillTimeDataDao.Properties.PillId.in(ids)).
                    orderAsc(TallaVoPillTimeDataDao.Properties.TakeTime).list();
            //将药按时间段放到map中
            for (DeviceBinding tp : pillTimes) {
                // Each row's getUserId value is the time string used as the key; rows with the
                // same time append to the same list.
                List<OxygenConcentratorSummary> data = pillsByKey.get(tp.getUserId());
                if (data == null) {
                    data = new ArrayList<>();
                }
                data.add(realListMap.get(tp.getDeviceName()));
                pillsByKey.put(tp.getUserId(), data);
            }
            //取出所有的time key，按时间排序
            Iterator<String> keys = pillsByKey.keySet().iterator();
            while (keys.hasNext()) {
                alertKeys.add(keys.next());
            }
            sortStrings(alertKeys);
        }
    }
    /**
     * Sets a one-shot RTC_WAKEUP broadcast to AlarmReceiver at triggerTime, with the text and the
     * request code as extras. Because the PendingIntent is matched by action and request code, a
     * new call with the same code replaces the alarm already set for that kind.
     */
    private void scheduleAlarm(Context context, Date triggerTime, String contentText,int requestCode) {
        Intent i = new Intent(context, AlarmReceiver.class);
        i.setAction(ACTION_ALARM);
        i.putExtra("content",contentText);
        i.putExtra("requestCode",requestCode);
        PendingIntent pi;
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
           pi =         PendingIntent.getBroadcast(context, requestCode, i, PendingIntent.FLAG_IMMUTABLE);
        } else {
         // Before Android 12, FLAG_CANCEL_CURRENT drops any earlier PendingIntent for this code,
         // so the new extras are the ones delivered.
         pi =       PendingIntent.getBroadcast(context, requestCode, i, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // setAndAllowWhileIdle exists from Android 6 on; older versions use setExact.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
        //doze休眠时也精确
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime.getTime(), pi);
        else am.setExact(AlarmManager.RTC_WAKEUP, triggerTime.getTime(), pi);
    }
    /**
     * Shared by scheduleAlarm and cancelAlarm; changing it in only one of them would leave
     * cancelAlarm unable to find the alarm.
     */
    public static final String ACTION_ALARM = "com.belsavex.ichoice.action.alarm";

    //========================= Ecg
    public void scheduleNextEcgAlarm(Context context){
        // Both times come from preferences, defaulting to 08:00 and 20:00. They must be
        // zero-padded "HH:mm" because the hour and minute are read from fixed substrings.
        String alertTime = PrefsUtils.get(context,"tallavo_alert_ecg_time1","08:00").toString();
        String alertTime2 = PrefsUtils.get(context,"tallavo_alert_ecg_time2","20:00").toString();
        String nowHm = DateUtils2.formatDate(Calendar.getInstance().getTime(), "HH:mm");
        // Times compare as strings, which matches time order for padded values, and a time equal
        // to now counts as passed. Example: at 12:30 with 08:00 and 20:00 the alarm goes to 20:00
        // today; at 21:00 it goes to 08:00 tomorrow.
        if (alertTime.compareTo(nowHm) > 0) { // 如果第一次时间没过，就提醒第一次时间
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(alertTime.substring(0, 2))); // 设置时
            calendar.set(Calendar.MINUTE, Integer.parseInt(alertTime.substring(3, 5))); // 设置分
            calendar.set(Calendar.SECOND, 0);
            this.scheduleAlarm(context, calendar.getTime(),context.getString(R.string.tallavo_ecg_alert_title), ecgRequestCode);
        } else { // 否则提醒第二次时间
            // Only the NO_TIME preference value turns off the second time here.
            if (!alertTime2.equals(NO_TIME)) { // 如果第二次时间不为空，则判断时间是否已经过了
                if (alertTime2.compareTo(nowHm) > 0) {
                    // 如果第一次时间已经过了就取第二次时间
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(alertTime2.substring(0, 2))); // 设置时
                    calendar.set(Calendar.MINUTE, Integer.parseInt(alertTime2.substring(3, 5))); // 设置分
                    calendar.set(Calendar.SECOND, 0);
                    this.scheduleAlarm(context, calendar.getTime(),context.getString(R.string.tallavo_ecg_alert_title), ecgRequestCode);
                } else {
                    // 第二次时间也过了则取明天第一次的时间
                    Calendar calendar = Calendar.getInstance();
                    // The day is advanced before the hour is set, and Calendar.add rolls month and
                    // year over, so the last day of a month leads to the first of the next.
                    calendar.add(Calendar.DATE, 1);
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(alertTime.substring(0, 2))); // 设置时
                    calendar.set(Calendar.MINUTE, Integer.parseInt(alertTime.substring(3, 5))); // 设置分
                    calendar.set(Calendar.SECOND, 0);
                    this.scheduleAlarm(context, calendar.getTime(), context.getString(R.string.tallavo_ecg_alert_title), ecgRequestCode);
                }
            } else {
                // 第一次时间已经过了，第二次时间为空，取明天第一次时间
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, 1);
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(alertTime.substring(0, 2))); // 设置时
                calendar.set(Calendar.MINUTE, Integer.parseInt(alertTime.substring(3, 5))); // 设置分
                calendar.set(Calendar.SECOND, 0);
                this.scheduleAlarm(context, calendar.getTime(), context.getString(R.string.tallavo_ecg_alert_title), ecgRequestCode);
            }
        }
    }
    /**
     * Chooses the next ECG time the same way as scheduleNextEcgAlarm, but with the times passed
     * in, as addEcgCalendarEvents does. The second time counts as absent when it equals the
     * localized pill_set_alert_ecg_notime string, not NO_TIME.
     */
    public void scheduleEcgAlarm(Context context,String alertTime,String alertTime2){
        String nowHm = DateUtils2.formatDate(Calendar.getInstance().getTime(), "HH:mm");
        // Example: with 09:00 and the no-time string at 10:15, the first time has passed and there
        // is no second, so the alarm goes to 09:00 tomorrow.
        if (alertTime.compareTo(nowHm) > 0) { // 如果第一次时间没过，就提醒第一次时间
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(alertTime.substring(0, 2))); // 设置时
            calendar.set(Calendar.MINUTE, Integer.parseInt(alertTime.substring(3, 5))); // 设置分
            calendar.set(Calendar.SECOND, 0);
            this.scheduleAlarm(context, calendar.getTime(),context.getString(R.string.tallavo_ecg_alert_title), ecgRequestCode);
        } else { // 否则提醒第二次时间
            if (!alertTime2.equals(context.getString(R.string.pill_set_alert_ecg_notime))) { // 如果第二次时间不为空，则判断时间是否已经过了
                if (alertTime2.compareTo(nowHm) > 0) {
                    // 如果第一次时间已经过了就取第二次时间
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(alertTime2.substring(0, 2))); // 设置时
                    calendar.set(Calendar.MINUTE, Integer.parseInt(alertTime2.substring(3, 5))); // 设置分
                    calendar.set(Calendar.SECOND, 0);
                    this.scheduleAlarm(context, calendar.getTime(),context.getString(R.string.tallavo_ecg_alert_title), ecgRequestCode);
                } else {
                    // 第二次时间也过了则取明天第一次的时间
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DATE, 1);
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(alertTime.substring(0, 2))); // 设置时
                    calendar.set(Calendar.MINUTE, Integer.parseInt(alertTime.substring(3, 5))); // 设置分
                    calendar.set(Calendar.SECOND, 0);
                    this.scheduleAlarm(context, calendar.getTime(), context.getString(R.string.tallavo_ecg_alert_title), ecgRequestCode);
                }
            } else {
                // 第一次时间已经过了，第二次时间为空，取明天第一次时间
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, 1);
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(alertTime.substring(0, 2))); // 设置时
                calendar.set(Calendar.MINUTE, Integer.parseInt(alertTime.substring(3, 5))); // 设置分
                calendar.set(Calendar.SECOND, 0);
                this.scheduleAlarm(context, calendar.getTime(), context.getString(R.string.tallavo_ecg_alert_title), ecgRequestCode);
            }
        }
    }
    /**
     * Writes one or two daily, zero-length events, each with an alert at its start. It then saves
     * their IDs for removeEcgCalendarEvents and sets the matching app alarm.
     */
    public void addEcgCalendarEvents(Context context,String alertTime,String alertTime2,boolean isShowMessage){
        ContentResolver cr = context.getContentResolver();
        Calendar calendar = Calendar.getInstance();
        // The hour and minute are both used, so "08:30" becomes an event at 08:30. The event
        // starts today even if that time has passed.
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(alertTime.substring(0, 2))); // 设置时
        calendar.set(Calendar.MINUTE, Integer.parseInt(alertTime.substring(3, 5)));// 设置分
        calendar.set(Calendar.SECOND, 0);
        long start = calendar.getTimeInMillis();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.DTSTART, start); //起始时间
        values.put(CalendarContract.Events.TITLE, context.getString(R.string.tallavo_ecg_alert_title));
        values.put(CalendarContract.Events.DESCRIPTION, "");
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        // HAS_ALARM marks the event as having reminders; the reminder row itself is inserted once
        // the event ID is known.
        values.put(CalendarContract.Events.HAS_ALARM, 1);
        // With no COUNT or UNTIL, the event repeats daily until it is deleted.
        values.put(CalendarContract.Events.RRULE, "FREQ=DAILY");
        // Repeating events take a DURATION rather than a DTEND; P0S gives zero length.
        values.put(CalendarContract.Events.DURATION, "P0S");
        Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
        // A null URI means the provider did not insert the row; the method then returns before
        // saving any IDs or setting the alarm.
        if(uri==null){
            if(isShowMessage)
            listener.onCalendarAlerFail();
            return;
        }
        // The returned URI ends with the new event ID, which both the reminder row and the saved
        // list need.
        long eventID = Long.parseLong(uri.getLastPathSegment());//取最后的一个ID
        ContentValues values1 = new ContentValues();
        values1.put(CalendarContract.Reminders.EVENT_ID, eventID);//新日程的ID
        // MINUTES 0 with METHOD_ALERT raises the alert at the event's start time.
        values1.put(CalendarContract.Reminders.MINUTES, 0);
        values1.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        cr.insert(CalendarContract.Reminders.CONTENT_URI, values1);
        // IDs are saved comma-separated, as "41," for one event or "41,42" for two. String.split
        // drops the trailing empty piece when they are removed.
        String eventIds = eventID + ",";
        // The second event is skipped when the second time equals the localized no-time string.
        if(!alertTime2.equals(context.getString(R.string.pill_set_alert_ecg_notime))) {
            calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(alertTime2.substring(0, 2))); // 设置时
            calendar.set(Calendar.MINUTE, Integer.parseInt(alertTime2.substring(3, 5)));// 设置分
            calendar.set(Calendar.SECOND, 0);
            start = calendar.getTimeInMillis();
            ContentValues values2 = new ContentValues();
            values2.put(CalendarContract.Events.DTSTART, start); //起始时间
            values2.put(CalendarContract.Events.TITLE, context.getString(R.string.tallavo_ecg_alert_title));
            values2.put(CalendarContract.Events.DESCRIPTION, "");
            values2.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            values2.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            values2.put(CalendarContract.Events.HAS_ALARM, 1);
            values2.put(CalendarContract.Events.RRULE, "FREQ=DAILY");
            values2.put(CalendarContract.Events.DURATION, "P0S");
            uri = cr.insert(CalendarContract.Events.CONTENT_URI, values2);
            if(uri==null){
                if(isShowMessage)
                listener.onCalendarAlerFail();
                return;
            }
            eventID = Long.parseLong(uri.getLastPathSegment());//取最后的一个ID
            ContentValues values3 = new ContentValues();
            values3.put(CalendarContract.Reminders.EVENT_ID, eventID);//新日程的ID
            values3.put(CalendarContract.Reminders.MINUTES, 0);
            values3.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            cr.insert(CalendarContract.Reminders.CONTENT_URI, values3);
            eventIds = eventIds + eventID;
        }
        PrefsUtils.put(context,"tallavo_alert_ecg_phone_events",eventIds);
        if(isShowMessage)
        listener.onCalendarAlerSuccess();
        // The app alarm is set last, so it happens only after every calendar insert has succeeded.
        scheduleEcgAlarm(context,alertTime,alertTime2);
    }

    /**
     * Refreshes the shared pill lists, then sets one alarm for the earliest remaining take time
     * today, with a message that names each pill due then.
     */
    public void schedulePillAlarm(Context context){
        loadPillAlerts(context);
        String notificationContent = "no_alarm";
        if (alertKeys.size() > 0) {
            // Only the first, earliest key is scheduled; later times today are not set by this
            // call.
            String alertTime = alertKeys.get(0);
            String key1 = "";
            List<OxygenConcentratorSummary> pillAlerts = pillsByKey.get(alertTime);
            // Each pill adds one phrase plus a comma. getUuid 1 to 4 picks the number string;
            // getFlow 0 uses title2, 1 or more uses plural title1 with that count, and below 0
            // uses title3. A getUuid outside 1 to 4 adds nothing.
            for (OxygenConcentratorSummary pa : pillAlerts) {
                if (pa.getUuid()==1) {
                    if (pa.getFlow()==0) {
                        key1 = AppUtils.newBuilderFromString(key1).append(String.format(Locale.ENGLISH, context.getString(R.string.tallavo_pill_alert_title2), context.getResources().getString(R.string.tallavo_number1))).append(",").toString();
                    } else if (pa.getFlow()>=1) {
                        // If the plural lookup or its formatting throws, the phrase falls back to
                        // the title2 form used for 0.
                        try{
                            key1 += context.getResources().getQuantityString(R.plurals.tallavo_pill_alert_title1, (int) pa.getFlow(), context.getResources().getString(R.string.tallavo_number1), (int) pa.getFlow()) + ",";
                        }catch (Exception e){
                            key1 = AppUtils.newBuilderFromString(key1).append(String.format(Locale.ENGLISH, context.getString(R.string.tallavo_pill_alert_title2), context.getResources().getString(R.string.tallavo_number1))).append(",").toString();
                        }
                    } else {
                        key1 = AppUtils.newBuilderFromString(key1).append(
                                String.format(Locale.ENGLISH, context.getString(R.string.tallavo_pill_alert_title3), context.getResources().getString(R.string.tallavo_number1))).append(",").toString();
                    }
                } else if (pa.getUuid()==2) {
                    if (pa.getFlow()==0) {
                        key1 = AppUtils.newBuilderFromString(key1).append(String.format(Locale.ENGLISH, context.getString(R.string.tallavo_pill_alert_title2), context.getResources().getString(R.string.tallavo_number2))).append(",").toString();
                    } else if (pa.getFlow()>=1) {
                        try{
                            key1 += context.getResources().getQuantityString(R.plurals.tallavo_pill_alert_title1, (int) pa.getFlow(), context.getResources().getString(R.string.tallavo_number2), (int) pa.getFlow()) + ",";
                        }catch (Exception e){
                            key1 = AppUtils.newBuilderFromString(key1).append(String.format(Locale.ENGLISH, context.getString(R.string.tallavo_pill_alert_title2), context.getResources().getString(R.string.tallavo_number2))).append(",").toString();                        }
                    } else {
                        key1 = AppUtils.newBuilderFromString(key1).append(
                                String.format(Locale.ENGLISH, context.getString(R.string.tallavo_pill_alert_title3), context.getResources().getString(R.string.tallavo_number2))).append(",").toString();
                    }
                } else if (pa.getUuid()==3) {
                    if (pa.getFlow()==0) {
                        key1 = AppUtils.newBuilderFromString(key1).append(String.format(Locale.ENGLISH, context.getString(R.string.tallavo_pill_alert_title2), context.getResources().getString(R.string.tallavo_number3))).append(",").toString();
                    } else if (pa.getFlow()>=1) {
                        try{
                            key1 += context.getResources().getQuantityString(R.plurals.tallavo_pill_alert_title1, (int) pa.getFlow(), context.getResources().getString(R.string.tallavo_number3), (int) pa.getFlow()) + ",";
                        }catch (Exception e){
                            key1 = AppUtils.newBuilderFromString(key1).append(String.format(Locale.ENGLISH, context.getString(R.string.tallavo_pill_alert_title2), context.getResources().getString(R.string.tallavo_number3))).append(",").toString();                        }
                    } else {
                        key1 = AppUtils.newBuilderFromString(key1).append(
                                String.format(Locale.ENGLISH, context.getString(R.string.tallavo_pill_alert_title3), context.getResources().getString(R.string.tallavo_number3))).append(",").toString();
                    }
                }else if (pa.getUuid()==4) {
                    if (pa.getFlow()==0) {
                        key1 = AppUtils.newBuilderFromString(key1).append(String.format(Locale.ENGLISH, context.getString(R.string.tallavo_pill_alert_title2), context.getResources().getString(R.string.tallavo_number4))).append(",").toString();
                    } else if (pa.getFlow()>=1) {
                        try{
                            key1 = key1 + context.getResources().getQuantityString(R.plurals.tallavo_pill_alert_title1, (int) pa.getFlow(), context.getResources().getString(R.string.tallavo_number4), (int) pa.getFlow()) + ",";
                        }catch (Exception e){
                            key1 = AppUtils.newBuilderFromString(key1).append(String.format(Locale.ENGLISH, context.getString(R.string.tallavo_pill_alert_title2), context.getResources().getString(R.string.tallavo_number4))).append(",").toString();                        }
                    } else {
                        key1 = AppUtils.newBuilderFromString(key1).append(
                                String.format(Locale.ENGLISH, context.getString(R.string.tallavo_pill_alert_title3), context.getResources().getString(R.string.tallavo_number4))).append(",").toString();
                    }
                }
            }
            // Drops the trailing comma, so two pills give "phrase1,phrase2".
            notificationContent = key1.substring(0, key1.length() - 1);
            Calendar calendar = Calendar.getInstance();
            // The first two characters of the time key give the hour and characters 3 to 4 the
            // minute, so "14:05:00" becomes 14:05 today.
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(alertTime.substring(0, 2))); // 设置时
            calendar.set(Calendar.MINUTE, Integer.parseInt(alertTime.substring(3, 5))); // 设置分
            calendar.set(Calendar.SECOND, 0);
            this.scheduleAlarm(context, calendar.getTime(),notificationContent, pillRequestCode);
        }else {
            // No time remains today, so an alarm carrying NO_ALARM is set for 00:01 tomorrow, past
            // the day boundary that the cycle check in loadPillAlerts depends on.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, 1);
            calendar.set(Calendar.HOUR_OF_DAY,0); // 设置时
            calendar.set(Calendar.MINUTE, 1);// 设置分
            calendar.set(Calendar.SECOND, 0);
            this.scheduleAlarm(context, calendar.getTime(),NO_ALARM, pillRequestCode);
        }
    }
    /**
     * Creates one repeating event for each take time of every pill still in its course, saves
     * their IDs for removePillCalendarEvents, then sets the next app alarm. Unlike loadPillAlerts,
     * it filters neither by today's cycle nor by time of day, because the RRULE interval carries
     * the cycle.
     */
    public void addPillCalendarEvents(Context context,boolean isShowMessage){
        String nowTime = DateUtils2.formatDate(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss");

        List<OxygenConcentratorSummary> pillList = BaseDao.getInstance(context).getPillDataDao().queryBuilder().whereOr(TallaVoPillDataDao.Properties.EndTime.isNull(),
                TallaVoPillDataDao.Properties.EndTime.gt(nowTime)).where(TallaVoPillDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId())).list();
        String eventIDsTemp = "";
        for (OxygenConcentratorSummary item : pillList) {
            // All take times of this pill, including ones already past today; the event then
            // starts earlier today.
            List<DeviceBinding> pillTimes = BaseDao.getInstance(context).getPillTimeDataDao().queryBuilder().where(TallaVoPillTimeDataDao.Properties.PillId.eq(item.getUpLoadFlag())).list();
            for (DeviceBinding pt : pillTimes) {
                ContentResolver cr = context.getContentResolver();
                Calendar calendar = Calendar.getInstance();
                // Each event starts today at the row's time, read from its getUserId value as in
                // loadPillAlerts.
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(pt.getUserId().substring(0, 2))); // 设置时
                calendar.set(Calendar.MINUTE, Integer.parseInt(pt.getUserId().substring(3, 5)));// 设置分
                calendar.set(Calendar.SECOND, 0);
                long start = calendar.getTimeInMillis();
                ContentValues values = new ContentValues();
                values.put(CalendarContract.Events.DTSTART, start); //起始时间
                String pillNumber = "";
                // pillNumber stays empty when getUuid is outside 1 to 4.
                if (item.getUuid()==1) {
                    pillNumber = context.getResources().getString(R.string.tallavo_number1);
                } else if (item.getUuid()==2) {
                    pillNumber = context.getResources().getString(R.string.tallavo_number2);
                } else if (item.getUuid()==3) {
                    pillNumber = context.getResources().getString(R.string.tallavo_number3);
                } else if (item.getUuid()==4) {
                    pillNumber = context.getResources().getString(R.string.tallavo_number4);
                }
                // Titles follow the same getFlow rules as the notification text in
                // schedulePillAlarm.
                if(item.getFlow()==0){
                    values.put(CalendarContract.Events.TITLE, String.format(Locale.ENGLISH, context.getString(R.string.tallavo_pill_alert_title2),pillNumber));
                }else if (item.getFlow()>=1){
                    try {
                        values.put(CalendarContract.Events.TITLE, context.getResources().getQuantityString
                                (R.plurals.tallavo_pill_alert_title1,(int)item.getFlow(),pillNumber,(int)item.getFlow()));
                    }catch (Exception e){
                        values.put(CalendarContract.Events.TITLE, String.format(Locale.ENGLISH, context.getString(R.string.tallavo_pill_alert_title2),pillNumber));
                    }
                }else {
                    values.put(CalendarContract.Events.TITLE, String.format(Locale.ENGLISH, context.getString(R.string.tallavo_pill_alert_title3),pillNumber));
                }
                values.put(CalendarContract.Events.DURATION,"P0S");
                values.put(CalendarContract.Events.DESCRIPTION, "");
                values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
                values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                values.put(CalendarContract.Events.HAS_ALARM, 1);

                String rruleStr = "";
                // Repeats every during days. A getMaxSpo2 of 0 gives no COUNT and no end.
                // Otherwise COUNT is getMaxSpo2 / during in integer division, at least 1: 30 and 3
                // give "FREQ=DAILY;INTERVAL=3;COUNT=10", and 2 and 3 give COUNT=1.
                if (item.getMaxSpo2()==0) {
                    rruleStr = AppUtils.newBuilderFromString("FREQ=DAILY;INTERVAL=").append(item.getDuring()).toString();
                }else {
                    rruleStr = AppUtils.newBuilderFromString("FREQ=DAILY;INTERVAL=").append(item.getDuring()).append(";COUNT=").append(item.getMaxSpo2()/item.getDuring()>0?item.getMaxSpo2()/item.getDuring():1).toString();
                }
                values.put(CalendarContract.Events.RRULE, rruleStr);
                Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
                // On a failed insert the method returns at once, before the ID list is saved or
                // the alarm is set.
                if(uri==null){
                    if(isShowMessage)
                    listener.onCalendarAlerFail();
                    return;
                }
                long eventID = Long.parseLong(uri.getLastPathSegment());//取最后的一个ID
                ContentValues values1 = new ContentValues();
                values1.put(CalendarContract.Reminders.EVENT_ID, eventID);//新日程的ID
                values1.put(CalendarContract.Reminders.MINUTES, 0);
                values1.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                cr.insert(CalendarContract.Reminders.CONTENT_URI, values1);
                // IDs accumulate as "a,b,c," with a trailing comma, which split drops when they
                // are removed.
                eventIDsTemp = eventIDsTemp + eventID + ",";
            }
        }
        // An empty string is saved when there were no pills or times, and removePillCalendarEvents
        // treats it as nothing to delete.
        PrefsUtils.put(context,"tallavo_alert_pill_phone_events",eventIDsTemp);
        if(isShowMessage)
        listener.onCalendarAlerSuccess();
        schedulePillAlarm(context);
    }

    //========================= Remove
    public void cancelEcgAlarm(Context context) {
        cancelAlarm(context, ecgRequestCode);
    }

    /**
     * Deletes each calendar event whose ID addEcgCalendarEvents saved, clears the saved list and
     * cancels the ECG alarm. With nothing saved, only the clearing and the cancel happen.
     */
    public void removeEcgCalendarEvents(Context context,boolean isShowMessage) {
        ContentResolver cr = context.getContentResolver();
        String eventIDs = (String)PrefsUtils.get(context,"tallavo_alert_ecg_phone_events","");
        if(!eventIDs.equals("")) {
            String[] eventAttr = eventIDs.split(",");
            for(int a=0;a<eventAttr.length;a++){
                // Each piece must parse as a long; otherwise Long.valueOf throws
                // NumberFormatException and the loop stops.
                cr.delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.valueOf(eventAttr[a])), null, null); // 删除cuid
            }
        }
        // Clearing the list means a later call does not try to delete the same IDs again.
        PrefsUtils.put(context,"tallavo_alert_ecg_phone_events","");
        if(isShowMessage)
        listener.onCalendarAlerSuccess();
        cancelEcgAlarm(context);
    }

    public void cancelPillAlarm(Context context) {
        cancelAlarm(context, pillRequestCode);
    }
    /**
     * Same steps as removeEcgCalendarEvents, applied to the pill event list and the pill alarm.
     */
    public void removePillCalendarEvents(Context context,boolean isShowMessage) {
        ContentResolver cr = context.getContentResolver();
        String eventIDs = (String)PrefsUtils.get(context,"tallavo_alert_pill_phone_events","");
        if(!eventIDs.equals("")) {
            String[] eventAttr = eventIDs.split(",");
            for(int a=0;a<eventAttr.length;a++){
                cr.delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.valueOf(eventAttr[a])), null, null); // 删除cuid
            }
        }
        PrefsUtils.put(context,"tallavo_alert_pill_phone_events","");
        if(isShowMessage){
            listener.onCalendarAlerSuccess();
        }
        cancelPillAlarm(context);
    }
}
