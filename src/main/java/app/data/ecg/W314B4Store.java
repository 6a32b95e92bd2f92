/*
 * Reads and writes ToggleOptions rows in the W314B4 table. The insertGetId, insertList and
 * insertOrReplaceGetId overrides call notifier.scheduleW314 after each write, and insertRecord and
 * insertRecords route through them. saveList inserts straight on dao, so it schedules nothing.
 * Queries select by user, by StartDate prefix or by uuid. Upload state is tracked through
 * UpLoadFlag in the queries, and the mark methods set the entity's enabled value to "true" and
 * write it back.
 */
package app.data.ecg;

import android.content.Context;
import android.database.Cursor;

import app.text.AppUtils;

import app.health.upload.HealthUploader;

import app.model.ToggleOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import pro.belsavex.datalib.W314B4DataDao;

/**
 * Repository for W314B4 records.
 */
public class W314B4Store extends BaseDao {

    public static final String LOG_TAG = "W314B4Operation";
    public HealthUploader notifier;
    private Context context;

    /**
     * Binds the inherited dao to the W314B4 table and creates the uploader that every insert
     * override calls.
     */
    public W314B4Store(Context context) {
        dao = BaseDao.getDaoSession(context).getW314B4DataDao();
        this.context = context;
        this.notifier = new HealthUploader(context);
    }

    /**
     * Scheduling follows the insert, so an insert that throws leaves nothing scheduled.
     */
    @Override
    public <T> long insertGetId(T data) {
        long rowId = super.insertGetId(data);
        notifier.scheduleW314();
        return rowId;
    }

    @Override
    public <T> void insertList(List<T> dataList) {
        super.insertList(dataList);
        notifier.scheduleW314();
    }

    @Override
    public <T> long insertOrReplaceGetId(T data) {
        long rowId = super.insertOrReplaceGetId(data);
        notifier.scheduleW314();
        return rowId;
    }

    /**
     * Inserts the whole list in one transaction straight on dao, so unlike insertList it schedules
     * no upload. A null or empty list is ignored.
     */
    public void saveList(List<ToggleOptions> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        dao.insertInTx(list);
    }

    /**
     * Builds SELECT <StartDate column> FROM <table> WHERE <UserId column> = ? and returns one
     * ToggleOptions per row, with only its code set to that start date. No rows gives an empty
     * list.
     */
    public List<ToggleOptions> getStartDatesByUser(String userId) {
        String sql = AppUtils.appendThreeStrings(AppUtils.newBuilderFromString("SELECT ").append(W314B4DataDao.Properties.StartDate.columnName).append(" FROM ").append(dao.getTablename()).append(" WHERE "), W314B4DataDao.Properties.UserId.columnName, " = ", "?");
        // an unbound parameter compares as NULL, which matches no row
        Cursor cursor = dao.getDatabase().rawQuery(sql, userId == null ? null : new String[]{userId});
        ArrayList records = new ArrayList();
        try {
            if (cursor.moveToFirst()) {
                do {
                    ToggleOptions data = new ToggleOptions();
                    data.setCode(cursor.getString(cursor.getColumnIndex(W314B4DataDao.Properties.StartDate.columnName)));
                    records.add(data);
                } while (cursor.moveToNext());
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            cursor.close();
        }
        return records;
    }

    /**
     * Returns at most limit rows of the user whose UpLoadFlag is the text "false" or NULL. The
     * or() condition is built on one builder and applied on the other. No order is set, so the
     * database decides which rows fill the limit.
     */
    public List<ToggleOptions> getPendingUploads(String userId, int limit) {
        WhereCondition condition = W314B4DataDao.Properties.UserId.eq(userId);
        QueryBuilder pending = dao.queryBuilder();
        QueryBuilder w314b4Data = dao.queryBuilder();
        WhereCondition unsynced = pending.or(W314B4DataDao.Properties.UpLoadFlag.eq("false"), W314B4DataDao.Properties.UpLoadFlag.isNull());
        return w314b4Data.where(condition, unsynced).limit(limit).build().list();
    }

    public long insertRecord(ToggleOptions w314B4Data) {
        return insertGetId(w314B4Data);
    }

    public void insertRecords(List<ToggleOptions> w314B4DataList) {
        insertList(w314B4DataList);
    }

    /**
     * Returns the first row that queryAsList gives over StartDate for this user, or null when the
     * user has no rows.
     */
    public ToggleOptions getLatest(String userId) {
        QueryBuilder query = dao.queryBuilder().where(W314B4DataDao.Properties.UserId.eq(userId));
        List<ToggleOptions> list = AppUtils.queryAsList(query, new Property[]{W314B4DataDao.Properties.StartDate});
        if (list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }

    /**
     * Matches StartDate by LIKE with dateTime plus %, so any start date beginning with dateTime
     * qualifies. A % or _ inside dateTime also acts as a wildcard.
     */
    public ToggleOptions getByDate(String userId, String dateTime) {
        WhereCondition condition = W314B4DataDao.Properties.UserId.eq(userId);
        WhereCondition dateCondition = W314B4DataDao.Properties.StartDate.like(dateTime + "%");
        QueryBuilder query = dao.queryBuilder().where(condition, dateCondition);
        List<ToggleOptions> list = AppUtils.queryAsList(query, new Property[]{W314B4DataDao.Properties.StartDate});
        if (list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }

    public List<ToggleOptions> getAllByUser(String userId) {
        // Returns every row of the user in ascending StartDate order.
        Query query = dao.queryBuilder().where(W314B4DataDao.Properties.UserId.eq(userId)).orderAsc(W314B4DataDao.Properties.StartDate).build();
        return query.list();
    }

    public List<ToggleOptions> getListByDate(String userId, String dateTime) {
        WhereCondition condition = W314B4DataDao.Properties.UserId.eq(userId);
        WhereCondition dateCondition = W314B4DataDao.Properties.StartDate.like(dateTime + "%");
        QueryBuilder query = dao.queryBuilder().where(condition, dateCondition);
        return AppUtils.queryAsList(query, new Property[]{W314B4DataDao.Properties.StartDate});
    }

    /**
     * Also matches the uuid as a LIKE prefix, so a shortened uuid returns the first matching row,
     * or null when none matches.
     */
    public ToggleOptions getByUserAndUuid(String userId, String uuid) {
        List<ToggleOptions> results = AppUtils.queryAsList(dao.queryBuilder()
                        .where(W314B4DataDao.Properties.UserId.eq(userId), W314B4DataDao.Properties.Uuid.like(uuid + "%")),
                new Property[]{W314B4DataDao.Properties.StartDate});
        if (results.isEmpty()) {
            return null;
        }
        return results.get(0);
    }

    public ToggleOptions getByUuid(String uuid) {
        QueryBuilder query = dao.queryBuilder().where(W314B4DataDao.Properties.Uuid.eq(uuid));
        List<ToggleOptions> list = AppUtils.queryAsList(query, new Property[]{W314B4DataDao.Properties.StartDate});
        if (list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }

    /**
     * Selects only rows whose flag is exactly "false", for all users. Unlike getPendingUploads,
     * rows with a NULL flag are left out.
     */
    public List<ToggleOptions> getUnuploaded() {
        WhereCondition filter = W314B4DataDao.Properties.UpLoadFlag.eq("false");
        QueryBuilder query = dao.queryBuilder().where(filter);
        return AppUtils.queryAsList(query, new Property[]{W314B4DataDao.Properties.StartDate});
    }

    /**
     * Updates only the first row with this uuid; when no row matches, nothing is written.
     */
    public void markUploaded(String uuid) {
        List<ToggleOptions> results = dao.queryBuilder().where(W314B4DataDao.Properties.Uuid.eq(uuid)).build().list();
        if (results.size() == 0) {
            return;
        }
        ToggleOptions w314B4Data = results.get(0);
        w314B4Data.setEnabled("true");
        dao.update(w314B4Data);
    }

    /**
     * Changes the passed entities in place, then writes them all in one transaction.
     */
    public void markAllUploaded(List<ToggleOptions> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        Iterator<ToggleOptions> iterator = list.iterator();
        while (iterator.hasNext()) {
            ToggleOptions w314B4Data = iterator.next();
            w314B4Data.setEnabled("true");
        }
        dao.updateInTx(list);
    }

    // Other names the callers use.

    public List<ToggleOptions> getUnsyncedRecords(String userId, int limit) {
        // Same result as getPendingUploads.
        return getPendingUploads(userId, limit);
    }

    public void markSynced(List<ToggleOptions> list) {
        // Same as markAllUploaded, including its in-place change to the list's entities.
        markAllUploaded(list);
    }

    public List<ToggleOptions> listByUserId(String userId) {
        // Same as getAllByUser, in ascending StartDate order.
        return getAllByUser(userId);
    }

    public ToggleOptions queryByUuid(String userId, String uuid) {
        // Same as getByUserAndUuid, so the uuid is matched as a prefix.
        return getByUserAndUuid(userId, uuid);
    }
}
