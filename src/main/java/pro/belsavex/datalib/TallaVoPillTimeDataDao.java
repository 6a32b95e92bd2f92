/*
 * Converts DeviceBinding objects to and from rows of a four-column SQLite table through greenDAO's
 * AbstractDao, which calls these hooks to fill insert and update statements and to build or
 * refresh objects from query cursors. createTable and dropTable manage the schema. The Properties
 * ordinals, the column order in the CREATE statement, the bind indices in both bindValues
 * overloads and the cursor offsets in readEntity have to agree. The text key comes from the entity
 * itself and is never derived from SQLite's row id.
 */
package pro.belsavex.datalib;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.model.DaoSession;
import app.model.DeviceBinding;

/**
 * DAO for table "PILL_BOX_PILL_TIME_DATA": the clock times of a pill's takes in a day.
 * DeviceBinding carries the row: deviceId is the row id, deviceName the pill id, deviceType the index
 * of the take in the day and userId the take time (HH:mm:ss).
 */
public class TallaVoPillTimeDataDao extends AbstractDao<DeviceBinding, String> {

    public static final String TABLENAME = "PILL_BOX_PILL_TIME_DATA";

    /**
     * Properties of entity DeviceBinding.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are the column ordinal, the Java type, the DeviceBinding field name, the
         * primary-key flag and the SQL column name. Ordinal n is bind index n + 1 and cursor
         * column offset + n, so Uuid is index 1 and column offset.
         */
        public final static Property Uuid = new Property(0, String.class, "deviceId", true, "UUID");
        public final static Property PillId = new Property(1, String.class, "deviceName", false, "PILL_ID");
        /**
         * int.class goes with the INTEGER NOT NULL column, so this value is never null in either
         * direction.
         */
        public final static Property IndexOfDay = new Property(2, int.class, "deviceType", false, "INDEX_OF_DAY");
        public final static Property TakeTime = new Property(3, String.class, "userId", false, "TAKE_TIME");
    }

    public TallaVoPillTimeDataDao(DaoConfig config) {
        super(config);
    }

    public TallaVoPillTimeDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true the SQL reads CREATE TABLE IF NOT EXISTS "PILL_BOX_PILL_TIME_DATA" (...) and
        // does nothing when the table is already there; with false a second call makes SQLite
        // reject the statement.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PILL_BOX_PILL_TIME_DATA\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL," + // 0: deviceId
                "\"PILL_ID\" TEXT," + // 1: deviceName
                "\"INDEX_OF_DAY\" INTEGER NOT NULL," + // 2: deviceType
                "\"TAKE_TIME\" TEXT);"); // 3: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PILL_BOX_PILL_TIME_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceBinding entity) {
        // The statement can be reused for several entities, and SQLite keeps bound values until
        // they are cleared. Without this, a null pill id would store the previous entity's value
        // instead of NULL.
        stmt.clearBindings();

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(1, deviceId);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(2, deviceName);
        }
        // A primitive int is always bound and is never skipped, which the NOT NULL column
        // requires; an index of 2 is bound as 2L.
        stmt.bindLong(3, entity.getDeviceType());

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceBinding entity) {
        // Same bindings for Android's raw SQLiteStatement. AbstractDao may use either overload, so
        // the two must change together.
        stmt.clearBindings();

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(1, deviceId);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(2, deviceName);
        }
        stmt.bindLong(3, entity.getDeviceType());

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, and the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DeviceBinding readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinals 0 to 3. Column offset + 2 is read without an isNull check
        // because it is NOT NULL.
        DeviceBinding entity = new DeviceBinding( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.getInt(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeviceBinding entity, int offset) {
        // Refreshes an existing object in place. Each field, the key included, is overwritten.
        entity.setDeviceId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceType(cursor.getInt(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(DeviceBinding entity, long rowId) {
        // rowId is ignored because the key is the text UUID already set before insert, so an
        // insert never changes it.
        return entity.getDeviceId();
    }

    @Override
    public String getKey(DeviceBinding entity) {
        if (entity != null) {
            return entity.getDeviceId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceBinding entity) {
        // Unlike getKey, this method dereferences the entity, so it must not be null. A null id
        // counts as having no key.
        return entity.getDeviceId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
