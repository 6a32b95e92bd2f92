/*
 * Maps DeviceDisplay objects to the sixteen-column DEVICE_DISPLAY table through greenDAO's
 * AbstractDao, keyed by the text UUID. Besides four text columns, it has twelve nullable INTEGER
 * columns held in boxed Integer fields. Each of these is bound only when non-null and read back as
 * null when the cell is NULL, so a stored 0 and a missing value stay distinct. Property ordinals,
 * the createTable column order, bind indexes (ordinal + 1) and cursor offsets (offset + ordinal)
 * must stay aligned across every method.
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
import app.model.DeviceDisplay;

/**
 * DAO for table "DEVICE_DISPLAY": the home-screen card switches of each user.
 */
public class DeviceDisplayDao extends AbstractDao<DeviceDisplay, String> {

    public static final String TABLENAME = "DEVICE_DISPLAY";

    /**
     * Properties of entity DeviceDisplay.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property with the pk flag; uuid identifies a row for load, update and delete by
         * key.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property CreateTime = new Property(2, String.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(3, String.class, "updateTime", false, "UPDATE_TIME");
        /**
         * Boxed Integer, matching the nullable INTEGER column. This property and the eleven after
         * it share that shape, ordinals 4 to 15.
         */
        public final static Property BloodPressure = new Property(4, Integer.class, "bloodPressure", false, "BLOOD_PRESSURE");
        public final static Property BloodOxygen = new Property(5, Integer.class, "bloodOxygen", false, "BLOOD_OXYGEN");
        public final static Property Ecg = new Property(6, Integer.class, "ecg", false, "ECG");
        public final static Property Wpo = new Property(7, Integer.class, "wpo", false, "WPO");
        public final static Property Temperature = new Property(8, Integer.class, "temperature", false, "TEMPERATURE");
        public final static Property Scale = new Property(9, Integer.class, "scale", false, "SCALE");
        public final static Property Oxygen = new Property(10, Integer.class, "oxygen", false, "OXYGEN");
        public final static Property BloodSugar = new Property(11, Integer.class, "bloodSugar", false, "BLOOD_SUGAR");
        public final static Property Pill = new Property(12, Integer.class, "pill", false, "PILL");
        public final static Property SixMwt = new Property(13, Integer.class, "sixMwt", false, "SIX_MWT");
        public final static Property Watch = new Property(14, Integer.class, "watch", false, "WATCH");
        /**
         * Last ordinal, 15: bound at index 16 and read at offset + 15.
         */
        public final static Property Cn368 = new Property(15, Integer.class, "cn368", false, "CN368");
    }

    public DeviceDisplayDao(DaoConfig config) {
        super(config);
    }

    public DeviceDisplayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, an already existing table makes SQLite raise an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column other than UUID is NOT NULL, so a row may hold just a key and leave every
        // switch NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_DISPLAY\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL," + // 0: uuid
                "\"USER_ID\" TEXT," + // 1: userId
                "\"CREATE_TIME\" TEXT," + // 2: createTime
                "\"UPDATE_TIME\" TEXT," + // 3: updateTime
                "\"BLOOD_PRESSURE\" INTEGER," + // 4: bloodPressure
                "\"BLOOD_OXYGEN\" INTEGER," + // 5: bloodOxygen
                "\"ECG\" INTEGER," + // 6: ecg
                "\"WPO\" INTEGER," + // 7: wpo
                "\"TEMPERATURE\" INTEGER," + // 8: temperature
                "\"SCALE\" INTEGER," + // 9: scale
                "\"OXYGEN\" INTEGER," + // 10: oxygen
                "\"BLOOD_SUGAR\" INTEGER," + // 11: bloodSugar
                "\"PILL\" INTEGER," + // 12: pill
                "\"SIX_MWT\" INTEGER," + // 13: sixMwt
                "\"WATCH\" INTEGER," + // 14: watch
                "\"CN368\" INTEGER);"); // 15: cn368
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_DISPLAY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceDisplay entity) {
        // Statements may be reused, so clearing first makes each parameter skipped below for a
        // null field bind as SQL NULL, not a value left from the previous entity.
        stmt.clearBindings();

        String uuid = entity.getUuid();
        // A null uuid leaves parameter 1 NULL, which the NOT NULL primary key refuses on insert.
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(3, createTime);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(4, updateTime);
        }

        // Each Integer is unboxed for bindLong only after its null check, since unboxing a null
        // field would throw. For example, a null bloodPressure leaves parameter 5 NULL, while 0
        // binds as 0.
        Integer bloodPressure = entity.getBloodPressure();
        if (bloodPressure != null) {
            stmt.bindLong(5, bloodPressure);
        }

        Integer bloodOxygen = entity.getBloodOxygen();
        if (bloodOxygen != null) {
            stmt.bindLong(6, bloodOxygen);
        }

        Integer ecg = entity.getEcg();
        if (ecg != null) {
            stmt.bindLong(7, ecg);
        }

        Integer wpo = entity.getWpo();
        if (wpo != null) {
            stmt.bindLong(8, wpo);
        }

        Integer temperature = entity.getTemperature();
        if (temperature != null) {
            stmt.bindLong(9, temperature);
        }

        Integer scale = entity.getScale();
        if (scale != null) {
            stmt.bindLong(10, scale);
        }

        Integer oxygen = entity.getOxygen();
        if (oxygen != null) {
            stmt.bindLong(11, oxygen);
        }

        Integer bloodSugar = entity.getBloodSugar();
        if (bloodSugar != null) {
            stmt.bindLong(12, bloodSugar);
        }

        Integer pill = entity.getPill();
        if (pill != null) {
            stmt.bindLong(13, pill);
        }

        Integer sixMwt = entity.getSixMwt();
        if (sixMwt != null) {
            stmt.bindLong(14, sixMwt);
        }

        Integer watch = entity.getWatch();
        if (watch != null) {
            stmt.bindLong(15, watch);
        }

        // cn368 is the sixteenth parameter, ordinal 15 plus one.
        Integer cn368 = entity.getCn368();
        if (cn368 != null) {
            stmt.bindLong(16, cn368);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceDisplay entity) {
        // Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement; indexes
        // 1 to 16 must match it exactly.
        stmt.clearBindings();

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(3, createTime);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(4, updateTime);
        }

        // The same unboxing guard applies here: a null field leaves its parameter NULL.
        Integer bloodPressure = entity.getBloodPressure();
        if (bloodPressure != null) {
            stmt.bindLong(5, bloodPressure);
        }

        Integer bloodOxygen = entity.getBloodOxygen();
        if (bloodOxygen != null) {
            stmt.bindLong(6, bloodOxygen);
        }

        Integer ecg = entity.getEcg();
        if (ecg != null) {
            stmt.bindLong(7, ecg);
        }

        Integer wpo = entity.getWpo();
        if (wpo != null) {
            stmt.bindLong(8, wpo);
        }

        Integer temperature = entity.getTemperature();
        if (temperature != null) {
            stmt.bindLong(9, temperature);
        }

        Integer scale = entity.getScale();
        if (scale != null) {
            stmt.bindLong(10, scale);
        }

        Integer oxygen = entity.getOxygen();
        if (oxygen != null) {
            stmt.bindLong(11, oxygen);
        }

        Integer bloodSugar = entity.getBloodSugar();
        if (bloodSugar != null) {
            stmt.bindLong(12, bloodSugar);
        }

        Integer pill = entity.getPill();
        if (pill != null) {
            stmt.bindLong(13, pill);
        }

        Integer sixMwt = entity.getSixMwt();
        if (sixMwt != null) {
            stmt.bindLong(14, sixMwt);
        }

        Integer watch = entity.getWatch();
        if (watch != null) {
            stmt.bindLong(15, watch);
        }

        Integer cn368 = entity.getCn368();
        if (cn368 != null) {
            stmt.bindLong(16, cn368);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads just the key at offset + 0; a NULL cell gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DeviceDisplay readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order: four nullable strings, then twelve nullable
        // Integers. Each integer cell is checked with isNull first, because an int returned by
        // getInt cannot carry NULL. The conditional's type is Integer, so the int is boxed. For
        // example, a NULL ECG cell at offset + 6 passes null, and a stored 1 passes Integer 1.
        DeviceDisplay entity = new DeviceDisplay( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12),
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13),
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14),
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeviceDisplay entity, int offset) {
        // Overwrites all sixteen fields of an existing instance in place, with the same offsets
        // and null handling as the constructor-based readEntity.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Because of the isNull guard, a NULL column sets the field to null instead of leaving
        // whatever value the instance held before.
        entity.setBloodPressure(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setBloodOxygen(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setEcg(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setWpo(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setTemperature(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setScale(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setOxygen(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setBloodSugar(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setPill(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setSixMwt(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setWatch(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setCn368(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
    }

    @Override
    protected final String updateKeyAfterInsert(DeviceDisplay entity, long rowId) {
        // rowId is ignored, as the key is the entity's own uuid rather than SQLite's rowid.
        return entity.getUuid();
    }

    @Override
    public String getKey(DeviceDisplay entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceDisplay entity) {
        // Needs a non-null entity; a null uuid means the entity has no key.
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits greenDAO to update and refresh existing rows of this table.
        return true;
    }

}
