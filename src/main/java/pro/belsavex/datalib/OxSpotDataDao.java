/*
 * Maps OxSpotData objects to rows of the OX_SPOT_DATA SQLite table for the greenDAO AbstractDao
 * base class. createTable and dropTable build the schema. bindValues copies an entity's fields
 * into the parameters of a statement the base class prepares, and the two readEntity methods copy
 * a cursor row back into a new or existing object. All of these methods share one fixed column
 * order, recorded in Properties. The primary key is the caller-supplied TEXT Id, not an SQLite row
 * id.
 */
package pro.belsavex.datalib;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.model.DaoSession;
import app.model.OxSpotData;
import app.text.AppUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "OX_SPOT_DATA".
 */
public class OxSpotDataDao extends AbstractDao<OxSpotData, String> {

    /**
     * createTable and dropTable spell the table name out as literals instead of reading this
     * constant, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "OX_SPOT_DATA";

    /**
     * Properties of entity OxSpotData.
     */
    public static class Properties {
        /**
         * Each first argument is the column ordinal. It must equal the column's position in
         * createTable, the bind index minus one in both bindValues, and the cursor index minus offset in
         * both readEntity methods. Id is the only entry marked true and is the TEXT primary key.
         */
        public final static Property Id = new Property(0, String.class, "Id", true, "ID");
        public final static Property DeviceName = new Property(1, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property ServerId = new Property(3, String.class, "serverId", false, "SERVER_ID");
        public final static Property MeasureDateTime = new Property(4, String.class, "measureDateTime", false, "MEASURE_DATE_TIME");
        public final static Property LastUpdateTime = new Property(5, String.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property LastUploadTime = new Property(6, String.class, "lastUploadTime", false, "LAST_UPLOAD_TIME");
        /**
         * The int and float properties map to NOT NULL columns and are always bound, so a zero in
         * the entity is stored as 0 rather than NULL.
         */
        public final static Property BloodOxygen = new Property(7, int.class, "bloodOxygen", false, "BLOOD_OXYGEN");
        public final static Property Pi = new Property(8, float.class, "pi", false, "PI");
        public final static Property PulseRate = new Property(9, int.class, "pulseRate", false, "PULSE_RATE");
        /**
         * The column and the property are both named RR, while the entity accessors are getRr and
         * setRr.
         */
        public final static Property RR = new Property(10, int.class, "RR", false, "RR");
        public final static Property DeviceId = new Property(11, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property SyncState = new Property(12, int.class, "syncState", false, "SYNC_STATE");
        public final static Property CreateTime = new Property(13, String.class, "createTime", false, "CREATE_TIME");
        public final static Property LogDateTime = new Property(14, String.class, "logDateTime", false, "LOG_DATE_TIME");
    }

    /**
     * Both constructors only hand their arguments to AbstractDao; the two-argument form also
     * passes the DaoSession.
     */
    public OxSpotDataDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public OxSpotDataDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Reports to the base class that OxSpotData objects may be changed in place, which matches the
     * setter-based readEntity overload below.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, the call leaves an existing table untouched; with false, the
        // CREATE statement fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns appear in Properties ordinal order. ID and the numeric columns are NOT NULL, and
        // bindValues always binds those numeric fields; every other TEXT column accepts NULL.
        AppUtils.execSqlConcatenated("CREATE TABLE ", constraint, "\"OX_SPOT_DATA\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: Id
                "\"DEVICE_NAME\" TEXT," + // 1: deviceName
                "\"USER_ID\" TEXT," + // 2: userId
                "\"SERVER_ID\" TEXT," + // 3: serverId
                "\"MEASURE_DATE_TIME\" TEXT," + // 4: measureDateTime
                "\"LAST_UPDATE_TIME\" TEXT," + // 5: lastUpdateTime
                "\"LAST_UPLOAD_TIME\" TEXT," + // 6: lastUploadTime
                "\"BLOOD_OXYGEN\" INTEGER NOT NULL ," + // 7: bloodOxygen
                "\"PI\" REAL NOT NULL ," + // 8: pi
                "\"PULSE_RATE\" INTEGER NOT NULL ," + // 9: pulseRate
                "\"RR\" INTEGER NOT NULL ," + // 10: RR
                "\"DEVICE_ID\" TEXT," + // 11: deviceId
                "\"SYNC_STATE\" INTEGER NOT NULL ," + // 12: syncState
                "\"CREATE_TIME\" TEXT," + // 13: createTime
                "\"LOG_DATE_TIME\" TEXT);", // 14: logDateTime
        db);
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // The pieces are passed in statement order: the prefix, then IF EXISTS when ifExists is
        // true, then the quoted table name.
        AppUtils.appendAndExecSql(AppUtils.newBuilderFromString("DROP TABLE "), ifExists ? "IF EXISTS " : "",
                "\"OX_SPOT_DATA\"", db);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, OxSpotData entity) {
        // The base class reuses prepared statements, so clearing first resets every parameter to
        // NULL; a null string field skipped below is then stored as NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();

        // If Id is null, nothing is bound at index 1, and the NOT NULL primary key rejects the
        // insert, so callers must set Id first.
        String Id = entity.getId();
        if (Id != null) {
            stmt.bindString(1, Id);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(2, deviceName);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(4, serverId);
        }

        String measureDateTime = entity.getMeasureDateTime();
        if (measureDateTime != null) {
            stmt.bindString(5, measureDateTime);
        }

        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(6, lastUpdateTime);
        }

        String lastUploadTime = entity.getLastUploadTime();
        if (lastUploadTime != null) {
            stmt.bindString(7, lastUploadTime);
        }
        // Each bind index is the Properties ordinal plus one: bloodOxygen has ordinal 7 and is
        // bound at index 8.
        stmt.bindLong(8, entity.getBloodOxygen());
        // The float pi is widened to double for the REAL column, and readEntity narrows it back
        // with getFloat, so a value such as 0.1f comes back as 0.1f.
        stmt.bindDouble(9, entity.getPi());
        stmt.bindLong(10, entity.getPulseRate());
        stmt.bindLong(11, entity.getRr());

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(12, deviceId);
        }
        stmt.bindLong(13, entity.getSyncState());

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(14, createTime);
        }

        String logDateTime = entity.getLogDateTime();
        if (logDateTime != null) {
            // logDateTime, ordinal 14, takes the last index, 15. A new column needs index 16 here
            // and in the other bindValues, plus matching entries in createTable and both
            // readEntity methods.
            stmt.bindString(15, logDateTime);
        }
    }

    /**
     * Same bindings as the SQLiteStatement bindValues, for a DatabaseStatement. Keep the two methods in step, or the two write
     * paths store different columns.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, OxSpotData entity) {
        // Clearing matters here too: a skipped null field must end up NULL, not the value bound
        // for the previous entity.
        stmt.clearBindings();

        String Id = entity.getId();
        if (Id != null) {
            stmt.bindString(1, Id);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(2, deviceName);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(4, serverId);
        }

        String measureDateTime = entity.getMeasureDateTime();
        if (measureDateTime != null) {
            stmt.bindString(5, measureDateTime);
        }

        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(6, lastUpdateTime);
        }

        String lastUploadTime = entity.getLastUploadTime();
        if (lastUploadTime != null) {
            stmt.bindString(7, lastUploadTime);
        }
        stmt.bindLong(8, entity.getBloodOxygen());
        stmt.bindDouble(9, entity.getPi());
        stmt.bindLong(10, entity.getPulseRate());
        stmt.bindLong(11, entity.getRr());

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(12, deviceId);
        }
        stmt.bindLong(13, entity.getSyncState());

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(14, createTime);
        }

        String logDateTime = entity.getLogDateTime();
        if (logDateTime != null) {
            stmt.bindString(15, logDateTime);
        }
    }

    @Override
    public String getKey(OxSpotData entity) {
        // A null entity yields a null key instead of throwing; a non-null entity returns its Id,
        // which may itself still be null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public OxSpotData readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so these columns can follow
        // others in a wider result; with offset 2, deviceName comes from column 3. Nullable TEXT
        // columns go through isNull so that SQL NULL becomes Java null, while the NOT NULL numeric
        // columns are read directly. The values are passed by position, so their order must also
        // match the OxSpotData constructor's parameters.
        OxSpotData entity = new OxSpotData( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // Id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // serverId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // measureDateTime
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lastUpdateTime
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lastUploadTime
                cursor.getInt(offset + 7), // bloodOxygen
                cursor.getFloat(offset + 8), // pi
                cursor.getInt(offset + 9), // pulseRate
                cursor.getInt(offset + 10), // RR
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // deviceId
                cursor.getInt(offset + 12), // syncState
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // createTime
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // logDateTime
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the row, using the same column order as
     * readEntity(Cursor, int).
     */
    @Override
    public void readEntity(Cursor cursor, OxSpotData entity, int offset) {
        // Every field is overwritten, Id included, so nothing from the object's previous state
        // survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setServerId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMeasureDateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastUpdateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLastUploadTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBloodOxygen(cursor.getInt(offset + 7));
        entity.setPi(cursor.getFloat(offset + 8));
        entity.setPulseRate(cursor.getInt(offset + 9));
        entity.setRr(cursor.getInt(offset + 10));
        entity.setDeviceId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSyncState(cursor.getInt(offset + 12));
        entity.setCreateTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLogDateTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    public final String updateKeyAfterInsert(OxSpotData entity, long rowId) {
        // The key is the caller-supplied Id, so the rowId from the insert plays no part and the
        // entity's existing Id is returned.
        return entity.getId();
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column, so the key can be obtained without building the whole entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public boolean hasKey(OxSpotData entity) {
        // An entity counts as having a key whenever Id is non-null; its content is not checked
        // further.
        return entity.getId() != null;
    }

}
