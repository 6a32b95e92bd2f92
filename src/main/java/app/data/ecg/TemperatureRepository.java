/*
 * Stores body-temperature readings through the CFT308 DAO and serves them as raw rows, a single
 * pick, and three-hour, daily and monthly averages. The overridden insertGetId and
 * insertOrReplaceGetId call the uploader's scheduleBodyTemperature after the base insert. saveList
 * uses a plain transactional insert without that call. Upload state is the text column UpLoadFlag:
 * getUnuploadedRecords picks "false" or null, and markUploadedAndSave sets "true". Time grouping
 * cuts MEASURE_TIME by character position, which fits a yyyy-MM-dd HH:mm:ss layout.
 */
package app.data.ecg;

import android.content.Context;
import android.database.Cursor;

import app.health.upload.HealthUploader;
import app.model.OxSpotData;
import app.model.TemperatureRecord;
import app.text.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

import pro.belsavex.datalib.CFT308DataDao;
import pro.belsavex.datalib.Cbp1k1DataDao;

public class TemperatureRepository extends BaseDao {

    private final String tag = getClass().getSimpleName();
    private Context context;
    public HealthUploader syncManager;

    public TemperatureRepository(Context context) {
        this.dao = BaseDao.getDaoSession(context).getCFT308DataDao();
        this.context = context;
        this.syncManager = new HealthUploader(context);

    }

    @Override
    public <T> long insertGetId(T record) {
        // The scheduling call follows a successful base insert; if that insert throws, the call is
        // never made.
        long result = super.insertGetId(record);
        syncManager.scheduleBodyTemperature();
        return result;
    }

    @Override
    public <T> long insertOrReplaceGetId(T record) {
        long result = super.insertOrReplaceGetId(record);
        syncManager.scheduleBodyTemperature();

        return result;
    }

    /**
     * 保存体温数据
     *
     * @param data 体温数据
     */
    public void saveList(List<TemperatureRecord> data) {
        if (data != null && !data.isEmpty()) {
            // Null or empty lists are skipped. The rest go in one transaction as plain inserts,
            // which do not replace rows that share a key.
            dao.insertInTx(data);
        }
    }


    public List<TemperatureRecord> getRawRecords(String userId) {
        ArrayList<TemperatureRecord> result = new ArrayList<>();
        // Reads only the measure-time column for the user, so each returned record carries that
        // one field and nothing else.
        String sql = AppUtils.newBuilderFromString("SELECT ").
                append(CFT308DataDao.Properties.MeasureTime.columnName).
                append(" FROM ").append(dao.getTablename()).append(" WHERE ").append(Cbp1k1DataDao.Properties.UserId.columnName).append(" = ?").toString();        Cursor cursor = dao.getDatabase().rawQuery(sql, new String[]{userId});
        try {
            if (cursor.moveToFirst()) {
                do {
                    TemperatureRecord data = new TemperatureRecord();
                    data.setMeasureTime(cursor.getString(cursor.getColumnIndex(CFT308DataDao.Properties.MeasureTime.columnName)));
                    result.add(data);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public List<TemperatureRecord> getUnuploadedRecords(String userId, int limit) {
        QueryBuilder<TemperatureRecord> queryBuilder = dao.queryBuilder();
        // A record counts as not uploaded when UpLoadFlag is "false" or null. limit caps how many
        // rows come back.
        queryBuilder = queryBuilder.where(CFT308DataDao.Properties.UserId.eq(userId),
                queryBuilder.or(CFT308DataDao.Properties.UpLoadFlag.eq("false"),
                        CFT308DataDao.Properties.UpLoadFlag.isNull()));
        return queryBuilder.limit(limit).build().list();
    }

    public List<TemperatureRecord> getHourlyTemperatures(String userId) {
        ArrayList<TemperatureRecord> result = new ArrayList<>();
        // Buckets readings into three-hour slots. The hour text at characters 12 and 13 is divided
        // by 3 with integer arithmetic and multiplied back, and the CASE adds a leading "0" when
        // the result has one digit. For example, hour "05" gives 5/3*3 = 3 with length 1, so the
        // label ends "03:00:00"; hour "14" gives 12 and "12:00:00". TEMP is cast to float,
        // averaged and rounded to one decimal, so 36.44 and 36.52 yield 36.5.
        String sql = "SELECT UUID,substr(MEASURE_TIME,1,11) || case 2-length(substr(MEASURE_TIME,12,2)/3*3) when 1 then '0' else '' end || (substr(MEASURE_TIME,12,2)/3*3) || ':00:00' MEASURE_TIME,ROUND(avg(CAST(CFT308_DATA.TEMP as float)),1) TEMP FROM CFT308_DATA WHERE USER_ID = ?"
                + " GROUP BY substr(MEASURE_TIME,1,11) || case 2-length(substr(MEASURE_TIME,12,2)/3*3) when 1 then '0' else '' end || (substr(MEASURE_TIME,12,2)/3*3) || ':00:00'\n"
                + " ORDER BY MEASURE_TIME ASC";
        Cursor cursor = dao.getDatabase().rawQuery(sql, new String[]{userId});
        try {
            if (cursor.moveToFirst()) {
                do {
                    TemperatureRecord data = new TemperatureRecord();
                    // Only the bucket time and the rounded average are copied into each record.
                    // The average is read as a string for the record's text field.
                    data.setTemp(cursor.getString(cursor.getColumnIndex("TEMP")));
                    data.setMeasureTime(cursor.getString(cursor.getColumnIndex("MEASURE_TIME")));
                    result.add(data);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public List<TemperatureRecord> getDailyTemperatures(String userId) {
        ArrayList<TemperatureRecord> result = new ArrayList<>();
        // Cut at 11 characters, the date and its space, so all readings of one day average into a
        // single row labelled 00:00:00.
        String sql = "SELECT UUID,substr(MEASURE_TIME,1,11)|| '00:00:00' MEASURE_TIME,ROUND(avg(CAST(CFT308_DATA.TEMP as float)),1) TEMP FROM CFT308_DATA WHERE USER_ID = ?"
                + " GROUP BY substr(MEASURE_TIME,1,11)|| '00:00:00'"
                + " ORDER BY MEASURE_TIME ASC";
        Cursor cursor = dao.getDatabase().rawQuery(sql, new String[]{userId});
        try {
            if (cursor.moveToFirst()) {
                do {
                    TemperatureRecord data = new TemperatureRecord();
                    data.setTemp(cursor.getString(cursor.getColumnIndex("TEMP")));
                    data.setMeasureTime(cursor.getString(cursor.getColumnIndex("MEASURE_TIME")));
                    result.add(data);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public List<TemperatureRecord> getMonthlyTemperatures(String userId) {
        ArrayList<TemperatureRecord> result = new ArrayList<>();
        // Cut at 7 characters, yyyy-MM, with "-01 00:00:00" appended, giving one averaged row per
        // month dated its first day.
        String sql = AppUtils.newBuilderFromString("SELECT ").append(CFT308DataDao.Properties.Uuid.columnName).append(",substr(MEASURE_TIME,1,7)|| '-01 00:00:00' MEASURE_TIME,ROUND(avg(CAST(CFT308_DATA.TEMP as float)),1) TEMP FROM CFT308_DATA WHERE USER_ID = "
                        + "? GROUP BY substr(MEASURE_TIME,1,7)|| '-01 00:00:00'"
                        + " ORDER BY MEASURE_TIME ASC")
                .toString();
        Cursor cursor = dao.getDatabase().rawQuery(sql, new String[]{userId});
        try {
            if (cursor.moveToFirst()) {
                do {
                    TemperatureRecord data = new TemperatureRecord();
                    data.setTemp(cursor.getString(cursor.getColumnIndex("TEMP")));
                    data.setMeasureTime(cursor.getString(cursor.getColumnIndex("MEASURE_TIME")));
                    result.add(data);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public List<TemperatureRecord> getAllRecordsForUser(String userId) {
        // There is no ORDER BY, so rows come back in SQLite's return order. getAllRecords
        // delegates here.
        return dao.queryBuilder().where(CFT308DataDao.Properties.UserId.eq(userId)).build().list();
    }


    public List<TemperatureRecord> getRecordsOnDate(String date, String userId) {
        QueryBuilder<TemperatureRecord> queryBuilder = dao.queryBuilder();
        // The date matches anywhere in MeasureTime because of the surrounding "%", so a partial
        // date widens the match, and "%" or "_" in date act as wildcards.
        return AppUtils.queryAsList(queryBuilder.where(CFT308DataDao.Properties.MeasureTime.like("%" + date + "%"), CFT308DataDao.Properties.UserId.eq(userId)),
                new Property[]{CFT308DataDao.Properties.MeasureTime});
    }


    public TemperatureRecord getLatestRecord(String userId) {
        // An empty result returns null. The query has no ordering, so the row
        // AppUtils.getItemFromEnd picks depends on SQLite's return order, not on MEASURE_TIME.
        List<TemperatureRecord> list = dao.queryBuilder().where(CFT308DataDao.Properties.UserId.eq(userId)).build().list();
        if (list.isEmpty()) {
            return null;
        }
        return (TemperatureRecord) AppUtils.getItemFromEnd(list, -1);
    }

    public List<TemperatureRecord> getSortedRecords(String userId) {
        // Sorted ascending by MEASURE_TIME as text. listByUserId delegates here.
        return dao.queryBuilder().where(CFT308DataDao.Properties.UserId.eq(userId)).orderAsc(CFT308DataDao.Properties.MeasureTime).build().list();
    }

    public List<OxSpotData> getRecordsInRange(String userId, String startDate, String endDate) {
        // queryRaw puts a select of all columns in front of this clause, and BETWEEN is inclusive.
        // Grouping on the first 18 characters merges readings within one ten-second window, and no
        // match gives null.
        String whereClause = "WHERE MEASURE_TIME BETWEEN ? AND ? AND USER_ID= ? GROUP BY substr(MEASURE_TIME,1,18) ORDER BY MEASURE_TIME DESC";
        List<OxSpotData> list = dao.queryRaw(whereClause, startDate, endDate, userId);
        if (list != null && !list.isEmpty()) {
            return list;
        }
        return null;
    }

    public List<OxSpotData> getRecordsInTimeSpan(String userId, String startDate, String endDate) {
        // Same clause as getRecordsInRange, so it returns the same results, including null on no
        // match.
        String whereClause = "WHERE MEASURE_TIME BETWEEN ? AND ? AND USER_ID= ? GROUP BY substr(MEASURE_TIME,1,18) ORDER BY MEASURE_TIME DESC";
        List<OxSpotData> list = dao.queryRaw(whereClause, startDate, endDate, userId);
        if (list != null && !list.isEmpty()) {
            return list;
        }
        return null;
    }

    /**
     * 体温数据标记为已上传
     */
    public void markUploadedAndSave(List<TemperatureRecord> data) {
        if (data != null && !data.isEmpty()) {
            for (TemperatureRecord obj : data) {
                // Only the flag changes here, with no upload time recorded. All rows go back in
                // one transaction, so they drop out of getUnuploadedRecords.
                obj.setUpLoadFlag("true");
            }
            dao.updateInTx(data);
        }
    }

    // Other names the callers use.

    public List<TemperatureRecord> getAllRecords(String userId) {
        return getAllRecordsForUser(userId);
    }

    public List<TemperatureRecord> listByUserId(String userId) {
        return getSortedRecords(userId);
    }
}
