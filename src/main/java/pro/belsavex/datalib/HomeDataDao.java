/*
 * Maps rows of the HOME_DATA table to and from MeasureSummary objects for greenDAO's AbstractDao,
 * which calls every method here. On writes, bindValues fills the insert or update statement by
 * 1-based parameter index. On reads, readEntity takes cursor columns at offset plus the 0-based
 * column index. Properties, createTable, the bind indices and the read indices all follow the same
 * column order (UUID, USERID, RANK, NAME), so changing a column means changing all four. The
 * string in the first column is the key; SQLite's rowid is never used as the key.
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
import app.model.MeasureSummary;

/**
 * DAO for table "HOME_DATA": the order of the home-screen cards, one row per card and user.
 * MeasureSummary holds the row id in title, the user id in content, the position in rank and the
 * card name in tag.
 */
public class HomeDataDao extends AbstractDao<MeasureSummary, String> {

    public static final String TABLENAME = "HOME_DATA";

    /**
     * Properties of entity MeasureSummary.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, entity field name, primary-key flag and
         * column name. The ordinal is the cursor index and one less than the bind index, so Rank,
         * with ordinal 2, is bound at 3 and read at offset+2.
         */
        public final static Property Uuid = new Property(0, String.class, "title", true, "UUID");
        public final static Property Userid = new Property(1, String.class, "content", false, "USERID");
        public final static Property Rank = new Property(2, int.class, "rank", false, "RANK");
        public final static Property Name = new Property(3, String.class, "tag", false, "NAME");
    }

    public HomeDataDao(DaoConfig config) {
        super(config);
    }

    public HomeDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "HOME_DATA", so
        // running it against an existing table does nothing instead of failing.
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_DATA\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL," + // 0: title
                "\"USERID\" TEXT," + // 1: content
                "\"RANK\" INTEGER NOT NULL," + // 2: rank
                "\"NAME\" TEXT);"); // 3: tag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MeasureSummary entity) {
        // Clearing resets every parameter to NULL first, so a null field is written as NULL
        // instead of keeping a value bound for an earlier entity on the same statement.
        stmt.clearBindings();

        String title = entity.getTitle();
        if (title != null) {
            // A null title leaves parameter 1 NULL, and SQLite then rejects the insert because
            // UUID is declared NOT NULL.
            stmt.bindString(1, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        // Rank is bound without a null check, matching RANK INTEGER NOT NULL; the int widens to
        // the long that bindLong takes.
        stmt.bindLong(3, entity.getRank());

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(4, tag);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MeasureSummary entity) {
        stmt.clearBindings();

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(1, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        stmt.bindLong(3, entity.getRank());

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(4, tag);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public MeasureSummary readEntity(Cursor cursor, int offset) {
        // The four values are passed positionally in table order, so the MeasureSummary
        // constructor's parameter order must match UUID, USERID, RANK, NAME.
        MeasureSummary entity = new MeasureSummary( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.getInt(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3)
        );
        return entity;
    }

    /**
     * Refills an existing entity in place with the same column offsets as the constructor path
     * above, so the two readers must change together.
     */
    @Override
    public void readEntity(Cursor cursor, MeasureSummary entity, int offset) {
        entity.setTitle(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRank(cursor.getInt(offset + 2));
        entity.setTag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(MeasureSummary entity, long rowId) {
        // The key is the entity's own string, so the rowId argument is ignored and the key stays
        // as it was before the insert.
        return entity.getTitle();
    }

    @Override
    public String getKey(MeasureSummary entity) {
        if (entity != null) {
            return entity.getTitle();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MeasureSummary entity) {
        // Unlike getKey, this has no null guard, so a null entity throws NullPointerException.
        return entity.getTitle() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
