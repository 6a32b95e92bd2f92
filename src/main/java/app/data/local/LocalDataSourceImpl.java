/*
 * Lazily created singleton that reads and writes OxRealTimeData rows through a greenDAO DAO taken
 * from the application's DAO session. Three of the four queries need a non-empty user id and
 * otherwise return an empty list without touching the database. Two use raw SQL and fill only the
 * selected columns of each returned object, and the others go through greenDAO query builders.
 * Writes are batched into one transaction.
 */
package app.data.local;

import android.annotation.SuppressLint;
import android.database.Cursor;

import com.belsavex.ichoice.framework.application.IchoiceApplication;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;

import app.cn368.repository.source.LocalDataSource;
import app.data.ecg.BaseDao;
import app.model.OxRealTimeData;
import app.text.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

import pro.belsavex.datalib.OxRealTimeDataDao;

public class LocalDataSourceImpl implements LocalDataSource {

    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance.
     * resetInstance clears it so the next call fetches the DAO again.
     */
    private static volatile LocalDataSourceImpl instance = null;

    public static void resetInstance() {
        instance = null;
    }

    public static LocalDataSourceImpl getInstance() {
        if (instance == null) {
            synchronized (LocalDataSourceImpl.class) {
                if (instance == null) {
                    instance = new LocalDataSourceImpl();
                }
            }
        }
        return instance;
    }

    private LocalDataSourceImpl() {
        // The application's DAO session must be available when the first getInstance call runs.
        dao = BaseDao.getDaoSession(IchoiceApplication.getInstance()).getOxRealTimeDataDao();
    }

    private OxRealTimeDataDao dao;

    @Override
    public List<OxRealTimeData> getAllRecords() {
        // Matches SYNC_STATE 0 for all users, with no user or delete-state filter.
        QueryBuilder<OxRealTimeData> builder = dao.queryBuilder();
        return builder.where(OxRealTimeDataDao.Properties.SyncState.eq(0)).build().list();
    }

    @Override
    @SuppressLint("Range")
    public List<OxRealTimeData> getRecordsByUser(String userId) {
        List<OxRealTimeData> list = new ArrayList<>();
        // A null or empty id returns an empty list.
        if (StringUtils.isEmpty(userId)) {
            return list;
        }
        // Only these four columns are read, so every other field of the returned objects keeps its
        // default value.
        String sql = "SELECT " + " ID," + "DEL_STATE," + "SYNC_STATE," + "LAST_UPDATE_TIME "
                + " FROM " + "OX_REAL_TIME_DATA" + " WHERE USER_ID = ?";
        Cursor cursor = dao.getDatabase().rawQuery(sql, new String[]{userId});
        try {
            if (cursor.moveToFirst()) {
                OxRealTimeData oxRealTimeData;
                do {
                    oxRealTimeData = new OxRealTimeData();
                    oxRealTimeData.setId(cursor.getString(cursor.getColumnIndex("ID")));
                    oxRealTimeData.setDelState(cursor.getInt(cursor.getColumnIndex("DEL_STATE")));
                    oxRealTimeData.setSyncState(cursor.getInt(cursor.getColumnIndex("SYNC_STATE")));
                    oxRealTimeData.setLastUpdateTime(cursor.getString(cursor.getColumnIndex("LAST_UPDATE_TIME")));
                    list.add(oxRealTimeData);
                } while (cursor.moveToNext());
            }
        } finally {
            // Closing in finally frees the cursor even if reading a row throws.
            cursor.close();
        }
        return list;
    }

    @SuppressLint("Range")
    @Override
    public List<OxRealTimeData> getUnuploadedRecords(String userId) {
        List<OxRealTimeData> list = new ArrayList<>();
        if (StringUtils.isEmpty(userId)) {
            return list;
        }
        // Returns one object per row of this user with DEL_STATE 0, holding only
        // MEASURE_DATE_START_TIME; nothing here checks an upload or sync column.
        String sql = "SELECT " +
                OxRealTimeDataDao.Properties.MeasureDateStartTime.columnName +
                " FROM " + "OX_REAL_TIME_DATA" + " WHERE USER_ID = ?"
                + " AND " + OxRealTimeDataDao.Properties.DelState.columnName + "= 0";
        Cursor cursor = dao.getDatabase().rawQuery(sql, new String[]{userId});
        try {
            if (cursor.moveToFirst()) {
                do {
                    OxRealTimeData oxRealTimeData = new OxRealTimeData();
                    oxRealTimeData.setMeasureDateStartTime(cursor.getString(cursor.getColumnIndex(OxRealTimeDataDao.Properties.MeasureDateStartTime.columnName)));
                    LogUtils.d(oxRealTimeData.toString());
                    list.add(oxRealTimeData);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    @Override
    public void saveRecords(List<OxRealTimeData> records) {
        // An empty list returns before a transaction is opened.
        if (records.isEmpty()) {
            return;
        }
        // Inserts or replaces all rows in one transaction, so a row whose key already exists is
        // overwritten rather than duplicated.
        dao.insertOrReplaceInTx(records);
    }

    @Override
    public List<OxRealTimeData> getRecordsByDate(String month, String userId) {
        if (StringUtils.isEmpty(userId)) {
            return new ArrayList<>();
        }
        // Without a month, every non-deleted record of the user is returned. Both branches pass
        // MeasureDateStartTime as the property list to AppUtils.queryAsList.
        if (StringUtils.isEmpty(month)) {
            return AppUtils.queryAsList(dao.queryBuilder().where(
                    OxRealTimeDataDao.Properties.UserId.eq(userId),
                    OxRealTimeDataDao.Properties.DelState.eq(0)
            ), new Property[]{OxRealTimeDataDao.Properties.MeasureDateStartTime});
        }
        // The month text is matched as a substring of the stored start time, so a % or _ inside it
        // acts as a LIKE wildcard.
        return AppUtils.queryAsList(dao.queryBuilder().where(OxRealTimeDataDao.Properties.UserId.eq(userId),
                OxRealTimeDataDao.Properties.MeasureDateStartTime.like("%" + month + "%"),
                OxRealTimeDataDao.Properties.DelState.eq(0)), new Property[]{OxRealTimeDataDao.Properties.MeasureDateStartTime});
    }
}
