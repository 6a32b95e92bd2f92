/*
 * Maps DeviceInfo entities to rows of a twelve-column SQLite table through greenDAO's AbstractDao,
 * keyed by the entity's text UUID. The Properties ordinals, the column order in createTable, the
 * 1-based parameter indexes in both bindValues overloads and the cursor offsets in readKey and
 * readEntity all describe the same column sequence, so any column change must be made in every one
 * of them together. On write, bindValues leaves absent strings as SQL NULL. On read, readEntity
 * either builds a new entity or refreshes an existing one, turning NULL back into null. The key
 * never comes from SQLite's rowid, so getKey, hasKey and updateKeyAfterInsert read it straight
 * from the entity.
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
import app.model.DeviceInfo;

/**
 * DAO for table "DEVICE_INFO": the devices each user has bound. BluetoothId is the MAC address.
 */
public class DeviceInfoDao extends AbstractDao<DeviceInfo, String> {

    /**
     * Must equal the quoted table name in createTable and dropTable, so that queries built from
     * this constant and the DDL name the same table.
     */
    public static final String TABLENAME = "DEVICE_INFO";

    /**
     * Properties of entity DeviceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in the row: bindValues binds it at ordinal + 1
         * because statement parameters start at 1, and readEntity reads it at offset + ordinal.
         * For example, Uuid is ordinal 0, bound at parameter 1 and read at offset + 0. Only Uuid
         * passes true for the primary-key flag.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        /**
         * Primitive int and boolean properties map to INTEGER NOT NULL columns because a primitive
         * field has no null to store; DeviceType and VersionChecked are the only two here.
         */
        public final static Property DeviceType = new Property(2, int.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property TypeName = new Property(3, String.class, "typeName", false, "TYPE_NAME");
        public final static Property DeviceName = new Property(4, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property DeviceModel = new Property(5, String.class, "deviceModel", false, "DEVICE_MODEL");
        /**
         * The constant is BluetoothId but the property name is "macAddress", so conditions built
         * from this constant target the MAC_ADDRESS column.
         */
        public final static Property BluetoothId = new Property(6, String.class, "macAddress", false, "MAC_ADDRESS");
        public final static Property DeviceId = new Property(7, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property CreateTime = new Property(8, String.class, "createTime", false, "CREATE_TIME");
        public final static Property LastUpdateTime = new Property(9, String.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property AiDiagnosisTime = new Property(10, String.class, "aiDiagnosisTime", false, "AI_DIAGNOSIS_TIME");
        public final static Property VersionChecked = new Property(11, boolean.class, "versionChecked", false, "VERSION_CHECKED");
    }

    public DeviceInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the DaoSession through to AbstractDao along with the table configuration.
     */
    public DeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "DEVICE_INFO"
        // (...), so running it against a database that already has the table does nothing instead
        // of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // UUID is TEXT PRIMARY KEY NOT NULL, so SQLite rejects a plain insert whose uuid is null
        // or already stored rather than adding a second row.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_INFO\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL," + // 0: uuid
                "\"USER_ID\" TEXT," + // 1: userId
                "\"DEVICE_TYPE\" INTEGER NOT NULL," + // 2: deviceType
                "\"TYPE_NAME\" TEXT," + // 3: typeName
                "\"DEVICE_NAME\" TEXT," + // 4: deviceName
                "\"DEVICE_MODEL\" TEXT," + // 5: deviceModel
                "\"MAC_ADDRESS\" TEXT," + // 6: macAddress
                "\"DEVICE_ID\" TEXT," + // 7: deviceId
                "\"CREATE_TIME\" TEXT," + // 8: createTime
                "\"LAST_UPDATE_TIME\" TEXT," + // 9: lastUpdateTime
                "\"AI_DIAGNOSIS_TIME\" TEXT," + // 10: aiDiagnosisTime
                "\"VERSION_CHECKED\" INTEGER NOT NULL);"); // 11: versionChecked
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw; pass true
        // when the table may never have been created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceInfo entity) {
        // The statement is reused from row to row and null strings are skipped below, so without
        // this clear a skipped parameter would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();

        String uuid = entity.getUuid();
        if (uuid != null) {
            // A null uuid leaves parameter 1 unbound and therefore NULL, which the NOT NULL
            // primary key then refuses.
            stmt.bindString(1, uuid);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // Primitive values are always bound, matching the NOT NULL INTEGER column at position 3.
        stmt.bindLong(3, entity.getType());

        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(4, typeName);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(5, deviceName);
        }

        String deviceModel = entity.getDeviceModel();
        if (deviceModel != null) {
            stmt.bindString(6, deviceModel);
        }

        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(7, macAddress);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(8, deviceId);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }

        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(10, lastUpdateTime);
        }

        String aiDiagnosisTime = entity.getAiDiagnosisTime();
        if (aiDiagnosisTime != null) {
            stmt.bindString(11, aiDiagnosisTime);
        }
        // The boolean is stored as 1 or 0. For example, true becomes 1L, and readEntity later
        // reads any nonzero value back as true.
        stmt.bindLong(12, entity.isVersionChecked() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceInfo entity) {
        // Binds exactly as the DatabaseStatement overload does, for the platform SQLiteStatement.
        // A write may go through either overload depending on the statement type in use, so an
        // edit to one must be copied to the other, or the two paths will store different rows.
        stmt.clearBindings();

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getType());

        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(4, typeName);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(5, deviceName);
        }

        String deviceModel = entity.getDeviceModel();
        if (deviceModel != null) {
            stmt.bindString(6, deviceModel);
        }

        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(7, macAddress);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(8, deviceId);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }

        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(10, lastUpdateTime);
        }

        String aiDiagnosisTime = entity.getAiDiagnosisTime();
        if (aiDiagnosisTime != null) {
            stmt.bindString(11, aiDiagnosisTime);
        }
        stmt.bindLong(12, entity.isVersionChecked() ? 1L : 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the UUID column at the entity's starting offset; a NULL there yields a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DeviceInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order exactly. The offset is where this entity's columns
        // begin in the cursor: 0 for a plain select, higher when other columns come first. For
        // example, with offset 0 the device name comes from column 4. The NOT NULL integer columns
        // are read without an isNull check.
        DeviceInfo entity = new DeviceInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.getInt(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
            cursor.getShort(offset + 11) != 0
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeviceInfo entity, int offset) {
        // Refreshes an existing instance in place, using the same column-to-field mapping as the
        // constructor-based readEntity; the two methods must stay in step.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceType(cursor.getInt(offset + 2));
        entity.setTypeName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeviceModel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMacAddress(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDeviceId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLastUpdateTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAiDiagnosisTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // getShort(...) != 0 maps the stored 1 to true and 0 to false, the inverse of the 1L/0L
        // written by bindValues.
        entity.setVersionChecked(cursor.getShort(offset + 11) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(DeviceInfo entity, long rowId) {
        // rowId is ignored because the key is the text UUID set on the entity before the insert,
        // not SQLite's numeric rowid, so the entity's own uuid is returned unchanged.
        return entity.getUuid();
    }

    @Override
    public String getKey(DeviceInfo entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceInfo entity) {
        // Unlike getKey, this needs a non-null entity, because getUuid is called on it directly.
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that DeviceInfo objects can be changed in place, which is what the
        // in-place readEntity overload does.
        return true;
    }

}
