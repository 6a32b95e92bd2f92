/*
 * Maps WatchMeasureRecord objects to rows of the WATCH_DATA SQLite table through greenDAO's
 * AbstractDao, keyed by a String id. The Properties ordinals, the column order in createTable, the
 * bind indexes in both bindValues methods and the cursor offsets in readKey and both readEntity
 * methods all describe the same 22 columns in the same order. A column added or moved must
 * therefore be changed in each of them together. Writing goes from the entity through bindValues
 * into a statement. Reading goes from a cursor through readEntity, which either builds a new
 * record with its constructor or fills an existing one through setters.
 */
package pro.belsavex.datalib;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.model.DaoSession;
import app.model.WatchMeasureRecord;
import app.text.AppUtils;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The type arguments fix the entity class and the key type; String matches the TEXT primary key
 * column and the String returned by readKey, getKey and updateKeyAfterInsert.
 */
public class WatchDataDao extends AbstractDao<WatchMeasureRecord, String> {

    /**
     * createTable and dropTable write the quoted table name out again in their own SQL strings, so
     * renaming the table means changing all three places.
     */
    public static final String TABLENAME = "WATCH_DATA";

    /**
     * Each Property gives the ordinal, Java type, field name, primary-key flag and column name.
     * The ordinal equals the cursor offset used when reading and is one less than the bind index
     * used when writing.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key, matching the only PRIMARY KEY column in
         * createTable.
         */
        public final static Property Id = new Property(0, String.class, "Id", true, "ID");
        public final static Property DeviceName = new Property(1, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property ServerId = new Property(3, String.class, "serverId", false, "SERVER_ID");
        public final static Property MeasureDateTime = new Property(4, String.class, "measureDateTime", false, "MEASURE_DATE_TIME");
        public final static Property LastUpdateTime = new Property(5, String.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property LastUploadTime = new Property(6, String.class, "lastUploadTime", false, "LAST_UPLOAD_TIME");
        public final static Property DeviceId = new Property(7, String.class, "deviceId", false, "DEVICE_ID");
        /**
         * Fields with a primitive type, such as this int, become NOT NULL columns and are bound
         * unconditionally. SyncState at ordinal 8 is written with bind index 9 and read from
         * offset + 8.
         */
        public final static Property SyncState = new Property(8, int.class, "syncState", false, "SYNC_STATE");
        public final static Property CreateTime = new Property(9, String.class, "createTime", false, "CREATE_TIME");
        public final static Property LogDateTime = new Property(10, String.class, "logDateTime", false, "LOG_DATE_TIME");
        public final static Property Sys = new Property(11, int.class, "sys", false, "SYS");
        public final static Property Dia = new Property(12, int.class, "dia", false, "DIA");
        public final static Property BpPr = new Property(13, int.class, "bpPr", false, "BP_PR");
        public final static Property BpTime = new Property(14, String.class, "bpTime", false, "BP_TIME");
        public final static Property Spo2 = new Property(15, int.class, "spo2", false, "SPO2");
        public final static Property Rr = new Property(16, int.class, "rr", false, "RR");
        public final static Property Pr = new Property(17, int.class, "pr", false, "PR");
        /**
         * Pi is the only float. It becomes a REAL column, is written with bindDouble after
         * widening, and is read back with getFloat.
         */
        public final static Property Pi = new Property(18, float.class, "pi", false, "PI");
        public final static Property OxTime = new Property(19, String.class, "oxTime", false, "OX_TIME");
        public final static Property Hr = new Property(20, int.class, "hr", false, "HR");
        public final static Property EcgTime = new Property(21, String.class, "ecgTime", false, "ECG_TIME");
    }

    /**
     * Builds the DAO from its configuration only, with no session passed to the base class.
     */
    public WatchDataDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the DaoSession to the base class along with the configuration.
     */
    public WatchDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false nothing is inserted, so plain CREATE TABLE fails when the table
        // already exists. Passing true adds IF NOT EXISTS, so repeated calls leave an existing
        // table alone.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The pieces are passed in SQL order: keyword, optional clause, then quoted table name
        // with the column list, followed by the database to run it on. String columns allow NULL;
        // only ID and the primitive-backed columns carry NOT NULL.
        AppUtils.execSqlConcatenated("CREATE TABLE ", constraint , "\"WATCH_DATA\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: Id
                "\"DEVICE_NAME\" TEXT," + // 1: deviceName
                "\"USER_ID\" TEXT," + // 2: userId
                "\"SERVER_ID\" TEXT," + // 3: serverId
                "\"MEASURE_DATE_TIME\" TEXT," + // 4: measureDateTime
                "\"LAST_UPDATE_TIME\" TEXT," + // 5: lastUpdateTime
                "\"LAST_UPLOAD_TIME\" TEXT," + // 6: lastUploadTime
                "\"DEVICE_ID\" TEXT," + // 7: deviceId
                "\"SYNC_STATE\" INTEGER NOT NULL ," + // 8: syncState
                "\"CREATE_TIME\" TEXT," + // 9: createTime
                "\"LOG_DATE_TIME\" TEXT," + // 10: logDateTime
                "\"SYS\" INTEGER NOT NULL ," + // 11: sys
                "\"DIA\" INTEGER NOT NULL ," + // 12: dia
                "\"BP_PR\" INTEGER NOT NULL ," + // 13: bpPr
                "\"BP_TIME\" TEXT," + // 14: bpTime
                "\"SPO2\" INTEGER NOT NULL ," + // 15: spo2
                "\"RR\" INTEGER NOT NULL ," + // 16: rr
                "\"PR\" INTEGER NOT NULL ," + // 17: pr
                "\"PI\" REAL NOT NULL ," + // 18: pi
                "\"OX_TIME\" TEXT," + // 19: oxTime
                "\"HR\" INTEGER NOT NULL ," + // 20: hr
                "\"ECG_TIME\" TEXT);", db);  // 21: ecgTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        StringBuilder sql = AppUtils.newBuilderFromString("DROP TABLE ");
        String table = "\"WATCH_DATA\"";
        // The optional IF EXISTS must fall between DROP TABLE and the table name, so it is passed
        // before table. With ifExists false, dropping a missing table is an SQL error.
        AppUtils.appendAndExecSql(sql, ifExists ? "IF EXISTS " : "", table, db);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, WatchMeasureRecord entity) {
        // Clearing first resets every parameter to NULL. If the statement is reused for another
        // entity, a skipped bind for a null string field then leaves NULL instead of the previous
        // entity's value.
        stmt.clearBindings();
 
        // Bind indexes start at 1 while Property ordinals start at 0, so each field binds at its
        // ordinal plus one. A null id is left unbound and becomes NULL, which the NOT NULL primary
        // key rejects, so the id must be set before insert.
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
 
        String measureDateTime = entity.getMeasureDateTime();
        if (measureDateTime != null) {
            stmt.bindString(5, measureDateTime);
        }
 
        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(6, lastUpdateTime);
        }
 
        String lastUploadTime = entity.getLastUploadTime();
        if (lastUploadTime != null) {
            stmt.bindString(7, lastUploadTime);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(8, deviceId);
        }
        // Primitive getters cannot return null, so syncState and the other numeric fields are
        // bound without a check, filling their NOT NULL columns.
        stmt.bindLong(9, entity.getSyncState());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(10, createTime);
        }
 
        String logDateTime = entity.getLogDateTime();
        if (logDateTime != null) {
            stmt.bindString(11, logDateTime);
        }
        // sys, dia and bpPr have ordinals 11 to 13, so they go to bind indexes 12 to 14.
        stmt.bindLong(12, entity.getSys());
        stmt.bindLong(13, entity.getDia());
        stmt.bindLong(14, entity.getBpPr());
 
        String bpTime = entity.getBpTime();
        if (bpTime != null) {
            stmt.bindString(15, bpTime);
        }
        stmt.bindLong(16, entity.getSpo2());
        stmt.bindLong(17, entity.getRr());
        stmt.bindLong(18, entity.getPr());
        stmt.bindDouble(19, entity.getPi());
 
        String oxTime = entity.getOxTime();
        if (oxTime != null) {
            stmt.bindString(20, oxTime);
        }
        stmt.bindLong(21, entity.getHr());
 
        String ecgTime = entity.getEcgTime();
        if (ecgTime != null) {
            stmt.bindString(22, ecgTime);
        }
    }

    /**
     * Performs the same binding as the SQLiteStatement overload, but through greenDAO's
     * DatabaseStatement. The two must stay identical, or rows written through one path would
     * differ from rows written through the other.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, WatchMeasureRecord entity) {
        stmt.clearBindings();
 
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
 
        String measureDateTime = entity.getMeasureDateTime();
        if (measureDateTime != null) {
            stmt.bindString(5, measureDateTime);
        }
 
        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(6, lastUpdateTime);
        }
 
        String lastUploadTime = entity.getLastUploadTime();
        if (lastUploadTime != null) {
            stmt.bindString(7, lastUploadTime);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(8, deviceId);
        }
        stmt.bindLong(9, entity.getSyncState());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(10, createTime);
        }
 
        String logDateTime = entity.getLogDateTime();
        if (logDateTime != null) {
            stmt.bindString(11, logDateTime);
        }
        stmt.bindLong(12, entity.getSys());
        stmt.bindLong(13, entity.getDia());
        stmt.bindLong(14, entity.getBpPr());
 
        String bpTime = entity.getBpTime();
        if (bpTime != null) {
            stmt.bindString(15, bpTime);
        }
        stmt.bindLong(16, entity.getSpo2());
        stmt.bindLong(17, entity.getRr());
        stmt.bindLong(18, entity.getPr());
        stmt.bindDouble(19, entity.getPi());
 
        String oxTime = entity.getOxTime();
        if (oxTime != null) {
            stmt.bindString(20, oxTime);
        }
        stmt.bindLong(21, entity.getHr());
 
        String ecgTime = entity.getEcgTime();
        if (ecgTime != null) {
            stmt.bindString(22, ecgTime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this table's block, at offset + 0, and a NULL there is
        // returned as null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WatchMeasureRecord readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this table's first column sits, which lets the same
        // code read a row whose columns start later in a wider result. Every field reads offset
        // plus its ordinal; with offset 3, pi (ordinal 18) comes from column 21. Arguments must
        // follow the constructor's parameter order, which is the column order.
        WatchMeasureRecord entity = new WatchMeasureRecord(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // serverId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // measureDateTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lastUpdateTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lastUploadTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // deviceId
            cursor.getInt(offset + 8), // syncState
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // createTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // logDateTime
            cursor.getInt(offset + 11), // sys
            cursor.getInt(offset + 12), // dia
            cursor.getInt(offset + 13), // bpPr
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // bpTime
            cursor.getInt(offset + 15), // spo2
            cursor.getInt(offset + 16), // rr
            cursor.getInt(offset + 17), // pr
            cursor.getFloat(offset + 18), // pi
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // oxTime
            cursor.getInt(offset + 20), // hr
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // ecgTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WatchMeasureRecord entity, int offset) {
        // Fills an existing record in place instead of creating one, using the same offsets as the
        // constructor call above. Every field, the id included, is overwritten.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setServerId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMeasureDateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastUpdateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLastUploadTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDeviceId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Numeric columns are read without an isNull check because createTable declares them NOT
        // NULL.
        entity.setSyncState(cursor.getInt(offset + 8));
        entity.setCreateTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLogDateTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSys(cursor.getInt(offset + 11));
        entity.setDia(cursor.getInt(offset + 12));
        entity.setBpPr(cursor.getInt(offset + 13));
        entity.setBpTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSpo2(cursor.getInt(offset + 15));
        entity.setRr(cursor.getInt(offset + 16));
        entity.setPr(cursor.getInt(offset + 17));
        entity.setPi(cursor.getFloat(offset + 18));
        entity.setOxTime(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setHr(cursor.getInt(offset + 20));
        entity.setEcgTime(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
     }
    
    /** @inheritdoc */
    @Override
    public final String updateKeyAfterInsert(WatchMeasureRecord entity, long rowId) {
        // The key is the entity's own string id, not SQLite's rowId, so rowId goes unused and the
        // id already on the entity is returned.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(WatchMeasureRecord entity) {
        // A null entity yields a null key here instead of a dereference.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(WatchMeasureRecord entity) {
        // Requires a non-null entity, unlike getKey. Only a null value from entity.getId() counts as
        // having no key, so an empty string counts as a key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returns true for every entity; no per-entity condition is checked.
        return true;
    }

}
