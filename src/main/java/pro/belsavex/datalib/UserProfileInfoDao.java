/*
 * Stores UserInfo objects as rows of a 56-column SQLite table through greenDAO's AbstractDao,
 * which calls bindValues to fill insert and update statements and readEntity to build or refresh
 * objects from query cursors. The Properties ordinals, the column order in createTable, the
 * 1-based bind indices and the cursor offsets form one fixed layout that each method depends on.
 * Adding or moving a field therefore means editing all of them together, in both bindValues
 * overloads and both readEntity methods. Apart from the text ID key, 52 fields are nullable text
 * and three are booleans held in NOT NULL integer columns.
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
import app.model.UserInfo;

/**
 * DAO for table "USER_PROFILE_INFO": the profile of the signed-in account (UserInfo).
 */
public class UserProfileInfoDao extends AbstractDao<UserInfo, String> {

    /**
     * Must match the table name written out as a literal in the createTable and dropTable SQL,
     * which do not use this constant. Renaming the table means editing all three places.
     */
    public static final String TABLENAME = "USER_PROFILE_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes the column ordinal, the Java type, the UserInfo field name, the
         * primary-key flag and the SQL column name. bindValues and readEntity encode the ordinal
         * by hand: ordinal n is bind index n + 1 and cursor column offset + n. Id, at ordinal 0,
         * is therefore bind index 1 and cursor column offset. It is the only property with the key
         * flag set.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Email = new Property(2, String.class, "email", false, "EMAIL");
        public final static Property Password = new Property(3, String.class, "password", false, "PASSWORD");
        public final static Property Gender = new Property(4, String.class, "gender", false, "GENDER");
        public final static Property Birthday = new Property(5, String.class, "birthday", false, "BIRTHDAY");
        /**
         * The column name is the field name in upper case with an underscore before each inner
         * word, so lengthShowUnitSystem becomes LENGTH_SHOW_UNIT_SYSTEM. SQL and QueryBuilder
         * conditions use the column name, so a rename must update both strings.
         */
        public final static Property LengthShowUnitSystem = new Property(6, String.class, "lengthShowUnitSystem", false, "LENGTH_SHOW_UNIT_SYSTEM");
        public final static Property Height = new Property(7, String.class, "height", false, "HEIGHT");
        public final static Property WeightShowUnitSystem = new Property(8, String.class, "weightShowUnitSystem", false, "WEIGHT_SHOW_UNIT_SYSTEM");
        public final static Property Weight = new Property(9, String.class, "weight", false, "WEIGHT");
        public final static Property StartWeight = new Property(10, String.class, "startWeight", false, "START_WEIGHT");
        /**
         * The time zone id, name and difference are three independent text columns. Nothing in
         * this DAO checks that they agree with one another, and the same holds for the country id,
         * name and short name below.
         */
        public final static Property TimeZoneId = new Property(11, String.class, "timeZoneId", false, "TIME_ZONE_ID");
        public final static Property TimeZoneName = new Property(12, String.class, "timeZoneName", false, "TIME_ZONE_NAME");
        public final static Property TimeDifference = new Property(13, String.class, "timeDifference", false, "TIME_DIFFERENCE");
        public final static Property CountryId = new Property(14, String.class, "countryId", false, "COUNTRY_ID");
        public final static Property CountryName = new Property(15, String.class, "countryName", false, "COUNTRY_NAME");
        public final static Property ShortName = new Property(16, String.class, "shortName", false, "SHORT_NAME");
        public final static Property City = new Property(17, String.class, "city", false, "CITY");
        public final static Property PostalCode = new Property(18, String.class, "postalCode", false, "POSTAL_CODE");
        public final static Property AboutMe = new Property(19, String.class, "aboutMe", false, "ABOUT_ME");
        public final static Property TimeSystem = new Property(20, String.class, "timeSystem", false, "TIME_SYSTEM");
        public final static Property TemperatureUnit = new Property(21, String.class, "temperatureUnit", false, "TEMPERATURE_UNIT");
        public final static Property StrideLength = new Property(22, String.class, "strideLength", false, "STRIDE_LENGTH");
        public final static Property RunningStrideLength = new Property(23, String.class, "runningStrideLength", false, "RUNNING_STRIDE_LENGTH");
        public final static Property FullName = new Property(24, String.class, "fullName", false, "FULL_NAME");
        public final static Property NickName = new Property(25, String.class, "nickName", false, "NICK_NAME");
        public final static Property PhotoExtension = new Property(26, String.class, "photoExtension", false, "PHOTO_EXTENSION");
        /**
         * Digits stay attached in the column name: photo100x100 maps to PHOTO100X100 with no
         * underscore, and the two other photo sizes follow the same pattern.
         */
        public final static Property Photo100x100 = new Property(27, String.class, "photo100x100", false, "PHOTO100X100");
        public final static Property Photo200x200 = new Property(28, String.class, "photo200x200", false, "PHOTO200X200");
        public final static Property Photo500x400 = new Property(29, String.class, "photo500x400", false, "PHOTO500X400");
        public final static Property ProfileItemVisitLevelSeries = new Property(30, String.class, "profileItemVisitLevelSeries", false, "PROFILE_ITEM_VISIT_LEVEL_SERIES");
        public final static Property UserGroupId = new Property(31, String.class, "userGroupId", false, "USER_GROUP_ID");
        public final static Property UserStatus = new Property(32, String.class, "userStatus", false, "USER_STATUS");
        public final static Property SignupDateTime = new Property(33, String.class, "signupDateTime", false, "SIGNUP_DATE_TIME");
        public final static Property SignupIP = new Property(34, String.class, "signupIP", false, "SIGNUP_IP");
        public final static Property LoginTimes = new Property(35, String.class, "loginTimes", false, "LOGIN_TIMES");
        public final static Property LastLoginDateTime = new Property(36, String.class, "lastLoginDateTime", false, "LAST_LOGIN_DATE_TIME");
        public final static Property LastLoginIP = new Property(37, String.class, "lastLoginIP", false, "LAST_LOGIN_IP");
        /**
         * The field name begins with a run of capitals, and the column only splits it before the
         * next word, so BPUnitSystem becomes BPUNIT_SYSTEM. The local variable in bindValues keeps
         * the capitalised name as it is.
         */
        public final static Property BPUnitSystem = new Property(38, String.class, "BPUnitSystem", false, "BPUNIT_SYSTEM");
        /**
         * First of the three boolean properties, at ordinal 39. ValidEmail, DelState at 53 and
         * Login at 55 are the only non-String types. bindValues writes each of them as 1 or 0 into
         * an INTEGER NOT NULL column rather than as text.
         */
        public final static Property ValidEmail = new Property(39, boolean.class, "validEmail", false, "VALID_EMAIL");
        public final static Property Source = new Property(40, String.class, "source", false, "SOURCE");
        public final static Property RecordCount = new Property(41, String.class, "recordCount", false, "RECORD_COUNT");
        public final static Property UtcNow = new Property(42, String.class, "utcNow", false, "UTC_NOW");
        public final static Property UnreadMessageNum = new Property(43, String.class, "unreadMessageNum", false, "UNREAD_MESSAGE_NUM");
        public final static Property SysMessageModellist = new Property(44, String.class, "sysMessageModellist", false, "SYS_MESSAGE_MODELLIST");
        public final static Property UpdateWeight = new Property(45, String.class, "updateWeight", false, "UPDATE_WEIGHT");
        /**
         * Dates are stored as text, like SIGNUP_DATE_TIME and LAST_UPDATE_TIME. Comparisons and
         * ORDER BY on them in SQL are string comparisons, so values sort in date order only when
         * every value uses one fixed-width form such as yyyy-MM-dd.
         */
        public final static Property DueDate = new Property(46, String.class, "dueDate", false, "DUE_DATE");
        public final static Property GenstationDate = new Property(47, String.class, "genstationDate", false, "GENSTATION_DATE");
        public final static Property FirstName = new Property(48, String.class, "firstName", false, "FIRST_NAME");
        public final static Property FamilyName = new Property(49, String.class, "familyName", false, "FAMILY_NAME");
        public final static Property RegType = new Property(50, String.class, "regType", false, "REG_TYPE");
        public final static Property Phone = new Property(51, String.class, "phone", false, "PHONE");
        public final static Property LinkId = new Property(52, String.class, "linkId", false, "LINK_ID");
        public final static Property DelState = new Property(53, boolean.class, "delState", false, "DEL_STATE");
        public final static Property LastUpdateTime = new Property(54, String.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        /**
         * Last property, at ordinal 55, so the table has 56 columns and each insert or update
         * statement has 56 placeholders. A new property would take ordinal 56, bind index 57 and
         * cursor column offset + 56.
         */
        public final static Property Login = new Property(55, boolean.class, "login", false, "LOGIN");
    }

    /**
     * Builds the DAO from its DaoConfig alone. The second constructor also hands the owning
     * DaoSession to AbstractDao.
     */
    public UserProfileInfoDao(DaoConfig config) {
        super(config);
    }

    public UserProfileInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true the SQL becomes CREATE TABLE IF NOT EXISTS "USER_PROFILE_INFO" (...), which
        // does nothing when the table already exists. With false, SQLite rejects the statement in
        // that case and execSQL throws. An existing table is never altered by this call, so
        // columns added to the statement do not reach a table created earlier.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns are listed in ordinal order, and the trailing comments tie each one to its
        // ordinal and field. ID, VALID_EMAIL, DEL_STATE and LOGIN are the only NOT NULL columns.
        // Every other column accepts NULL, which is what bindValues leaves in place when a getter
        // returns null.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_PROFILE_INFO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"EMAIL\" TEXT," + // 2: email
                "\"PASSWORD\" TEXT," + // 3: password
                "\"GENDER\" TEXT," + // 4: gender
                "\"BIRTHDAY\" TEXT," + // 5: birthday
                "\"LENGTH_SHOW_UNIT_SYSTEM\" TEXT," + // 6: lengthShowUnitSystem
                "\"HEIGHT\" TEXT," + // 7: height
                "\"WEIGHT_SHOW_UNIT_SYSTEM\" TEXT," + // 8: weightShowUnitSystem
                "\"WEIGHT\" TEXT," + // 9: weight
                "\"START_WEIGHT\" TEXT," + // 10: startWeight
                "\"TIME_ZONE_ID\" TEXT," + // 11: timeZoneId
                "\"TIME_ZONE_NAME\" TEXT," + // 12: timeZoneName
                "\"TIME_DIFFERENCE\" TEXT," + // 13: timeDifference
                "\"COUNTRY_ID\" TEXT," + // 14: countryId
                "\"COUNTRY_NAME\" TEXT," + // 15: countryName
                "\"SHORT_NAME\" TEXT," + // 16: shortName
                "\"CITY\" TEXT," + // 17: city
                "\"POSTAL_CODE\" TEXT," + // 18: postalCode
                "\"ABOUT_ME\" TEXT," + // 19: aboutMe
                "\"TIME_SYSTEM\" TEXT," + // 20: timeSystem
                "\"TEMPERATURE_UNIT\" TEXT," + // 21: temperatureUnit
                "\"STRIDE_LENGTH\" TEXT," + // 22: strideLength
                "\"RUNNING_STRIDE_LENGTH\" TEXT," + // 23: runningStrideLength
                "\"FULL_NAME\" TEXT," + // 24: fullName
                "\"NICK_NAME\" TEXT," + // 25: nickName
                "\"PHOTO_EXTENSION\" TEXT," + // 26: photoExtension
                "\"PHOTO100X100\" TEXT," + // 27: photo100x100
                "\"PHOTO200X200\" TEXT," + // 28: photo200x200
                "\"PHOTO500X400\" TEXT," + // 29: photo500x400
                "\"PROFILE_ITEM_VISIT_LEVEL_SERIES\" TEXT," + // 30: profileItemVisitLevelSeries
                "\"USER_GROUP_ID\" TEXT," + // 31: userGroupId
                "\"USER_STATUS\" TEXT," + // 32: userStatus
                "\"SIGNUP_DATE_TIME\" TEXT," + // 33: signupDateTime
                "\"SIGNUP_IP\" TEXT," + // 34: signupIP
                "\"LOGIN_TIMES\" TEXT," + // 35: loginTimes
                "\"LAST_LOGIN_DATE_TIME\" TEXT," + // 36: lastLoginDateTime
                "\"LAST_LOGIN_IP\" TEXT," + // 37: lastLoginIP
                "\"BPUNIT_SYSTEM\" TEXT," + // 38: BPUnitSystem
                "\"VALID_EMAIL\" INTEGER NOT NULL," + // 39: validEmail
                "\"SOURCE\" TEXT," + // 40: source
                "\"RECORD_COUNT\" TEXT," + // 41: recordCount
                "\"UTC_NOW\" TEXT," + // 42: utcNow
                "\"UNREAD_MESSAGE_NUM\" TEXT," + // 43: unreadMessageNum
                "\"SYS_MESSAGE_MODELLIST\" TEXT," + // 44: sysMessageModellist
                "\"UPDATE_WEIGHT\" TEXT," + // 45: updateWeight
                "\"DUE_DATE\" TEXT," + // 46: dueDate
                "\"GENSTATION_DATE\" TEXT," + // 47: genstationDate
                "\"FIRST_NAME\" TEXT," + // 48: firstName
                "\"FAMILY_NAME\" TEXT," + // 49: familyName
                "\"REG_TYPE\" TEXT," + // 50: regType
                "\"PHONE\" TEXT," + // 51: phone
                "\"LINK_ID\" TEXT," + // 52: linkId
                "\"DEL_STATE\" INTEGER NOT NULL," + // 53: delState
                "\"LAST_UPDATE_TIME\" TEXT," + // 54: lastUpdateTime
                "\"LOGIN\" INTEGER NOT NULL);"); // 55: login
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With false, dropping a table that does not exist makes SQLite report no such table and
        // execSQL throws. With true the call does nothing in that case. When the table is present,
        // all of its rows go with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_PROFILE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // The statement can be reused for several entities, and SQLite keeps each parameter's
        // value until it is rebound or cleared. Clearing first resets all 56 parameters to NULL. A
        // field whose getter returns null is then stored as NULL rather than keeping the value
        // bound for the previous entity. Without this line, one profile's phone could be written
        // into the next profile that has none.
        stmt.clearBindings();

        // The bind index is always the ordinal plus one, because SQLite parameters start at 1. id,
        // ordinal 0, goes to index 1, and the pattern runs up to login, ordinal 55, at index 56. A
        // null id leaves index 1 NULL, which the NOT NULL primary key refuses when the statement
        // runs.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(3, email);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(5, gender);
        }

        // Birthday is bound as text exactly as the getter returns it. This method neither parses
        // it nor checks its format.
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(6, birthday);
        }

        String lengthShowUnitSystem = entity.getLengthShowUnitSystem();
        if (lengthShowUnitSystem != null) {
            stmt.bindString(7, lengthShowUnitSystem);
        }

        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(8, height);
        }

        String weightShowUnitSystem = entity.getWeightShowUnitSystem();
        if (weightShowUnitSystem != null) {
            stmt.bindString(9, weightShowUnitSystem);
        }

        // Height, weight, start weight and both stride lengths are text in the entity and in the
        // column. Each value is bound exactly as returned, with no parsing, unit conversion or
        // range check, so this DAO enforces no numeric rule on them.
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(10, weight);
        }

        String startWeight = entity.getStartWeight();
        if (startWeight != null) {
            stmt.bindString(11, startWeight);
        }

        String timeZoneId = entity.getTimeZoneId();
        if (timeZoneId != null) {
            stmt.bindString(12, timeZoneId);
        }

        String timeZoneName = entity.getTimeZoneName();
        if (timeZoneName != null) {
            stmt.bindString(13, timeZoneName);
        }

        String timeDifference = entity.getTimeDifference();
        if (timeDifference != null) {
            stmt.bindString(14, timeDifference);
        }

        String countryId = entity.getCountryId();
        if (countryId != null) {
            stmt.bindString(15, countryId);
        }

        String countryName = entity.getCountryName();
        if (countryName != null) {
            stmt.bindString(16, countryName);
        }

        String shortName = entity.getShortName();
        if (shortName != null) {
            stmt.bindString(17, shortName);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(18, city);
        }

        String postalCode = entity.getPostalCode();
        if (postalCode != null) {
            stmt.bindString(19, postalCode);
        }

        // aboutMe is free text. The TEXT column sets no length limit, so the whole string is
        // stored.
        String aboutMe = entity.getAboutMe();
        if (aboutMe != null) {
            stmt.bindString(20, aboutMe);
        }

        String timeSystem = entity.getTimeSystem();
        if (timeSystem != null) {
            stmt.bindString(21, timeSystem);
        }

        String temperatureUnit = entity.getTemperatureUnit();
        if (temperatureUnit != null) {
            stmt.bindString(22, temperatureUnit);
        }

        String strideLength = entity.getStrideLength();
        if (strideLength != null) {
            stmt.bindString(23, strideLength);
        }

        String runningStrideLength = entity.getRunningStrideLength();
        if (runningStrideLength != null) {
            stmt.bindString(24, runningStrideLength);
        }

        // The name fields (fullName, nickName, firstName and familyName) are bound independently.
        // Nothing here derives one from another, so a null fullName is stored as NULL even when
        // firstName and familyName are set.
        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(25, fullName);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(26, nickName);
        }

        String photoExtension = entity.getPhotoExtension();
        if (photoExtension != null) {
            stmt.bindString(27, photoExtension);
        }

        String photo100x100 = entity.getPhoto100x100();
        if (photo100x100 != null) {
            stmt.bindString(28, photo100x100);
        }

        String photo200x200 = entity.getPhoto200x200();
        if (photo200x200 != null) {
            stmt.bindString(29, photo200x200);
        }

        String photo500x400 = entity.getPhoto500x400();
        if (photo500x400 != null) {
            stmt.bindString(30, photo500x400);
        }

        String profileItemVisitLevelSeries = entity.getProfileItemVisitLevelSeries();
        if (profileItemVisitLevelSeries != null) {
            stmt.bindString(31, profileItemVisitLevelSeries);
        }

        // The group id and status are stored as text and are never checked against any list of
        // allowed values here.
        String userGroupId = entity.getUserGroupId();
        if (userGroupId != null) {
            stmt.bindString(32, userGroupId);
        }

        String userStatus = entity.getUserStatus();
        if (userStatus != null) {
            stmt.bindString(33, userStatus);
        }

        String signupDateTime = entity.getSignupDateTime();
        if (signupDateTime != null) {
            stmt.bindString(34, signupDateTime);
        }

        String signupIP = entity.getSignupIP();
        if (signupIP != null) {
            stmt.bindString(35, signupIP);
        }

        // loginTimes is a text column, so any numeric meaning is not enforced. An ORDER BY on
        // LOGIN_TIMES compares strings and places "10" before "9".
        String loginTimes = entity.getLoginTimes();
        if (loginTimes != null) {
            stmt.bindString(36, loginTimes);
        }

        String lastLoginDateTime = entity.getLastLoginDateTime();
        if (lastLoginDateTime != null) {
            stmt.bindString(37, lastLoginDateTime);
        }

        String lastLoginIP = entity.getLastLoginIP();
        if (lastLoginIP != null) {
            stmt.bindString(38, lastLoginIP);
        }

        // The value goes to index 39, one past its ordinal of 38, like every other field.
        String BPUnitSystem = entity.getBPUnitSystem();
        if (BPUnitSystem != null) {
            stmt.bindString(39, BPUnitSystem);
        }
        // Booleans are always bound, never skipped, because their columns are NOT NULL. true
        // becomes 1L and false becomes 0L at index 40, which is ordinal 39. If this were skipped,
        // the NULL left by clearBindings would break the constraint and fail the write.
        stmt.bindLong(40, entity.isValidEmail() ? 1L : 0L);

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(41, source);
        }

        String recordCount = entity.getRecordCount();
        if (recordCount != null) {
            stmt.bindString(42, recordCount);
        }

        String utcNow = entity.getUtcNow();
        if (utcNow != null) {
            stmt.bindString(43, utcNow);
        }

        String unreadMessageNum = entity.getUnreadMessageNum();
        if (unreadMessageNum != null) {
            stmt.bindString(44, unreadMessageNum);
        }

        // Whatever sysMessageModellist contains is stored as a single string. This DAO does not
        // split or join it.
        String sysMessageModellist = entity.getSysMessageModellist();
        if (sysMessageModellist != null) {
            stmt.bindString(45, sysMessageModellist);
        }

        String updateWeight = entity.getUpdateWeight();
        if (updateWeight != null) {
            stmt.bindString(46, updateWeight);
        }

        // dueDate takes index 47 and genstationDate index 48; both keep whatever text form the
        // caller supplies.
        String dueDate = entity.getDueDate();
        if (dueDate != null) {
            stmt.bindString(47, dueDate);
        }

        String genstationDate = entity.getGenstationDate();
        if (genstationDate != null) {
            stmt.bindString(48, genstationDate);
        }

        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(49, firstName);
        }

        String familyName = entity.getFamilyName();
        if (familyName != null) {
            stmt.bindString(50, familyName);
        }

        String regType = entity.getRegType();
        if (regType != null) {
            stmt.bindString(51, regType);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(52, phone);
        }

        String linkId = entity.getLinkId();
        if (linkId != null) {
            stmt.bindString(53, linkId);
        }
        // Second boolean, ordinal 53 at index 54, written as 1L or 0L like validEmail. delState is
        // an ordinary column here, and no read in this DAO filters on it.
        stmt.bindLong(54, entity.isDelState() ? 1L : 0L);

        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(55, lastUpdateTime);
        }
        // login fills index 56, the highest placeholder. The number of bound indices must equal
        // the column count, so an added property needs index 57 here and in the other overload.
        stmt.bindLong(56, entity.isLogin() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // Same layout as the DatabaseStatement overload, but applied to Android's SQLiteStatement.
        // AbstractDao may call either one, so both must bind identical indices. A change made to
        // only one of them would store different rows depending on which path runs.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(3, email);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(5, gender);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(6, birthday);
        }

        String lengthShowUnitSystem = entity.getLengthShowUnitSystem();
        if (lengthShowUnitSystem != null) {
            stmt.bindString(7, lengthShowUnitSystem);
        }

        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(8, height);
        }

        String weightShowUnitSystem = entity.getWeightShowUnitSystem();
        if (weightShowUnitSystem != null) {
            stmt.bindString(9, weightShowUnitSystem);
        }

        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(10, weight);
        }

        String startWeight = entity.getStartWeight();
        if (startWeight != null) {
            stmt.bindString(11, startWeight);
        }

        String timeZoneId = entity.getTimeZoneId();
        if (timeZoneId != null) {
            stmt.bindString(12, timeZoneId);
        }

        String timeZoneName = entity.getTimeZoneName();
        if (timeZoneName != null) {
            stmt.bindString(13, timeZoneName);
        }

        String timeDifference = entity.getTimeDifference();
        if (timeDifference != null) {
            stmt.bindString(14, timeDifference);
        }

        String countryId = entity.getCountryId();
        if (countryId != null) {
            stmt.bindString(15, countryId);
        }

        String countryName = entity.getCountryName();
        if (countryName != null) {
            stmt.bindString(16, countryName);
        }

        String shortName = entity.getShortName();
        if (shortName != null) {
            stmt.bindString(17, shortName);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(18, city);
        }

        String postalCode = entity.getPostalCode();
        if (postalCode != null) {
            stmt.bindString(19, postalCode);
        }

        String aboutMe = entity.getAboutMe();
        if (aboutMe != null) {
            stmt.bindString(20, aboutMe);
        }

        String timeSystem = entity.getTimeSystem();
        if (timeSystem != null) {
            stmt.bindString(21, timeSystem);
        }

        String temperatureUnit = entity.getTemperatureUnit();
        if (temperatureUnit != null) {
            stmt.bindString(22, temperatureUnit);
        }

        String strideLength = entity.getStrideLength();
        if (strideLength != null) {
            stmt.bindString(23, strideLength);
        }

        String runningStrideLength = entity.getRunningStrideLength();
        if (runningStrideLength != null) {
            stmt.bindString(24, runningStrideLength);
        }

        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(25, fullName);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(26, nickName);
        }

        String photoExtension = entity.getPhotoExtension();
        if (photoExtension != null) {
            stmt.bindString(27, photoExtension);
        }

        String photo100x100 = entity.getPhoto100x100();
        if (photo100x100 != null) {
            stmt.bindString(28, photo100x100);
        }

        String photo200x200 = entity.getPhoto200x200();
        if (photo200x200 != null) {
            stmt.bindString(29, photo200x200);
        }

        String photo500x400 = entity.getPhoto500x400();
        if (photo500x400 != null) {
            stmt.bindString(30, photo500x400);
        }

        String profileItemVisitLevelSeries = entity.getProfileItemVisitLevelSeries();
        if (profileItemVisitLevelSeries != null) {
            stmt.bindString(31, profileItemVisitLevelSeries);
        }

        String userGroupId = entity.getUserGroupId();
        if (userGroupId != null) {
            stmt.bindString(32, userGroupId);
        }

        String userStatus = entity.getUserStatus();
        if (userStatus != null) {
            stmt.bindString(33, userStatus);
        }

        String signupDateTime = entity.getSignupDateTime();
        if (signupDateTime != null) {
            stmt.bindString(34, signupDateTime);
        }

        String signupIP = entity.getSignupIP();
        if (signupIP != null) {
            stmt.bindString(35, signupIP);
        }

        String loginTimes = entity.getLoginTimes();
        if (loginTimes != null) {
            stmt.bindString(36, loginTimes);
        }

        String lastLoginDateTime = entity.getLastLoginDateTime();
        if (lastLoginDateTime != null) {
            stmt.bindString(37, lastLoginDateTime);
        }

        String lastLoginIP = entity.getLastLoginIP();
        if (lastLoginIP != null) {
            stmt.bindString(38, lastLoginIP);
        }

        String BPUnitSystem = entity.getBPUnitSystem();
        if (BPUnitSystem != null) {
            stmt.bindString(39, BPUnitSystem);
        }
        // As in the other overload, validEmail is bound on every call at index 40, so the NOT NULL
        // column always gets 1 or 0.
        stmt.bindLong(40, entity.isValidEmail() ? 1L : 0L);

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(41, source);
        }

        String recordCount = entity.getRecordCount();
        if (recordCount != null) {
            stmt.bindString(42, recordCount);
        }

        String utcNow = entity.getUtcNow();
        if (utcNow != null) {
            stmt.bindString(43, utcNow);
        }

        String unreadMessageNum = entity.getUnreadMessageNum();
        if (unreadMessageNum != null) {
            stmt.bindString(44, unreadMessageNum);
        }

        String sysMessageModellist = entity.getSysMessageModellist();
        if (sysMessageModellist != null) {
            stmt.bindString(45, sysMessageModellist);
        }

        String updateWeight = entity.getUpdateWeight();
        if (updateWeight != null) {
            stmt.bindString(46, updateWeight);
        }

        String dueDate = entity.getDueDate();
        if (dueDate != null) {
            stmt.bindString(47, dueDate);
        }

        String genstationDate = entity.getGenstationDate();
        if (genstationDate != null) {
            stmt.bindString(48, genstationDate);
        }

        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(49, firstName);
        }

        String familyName = entity.getFamilyName();
        if (familyName != null) {
            stmt.bindString(50, familyName);
        }

        String regType = entity.getRegType();
        if (regType != null) {
            stmt.bindString(51, regType);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(52, phone);
        }

        String linkId = entity.getLinkId();
        if (linkId != null) {
            stmt.bindString(53, linkId);
        }
        // delState again at index 54. The two overloads differ only in the statement type they
        // receive.
        stmt.bindLong(54, entity.isDelState() ? 1L : 0L);

        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(55, lastUpdateTime);
        }
        stmt.bindLong(56, entity.isLogin() ? 1L : 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. It is 0 when only this
        // table's columns are selected and larger when other columns come first. The key is the
        // first of this entity's columns, and a NULL ID gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Arguments are positional. They must follow both the UserInfo constructor's parameter
        // order and the ordinals: column offset + n feeds parameter n + 1. Text columns turn NULL
        // into null. The three boolean columns skip the isNull check because they are NOT NULL,
        // and they use getShort != 0: a stored 1 gives true, 0 gives false, and any other non-zero
        // number also gives true. Swapping two text arguments still compiles but silently
        // exchanges the two fields.
        UserInfo entity = new UserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17),
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18),
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19),
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20),
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21),
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22),
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23),
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24),
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25),
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26),
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27),
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28),
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29),
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30),
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31),
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32),
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33),
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34),
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35),
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36),
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37),
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38),
            cursor.getShort(offset + 39) != 0,
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40),
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41),
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42),
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43),
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44),
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45),
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46),
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47),
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48),
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49),
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50),
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51),
            cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52),
            cursor.getShort(offset + 53) != 0,
            cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54),
            cursor.getShort(offset + 55) != 0
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Fills an existing object in place instead of creating one. AbstractDao allows this
        // because isEntityUpdateable returns true. Each field, the ID included, is overwritten
        // from the cursor, so unsaved changes on the object are lost.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEmail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPassword(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGender(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBirthday(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLengthShowUnitSystem(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHeight(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWeightShowUnitSystem(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWeight(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStartWeight(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTimeZoneId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTimeZoneName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTimeDifference(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCountryId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCountryName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setShortName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCity(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPostalCode(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setAboutMe(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTimeSystem(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setTemperatureUnit(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setStrideLength(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setRunningStrideLength(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setFullName(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setNickName(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setPhotoExtension(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setPhoto100x100(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setPhoto200x200(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setPhoto500x400(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setProfileItemVisitLevelSeries(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setUserGroupId(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setUserStatus(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setSignupDateTime(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setSignupIP(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setLoginTimes(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setLastLoginDateTime(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setLastLoginIP(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setBPUnitSystem(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        // Same conversion as in the constructor path: column offset + 39 is read as a short, and
        // any non-zero value means true.
        entity.setValidEmail(cursor.getShort(offset + 39) != 0);
        entity.setSource(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setRecordCount(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setUtcNow(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setUnreadMessageNum(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setSysMessageModellist(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setUpdateWeight(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setDueDate(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setGenstationDate(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setFirstName(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setFamilyName(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setRegType(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setPhone(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setLinkId(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setDelState(cursor.getShort(offset + 53) != 0);
        entity.setLastUpdateTime(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        // The last setter reads offset + 55, the 56th column. Both readEntity methods must read
        // the same columns so that a refreshed object matches a freshly loaded one.
        entity.setLogin(cursor.getShort(offset + 55) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(UserInfo entity, long rowId) {
        // rowId is ignored because the key is the text ID already set on the entity before insert,
        // not SQLite's row id. An insert therefore leaves the entity's key as it was.
        return entity.getId();
    }

    @Override
    public String getKey(UserInfo entity) {
        if (entity != null) {
            // A null entity gives a null key instead of an exception. Otherwise the ID string is
            // the key used for key-based lookups and deletes.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        // Unlike getKey, this method dereferences the entity, so the caller must pass a non-null
        // one. An entity whose ID is null counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao refresh UserInfo objects in place, which is the path
        // that uses the three-argument readEntity.
        return true;
    }

}
