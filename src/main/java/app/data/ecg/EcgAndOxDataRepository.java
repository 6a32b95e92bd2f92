/*
 * Stores and reads the ECG_AND_OX_DATA table, whose rows carry oxygen, pulse, blood pressure and
 * ECG waveform values, using the dao and getDaoSession inherited from BaseDao. Chart queries run
 * raw SQLite that averages values per user into three-hour, daily or monthly buckets labelled by a
 * rewritten time string. Lookup queries use greenDAO's query builder. Sync state 0 marks rows
 * getUnsyncedOxData hands out, and markOxDataSynced sets them to 1. saveOxDataForUpload also
 * copies each record into the spot-oxygen and blood-pressure tables before asking the shared
 * HealthUploader to schedule three uploads.
 */
package app.data.ecg;

import android.content.Context;
import android.database.Cursor;

import com.belsavex.ichoice.framework.application.IchoiceApplication;

import app.util2.StringUtils;
import app.health.upload.HealthUploader;
import app.model.BloodPressureRecord;
import app.model.HealthRecord;
import app.model.OxSpotData;
import app.text.AppUtils;
import app.util.Logger;
import app.util2.UuidUtils;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import pro.belsavex.datalib.EcgAndOxDataDao;
import pro.belsavex.datalib.EcgAndOxDataDao.Properties;

public class EcgAndOxDataRepository extends BaseDao {
    private final String tag = this.getClass().getSimpleName();

    /**
     * Kept so later methods can fetch the DAO session again for the spot-oxygen, blood-pressure
     * and ECG-by-time work.
     */
    private Context context;

    /**
     * Public and created once per repository; every upload scheduling in this class goes through
     * this one instance.
     */
    public HealthUploader syncManager;

    public EcgAndOxDataRepository(Context context) {
        // The inherited dao field must be set here, since every query and write below uses it.
        this.dao = getDaoSession(context).getEcgAndOxDataDao();
        this.context = context;
        syncManager = new HealthUploader(context);
    }

    /**
     * Returns one row per three-hour bucket of the user's readings, including rows whose
     * OX_MEASURE_TIME is null; zero-oxygen readings are left out.
     */
    public List<HealthRecord> queryOxDataHourly(String userId) {
        List<HealthRecord> list = new ArrayList<>();
        // The hour (chars 12-13) is rounded down to a multiple of 3 by integer division, and the
        // CASE adds a leading zero when the result has one digit: hour "07" gives 7/3*3 = 6,
        // length 1, so "06:00:00"; hour "14" gives "12:00:00". CAST truncates the averages, so
        // 97.6 becomes 97. UUID is a bare column, so SQLite takes it from one row of the group. A
        // null time makes the whole label null, so such rows form one group that sorts first.
        String SQL = "SELECT UUID,USER_ID,substr(OX_MEASURE_TIME,1,11) || case 2-length(substr(OX_MEASURE_TIME,12,2)/3*3) when 1 then '0' else '' end || (substr(OX_MEASURE_TIME,12,2)/3*3) || ':00:00' OX_MEASURE_TIME,CAST(avg(BLOOD_OXYGEN) as int) BLOOD_OXYGEN,CAST(avg(PULSE_RATE) as int) PULSE_RATE FROM ECG_AND_OX_DATA WHERE USER_ID = ? AND BLOOD_OXYGEN != 0 GROUP BY substr(OX_MEASURE_TIME,1,11) || case 2-length(substr(OX_MEASURE_TIME,12,2)/3*3) when 1 then '0' else '' end || (substr(OX_MEASURE_TIME,12,2)/3*3) || ':00:00'\n" +
                " ORDER BY OX_MEASURE_TIME ASC";

        // String.valueOf on a null userId binds the text "null", which matches only ids stored as
        // that text.
        Cursor cursor = dao.getDatabase().rawQuery(SQL, new String[]{String.valueOf(userId)});
        try {
            // An empty result skips the loop and returns an empty list.
            if (cursor.moveToFirst()) {
                do {
                    HealthRecord oxData = new HealthRecord();
                    oxData.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
                    oxData.setBloodOxygen(cursor.getInt(cursor.getColumnIndex("BLOOD_OXYGEN")));
                    oxData.setPulseRate(cursor.getInt(cursor.getColumnIndex("PULSE_RATE")));
                    oxData.setUuid(cursor.getString(cursor.getColumnIndex("UUID")));
                    oxData.setMeasureTime(cursor.getString(cursor.getColumnIndex("OX_MEASURE_TIME")));
                    // Both time fields receive the bucket label, not the raw measurement time.
                    oxData.setOxMeasureTime(cursor.getString(cursor.getColumnIndex("OX_MEASURE_TIME")));
                    list.add(oxData);
                } while (cursor.moveToNext());
            }
        } finally {
            // Runs even if a column read throws, so the cursor is never left open.
            cursor.close();
        }

        return list;
    }


    /**
     * Returns one averaged row per calendar day, ordered by day; rows with a null time or zero
     * oxygen are excluded.
     */
    public List<HealthRecord> queryOxDataDaily(String userId) {
        List<HealthRecord> list = new ArrayList<>();
        // The first 11 chars keep "yyyy-MM-dd " and "00:00:00" is appended. Every reading of one
        // day therefore shares one label and one group, and the zero-padded label sorts
        // chronologically as text.
        String SQL = "SELECT UUID,USER_ID,substr(OX_MEASURE_TIME,1,11)|| '00:00:00' OX_MEASURE_TIME,CAST(avg(BLOOD_OXYGEN) as int) BLOOD_OXYGEN,CAST(avg(PULSE_RATE) as int) PULSE_RATE FROM ECG_AND_OX_DATA WHERE USER_ID = ? AND BLOOD_OXYGEN != 0 AND OX_MEASURE_TIME is not null  GROUP BY substr(OX_MEASURE_TIME,1,11)|| '00:00:00' ORDER BY OX_MEASURE_TIME ASC";

        Cursor cursor = dao.getDatabase().rawQuery(SQL, new String[]{String.valueOf(userId)});
        try {
            if (cursor.moveToFirst()) {
                do {
                    HealthRecord oxData = new HealthRecord();
                    oxData.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
                    oxData.setBloodOxygen(cursor.getInt(cursor.getColumnIndex("BLOOD_OXYGEN")));
                    oxData.setPulseRate(cursor.getInt(cursor.getColumnIndex("PULSE_RATE")));
                    oxData.setUuid(cursor.getString(cursor.getColumnIndex("UUID")));
                    oxData.setMeasureTime(cursor.getString(cursor.getColumnIndex("OX_MEASURE_TIME")));
                    oxData.setOxMeasureTime(cursor.getString(cursor.getColumnIndex("OX_MEASURE_TIME")));
                    list.add(oxData);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return list;
    }

    /**
     * Returns one averaged row per calendar month, excluding null times and zero oxygen.
     */
    public List<HealthRecord> queryOxDataMonthly(String userId) {
        List<HealthRecord> list = new ArrayList<>();
        // The first 7 chars keep "yyyy-MM", and "-01 00:00:00" turns every month's label into the
        // first day of that month.
        String SQL = "SELECT UUID,USER_ID,substr(OX_MEASURE_TIME,1,7)|| '-01 00:00:00' OX_MEASURE_TIME,CAST(avg(BLOOD_OXYGEN) as int) BLOOD_OXYGEN,CAST(avg(PULSE_RATE) as int) PULSE_RATE FROM ECG_AND_OX_DATA WHERE USER_ID = ? AND BLOOD_OXYGEN != 0 AND OX_MEASURE_TIME is not null  GROUP BY substr(OX_MEASURE_TIME,1,7)|| '-01 00:00:00' ORDER BY OX_MEASURE_TIME ASC";

        Cursor cursor = dao.getDatabase().rawQuery(SQL, new String[]{String.valueOf(userId)});
        try {
            if (cursor.moveToFirst()) {
                do {
                    HealthRecord oxData = new HealthRecord();
                    oxData.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
                    oxData.setBloodOxygen(cursor.getInt(cursor.getColumnIndex("BLOOD_OXYGEN")));
                    oxData.setPulseRate(cursor.getInt(cursor.getColumnIndex("PULSE_RATE")));
                    oxData.setUuid(cursor.getString(cursor.getColumnIndex("UUID")));
                    oxData.setMeasureTime(cursor.getString(cursor.getColumnIndex("OX_MEASURE_TIME")));
                    oxData.setOxMeasureTime(cursor.getString(cursor.getColumnIndex("OX_MEASURE_TIME")));
                    list.add(oxData);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return list;
    }

    /**
     * Uses the same three-hour buckets as queryOxDataHourly, but drops rows with a null time and
     * logs every row it builds.
     */
    public List<HealthRecord> queryOxDataHourlyLogged(String userId) {
        List<HealthRecord> list = new ArrayList<>();
        String SQL = "SELECT UUID,USER_ID,substr(OX_MEASURE_TIME,1,11) || case 2-length(substr(OX_MEASURE_TIME,12,2)/3*3) when 1 then '0' else '' end || (substr(OX_MEASURE_TIME,12,2)/3*3) || ':00:00' OX_MEASURE_TIME,CAST(avg(BLOOD_OXYGEN) as int) BLOOD_OXYGEN,CAST(avg(PULSE_RATE) as int) PULSE_RATE FROM ECG_AND_OX_DATA WHERE USER_ID = ? AND BLOOD_OXYGEN != 0 AND OX_MEASURE_TIME is not null  GROUP BY substr(OX_MEASURE_TIME,1,11) || case 2-length(substr(OX_MEASURE_TIME,12,2)/3*3) when 1 then '0' else '' end || (substr(OX_MEASURE_TIME,12,2)/3*3) || ':00:00'\n" +
                " ORDER BY OX_MEASURE_TIME ASC";

        Cursor cursor = dao.getDatabase().rawQuery(SQL, new String[]{String.valueOf(userId)});
        try {
            if (cursor.moveToFirst()) {
                do {
                    HealthRecord oxData = new HealthRecord();
                    oxData.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
                    oxData.setBloodOxygen(cursor.getInt(cursor.getColumnIndex("BLOOD_OXYGEN")));
                    oxData.setPulseRate(cursor.getInt(cursor.getColumnIndex("PULSE_RATE")));
                    oxData.setUuid(cursor.getString(cursor.getColumnIndex("UUID")));
                    oxData.setMeasureTime(cursor.getString(cursor.getColumnIndex("OX_MEASURE_TIME")));
                    oxData.setOxMeasureTime(cursor.getString(cursor.getColumnIndex("OX_MEASURE_TIME")));
                    list.add(oxData);
                    // Logs each bucket's toString through Logger.
                    Logger.log("ox data", oxData.toString());

                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return list;
    }

    /**
     * Returns the user's full entities that have an oxygen time and non-zero oxygen. They are
     * sorted by MeasureTime, not by the OX_MEASURE_TIME used in the filter.
     */
    public List<HealthRecord> queryOxDataByUser(String userId) {
        Query query = dao.queryBuilder().where(Properties.UserId.eq(userId), Properties.OxMeasureTime.isNotNull(), Properties.BloodOxygen.notEq(0))
                .orderAsc(Properties.MeasureTime)
                .build();
        return query.list();
    }

    /**
     * Sets sync state 1 on the given entities and writes them back. A null or empty list returns
     * before touching the database.
     */
    public void markOxDataSynced(List<HealthRecord> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        for (HealthRecord oxData : list) {
                oxData.setSyncState(1);
        }

        // One transaction for the whole list, so a failure leaves none of the state changes
        // stored.
        dao.updateInTx(list);
    }

    /**
     * Only calls scheduleCardEcg; no rows are read or changed here.
     */
    public void refreshSyncState() {
        syncManager.scheduleCardEcg();
    }

    /**
     * Delegates unchanged to BaseDao; insert() below routes through it.
     */
    @Override
    public <T> long insertGetId(T entity) {
        return super.insertGetId(entity);

    }

    /**
     * Writes the records, derives spot-oxygen and blood-pressure rows from them, and then
     * schedules ECG, oxygen and blood-pressure uploads.
     */
    public void saveOxDataForUpload(List<HealthRecord> list) {
        if (list != null && !list.isEmpty()) {
            // Rows whose key already exists are replaced, not duplicated.
            dao.insertOrReplaceInTx(list);
        }

        List<OxSpotData> spotDataList = new ArrayList<>();
        List<BloodPressureRecord> bpRecordList = new ArrayList<>();
        // Read once, so every derived row from one call shares the same create and update time.
        String currentDate = AppUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");

        // Each input record also produces one OxSpotData, and one BloodPressureRecord when it
        // carries blood pressure values. Their UUIDs
        // are new on every call, so saving the same list twice adds a second copy in those tables.
        // This happens even though the ECG rows are only replaced.
        for (HealthRecord ecgData: list != null ? list : new ArrayList<HealthRecord>()) {
            OxSpotData spotData = new OxSpotData();
            spotData.setUuid(UuidUtils.generateUuid());
            // The owner comes from the application's current user profile, not from the input
            // record.
            spotData.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
            spotData.setDeviceName(ecgData.getDeviceName());
            spotData.setMeasureTime(ecgData.getMeasureTime());
            spotData.setCreateTime(currentDate);
            spotData.setLastUpdateTime(currentDate);
            spotData.setBloodOxygen(ecgData.getBloodOxygen());
            spotData.setPulseRate(ecgData.getPulseRate());
            spotData.setSyncState(0);
            spotDataList.add(spotData);

            // A record with sys 120 and dia 0 still yields its spot-oxygen row, but no
            // blood-pressure row.
            if (ecgData.getSys() <= 0 || ecgData.getDia() <= 0) {
                continue;
            }

            BloodPressureRecord bloodPressureRecord = new BloodPressureRecord();
            bloodPressureRecord.setUuid(UuidUtils.generateUuid());
            bloodPressureRecord.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
            bloodPressureRecord.setDeviceName(ecgData.getDeviceName());
            bloodPressureRecord.setMeasureTime(ecgData.getMeasureTime());
            bloodPressureRecord.setCreateTime(currentDate);
            bloodPressureRecord.setLastUpdateTime(currentDate);
            bloodPressureRecord.setPulseRate(ecgData.getPulseRate());
            bloodPressureRecord.setSys(ecgData.getSys());
            bloodPressureRecord.setDia(ecgData.getDia());
            // Only inputs with sys and dia above 0 reach this point.
            bloodPressureRecord.setSyncState(0);
            bpRecordList.add(bloodPressureRecord);
        }

        // Skips the DAO call when nothing was built, as with a null or empty input.
        if (!spotDataList.isEmpty()) {
            getDaoSession(context).getOxSpotDataDao().insertOrReplaceInTx(spotDataList);
        }

        if (!bpRecordList.isEmpty()) {
            getDaoSession(context).getBloodPressureRecordDao().insertOrReplaceInTx(bpRecordList);
        }

        // These three calls run even when the input was null or empty and nothing was written.
        syncManager.scheduleCardEcg();

        syncManager.scheduleBloodOxygenMeasure();

        syncManager.scheduleBloodPressure();

    }

    /**
     * Same write as the first step of saveOxDataForUpload, but with no derived rows and no upload
     * scheduling. Null or empty input does nothing.
     */
    public void refreshOxData(List<HealthRecord> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        dao.insertOrReplaceInTx(list);
    }

    /**
     * Each returned record has only its UUID set. Every other field keeps the HealthRecord
     * default.
     */
    public List<HealthRecord> getUuidsByUser(String userId) {
        List<HealthRecord> list = new ArrayList<>();
        String SQL = "SELECT UUID FROM ECG_AND_OX_DATA WHERE USER_ID = ?";

        Cursor cursor = dao.getDatabase().rawQuery(SQL, new String[]{String.valueOf(userId)});
        try {
            if (cursor.moveToFirst()) {
                do {
                    HealthRecord oxData = new HealthRecord();
                    oxData.setUuid(cursor.getString(cursor.getColumnIndex("UUID")));
                    list.add(oxData);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return list;
    }

    /**
     * All of the user's rows, with no filter on values and no ORDER BY, so the row order is
     * SQLite's.
     */
    public List<HealthRecord> getOxDataByUser(String userId) {
        Query query = dao.queryBuilder()
                .where(Properties.UserId.eq(userId))
                .build();
        return query.list();
    }

    /**
     * Returns null when no row matches and also when the lookup throws.
     */
    public HealthRecord getOxDataByUuid(String userId, String uuid) {
        HealthRecord record = null;
        try {
            Query query = dao.queryBuilder()
                    .where(Properties.UserId.eq(userId), Properties.Uuid.eq(uuid))
                    .build();

            // greenDAO's unique() throws if more than one row matches. The catch below turns that
            // into a null result as well.
            record = (HealthRecord) query.unique();
        } catch (Exception ex) {
            // lookup failed, null is returned
        }

        return record;
    }

    /**
     * Returns the current profile user's rows that carry non-empty ECG data and whose MEASURE_TIME
     * contains the given text. Ordering and listing are handed to AppUtils.queryAsList with the
     * MeasureTime property.
     */
    public List<HealthRecord> getEcgDataByTime(String time) {
        QueryBuilder builder = getDaoSession(context).getEcgAndOxDataDao().queryBuilder();
        // The time is wrapped in % for a substring LIKE, so "yyyy-MM-dd" matches a whole day. Any
        // % or _ inside it also act as wildcards.
        builder.where(EcgAndOxDataDao.Properties.MeasureTime.like("%" + time + "%"), EcgAndOxDataDao.Properties.EcgData.isNotNull(), EcgAndOxDataDao.Properties.EcgData.notEq(""), EcgAndOxDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId()));
        return AppUtils.queryAsList(builder, new Property[]{EcgAndOxDataDao.Properties.MeasureTime});
    }

    /**
     * Returns the current user's rows whose MEASURE_TIME contains the text, newest first. The ECG
     * string is cut to its first 1000 comma-separated samples.
     */
    public List<HealthRecord> queryEcgRecordsByTime(String time) {
        List<HealthRecord> list = new ArrayList<>();

        String SQL = "SELECT UUID,USER_ID,MEASURE_TIME,BLOOD_OXYGEN,PULSE_RATE,DIA,SYS,ECG_DATA,PLOT_COEFFICIENT,SYNC_STATE FROM ECG_AND_OX_DATA WHERE MEASURE_TIME LIKE ? AND USER_ID = ? ORDER BY MEASURE_TIME DESC";

        // The first argument is the LIKE pattern and the second is the profile user id, in the
        // order of the two ? marks.
        Cursor cursor = dao.getDatabase().rawQuery(SQL, new String[]{"%" + time + "%", String.valueOf(IchoiceApplication.getInstance().userProfileInfo.getUserId())});
        try {
            if (cursor.moveToFirst()) {
                do {
                    HealthRecord record = new HealthRecord();
                    record.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
                    record.setBloodOxygen(cursor.getInt(cursor.getColumnIndex("BLOOD_OXYGEN")));
                    record.setPulseRate(cursor.getInt(cursor.getColumnIndex("PULSE_RATE")));
                    record.setPlotCoefficient(cursor.getInt(cursor.getColumnIndex("PLOT_COEFFICIENT")));
                    record.setSys(cursor.getInt(cursor.getColumnIndex("SYS")));
                    record.setDia(cursor.getInt(cursor.getColumnIndex("DIA")));
                    record.setUuid(cursor.getString(cursor.getColumnIndex("UUID")));

                    // When StringUtils.isEmpty reports the column empty, setEcgData is never
                    // called for this record.
                    String ecgData = cursor.getString(cursor.getColumnIndex("ECG_DATA"));
                    StringBuffer stringBuffer = new StringBuffer();
                    if (!StringUtils.isEmpty(ecgData)) {
                        try {
                            // The limit 1001 caps the split at 1001 parts, the last holding all
                            // remaining text. For 1500 samples, parts 0..999 are single values and
                            // part 1000 holds samples 1001-1500 joined.
                            String array[] = ecgData.split(",", 1001);
                            // With fewer than 1000 parts, array[i] throws. The catch then leaves
                            // the record without ECG data, though all its other fields are still
                            // filled.
                            for (int i = 0; i < 1000; i++) {
                                stringBuffer.append(array[i]).append(",");
                            }

                            // After 1000 appends the buffer always ends with a comma, and this
                            // removes that single trailing one.
                            if (stringBuffer.toString().endsWith(",")) {
                                int postion = stringBuffer.length();
                                stringBuffer.delete(postion - 1, postion);
                            }

                            record.setEcgData(stringBuffer.toString());
                        } catch (Exception ex) {
                            // Exception occur when there are less than 1000 data
                        }
                    }

                    record.setMeasureTime(cursor.getString(cursor.getColumnIndex("MEASURE_TIME")));
                    record.setSyncState(cursor.getInt(cursor.getColumnIndex("SYNC_STATE")));
                    list.add(record);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return list;

    }

    /**
     * Like getEcgDataByTime, but keeps rows with both sys and dia above 0 instead of requiring ECG
     * data.
     */
    public List<HealthRecord> getBloodPressureByTime(String time) {
        QueryBuilder builder = getDaoSession(context).getEcgAndOxDataDao().queryBuilder();
        builder.where(EcgAndOxDataDao.Properties.MeasureTime.like("%" + time + "%"), EcgAndOxDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId()), EcgAndOxDataDao.Properties.Sys.gt(0), EcgAndOxDataDao.Properties.Dia.gt(0));
        return AppUtils.queryAsList(builder, new Property[]{EcgAndOxDataDao.Properties.MeasureTime});
    }

    /**
     * Returns only MEASURE_TIME for every row of the user, unordered. AppUtils helpers assemble
     * the SQL from greenDAO's column and table names, with the id bound to the ? mark.
     */
    public List<HealthRecord> getMeasureTimes(String userId) {
        List<HealthRecord> list = new ArrayList<>();
        StringBuilder builder = AppUtils.newBuilderFromString("SELECT ").append(Properties.MeasureTime.columnName)
                .append(" FROM ").append(dao.getTablename()).append(" WHERE ");
        String SQL = AppUtils.appendThreeStrings(builder, Properties.UserId.columnName, " = ", "?");

        Cursor cursor = dao.getDatabase().rawQuery(SQL, new String[]{String.valueOf(userId)});
        try {
            if (cursor.moveToFirst()) {
                do {
                    HealthRecord record = new HealthRecord();
                    record.setMeasureTime(cursor.getString(cursor.getColumnIndex(Properties.MeasureTime.columnName)));
                    list.add(record);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return list;
    }

    /**
     * Returns up to limit rows of the user still at sync state 0. There is no ordering, so which
     * rows fill the batch is SQLite's choice. Rows leave this result once markOxDataSynced sets
     * state 1.
     */
    public List<HealthRecord> getUnsyncedOxData(String userId, int limit) {

        QueryBuilder queryBuilder = dao.queryBuilder();
        Query query = dao.queryBuilder()
                .where(Properties.UserId.eq(userId), Properties.SyncState.eq(0))
                .limit(limit).build();

        return query.list();
    }

    /**
     * Averages systolic and diastolic values per day over BP_MEASURE_TIME. A row needs only
     * non-zero SYS, so one with DIA 0 is still averaged in.
     */
    public List<HealthRecord> queryBpDataDaily(String userId) {
        List<HealthRecord> list = new ArrayList<>();
        // Same day labelling as queryOxDataDaily, but applied to BP_MEASURE_TIME. CAST truncates,
        // so an average of 121.5 becomes 121.
        String SQL = "SELECT UUID,USER_ID,substr(BP_MEASURE_TIME,1,11)|| '00:00:00' BP_MEASURE_TIME,CAST(avg(SYS) as int) SYS,CAST(avg(DIA) as int) DIA FROM ECG_AND_OX_DATA WHERE USER_ID = ? AND SYS != 0 AND BP_MEASURE_TIME is not null  GROUP BY substr(BP_MEASURE_TIME,1,11)|| '00:00:00' ORDER BY BP_MEASURE_TIME ASC";

        Cursor cursor = dao.getDatabase().rawQuery(SQL, new String[]{String.valueOf(userId)});
        try {
            if (cursor.moveToFirst()) {
                do {
                    HealthRecord bpData = new HealthRecord();
                    bpData.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
                    bpData.setSys(cursor.getInt(cursor.getColumnIndex("SYS")));
                    bpData.setDia(cursor.getInt(cursor.getColumnIndex("DIA")));
                    bpData.setUuid(cursor.getString(cursor.getColumnIndex("UUID")));
                    bpData.setBpMeasureTime(cursor.getString(cursor.getColumnIndex("BP_MEASURE_TIME")));
                    bpData.setMeasureTime(cursor.getString(cursor.getColumnIndex("BP_MEASURE_TIME")));
                    list.add(bpData);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return list;
    }

    /**
     * Monthly version of queryBpDataDaily with the same SYS != 0 rule, labelling each month as its
     * first day.
     */
    public List<HealthRecord> queryBpDataMonthly(String userId) {
        List<HealthRecord> list = new ArrayList<>();
        String SQL = "SELECT UUID,USER_ID,substr(BP_MEASURE_TIME,1,7)|| '-01 00:00:00' BP_MEASURE_TIME,CAST(avg(SYS) as int) SYS,CAST(avg(DIA) as int) DIA FROM ECG_AND_OX_DATA WHERE USER_ID = ? AND SYS != 0 AND BP_MEASURE_TIME is not null  GROUP BY substr(BP_MEASURE_TIME,1,7)|| '-01 00:00:00' ORDER BY BP_MEASURE_TIME ASC";

        Cursor cursor = dao.getDatabase().rawQuery(SQL, new String[]{String.valueOf(userId)});
        try {
            if (cursor.moveToFirst()) {
                do {
                    HealthRecord bpData = new HealthRecord();
                    bpData.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
                    bpData.setSys(cursor.getInt(cursor.getColumnIndex("SYS")));
                    bpData.setDia(cursor.getInt(cursor.getColumnIndex("DIA")));
                    bpData.setUuid(cursor.getString(cursor.getColumnIndex("UUID")));
                    bpData.setMeasureTime(cursor.getString(cursor.getColumnIndex("BP_MEASURE_TIME")));
                    bpData.setBpMeasureTime(cursor.getString(cursor.getColumnIndex("BP_MEASURE_TIME")));
                    list.add(bpData);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return list;
    }

    /**
     * Three-hour blood-pressure buckets like queryOxDataHourly. Here both SYS and DIA must exceed
     * 0, and each row is logged.
     */
    public List<HealthRecord> queryBpDataHourly(String userId) {
        List<HealthRecord> list = new ArrayList<>();
        int maxSys = 0;
        int maxDia = 0;

        // maxSys and maxDia are both 0 and are concatenated into the SQL text. Only the user id is
        // bound, and the rest is appended by AppUtils.appendNumberAndString.
        StringBuilder builder = new StringBuilder("SELECT UUID,USER_ID,substr(BP_MEASURE_TIME,1,11) || case 2-length(substr(BP_MEASURE_TIME,12,2)/3*3) when 1 then '0' else '' end || (substr(BP_MEASURE_TIME,12,2)/3*3) || ':00:00' BP_MEASURE_TIME,CAST(avg(SYS) as int) SYS,CAST(avg(DIA) as int) DIA FROM ECG_AND_OX_DATA WHERE USER_ID = ").append("?").append(" AND SYS > ").append(maxSys).append(" AND DIA > ");
        String SQL = AppUtils.appendNumberAndString(builder, maxDia, " AND BP_MEASURE_TIME is not null  GROUP BY substr(BP_MEASURE_TIME,1,11) || case 2-length(substr(BP_MEASURE_TIME,12,2)/3*3) when 1 then '0' else '' end || (substr(BP_MEASURE_TIME,12,2)/3*3) || ':00:00'\n ORDER BY BP_MEASURE_TIME ASC");

        Cursor cursor = dao.getDatabase().rawQuery(SQL, new String[]{String.valueOf(userId)});
        try {
            if (cursor.moveToFirst()) {
                do {
                    HealthRecord bpData = new HealthRecord();
                    bpData.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
                    bpData.setSys(cursor.getInt(cursor.getColumnIndex("SYS")));
                    bpData.setDia(cursor.getInt(cursor.getColumnIndex("DIA")));
                    bpData.setUuid(cursor.getString(cursor.getColumnIndex("UUID")));
                    bpData.setMeasureTime(cursor.getString(cursor.getColumnIndex("BP_MEASURE_TIME")));
                    bpData.setBpMeasureTime(cursor.getString(cursor.getColumnIndex("BP_MEASURE_TIME")));
                    list.add(bpData);
                    Logger.log("bp data", bpData.toString());

                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return list;
    }

    /**
     * Like queryOxDataDaily, but without the not-null time filter. Rows with a null time collapse
     * into one bucket whose label is null, sorted first.
     */
    public List<HealthRecord> queryOxDataDailyUnfiltered(String userId) {
        List<HealthRecord> list = new ArrayList<>();
        String SQL = "SELECT UUID,USER_ID,substr(OX_MEASURE_TIME,1,11)|| '00:00:00' OX_MEASURE_TIME,CAST(avg(BLOOD_OXYGEN) as int) BLOOD_OXYGEN,CAST(avg(PULSE_RATE) as int) PULSE_RATE FROM ECG_AND_OX_DATA WHERE USER_ID = ? AND BLOOD_OXYGEN != 0 GROUP BY substr(OX_MEASURE_TIME,1,11)|| '00:00:00' ORDER BY OX_MEASURE_TIME ASC";

        Cursor cursor = dao.getDatabase().rawQuery(SQL, new String[]{String.valueOf(userId)});
        try {
            if (cursor.moveToFirst()) {
                do {
                    HealthRecord oxData = new HealthRecord();
                    oxData.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
                    oxData.setBloodOxygen(cursor.getInt(cursor.getColumnIndex("BLOOD_OXYGEN")));
                    oxData.setPulseRate(cursor.getInt(cursor.getColumnIndex("PULSE_RATE")));
                    oxData.setUuid(cursor.getString(cursor.getColumnIndex("UUID")));
                    oxData.setMeasureTime(cursor.getString(cursor.getColumnIndex("OX_MEASURE_TIME")));
                    oxData.setOxMeasureTime(cursor.getString(cursor.getColumnIndex("OX_MEASURE_TIME")));
                    list.add(oxData);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return list;
    }

    /**
     * Like queryOxDataMonthly, but null-time rows are kept and averaged together into one bucket
     * with a null label.
     */
    public List<HealthRecord> queryOxDataMonthlyUnfiltered(String userId) {
        List<HealthRecord> list = new ArrayList<>();
        String SQL = "SELECT UUID,USER_ID,substr(OX_MEASURE_TIME,1,7)|| '-01 00:00:00' OX_MEASURE_TIME,CAST(avg(BLOOD_OXYGEN) as int) BLOOD_OXYGEN,CAST(avg(PULSE_RATE) as int) PULSE_RATE FROM ECG_AND_OX_DATA WHERE USER_ID = ? AND BLOOD_OXYGEN != 0 GROUP BY substr(OX_MEASURE_TIME,1,7)|| '-01 00:00:00' ORDER BY OX_MEASURE_TIME ASC";

        Cursor cursor = dao.getDatabase().rawQuery(SQL, new String[]{String.valueOf(userId)});
        try {
            if (cursor.moveToFirst()) {
                do {
                    HealthRecord oxData = new HealthRecord();
                    oxData.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
                    oxData.setBloodOxygen(cursor.getInt(cursor.getColumnIndex("BLOOD_OXYGEN")));
                    oxData.setPulseRate(cursor.getInt(cursor.getColumnIndex("PULSE_RATE")));
                    oxData.setUuid(cursor.getString(cursor.getColumnIndex("UUID")));
                    oxData.setMeasureTime(cursor.getString(cursor.getColumnIndex("OX_MEASURE_TIME")));
                    oxData.setOxMeasureTime(cursor.getString(cursor.getColumnIndex("OX_MEASURE_TIME")));
                    list.add(oxData);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return list;
    }

    // Other names the callers use.

    public long insert(HealthRecord record) {
        // Goes through the insertGetId override above.
        return insertGetId(record);
    }

    public long save(HealthRecord record) {
        // Uses BaseDao's insertOrReplaceGetId, so an existing key is overwritten rather than
        // rejected.
        return insertOrReplaceGetId(record);
    }

    public List<HealthRecord> queryByDate(String date) {
        // Same substring match and profile-user filter as getEcgDataByTime, so only rows with ECG
        // data are returned.
        return getEcgDataByTime(date);
    }
}
