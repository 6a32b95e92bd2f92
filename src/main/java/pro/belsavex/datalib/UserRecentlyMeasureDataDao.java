/*
 * Maps ValueBundle objects to and from rows of the USER_RECENTLY_MEASURE_DATA SQLite table through
 * greenDAO's AbstractDao. Each of the forty getValueNN/setValueNN slots of ValueBundle corresponds
 * to one TEXT column in one fixed order. Properties, the CREATE TABLE statement, both bindValues
 * overloads, both readEntity overloads and the ValueBundle constructor all depend on that order.
 * Slot 01 (UUID) is the String primary key, which the entity itself supplies. Writes go entity →
 * bindValues → statement parameters 1..40, and reads go cursor columns offset+0..offset+39 →
 * readEntity → entity.
 */
package pro.belsavex.datalib;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.model.DaoSession;
import app.model.ValueBundle;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO typed on ValueBundle as the entity and String as the key, so AbstractDao's load, delete and
 * update by key take the UUID text value rather than a numeric row id.
 */
public class UserRecentlyMeasureDataDao extends AbstractDao<ValueBundle , String> {
    /**
     * The same table name is written out again inside the SQL strings of createTable and
     * dropTable, so renaming the table means changing all three places together.
     */
    public static final String TABLENAME = "USER_RECENTLY_MEASURE_DATA";

    /**
     * Column metadata for query building. The first constructor argument is the ordinal, which
     * equals the zero-based cursor column and is one less than the bind parameter index. The
     * fourth argument marks the primary key, and the last is the SQL column name used in the DDL.
     */
    public static class Properties{
        /**
         * Only this property has the primary-key flag set to true. Ordinal 0 is read from cursor
         * column offset+0 and bound at parameter 1, and its value lives in ValueBundle slot 01.
         */
        public static final Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public static final Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public static final Property Temp = new Property(2, String.class, "temp", false, "TEMP");
        /**
         * The Java-side property name is "TempUnit" exactly as written, while the column is
         * TEMP_UNIT. Anything that refers to this property by name must use that spelling.
         */
        public static final Property TempUnit = new Property(3, String.class, "TempUnit", false, "TEMP_UNIT");
        public static final Property TempMeasureTime = new Property(4, String.class, "tempMeasureTime", false, "TEMP_MEASURE_TIME");
        public static final Property TempUuid = new Property(5, String.class, "tempUuid", false, "TEMP_UUID");
        public static final Property Spo2 = new Property(6, String.class, "spo2", false, "SPO2");
        public static final Property Pr = new Property(7, String.class, "pr", false, "PR");
        public static final Property Rr = new Property(8, String.class, "rr", false, "RR");
        public static final Property Pi = new Property(9, String.class, "pi", false, "PI");
        public static final Property OxMeasureTime = new Property(10, String.class, "oxMeasureTime", false, "OX_MEASURE_TIME");
        public static final Property OxUuid = new Property(11, String.class, "oxUuid", false, "OX_UUID");
        public static final Property EcgHr = new Property(12, String.class, "ecgHr", false, "ECG_HR");
        public static final Property EcgMeasureTime = new Property(13, String.class, "ecgMeasureTime", false, "ECG_MEASURE_TIME");
        public static final Property EcgUuid = new Property(14, String.class, "ecgUuid", false, "ECG_UUID");
        public static final Property Sugar = new Property(15, String.class, "sugar", false, "SUGAR");
        public static final Property SugarMeasureTime = new Property(16, String.class, "sugarMeasureTime", false, "SUGAR_MEASURE_TIME");
        public static final Property SugarUuid = new Property(17, String.class, "sugarUuid", false, "SUGAR_UUID");
        public static final Property Sys = new Property(18, String.class, "sys", false, "SYS");
        public static final Property Dia = new Property(19, String.class, "dia", false, "DIA");
        public static final Property BpMeasureTime = new Property(20, String.class, "bpMeasureTime", false, "BP_MEASURE_TIME");
        public static final Property BpUuid = new Property(21, String.class, "bpUuid", false, "BP_UUID");
        public static final Property Fat = new Property(22, String.class, "fat", false, "FAT");
        public static final Property FatMeasureTime = new Property(23, String.class, "fatMeasureTime", false, "FAT_MEASURE_TIME");
        public static final Property FatUuid = new Property(24, String.class, "fatUuid", false, "FAT_UUID");
        /**
         * Ordinal 25 pairs with ValueBundle slot 26 and bind parameter 26. In general, ordinal n
         * pairs with getValue(n+1) and bind index n+1.
         */
        public static final Property OxygenFlow = new Property(25, String.class, "oxygenFlow", false, "OXYGEN_FLOW");
        public static final Property OxygenFlowMeasureTime = new Property(26, String.class, "oxygenFlowMeasureTime", false, "OXYGEN_FLOW_MEASURE_TIME");
        public static final Property OxygenUuid = new Property(27, String.class, "oxygenUuid", false, "OXYGEN_UUID");
        public static final Property OreTimes = new Property(28, String.class, "oreTimes", false, "ORE_TIMES");
        public static final Property SleepMeasureTime = new Property(29, String.class, "sleepMeasureTime", false, "SLEEP_MEASURE_TIME");
        public static final Property SleepUuid = new Property(30, String.class, "sleepUuid", false, "SLEEP_UUID");
        public static final Property PillTime = new Property(31, String.class, "pillTime", false, "PILL_TIME");
        public static final Property PillUuid = new Property(32, String.class, "pillUuid", false, "PILL_UUID");
        public static final Property SysWatch = new Property(33, String.class, "sysWatch", false, "SYS_WATCH");
        public static final Property DiaWatch = new Property(34, String.class, "diaWatch", false, "DIA_WATCH");
        public static final Property WatchMeasureTime = new Property(35, String.class, "watchMeasureTime", false, "WATCH_MEASURE_TIME");
        public static final Property WatchUuid = new Property(36, String.class, "watchUuid", false, "WATCH_UUID");
        public static final Property HeartRate = new Property(37, String.class, "heartRate", false, "HEART_RATE");
        public static final Property Step = new Property(38, String.class, "step", false, "STEP");
        /**
         * Last of the forty properties (ordinals 0 to 39). Adding a column means giving it ordinal
         * 40 and extending the DDL, both bindValues methods, both readEntity methods and the
         * ValueBundle constructor in the same order.
         */
        public static final Property RelaxTrain = new Property(39, String.class, "relaxTrain", false, "RELAX_TRAIN");
    }


    /**
     * Passes the greenDAO configuration, which holds table and column statement info, straight to
     * AbstractDao without a session.
     */
    public UserRecentlyMeasureDataDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the single-argument form but also registers the owning DaoSession with AbstractDao.
     */
    public UserRecentlyMeasureDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the prefix makes the statement a no-op for an existing table.
        // When it is false, creating over an existing table makes SQLite raise an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UUID is the only column declared NOT NULL, and every other column is nullable TEXT.
        // Column order here must follow the property ordinals, because reads and binds address
        // columns by position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_RECENTLY_MEASURE_DATA\" (" +
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"USER_ID\" TEXT," + // 1: userId
                "\"TEMP\" TEXT," + // 2: temp
                "\"TEMP_UNIT\" TEXT," + // 3: TempUnit
                "\"TEMP_MEASURE_TIME\" TEXT," + // 4: tempMeasureTime
                "\"TEMP_UUID\" TEXT," + // 5: tempUuid
                "\"SPO2\" TEXT," + // 6: spo2
                "\"PR\" TEXT," + // 7: pr
                "\"RR\" TEXT," + // 8: rr
                "\"PI\" TEXT," + // 9: pi
                "\"OX_MEASURE_TIME\" TEXT," + // 10: oxMeasureTime
                "\"OX_UUID\" TEXT," + // 11: oxUuid
                "\"ECG_HR\" TEXT," + // 12: ecgHr
                "\"ECG_MEASURE_TIME\" TEXT," + // 13: ecgMeasureTime
                "\"ECG_UUID\" TEXT," + // 14: ecgUuid
                "\"SUGAR\" TEXT," + // 15: sugar
                "\"SUGAR_MEASURE_TIME\" TEXT," + // 16: sugarMeasureTime
                "\"SUGAR_UUID\" TEXT," + // 17: sugarUuid
                "\"SYS\" TEXT," + // 18: sys
                "\"DIA\" TEXT," + // 19: dia
                "\"BP_MEASURE_TIME\" TEXT," + // 20: bpMeasureTime
                "\"BP_UUID\" TEXT," + // 21: bpUuid
                "\"FAT\" TEXT," + // 22: fat
                "\"FAT_MEASURE_TIME\" TEXT," + // 23: fatMeasureTime
                "\"FAT_UUID\" TEXT," + // 24: fatUuid
                "\"OXYGEN_FLOW\" TEXT," + // 25: oxygenFlow
                "\"OXYGEN_FLOW_MEASURE_TIME\" TEXT," + // 26: oxygenFlowMeasureTime
                "\"OXYGEN_UUID\" TEXT," + // 27: oxygenUuid
                "\"ORE_TIMES\" TEXT," + // 28: oreTimes
                "\"SLEEP_MEASURE_TIME\" TEXT," + // 29: sleepMeasureTime
                "\"SLEEP_UUID\" TEXT," + // 30: sleepUuid
                "\"PILL_TIME\" TEXT," + // 31: pillTime
                "\"PILL_UUID\" TEXT," + // 32: pillUuid
                "\"SYS_WATCH\" TEXT," + // 33: sysWatch
                "\"DIA_WATCH\" TEXT," + // 34: diaWatch
                "\"WATCH_MEASURE_TIME\" TEXT," + // 35: watchMeasureTime
                "\"WATCH_UUID\" TEXT," + // 36: watchUuid
                "\"HEART_RATE\" TEXT," + // 37: heartRate
                "\"STEP\" TEXT," + // 38: step
                "\"RELAX_TRAIN\" TEXT);"); // 39: relaxTrain
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist fails in SQLite. With true it
        // silently does nothing.
        String sql = "DROP TABLE " + (ifExists? "IF EXISTS ": "") + "\"USER_RECENTLY_MEASURE_DATA\"";
        // Runs as a raw statement, so any open cursors or cached statements for this table are not
        // touched here.
        db.execSQL(sql);
    }

    /**
     * Copies the forty entity slots into an insert/update statement for greenDAO's own Database
     * abstraction. Slot NN goes to parameter NN, because SQLite parameters are 1-based while
     * property ordinals start at 0. Example: getValue07 (spo2, ordinal 6) is bound at parameter 7,
     * which is the SPO2 column.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, ValueBundle entity) {
        // greenDAO reuses prepared statements across entities, so old bindings must be cleared
        // first. Otherwise a null field in this entity would silently keep the previous entity's
        // value. After clearing, every parameter left unbound is SQL NULL.
        stmt.clearBindings();

        // A null key is not bound and goes in as NULL. The NOT NULL constraint on UUID then makes
        // SQLite reject the insert.
        String Uuid = entity.getValue01();
        if (Uuid != null) {
            stmt.bindString(1, Uuid);
        }

        // Every remaining slot follows the same rule: a non-null string is bound, and a null
        // leaves the parameter NULL after the clear above.
        String userId = entity.getValue02();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String temp = entity.getValue03();
        if (temp != null) {
            stmt.bindString(3, temp);
        }

        String tempUnit = entity.getValue04();
        if (tempUnit != null) {
            stmt.bindString(4, tempUnit);
        }

        String tempMeasureTime = entity.getValue05();
        if (tempMeasureTime != null) {
            stmt.bindString(5, tempMeasureTime);
        }

        String tempUuid = entity.getValue06();
        if (tempUuid != null) {
            stmt.bindString(6, tempUuid);
        }

        String spo2 = entity.getValue07();
        if (spo2 != null) {
            stmt.bindString(7, spo2);
        }

        String pr = entity.getValue08();
        if (pr != null) {
            stmt.bindString(8, pr);
        }

        String rr = entity.getValue09();
        if (rr != null) {
            stmt.bindString(9, rr);
        }

        // Slot 10 maps to ordinal 9, which is the PI column. This is where a one-off mismatch
        // between getter number and index would be easiest to introduce.
        String pi = entity.getValue10();
        if (pi != null) {
            stmt.bindString(10, pi);
        }

        String oxMeasureTime = entity.getValue11();
        if (oxMeasureTime != null) {
            stmt.bindString(11, oxMeasureTime);
        }

        String oxUuid = entity.getValue12();
        if (oxUuid != null) {
            stmt.bindString(12, oxUuid);
        }

        String ecgHr = entity.getValue13();
        if (ecgHr != null) {
            stmt.bindString(13, ecgHr);
        }

        String ecgMeasureTime = entity.getValue14();
        if (ecgMeasureTime != null) {
            stmt.bindString(14, ecgMeasureTime);
        }

        String ecgUuid = entity.getValue15();
        if (ecgUuid != null) {
            stmt.bindString(15, ecgUuid);
        }

        String sugar = entity.getValue16();
        if (sugar != null) {
            stmt.bindString(16, sugar);
        }

        String sugarMeasureTime = entity.getValue17();
        if (sugarMeasureTime != null) {
            stmt.bindString(17, sugarMeasureTime);
        }

        String sugarUuid = entity.getValue18();
        if (sugarUuid != null) {
            stmt.bindString(18, sugarUuid);
        }

        String sys = entity.getValue19();
        if (sys != null) {
            stmt.bindString(19, sys);
        }

        String dia = entity.getValue20();
        if (dia != null) {
            stmt.bindString(20, dia);
        }

        String bpMeasureTime = entity.getValue21();
        if (bpMeasureTime != null) {
            stmt.bindString(21, bpMeasureTime);
        }

        String bpUuid = entity.getValue22();
        if (bpUuid != null) {
            stmt.bindString(22, bpUuid);
        }

        String fat = entity.getValue23();
        if (fat != null) {
            stmt.bindString(23, fat);
        }

        String fatMeasureTime = entity.getValue24();
        if (fatMeasureTime != null) {
            stmt.bindString(24, fatMeasureTime);
        }

        String fatUuid = entity.getValue25();
        if (fatUuid != null) {
            stmt.bindString(25, fatUuid);
        }

        // Slot 26 goes to parameter 26, the OXYGEN_FLOW column, at ordinal 25.
        String oxygenFlow = entity.getValue26();
        if (oxygenFlow != null) {
            stmt.bindString(26, oxygenFlow);
        }

        String oxygenFlowMeasureTime = entity.getValue27();
        if (oxygenFlowMeasureTime != null) {
            stmt.bindString(27, oxygenFlowMeasureTime);
        }

        String oxygenUuid = entity.getValue28();
        if (oxygenUuid != null) {
            stmt.bindString(28, oxygenUuid);
        }

        String oreTimes = entity.getValue29();
        if (oreTimes != null) {
            stmt.bindString(29, oreTimes);
        }

        String sleepMeasureTime = entity.getValue30();
        if (sleepMeasureTime != null) {
            stmt.bindString(30, sleepMeasureTime);
        }

        String sleepUuid = entity.getValue31();
        if (sleepUuid != null) {
            stmt.bindString(31, sleepUuid);
        }

        String pillTime = entity.getValue32();
        if (pillTime != null) {
            stmt.bindString(32, pillTime);
        }

        String pillUuid = entity.getValue33();
        if (pillUuid != null) {
            stmt.bindString(33, pillUuid);
        }

        String sysWatch = entity.getValue34();
        if (sysWatch != null) {
            stmt.bindString(34, sysWatch);
        }

        String diaWatch = entity.getValue35();
        if (diaWatch != null) {
            stmt.bindString(35, diaWatch);
        }

        String watchMeasureTime = entity.getValue36();
        if (watchMeasureTime != null) {
            stmt.bindString(36, watchMeasureTime);
        }

        String watchUuid = entity.getValue37();
        if (watchUuid != null) {
            stmt.bindString(37, watchUuid);
        }

        String heartRate = entity.getValue38();
        if (heartRate != null) {
            stmt.bindString(38, heartRate);
        }

        String step = entity.getValue39();
        if (step != null) {
            stmt.bindString(39, step);
        }

        // The final parameter, index 40, must match the fortieth placeholder in greenDAO's
        // generated insert statement for this table.
        String relaxTrain = entity.getValue40();
        if (relaxTrain != null) {
            stmt.bindString(40, relaxTrain);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, but for Android's SQLiteStatement, which
     * AbstractDao may use instead. The two bodies must stay identical in slot-to-parameter order
     * or rows would differ depending on the path taken.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, ValueBundle entity) {
        // Clearing resets the reused statement so unbound parameters become NULL, exactly as in
        // the other overload.
        stmt.clearBindings();

        // A null UUID is again left as NULL and is refused by the NOT NULL primary key.
        String Uuid = entity.getValue01();
        if (Uuid != null) {
            stmt.bindString(1, Uuid);
        }

        String userId = entity.getValue02();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String temp = entity.getValue03();
        if (temp != null) {
            stmt.bindString(3, temp);
        }

        String tempUnit = entity.getValue04();
        if (tempUnit != null) {
            stmt.bindString(4, tempUnit);
        }

        String tempMeasureTime = entity.getValue05();
        if (tempMeasureTime != null) {
            stmt.bindString(5, tempMeasureTime);
        }

        String tempUuid = entity.getValue06();
        if (tempUuid != null) {
            stmt.bindString(6, tempUuid);
        }

        String spo2 = entity.getValue07();
        if (spo2 != null) {
            stmt.bindString(7, spo2);
        }

        String pr = entity.getValue08();
        if (pr != null) {
            stmt.bindString(8, pr);
        }

        String rr = entity.getValue09();
        if (rr != null) {
            stmt.bindString(9, rr);
        }

        String pi = entity.getValue10();
        if (pi != null) {
            stmt.bindString(10, pi);
        }

        String oxMeasureTime = entity.getValue11();
        if (oxMeasureTime != null) {
            stmt.bindString(11, oxMeasureTime);
        }

        String oxUuid = entity.getValue12();
        if (oxUuid != null) {
            stmt.bindString(12, oxUuid);
        }

        String ecgHr = entity.getValue13();
        if (ecgHr != null) {
            stmt.bindString(13, ecgHr);
        }

        String ecgMeasureTime = entity.getValue14();
        if (ecgMeasureTime != null) {
            stmt.bindString(14, ecgMeasureTime);
        }

        String ecgUuid = entity.getValue15();
        if (ecgUuid != null) {
            stmt.bindString(15, ecgUuid);
        }

        String sugar = entity.getValue16();
        if (sugar != null) {
            stmt.bindString(16, sugar);
        }

        String sugarMeasureTime = entity.getValue17();
        if (sugarMeasureTime != null) {
            stmt.bindString(17, sugarMeasureTime);
        }

        String sugarUuid = entity.getValue18();
        if (sugarUuid != null) {
            stmt.bindString(18, sugarUuid);
        }

        String sys = entity.getValue19();
        if (sys != null) {
            stmt.bindString(19, sys);
        }

        String dia = entity.getValue20();
        if (dia != null) {
            stmt.bindString(20, dia);
        }

        String bpMeasureTime = entity.getValue21();
        if (bpMeasureTime != null) {
            stmt.bindString(21, bpMeasureTime);
        }

        String bpUuid = entity.getValue22();
        if (bpUuid != null) {
            stmt.bindString(22, bpUuid);
        }

        String fat = entity.getValue23();
        if (fat != null) {
            stmt.bindString(23, fat);
        }

        String fatMeasureTime = entity.getValue24();
        if (fatMeasureTime != null) {
            stmt.bindString(24, fatMeasureTime);
        }

        String fatUuid = entity.getValue25();
        if (fatUuid != null) {
            stmt.bindString(25, fatUuid);
        }

        // Index 26, as in the other overload; any change to one overload's numbering must be
        // mirrored here.
        String oxygenFlow = entity.getValue26();
        if (oxygenFlow != null) {
            stmt.bindString(26, oxygenFlow);
        }

        String oxygenFlowMeasureTime = entity.getValue27();
        if (oxygenFlowMeasureTime != null) {
            stmt.bindString(27, oxygenFlowMeasureTime);
        }

        String oxygenUuid = entity.getValue28();
        if (oxygenUuid != null) {
            stmt.bindString(28, oxygenUuid);
        }

        String oreTimes = entity.getValue29();
        if (oreTimes != null) {
            stmt.bindString(29, oreTimes);
        }

        String sleepMeasureTime = entity.getValue30();
        if (sleepMeasureTime != null) {
            stmt.bindString(30, sleepMeasureTime);
        }

        String sleepUuid = entity.getValue31();
        if (sleepUuid != null) {
            stmt.bindString(31, sleepUuid);
        }

        String pillTime = entity.getValue32();
        if (pillTime != null) {
            stmt.bindString(32, pillTime);
        }

        String pillUuid = entity.getValue33();
        if (pillUuid != null) {
            stmt.bindString(33, pillUuid);
        }

        String sysWatch = entity.getValue34();
        if (sysWatch != null) {
            stmt.bindString(34, sysWatch);
        }

        String diaWatch = entity.getValue35();
        if (diaWatch != null) {
            stmt.bindString(35, diaWatch);
        }

        String watchMeasureTime = entity.getValue36();
        if (watchMeasureTime != null) {
            stmt.bindString(36, watchMeasureTime);
        }

        String watchUuid = entity.getValue37();
        if (watchUuid != null) {
            stmt.bindString(37, watchUuid);
        }

        String heartRate = entity.getValue38();
        if (heartRate != null) {
            stmt.bindString(38, heartRate);
        }

        String step = entity.getValue39();
        if (step != null) {
            stmt.bindString(39, step);
        }

        // Last binding, at parameter 40, which closes the forty-slot mapping.
        String relaxTrain = entity.getValue40();
        if (relaxTrain != null) {
            stmt.bindString(40, relaxTrain);
        }
    }

    /**
     * Supplies the key greenDAO uses for its identity scope and for by-key operations. The key is
     * slot 01, the UUID text.
     */
    @Override
    public String getKey(ValueBundle entity) {
        // A null entity yields a null key instead of throwing. A non-null entity with an unset
        // UUID also yields null.
        if(entity != null) {
            return entity.getValue01();
        } else {
            return null;
        }
    }

    /**
     * Builds a new ValueBundle from one cursor row. offset is the column where this entity's
     * columns start, which is 0 for a plain table query but can be larger when the row holds other
     * columns first. Column offset+i becomes constructor argument i+1, so with offset 0, column 6
     * (SPO2) becomes the seventh argument, spo2.
     */
    @Override
    public ValueBundle readEntity(Cursor cursor, int offset) {
        // The isNull check turns SQL NULL into Java null explicitly before any getString call. The
        // positional constructor arguments must appear in the same order as the table columns.
        ValueBundle entity = new ValueBundle( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // temp
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // TempUnit
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tempMeasureTime
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tempUuid
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // spo2
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // pr
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // rr
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // pi
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // oxMeasureTime
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // oxUuid
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // ecgHr
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // ecgMeasureTime
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // ecgUuid
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // sugar
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // sugarMeasureTime
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // sugarUuid
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // sys
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // dia
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // bpMeasureTime
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // bpUuid
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // fat
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // fatMeasureTime
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // fatUuid
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // oxygenFlow
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // oxygenFlowMeasureTime
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // oxygenUuid
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // oreTimes
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // sleepMeasureTime
                cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // sleepUuid
                cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // pillTime
                cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // pillUuid
                cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // sysWatch
                cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // diaWatch
                cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // watchMeasureTime
                cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // watchUuid
                cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // heartRate
                cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // step
                cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39) // relaxTrain
        );
        // The returned entity is fresh. Caching it in an identity scope is left to AbstractDao.
        return entity;
    }

    /**
     * Refreshes an existing ValueBundle in place from the row at the given offset. All forty slots
     * are overwritten, so a NULL column clears a value the entity held before.
     */
    @Override
    public void readEntity(Cursor cursor, ValueBundle entity, int offset) {
        // Slot 01 is also the key, so this call can change the entity's UUID to whatever the row
        // holds.
        entity.setValue01(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setValue02(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue03(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue04(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setValue05(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setValue06(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setValue07(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setValue08(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setValue09(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setValue10(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setValue11(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setValue12(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setValue13(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setValue14(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setValue15(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setValue16(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setValue17(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setValue18(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setValue19(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // Column offset+19 (DIA) goes to slot 20, keeping the same off-by-one relation between
        // column and slot as the constructor path.
        entity.setValue20(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setValue21(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setValue22(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setValue23(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setValue24(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setValue25(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setValue26(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setValue27(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setValue28(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setValue29(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setValue30(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setValue31(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setValue32(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setValue33(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setValue34(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setValue35(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setValue36(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setValue37(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setValue38(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setValue39(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        // Column offset+39 (RELAX_TRAIN) fills the last slot, 40.
        entity.setValue40(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
     }

    /**
     * The key is text the entity already carries, so SQLite's numeric rowId is ignored. The UUID
     * from slot 01 is returned unchanged.
     */
    @Override
    public final String updateKeyAfterInsert(ValueBundle entity, long rowId) {
        return entity.getValue01();
    }

    /**
     * Reads only the key column at offset+0 without building an entity. A NULL there gives a null
     * key.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ValueBundle entity) {
        // An entity whose UUID slot is null counts as having no key, which is how greenDAO tells a
        // keyless entity apart from one that can be addressed by key.
        return entity.getValue01() != null;
    }

    /**
     * Returning true tells AbstractDao that ValueBundle instances may be updated and refreshed in
     * place. This matches the in-place readEntity overload above.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
}
