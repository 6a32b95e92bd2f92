/*
 * Stores realtime blood-oxygen rows through the OxRealTimeData DAO from the shared session and
 * reads them back per user. The overridden insertGetId, insertList and insertOrReplaceGetId call
 * the uploader's scheduleBloodOxygenRealtime after the base insert. saveList, insertRecord and
 * save write through dao directly and skip that call. Upload bookkeeping uses SyncState:
 * queryUnsyncedRecords picks rows at 0 or null, and markAllSynced sets them to 1 so later queries
 * leave them out.
 */
package app.data.ecg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;

import com.blankj.utilcode.util.LogUtils;

import app.text.AppUtils;
import app.health.upload.HealthUploader;
import app.model.OxRealTimeData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import pro.belsavex.datalib.OxRealTimeDataDao;

public class OxRealTimeRepository extends BaseDao {

    private final String tag = getClass().getSimpleName();
    private Context context;
    public HealthUploader syncManager;

    public OxRealTimeRepository(Context context) {
        super();
        dao = BaseDao.getDaoSession(context).getOxRealTimeDataDao();
        this.context = context;
        syncManager = new HealthUploader(this.context);

    }

    @Override
    public <T> long insertGetId(T record) {
        // The scheduling call only runs if the base insert returns normally, and the id from that
        // insert is passed back unchanged.
        long result = super.insertGetId(record);
        syncManager.scheduleBloodOxygenRealtime();
        return result;
    }

    @Override
    public <T> void insertList(List<T> records) {
        super.insertList(records);
        syncManager.scheduleBloodOxygenRealtime();
    }

    @Override
    public <T> long insertOrReplaceGetId(T record) {
        long result = super.insertOrReplaceGetId(record);
        syncManager.scheduleBloodOxygenRealtime();

        return result;
    }


    /**
     * 保存血氧数据
     */
    public void saveList(List<OxRealTimeData> data) {
        // Null or empty lists are ignored. Otherwise all rows go in one transaction, and a row
        // whose key already exists replaces the stored one. No scheduling call is made on this
        // path.
        if (data != null && !data.isEmpty()) {
            dao.insertOrReplaceInTx(data);
        }
    }
    /**
     * Lint's Range check is suppressed because getColumnIndex can return -1. Every name looked up
     * below is in the SELECT list, so each index is found.
     */
    @SuppressLint("Range")
    public List<OxRealTimeData> queryByUserAndDate(String userId, String date) {

        ArrayList<OxRealTimeData> list = new ArrayList<>();
        // Selects six columns for one user whose CREATE_TIME falls on the given day, newest first.
        // strftime reduces CREATE_TIME to yyyy-MM-dd, so date must use exactly that form. A
        // CREATE_TIME that SQLite cannot parse gives NULL and never matches.
        StringBuilder sb = AppUtils.newBuilderFromString("SELECT ").append(OxRealTimeDataDao.Properties.Id.columnName).append(",").
                append(OxRealTimeDataDao.Properties.DeviceName.columnName).append(",").
                append(OxRealTimeDataDao.Properties.UserId.columnName).append(",").
                append(OxRealTimeDataDao.Properties.MeasureDateStartTime.columnName).append(",").
                append(OxRealTimeDataDao.Properties.MeasureDateEndTime.columnName).append(",").
                append(OxRealTimeDataDao.Properties.CreateTime.columnName).
                append(" FROM ").append("OX_REAL_TIME_DATA").
                append(" WHERE ").append(OxRealTimeDataDao.Properties.UserId.columnName).
                append(" = ?").
                append(" AND strftime('%Y-%m-%d', CREATE_TIME) = ?").
                append(" ORDER BY ").append(OxRealTimeDataDao.Properties.CreateTime.columnName).
                append(" DESC ");
        String sql = sb.toString();
        LogUtils.d(AppUtils.concatTwoStrings("sql ", sql));
        Cursor cursor = dao.getDatabase().rawQuery(sql, new String[]{userId, date});
        try {
            if (cursor.moveToFirst()) {
                do {
                    OxRealTimeData vo = new OxRealTimeData();
                    vo.setUserId(cursor.getString(cursor.getColumnIndex(OxRealTimeDataDao.Properties.UserId.columnName)));
                    vo.setId(cursor.getString(cursor.getColumnIndex(OxRealTimeDataDao.Properties.Id.columnName)));
                    vo.setDeviceName(cursor.getString(cursor.getColumnIndex(OxRealTimeDataDao.Properties.DeviceName.columnName)));
                    vo.setMeasureDateStartTime(cursor.getString(cursor.getColumnIndex(OxRealTimeDataDao.Properties.MeasureDateStartTime.columnName)));
                    vo.setMeasureDateEndTime(cursor.getString(cursor.getColumnIndex(OxRealTimeDataDao.Properties.MeasureDateEndTime.columnName)));
                    vo.setCreateTime(cursor.getString(cursor.getColumnIndex(OxRealTimeDataDao.Properties.CreateTime.columnName)));
                    list.add(vo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A read error is logged and swallowed. The caller then gets the rows mapped before
            // it, possibly none, instead of an exception.
            LogUtils.e(e.getMessage());
        } finally {
            cursor.close();
        }
        return list;
    }

    public List<OxRealTimeData> queryUnsyncedRecords(String userId, int limit) {
        QueryBuilder<OxRealTimeData> queryBuilder = dao.queryBuilder();
        // A record counts as unsynced when SyncState is 0 or null. limit caps the batch, and with
        // no ordering the rows come in SQLite's return order.
        queryBuilder = queryBuilder.where(OxRealTimeDataDao.Properties.UserId.eq(userId),
                queryBuilder.or(OxRealTimeDataDao.Properties.SyncState.eq(0),
                        OxRealTimeDataDao.Properties.SyncState.isNull()));
        return queryBuilder.limit(limit).build().list();
    }

    public void markAllSynced(List<OxRealTimeData> records) {
        if (records != null && !records.isEmpty()) {
            for (OxRealTimeData record : records) {
                // Each record is updated by its own call rather than in one transaction, so a
                // failure partway leaves the earlier records already set to 1.
                record.setSyncState(1);
                dao.update(record);
            }
        }
    }

    public void insertRecord(OxRealTimeData data) {
        // A null record is skipped silently. Otherwise insertOrReplace overwrites any row with the
        // same key, and save reaches the same path.
        if (data != null) {
            dao.insertOrReplace(data);
        }
    }

    public void save(OxRealTimeData data) {
        insertRecord(data);
    }
}
