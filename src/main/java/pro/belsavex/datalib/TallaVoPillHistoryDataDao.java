/*
 * Maps pill-take history rows between the PILL_BOX_PILL_HISTORY_DATA table and DeviceInfo3 objects
 * for greenDAO's AbstractDao. Eight columns in a fixed order are bound at parameters 1 to 8 by
 * both bindValues overloads and read from offset+0 to offset+7 by both readEntity methods. The
 * column meanings are carried by DeviceInfo3 fields with unrelated names, so each column has to be
 * traced by index rather than by accessor name. The string in column 0, taken from getDeviceId, is
 * the key throughout.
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
import app.model.DeviceInfo3;

/**
 * DAO for table "PILL_BOX_PILL_HISTORY_DATA": each take (or miss) of a planned pill.
 * DeviceInfo3 carries the row: deviceId is the row id, deviceName the user id, userId the pill id,
 * serverId the pill name, dataCount the take index of the day, duration the state (0 taken), series
 * the time and delState the sync state.
 */
public class TallaVoPillHistoryDataDao extends AbstractDao<DeviceInfo3, String> {

    public static final String TABLENAME = "PILL_BOX_PILL_HISTORY_DATA";

    /**
     * Properties of entity DeviceInfo3.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal equals cursor index and bind index minus one. For example, State with ordinal 5
         * is bound at 6 from getDuration and read from offset+5 into setDuration.
         */
        public final static Property Uuid = new Property(0, String.class, "deviceId", true, "UUID");
        public final static Property UserId = new Property(1, String.class, "deviceName", false, "USER_ID");
        public final static Property PillId = new Property(2, String.class, "userId", false, "PILL_ID");
        public final static Property PillName = new Property(3, String.class, "serverId", false, "PILL_NAME");
        public final static Property TakeIndex = new Property(4, int.class, "dataCount", false, "TAKE_INDEX");
        public final static Property State = new Property(5, int.class, "duration", false, "STATE");
        public final static Property Time = new Property(6, String.class, "series", false, "TIME");
        public final static Property SyncState = new Property(7, int.class, "delState", false, "SYNC_STATE");
    }

    public TallaVoPillHistoryDataDao(DaoConfig config) {
        super(config);
    }

    public TallaVoPillHistoryDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TAKE_INDEX, STATE and SYNC_STATE are NOT NULL, matching the unconditional bindLong calls
        // and the unchecked getInt reads; the text columns other than UUID may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PILL_BOX_PILL_HISTORY_DATA\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL," + // 0: deviceId
                "\"USER_ID\" TEXT," + // 1: deviceName
                "\"PILL_ID\" TEXT," + // 2: userId
                "\"PILL_NAME\" TEXT," + // 3: serverId
                "\"TAKE_INDEX\" INTEGER NOT NULL," + // 4: dataCount
                "\"STATE\" INTEGER NOT NULL," + // 5: duration
                "\"TIME\" TEXT," + // 6: series
                "\"SYNC_STATE\" INTEGER NOT NULL);"); // 7: delState
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PILL_BOX_PILL_HISTORY_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceInfo3 entity) {
        // Resetting parameters to NULL first makes a null string field store NULL instead of a
        // value left from an earlier entity on the same statement.
        stmt.clearBindings();

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            // A null device id leaves the UUID parameter NULL, and SQLite then rejects the insert
            // because the primary key is NOT NULL.
            stmt.bindString(1, deviceId);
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
        // The take index and state are ints widened to long and always bound. A taken pill with
        // state 0 is stored as 0 in STATE.
        stmt.bindLong(5, entity.getDataCount());
        stmt.bindLong(6, entity.getDuration());

        String series = entity.getSeries();
        if (series != null) {
            stmt.bindString(7, series);
        }
        // SYNC_STATE, the last parameter, comes from getDelState and is always bound.
        stmt.bindLong(8, entity.getDelState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceInfo3 entity) {
        stmt.clearBindings();

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(1, deviceId);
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
        stmt.bindLong(5, entity.getDataCount());
        stmt.bindLong(6, entity.getDuration());

        String series = entity.getSeries();
        if (series != null) {
            stmt.bindString(7, series);
        }
        stmt.bindLong(8, entity.getDelState());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DeviceInfo3 readEntity(Cursor cursor, int offset) {
        // Values are passed positionally in column order, so the DeviceInfo3 constructor must take
        // deviceId, deviceName, userId, serverId, dataCount, duration, series and delState in that
        // order for each column to reach its field.
        DeviceInfo3 entity = new DeviceInfo3( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.getInt(offset + 4),
            cursor.getInt(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.getInt(offset + 7)
        );
        return entity;
    }

    /**
     * Refills an existing entity from the same offsets as the constructor path, so a refreshed
     * object ends up with the same field values a fresh read would give.
     */
    @Override
    public void readEntity(Cursor cursor, DeviceInfo3 entity, int offset) {
        entity.setDeviceId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setServerId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDataCount(cursor.getInt(offset + 4));
        entity.setDuration(cursor.getInt(offset + 5));
        entity.setSeries(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDelState(cursor.getInt(offset + 7));
    }

    @Override
    protected final String updateKeyAfterInsert(DeviceInfo3 entity, long rowId) {
        // The key is the stored string, so the rowId from the insert is ignored and the entity
        // keeps its own id.
        return entity.getDeviceId();
    }

    @Override
    public String getKey(DeviceInfo3 entity) {
        if (entity != null) {
            return entity.getDeviceId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceInfo3 entity) {
        // An entity with a null device id counts as having no key; unlike getKey, a null entity
        // throws NullPointerException here.
        return entity.getDeviceId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
