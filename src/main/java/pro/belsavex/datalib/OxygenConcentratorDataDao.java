/*
 * Stores OxygenConcentratorData objects in the OXYGEN_CONCENTRATOR_DATA SQLite table through the
 * greenDAO AbstractDao base class. The createTable schema, the Properties ordinals, the bind
 * indexes in both bindValues and the cursor indexes in both readEntity methods all follow one
 * column order, with uuid first. Writes go from entity to statement through bindValues, and reads
 * go from cursor to object through readEntity. The key is always the caller-supplied uuid string
 * rather than an SQLite row id.
 */
package pro.belsavex.datalib;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.model.DaoSession;
import app.model.OxygenConcentratorData;
import app.text.AppUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "OXYGEN_CONCENTRATOR_DATA".
 */
public class OxygenConcentratorDataDao extends AbstractDao<OxygenConcentratorData, String> {

    /**
     * createTable and dropTable write the table name as literals instead of using this constant,
     * so a rename must touch all three places.
     */
    public static final String TABLENAME = "OXYGEN_CONCENTRATOR_DATA";

    /**
     * Properties of entity OxygenConcentratorData.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal. It equals the column's position in
         * createTable, the bind index minus one, and the cursor index minus offset. Uuid is the
         * only property marked as the key, and its column is TEXT; changing any ordinal means
         * updating every one of those places together.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        /**
         * upLoadFlag sits at ordinal 2 between two TEXT columns, so the numeric fields are not all
         * grouped at the end; it binds at index 3 and reads at offset + 2.
         */
        public final static Property UpLoadFlag = new Property(2, int.class, "upLoadFlag", false, "UP_LOAD_FLAG");
        public final static Property LastUpdateTime = new Property(3, String.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property EquipmentType = new Property(4, String.class, "equipmentType", false, "EQUIPMENT_TYPE");
        public final static Property DeviceName = new Property(5, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property StartTime = new Property(6, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(7, String.class, "endTime", false, "END_TIME");
        public final static Property During = new Property(8, int.class, "during", false, "DURING");
        public final static Property MaxSpo2 = new Property(9, int.class, "maxSpo2", false, "MAX_SPO2");
        public final static Property MinSpo2 = new Property(10, int.class, "minSpo2", false, "MIN_SPO2");
        public final static Property Spo2 = new Property(11, int.class, "spo2", false, "SPO2");
        public final static Property MaxPr = new Property(12, int.class, "maxPr", false, "MAX_PR");
        public final static Property MinPr = new Property(13, int.class, "minPr", false, "MIN_PR");
        public final static Property Pr = new Property(14, int.class, "pr", false, "PR");
        /**
         * flow is the only float property and maps to the one REAL column.
         */
        public final static Property Flow = new Property(15, float.class, "flow", false, "FLOW");
        /**
         * O2 is the last column: ordinal 16, bind index 17.
         */
        public final static Property O2 = new Property(16, int.class, "O2", false, "O2");
    }

    /**
     * Both constructors only forward to AbstractDao; the second also supplies the DaoSession.
     */
    public OxygenConcentratorDataDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public OxygenConcentratorDataDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Tells the base class that loaded objects may be changed in place, which matches the
     * setter-based readEntity overload.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists false, running this against an existing table makes the CREATE
        // statement fail; with true, the existing table is left alone.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Eleven columns are NOT NULL: UUID and every INTEGER or REAL column. The six remaining
        // TEXT columns accept NULL.
        AppUtils.execSqlConcatenated("CREATE TABLE ", constraint, "\"OXYGEN_CONCENTRATOR_DATA\" (" +
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"USER_ID\" TEXT," + // 1: userId
                "\"UP_LOAD_FLAG\" INTEGER NOT NULL ," + // 2: upLoadFlag
                "\"LAST_UPDATE_TIME\" TEXT," + // 3: lastUpdateTime
                "\"EQUIPMENT_TYPE\" TEXT," + // 4: equipmentType
                "\"DEVICE_NAME\" TEXT," + // 5: deviceName
                "\"START_TIME\" TEXT," + // 6: startTime
                "\"END_TIME\" TEXT," + // 7: endTime
                "\"DURING\" INTEGER NOT NULL ," + // 8: during
                "\"MAX_SPO2\" INTEGER NOT NULL ," + // 9: maxSpo2
                "\"MIN_SPO2\" INTEGER NOT NULL ," + // 10: minSpo2
                "\"SPO2\" INTEGER NOT NULL ," + // 11: spo2
                "\"MAX_PR\" INTEGER NOT NULL ," + // 12: maxPr
                "\"MIN_PR\" INTEGER NOT NULL ," + // 13: minPr
                "\"PR\" INTEGER NOT NULL ," + // 14: pr
                "\"FLOW\" REAL NOT NULL ," + // 15: flow
                "\"O2\" INTEGER NOT NULL );", // 16: O2
        db);
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // The pieces are given in statement order: the prefix, IF EXISTS only when ifExists is
        // true, then the quoted table name.
        AppUtils.appendAndExecSql(AppUtils.newBuilderFromString("DROP TABLE "), ifExists ? "IF EXISTS " : "",
                "\"OXYGEN_CONCENTRATOR_DATA\"", db);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, OxygenConcentratorData entity) {
        // Prepared statements are reused by the base class, so clearing first makes any null
        // string field skipped below land as NULL instead of the previous entity's value.
        stmt.clearBindings();

        // A null uuid leaves index 1 unbound, so the NOT NULL primary key rejects the row; uuid
        // must be set before inserting.
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // upLoadFlag is bound even when it is 0, because its column is NOT NULL and leaving it
        // unbound would store NULL.
        stmt.bindLong(3, entity.getUpLoadFlag());

        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(4, lastUpdateTime);
        }

        String equipmentType = entity.getEquipmentType();
        if (equipmentType != null) {
            stmt.bindString(5, equipmentType);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(6, deviceName);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(7, startTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(8, endTime);
        }
        // The nine trailing numeric fields take indexes 9 to 17 and are always bound; during, for
        // example, binds at 9 and is read back at offset + 8.
        stmt.bindLong(9, entity.getDuring());
        stmt.bindLong(10, entity.getMaxSpo2());
        stmt.bindLong(11, entity.getMinSpo2());
        stmt.bindLong(12, entity.getSpo2());
        stmt.bindLong(13, entity.getMaxPr());
        stmt.bindLong(14, entity.getMinPr());
        stmt.bindLong(15, entity.getPr());
        // flow is widened from float to double for the REAL column, and getFloat in readEntity
        // narrows it back, so 2.5f returns as 2.5f.
        stmt.bindDouble(16, entity.getFlow());
        stmt.bindLong(17, entity.getO2());
    }

    /**
     * Same bindings as the SQLiteStatement bindValues, for a DatabaseStatement. Any column change must be made in both or the two
     * write paths diverge.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, OxygenConcentratorData entity) {
        stmt.clearBindings();

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // The index, not the order of the calls, decides the column, and every index here must
        // match the SQLiteStatement version.
        stmt.bindLong(3, entity.getUpLoadFlag());

        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(4, lastUpdateTime);
        }

        String equipmentType = entity.getEquipmentType();
        if (equipmentType != null) {
            stmt.bindString(5, equipmentType);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(6, deviceName);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(7, startTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(8, endTime);
        }
        stmt.bindLong(9, entity.getDuring());
        stmt.bindLong(10, entity.getMaxSpo2());
        stmt.bindLong(11, entity.getMinSpo2());
        stmt.bindLong(12, entity.getSpo2());
        stmt.bindLong(13, entity.getMaxPr());
        stmt.bindLong(14, entity.getMinPr());
        stmt.bindLong(15, entity.getPr());
        stmt.bindDouble(16, entity.getFlow());
        stmt.bindLong(17, entity.getO2());
    }

    @Override
    public String getKey(OxygenConcentratorData entity) {
        // Returns null for a null entity instead of throwing; otherwise returns the uuid, which
        // can still be null.
        if (entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public OxygenConcentratorData readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; with offset 3, uuid comes
        // from column 3 and O2 from column 19. isNull guards only the nullable TEXT columns, and
        // the values are passed by position in the order the OxygenConcentratorData constructor
        // takes them.
        OxygenConcentratorData entity = new OxygenConcentratorData( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.getInt(offset + 2), // upLoadFlag
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lastUpdateTime
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // equipmentType
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // deviceName
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // startTime
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // endTime
                cursor.getInt(offset + 8), // during
                cursor.getInt(offset + 9), // maxSpo2
                cursor.getInt(offset + 10), // minSpo2
                cursor.getInt(offset + 11), // spo2
                cursor.getInt(offset + 12), // maxPr
                cursor.getInt(offset + 13), // minPr
                cursor.getInt(offset + 14), // pr
                cursor.getFloat(offset + 15), // flow
                cursor.getInt(offset + 16) // O2
        );
        return entity;
    }

    /**
     * Refills an existing entity from the row, following the same column order as readEntity(Cursor, int).
     */
    @Override
    public void readEntity(Cursor cursor, OxygenConcentratorData entity, int offset) {
        // Every field is replaced, uuid included, so the object ends up mirroring the row with no
        // leftover state.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUpLoadFlag(cursor.getInt(offset + 2));
        entity.setLastUpdateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEquipmentType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeviceName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStartTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEndTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDuring(cursor.getInt(offset + 8));
        entity.setMaxSpo2(cursor.getInt(offset + 9));
        entity.setMinSpo2(cursor.getInt(offset + 10));
        entity.setSpo2(cursor.getInt(offset + 11));
        entity.setMaxPr(cursor.getInt(offset + 12));
        entity.setMinPr(cursor.getInt(offset + 13));
        entity.setPr(cursor.getInt(offset + 14));
        entity.setFlow(cursor.getFloat(offset + 15));
        entity.setO2(cursor.getInt(offset + 16));
    }

    @Override
    public final String updateKeyAfterInsert(OxygenConcentratorData entity, long rowId) {
        // The rowId from the insert is not used, since the key is the uuid the caller already set.
        return entity.getUuid();
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads just the key column, so the key is available without building the entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public boolean hasKey(OxygenConcentratorData entity) {
        // Any non-null uuid counts as a key; its content is not checked further.
        return entity.getUuid() != null;
    }

}
