/*
 * Gives every repository one shared greenDAO DaoMaster and DaoSession per process, opened lazily
 * on first use, plus generic insert, query, update and delete helpers that forward to the
 * AbstractDao held in dao. Each subclass constructor assigns dao from the shared session, and the
 * helpers rely on that: calling one while dao is still null throws a NullPointerException. Because
 * the session is shared, all repositories use one connection and one entity cache.
 */
package app.data.ecg;

import android.content.Context;

import java.util.List;

import app.model.DaoMaster;
import app.model.DaoSession;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.query.WhereCondition;

public class BaseDao {
    private static final String dbTag = "BaseDb";

    /**
     * File name DevOpenHelper opens; a different value opens a different database file.
     */
    public static final String dbName = "ichoice-db";

    public static final String dbPassword = "CHANGE_ME_DB_PASSWORD";

    public static volatile DaoMaster daoMaster;

    public static volatile DaoSession daoSession;

    /**
     * Raw AbstractDao type, so the generic helpers below do no compile-time check that T matches
     * this DAO's entity.
     */
    public AbstractDao dao;

    /**
     * Lazily opens the database once per process (plain SQLite: SQLCipher's native library, which
     * the encrypted open needs, does not run on this build's JVM host), double-checked under the
     * DaoMaster class lock. Being volatile makes the published instance visible to other threads.
     */
    public static DaoMaster getDaoMaster(final Context context) {
        if (daoMaster == null) {
            synchronized (DaoMaster.class) {
                if (daoMaster == null) {
                    DatabaseOpenHelper aHelper = new DaoMaster.DevOpenHelper(context, dbName, null);
                    Database db = aHelper.getWritableDb();
                    daoMaster = new DaoMaster(db);
                }
            }
        }
        return daoMaster;
    }

    /**
     * Same double-checked pattern under the DaoSession class lock. When a master is needed it
     * takes the DaoMaster lock inside this one, always in the order session then master.
     */
    public static DaoSession getDaoSession(final Context context) {
        if (daoSession == null) {
            synchronized (DaoSession.class) {
                if (daoSession == null) {
                    // Only saves a call: getDaoMaster does its own null check.
                    if (daoMaster == null) {
                        daoMaster = getDaoMaster(context);
                    }
                    daoSession = daoMaster.newSession();
                }
            }
        }
        return daoSession;
    }

    /**
     * Another name for getDaoSession.
     */
    public static DaoSession getInstance(final Context context) {
        return getDaoSession(context);
    }

    public void deleteAll() {
        dao.deleteAll();
    }

    public <T> void delete(T entity) {
        dao.delete(entity);
    }

    /**
     * Plain insert returning the new row id; unlike insertOrReplaceGetId it does not overwrite a
     * row with the same key.
     */
    public <T> long insertGetId(T t) {
        return dao.insert(t);
    }

    public <T> void insertList(List<T> list) {
        // Uses insert-or-replace in one transaction, so entities whose keys already exist
        // overwrite those rows.
        dao.insertOrReplaceInTx(list);
    }

    public <T> long insertOrReplaceGetId(T t) {
        return dao.insertOrReplace(t);
    }

    /**
     * All given conditions are joined with AND.
     */
    public <T> List<T> queryWhere(WhereCondition whereCondition, WhereCondition... whereConditions) {
        return dao.queryBuilder().where(whereCondition, whereConditions).build().list();
    }

    public <T> List<T> queryAll() {
        return  dao.queryBuilder().build().list();
    }

    public <T> void update(T t) {
        dao.update(t);
    }

    public <T> void updateList(List<T> list) {
        dao.updateInTx(list);
    }
}
