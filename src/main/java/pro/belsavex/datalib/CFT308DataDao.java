/*
 * Maps TemperatureRecord objects to the five-column CFT308_DATA table through greenDAO's
 * AbstractDao, keyed by the text UUID column. Every column is text, including the temperature
 * itself. Each value is therefore bound only when non-null and read back as null when its cell is
 * NULL. The ordinals in Properties, the column order in createTable, the bind indexes and the
 * cursor offsets must stay aligned.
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
import app.model.TemperatureRecord;

/**
 * DAO for table "CFT308_DATA": body temperature readings (TemperatureRecord).
 */
public class CFT308DataDao extends AbstractDao<TemperatureRecord, String> {

    public static final String TABLENAME = "CFT308_DATA";

    /**
     * Properties of entity TemperatureRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property MeasureTime = new Property(2, String.class, "measureTime", false, "MEASURE_TIME");
        /**
         * The temperature is kept as a String, not a number, so SQL comparisons on TEMP compare
         * text. For example, "38.0" sorts before "9.5".
         */
        public final static Property Temp = new Property(3, String.class, "temp", false, "TEMP");
        public final static Property UpLoadFlag = new Property(4, String.class, "upLoadFlag", false, "UP_LOAD_FLAG");
    }

    public CFT308DataDao(DaoConfig config) {
        super(config);
    }

    public CFT308DataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only UUID carries a constraint; every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CFT308_DATA\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL," + // 0: uuid
                "\"USER_ID\" TEXT," + // 1: userId
                "\"MEASURE_TIME\" TEXT," + // 2: measureTime
                "\"TEMP\" TEXT," + // 3: temp
                "\"UP_LOAD_FLAG\" TEXT);"); // 4: upLoadFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CFT308_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TemperatureRecord entity) {
        // Statements may be reused, so clearing first turns each parameter skipped below for a
        // null field into SQL NULL, not a value left from the previous entity.
        stmt.clearBindings();

        String uuid = entity.getUuid();
        // A null uuid leaves parameter 1 NULL, which the PRIMARY KEY NOT NULL column refuses on
        // insert.
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String measureTime = entity.getMeasureTime();
        if (measureTime != null) {
            stmt.bindString(3, measureTime);
        }

        String temp = entity.getTemp();
        if (temp != null) {
            // Bind index 4 is ordinal 3 plus one, matching the TEMP column.
            stmt.bindString(4, temp);
        }

        String upLoadFlag = entity.getUpLoadFlag();
        if (upLoadFlag != null) {
            stmt.bindString(5, upLoadFlag);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TemperatureRecord entity) {
        // Same five bindings as the DatabaseStatement overload, on Android's SQLiteStatement; the
        // indexes must match it.
        stmt.clearBindings();

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String measureTime = entity.getMeasureTime();
        if (measureTime != null) {
            stmt.bindString(3, measureTime);
        }

        String temp = entity.getTemp();
        if (temp != null) {
            stmt.bindString(4, temp);
        }

        String upLoadFlag = entity.getUpLoadFlag();
        if (upLoadFlag != null) {
            stmt.bindString(5, upLoadFlag);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the uuid at offset + 0; a NULL cell gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public TemperatureRecord readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order (uuid, userId, measureTime, temp, upLoadFlag),
        // each null when its cell is NULL.
        TemperatureRecord entity = new TemperatureRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TemperatureRecord entity, int offset) {
        // Refills an existing instance in place with the same offsets as the constructor-based
        // readEntity.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMeasureTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTemp(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpLoadFlag(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final String updateKeyAfterInsert(TemperatureRecord entity, long rowId) {
        // rowId is ignored since the key is the entity's own uuid.
        return entity.getUuid();
    }

    @Override
    public String getKey(TemperatureRecord entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TemperatureRecord entity) {
        // Needs a non-null entity; a null uuid means the entity has no key.
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update and refresh rows of this table.
        return true;
    }

}
