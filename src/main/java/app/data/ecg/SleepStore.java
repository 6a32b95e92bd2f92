package app.data.ecg;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import app.health.upload.HealthUploader;
import app.model.W628Data;
import pro.belsavex.datalib.W628DataDao;

/**
 * Repository for the W628 sleep records, the twin of W314B4Store. The upload flag is the text
 * "false" (or null) until a record is uploaded and "true" after; inserts schedule the W628 upload.
 */
public class SleepStore extends BaseDao {

    public static final String LOG_TAG = "W628Operation";
    public HealthUploader notifier;
    private Context context;

    public SleepStore(Context context) {
        dao = BaseDao.getDaoSession(context).getW628DataDao();
        this.context = context;
        this.notifier = new HealthUploader(context);
    }

    @Override
    public <T> long insertGetId(T data) {
        long rowId = super.insertGetId(data);
        notifier.scheduleW628();
        return rowId;
    }

    @Override
    public <T> void insertList(List<T> dataList) {
        super.insertList(dataList);
        notifier.scheduleW628();
    }

    @Override
    public <T> long insertOrReplaceGetId(T data) {
        long rowId = super.insertOrReplaceGetId(data);
        notifier.scheduleW628();
        return rowId;
    }

    /**
     * Stores records fetched from the server in one transaction; no upload is scheduled. A null or
     * empty list is a no-op.
     */
    public void saveList(List<W628Data> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        dao.insertOrReplaceInTx(list);
    }

    /**
     * Only the start date is read, so each returned record carries nothing else.
     */
    public List<W628Data> getStartDatesByUser(String userId) {
        List<W628Data> records = new ArrayList<>();
        if (userId == null) {
            return records;
        }
        String sql = "SELECT " + W628DataDao.Properties.StartDate.columnName + " FROM " + dao.getTablename()
                + " WHERE " + W628DataDao.Properties.UserId.columnName + " = ?";
        Cursor cursor = dao.getDatabase().rawQuery(sql, new String[]{userId});
        try {
            if (cursor.moveToFirst()) {
                do {
                    W628Data data = new W628Data();
                    data.setCode(cursor.getString(cursor.getColumnIndex(W628DataDao.Properties.StartDate.columnName)));
                    records.add(data);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    /**
     * All of the user's records, oldest first.
     */
    public List<W628Data> listByUserId(String userId) {
        return dao.queryBuilder().where(W628DataDao.Properties.UserId.eq(userId))
                .orderAsc(W628DataDao.Properties.StartDate).build().list();
    }

    public List<W628Data> getRecordsByUser(String userId) {
        return listByUserId(userId);
    }

    /**
     * The user's records of one day (or month), newest first; dateTime is matched as a prefix of
     * the start date.
     */
    public List<W628Data> getAllByUser(String userId, String dateTime) {
        return dao.queryBuilder().where(W628DataDao.Properties.UserId.eq(userId),
                W628DataDao.Properties.StartDate.like(dateTime + "%"))
                .orderDesc(W628DataDao.Properties.StartDate).build().list();
    }

    /**
     * The newest record of the user, or null.
     */
    public W628Data queryLatestByUser(String userId) {
        List<W628Data> list = dao.queryBuilder().where(W628DataDao.Properties.UserId.eq(userId))
                .orderDesc(W628DataDao.Properties.StartDate).limit(1).build().list();
        return list.isEmpty() ? null : list.get(0);
    }

    public W628Data queryByUuid(String userId, String uuid) {
        List<W628Data> list = dao.queryBuilder().where(W628DataDao.Properties.UserId.eq(userId),
                W628DataDao.Properties.Uuid.eq(uuid)).build().list();
        return list.isEmpty() ? null : list.get(0);
    }

    public W628Data queryByUuid(String uuid) {
        List<W628Data> list = dao.queryBuilder().where(W628DataDao.Properties.Uuid.eq(uuid)).build().list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Up to limit of the user's records not uploaded yet: flag "false" or null.
     */
    public List<W628Data> getUnsyncedRecords(String userId, int limit) {
        QueryBuilder<W628Data> builder = dao.queryBuilder();
        WhereCondition unsynced = builder.or(W628DataDao.Properties.UpLoadFlag.eq("false"),
                W628DataDao.Properties.UpLoadFlag.isNull());
        return builder.where(W628DataDao.Properties.UserId.eq(userId), unsynced).limit(limit).build().list();
    }

    /**
     * Every record, of any user, whose flag is "false".
     */
    public List<W628Data> queryUploadList() {
        return dao.queryBuilder().where(W628DataDao.Properties.UpLoadFlag.eq("false"))
                .orderDesc(W628DataDao.Properties.StartDate).build().list();
    }

    public void markUploaded(String uuid) {
        List<W628Data> results = dao.queryBuilder().where(W628DataDao.Properties.Uuid.eq(uuid)).build().list();
        if (results.isEmpty()) {
            return;
        }
        W628Data data = results.get(0);
        data.setEnabled("true");
        dao.update(data);
    }

    public void markSynced(List<W628Data> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (W628Data data : list) {
            data.setEnabled("true");
        }
        dao.updateInTx(list);
    }
}
