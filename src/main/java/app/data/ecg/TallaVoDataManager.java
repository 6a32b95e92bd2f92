/*
 * Stores and reads pill-box data for the user in the application's profile: pill rows, per-pill
 * take times and take-history rows, each through a DAO taken from BaseDao.getDaoSession with the
 * held Context. Writes use batch insert, replace and update calls. reconcilePills first merges
 * incoming pills into the pill table, then ends all but the latest-started active pill in each of
 * box numbers 1 to 4. Reads use query builders or raw SQL that joins the history table to the pill
 * table, and turn cursor rows into view entities or into count maps keyed by period for daily,
 * weekly and monthly totals. Times travel as "yyyy-MM-dd HH:mm:ss" strings and are compared as
 * text.
 */
package app.data.ecg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;

import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.healthcheck.entity.TallaVoDayHistoryPill;
import com.belsavex.ichoice.healthcheck.entity.TallaVoHistoryPill;
import com.belsavex.ichoice.healthcheck.entity.TallaVoTakePill;

import app.model.DeviceBinding;
import app.model.DeviceInfo3;
import app.model.OxygenConcentratorSummary;
import app.text.AppUtils;
import app.util2.DateUtils;
import app.util2.DateUtils2;
import app.util2.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import pro.belsavex.datalib.TallaVoPillDataDao;
import pro.belsavex.datalib.TallaVoPillHistoryDataDao;
import pro.belsavex.datalib.TallaVoPillTimeDataDao;

/**
 * Each method fetches the DAO session again from BaseDao with the stored context, so the manager
 * keeps no query state between calls.
 */
public class TallaVoDataManager extends BaseDao {
    private final String tag = getClass().getSimpleName();
    /**
     * Passed to BaseDao.getDaoSession on every call; it must stay valid for as long as this
     * manager is used.
     */
    private Context context;

    public TallaVoDataManager(Context context) {
        this.context = context;
    }

    public void saveHistoryRecords(List<DeviceInfo3> tallavoHistoryRecords) {
        // A null or empty list is skipped, so no empty transaction is opened.
        if (tallavoHistoryRecords != null && !tallavoHistoryRecords.isEmpty()) {
            // All records are written in one transaction, and a row whose key already exists is
            // replaced rather than duplicated.
            BaseDao.getDaoSession(this.context).getTallaVoPillHistoryDataDao().insertOrReplaceInTx(tallavoHistoryRecords);
        }

    }

    /**
     * Runs in two phases: first each incoming pill is inserted or merged with the local row found
     * by key, then the active pills of the current user are reduced to one per box. A null list
     * throws NullPointerException on the first iterator call.
     */
    public void reconcilePills(List<OxygenConcentratorSummary> pills) {
        Iterator iterator = pills.iterator();

        while(iterator.hasNext()) {
            OxygenConcentratorSummary tallavoPill = (OxygenConcentratorSummary)iterator.next();
            // The local row is looked up by matching its Uuid column against the incoming pill's
            // getUpLoadFlag value.
            List<OxygenConcentratorSummary> localData = BaseDao.getDaoSession(this.context).getTallaVoPillDataDao().queryBuilder().where(TallaVoPillDataDao.Properties.Uuid.eq(tallavoPill.getUpLoadFlag())).list();
            // With no local match the incoming pill is inserted as a new row.
            if (localData != null && localData.size() > 0) {
                // An incoming pill with a blank end time changes nothing when a local row exists.
                if (!StringUtils.isBlank(tallavoPill.getEndTime())) {
                    // A local row with no end time takes the incoming row as it is.
                    if (StringUtils.isBlank(localData.get(0).getEndTime())) {
                        BaseDao.getDaoSession(this.context).getTallaVoPillDataDao().update(tallavoPill);
                    } else if (tallavoPill.getEndTime().compareTo(localData.get(0).getEndTime()) > 0) {
                        // Incoming end time is later by string order, so the local row is kept,
                        // its O2 is set to 0 and only that row is written back; the incoming data
                        // is not stored here.
                        OxygenConcentratorSummary oldPill = localData.get(0);
                        oldPill.setO2(0);
                        BaseDao.getDaoSession(this.context).getTallaVoPillDataDao().update(oldPill);
                    } else {
                        BaseDao.getDaoSession(this.context).getTallaVoPillDataDao().update(tallavoPill);
                    }
                }
            } else {
                // Insert, not insert-or-replace, so an existing primary key makes this call fail.
                BaseDao.getDaoSession(this.context).getTallaVoPillDataDao().insert(tallavoPill);
            }
        }

        // Count the user's still active pills per box; where a box has more than one,
        // only the most recently started pill stays active and the others are ended now.
        String localUserId = IchoiceApplication.getInstance().userProfileInfo.getUserId();
        // One timestamp serves both as the cutoff for "still active" and as the end time written
        // to the pills ended below, so all of them share the same instant.
        String localTimeStr = DateUtils2.formatDate(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss");
        // A pill counts as active when its end time is null or later than now; the whereOr group
        // and the user condition are combined with AND.
        List<OxygenConcentratorSummary> tallavoPills = BaseDao.getDaoSession(this.context).getTallaVoPillDataDao().queryBuilder().whereOr(TallaVoPillDataDao.Properties.EndTime.isNull(), TallaVoPillDataDao.Properties.EndTime.gt(localTimeStr)).where(TallaVoPillDataDao.Properties.UserId.eq(localUserId)).list();
        int box1Count = 0;
        int box2Count = 0;
        int box3Count = 0;
        int box4Count = 0;

        int index;
        for(index = 0; index < tallavoPills.size(); ++index) {
            // The four counters are keyed on getUuid values 1 to 4; a pill with any other value is
            // not counted, and each counter only decides whether the matching box number is
            // queried again below.
            if (tallavoPills.get(index).getUuid() == 1) {
                ++box1Count;
            } else if (tallavoPills.get(index).getUuid() == 2) {
                ++box2Count;
            } else if (tallavoPills.get(index).getUuid() == 3) {
                ++box3Count;
            } else if (tallavoPills.get(index).getUuid() == 4) {
                ++box4Count;
            }
        }

        int maxPill;
        String maxTime;
        // The same block is repeated below for box numbers 2, 3 and 4, changing only the number in
        // the query.
        if (box1Count > 1) {
            // The active pills are queried again, filtered by BoxNumber, so the list processed
            // here is the one read from the database and not the counted one.
            tallavoPills = BaseDao.getDaoSession(this.context).getTallaVoPillDataDao().queryBuilder().whereOr(TallaVoPillDataDao.Properties.EndTime.isNull(), TallaVoPillDataDao.Properties.EndTime.gt(localTimeStr)).where(TallaVoPillDataDao.Properties.BoxNumber.eq(1), TallaVoPillDataDao.Properties.UserId.eq(localUserId)).list();
            // A second check is needed because the filtered query can return fewer rows than the
            // counter suggested.
            if (tallavoPills.size() > 1) {
                // Every active pill must have a non-null start time, or compareTo throws. Start
                // times are compared as strings, which gives time order for matching zero-padded
                // patterns.
                maxTime = tallavoPills.get(0).getStartTime();
                maxPill = 0;

                for(index = 0; index < tallavoPills.size(); ++index) {
                    // Strict greater-than keeps the first of equal start times: with start times
                    // "…08:00:00", "…09:00:00", "…09:00:00", maxPill ends as 1.
                    if (tallavoPills.get(index).getStartTime().compareTo(maxTime) > 0) {
                        maxTime = tallavoPills.get(index).getStartTime();
                        maxPill = index;
                    }
                }

                // Each pill except the latest gets O2 set to 0 and end and update times set to
                // now, which drops it from the active set on the next query.
                for(index = 0; index < tallavoPills.size(); ++index) {
                    if (index != maxPill) {
                        tallavoPills.get(index).setO2(0);
                        tallavoPills.get(index).setEndTime(localTimeStr);
                        tallavoPills.get(index).setLastUpdateTime(localTimeStr);
                    }
                }

                // The whole list is written, including the untouched latest pill, in one
                // transaction.
                BaseDao.getDaoSession(this.context).getTallaVoPillDataDao().insertOrReplaceInTx(tallavoPills);
            }
        }

        if (box2Count > 1) {
            // Same as the box 1 block: re-query box 2, keep the latest start time, end the rest.
            tallavoPills = BaseDao.getDaoSession(this.context).getTallaVoPillDataDao().queryBuilder().whereOr(TallaVoPillDataDao.Properties.EndTime.isNull(), TallaVoPillDataDao.Properties.EndTime.gt(localTimeStr)).where(TallaVoPillDataDao.Properties.BoxNumber.eq(2), TallaVoPillDataDao.Properties.UserId.eq(localUserId)).list();
            if (tallavoPills.size() > 1) {
                maxTime = tallavoPills.get(0).getStartTime();
                maxPill = 0;

                for(index = 0; index < tallavoPills.size(); ++index) {
                    if (tallavoPills.get(index).getStartTime().compareTo(maxTime) > 0) {
                        maxTime = tallavoPills.get(index).getStartTime();
                        maxPill = index;
                    }
                }

                for(index = 0; index < tallavoPills.size(); ++index) {
                    if (index != maxPill) {
                        tallavoPills.get(index).setO2(0);
                        tallavoPills.get(index).setEndTime(localTimeStr);
                        tallavoPills.get(index).setLastUpdateTime(localTimeStr);
                    }
                }

                BaseDao.getDaoSession(this.context).getTallaVoPillDataDao().insertOrReplaceInTx(tallavoPills);
            }
        }

        if (box3Count > 1) {
            // Same steps for box 3.
            tallavoPills = BaseDao.getDaoSession(this.context).getTallaVoPillDataDao().queryBuilder().whereOr(TallaVoPillDataDao.Properties.EndTime.isNull(), TallaVoPillDataDao.Properties.EndTime.gt(localTimeStr)).where(TallaVoPillDataDao.Properties.BoxNumber.eq(3), TallaVoPillDataDao.Properties.UserId.eq(localUserId)).list();
            if (tallavoPills.size() > 1) {
                maxTime = tallavoPills.get(0).getStartTime();
                maxPill = 0;

                for(index = 0; index < tallavoPills.size(); ++index) {
                    if (tallavoPills.get(index).getStartTime().compareTo(maxTime) > 0) {
                        maxTime = tallavoPills.get(index).getStartTime();
                        maxPill = index;
                    }
                }

                for(index = 0; index < tallavoPills.size(); ++index) {
                    if (index != maxPill) {
                        tallavoPills.get(index).setO2(0);
                        tallavoPills.get(index).setEndTime(localTimeStr);
                        tallavoPills.get(index).setLastUpdateTime(localTimeStr);
                    }
                }

                BaseDao.getDaoSession(this.context).getTallaVoPillDataDao().insertOrReplaceInTx(tallavoPills);
            }
        }

        if (box4Count > 1) {
            // Same steps for box 4.
            tallavoPills = BaseDao.getDaoSession(this.context).getTallaVoPillDataDao().queryBuilder().whereOr(TallaVoPillDataDao.Properties.EndTime.isNull(), TallaVoPillDataDao.Properties.EndTime.gt(localTimeStr)).where(TallaVoPillDataDao.Properties.BoxNumber.eq(4), TallaVoPillDataDao.Properties.UserId.eq(localUserId)).list();
            if (tallavoPills.size() > 1) {
                maxTime = tallavoPills.get(0).getStartTime();
                maxPill = 0;

                for(index = 0; index < tallavoPills.size(); ++index) {
                    if (tallavoPills.get(index).getStartTime().compareTo(maxTime) > 0) {
                        maxTime = tallavoPills.get(index).getStartTime();
                        maxPill = index;
                    }
                }

                for(index = 0; index < tallavoPills.size(); ++index) {
                    if (index != maxPill) {
                        tallavoPills.get(index).setO2(0);
                        tallavoPills.get(index).setEndTime(localTimeStr);
                        tallavoPills.get(index).setLastUpdateTime(localTimeStr);
                    }
                }

                BaseDao.getDaoSession(this.context).getTallaVoPillDataDao().insertOrReplaceInTx(tallavoPills);
            }
        }

    }

    /**
     * Null or empty input is skipped; otherwise all take times are inserted or replaced in one
     * transaction.
     */
    public void savePillTimes(List<DeviceBinding> pillTimes) {
        if (pillTimes != null && !pillTimes.isEmpty()) {
            BaseDao.getDaoSession(this.context).getTallaVoPillTimeDataDao().insertOrReplaceInTx(pillTimes);
        }

    }

    /**
     * Returns an empty TallaVoTakePill, not null, when no pill in the box has a take time at that
     * clock time.
     */
    public TallaVoTakePill queryPillAtTime(String localTimeStr, int boxNumber) {
        // The object is created first, so it is returned with unset fields when the query finds no
        // row.
        TallaVoTakePill tallavoPill = new TallaVoTakePill();
        // localTimeStr must be "yyyy-MM-dd HH:mm:ss": index 11 is right after the space at index
        // 10, leaving "HH:mm:ss", which TAKE_TIME must equal exactly for the join to match.
        String timeStr = localTimeStr.substring(11, localTimeStr.length());
        // A pill matches when its box and user match, it started before the given time, and it has
        // no end time or ends at or after that time; the box number is an int joined into the
        // text, the rest are bound parameters.
        String sql = "SELECT P.* , PILL_BOX_PILL_TIME_DATA.TAKE_TIME , PILL_BOX_PILL_TIME_DATA.INDEX_OF_DAY FROM  PILL_BOX_PILL_DATA P INNER JOIN PILL_BOX_PILL_TIME_DATA ON PILL_BOX_PILL_TIME_DATA.PILL_ID=P.UUID AND PILL_BOX_PILL_TIME_DATA.TAKE_TIME=? WHERE P.BOX_NUMBER = " + boxNumber + " AND P.USER_ID=? AND P.START_TIME < ? AND ((P.END_TIME IS NOT NULL AND ? <=P.END_TIME) OR P.END_TIME IS NULL)";
        // The given full time is bound twice, once for the start-time check and once for the
        // end-time check.
        String[] args = {timeStr, String.valueOf(IchoiceApplication.getInstance().userProfileInfo.getUserId()), localTimeStr, localTimeStr};
        Cursor cursor = BaseDao.getDaoSession(this.context).getDatabase().rawQuery(sql, args);

        try {
            // Only the first matching row is read; if several pills share that box and take time,
            // the rest are ignored.
            if (cursor.moveToFirst()) {
                tallavoPill.setPillId(cursor.getString(cursor.getColumnIndex("UUID")));
                tallavoPill.setPillName(cursor.getString(cursor.getColumnIndex("PILL_NAME")));
                tallavoPill.setStartTime(cursor.getString(cursor.getColumnIndex("START_TIME")));
                tallavoPill.setEndTime(cursor.getString(cursor.getColumnIndex("END_TIME")));
                tallavoPill.setTakeTime(cursor.getString(cursor.getColumnIndex("TAKE_TIME")));
                tallavoPill.setIndexOfDay(cursor.getInt(cursor.getColumnIndex("INDEX_OF_DAY")));
            }
        } finally {
            // Closed in finally so the cursor is released even when a column lookup throws.
            cursor.close();
        }

        tallavoPill.getPillName();
        tallavoPill.getStartTime();
        return tallavoPill;
    }

    /**
     * Returns at most size pills of that user with SyncState 0; with no ordering, which rows come
     * back when more exist is left to the database.
     */
    public List<OxygenConcentratorSummary> getUnsyncedPills(String userId, int size) {
        return BaseDao.getDaoSession(this.context).getTallaVoPillDataDao().queryBuilder().where(TallaVoPillDataDao.Properties.UserId.eq(userId), TallaVoPillDataDao.Properties.SyncState.eq(0)).limit(size).list();
    }

    /**
     * Same limit and lack of ordering as getUnsyncedPills, applied to history records.
     */
    public List<DeviceInfo3> getUnsyncedHistoryRecords(String userId, int size) {
        return BaseDao.getDaoSession(this.context).getTallaVoPillHistoryDataDao().queryBuilder().where(TallaVoPillHistoryDataDao.Properties.UserId.eq(userId), TallaVoPillHistoryDataDao.Properties.SyncState.eq(0)).limit(size).list();
    }

    /**
     * Take times come back in ascending IndexOfDay order, the order of the doses within a day.
     */
    public List<DeviceBinding> getPillTimes(String pillid) {
        return BaseDao.getDaoSession(this.context).getTallaVoPillTimeDataDao().queryBuilder().where(TallaVoPillTimeDataDao.Properties.PillId.eq(pillid)).orderAsc(TallaVoPillTimeDataDao.Properties.IndexOfDay).list();
    }

    @SuppressLint("Range")
    public List<TallaVoDayHistoryPill> getDayHistoryPills(String startTime, String endTime) {
        ArrayList<TallaVoDayHistoryPill> pillList = new ArrayList();
        // BETWEEN includes both bounds. Rows are sorted by time, and for equal times by STATE
        // descending. The inner join drops history rows whose pill row is missing.
        String sql = "SELECT PILL_BOX_PILL_HISTORY_DATA.UUID,PILL_BOX_PILL_HISTORY_DATA.PILL_ID,PILL_BOX_PILL_HISTORY_DATA.PILL_NAME,PILL_BOX_PILL_HISTORY_DATA.TIME,PILL_BOX_PILL_HISTORY_DATA.STATE,PILL_BOX_PILL_DATA.BOX_NUMBER,PILL_BOX_PILL_DATA.NUMBER_PER_TIME FROM  PILL_BOX_PILL_HISTORY_DATA INNER JOIN PILL_BOX_PILL_DATA ON PILL_BOX_PILL_DATA.UUID=PILL_BOX_PILL_HISTORY_DATA.PILL_ID WHERE PILL_BOX_PILL_HISTORY_DATA.USER_ID=? AND PILL_BOX_PILL_HISTORY_DATA.TIME BETWEEN ? AND ? ORDER BY PILL_BOX_PILL_HISTORY_DATA.TIME ASC, PILL_BOX_PILL_HISTORY_DATA.STATE DESC";
        // The user id comes from the application profile, not from an argument.
        String[] args = {String.valueOf(IchoiceApplication.getInstance().userProfileInfo.getUserId()), String.valueOf(startTime), String.valueOf(endTime)};
        Cursor cursor = BaseDao.getDaoSession(this.context).getDatabase().rawQuery(sql, args);

        try {
            // An empty result gives an empty list, never null.
            if (cursor.moveToFirst()) {
                do {
                    TallaVoDayHistoryPill pill = new TallaVoDayHistoryPill();
                    pill.setUuid(cursor.getString(cursor.getColumnIndex("UUID")));
                    pill.setPillId(cursor.getString(cursor.getColumnIndex("PILL_ID")));
                    pill.setPillName(cursor.getString(cursor.getColumnIndex("PILL_NAME")));
                    pill.setBoxNumber(cursor.getInt(cursor.getColumnIndex("BOX_NUMBER")));
                    pill.setNumberPerTime(cursor.getFloat(cursor.getColumnIndex("NUMBER_PER_TIME")));
                    pill.setTime(cursor.getString(cursor.getColumnIndex("TIME")));
                    pill.setState(cursor.getInt(cursor.getColumnIndex("STATE")));
                    pillList.add(pill);
                } while(cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return pillList;
    }

    public Map<String, Integer> getDailyTakenCounts(String startTime, String endTime, String pillId) {
        // Both bounds are parsed into Calendars; the start one is advanced in the loop below.
        Calendar calendarBegin = DateUtils.parseCalendar(startTime);
        Calendar calendarEnd = DateUtils.parseCalendar(endTime);
        Map<String, Integer> map = new TreeMap<>();

        // Fills every day from startTime up to, but not including, the endTime instant with 0, so
        // days without records still appear. Each step is one day. TreeMap
        // keeps the keys in date order.
        while(calendarBegin.getTimeInMillis() < calendarEnd.getTimeInMillis()) {
            // Each key is the day formatted as "yyyy-MM-dd", matching the 10-character prefix the
            // query groups by.
            String days = DateUtils.formatMillis(calendarBegin.getTimeInMillis(), "yyyy-MM-dd");
            map.put(days, 0);
            calendarBegin.add(Calendar.DATE, 1);
        }

        // SQLite's substr with start 0 and length 11 yields the first 10 characters, the
        // "yyyy-MM-dd" part of TIME. Only rows with STATE 0 for this pill are counted, one row per
        // day.
        String sql = "SELECT COUNT(1) MCOUNT,substr(TIME,0,11) MTIME FROM  PILL_BOX_PILL_HISTORY_DATA WHERE TIME BETWEEN ? AND ? AND PILL_ID=? AND STATE=0 GROUP BY substr(TIME,0,11)";
        // Unlike the pill-list queries, this one is not filtered by user.
        String[] args = {String.valueOf(startTime), String.valueOf(endTime), String.valueOf(pillId)};
        Cursor cursor = BaseDao.getDaoSession(this.context).getDatabase().rawQuery(sql, args);

        try {
            if (cursor.moveToFirst()) {
                do {
                    // Query rows overwrite the zero placeholders; a day the loop did not fill,
                    // such as one at endTime itself, which BETWEEN still includes, is added as a
                    // new key.
                    map.put(cursor.getString(cursor.getColumnIndex("MTIME")), cursor.getInt(cursor.getColumnIndex("MCOUNT")));
                } while(cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return map;
    }

    public Map<String, Integer> getMonthlyTakenCounts(String startTime, String endTime, String pillId) {
        // Same filling scheme as getDailyTakenCounts, one step per month.
        Calendar calendarBegin = DateUtils.parseCalendar(startTime);
        Calendar calendarEnd = DateUtils.parseCalendar(endTime);
        Map<String, Integer> map = new TreeMap<>();

        while(calendarBegin.getTimeInMillis() < calendarEnd.getTimeInMillis()) {
            // Keys are "yyyy-MM", the same 7 characters the query groups by.
            String months = DateUtils.formatMillis(calendarBegin.getTimeInMillis(), "yyyy-MM");
            map.put(months, 0);
            // Adding a month keeps the day of month and clamps it in short
            // months. Only the yyyy-MM key is used, so the clamping does not change the result.
            calendarBegin.add(Calendar.MONTH, 1);
        }

        // substr(TIME,0,8) yields the first 7 characters, "yyyy-MM", so counts are grouped per
        // month; only STATE 0 rows of this pill are counted.
        String sql = "SELECT COUNT(1) MCOUNT,substr(TIME,0,8) MTIME FROM  PILL_BOX_PILL_HISTORY_DATA WHERE TIME BETWEEN ? AND ? AND PILL_ID=? AND STATE=0 GROUP BY substr(TIME,0,8)";
        String[] args = {String.valueOf(startTime), String.valueOf(endTime), String.valueOf(pillId)};
        Cursor cursor = BaseDao.getDaoSession(this.context).getDatabase().rawQuery(sql, args);

        try {
            if (cursor.moveToFirst()) {
                do {
                    map.put(cursor.getString(cursor.getColumnIndex("MTIME")), cursor.getInt(cursor.getColumnIndex("MCOUNT")));
                } while(cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return map;
    }

    @SuppressLint("Range")
    public List<TallaVoHistoryPill> getTakenPillHistory(String startTime, String endTime) {
        ArrayList<TallaVoHistoryPill> pillList = new ArrayList();
        // GROUP BY PILL_ID gives one row per pill that has any history in the range, ordered by
        // the pill's start time, newest first.
        String sql = "SELECT PILL_BOX_PILL_HISTORY_DATA.PILL_ID,PILL_BOX_PILL_HISTORY_DATA.PILL_NAME,PILL_BOX_PILL_DATA.END_TIME,PILL_BOX_PILL_DATA.BOX_NUMBER FROM  PILL_BOX_PILL_HISTORY_DATA INNER JOIN PILL_BOX_PILL_DATA ON PILL_BOX_PILL_DATA.UUID=PILL_BOX_PILL_HISTORY_DATA.PILL_ID WHERE PILL_BOX_PILL_HISTORY_DATA.USER_ID=? AND PILL_BOX_PILL_HISTORY_DATA.TIME BETWEEN ? AND ? GROUP BY PILL_BOX_PILL_HISTORY_DATA.PILL_ID ORDER BY PILL_BOX_PILL_DATA.START_TIME DESC";
        String[] args = {String.valueOf(IchoiceApplication.getInstance().userProfileInfo.getUserId()), String.valueOf(startTime), String.valueOf(endTime)};
        Cursor cursor = BaseDao.getDaoSession(this.context).getDatabase().rawQuery(sql, args);
        // Current time in the same pattern as stored end times, so string comparison orders them
        // by time.
        String localTimeStr = DateUtils2.formatDate(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss");

        try {
            if (cursor.moveToFirst()) {
                do {
                    TallaVoHistoryPill pill = new TallaVoHistoryPill();
                    pill.setPillId(cursor.getString(cursor.getColumnIndex("PILL_ID")));
                    pill.setPillName(cursor.getString(cursor.getColumnIndex("PILL_NAME")));
                    pill.setBoxNumber(cursor.getInt(cursor.getColumnIndex("BOX_NUMBER")));
                    String endTimeStr = cursor.getString(cursor.getColumnIndex("END_TIME"));
                    // A pill is listed only when its end time is set and not later than now; its
                    // state is set to 1. getMissedPillHistory lists exactly the complementary
                    // pills.
                    if (!StringUtils.isBlank(endTimeStr) && endTimeStr.compareTo(localTimeStr) <= 0) {
                        pill.setState(1);
                        pillList.add(pill);
                    }
                } while(cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return pillList;
    }

    @SuppressLint("Range")
    public List<TallaVoHistoryPill> getMissedPillHistory(String startTime, String endTime) {
        ArrayList<TallaVoHistoryPill> pillList = new ArrayList();
        // Same query as getTakenPillHistory; only the filter on end time below differs.
        String sql = "SELECT PILL_BOX_PILL_HISTORY_DATA.PILL_ID,PILL_BOX_PILL_HISTORY_DATA.PILL_NAME,PILL_BOX_PILL_DATA.END_TIME,PILL_BOX_PILL_DATA.BOX_NUMBER FROM  PILL_BOX_PILL_HISTORY_DATA INNER JOIN PILL_BOX_PILL_DATA ON PILL_BOX_PILL_DATA.UUID=PILL_BOX_PILL_HISTORY_DATA.PILL_ID WHERE PILL_BOX_PILL_HISTORY_DATA.USER_ID=? AND PILL_BOX_PILL_HISTORY_DATA.TIME BETWEEN ? AND ? GROUP BY PILL_BOX_PILL_HISTORY_DATA.PILL_ID ORDER BY PILL_BOX_PILL_DATA.START_TIME DESC";
        String[] args = {String.valueOf(IchoiceApplication.getInstance().userProfileInfo.getUserId()), String.valueOf(startTime), String.valueOf(endTime)};
        Cursor cursor = BaseDao.getDaoSession(this.context).getDatabase().rawQuery(sql, args);
        String localTimeStr = DateUtils2.formatDate(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss");

        try {
            if (cursor.moveToFirst()) {
                do {
                    TallaVoHistoryPill pill = new TallaVoHistoryPill();
                    pill.setPillId(cursor.getString(cursor.getColumnIndex("PILL_ID")));
                    pill.setPillName(cursor.getString(cursor.getColumnIndex("PILL_NAME")));
                    pill.setBoxNumber(cursor.getInt(cursor.getColumnIndex("BOX_NUMBER")));
                    String endTimeStr = cursor.getString(cursor.getColumnIndex("END_TIME"));
                    // A pill is listed when it has no end time or one still in the future, with
                    // state 0.
                    if (StringUtils.isBlank(endTimeStr) || endTimeStr.compareTo(localTimeStr) > 0) {
                        pill.setState(0);
                        pillList.add(pill);
                    }
                } while(cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return pillList;
    }

    public Map<String, Integer> getWeeklyTakenCounts(String startTime, String endTime, String pillId) {
        // Keys are built from the window index by AppUtils.concatIntString, and the TreeMap orders
        // them as strings.
        Map<String, Integer> map = new TreeMap();
        ArrayList weeks = new ArrayList();
        Calendar calendarBegin = DateUtils.parseCalendar(startTime);
        // The end bound is cut to midnight of the end day, so a Sunday falling on the end date
        // itself is not added as a boundary.
        Calendar calendarEnd = DateUtils.parseCalendar(endTime.substring(0, 10) + " 00:00:00");

        // Week boundaries are the Sundays in the range, followed by the end time.
        while(calendarBegin.getTimeInMillis() < calendarEnd.getTimeInMillis()) {
            // Week boundaries are the Sundays in the range, each formatted with the time of day
            // taken from startTime. Records before the first Sunday fall inside no window.
            if (calendarBegin.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                String week = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(calendarBegin.getTime());
                weeks.add(week);
            }

            calendarBegin.add(Calendar.DATE, 1);
        }

        // The full endTime closes the last window.
        weeks.add(endTime);

        int i;
        List pillHistoryList;
        // n boundaries give n - 1 windows; with no Sunday in range only endTime is in the list and
        // the map stays empty.
        for(i = 0; i < weeks.size() - 1; ++i) {
            // The last window includes its end (Time le endTime) so records at endTime are
            // counted; earlier windows exclude their end so a record at a Sunday boundary counts
            // only once.
            if (i == weeks.size() - 2) {
                pillHistoryList = BaseDao.getDaoSession(this.context).getTallaVoPillHistoryDataDao().queryBuilder().where(TallaVoPillHistoryDataDao.Properties.PillId.eq(pillId), TallaVoPillHistoryDataDao.Properties.Time.ge(weeks.get(i)), TallaVoPillHistoryDataDao.Properties.Time.le(weeks.get(i + 1)), TallaVoPillHistoryDataDao.Properties.State.eq(0)).list();
                map.put(AppUtils.concatIntString(i, ""), pillHistoryList.size());
            } else {
                // Each window is queried separately; only the size of the STATE 0 list is stored.
                pillHistoryList = BaseDao.getDaoSession(this.context).getTallaVoPillHistoryDataDao().queryBuilder().where(TallaVoPillHistoryDataDao.Properties.PillId.eq(pillId), TallaVoPillHistoryDataDao.Properties.Time.ge(weeks.get(i)), TallaVoPillHistoryDataDao.Properties.Time.lt(weeks.get(i + 1)), TallaVoPillHistoryDataDao.Properties.State.eq(0)).list();
                map.put(AppUtils.concatIntString(i, ""), pillHistoryList.size());
            }
        }

        return map;
    }

    /**
     * Null or empty input is skipped.
     */
    public void markPillsSynced(List<OxygenConcentratorSummary> pills) {
        if (pills != null && !pills.isEmpty()) {
            Iterator iterator = pills.iterator();

            while(iterator.hasNext()) {
                OxygenConcentratorSummary tallavoPill = (OxygenConcentratorSummary)iterator.next();
                // Sets O2 to 1 on each passed entity; the list's own objects are changed, not
                // copies.
                tallavoPill.setO2(1);
            }

            // All changed pills are written in one transaction, by key.
            BaseDao.getDaoSession(this.context).getTallaVoPillDataDao().updateInTx(pills);
        }

    }

    public void markHistoryRecordsSynced(List<DeviceInfo3> historyRecords) {
        if (historyRecords != null && !historyRecords.isEmpty()) {
            Iterator iterator = historyRecords.iterator();

            while(iterator.hasNext()) {
                DeviceInfo3 historyRecord = (DeviceInfo3)iterator.next();
                // Sets DelState to 1 on each passed record before the batch update.
                historyRecord.setDelState(1);
            }

            BaseDao.getDaoSession(this.context).getTallaVoPillHistoryDataDao().updateInTx(historyRecords);
        }

    }

    // Other names the callers use.

    public List<TallaVoHistoryPill> getTakingPills(String startTime, String endTime) {
        // Delegates to getMissedPillHistory: pills with no end time or one still ahead.
        return getMissedPillHistory(startTime, endTime);
    }

    /**
     * Delegates to getTakenPillHistory: pills whose end time has already passed.
     */
    public List<TallaVoHistoryPill> getCompletePills(String startTime, String endTime) {
        return getTakenPillHistory(startTime, endTime);
    }
}
