/*
 * Maps planned-pill rows between the PILL_BOX_PILL_HISTORY_DATA's sibling table PILL_BOX_PILL_DATA
 * and OxygenConcentratorSummary objects for greenDAO's AbstractDao. Twelve columns are bound at
 * parameters 1 to 12 by the two bindValues overloads and read from offset+0 to offset+11 by the
 * two readEntity methods. The accessor used to write a column is not always the one used to read
 * it back, so each column's getter and setter pair has to be traced by index. The key is the
 * string in column 0, taken from getUpLoadFlag by bindValues, getKey, hasKey and
 * updateKeyAfterInsert alike.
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
import app.model.OxygenConcentratorSummary;

/**
 * DAO for table "PILL_BOX_PILL_DATA": the pills planned in each box of the pill box.
 * OxygenConcentratorSummary carries the pill: deviceName is the pill name, during the takes per day,
 * flow the number per take, maxSpo2 the frequency choice (1 to 4), minSpo2 the period in days and
 * O2 the sync state; the pill's id is written with setUuid and read with getUpLoadFlag, the box
 * number written with setUpLoadFlag and read with getUuid.
 */
public class TallaVoPillDataDao extends AbstractDao<OxygenConcentratorSummary, String> {

    public static final String TABLENAME = "PILL_BOX_PILL_DATA";

    /**
     * Properties of entity OxygenConcentratorSummary.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinals are cursor indices and bind indices minus one. QueryBuilder conditions
         * built from these properties use the column names, so BoxNumber filters on BOX_NUMBER,
         * whatever entity field name it lists.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property PillName = new Property(2, String.class, "deviceName", false, "PILL_NAME");
        public final static Property TimesPerDay = new Property(3, int.class, "during", false, "TIMES_PER_DAY");
        public final static Property NumberPerTime = new Property(4, float.class, "flow", false, "NUMBER_PER_TIME");
        public final static Property Frequency = new Property(5, int.class, "maxSpo2", false, "FREQUENCY");
        public final static Property PeriodDays = new Property(6, int.class, "minSpo2", false, "PERIOD_DAYS");
        public final static Property StartTime = new Property(7, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(8, String.class, "endTime", false, "END_TIME");
        public final static Property LastUpdateTime = new Property(9, String.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property BoxNumber = new Property(10, int.class, "upLoadFlag", false, "BOX_NUMBER");
        public final static Property SyncState = new Property(11, int.class, "O2", false, "SYNC_STATE");
    }

    public TallaVoPillDataDao(DaoConfig config) {
        super(config);
    }

    public TallaVoPillDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Apart from the key, only USER_ID, PILL_NAME and the three time columns may be NULL. The
        // five numeric columns are NOT NULL and are read without isNull checks.
        db.execSQL("CREATE TABLE " + constraint + "\"PILL_BOX_PILL_DATA\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL," + // 0: uuid
                "\"USER_ID\" TEXT," + // 1: userId
                "\"PILL_NAME\" TEXT," + // 2: deviceName
                "\"TIMES_PER_DAY\" INTEGER NOT NULL," + // 3: during
                "\"NUMBER_PER_TIME\" REAL NOT NULL," + // 4: flow
                "\"FREQUENCY\" INTEGER NOT NULL," + // 5: maxSpo2
                "\"PERIOD_DAYS\" INTEGER NOT NULL," + // 6: minSpo2
                "\"START_TIME\" TEXT," + // 7: startTime
                "\"END_TIME\" TEXT," + // 8: endTime
                "\"LAST_UPDATE_TIME\" TEXT," + // 9: lastUpdateTime
                "\"BOX_NUMBER\" INTEGER NOT NULL," + // 10: upLoadFlag
                "\"SYNC_STATE\" INTEGER NOT NULL);"); // 11: O2
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PILL_BOX_PILL_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OxygenConcentratorSummary entity) {
        // Clearing first leaves every unbound parameter NULL, so a null string field on this
        // entity is stored as NULL and does not reuse a value from an earlier entity on the same
        // statement.
        stmt.clearBindings();

        // Parameter 1 is the UUID primary key; if getUpLoadFlag returns null it stays NULL and the
        // insert fails on the NOT NULL constraint.
        String uuid = entity.getUpLoadFlag();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(3, deviceName);
        }
        stmt.bindLong(4, entity.getDuring());
        // The per-take amount is a float widened to double, so half a pill, 0.5, is stored and
        // read back exactly.
        stmt.bindDouble(5, entity.getFlow());
        // FREQUENCY and PERIOD_DAYS are bound as given with no range check here, so any int the
        // entity holds is written.
        stmt.bindLong(6, entity.getMaxSpo2());
        stmt.bindLong(7, entity.getMinSpo2());

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(8, startTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(9, endTime);
        }

        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(10, lastUpdateTime);
        }
        // The box number comes from getUuid. For box 3, the value 3 is bound at parameter 11,
        // stored in BOX_NUMBER, read back from offset+10 and handed to setUpLoadFlag.
        stmt.bindLong(11, entity.getUuid());
        // SYNC_STATE is the last parameter, always bound from getO2.
        stmt.bindLong(12, entity.getO2());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OxygenConcentratorSummary entity) {
        stmt.clearBindings();

        String uuid = entity.getUpLoadFlag();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(3, deviceName);
        }
        stmt.bindLong(4, entity.getDuring());
        stmt.bindDouble(5, entity.getFlow());
        stmt.bindLong(6, entity.getMaxSpo2());
        stmt.bindLong(7, entity.getMinSpo2());

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(8, startTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(9, endTime);
        }

        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(10, lastUpdateTime);
        }
        stmt.bindLong(11, entity.getUuid());
        stmt.bindLong(12, entity.getO2());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public OxygenConcentratorSummary readEntity(Cursor cursor, int offset) {
        // The twelve values go to the constructor positionally in column order, so its parameter
        // order must line up with UUID through SYNC_STATE for each value to reach the intended
        // field.
        OxygenConcentratorSummary entity = new OxygenConcentratorSummary( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.getInt(offset + 3),
            cursor.getFloat(offset + 4),
            cursor.getInt(offset + 5),
            cursor.getInt(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.getInt(offset + 10),
            cursor.getInt(offset + 11)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OxygenConcentratorSummary entity, int offset) {
        // Column 0, the key, is handed to setUuid as a String, while column 10 reaches
        // setUpLoadFlag as an int; a refreshed entity's key is then whatever getUpLoadFlag returns
        // after these setters run.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDuring(cursor.getInt(offset + 3));
        entity.setFlow(cursor.getFloat(offset + 4));
        entity.setMaxSpo2(cursor.getInt(offset + 5));
        entity.setMinSpo2(cursor.getInt(offset + 6));
        entity.setStartTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEndTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLastUpdateTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpLoadFlag(cursor.getInt(offset + 10));
        entity.setO2(cursor.getInt(offset + 11));
    }

    @Override
    protected final String updateKeyAfterInsert(OxygenConcentratorSummary entity, long rowId) {
        // The key is returned through the same getter that bindValues used for column 0, so the
        // key the base class attaches the entity under matches the one written; the rowId argument
        // is ignored.
        return entity.getUpLoadFlag();
    }

    @Override
    public String getKey(OxygenConcentratorSummary entity) {
        if (entity != null) {
            return entity.getUpLoadFlag();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OxygenConcentratorSummary entity) {
        // Unlike getKey, this has no null guard, so passing a null entity throws
        // NullPointerException.
        return entity.getUpLoadFlag() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
