/*
 * Stores and reads pulse-oximeter spot readings (OxSpotData) for one user through the greenDAO dao
 * set up by BaseDao. The insert overrides pass each write to BaseDao and then call
 * notifier.scheduleBloodOxygenMeasure, so any insert that goes through them also reaches
 * HealthUploader. Reads are either greenDAO query builders filtered on USER_ID or raw SQL that
 * groups rows into three-hour, daily or monthly buckets and averages the vital signs.
 * loadUnsyncedData and markSynced work as a pair: rows with SYNC_STATE 0 or null come out, and
 * markSynced sets them to 1 so they are not returned again.
 */
package app.data.ecg;

import android.content.Context;
import android.database.Cursor;

import app.health.upload.HealthUploader;
import app.model.OxSpotData;
import app.text.AppUtils;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import pro.belsavex.datalib.OxSpotDataDao;

public class OxSpotDataRepository extends BaseDao {

    private static final String TAG = "i";
    public String dayCountQuery =
            " SELECT COUNT(1) AS total, DATE_FORMAT(created_time,'%Y-%m-%d') AS days FROM task_execution GROUP BY days desc;\n";
    private Context context;
    public HealthUploader notifier;

    public OxSpotDataRepository(Context context) {
        // The dao field comes from BaseDao and must be set here before any method runs, because
        // every query below reads it.
        dao = getDaoSession(context).getOxSpotDataDao();
        this.context = context;
        notifier = new HealthUploader(context);
    }

    @Override
    public <T> long insertGetId(T obj) {
        // The notifier is called only after super returns, so an insert that throws never reaches
        // it.
        long result = super.insertGetId(obj);
        notifier.scheduleBloodOxygenMeasure();
        return result;
    }

    @Override
    public <T> void insertList(List<T> list) {
        super.insertList(list);
        notifier.scheduleBloodOxygenMeasure();
    }

    @Override
    public <T> long insertOrReplaceGetId(T model) {
        long result = super.insertOrReplaceGetId(model);
        notifier.scheduleBloodOxygenMeasure();
        return result;
    }

    public void saveAll(List<OxSpotData> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Goes straight to dao.insertInTx in one transaction, so unlike the insert overrides it
        // does not call the notifier; a null or empty list does nothing.
        dao.insertInTx(list);
    }

    public List<OxSpotData> loadMeasureTimes(String userId) {
        List<OxSpotData> list = new ArrayList<>();
        String sql = AppUtils.appendThreeStrings(
                AppUtils.newBuilderFromString("SELECT ")
                        .append(OxSpotDataDao.Properties.MeasureDateTime.columnName)
                        .append(" FROM ")
                        .append(dao.getTablename())
                        .append(" WHERE "),
                OxSpotDataDao.Properties.UserId.columnName,
                " = ",
                "?");
        // userId is bound to the single ? placeholder, and only the measure-time column is read
        // back, so every other field of the returned objects is left unset.
        Cursor cursor = dao.getDatabase().rawQuery(sql, new String[]{userId});
        try {
            if (cursor.moveToFirst()) {
                do {
                    OxSpotData data = new OxSpotData();
                    data.setMeasureDateTime(
                            cursor.getString(
                                    cursor.getColumnIndex(OxSpotDataDao.Properties.MeasureDateTime.columnName)));
                    list.add(data);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return list;
    }


    public List<OxSpotData> loadUnsyncedData(String userId, int limit) {
        QueryBuilder<OxSpotData> queryBuilder =
                dao.queryBuilder();
        QueryBuilder<OxSpotData> queryBuilder1 =
                dao.queryBuilder();
        WhereCondition eq =
                OxSpotDataDao.Properties.UserId.eq(userId);

        Property property = OxSpotDataDao.Properties.SyncState;
        // A row counts as unsynced when SYNC_STATE is 0 or has never been set; the condition is
        // built on one builder and used in the other's where, ANDed with the user filter.
        WhereCondition whereCondition = queryBuilder.or(property.eq(0), property.isNull());
        return queryBuilder1.where(eq, whereCondition).limit(limit).build().list();
    }

    public long insertData(OxSpotData data) {
        // Goes through the overridden insertGetId, so the notifier is called.
        return insertGetId(data);
    }

    // Averages per three-hour window of the day
    public List<OxSpotData> loadHourlyAverages(String userId) {
        List<OxSpotData> list = new ArrayList<>();
        // The hour (characters 12–13) is rounded down to a multiple of three and zero-padded to
        // two digits. Hour 14 gives 14/3*3 = 12, length 2, so no pad: "12". Hour 07 gives 6,
        // length 1, 2-1 = 1, so '0' is added: "06". substr(…,1,11) keeps the date and the
        // following separator, then ':00:00' is added. Averages are cast to int, so fractions are
        // dropped; bare columns such as ID come from one row of each group.
        String sql = AppUtils.concatThreeStrings(
                "SELECT ID,DEVICE_NAME,USER_ID,SERVER_ID,substr(MEASURE_DATE_TIME,1,11) || case 2-length(substr(MEASURE_DATE_TIME,12,2)/3*3) when 1 then '0' else '' end || (substr(MEASURE_DATE_TIME,12,2)/3*3) || ':00:00' MEASURE_DATE_TIME,LAST_UPDATE_TIME,LAST_UPLOAD_TIME,CAST(avg(BLOOD_OXYGEN) as int) BLOOD_OXYGEN,PI,CAST(avg(PULSE_RATE) as int) PULSE_RATE,CAST(avg(RR) as int) RR,DEVICE_ID,SYNC_STATE,CREATE_TIME,LOG_DATE_TIME FROM OX_SPOT_DATA WHERE USER_ID = ",
                "?",
                " GROUP BY substr(MEASURE_DATE_TIME,1,11) || case 2-length(substr(MEASURE_DATE_TIME,12,2)/3*3) when 1 then '0' else '' end || (substr(MEASURE_DATE_TIME,12,2)/3*3) || ':00:00'\n ORDER BY MEASURE_DATE_TIME ASC"
        );
        Cursor cursor = dao.getDatabase().rawQuery(sql, new String[]{userId});
        try {
            if (cursor.moveToFirst()) {
                do {
                    OxSpotData data = new OxSpotData();
                    // Only user, the three averages, ID and the bucket time are copied back; the
                    // other selected columns are ignored.
                    data.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
                    data.setBloodOxygen(cursor.getInt(cursor.getColumnIndex("BLOOD_OXYGEN")));
                    data.setPulseRate(cursor.getInt(cursor.getColumnIndex("PULSE_RATE")));
                    data.setRr(cursor.getInt(cursor.getColumnIndex("RR")));
                    data.setId(cursor.getString(cursor.getColumnIndex("ID")));
                    data.setMeasureDateTime(cursor.getString(cursor.getColumnIndex("MEASURE_DATE_TIME")));
                    list.add(data);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public List<OxSpotData> loadDailyAverages(String userId) {
        List<OxSpotData> list = new ArrayList<>();
        // Characters 1–11 keep the date plus separator, and '00:00:00' is appended, so all
        // readings of a day fall into one group whose time is that day's midnight.
        String sql = AppUtils.concatThreeStrings(
                "SELECT ID,DEVICE_NAME,USER_ID,SERVER_ID,substr(MEASURE_DATE_TIME,1,11)|| '00:00:00' MEASURE_DATE_TIME,LAST_UPDATE_TIME,LAST_UPLOAD_TIME,CAST(avg(BLOOD_OXYGEN) as int) BLOOD_OXYGEN,PI,CAST(avg(PULSE_RATE) as int) PULSE_RATE,CAST(avg(RR) as int) RR,DEVICE_ID,SYNC_STATE,CREATE_TIME,LOG_DATE_TIME FROM OX_SPOT_DATA WHERE USER_ID = ",
                "?",
                " GROUP BY substr(MEASURE_DATE_TIME,1,11)|| '00:00:00' ORDER BY MEASURE_DATE_TIME ASC"
        );
        Cursor cursor = dao.getDatabase().rawQuery(sql, new String[]{userId});
        try {
            if (cursor.moveToFirst()) {
                do {
                    OxSpotData data = new OxSpotData();
                    data.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
                    data.setBloodOxygen(cursor.getInt(cursor.getColumnIndex("BLOOD_OXYGEN")));
                    data.setPulseRate(cursor.getInt(cursor.getColumnIndex("PULSE_RATE")));
                    data.setRr(cursor.getInt(cursor.getColumnIndex("RR")));
                    data.setId(cursor.getString(cursor.getColumnIndex("ID")));
                    data.setMeasureDateTime(cursor.getString(cursor.getColumnIndex("MEASURE_DATE_TIME")));
                    Logger.log(TAG, data.toString());
                    list.add(data);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return list;
    }


    public List<OxSpotData> loadMonthlyAverages(String userId) {
        List<OxSpotData> list = new ArrayList<>();
        // substr(…,1,7) keeps year and month, and '-01 00:00:00' turns it into the first instant
        // of the month, so each group is one calendar month; only ID, time and the three int-cast
        // averages are selected.
        String sql = AppUtils.concatThreeStrings(
                "SELECT ID,substr(MEASURE_DATE_TIME,1,7)|| '-01 00:00:00' MEASURE_DATE_TIME,CAST(avg(BLOOD_OXYGEN) as int) BLOOD_OXYGEN,CAST(avg(PULSE_RATE) as int) PULSE_RATE,CAST(avg(RR) as int) RR FROM OX_SPOT_DATA WHERE USER_ID = ",
                "?",
                " GROUP BY substr(MEASURE_DATE_TIME,1,7)|| '-01 00:00:00' ORDER BY MEASURE_DATE_TIME ASC"
        );
        Cursor cursor = dao.getDatabase().rawQuery(sql, new String[]{userId});
        try {
            if (cursor.moveToFirst()) {
                do {
                    OxSpotData data = new OxSpotData();
                    data.setId(cursor.getString(cursor.getColumnIndex("ID")));
                    data.setMeasureDateTime(
                            cursor.getString(
                                    cursor.getColumnIndex("MEASURE_DATE_TIME")));
                    data.setBloodOxygen(
                            cursor.getInt(cursor.getColumnIndex("BLOOD_OXYGEN")));
                    data.setRr(cursor.getInt(cursor.getColumnIndex("RR")));
                    data.setPulseRate(
                            cursor.getInt(cursor.getColumnIndex("PULSE_RATE")));
                    Logger.log(TAG, data.toString());
                    list.add(data);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return list;
    }


    public List<OxSpotData> loadAll(String userId) {
        return dao.queryBuilder().where(OxSpotDataDao.Properties.UserId.eq(userId)).build().list();
    }

    public List<OxSpotData> loadByDate(String date, String userId) {
        QueryBuilder<OxSpotData> queryBuilder = dao.queryBuilder()
                .where(
                        OxSpotDataDao.Properties.MeasureDateTime.like("%" + date + "%"),
                        OxSpotDataDao.Properties.UserId.eq(userId));
        return AppUtils.queryAsList(queryBuilder, new Property[]{OxSpotDataDao.Properties.MeasureDateTime});
    }

    public OxSpotData loadFirst(String userId) {
        List<OxSpotData> list =
                AppUtils.queryAsList(
                        dao.queryBuilder().where(OxSpotDataDao.Properties.UserId.eq(userId)),
                        new Property[]{OxSpotDataDao.Properties.MeasureDateTime});
        // Returns null when the user has no rows, otherwise element 0 of the list
        // AppUtils.queryAsList builds.
        return list.isEmpty() ? null : list.get(0);
    }

    public List<OxSpotData> loadSortedByTime(String userId) {
        return dao.queryBuilder()
                .where(OxSpotDataDao.Properties.UserId.eq(userId))
                .orderAsc(OxSpotDataDao.Properties.MeasureDateTime)
                .build()
                .list();
    }

    public List<OxSpotData> loadBetween(String userId, String start, String end) {
        // queryRaw supplies the SELECT and FROM, so the string starts at WHERE. BETWEEN is
        // inclusive on both ends and compares the strings as text. Grouping on the first 18
        // characters keeps one row per ten-second span, since only the tens digit of the seconds
        // is kept; results run newest first.
        String sql = "WHERE MEASURE_DATE_TIME BETWEEN ? AND ? AND USER_ID= ?"
                + " GROUP BY substr(MEASURE_DATE_TIME,1,18) ORDER BY MEASURE_DATE_TIME DESC";
        List<OxSpotData> list = dao.queryRaw(sql, start, end, userId);
        // An empty result is returned as null, not an empty list, so callers must check for null.
        return list != null && !list.isEmpty() ? list : null;
    }

    public List<OxSpotData> loadBetweenTimes(String userId, String start, String end) {
        // Same query and null-on-empty rule as loadBetween.
        String sql = "WHERE MEASURE_DATE_TIME BETWEEN ? AND ? AND USER_ID= ?"
                + " GROUP BY substr(MEASURE_DATE_TIME,1,18) ORDER BY MEASURE_DATE_TIME DESC";
        List<OxSpotData> list = dao.queryRaw(sql, start, end, userId);
        return list != null && !list.isEmpty() ? list : null;
    }

    public void markSynced(List<OxSpotData> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (OxSpotData data : list) {
            // Changes the caller's own objects before writing, so the caller's list shows
            // SYNC_STATE 1 after the call.
            data.setSyncState(1);
        }
        // All rows are written in one transaction; null or empty input returns before any write.
        dao.updateInTx(list);
    }

    // Other names the callers use.

    public long save(OxSpotData data) {
        return insertData(data);
    }

    public List<OxSpotData> getAllRecords(String userId) {
        return loadAll(userId);
    }

    public List<OxSpotData> listByUserId(String userId) {
        return loadSortedByTime(userId);
    }

    public List<OxSpotData> getMeasureTimesByUser(String userId) {
        return loadMeasureTimes(userId);
    }

    /**
     * The user's newest record, or null.
     */
    public OxSpotData findByUserId(String userId) {
        // Sorting by measure time descending and limiting to one yields the latest reading; null
        // when the user has none.
        List<OxSpotData> list = dao.queryBuilder().where(OxSpotDataDao.Properties.UserId.eq(userId))
                .orderDesc(OxSpotDataDao.Properties.MeasureDateTime).limit(1).build().list();
        return list.isEmpty() ? null : list.get(0);
    }
}
