/*
 * Ties the schema together for greenDAO. The constructor registers twenty DAO classes against one
 * Database, newSession hands their configs to a DaoSession, and the static helpers create or drop
 * the same twenty tables. OpenHelper builds all tables when the database file is first created,
 * while DevOpenHelper rebuilds them on a version change and loses the stored rows. The create,
 * drop and register lists must name the same DAOs, and DaoSession must match them, or a table or
 * DAO goes missing.
 */
package app.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import pro.belsavex.datalib.BloodSugarDataDao;
import pro.belsavex.datalib.CFT308DataDao;
import pro.belsavex.datalib.Cbp1k1DataDao;
import pro.belsavex.datalib.DeviceDisplayDao;
import pro.belsavex.datalib.DeviceInfoDao;
import pro.belsavex.datalib.EcgAndOxDataDao;
import pro.belsavex.datalib.EcgDataDao;
import pro.belsavex.datalib.HomeDataDao;
import pro.belsavex.datalib.OxRealTimeDataDao;
import pro.belsavex.datalib.OxSpotDataDao;
import pro.belsavex.datalib.OxygenConcentratorDataDao;
import pro.belsavex.datalib.ScaleDataDao;
import pro.belsavex.datalib.TallaVoPillDataDao;
import pro.belsavex.datalib.TallaVoPillHistoryDataDao;
import pro.belsavex.datalib.TallaVoPillTimeDataDao;
import pro.belsavex.datalib.UserProfileInfoDao;
import pro.belsavex.datalib.UserRecentlyMeasureDataDao;
import pro.belsavex.datalib.W314B4DataDao;
import pro.belsavex.datalib.W628DataDao;
import pro.belsavex.datalib.WatchDataDao;

/**
 * Master of DAO (schema version {@link #SCHEMA_VERSION}): knows all DAOs, creates and drops
 * their tables and opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both AbstractDaoMaster and the open helpers. Raising it makes the helper run
     * onUpgrade on existing files, and under DevOpenHelper that drops every table.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true each statement gets IF NOT EXISTS, so the call does not fail on a
        // database that already holds the tables.
        BloodSugarDataDao.createTable(db, ifNotExists);
        CFT308DataDao.createTable(db, ifNotExists);
        Cbp1k1DataDao.createTable(db, ifNotExists);
        DeviceDisplayDao.createTable(db, ifNotExists);
        DeviceInfoDao.createTable(db, ifNotExists);
        EcgAndOxDataDao.createTable(db, ifNotExists);
        EcgDataDao.createTable(db, ifNotExists);
        HomeDataDao.createTable(db, ifNotExists);
        OxRealTimeDataDao.createTable(db, ifNotExists);
        OxSpotDataDao.createTable(db, ifNotExists);
        OxygenConcentratorDataDao.createTable(db, ifNotExists);
        ScaleDataDao.createTable(db, ifNotExists);
        TallaVoPillDataDao.createTable(db, ifNotExists);
        TallaVoPillHistoryDataDao.createTable(db, ifNotExists);
        TallaVoPillTimeDataDao.createTable(db, ifNotExists);
        UserProfileInfoDao.createTable(db, ifNotExists);
        UserRecentlyMeasureDataDao.createTable(db, ifNotExists);
        W314B4DataDao.createTable(db, ifNotExists);
        W628DataDao.createTable(db, ifNotExists);
        WatchDataDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true a table that was never created is skipped instead of failing the
        // drop.
        BloodSugarDataDao.dropTable(db, ifExists);
        CFT308DataDao.dropTable(db, ifExists);
        Cbp1k1DataDao.dropTable(db, ifExists);
        DeviceDisplayDao.dropTable(db, ifExists);
        DeviceInfoDao.dropTable(db, ifExists);
        EcgAndOxDataDao.dropTable(db, ifExists);
        EcgDataDao.dropTable(db, ifExists);
        HomeDataDao.dropTable(db, ifExists);
        OxRealTimeDataDao.dropTable(db, ifExists);
        OxSpotDataDao.dropTable(db, ifExists);
        OxygenConcentratorDataDao.dropTable(db, ifExists);
        ScaleDataDao.dropTable(db, ifExists);
        TallaVoPillDataDao.dropTable(db, ifExists);
        TallaVoPillHistoryDataDao.dropTable(db, ifExists);
        TallaVoPillTimeDataDao.dropTable(db, ifExists);
        UserProfileInfoDao.dropTable(db, ifExists);
        UserRecentlyMeasureDataDao.dropTable(db, ifExists);
        W314B4DataDao.dropTable(db, ifExists);
        W628DataDao.dropTable(db, ifExists);
        WatchDataDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file and runs onCreate or onUpgrade before returning,
        // so the session below sees the current schema.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's Database type and hands it to the main
        // constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The base class keeps db and the config map. Each registerDaoClass call below builds a
        // DaoConfig for that DAO's table, and newSession clones these configs later.
        super(db, SCHEMA_VERSION);
        registerDaoClass(BloodSugarDataDao.class);
        registerDaoClass(CFT308DataDao.class);
        registerDaoClass(Cbp1k1DataDao.class);
        registerDaoClass(DeviceDisplayDao.class);
        registerDaoClass(DeviceInfoDao.class);
        registerDaoClass(EcgAndOxDataDao.class);
        registerDaoClass(EcgDataDao.class);
        registerDaoClass(HomeDataDao.class);
        registerDaoClass(OxRealTimeDataDao.class);
        registerDaoClass(OxSpotDataDao.class);
        registerDaoClass(OxygenConcentratorDataDao.class);
        registerDaoClass(ScaleDataDao.class);
        registerDaoClass(TallaVoPillDataDao.class);
        registerDaoClass(TallaVoPillHistoryDataDao.class);
        registerDaoClass(TallaVoPillTimeDataDao.class);
        registerDaoClass(UserProfileInfoDao.class);
        registerDaoClass(UserRecentlyMeasureDataDao.class);
        registerDaoClass(W314B4DataDao.class);
        registerDaoClass(W628DataDao.class);
        registerDaoClass(WatchDataDao.class);
    }

    public DaoSession newSession() {
        // Uses Session scope by default; newSession(IdentityScopeType.None) gives a session that
        // builds fresh objects on every read.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // The SQLite helper compares SCHEMA_VERSION with the version stored in the file to
            // choose between onCreate and onUpgrade.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Only creation is handled here. The class is abstract, so a subclass has to supply
         * onUpgrade, as DevOpenHelper does.
         */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs only for a new file, where no table can exist
            // yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops before recreating, so every row in all twenty tables is lost on any version
            // change; oldVersion and newVersion only go to the log.
            dropAllTables(db, true);
            // Reuses the creation path, so the rebuilt schema is exactly what a fresh install
            // would get.
            onCreate(db);
        }
    }
}
