/*
 * Maps HealthRecord objects to and from rows of the ECG_AND_OX_DATA SQLite table for greenDAO,
 * keyed by a text uuid. createTable and dropTable issue the schema statements. The two bindValues
 * overloads copy an entity's 41 fields into a prepared statement. The two readEntity methods copy
 * a cursor row back, either into a new HealthRecord or into one that already exists. One ordering
 * ties everything together: a field's Property ordinal, its position in the CREATE TABLE column
 * list, its bind index minus one and its cursor offset are the same number, so adding, removing or
 * moving a column means editing all of these places together.
 */
package pro.belsavex.datalib;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.text.AppUtils;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.model.DaoSession;
import app.model.HealthRecord;

/**
 * The key type is String because the primary key is the text UUID column rather than a SQLite
 * rowid. AbstractDao calls the overrides below when it inserts, updates, loads or refreshes
 * HealthRecord objects.
 */
public class EcgAndOxDataDao extends AbstractDao<HealthRecord, String> {

    /**
     * Must agree with the quoted table name in createTable and dropTable, which spell the name out
     * literally instead of using this constant.
     */
    public static final String TABLENAME = "ECG_AND_OX_DATA";


    /**
     * Builds the DAO from a DaoConfig alone, without a session. greenDAO's DaoConfig gathers this
     * DAO's column metadata from the Properties class below by reflection, so that class's layout
     * matters even where no code names it.
     */
    public EcgAndOxDataDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the other constructor, but also hands the owning DaoSession to AbstractDao.
     */
    public EcgAndOxDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }


    /**
     * Each Property gives the ordinal, the Java type, the entity property name, whether it is the
     * primary key, and the column name. bindValues binds a property at ordinal + 1, and readEntity
     * reads it at offset + ordinal. The ordinals must therefore stay dense, starting at 0, and in
     * the same order as the table's columns. Query code can use these constants to build
     * conditions on single columns.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key. Its TEXT column is declared PRIMARY KEY NOT
         * NULL, so every stored row needs a non-null uuid.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property EcgMeasureStartTime = new Property(2, String.class, "ecgMeasureStartTime", false, "ECG_MEASURE_START_TIME");
        public final static Property EcgMeasureEndTime = new Property(3, String.class, "ecgMeasureEndTime", false, "ECG_MEASURE_END_TIME");
        public final static Property EcgDuration = new Property(4, String.class, "ecgDuration", false, "ECG_DURATION");
        public final static Property EcgTime = new Property(5, String.class, "ecgTime", false, "ECG_TIME");
        public final static Property EcgData = new Property(6, String.class, "ecgData", false, "ECG_DATA");
        public final static Property LastUpdateTime = new Property(7, String.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        /**
         * Each int-typed property maps to an INTEGER NOT NULL column. bindValues binds these
         * fields unconditionally, and readEntity reads them without an isNull check.
         */
        public final static Property DecodeBpm = new Property(8, int.class, "decodeBpm", false, "DECODE_BPM");
        public final static Property Locale = new Property(9, String.class, "locale", false, "LOCALE");
        public final static Property Analysisresult = new Property(10, String.class, "analysisresult", false, "ANALYSISRESULT");
        public final static Property EcgResult = new Property(11, int.class, "ecgResult", false, "ECG_RESULT");
        public final static Property PlotCoefficient = new Property(12, int.class, "PlotCoefficient", false, "PLOT_COEFFICIENT");
        public final static Property EquipmentType = new Property(13, String.class, "equipmentType", false, "EQUIPMENT_TYPE");
        public final static Property DeviceName = new Property(14, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property BloodOxygen = new Property(15, int.class, "bloodOxygen", false, "BLOOD_OXYGEN");
        public final static Property Sys = new Property(16, int.class, "sys", false, "SYS");
        public final static Property Dia = new Property(17, int.class, "dia", false, "DIA");
        public final static Property AiDiagnosisResult = new Property(18, String.class, "AiDiagnosisResult", false, "AI_DIAGNOSIS_RESULT");
        /**
         * The only float-typed property. Its column is declared REAL NOT NULL.
         */
        public final static Property Pi = new Property(19, float.class, "pi", false, "PI");
        public final static Property PulseRate = new Property(20, int.class, "pulseRate", false, "PULSE_RATE");
        public final static Property RR = new Property(21, int.class, "RR", false, "RR");
        public final static Property OxMeasureTime = new Property(22, String.class, "oxMeasureTime", false, "OX_MEASURE_TIME");
        public final static Property EcgMeasureTime = new Property(23, String.class, "ecgMeasureTime", false, "ECG_MEASURE_TIME");
        public final static Property MeasureTime = new Property(24, String.class, "measureTime", false, "MEASURE_TIME");
        public final static Property BpMeasureTime = new Property(25, String.class, "bpMeasureTime", false, "BP_MEASURE_TIME");
        public final static Property SyncState = new Property(26, int.class, "syncState", false, "SYNC_STATE");
        public final static Property AiDiagnosisTime = new Property(27, String.class, "aiDiagnosisTime", false, "AI_DIAGNOSIS_TIME");
        public final static Property AiDiagnosisSoftVersionCode = new Property(28, int.class, "aiDiagnosisSoftVersionCode", false, "AI_DIAGNOSIS_SOFT_VERSION_CODE");
        public final static Property AiDiagnosisSoftVersionName = new Property(29, String.class, "aiDiagnosisSoftVersionName", false, "AI_DIAGNOSIS_SOFT_VERSION_NAME");
        public final static Property Input_sys = new Property(30, int.class, "input_sys", false, "INPUT_SYS");
        public final static Property Input_dia = new Property(31, int.class, "input_dia", false, "INPUT_DIA");
        public final static Property Ppg = new Property(32, String.class, "ppg", false, "PPG");
        public final static Property Calibration_parameter = new Property(33, String.class, "calibration_parameter", false, "CALIBRATION_PARAMETER");
        public final static Property Original_data = new Property(34, String.class, "original_data", false, "ORIGINAL_DATA");
        public final static Property Calibration_data = new Property(35, String.class, "calibration_data", false, "CALIBRATION_DATA");
        public final static Property Sampling_rate = new Property(36, String.class, "sampling_rate", false, "SAMPLING_RATE");
        public final static Property Duration = new Property(37, int.class, "duration", false, "DURATION");
        public final static Property BaseLine = new Property(38, int.class, "baseLine", false, "BASE_LINE");
        public final static Property Coordinate = new Property(39, int.class, "coordinate", false, "COORDINATE");
        /**
         * The highest ordinal is 40, so a row has 41 columns and the highest bind index used is
         * 41.
         */
        public final static Property DeviceId = new Property(40, String.class, "deviceId", false, "DEVICE_ID");
    }


    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The statement is passed in pieces, together with db: the CREATE TABLE prefix, the
        // optional IF NOT EXISTS clause and the quoted column list. With ifNotExists true, running
        // this on a database that already has the table does not fail. Columns are listed in
        // Properties ordinal order. Text columns accept NULL, while every numeric column is NOT
        // NULL, matching the fields that bindValues binds without a null check.
        AppUtils.execSqlConcatenated("CREATE TABLE ", ifNotExists ? "IF NOT EXISTS " : "", "\"ECG_AND_OX_DATA\" (" +
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"USER_ID\" TEXT," +
                "\"ECG_MEASURE_START_TIME\" TEXT," +
                "\"ECG_MEASURE_END_TIME\" TEXT," +
                "\"ECG_DURATION\" TEXT," +
                "\"ECG_TIME\" TEXT," +
                "\"ECG_DATA\" TEXT," +
                "\"LAST_UPDATE_TIME\" TEXT," +
                "\"DECODE_BPM\" INTEGER NOT NULL ," +
                "\"LOCALE\" TEXT," +
                "\"ANALYSISRESULT\" TEXT," +
                "\"ECG_RESULT\" INTEGER NOT NULL ," +
                "\"PLOT_COEFFICIENT\" INTEGER NOT NULL ," +
                "\"EQUIPMENT_TYPE\" TEXT," +
                "\"DEVICE_NAME\" TEXT," +
                "\"BLOOD_OXYGEN\" INTEGER NOT NULL ," +
                "\"SYS\" INTEGER NOT NULL ," +
                "\"DIA\" INTEGER NOT NULL ," +
                "\"AI_DIAGNOSIS_RESULT\" TEXT," +
                "\"PI\" REAL NOT NULL ," +
                "\"PULSE_RATE\" INTEGER NOT NULL ," +
                "\"RR\" INTEGER NOT NULL ," +
                "\"OX_MEASURE_TIME\" TEXT," +
                "\"ECG_MEASURE_TIME\" TEXT," +
                "\"MEASURE_TIME\" TEXT," +
                "\"BP_MEASURE_TIME\" TEXT," +
                "\"SYNC_STATE\" INTEGER NOT NULL ," +
                "\"AI_DIAGNOSIS_TIME\" TEXT," +
                "\"AI_DIAGNOSIS_SOFT_VERSION_CODE\" INTEGER NOT NULL ," +
                "\"AI_DIAGNOSIS_SOFT_VERSION_NAME\" TEXT," +
                "\"INPUT_SYS\" INTEGER NOT NULL ," +
                "\"INPUT_DIA\" INTEGER NOT NULL ," +
                "\"PPG\" TEXT," +
                "\"CALIBRATION_PARAMETER\" TEXT," +
                "\"ORIGINAL_DATA\" TEXT," +
                "\"CALIBRATION_DATA\" TEXT," +
                "\"SAMPLING_RATE\" TEXT," +
                "\"DURATION\" INTEGER NOT NULL ," +
                "\"BASE_LINE\" INTEGER NOT NULL ," +
                "\"COORDINATE\" INTEGER NOT NULL ," +
                "\"DEVICE_ID\" TEXT);", db);
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the DROP does nothing when the table is absent. With false, SQLite
        // reports an error in that case. Dropping removes every stored HealthRecord row together
        // with the table.
        AppUtils.appendAndExecSql(AppUtils.newBuilderFromString("DROP TABLE "), ifExists ? "IF EXISTS " : "", "\"ECG_AND_OX_DATA\"", db);
    }

    /**
     * Fills a greenDAO DatabaseStatement whose placeholders follow the table's column order. Bind
     * indexes are 1-based, one more than the Property ordinal: uuid, ordinal 0, goes to index 1,
     * and deviceId, ordinal 40, goes to index 41. The body must stay identical to the
     * SQLiteStatement overload below.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, HealthRecord entity) {
        // The statement can be reused for one entity after another, so earlier values are cleared
        // first. A null String field is simply left unbound and therefore goes in as SQL NULL.
        // Without this call, a null field would keep the previous entity's value.
        stmt.clearBindings();

        // uuid fills the primary key. If it is null nothing is bound, and the NOT NULL constraint
        // on UUID then rejects the insert, so callers must set the uuid before saving.
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String ecgMeasureStartTime = entity.getEcgMeasureStartTime();
        if (ecgMeasureStartTime != null) {
            stmt.bindString(3, ecgMeasureStartTime);
        }

        String ecgMeasureEndTime = entity.getEcgMeasureEndTime();
        if (ecgMeasureEndTime != null) {
            stmt.bindString(4, ecgMeasureEndTime);
        }

        String ecgDuration = entity.getEcgDuration();
        if (ecgDuration != null) {
            stmt.bindString(5, ecgDuration);
        }

        String ecgTime = entity.getEcgTime();
        if (ecgTime != null) {
            stmt.bindString(6, ecgTime);
        }

        String ecgData = entity.getEcgData();
        if (ecgData != null) {
            stmt.bindString(7, ecgData);
        }

        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(8, lastUpdateTime);
        }
        // Numeric properties are bound unconditionally, matching their NOT NULL columns, so these
        // fields can never be stored as NULL.
        stmt.bindLong(9, entity.getDecodeBpm());

        String locale = entity.getLocale();
        if (locale != null) {
            stmt.bindString(10, locale);
        }

        String analysisresult = entity.getAnalysisresult();
        if (analysisresult != null) {
            stmt.bindString(11, analysisresult);
        }
        stmt.bindLong(12, entity.getEcgResult());
        stmt.bindLong(13, entity.getPlotCoefficient());

        String equipmentType = entity.getEquipmentType();
        if (equipmentType != null) {
            stmt.bindString(14, equipmentType);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(15, deviceName);
        }
        stmt.bindLong(16, entity.getBloodOxygen());
        stmt.bindLong(17, entity.getSys());
        stmt.bindLong(18, entity.getDia());

        String aiDiagnosisResult = entity.getAiDiagnosisResult();
        if (aiDiagnosisResult != null) {
            stmt.bindString(19, aiDiagnosisResult);
        }
        // The value from getPerfusionIndex goes into the PI column at index 20 through bindDouble,
        // which is the statement's only floating-point binding. The value is matched to its column
        // by index, not by name.
        stmt.bindDouble(20, entity.getPerfusionIndex());
        stmt.bindLong(21, entity.getPulseRate());
        stmt.bindLong(22, entity.getRrInterval());

        String oxMeasureTime = entity.getOxMeasureTime();
        if (oxMeasureTime != null) {
            stmt.bindString(23, oxMeasureTime);
        }

        String ecgMeasureTime = entity.getEcgMeasureTime();
        if (ecgMeasureTime != null) {
            stmt.bindString(24, ecgMeasureTime);
        }

        String measureTime = entity.getMeasureTime();
        if (measureTime != null) {
            stmt.bindString(25, measureTime);
        }

        String bpMeasureTime = entity.getBpMeasureTime();
        if (bpMeasureTime != null) {
            stmt.bindString(26, bpMeasureTime);
        }
        stmt.bindLong(27, entity.getSyncState());

        String aiDiagnosisTime = entity.getAiDiagnosisTime();
        if (aiDiagnosisTime != null) {
            stmt.bindString(28, aiDiagnosisTime);
        }
        stmt.bindLong(29, entity.getAiDiagnosisSoftVersionCode());

        String aiDiagnosisSoftVersionName = entity.getAiDiagnosisSoftVersionName();
        if (aiDiagnosisSoftVersionName != null) {
            stmt.bindString(30, aiDiagnosisSoftVersionName);
        }
        stmt.bindLong(31, entity.getInputSys());
        stmt.bindLong(32, entity.getInputDia());

        String ppg = entity.getPpg();
        if (ppg != null) {
            stmt.bindString(33, ppg);
        }

        String calibrationParameter = entity.getCalibrationParameter();
        if (calibrationParameter != null) {
            stmt.bindString(34, calibrationParameter);
        }

        String originalData = entity.getOriginalData();
        if (originalData != null) {
            stmt.bindString(35, originalData);
        }

        String calibrationData = entity.getCalibrationData();
        if (calibrationData != null) {
            stmt.bindString(36, calibrationData);
        }

        String samplingRate = entity.getSamplingRate();
        if (samplingRate != null) {
            stmt.bindString(37, samplingRate);
        }
        stmt.bindLong(38, entity.getDuration());
        stmt.bindLong(39, entity.getBaseLine());
        stmt.bindLong(40, entity.getCoordinate());

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            // deviceId is the last column, so 41 is the highest index bound here, one past its
            // ordinal of 40.
            stmt.bindString(41, deviceId);
        }
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, but for Android's own
     * SQLiteStatement. The two bodies are copies, so any column change has to be made in both, or
     * the two statement paths will write different rows for the same entity.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, HealthRecord entity) {
        // Cleared for the same reason as in the other overload, so unbound null fields end up as
        // NULL instead of inheriting stale values.
        stmt.clearBindings();

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String ecgMeasureStartTime = entity.getEcgMeasureStartTime();
        if (ecgMeasureStartTime != null) {
            stmt.bindString(3, ecgMeasureStartTime);
        }

        String ecgMeasureEndTime = entity.getEcgMeasureEndTime();
        if (ecgMeasureEndTime != null) {
            stmt.bindString(4, ecgMeasureEndTime);
        }

        String ecgDuration = entity.getEcgDuration();
        if (ecgDuration != null) {
            stmt.bindString(5, ecgDuration);
        }

        String ecgTime = entity.getEcgTime();
        if (ecgTime != null) {
            stmt.bindString(6, ecgTime);
        }

        String ecgData = entity.getEcgData();
        if (ecgData != null) {
            stmt.bindString(7, ecgData);
        }

        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(8, lastUpdateTime);
        }
        stmt.bindLong(9, entity.getDecodeBpm());

        String locale = entity.getLocale();
        if (locale != null) {
            stmt.bindString(10, locale);
        }

        String analysisresult = entity.getAnalysisresult();
        if (analysisresult != null) {
            stmt.bindString(11, analysisresult);
        }
        stmt.bindLong(12, entity.getEcgResult());
        stmt.bindLong(13, entity.getPlotCoefficient());

        String equipmentType = entity.getEquipmentType();
        if (equipmentType != null) {
            stmt.bindString(14, equipmentType);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(15, deviceName);
        }
        stmt.bindLong(16, entity.getBloodOxygen());
        stmt.bindLong(17, entity.getSys());
        stmt.bindLong(18, entity.getDia());

        String aiDiagnosisResult = entity.getAiDiagnosisResult();
        if (aiDiagnosisResult != null) {
            stmt.bindString(19, aiDiagnosisResult);
        }
        stmt.bindDouble(20, entity.getPerfusionIndex());
        stmt.bindLong(21, entity.getPulseRate());
        stmt.bindLong(22, entity.getRrInterval());

        String oxMeasureTime = entity.getOxMeasureTime();
        if (oxMeasureTime != null) {
            stmt.bindString(23, oxMeasureTime);
        }

        String ecgMeasureTime = entity.getEcgMeasureTime();
        if (ecgMeasureTime != null) {
            stmt.bindString(24, ecgMeasureTime);
        }

        String measureTime = entity.getMeasureTime();
        if (measureTime != null) {
            stmt.bindString(25, measureTime);
        }

        String bpMeasureTime = entity.getBpMeasureTime();
        if (bpMeasureTime != null) {
            stmt.bindString(26, bpMeasureTime);
        }
        stmt.bindLong(27, entity.getSyncState());

        String aiDiagnosisTime = entity.getAiDiagnosisTime();
        if (aiDiagnosisTime != null) {
            stmt.bindString(28, aiDiagnosisTime);
        }
        stmt.bindLong(29, entity.getAiDiagnosisSoftVersionCode());

        String aiDiagnosisSoftVersionName = entity.getAiDiagnosisSoftVersionName();
        if (aiDiagnosisSoftVersionName != null) {
            stmt.bindString(30, aiDiagnosisSoftVersionName);
        }
        stmt.bindLong(31, entity.getInputSys());
        stmt.bindLong(32, entity.getInputDia());

        String ppg = entity.getPpg();
        if (ppg != null) {
            stmt.bindString(33, ppg);
        }

        String calibrationParameter = entity.getCalibrationParameter();
        if (calibrationParameter != null) {
            stmt.bindString(34, calibrationParameter);
        }

        String originalData = entity.getOriginalData();
        if (originalData != null) {
            stmt.bindString(35, originalData);
        }

        String calibrationData = entity.getCalibrationData();
        if (calibrationData != null) {
            stmt.bindString(36, calibrationData);
        }

        String samplingRate = entity.getSamplingRate();
        if (samplingRate != null) {
            stmt.bindString(37, samplingRate);
        }
        stmt.bindLong(38, entity.getDuration());
        stmt.bindLong(39, entity.getBaseLine());
        stmt.bindLong(40, entity.getCoordinate());

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(41, deviceId);
        }
    }

    /**
     * Uses the uuid as the entity's key, and returns null for a null entity instead of throwing.
     * AbstractDao relies on this value for key-based work such as deleting or tracking an
     * already-known object.
     */
    @Override
    public String getKey(HealthRecord entity) {
        if (entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    /**
     * Builds a new HealthRecord from the current cursor row. offset is the cursor index of this
     * entity's first column: 0 for a plain query on this table, and larger when the row also holds
     * other columns before these. Each column is read at offset + ordinal; with offset 0, for
     * instance, deviceId comes from index 40. String columns pass through isNull so that SQL NULL
     * becomes Java null, while numeric columns are read directly because the schema declares them
     * NOT NULL.
     */
    @Override
    public HealthRecord readEntity(Cursor cursor, int offset) {
        // The constructor arguments are positional and follow the Property ordinals. Swapping two
        // columns of the same type would still compile and would silently exchange their values.
        HealthRecord entity = new HealthRecord(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ecgMeasureStartTime
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ecgMeasureEndTime
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ecgDuration
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ecgTime
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ecgData
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lastUpdateTime
                cursor.getInt(offset + 8), // decodeBpm
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // locale
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // analysisresult
                cursor.getInt(offset + 11), // ecgResult
                cursor.getInt(offset + 12), // plotCoefficient
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // equipmentType
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // deviceName
                cursor.getInt(offset + 15), // bloodOxygen
                cursor.getInt(offset + 16), // sys
                cursor.getInt(offset + 17), // dia
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // AiDiagnosisResult
                cursor.getFloat(offset + 19), // pi
                cursor.getInt(offset + 20), // pulseRate
                cursor.getInt(offset + 21), // RR
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // oxMeasureTime
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // ecgMeasureTime
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // measureTime
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // bpMeasureTime
                cursor.getInt(offset + 26), // syncState
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // aiDiagnosisTime
                cursor.getInt(offset + 28), // aiDiagnosisSoftVersionCode
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // aiDiagnosisSoftVersionName
                cursor.getInt(offset + 30), // input_sys
                cursor.getInt(offset + 31), // input_dia
                cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // ppg
                cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // calibration_parameter
                cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // original_data
                cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // calibration_data
                cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // sampling_rate
                cursor.getInt(offset + 37), // duration
                cursor.getInt(offset + 38), // baseLine
                cursor.getInt(offset + 39), // coordinate
                cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40) // deviceId
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing HealthRecord from the row, using the same offset rule
     * as the constructor-based version. greenDAO uses this form when it refreshes an object it
     * already holds, so the object keeps its identity while its contents are replaced.
     */
    @Override
    public void readEntity(Cursor cursor, HealthRecord entity, int offset) {
        // The uuid is overwritten as well, so afterwards the object carries the key of whichever
        // row the cursor is on.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEcgMeasureStartTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEcgMeasureEndTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEcgDuration(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEcgTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEcgData(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastUpdateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDecodeBpm(cursor.getInt(offset + 8));
        entity.setLocale(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAnalysisresult(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEcgResult(cursor.getInt(offset + 11));
        entity.setPlotCoefficient(cursor.getInt(offset + 12));
        entity.setEquipmentType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDeviceName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setBloodOxygen(cursor.getInt(offset + 15));
        entity.setSys(cursor.getInt(offset + 16));
        entity.setDia(cursor.getInt(offset + 17));
        entity.setAiDiagnosisResult(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // pi was written with bindDouble but is read back with getFloat, so a stored value is
        // narrowed to float on the way back.
        entity.setPerfusionIndex(cursor.getFloat(offset + 19));
        entity.setPulseRate(cursor.getInt(offset + 20));
        entity.setRrInterval(cursor.getInt(offset + 21));
        entity.setOxMeasureTime(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setEcgMeasureTime(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setMeasureTime(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setBpMeasureTime(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSyncState(cursor.getInt(offset + 26));
        entity.setAiDiagnosisTime(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setAiDiagnosisSoftVersionCode(cursor.getInt(offset + 28));
        entity.setAiDiagnosisSoftVersionName(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setInputSys(cursor.getInt(offset + 30));
        entity.setInputDia(cursor.getInt(offset + 31));
        entity.setPpg(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setCalibrationParameter(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setOriginalData(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setCalibrationData(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setSamplingRate(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setDuration(cursor.getInt(offset + 37));
        entity.setBaseLine(cursor.getInt(offset + 38));
        entity.setCoordinate(cursor.getInt(offset + 39));
        // deviceId, the final column at offset + 40, is read with the same null check as every
        // other text column.
        entity.setDeviceId(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
    }

    /**
     * Reads only the uuid column at offset + 0. This lets AbstractDao look for an already-loaded
     * object with that key before it decides whether to read the whole row with readEntity.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public final String updateKeyAfterInsert(HealthRecord entity, long rowId) {
        // The SQLite rowId is ignored because the key is the caller-supplied uuid, not a rowid.
        // The entity's existing uuid is returned unchanged, and nothing on the entity is modified.
        return entity.getUuid();
    }

    /**
     * @inheritdoc
     */
    @Override
    public final boolean isEntityUpdateable() {
        // A fixed true for every record of this DAO, so AbstractDao treats HealthRecord objects as
        // mutable after loading.
        return true;
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(HealthRecord entity) {
        // Only checks that uuid is non-null. It does not query the database, so true means the
        // object carries a key, not that a matching row exists.
        return entity.getUuid() != null;
    }
}
