/*
 * Maps OxRealTimeData objects to and from rows of one SQLite table through greenDAO's AbstractDao,
 * keyed by the entity's own String Id rather than a generated row id. The Properties ordinals fix
 * each column's position, and the same positions drive readEntity (cursor offset plus ordinal),
 * bindValues (parameter index ordinal plus one) and the column order in createTable. The first
 * thirteen columns, up to logDateTime, are nullable strings or a nullable Integer and are
 * null-checked on read and write. Every later column is a primitive declared NOT NULL and is read
 * and bound with no null check.
 */
package pro.belsavex.datalib;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.model.DaoSession;
import app.model.OxRealTimeData;
import app.text.AppUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "OX_REAL_TIME_DATA".
 */
public class OxRealTimeDataDao extends AbstractDao<OxRealTimeData, String> {

    /**
     * Must stay equal to the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "OX_REAL_TIME_DATA";

    /**
     * Builds the DAO from a configuration alone, with no session.
     */
    public OxRealTimeDataDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as above, but also hands the owning DaoSession to the base class.
     */
    public OxRealTimeDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    /**
     * Properties of entity OxRealTimeData.<br/> Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (the fourth argument, true), so readKey and the first
         * readEntity argument both use cursor column offset + 0, and bindValues binds it at index
         * 1.
         */
        public final static Property Id = new Property(0, String.class, "Id", true, "ID");
        public final static Property DeviceName = new Property(1, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property ServerId = new Property(3, String.class, "serverId", false, "SERVER_ID");
        public final static Property MeasureDateStartTime = new Property(4, String.class, "measureDateStartTime", false, "MEASURE_DATE_START_TIME");
        public final static Property MeasureDateEndTime = new Property(5, String.class, "measureDateEndTime", false, "MEASURE_DATE_END_TIME");
        public final static Property LastUpdateTime = new Property(6, String.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property LastUploadTime = new Property(7, String.class, "lastUploadTime", false, "LAST_UPLOAD_TIME");
        public final static Property Series = new Property(8, String.class, "series", false, "SERIES");
        public final static Property DeviceId = new Property(9, String.class, "deviceId", false, "DEVICE_ID");
        /**
         * The only Integer rather than int, so syncState can hold null. For example, ordinal 10 is
         * read at offset + 10 and bound at index 11.
         */
        public final static Property SyncState = new Property(10, Integer.class, "syncState", false, "SYNC_STATE");
        public final static Property CreateTime = new Property(11, String.class, "createTime", false, "CREATE_TIME");
        public final static Property LogDateTime = new Property(12, String.class, "logDateTime", false, "LOG_DATE_TIME");
        /**
         * From this ordinal to 28, every property is a primitive, matching the NOT NULL columns in
         * createTable, which is why the read and bind code skips null handling for them.
         */
        public final static Property SamplingRate = new Property(13, float.class, "SamplingRate", false, "SAMPLING_RATE");
        public final static Property DelState = new Property(14, int.class, "DelState", false, "DEL_STATE");
        /**
         * The duration and dataCount columns come between DelState and the SpO2 group, so any new
         * column must be inserted at the same position in all four places.
         */
        public final static Property Duration = new Property(15, int.class, "duration", false, "DURATION");
        public final static Property DataCount = new Property(16, int.class, "dataCount", false, "DATA_COUNT");
        public final static Property MinSpo2 = new Property(17, int.class, "MinSpo2", false, "MIN_SPO2");
        public final static Property MaxSpo2 = new Property(18, int.class, "MaxSpo2", false, "MAX_SPO2");
        public final static Property AvgSpo2 = new Property(19, int.class, "AvgSpo2", false, "AVG_SPO2");
        public final static Property MinPr = new Property(20, int.class, "MinPr", false, "MIN_PR");
        public final static Property MaxPr = new Property(21, int.class, "MaxPr", false, "MAX_PR");
        public final static Property AvgPr = new Property(22, int.class, "AvgPr", false, "AVG_PR");
        public final static Property MinRr = new Property(23, int.class, "MinRr", false, "MIN_RR");
        public final static Property MaxRr = new Property(24, int.class, "MaxRr", false, "MAX_RR");
        public final static Property AvgRr = new Property(25, int.class, "AvgRr", false, "AVG_RR");
        /**
         * The three PI values are floats stored as REAL, like SamplingRate, unlike the int RR and
         * PR groups.
         */
        public final static Property MinPi = new Property(26, float.class, "MinPi", false, "MIN_PI");
        public final static Property MaxPi = new Property(27, float.class, "MaxPi", false, "MAX_PI");
        public final static Property AvgPi = new Property(28, float.class, "AvgPi", false, "AVG_PI");
    }

    /**
     * Returns true, declaring these entities updatable, which fits the in-place readEntity
     * overload below that refreshes an existing object.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset. A NULL there becomes a null key rather than an
        // empty string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public OxRealTimeData readEntity(Cursor cursor, int offset) {
        // The offset lets these 29 columns start partway through a wider cursor row. With offset
        // 5, for instance, Id comes from column 5 and AvgPi from column 33. The argument order
        // must match the OxRealTimeData constructor's parameter order exactly.
        OxRealTimeData entity = new OxRealTimeData(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // serverId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // measureDateStartTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // measureDateEndTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lastUpdateTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lastUploadTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // series
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // deviceId
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // syncState
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // createTime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // logDateTime
            cursor.getFloat(offset + 13), // SamplingRate
            cursor.getInt(offset + 14), // DelState
            cursor.getInt(offset + 15), // duration
            cursor.getInt(offset + 16), // dataCount
            cursor.getInt(offset + 17), // MinSpo2
            cursor.getInt(offset + 18), // MaxSpo2
            cursor.getInt(offset + 19), // AvgSpo2
            cursor.getInt(offset + 20), // MinPr
            cursor.getInt(offset + 21), // MaxPr
            cursor.getInt(offset + 22), // AvgPr
            cursor.getInt(offset + 23), // MinRr
            cursor.getInt(offset + 24), // MaxRr
            cursor.getInt(offset + 25), // AvgRr
            cursor.getFloat(offset + 26), // MinPi
            cursor.getFloat(offset + 27), // MaxPi
            cursor.getFloat(offset + 28) // AvgPi
        );
        // Returns a new object each call, and nothing here caches it.
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OxRealTimeData entity, int offset) {
        // Overwrites every field of an existing object, including Id, using the same offsets as
        // the constructor-based overload, so the two must be changed together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setServerId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMeasureDateStartTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMeasureDateEndTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLastUpdateTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastUploadTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSeries(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDeviceId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // A NULL SYNC_STATE sets null, and otherwise the int is boxed. This keeps the difference
        // between "no state" and a state of 0.
        entity.setSyncState(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setCreateTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLogDateTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // From here on, values are read without an isNull check, relying on the NOT NULL schema.
        entity.setSamplingRate(cursor.getFloat(offset + 13));
        entity.setDelState(cursor.getInt(offset + 14));
        entity.setDuration(cursor.getInt(offset + 15));
        entity.setDataCount(cursor.getInt(offset + 16));
        entity.setMinSpo2(cursor.getInt(offset + 17));
        entity.setMaxSpo2(cursor.getInt(offset + 18));
        entity.setAvgSpo2(cursor.getInt(offset + 19));
        entity.setMinPr(cursor.getInt(offset + 20));
        entity.setMaxPr(cursor.getInt(offset + 21));
        entity.setAvgPr(cursor.getInt(offset + 22));
        entity.setMinRr(cursor.getInt(offset + 23));
        entity.setMaxRr(cursor.getInt(offset + 24));
        entity.setAvgRr(cursor.getInt(offset + 25));
        entity.setMinPi(cursor.getFloat(offset + 26));
        entity.setMaxPi(cursor.getFloat(offset + 27));
        entity.setAvgPi(cursor.getFloat(offset + 28));
    }

    /** @inheritdoc */
    @Override
    public final String updateKeyAfterInsert(OxRealTimeData entity, long rowId) {
        // Ignores rowId because the key is the caller-supplied String Id, not SQLite's row id.
        // Returning the existing Id leaves the key unchanged after an insert.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(OxRealTimeData entity) {
        // A null entity yields a null key here instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(OxRealTimeData entity) {
        // Unlike getKey, this dereferences entity at once, so the caller must pass a non-null
        // object. Any non-null Id, including an empty string, counts as having a key.
        return entity.getId() != null;
    }

    /** create the OX_REAL_TIME_DATA table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, "IF NOT EXISTS " is inserted after "CREATE TABLE ", and with
        // false an empty piece is passed instead. The ID column is TEXT PRIMARY KEY NOT NULL, so
        // every inserted row needs a non-null Id. The column order here follows the Properties
        // ordinals.
        AppUtils.execSqlConcatenated("CREATE TABLE ", ifNotExists ? "IF NOT EXISTS " : "", "\"OX_REAL_TIME_DATA\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: Id
                "\"DEVICE_NAME\" TEXT," + // 1: deviceName
                "\"USER_ID\" TEXT," + // 2: userId
                "\"SERVER_ID\" TEXT," + // 3: serverId
                "\"MEASURE_DATE_START_TIME\" TEXT," + // 4: measureDateStartTime
                "\"MEASURE_DATE_END_TIME\" TEXT," + // 5: measureDateEndTime
                "\"LAST_UPDATE_TIME\" TEXT," + // 6: lastUpdateTime
                "\"LAST_UPLOAD_TIME\" TEXT," + // 7: lastUploadTime
                "\"SERIES\" TEXT," + // 8: series
                "\"DEVICE_ID\" TEXT," + // 9: deviceId
                "\"SYNC_STATE\" INTEGER," + // 10: syncState
                "\"CREATE_TIME\" TEXT," + // 11: createTime
                "\"LOG_DATE_TIME\" TEXT," + // 12: logDateTime
                "\"SAMPLING_RATE\" REAL NOT NULL ," + // 13: SamplingRate
                "\"DEL_STATE\" INTEGER NOT NULL ," + // 14: DelState
                "\"DURATION\" INTEGER NOT NULL ," + // 15: duration
                "\"DATA_COUNT\" INTEGER NOT NULL ," + // 16: dataCount
                "\"MIN_SPO2\" INTEGER NOT NULL ," + // 17: MinSpo2
                "\"MAX_SPO2\" INTEGER NOT NULL ," + // 18: MaxSpo2
                "\"AVG_SPO2\" INTEGER NOT NULL ," + // 19: AvgSpo2
                "\"MIN_PR\" INTEGER NOT NULL ," + // 20: MinPr
                "\"MAX_PR\" INTEGER NOT NULL ," + // 21: MaxPr
                "\"AVG_PR\" INTEGER NOT NULL ," + // 22: AvgPr
                "\"MIN_RR\" INTEGER NOT NULL ," + // 23: MinRr
                "\"MAX_RR\" INTEGER NOT NULL ," + // 24: MaxRr
                "\"AVG_RR\" INTEGER NOT NULL ," + // 25: AvgRr
                "\"MIN_PI\" REAL NOT NULL ," + // 26: MinPi
                "\"MAX_PI\" REAL NOT NULL ," + // 27: MaxPi
                "\"AVG_PI\" REAL NOT NULL );", db); // 28: AvgPi
    }

    /** drop the OX_REAL_TIME_DATA table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, "IF EXISTS " keeps the statement from failing when the table is
        // absent. With false, dropping a missing table is left to the database to reject.
        AppUtils.appendAndExecSql(AppUtils.newBuilderFromString("DROP TABLE "), ifExists ? "IF EXISTS " : "", "\"OX_REAL_TIME_DATA\"", db);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, OxRealTimeData entity) {
        // Clearing first matters because a statement may be reused for many entities. Null fields
        // below are simply not bound, and cleared parameters are NULL in SQLite, so a value from
        // the previous entity cannot leak into this row.
        stmt.clearBindings();
 
        // If Id is null, parameter 1 stays NULL, and the NOT NULL primary key makes the database
        // refuse the row.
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
 
        String measureDateStartTime = entity.getMeasureDateStartTime();
        if (measureDateStartTime != null) {
            stmt.bindString(5, measureDateStartTime);
        }
 
        String measureDateEndTime = entity.getMeasureDateEndTime();
        if (measureDateEndTime != null) {
            stmt.bindString(6, measureDateEndTime);
        }
 
        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(7, lastUpdateTime);
        }
 
        String lastUploadTime = entity.getLastUploadTime();
        if (lastUploadTime != null) {
            stmt.bindString(8, lastUploadTime);
        }
 
        String series = entity.getSeries();
        if (series != null) {
            stmt.bindString(9, series);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(10, deviceId);
        }
 
        // Unboxed to long only when non-null, so a null syncState is stored as SQL NULL rather
        // than 0.
        Integer syncState = entity.getSyncState();
        if (syncState != null) {
            stmt.bindLong(11, syncState);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(12, createTime);
        }
 
        // The last nullable column, at index 13. Every parameter after it is bound
        // unconditionally.
        String logDateTime = entity.getLogDateTime();
        if (logDateTime != null) {
            stmt.bindString(13, logDateTime);
        }
        // Index is ordinal plus one: SamplingRate has ordinal 13 and goes to parameter 14, bound
        // as a double widened from the float.
        stmt.bindDouble(14, entity.getSamplingRate());
        // The int fields from DelState through AvgRr are widened to long for bindLong. Every int
        // fits, so no value is lost.
        stmt.bindLong(15, entity.getDelState());
        stmt.bindLong(16, entity.getDuration());
        stmt.bindLong(17, entity.getDataCount());
        stmt.bindLong(18, entity.getMinSpo2());
        stmt.bindLong(19, entity.getMaxSpo2());
        stmt.bindLong(20, entity.getAvgSpo2());
        stmt.bindLong(21, entity.getMinPr());
        stmt.bindLong(22, entity.getMaxPr());
        stmt.bindLong(23, entity.getAvgPr());
        stmt.bindLong(24, entity.getMinRr());
        stmt.bindLong(25, entity.getMaxRr());
        stmt.bindLong(26, entity.getAvgRr());
        // The PI values are widened from float to double as they are bound.
        stmt.bindDouble(27, entity.getMinPi());
        stmt.bindDouble(28, entity.getMaxPi());
        // AvgPi, ordinal 28, is parameter 29, the last one, matching the 29 columns created by
        // createTable.
        stmt.bindDouble(29, entity.getAvgPi());
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, OxRealTimeData entity) {
        // Does the same job for greenDAO's Database abstraction instead of Android's
        // SQLiteStatement. The two overloads bind identical indices and must be changed together.
        stmt.clearBindings();
 
        // As in the other overload, a null Id is left unbound and so is NULL, which the primary
        // key's NOT NULL constraint rejects.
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
 
        String measureDateStartTime = entity.getMeasureDateStartTime();
        if (measureDateStartTime != null) {
            stmt.bindString(5, measureDateStartTime);
        }
 
        String measureDateEndTime = entity.getMeasureDateEndTime();
        if (measureDateEndTime != null) {
            stmt.bindString(6, measureDateEndTime);
        }
 
        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(7, lastUpdateTime);
        }
 
        String lastUploadTime = entity.getLastUploadTime();
        if (lastUploadTime != null) {
            stmt.bindString(8, lastUploadTime);
        }
 
        String series = entity.getSeries();
        if (series != null) {
            stmt.bindString(9, series);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(10, deviceId);
        }
 
        // Bound only when present, so the nullable state survives a round trip through readEntity.
        Integer syncState = entity.getSyncState();
        if (syncState != null) {
            stmt.bindLong(11, syncState);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(12, createTime);
        }
 
        String logDateTime = entity.getLogDateTime();
        if (logDateTime != null) {
            stmt.bindString(13, logDateTime);
        }
        // Bound unconditionally, like every primitive field after it, because these columns are
        // NOT NULL and the getters return primitives.
        stmt.bindDouble(14, entity.getSamplingRate());
        stmt.bindLong(15, entity.getDelState());
        stmt.bindLong(16, entity.getDuration());
        stmt.bindLong(17, entity.getDataCount());
        stmt.bindLong(18, entity.getMinSpo2());
        stmt.bindLong(19, entity.getMaxSpo2());
        stmt.bindLong(20, entity.getAvgSpo2());
        stmt.bindLong(21, entity.getMinPr());
        stmt.bindLong(22, entity.getMaxPr());
        stmt.bindLong(23, entity.getAvgPr());
        stmt.bindLong(24, entity.getMinRr());
        stmt.bindLong(25, entity.getMaxRr());
        stmt.bindLong(26, entity.getAvgRr());
        stmt.bindDouble(27, entity.getMinPi());
        stmt.bindDouble(28, entity.getMaxPi());
        // Closes the bindings at parameter 29.
        stmt.bindDouble(29, entity.getAvgPi());
    }

}
