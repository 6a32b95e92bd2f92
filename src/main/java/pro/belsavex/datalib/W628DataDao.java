/*
 * Stores each entity as one row of a seven-column TEXT table through greenDAO's AbstractDao, keyed
 * by the label string that the caller sets before insert. Writes go through bindValues, which
 * binds each non-null getter result at its 1-based column index; reads go through readKey and the
 * two readEntity forms, which take each column at a 0-based offset. Property ordinals, the CREATE
 * TABLE column order, bind indexes and cursor offsets all have to describe the same order. The
 * class works like a second table mapping with the same layout.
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
import app.model.W628Data;

/**
 * DAO for table "W628_DATA": the sleep records of the W628 wrist oximeter, laid out like
 * W314B4_DATA (label id, region user, code/token start and end, locale SpO2 series, enabled upload
 * flag).
 */
public class W628DataDao extends AbstractDao<W628Data, String> {

    /**
     * The same name is repeated as a literal in createTable and dropTable, so renaming the table
     * means editing all three places.
     */
    public static final String TABLENAME = "W628_DATA";

    /**
     * Properties of entity W628Data.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary-key property. Its ordinal of 0 matches the first CREATE TABLE column and
         * cursor offset plus 0.
         */
        public final static Property Uuid = new Property(0, String.class, "label", true, "UUID");
        public final static Property UserId = new Property(1, String.class, "region", false, "USER_ID");
        public final static Property StartDate = new Property(2, String.class, "code", false, "START_DATE");
        public final static Property EndDate = new Property(3, String.class, "token", false, "END_DATE");
        public final static Property Series = new Property(4, String.class, "locale", false, "SERIES");
        public final static Property Data = new Property(5, String.class, "zone", false, "DATA");
        /**
         * The flag is a String property, so queries filter it by text value rather than as a
         * boolean.
         */
        public final static Property UpLoadFlag = new Property(6, String.class, "enabled", false, "UP_LOAD_FLAG");
    }

    public W628DataDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the owning DaoSession on to AbstractDao; the one-argument constructor above has no
     * session.
     */
    public W628DataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When true, the SQL becomes CREATE TABLE IF NOT EXISTS, so calling it again on an
        // existing table is harmless.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only UUID is declared NOT NULL; the other six columns may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"W628_DATA\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL," + // 0: label
                "\"USER_ID\" TEXT," + // 1: region
                "\"START_DATE\" TEXT," + // 2: code
                "\"END_DATE\" TEXT," + // 3: token
                "\"SERIES\" TEXT," + // 4: locale
                "\"DATA\" TEXT," + // 5: zone
                "\"UP_LOAD_FLAG\" TEXT);"); // 6: enabled
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, this throws an SQLite error if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"W628_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, W628Data entity) {
        // Clearing is needed because a reused statement would otherwise keep the last row's values
        // for any field that is null now.
        stmt.clearBindings();

        String label = entity.getLabel();
        if (label != null) {
            // Index 1 corresponds to ordinal 0; every later field binds at its ordinal plus 1,
            // ending with enabled at 7.
            stmt.bindString(1, label);
        }

        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(2, region);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(4, token);
        }

        String locale = entity.getLocale();
        if (locale != null) {
            stmt.bindString(5, locale);
        }

        String zone = entity.getZone();
        if (zone != null) {
            stmt.bindString(6, zone);
        }

        String enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindString(7, enabled);
        }
    }

    /**
     * A second binding path with identical indexes and null skipping; the two overloads must be
     * kept in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, W628Data entity) {
        stmt.clearBindings();

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(1, label);
        }

        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(2, region);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(4, token);
        }

        String locale = entity.getLocale();
        if (locale != null) {
            stmt.bindString(5, locale);
        }

        String zone = entity.getZone();
        if (zone != null) {
            stmt.bindString(6, zone);
        }

        String enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindString(7, enabled);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column, found at the start of this table's columns within the cursor
        // row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public W628Data readEntity(Cursor cursor, int offset) {
        // Each column is read as null when it holds SQL NULL, so missing values reach the
        // constructor as null and are never turned into empty strings.
        W628Data entity = new W628Data( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, W628Data entity, int offset) {
        // Overwrites every field of the given object, and a NULL column sets its field to null.
        entity.setLabel(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRegion(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocale(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setZone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEnabled(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final String updateKeyAfterInsert(W628Data entity, long rowId) {
        // Returns the label the caller supplied and ignores SQLite's rowId, so the key is never
        // assigned by the database.
        return entity.getLabel();
    }

    @Override
    public String getKey(W628Data entity) {
        // Returns null for a null entity rather than throwing.
        if (entity != null) {
            return entity.getLabel();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(W628Data entity) {
        // Dereferences the entity directly, so a null argument raises NullPointerException.
        return entity.getLabel() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits update and refresh calls on entities of this type.
        return true;
    }

}
