package app.data.ecg;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import app.health.upload.HealthUploader;
import app.model.BloodPressureRecord;
import pro.belsavex.datalib.Cbp1k1DataDao;

/**
 * Repository for blood pressure readings (CBP1K1_DATA). Times are "yyyy-MM-dd HH:mm:ss" strings,
 * so text order is time order. syncState is 0 until a reading is uploaded; the insert overrides
 * schedule the blood pressure upload.
 */
public class BloodPressureDao extends BaseDao {

    private final String tag = getClass().getSimpleName();
    private Context context;
    public HealthUploader syncManager;

    public BloodPressureDao(Context context) {
        this.dao = BaseDao.getDaoSession(context).getCbp1k1DataDao();
        this.context = context;
        this.syncManager = new HealthUploader(context);
    }

    @Override
    public <T> long insertGetId(T record) {
        long result = super.insertGetId(record);
        syncManager.scheduleBloodPressure();
        return result;
    }

    @Override
    public <T> long insertOrReplaceGetId(T record) {
        long result = super.insertOrReplaceGetId(record);
        syncManager.scheduleBloodPressure();
        return result;
    }

    public void saveRecord(BloodPressureRecord record) {
        insertOrReplaceGetId(record);
    }

    /**
     * Stores readings fetched from the server in one transaction; no upload is scheduled.
     */
    public void saveList(List<BloodPressureRecord> data) {
        if (data != null && !data.isEmpty()) {
            dao.insertOrReplaceInTx(data);
        }
    }

    /**
     * All of the user's readings, oldest first.
     */
    public List<BloodPressureRecord> getRecordsByUser(String userId) {
        return dao.queryBuilder().where(Cbp1k1DataDao.Properties.UserId.eq(userId))
                .orderAsc(Cbp1k1DataDao.Properties.MeasureDateTime).build().list();
    }

    public List<BloodPressureRecord> listByUserId(String userId) {
        return getRecordsByUser(userId);
    }

    public List<BloodPressureRecord> getAllRecords(String userId) {
        return getRecordsByUser(userId);
    }

    public List<BloodPressureRecord> loadAll(String userId) {
        return getRecordsByUser(userId);
    }

    public List<BloodPressureRecord> queryAllRecords(String userId) {
        return getRecordsByUser(userId);
    }

    public List<BloodPressureRecord> queryByUserId(String userId) {
        return getRecordsByUser(userId);
    }

    public List<BloodPressureRecord> loadSortedByTime(String userId) {
        return getRecordsByUser(userId);
    }

    /**
     * Only the measure time is read, so each returned reading carries nothing else.
     */
    public List<BloodPressureRecord> getMeasureTimesByUser(String userId) {
        List<BloodPressureRecord> result = new ArrayList<>();
        if (userId == null) {
            return result;
        }
        String sql = "SELECT " + Cbp1k1DataDao.Properties.MeasureDateTime.columnName + " FROM " + dao.getTablename()
                + " WHERE " + Cbp1k1DataDao.Properties.UserId.columnName + " = ?";
        Cursor cursor = dao.getDatabase().rawQuery(sql, new String[]{userId});
        try {
            if (cursor.moveToFirst()) {
                do {
                    BloodPressureRecord record = new BloodPressureRecord();
                    record.setMeasureDateTime(cursor.getString(cursor.getColumnIndex(Cbp1k1DataDao.Properties.MeasureDateTime.columnName)));
                    result.add(record);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * The user's readings whose time contains date (a day "yyyy-MM-dd" or a month "yyyy-MM"),
     * oldest first.
     */
    public List<BloodPressureRecord> getByDate(String date, String userId) {
        return dao.queryBuilder().where(Cbp1k1DataDao.Properties.MeasureDateTime.like("%" + date + "%"),
                Cbp1k1DataDao.Properties.UserId.eq(userId))
                .orderAsc(Cbp1k1DataDao.Properties.MeasureDateTime).build().list();
    }

    public List<BloodPressureRecord> getRecordsByDate(String date, String userId) {
        return getByDate(date, userId);
    }

    public List<BloodPressureRecord> queryByMonth(String month, String userId) {
        return getByDate(month, userId);
    }

    /**
     * The user's readings from start to end, both included, oldest first.
     */
    public List<BloodPressureRecord> loadByDate(String userId, String start, String end) {
        return dao.queryBuilder().where(Cbp1k1DataDao.Properties.UserId.eq(userId),
                Cbp1k1DataDao.Properties.MeasureDateTime.between(start, end))
                .orderAsc(Cbp1k1DataDao.Properties.MeasureDateTime).build().list();
    }

    public List<BloodPressureRecord> queryByUserIdAndDateRange(String userId, String start, String end) {
        return loadByDate(userId, start, end);
    }

    /**
     * The user's readings from startDate to endDate, newest first, one per second of measure time.
     */
    public List<BloodPressureRecord> getRecordsInRange(String userId, String startDate, String endDate) {
        String whereClause = "WHERE MEASURE_DATE_TIME BETWEEN ? AND ? AND USER_ID= ? GROUP BY substr(MEASURE_DATE_TIME,1,18) ORDER BY MEASURE_DATE_TIME DESC";
        return dao.queryRaw(whereClause, startDate, endDate, userId);
    }

    public List<BloodPressureRecord> getRecordsInTimeSpan(String userId, String startDate, String endDate) {
        return getRecordsInRange(userId, startDate, endDate);
    }

    /**
     * One averaged reading per month, labelled with the first of the month, oldest first.
     */
    public List<BloodPressureRecord> getMonthlyRecords(String userId) {
        List<BloodPressureRecord> result = new ArrayList<>();
        String sql = "SELECT substr(MEASURE_DATE_TIME,1,7)|| '-01 00:00:00' MEASURE_DATE_TIME,CAST(avg(SYSTOLIC) as int) SYSTOLIC,"
                + "CAST(avg(DIASTOLIC) as int) DIASTOLIC,CAST(avg(PULSE_RATE) as int) PULSE_RATE FROM " + dao.getTablename()
                + " WHERE USER_ID = ? GROUP BY substr(MEASURE_DATE_TIME,1,7)|| '-01 00:00:00' ORDER BY MEASURE_DATE_TIME ASC";
        Cursor cursor = dao.getDatabase().rawQuery(sql, new String[]{userId});
        try {
            if (cursor.moveToFirst()) {
                do {
                    BloodPressureRecord record = new BloodPressureRecord();
                    record.setMeasureDateTime(cursor.getString(cursor.getColumnIndex("MEASURE_DATE_TIME")));
                    record.setSystolic(cursor.getInt(cursor.getColumnIndex("SYSTOLIC")));
                    record.setDiastolic(cursor.getInt(cursor.getColumnIndex("DIASTOLIC")));
                    record.setPulseRate(cursor.getInt(cursor.getColumnIndex("PULSE_RATE")));
                    result.add(record);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Up to limit of the user's readings not uploaded yet.
     */
    public List<BloodPressureRecord> getUnsyncedRecords(String userId, int limit) {
        return dao.queryBuilder().where(Cbp1k1DataDao.Properties.UserId.eq(userId),
                Cbp1k1DataDao.Properties.SyncState.eq(0)).limit(limit).build().list();
    }

    /**
     * Sets syncState 1 on the passed readings and writes them in one transaction.
     */
    public void markSynced(List<BloodPressureRecord> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (BloodPressureRecord record : list) {
            record.setSyncState(1);
        }
        dao.updateInTx(list);
    }
}
