/*
 * Stores and reads watch measurement records through WatchDataDao, and looks up a bound device's
 * MAC address through DeviceInfoRepo. getMeasureDateTimes runs a raw SQL query that fills only the
 * time field. getRecordsByDate and fillLastMeasure use the DAO query builder and sort newest first
 * on MeasureDateTime. fillLastMeasure runs three separate "latest record" queries and copies each
 * hit into the caller's object. The DAO is fetched once, when the singleton is created.
 */
package ble.repository.local;

import android.database.Cursor;

import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.watch.ui.bean.WatchLastMeasureData;

import app.data.ecg.BaseDao;
import app.data.ecg.DeviceInfoRepo;
import app.model.DeviceInfo;
import app.model.WatchMeasureRecord;

import ble.repository.source.LocalDataSource;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pro.belsavex.datalib.WatchDataDao;

public class LocalDataSourceImpl implements LocalDataSource {
    /**
     * Fetched from the DAO session at construction, so the application context must already be
     * available at the first getInstance call.
     */
    private WatchDataDao watchDataDao;
    private volatile static LocalDataSourceImpl mInstance = null;


    private LocalDataSourceImpl() {
        this.watchDataDao = BaseDao.getDaoSession(IchoiceApplication.getContext()).getWatchDataDao();
    }

    public static void resetInstance() {
        mInstance = null;
    }

    public static LocalDataSourceImpl getInstance() {
        if (mInstance == null) {
            synchronized (LocalDataSourceImpl.class) {
                if (mInstance == null) {
                    mInstance = new LocalDataSourceImpl();
                }
            }
        }
        return mInstance;
    }

    @Override
    public String getString(int deviceType) {
        // A new repository is built on every call. The query is scoped to the user id in the
        // application's current profile, not to a parameter.
        DeviceInfoRepo repo = new DeviceInfoRepo(IchoiceApplication.getContext());
        List<DeviceInfo> device = repo.queryDevices(IchoiceApplication.getInstance().userProfileInfo.getUserId(), deviceType);
        // Returns null when that user has no device of this type; otherwise it returns the MAC of
        // the first entry in whatever order queryDevices returns.
        if (device.isEmpty()) return null;
        return device.get(0).getMacAddress();
    }


    /**
     * Only the measure time column is read, so every other field of the returned records keeps its
     * default. An empty list comes back when StringUtils.isEmpty(userId) holds or no row matches.
     */
    @Override
    public List<WatchMeasureRecord> getMeasureDateTimes(String userId) {
        List<WatchMeasureRecord> list = new ArrayList<>();
        if (StringUtils.isEmpty(userId)) return list;
        StringBuilder sb = new StringBuilder("SELECT ");
        // The column name comes from the DAO properties, but the table name is written literally,
        // so renaming the table in the DAO would not be picked up here.
        sb.append(WatchDataDao.Properties.MeasureDateTime.columnName).append(" FROM ")
                .append("WATCH_DATA");
        // userId is bound as a query argument
        sb.append(" WHERE USER_ID = ?");
        String sql = sb.toString();
        Cursor cursor = watchDataDao.getDatabase().rawQuery(sql, new String[]{userId});
        try {
            if (cursor.moveToFirst()) {
                do {
                    WatchMeasureRecord data = new WatchMeasureRecord();
                    // The column index is looked up under the same name that was selected, so it
                    // refers to the single column in the result.
                    data.setMeasureDateTime(cursor.getString(cursor.getColumnIndex(WatchDataDao.Properties.MeasureDateTime.columnName)));
                    LogUtils.d(data.toString());
                    list.add(data);
                } while (cursor.moveToNext());
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            cursor.close();
        }

        return list;
    }

    @Override
    public void saveRecords(List<WatchMeasureRecord> records) {
        // An empty list returns before any transaction is opened; a null list throws
        // NullPointerException at this check.
        if (records.isEmpty()) return;
        // All records are written in one transaction, and a record whose key already exists
        // replaces the stored row instead of adding a duplicate.
        watchDataDao.insertOrReplaceInTx(records);
    }

    /**
     * Empty when StringUtils.isEmpty(userId) holds. When StringUtils.isEmpty(date) holds, all of the user's
     * records come back. Otherwise only records whose MeasureDateTime contains date anywhere come
     * back, so a shorter value matches more records.
     */
    @Override
    public List<WatchMeasureRecord> getRecordsByDate(String date, String userId) {
        if (StringUtils.isEmpty(userId)) {
            return new ArrayList<>();
        }
        if (StringUtils.isEmpty(date)) {
            return watchDataDao.queryBuilder().where(WatchDataDao.Properties.UserId.eq(userId))
                    .orderDesc(WatchDataDao.Properties.MeasureDateTime).build().list();
        } else {
            // Because the value is wrapped in % for LIKE, any % or _ inside date also acts as a
            // wildcard. For example, "05" matches a 05 in the month, the day or the time part.
            return watchDataDao.queryBuilder().where(WatchDataDao.Properties.UserId.eq(userId),
                            WatchDataDao.Properties.MeasureDateTime.like("%" + date + "%")
                    ).orderDesc(WatchDataDao.Properties.MeasureDateTime).build().list();
        }
    }

    @Override
    public WatchLastMeasureData fillLastMeasure(WatchLastMeasureData realTimeData, String userId) {
        // Unlike the other queries, userId is not checked for emptiness here; an empty id simply
        // matches no rows, and the object comes back unchanged.
        LogUtils.d(" getLastMeasureData userId" + userId);

        // 查询最新血压数据
        WatchMeasureRecord bpRecord = watchDataDao.queryBuilder().where(
                        WatchDataDao.Properties.UserId.eq(userId),
                        WatchDataDao.Properties.Sys.notEq(0),
                        WatchDataDao.Properties.Dia.notEq(0))
                .orderDesc(WatchDataDao.Properties.MeasureDateTime)
                .limit(1)
                .build()
                .unique();
        // Null when no row for the user has both Sys and Dia nonzero; in that case every blood
        // pressure field of realTimeData keeps its value. "Newest" follows the descending sort on
        // the stored MeasureDateTime value.
        if (bpRecord != null) {
            realTimeData.setSys(bpRecord.getSys());
            realTimeData.setDia(bpRecord.getDia());
            realTimeData.setBpPr(bpRecord.getBpPr());
            // The time is set only when StringUtils.isEmpty does not hold for the stored string;
            // otherwise the caller's bpTime stays.
            if (!StringUtils.isEmpty(bpRecord.getMeasureDateTime())) {
                // The stored string is parsed with TimeUtils' default pattern and then formatted
                // as month/day/year with 24-hour time for display.
                Date bpDate = TimeUtils.string2Date(bpRecord.getMeasureDateTime());
                String bpTime = TimeUtils.date2String(bpDate, "MM/dd/yyyy HH:mm:ss");
                realTimeData.setBpTime(bpTime);
            }
        }
        // 查询最新血氧数据
        WatchMeasureRecord spo2Record = watchDataDao.queryBuilder().where(
                        WatchDataDao.Properties.UserId.eq(userId),
                        WatchDataDao.Properties.Spo2.notEq(0),
                        WatchDataDao.Properties.Pr.notEq(0))
                .orderDesc(WatchDataDao.Properties.MeasureDateTime)
                .limit(1)
                .build()
                .unique();
        // The filter requires Spo2 and Pr to be nonzero, but Rr and Pi are copied as stored, even
        // when they are zero.
        if (spo2Record != null) {
            realTimeData.setSpo2(spo2Record.getSpo2());
            realTimeData.setPr(spo2Record.getPr());
            realTimeData.setRr(spo2Record.getRr());
            realTimeData.setPi(spo2Record.getPi());
            // As with blood pressure, an empty stored time leaves the caller's oxTime as it was.
            if (!StringUtils.isEmpty(spo2Record.getMeasureDateTime())) {
                Date spo2Date = TimeUtils.string2Date(spo2Record.getMeasureDateTime());
                String spo2Time = TimeUtils.date2String(spo2Date, "MM/dd/yyyy HH:mm:ss");
                realTimeData.setOxTime(spo2Time);
            }
        }
        // 查询最新心率数据
        WatchMeasureRecord ecgRecord = watchDataDao.queryBuilder().where(
                        WatchDataDao.Properties.UserId.eq(userId),
                        WatchDataDao.Properties.Hr.notEq(0))
                .orderDesc(WatchDataDao.Properties.MeasureDateTime)
                .limit(1)
                .build()
                .unique();
        // This match needs only Hr to be nonzero, so it can be the same row as a blood pressure or
        // oxygen match.
        if (ecgRecord != null) {
            realTimeData.setHr(ecgRecord.getHr());
            if (!StringUtils.isEmpty(ecgRecord.getMeasureDateTime())) {
                Date ecgDate = TimeUtils.string2Date(ecgRecord.getMeasureDateTime());
                String ecgTime = TimeUtils.date2String(ecgDate, "MM/dd/yyyy HH:mm:ss");
                realTimeData.setEcgTime(ecgTime);
            }
        }
        LogUtils.d("最近历史记录  " + realTimeData.toString());
        // Returns the same object it received, with only the fields of the groups that matched
        // overwritten.
        return realTimeData;
    }
}
