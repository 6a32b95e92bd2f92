/*
 * Stores EcgData records in a nineteen-column SQLite table through greenDAO's AbstractDao, keyed
 * by a text UUID. createTable fixes the column order. The Properties ordinals, the 1-based
 * parameters in both bindValues overloads and the offset-relative cursor reads in readKey and both
 * readEntity methods all follow that order, so adding, removing or moving a column means editing
 * all of them together. Text fields keep null as SQL NULL in both directions, while the five int
 * fields are always written and live in NOT NULL columns. Keys come only from the entity's uuid,
 * never from SQLite's rowid.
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
import app.model.EcgData;

/**
 * DAO for table "ECG_DATA": single-lead ECG records (EcgData).
 */
public class EcgDataDao extends AbstractDao<EcgData, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable, so that queries built
     * from this constant reach the table the DDL creates.
     */
    public static final String TABLENAME = "ECG_DATA";

    /**
     * Properties of entity EcgData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position: bindValues binds it at ordinal + 1 because
         * statement parameters are 1-based, and readEntity reads it at offset + ordinal. For
         * example, EcgResult is ordinal 12, bound at parameter 13 and read at offset + 12. Only
         * Uuid passes true for the primary-key flag.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property StartDate = new Property(2, String.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(3, String.class, "endDate", false, "END_DATE");
        public final static Property MeasureTime = new Property(4, String.class, "measureTime", false, "MEASURE_TIME");
        /**
         * The int properties UpLoadFlag, DecodeBpm, EcgResult, PlotCoefficient and
         * AiDiagnosisSoftVersionCode map to INTEGER NOT NULL columns, since a primitive int has no
         * null to store.
         */
        public final static Property UpLoadFlag = new Property(5, int.class, "upLoadFlag", false, "UP_LOAD_FLAG");
        public final static Property EcgTime = new Property(6, String.class, "ecgTime", false, "ECG_TIME");
        public final static Property EcgData = new Property(7, String.class, "ecgData", false, "ECG_DATA");
        public final static Property LastUpdateTime = new Property(8, String.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property DecodeBpm = new Property(9, int.class, "decodeBpm", false, "DECODE_BPM");
        public final static Property Locale = new Property(10, String.class, "locale", false, "LOCALE");
        public final static Property Analysisresult = new Property(11, String.class, "analysisresult", false, "ANALYSISRESULT");
        public final static Property EcgResult = new Property(12, int.class, "ecgResult", false, "ECG_RESULT");
        /**
         * The property name "PlotCoefficient" is used exactly as written; the column is
         * PLOT_COEFFICIENT at ordinal 13, bound at parameter 14 and read at offset + 13.
         */
        public final static Property PlotCoefficient = new Property(13, int.class, "PlotCoefficient", false, "PLOT_COEFFICIENT");
        public final static Property EquipmentType = new Property(14, String.class, "equipmentType", false, "EQUIPMENT_TYPE");
        public final static Property AiDiagnosisTime = new Property(15, String.class, "aiDiagnosisTime", false, "AI_DIAGNOSIS_TIME");
        public final static Property AiDiagnosisSoftVersionCode = new Property(16, int.class, "aiDiagnosisSoftVersionCode", false, "AI_DIAGNOSIS_SOFT_VERSION_CODE");
        public final static Property AiDiagnosisSoftVersionName = new Property(17, String.class, "aiDiagnosisSoftVersionName", false, "AI_DIAGNOSIS_SOFT_VERSION_NAME");
        /**
         * This is the last column, at ordinal 18, so a row has 19 columns and the highest
         * parameter bindValues uses is 19.
         */
        public final static Property AiDiagnosisResult = new Property(18, String.class, "AiDiagnosisResult", false, "AI_DIAGNOSIS_RESULT");
    }

    public EcgDataDao(DaoConfig config) {
        super(config);
    }

    public EcgDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "ECG_DATA" (...),
        // so repeating it on a database that already holds the table does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // UUID is TEXT PRIMARY KEY NOT NULL, so SQLite rejects a plain insert whose uuid is null
        // or already present. Each int field's column is declared INTEGER NOT NULL, and each
        // String field's column is plain TEXT, which accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ECG_DATA\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL," + // 0: uuid
                "\"USER_ID\" TEXT," + // 1: userId
                "\"START_DATE\" TEXT," + // 2: startDate
                "\"END_DATE\" TEXT," + // 3: endDate
                "\"MEASURE_TIME\" TEXT," + // 4: measureTime
                "\"UP_LOAD_FLAG\" INTEGER NOT NULL," + // 5: upLoadFlag
                "\"ECG_TIME\" TEXT," + // 6: ecgTime
                "\"ECG_DATA\" TEXT," + // 7: ecgData
                "\"LAST_UPDATE_TIME\" TEXT," + // 8: lastUpdateTime
                "\"DECODE_BPM\" INTEGER NOT NULL," + // 9: decodeBpm
                "\"LOCALE\" TEXT," + // 10: locale
                "\"ANALYSISRESULT\" TEXT," + // 11: analysisresult
                "\"ECG_RESULT\" INTEGER NOT NULL," + // 12: ecgResult
                "\"PLOT_COEFFICIENT\" INTEGER NOT NULL," + // 13: PlotCoefficient
                "\"EQUIPMENT_TYPE\" TEXT," + // 14: equipmentType
                "\"AI_DIAGNOSIS_TIME\" TEXT," + // 15: aiDiagnosisTime
                "\"AI_DIAGNOSIS_SOFT_VERSION_CODE\" INTEGER NOT NULL," + // 16: aiDiagnosisSoftVersionCode
                "\"AI_DIAGNOSIS_SOFT_VERSION_NAME\" TEXT," + // 17: aiDiagnosisSoftVersionName
                "\"AI_DIAGNOSIS_RESULT\" TEXT);"); // 18: AiDiagnosisResult
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table makes execSQL throw; pass true when the
        // table may not exist yet.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ECG_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EcgData entity) {
        // The statement is reused between rows and null strings are skipped below, so this clear
        // is what turns a skipped parameter into NULL rather than the previous entity's value.
        stmt.clearBindings();

        String uuid = entity.getUuid();
        if (uuid != null) {
            // A null uuid leaves parameter 1 NULL, which the NOT NULL primary key then rejects.
            stmt.bindString(1, uuid);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(3, startDate);
        }

        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(4, endDate);
        }

        String measureTime = entity.getMeasureTime();
        if (measureTime != null) {
            stmt.bindString(5, measureTime);
        }
        // The int flag is bound unconditionally at parameter 6, between two optional strings, so
        // this column never receives NULL.
        stmt.bindLong(6, entity.getUpLoadFlag());

        String ecgTime = entity.getEcgTime();
        if (ecgTime != null) {
            stmt.bindString(7, ecgTime);
        }

        String ecgData = entity.getEcgData();
        if (ecgData != null) {
            stmt.bindString(8, ecgData);
        }

        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(9, lastUpdateTime);
        }
        // decodeBpm goes to parameter 10, one above its ordinal 9, and is always bound.
        stmt.bindLong(10, entity.getDecodeBpm());

        String locale = entity.getLocale();
        if (locale != null) {
            stmt.bindString(11, locale);
        }

        String analysisresult = entity.getAnalysisresult();
        if (analysisresult != null) {
            stmt.bindString(12, analysisresult);
        }
        // Two int parameters in a row, 13 and 14, for ordinals 12 and 13; both are written even
        // when the value is 0.
        stmt.bindLong(13, entity.getEcgResult());
        stmt.bindLong(14, entity.getPlotCoefficient());

        String equipmentType = entity.getEquipmentType();
        if (equipmentType != null) {
            stmt.bindString(15, equipmentType);
        }

        String aiDiagnosisTime = entity.getAiDiagnosisTime();
        if (aiDiagnosisTime != null) {
            stmt.bindString(16, aiDiagnosisTime);
        }
        // The version code is always bound at 17, while its companion version name at 18 may stay
        // NULL.
        stmt.bindLong(17, entity.getAiDiagnosisSoftVersionCode());

        String aiDiagnosisSoftVersionName = entity.getAiDiagnosisSoftVersionName();
        if (aiDiagnosisSoftVersionName != null) {
            stmt.bindString(18, aiDiagnosisSoftVersionName);
        }

        String AiDiagnosisResult = entity.getAiDiagnosisResult();
        if (AiDiagnosisResult != null) {
            // Parameter 19 is the last one; a null AiDiagnosisResult leaves it NULL in the row.
            stmt.bindString(19, AiDiagnosisResult);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EcgData entity) {
        // Binds exactly as the DatabaseStatement overload does, for the platform SQLiteStatement.
        // A write may use either overload depending on the statement type, so a change to one must
        // be copied to the other, or the two paths will store different rows.
        stmt.clearBindings();

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(3, startDate);
        }

        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(4, endDate);
        }

        String measureTime = entity.getMeasureTime();
        if (measureTime != null) {
            stmt.bindString(5, measureTime);
        }
        stmt.bindLong(6, entity.getUpLoadFlag());

        String ecgTime = entity.getEcgTime();
        if (ecgTime != null) {
            stmt.bindString(7, ecgTime);
        }

        String ecgData = entity.getEcgData();
        if (ecgData != null) {
            stmt.bindString(8, ecgData);
        }

        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(9, lastUpdateTime);
        }
        stmt.bindLong(10, entity.getDecodeBpm());

        String locale = entity.getLocale();
        if (locale != null) {
            stmt.bindString(11, locale);
        }

        String analysisresult = entity.getAnalysisresult();
        if (analysisresult != null) {
            stmt.bindString(12, analysisresult);
        }
        stmt.bindLong(13, entity.getEcgResult());
        stmt.bindLong(14, entity.getPlotCoefficient());

        String equipmentType = entity.getEquipmentType();
        if (equipmentType != null) {
            stmt.bindString(15, equipmentType);
        }

        String aiDiagnosisTime = entity.getAiDiagnosisTime();
        if (aiDiagnosisTime != null) {
            stmt.bindString(16, aiDiagnosisTime);
        }
        stmt.bindLong(17, entity.getAiDiagnosisSoftVersionCode());

        String aiDiagnosisSoftVersionName = entity.getAiDiagnosisSoftVersionName();
        if (aiDiagnosisSoftVersionName != null) {
            stmt.bindString(18, aiDiagnosisSoftVersionName);
        }

        String AiDiagnosisResult = entity.getAiDiagnosisResult();
        if (AiDiagnosisResult != null) {
            stmt.bindString(19, AiDiagnosisResult);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the UUID column at the entity's starting offset and returns null when that
        // column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public EcgData readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order. The offset is where this entity's columns
        // begin in the cursor: 0 for a plain select, higher when other columns come first. For
        // example, with offset 0 decodeBpm comes from column 9 and ecgResult from column 12. The
        // five int columns are read with getInt without an isNull check, which relies on their NOT
        // NULL declaration.
        EcgData entity = new EcgData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.getInt(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.getInt(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
            cursor.getInt(offset + 12),
            cursor.getInt(offset + 13),
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
            cursor.getInt(offset + 16),
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17),
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EcgData entity, int offset) {
        // Refreshes an existing instance in place with the same column-to-field mapping as the
        // constructor-based readEntity; the two methods must change together.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStartDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEndDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMeasureTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpLoadFlag(cursor.getInt(offset + 5));
        entity.setEcgTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEcgData(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLastUpdateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDecodeBpm(cursor.getInt(offset + 9));
        entity.setLocale(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAnalysisresult(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEcgResult(cursor.getInt(offset + 12));
        // Reads position 13 into PlotCoefficient, matching parameter 14 written by bindValues.
        entity.setPlotCoefficient(cursor.getInt(offset + 13));
        entity.setEquipmentType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAiDiagnosisTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAiDiagnosisSoftVersionCode(cursor.getInt(offset + 16));
        entity.setAiDiagnosisSoftVersionName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // The final column, at offset + 18, becomes null again if it was stored as NULL.
        entity.setAiDiagnosisResult(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
    }

    @Override
    protected final String updateKeyAfterInsert(EcgData entity, long rowId) {
        // rowId is ignored because the key is the text UUID set before the insert, not SQLite's
        // numeric rowid, so the entity's own uuid is returned unchanged.
        return entity.getUuid();
    }

    @Override
    public String getKey(EcgData entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EcgData entity) {
        // Needs a non-null entity, since getUuid is called on it directly, unlike getKey.
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that EcgData objects can be changed in place, which is what the
        // in-place readEntity overload does.
        return true;
    }

}
