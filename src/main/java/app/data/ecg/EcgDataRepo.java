/*
 * Persists per-user ECG measurement rows through the shared session's EcgDataDao and supports an
 * upload cycle. listNotUploaded fetches up to count rows whose UpLoadFlag is 0 or null.
 * markUploaded then sets those flags to 1 and writes the rows back in one transaction, so the next
 * fetch skips them. Each instance also builds its own HealthUploader, which closeStore asks to
 * schedule heart-rate work. A raw SQL path reads only the measure times for a user.
 */
package app.data.ecg;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.health.upload.HealthUploader;
import app.model.DaoSession;
import app.model.EcgData;
import app.text.AppUtils;
import org.greenrobot.greendao.query.QueryBuilder;
import pro.belsavex.datalib.EcgDataDao;

public class EcgDataRepo extends BaseDao {

    private final String tag = this.getClass().getSimpleName();

    public HealthUploader ecgStore;

    private Context context;

    public EcgDataRepo(Context context) {
        DaoSession daoSession = BaseDao.getDaoSession(context);
        dao = daoSession.getEcgDataDao();
        this.context = context;
        ecgStore = new HealthUploader(context);
    }

    @Override
    public <T> long insertGetId(T t) {
        return super.insertGetId(t);
    }

    /**
     * A null or empty list is skipped; otherwise every row is inserted inside one transaction.
     */
    public void saveEcgList(List<EcgData> ecgData) {
        if (ecgData != null && !ecgData.isEmpty()) {
            dao.insertInTx(ecgData);
        }
    }

    public List<EcgData> listByUserId(String userId) {
        return dao.queryBuilder()
                .where(EcgDataDao.Properties.UserId.eq(userId))
                .build()
                .list();
    }

    /**
     * unique() returns null when no row matches and throws when more than one row has this user id
     * and uuid.
     */
    public EcgData getByUserIdAndUuid(String userId, String uuid) {
        return (EcgData) dao.queryBuilder()
                .where(EcgDataDao.Properties.UserId.eq(userId),
                        EcgDataDao.Properties.Uuid.eq(uuid))
                .build().unique();
    }

    /**
     * Each returned EcgData carries only its measure time; every other field keeps its default.
     */
    public List<EcgData> listMeasureTimes(String userId) {
        List<EcgData> ecgList = new ArrayList<>();
        // a NULL user id never matches a row
        if (userId == null) {
            return ecgList;
        }
        // Column and table names come from the generated DAO, so this SQL follows the schema, and
        // userId is bound as a parameter rather than concatenated.
        String sql = AppUtils.newBuilderFromString("SELECT ").append(EcgDataDao.Properties.MeasureTime.columnName).append(" FROM ").append(dao.getTablename()).append(" WHERE ").append(EcgDataDao.Properties.UserId.columnName).append(" = ?").toString();

        Cursor cursor = dao.getDatabase().rawQuery(sql, new String[]{userId});
        try {
            // An empty result makes moveToFirst false and returns the empty list; the finally
            // block closes the cursor on every path.
            if (cursor.moveToFirst()) {
                do {
                    EcgData ecgData = new EcgData();
                    ecgData.setMeasureTime(cursor.getString(cursor.getColumnIndex(EcgDataDao.Properties.MeasureTime.columnName)));
                    ecgList.add(ecgData);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return ecgList;
    }

    public List<EcgData> listNotUploaded(String userId, int count) {
        // This builder only supplies the OR condition; the query itself runs on a second builder.
        // The rows are unordered, and limit caps how many come back.
        QueryBuilder<EcgData> queryBuilder = dao.queryBuilder();
        // not uploaded: flag is 0 or was never set
        return dao.queryBuilder()
                .where(EcgDataDao.Properties.UserId.eq(userId),
                        queryBuilder.or(EcgDataDao.Properties.UpLoadFlag.eq(0),
                                EcgDataDao.Properties.UpLoadFlag.isNull()))
                .limit(count)
                .build().list();
    }

    /**
     * Flags are set on the in-memory entities first, then all rows are updated in one transaction
     * by their keys.
     */
    public void markUploaded(List<EcgData> ecgs) {
        if (ecgs != null && !ecgs.isEmpty()) {
            for (EcgData ecg : ecgs) {
                ecg.setUpLoadFlag(1);
            }
            dao.updateInTx(ecgs);
        }
    }

    public void closeStore() {
        ecgStore.scheduleHeartRate();
    }

    /**
     * Returns the new row id from a plain insert.
     */
    public long insert(EcgData ecgData) {
        return insertGetId(ecgData);
    }
}
