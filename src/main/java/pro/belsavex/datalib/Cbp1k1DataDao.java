/*
 * Maps BloodPressureRecord objects to the twelve-column CBP1K1_DATA table through greenDAO's
 * AbstractDao, keyed by the text UUID. Text columns are optional and bound only when non-null. The
 * four int fields (systolic, diastolic, pulseRate, syncState) are primitives stored in NOT NULL
 * columns and are always bound. Property ordinals, the createTable column order, bind indexes
 * (ordinal + 1) and cursor offsets (offset + ordinal) must stay aligned. A change to one column
 * therefore touches the schema, both bindValues overloads and both readEntity methods.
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
import app.model.BloodPressureRecord;

/**
 * DAO for table "CBP1K1_DATA": blood pressure readings (BloodPressureRecord).
 */
public class Cbp1k1DataDao extends AbstractDao<BloodPressureRecord, String> {

    public static final String TABLENAME = "CBP1K1_DATA";

    /**
     * Properties of entity BloodPressureRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only this property has the pk flag, so greenDAO uses uuid for load, update and delete by
         * key.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property DeviceName = new Property(3, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property MeasureDateTime = new Property(4, String.class, "measureDateTime", false, "MEASURE_DATE_TIME");
        /**
         * Systolic, diastolic and pulse rate are int, so the entity cannot hold a missing
         * measurement as null.
         */
        public final static Property Systolic = new Property(5, int.class, "systolic", false, "SYSTOLIC");
        public final static Property Diastolic = new Property(6, int.class, "diastolic", false, "DIASTOLIC");
        public final static Property PulseRate = new Property(7, int.class, "pulseRate", false, "PULSE_RATE");
        public final static Property CreateTime = new Property(8, String.class, "createTime", false, "CREATE_TIME");
        public final static Property LastUpdateTime = new Property(9, String.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property LogDateTime = new Property(10, String.class, "logDateTime", false, "LOG_DATE_TIME");
        /**
         * syncState sits in the last column, bound at index 12 and read at offset + 11.
         */
        public final static Property SyncState = new Property(11, int.class, "syncState", false, "SYNC_STATE");
    }

    public Cbp1k1DataDao(DaoConfig config) {
        super(config);
    }

    public Cbp1k1DataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // This column order fixes the positions used by bindValues and readEntity. A new column
        // needs the same position in Properties and in every bind and read.
        db.execSQL("CREATE TABLE " + constraint + "\"CBP1K1_DATA\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL," + // 0: uuid
                "\"USER_ID\" TEXT," + // 1: userId
                "\"DEVICE_ID\" TEXT," + // 2: deviceId
                "\"DEVICE_NAME\" TEXT," + // 3: deviceName
                "\"MEASURE_DATE_TIME\" TEXT," + // 4: measureDateTime
                "\"SYSTOLIC\" INTEGER NOT NULL," + // 5: systolic
                "\"DIASTOLIC\" INTEGER NOT NULL," + // 6: diastolic
                "\"PULSE_RATE\" INTEGER NOT NULL," + // 7: pulseRate
                "\"CREATE_TIME\" TEXT," + // 8: createTime
                "\"LAST_UPDATE_TIME\" TEXT," + // 9: lastUpdateTime
                "\"LOG_DATE_TIME\" TEXT," + // 10: logDateTime
                "\"SYNC_STATE\" INTEGER NOT NULL);"); // 11: syncState
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CBP1K1_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BloodPressureRecord entity) {
        // A reused statement would otherwise keep the prior entity's value, so clearing first
        // makes each parameter skipped below for a null field bind as SQL NULL.
        stmt.clearBindings();

        String uuid = entity.getUuid();
        // If uuid is null, parameter 1 stays NULL and the NOT NULL primary key rejects the insert.
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(4, deviceName);
        }

        String measureDateTime = entity.getMeasureDateTime();
        if (measureDateTime != null) {
            stmt.bindString(5, measureDateTime);
        }
        // Each int widens to long for binding; every int value fits, so nothing is lost.
        stmt.bindLong(6, entity.getSystolic());
        stmt.bindLong(7, entity.getDiastolic());
        stmt.bindLong(8, entity.getPulseRate());

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }

        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(10, lastUpdateTime);
        }

        String logDateTime = entity.getLogDateTime();
        if (logDateTime != null) {
            stmt.bindString(11, logDateTime);
        }
        // syncState goes to index 12, the last parameter, after the three optional time strings at
        // indexes 9 to 11.
        stmt.bindLong(12, entity.getSyncState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BloodPressureRecord entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; indexes 1 to 12
        // must match it exactly.
        stmt.clearBindings();

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(4, deviceName);
        }

        String measureDateTime = entity.getMeasureDateTime();
        if (measureDateTime != null) {
            stmt.bindString(5, measureDateTime);
        }
        stmt.bindLong(6, entity.getSystolic());
        stmt.bindLong(7, entity.getDiastolic());
        stmt.bindLong(8, entity.getPulseRate());

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }

        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(10, lastUpdateTime);
        }

        String logDateTime = entity.getLogDateTime();
        if (logDateTime != null) {
            stmt.bindString(11, logDateTime);
        }
        stmt.bindLong(12, entity.getSyncState());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key at offset + 0; a NULL cell gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public BloodPressureRecord readEntity(Cursor cursor, int offset) {
        // Arguments reach the constructor in column order: five nullable strings, three ints,
        // three nullable strings, then the int syncState. The int columns are read without an
        // isNull check because the schema forbids NULL in them.
        BloodPressureRecord entity = new BloodPressureRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.getInt(offset + 5),
            cursor.getInt(offset + 6),
            cursor.getInt(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
            cursor.getInt(offset + 11)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BloodPressureRecord entity, int offset) {
        // Overwrites all twelve fields of an existing instance in place, using the same offsets as
        // the constructor-based readEntity.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMeasureDateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSystolic(cursor.getInt(offset + 5));
        entity.setDiastolic(cursor.getInt(offset + 6));
        entity.setPulseRate(cursor.getInt(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLastUpdateTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLogDateTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSyncState(cursor.getInt(offset + 11));
    }

    @Override
    protected final String updateKeyAfterInsert(BloodPressureRecord entity, long rowId) {
        // rowId is not used, because the key is the uuid already on the entity rather than
        // SQLite's rowid.
        return entity.getUuid();
    }

    @Override
    public String getKey(BloodPressureRecord entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BloodPressureRecord entity) {
        // The entity must be non-null; it has a key only when uuid is set.
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh rows of this table by key.
        return true;
    }

}
