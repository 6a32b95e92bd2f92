/*
 * Maps BloodSugarData objects to rows of the BLOOD_SUGAR_DATA SQLite table through greenDAO's
 * AbstractDao, with the text UUID column as primary key. Four places describe the same nine-column
 * layout: the Properties ordinals, the column order in createTable, the 1-based bind indexes in
 * both bindValues overloads, and the cursor offsets in both readEntity methods. A column change
 * therefore has to be made in all four places. Writes go through bindValues, loads go through
 * readEntity from a caller-given offset, and every key method reads the uuid field.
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
import app.model.BloodSugarData;

/**
 * DAO for table "BLOOD_SUGAR_DATA".
 */
public class BloodSugarDataDao extends AbstractDao<BloodSugarData, String> {

    /**
     * createTable and dropTable spell this same name literally in their SQL, so renaming this
     * constant alone does not rename the table.
     */
    public static final String TABLENAME = "BLOOD_SUGAR_DATA";

    /**
     * Properties of entity BloodSugarData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the pk flag make uuid the key column. Each ordinal n is read at offset + n
         * and bound at index n + 1.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property MeasureTime = new Property(2, String.class, "measureTime", false, "MEASURE_TIME");
        /**
         * Declared as primitive float, matching the REAL NOT NULL column, so the entity cannot
         * hold a missing reading as null.
         */
        public final static Property BloodSugar = new Property(3, float.class, "bloodSugar", false, "BLOOD_SUGAR");
        public final static Property MeasureMode = new Property(4, int.class, "measureMode", false, "MEASURE_MODE");
        public final static Property MeasureIndex = new Property(5, int.class, "measureIndex", false, "MEASURE_INDEX");
        public final static Property Remark = new Property(6, String.class, "remark", false, "REMARK");
        public final static Property Source = new Property(7, String.class, "source", false, "SOURCE");
        public final static Property UpLoadFlag = new Property(8, String.class, "upLoadFlag", false, "UP_LOAD_FLAG");
    }

    public BloodSugarDataDao(DaoConfig config) {
        super(config);
    }

    public BloodSugarDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, SQLite raises an error when the table already exists instead of
        // skipping the statement.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BLOOD_SUGAR_DATA\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL," + // 0: uuid
                "\"USER_ID\" TEXT," + // 1: userId
                "\"MEASURE_TIME\" TEXT," + // 2: measureTime
                "\"BLOOD_SUGAR\" REAL NOT NULL," + // 3: bloodSugar
                "\"MEASURE_MODE\" INTEGER NOT NULL," + // 4: measureMode
                "\"MEASURE_INDEX\" INTEGER NOT NULL," + // 5: measureIndex
                "\"REMARK\" TEXT," + // 6: remark
                "\"SOURCE\" TEXT," + // 7: source
                "\"UP_LOAD_FLAG\" TEXT);"); // 8: upLoadFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLOOD_SUGAR_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BloodSugarData entity) {
        // Statements can be reused across entities, so clearing first makes each parameter skipped
        // below for a null field bind as SQL NULL. Without it, the parameter would keep the
        // previous entity's value.
        stmt.clearBindings();

        String uuid = entity.getUuid();
        // A null uuid leaves parameter 1 as NULL, which the PRIMARY KEY NOT NULL column rejects on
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
        // The float widens to double for REAL storage. For example, 5.6f is written as
        // 5.599999904632568 and narrows back to 5.6f through getFloat in readEntity.
        stmt.bindDouble(4, entity.getBloodSugar());
        // measureMode and measureIndex are primitives, so they are always bound and never left
        // NULL.
        stmt.bindLong(5, entity.getMeasureMode());
        stmt.bindLong(6, entity.getMeasureIndex());

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(8, source);
        }

        String upLoadFlag = entity.getUpLoadFlag();
        if (upLoadFlag != null) {
            stmt.bindString(9, upLoadFlag);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BloodSugarData entity) {
        // Same binding as the DatabaseStatement overload, against Android's SQLiteStatement; the
        // parameter indexes must stay identical in both.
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
        stmt.bindDouble(4, entity.getBloodSugar());
        stmt.bindLong(5, entity.getMeasureMode());
        stmt.bindLong(6, entity.getMeasureIndex());

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(8, source);
        }

        String upLoadFlag = entity.getUpLoadFlag();
        if (upLoadFlag != null) {
            stmt.bindString(9, upLoadFlag);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, mapping NULL to null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public BloodSugarData readEntity(Cursor cursor, int offset) {
        // Arguments reach the constructor in column order: three nullable strings, a float, two
        // ints, then three nullable strings. Text columns are checked with isNull before
        // getString. The primitive columns are read directly because the schema makes them NOT
        // NULL.
        BloodSugarData entity = new BloodSugarData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.getFloat(offset + 3),
            cursor.getInt(offset + 4),
            cursor.getInt(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BloodSugarData entity, int offset) {
        // Overwrites every field of an existing instance in place, with the same offsets and null
        // handling as the constructor-based readEntity.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMeasureTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBloodSugar(cursor.getFloat(offset + 3));
        entity.setMeasureMode(cursor.getInt(offset + 4));
        entity.setMeasureIndex(cursor.getInt(offset + 5));
        entity.setRemark(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSource(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpLoadFlag(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final String updateKeyAfterInsert(BloodSugarData entity, long rowId) {
        // rowId is ignored because the key is the text uuid the entity already carries, not
        // SQLite's rowid.
        return entity.getUuid();
    }

    @Override
    public String getKey(BloodSugarData entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BloodSugarData entity) {
        // The entity must be non-null here; it counts as keyed only when its uuid is set.
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh existing rows of this table by key.
        return true;
    }

}
