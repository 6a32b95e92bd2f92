/*
 * Maps body scale readings between the SCALE_DATA table and ScaleData objects, under the control
 * of greenDAO's AbstractDao. Eighteen columns follow one fixed order: the string key, seven
 * optional text fields, eight REAL measurements, an integer body age and an optional text flag.
 * The bindValues overloads write that order to statement parameters 1 to 18. The two readEntity
 * methods read it back from cursor columns offset+0 to offset+17. Adding, removing or reordering a
 * column means editing Properties, createTable, both binders and both readers in step.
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
import app.model.ScaleData;

/**
 * DAO for table "SCALE_DATA": body fat scale readings (ScaleData).
 */
public class ScaleDataDao extends AbstractDao<ScaleData, String> {

    public static final String TABLENAME = "SCALE_DATA";

    /**
     * Properties of entity ScaleData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor column index and one less than the bind index. For example,
         * Weight with ordinal 8 is bound at 9 and read at offset+8, and UpLoadFlag with ordinal 17
         * is bound at 18 and read at offset+17.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property DeviceName = new Property(1, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property ServerId = new Property(4, String.class, "serverId", false, "SERVER_ID");
        public final static Property MeasureDateTime = new Property(5, String.class, "measureDateTime", false, "MEASURE_DATE_TIME");
        public final static Property LastUpdateTime = new Property(6, String.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property LastUploadTime = new Property(7, String.class, "lastUploadTime", false, "LAST_UPLOAD_TIME");
        public final static Property Weight = new Property(8, float.class, "weight", false, "WEIGHT");
        public final static Property Bmi = new Property(9, float.class, "bmi", false, "BMI");
        public final static Property FateRate = new Property(10, float.class, "fateRate", false, "FATE_RATE");
        public final static Property Muscle = new Property(11, float.class, "muscle", false, "MUSCLE");
        public final static Property WaterRate = new Property(12, float.class, "waterRate", false, "WATER_RATE");
        public final static Property VisceralFat = new Property(13, float.class, "visceralFat", false, "VISCERAL_FAT");
        public final static Property BoneMass = new Property(14, float.class, "boneMass", false, "BONE_MASS");
        public final static Property BasalMetabolism = new Property(15, float.class, "basalMetabolism", false, "BASAL_METABOLISM");
        public final static Property BodyAge = new Property(16, int.class, "bodyAge", false, "BODY_AGE");
        public final static Property UpLoadFlag = new Property(17, String.class, "upLoadFlag", false, "UP_LOAD_FLAG");
    }

    public ScaleDataDao(DaoConfig config) {
        super(config);
    }

    public ScaleDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only the eight text columns after the key and UP_LOAD_FLAG may hold NULL. Every REAL and
        // INTEGER column is NOT NULL, which is why the readers call getFloat and getInt on them
        // without an isNull check.
        db.execSQL("CREATE TABLE " + constraint + "\"SCALE_DATA\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"DEVICE_NAME\" TEXT," + // 1: deviceName
                "\"DEVICE_ID\" TEXT," + // 2: deviceId
                "\"USER_ID\" TEXT," + // 3: userId
                "\"SERVER_ID\" TEXT," + // 4: serverId
                "\"MEASURE_DATE_TIME\" TEXT," + // 5: measureDateTime
                "\"LAST_UPDATE_TIME\" TEXT," + // 6: lastUpdateTime
                "\"LAST_UPLOAD_TIME\" TEXT," + // 7: lastUploadTime
                "\"WEIGHT\" REAL NOT NULL," + // 8: weight
                "\"BMI\" REAL NOT NULL," + // 9: bmi
                "\"FATE_RATE\" REAL NOT NULL," + // 10: fateRate
                "\"MUSCLE\" REAL NOT NULL," + // 11: muscle
                "\"WATER_RATE\" REAL NOT NULL," + // 12: waterRate
                "\"VISCERAL_FAT\" REAL NOT NULL," + // 13: visceralFat
                "\"BONE_MASS\" REAL NOT NULL," + // 14: boneMass
                "\"BASAL_METABOLISM\" REAL NOT NULL," + // 15: basalMetabolism
                "\"BODY_AGE\" INTEGER NOT NULL," + // 16: bodyAge
                "\"UP_LOAD_FLAG\" TEXT);"); // 17: upLoadFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCALE_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScaleData entity) {
        // Resetting all parameters to NULL before binding means any string field that is null on
        // this entity stays NULL in the row, instead of carrying over a value bound earlier on the
        // same reused statement.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // If getId returns null, parameter 1 stays NULL and the insert fails on the NOT NULL
            // constraint of the ID primary key.
            stmt.bindString(1, id);
        }

        // Each optional text column is bound only when non-null. Skipping the bind is how NULL
        // gets stored, because clearBindings has already set the parameter to NULL.
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(2, deviceName);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }

        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(5, serverId);
        }

        String measureDateTime = entity.getMeasureDateTime();
        if (measureDateTime != null) {
            stmt.bindString(6, measureDateTime);
        }

        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(7, lastUpdateTime);
        }

        String lastUploadTime = entity.getLastUploadTime();
        if (lastUploadTime != null) {
            stmt.bindString(8, lastUploadTime);
        }
        // The float measurements widen to double for bindDouble and come back through getFloat. A
        // weight of 72.5f is stored as 72.5 and reads back unchanged. 0.1f is stored as
        // 0.10000000149011612 and narrows back to 0.1f.
        stmt.bindDouble(9, entity.getWeight());
        stmt.bindDouble(10, entity.getBmi());
        stmt.bindDouble(11, entity.getFateRate());
        stmt.bindDouble(12, entity.getMuscle());
        stmt.bindDouble(13, entity.getWaterRate());
        stmt.bindDouble(14, entity.getVisceralFat());
        stmt.bindDouble(15, entity.getBoneMass());
        stmt.bindDouble(16, entity.getBasalMetabolism());
        // Body age is bound without a null check, so it always fills BODY_AGE INTEGER NOT NULL.
        stmt.bindLong(17, entity.getBodyAge());

        String upLoadFlag = entity.getUpLoadFlag();
        if (upLoadFlag != null) {
            // UP_LOAD_FLAG is the last column, at parameter 18; it stays NULL when the flag is
            // null.
            stmt.bindString(18, upLoadFlag);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScaleData entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(2, deviceName);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }

        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(5, serverId);
        }

        String measureDateTime = entity.getMeasureDateTime();
        if (measureDateTime != null) {
            stmt.bindString(6, measureDateTime);
        }

        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(7, lastUpdateTime);
        }

        String lastUploadTime = entity.getLastUploadTime();
        if (lastUploadTime != null) {
            stmt.bindString(8, lastUploadTime);
        }
        stmt.bindDouble(9, entity.getWeight());
        stmt.bindDouble(10, entity.getBmi());
        stmt.bindDouble(11, entity.getFateRate());
        stmt.bindDouble(12, entity.getMuscle());
        stmt.bindDouble(13, entity.getWaterRate());
        stmt.bindDouble(14, entity.getVisceralFat());
        stmt.bindDouble(15, entity.getBoneMass());
        stmt.bindDouble(16, entity.getBasalMetabolism());
        stmt.bindLong(17, entity.getBodyAge());

        String upLoadFlag = entity.getUpLoadFlag();
        if (upLoadFlag != null) {
            stmt.bindString(18, upLoadFlag);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Only column offset+0 is read, which lets the base class look up a cached entity by key
        // before building a new one.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ScaleData readEntity(Cursor cursor, int offset) {
        // All eighteen values are passed positionally in column order, so the ScaleData
        // constructor's parameters must run id, deviceName, deviceId, userId, serverId,
        // measureDateTime, lastUpdateTime, lastUploadTime, then the eight floats, bodyAge and
        // upLoadFlag.
        ScaleData entity = new ScaleData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.getFloat(offset + 8),
            cursor.getFloat(offset + 9),
            cursor.getFloat(offset + 10),
            cursor.getFloat(offset + 11),
            cursor.getFloat(offset + 12),
            cursor.getFloat(offset + 13),
            cursor.getFloat(offset + 14),
            cursor.getFloat(offset + 15),
            cursor.getInt(offset + 16),
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17)
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the cursor with the same offsets as the
     * constructor path, so a column left out here would keep its old value after a refresh.
     */
    @Override
    public void readEntity(Cursor cursor, ScaleData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setServerId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMeasureDateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLastUpdateTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastUploadTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWeight(cursor.getFloat(offset + 8));
        entity.setBmi(cursor.getFloat(offset + 9));
        entity.setFateRate(cursor.getFloat(offset + 10));
        entity.setMuscle(cursor.getFloat(offset + 11));
        entity.setWaterRate(cursor.getFloat(offset + 12));
        entity.setVisceralFat(cursor.getFloat(offset + 13));
        entity.setBoneMass(cursor.getFloat(offset + 14));
        entity.setBasalMetabolism(cursor.getFloat(offset + 15));
        entity.setBodyAge(cursor.getInt(offset + 16));
        entity.setUpLoadFlag(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    @Override
    protected final String updateKeyAfterInsert(ScaleData entity, long rowId) {
        // The ID is an application-supplied string, so the SQLite rowId from the insert is not
        // used and the entity's id is returned unchanged as its key.
        return entity.getId();
    }

    @Override
    public String getKey(ScaleData entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ScaleData entity) {
        // An entity without an id counts as keyless. Unlike getKey, a null entity here throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
