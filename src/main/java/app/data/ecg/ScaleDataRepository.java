/*
 * Stores body-fat scale readings through the ScaleData DAO and serves them as raw rows, single
 * picks, or hourly, daily and monthly averages. The overridden insertGetId and
 * insertOrReplaceGetId call the uploader's scheduleBodyFat after the base insert. saveList writes
 * through dao directly and skips that call. Upload state lives in the text column UpLoadFlag:
 * getUnuploadedRecords selects rows at "false" or null, and saveAsUploaded sets "true" with a
 * timestamp. The bucket and range queries cut and compare MEASURE_DATE_TIME as text, which fits a
 * fixed-width yyyy-MM-dd HH:mm:ss layout.
 */
package app.data.ecg;

import android.content.Context;
import android.database.Cursor;

import app.health.upload.HealthUploader;
import app.model.ScaleData;
import app.text.AppUtils;
import app.util2.DateUtils2;
import app.util.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

import pro.belsavex.datalib.ScaleDataDao;

public class ScaleDataRepository extends BaseDao {

    /**
     * Used only as the log tag in getMonthlyRecords.
     */
    private final String tag = getClass().getSimpleName();
    private Context context;
    public HealthUploader syncManager;

    public ScaleDataRepository(Context context) {
        this.dao = BaseDao.getDaoSession(context).getScaleDataDao();
        this.context = context;
        this.syncManager = new HealthUploader(context);

    }

    @Override
    public <T> long insertGetId(T record) {
        // scheduleBodyFat runs only after the base insert returns normally; if the insert throws,
        // the call is skipped.
        long result = super.insertGetId(record);
        syncManager.scheduleBodyFat();

        return result;
    }

    @Override
    public <T> long insertOrReplaceGetId(T record) {
        long result = super.insertOrReplaceGetId(record);
        syncManager.scheduleBodyFat();

        return result;
    }
    /**
     * 存储体脂秤数据
     *
     * @param data 数据
     */
    public void saveList(List<ScaleData> data) {
        // Null or empty lists are ignored. The rest are inserted in one transaction with a plain
        // insert, which does not overwrite a row sharing a key the way insertOrReplace does.
        if (data != null && !data.isEmpty()) {
            dao.insertInTx(data);
        }
    }


    public List<ScaleData> getUnuploadedRecords(String userId, int limit) {
        QueryBuilder<ScaleData> queryBuilder = dao.queryBuilder();
        // Rows with UpLoadFlag "false" or null count as not uploaded, and any other string is
        // excluded. limit caps the batch size.
        queryBuilder = queryBuilder.where(ScaleDataDao.Properties.UserId.eq(userId),
                queryBuilder.or(ScaleDataDao.Properties.UpLoadFlag.eq("false"),
                        ScaleDataDao.Properties.UpLoadFlag.isNull()));
        return queryBuilder.limit(limit).build().list();
    }

    public List<ScaleData> getHourlyRecords(String userId) {
        ArrayList<ScaleData> result = new ArrayList<>();
        // Groups rows by their first 13 characters, yyyy-MM-dd HH, and labels each group with that
        // hour plus ":00:00". For example, readings at 14:05 and 14:50 on one day average into a
        // single 14:00:00 row. WEIGHT, BMI and FATE_RATE are averaged, while ID, DEVICE_NAME and
        // the other plain columns come from one row of the group that SQLite picks. Ascending text
        // order on the label is time order for fixed-width times.
        String sql = "SELECT "
                        + "ID,DEVICE_NAME,USER_ID,SERVER_ID,"
                        + "substr(MEASURE_DATE_TIME,1,13) ||':00:00' MEASURE_DATE_TIME,"
                        + "CAST(avg(WEIGHT) as float) WEIGHT,CAST(avg(BMI) as float) BMI,"
                        + "CAST(avg(FATE_RATE) as float) FATE_RATE,"
                        + "DEVICE_ID  FROM SCALE_DATA WHERE USER_ID = ? GROUP BY substr(MEASURE_DATE_TIME,1,13)"
                        + " || ':00:00'  ORDER BY MEASURE_DATE_TIME ASC";
        Cursor cursor = dao.getDatabase().rawQuery(sql, new String[]{userId});
        try {
            if (cursor.moveToFirst()) {
                do {
                    ScaleData data = new ScaleData();
                    data.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
                    // The float average is widened into a BigDecimal and rounded half-up to one
                    // decimal, so 70.25 becomes 70.3. BMI and fat rate get the same rounding.
                    data.setWeight(new BigDecimal(cursor.getFloat(cursor.getColumnIndex("WEIGHT"))).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
                    data.setBmi(new BigDecimal(cursor.getFloat(cursor.getColumnIndex("BMI"))).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
                    data.setFateRate(new BigDecimal(cursor.getFloat(cursor.getColumnIndex("FATE_RATE"))).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
                    data.setId(cursor.getString(cursor.getColumnIndex("ID")));
                    data.setMeasureDateTime(cursor.getString(cursor.getColumnIndex("MEASURE_DATE_TIME")));
                    result.add(data);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public List<ScaleData> getDailyRecords(String userId) {
        ArrayList<ScaleData> result = new ArrayList<>();
        // Same as the hourly query but cut at 11 characters, the date plus its trailing space. The
        // label becomes that day at 00:00:00, giving one row per calendar day.
        String sql = "SELECT "
                        + "ID,DEVICE_NAME,USER_ID,SERVER_ID,"
                        + "substr(MEASURE_DATE_TIME,1,11)|| '00:00:00' MEASURE_DATE_TIME,"
                        + "CAST(avg(WEIGHT) as float) WEIGHT,CAST(avg(BMI) as float) BMI,"
                        + "CAST(avg(FATE_RATE) as float) FATE_RATE,"
                        + "DEVICE_ID  FROM SCALE_DATA WHERE USER_ID = ? GROUP BY substr(MEASURE_DATE_TIME,1,11)|| '00:00:00' "
                        + "ORDER BY MEASURE_DATE_TIME ASC";
        Cursor cursor = dao.getDatabase().rawQuery(sql, new String[]{userId});
        try {
            if (cursor.moveToFirst()) {
                do {
                    ScaleData data = new ScaleData();
                    data.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
                    data.setWeight(new BigDecimal(cursor.getFloat(cursor.getColumnIndex("WEIGHT"))).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
                    data.setBmi(new BigDecimal(cursor.getFloat(cursor.getColumnIndex("BMI"))).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
                    data.setFateRate(new BigDecimal(cursor.getFloat(cursor.getColumnIndex("FATE_RATE"))).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
                    data.setId(cursor.getString(cursor.getColumnIndex("ID")));
                    data.setMeasureDateTime(cursor.getString(cursor.getColumnIndex("MEASURE_DATE_TIME")));
                    result.add(data);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public List<ScaleData> getMonthlyRecords(String userId) {
        ArrayList<ScaleData> result = new ArrayList<>();
        // Cut at 7 characters, yyyy-MM, with "-01 00:00:00" appended. Every reading in a month
        // averages into one row dated the first of that month.
        String sql = "SELECT"
                        + " ID,DEVICE_NAME,USER_ID,SERVER_ID,"
                        + "substr(MEASURE_DATE_TIME,1,7)|| '-01 00:00:00' MEASURE_DATE_TIME,"
                        + "CAST(avg(WEIGHT) as float) WEIGHT,CAST(avg(BMI) as float) BMI,"
                        + "CAST(avg(FATE_RATE) as float) FATE_RATE,"
                        + "DEVICE_ID  FROM SCALE_DATA WHERE USER_ID = ?"
                        + " GROUP BY substr(MEASURE_DATE_TIME,1,7)|| '-01 00:00:00' ORDER BY MEASURE_DATE_TIME ASC";
        Cursor cursor = dao.getDatabase().rawQuery(sql,
                new String[]{userId});
        try {
            if (cursor.moveToFirst()) {
                do {
                    ScaleData data = new ScaleData();
                    data.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
                    data.setWeight(new BigDecimal(cursor.getFloat(cursor.getColumnIndex("WEIGHT"))).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
                    data.setBmi(new BigDecimal(cursor.getFloat(cursor.getColumnIndex("BMI"))).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
                    data.setFateRate(new BigDecimal(cursor.getFloat(cursor.getColumnIndex("FATE_RATE"))).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
                    data.setId(cursor.getString(cursor.getColumnIndex("ID")));
                    data.setMeasureDateTime(cursor.getString(cursor.getColumnIndex("MEASURE_DATE_TIME")));
                    Logger.debug(tag, data.toString());
                    result.add(data);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public List<ScaleData> getUserRecords(String userId) {
        // Returns all of the user's rows, oldest first by text order of measure time.
        // getUserRecordsSorted runs the identical query.
        return dao.queryBuilder().where(ScaleDataDao.Properties.UserId.eq(userId)).orderAsc(ScaleDataDao.Properties.MeasureDateTime).build().list();
    }
    public List<ScaleData> getRecordsOnDate(String date, String userId) {
        QueryBuilder<ScaleData> queryBuilder = dao.queryBuilder();
        // LIKE with "%" on both sides matches date anywhere in the stored time, so a partial value
        // such as year and month returns the whole month. Any "%" or "_" inside date acts as a
        // wildcard.
        return AppUtils.queryAsList(queryBuilder.where(ScaleDataDao.Properties.MeasureDateTime.like("%" + date + "%"), ScaleDataDao.Properties.UserId.eq(userId)),
                new Property[]{ScaleDataDao.Properties.MeasureDateTime});
    }
    /**
     * Returns the first match or null. limit(1) means at most one row is read.
     */
    public ScaleData getById(String id) {
        List<ScaleData> list = dao.queryBuilder().where(ScaleDataDao.Properties.Id.eq(id)).limit(1).build().list();
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }
    public ScaleData getEarliestRecord(String userId) {
        // Sorting is descending before limit(1), so this returns the row with the greatest
        // MeasureDateTime, the most recent by text order. It returns null when the user has no
        // rows, and findByUserId returns the same.
        List<ScaleData> list = dao.queryBuilder().orderDesc(ScaleDataDao.Properties.MeasureDateTime).where(ScaleDataDao.Properties.UserId.eq(userId)).limit(1).build().list();
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    public List<ScaleData> getUserRecordsSorted(String userId) {
        return dao.queryBuilder().where(ScaleDataDao.Properties.UserId.eq(userId)).orderAsc(ScaleDataDao.Properties.MeasureDateTime).build().list();
    }

    public ScaleData getSecondEarliestRecord(String userId) {
        // Descending order with limit(2) makes index 1 the row just below the greatest. With zero
        // or one row the result is null.
        List<ScaleData> list = dao.queryBuilder().orderDesc(ScaleDataDao.Properties.MeasureDateTime).where(ScaleDataDao.Properties.UserId.eq(userId)).limit(2).build().list();
        if (!list.isEmpty() && list.size() != 1) {
            return list.get(1);
        }
        return null;
    }

    public ScaleData getFirstRecordAfter(String userId, String start) {
        QueryBuilder<ScaleData> queryBuilder = dao.queryBuilder();
        // Keeps rows strictly earlier than start, compared as text, and takes the greatest of
        // them. That is the last reading before start, or null if there is none.
        List<ScaleData> list = queryBuilder.orderDesc(ScaleDataDao.Properties.MeasureDateTime).where(ScaleDataDao.Properties.UserId.eq(userId), ScaleDataDao.Properties.MeasureDateTime.lt(start)).limit(1).build().list();
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }


    public List<ScaleData> getRecordsInRange(String userId, String startDate, String endDate) {
        // greenDAO's queryRaw puts a select of all entity columns in front of this clause. BETWEEN
        // includes both ends. Grouping on the first 18 characters, yyyy-MM-dd HH:mm:s, merges
        // readings in one ten-second window, such as :20 through :29, into one row. An empty
        // result comes back as null, not an empty list.
        String whereClause = "WHERE MEASURE_DATE_TIME BETWEEN ? AND ? AND USER_ID= ? GROUP BY substr(MEASURE_DATE_TIME,1,18) ORDER BY MEASURE_DATE_TIME DESC";
        List<ScaleData> list = dao.queryRaw(whereClause, startDate, endDate, userId);
        if (list != null && !list.isEmpty()) {
            return list;
        }
        return null;
    }
    public List<ScaleData> getRecordsInTimeSpan(String userId, String startDate, String endDate) {
        // Runs the same clause as getRecordsInRange, so it returns the same rows, with null on no
        // match.
        String whereClause = "WHERE MEASURE_DATE_TIME BETWEEN ? AND ? AND USER_ID= ? GROUP BY substr(MEASURE_DATE_TIME,1,18) ORDER BY MEASURE_DATE_TIME DESC";
        List<ScaleData> list = dao.queryRaw(whereClause, startDate, endDate, userId);
        if (list != null && !list.isEmpty()) {
            return list;
        }
        return null;
    }

    public void saveAsUploaded(List<ScaleData> data) {
        if (data != null && !data.isEmpty()) {
            for (ScaleData obj : data) {
                // Each record gets the current time as yyyy-MM-dd HH:mm:ss and the flag "true".
                // The list is then written in one transaction, after which these rows no longer
                // match getUnuploadedRecords.
                obj.setLastUploadTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                obj.setUpLoadFlag("true");
            }
            dao.updateInTx(data);
        }
    }

    // Other names the callers use.

    public ScaleData findByUserId(String userId) {
        return getEarliestRecord(userId);
    }

    public List<ScaleData> queryByUserId(String userId) {
        return getUserRecordsSorted(userId);
    }
}
