/*
 * Holds one parsed user-profile reply: a status code, a message and a nested object with the
 * account's fields. Every field is private with a getter and no setter, so values only enter when
 * the reply is parsed. Any key absent from the reply leaves its field at the Java default: null, 0
 * or false.
 */
package com.belsavex.ichoice.initalization.entity;

/**
 * The server's reply to the user-profile request, read with Gson: Code, Message and the profile in
 * Data. The fields carry the reply's key names, so Gson fills them without annotations; numbers
 * and flags the server sends arrive as their text, except the two boolean flags.
 */
public class GsUserProfileEntity {
    /**
     * Left at 0 when the reply carries no Code.
     */
    private int Code;
    private String Message;
    /**
     * Null when the reply has no Data object, so check getData() before reading any profile field.
     */
    private DataBean Data;

    /**
     * Returns the raw code; this class does not decide which values mean success.
     */
    public int getCode() {
        return Code;
    }

    /**
     * May be null when the reply has no Message.
     */
    public String getMessage() {
        return Message;
    }

    public DataBean getData() {
        return Data;
    }

    /**
     * Mirrors the reply's profile object one key to one field, so renaming a field breaks the
     * match with that key.
     */
    public static class DataBean {
        /**
         * Id and UserId are two separate keys, kept apart here.
         */
        private String Id;
        private String UserId;
        private String Email;
        /**
         * Held as the string in the reply, like every other text field.
         */
        private String Password;
        /**
         * Gender stays as the reply's text; no mapping to the app's gender codes happens here.
         */
        private String Gender;
        private String Birthday;
        /**
         * Each unit-system field sits beside the value it belongs to, both as text; nothing here
         * converts between units.
         */
        private String LengthShowUnitSystem;
        private String Height;
        private String WeightShowUnitSystem;
        private String Weight;
        private String StartWeight;
        /**
         * The time-zone fields are taken as the server sends them, with no parsing.
         */
        private String TimeZoneId;
        private String TimeZoneName;
        private String TimeDifference;
        private String CountryId;
        private String CountryName;
        private String ShortName;
        private String City;
        private String PostalCode;
        private String AboutMe;
        private String TimeSystem;
        private String TemperatureUnit;
        private String StrideLength;
        private String RunningStrideLength;
        private String FullName;
        private String NickName;
        private String PhotoExtension;
        /**
         * The three photo fields differ only by the size in their key; each is a separate value.
         */
        private String Photo100x100;
        private String Photo200x200;
        private String Photo500x400;
        private String ProfileItemVisitLevelSeries;
        private String UserGroupId;
        private String UserStatus;
        /**
         * Dates and times here stay as text; a caller must parse them with the server's format.
         */
        private String SignupDateTime;
        private String SignupIP;
        /**
         * Counts such as LoginTimes, RecordCount and UnreadMessageNum are text too, so number
         * parsing is the caller's job and may meet null or non-numeric values.
         */
        private String LoginTimes;
        private String LastLoginDateTime;
        private String LastLoginIP;
        private String BPUnitSystem;
        /**
         * One of only two boolean fields; a missing key reads as false, not as unknown.
         */
        private boolean ValidEmail;
        private String Source;
        private String RecordCount;
        private String UtcNow;
        private String UnreadMessageNum;
        /**
         * Kept as a single string, not a list.
         */
        private String SysMessageModellist;
        private String UpdateWeight;
        private String DueDate;
        private String GenstationDate;
        /**
         * FirstName and FamilyName come separately from FullName and NickName; nothing here keeps
         * them consistent.
         */
        private String FirstName;
        private String FamilyName;
        private String RegType;
        private String Phone;
        private String LinkId;
        /**
         * The other boolean; also false when absent.
         */
        private boolean DelState;
        private String LastUpdateTime;

        public String getId() {
            return Id;
        }

        public String getUserId() {
            return UserId;
        }

        public String getEmail() {
            return Email;
        }

        public String getPassword() {
            return Password;
        }

        public String getGender() {
            return Gender;
        }

        public String getBirthday() {
            return Birthday;
        }

        public String getLengthShowUnitSystem() {
            return LengthShowUnitSystem;
        }

        public String getHeight() {
            return Height;
        }

        public String getWeightShowUnitSystem() {
            return WeightShowUnitSystem;
        }

        public String getWeight() {
            return Weight;
        }

        public String getStartWeight() {
            return StartWeight;
        }

        public String getTimeZoneId() {
            return TimeZoneId;
        }

        public String getTimeZoneName() {
            return TimeZoneName;
        }

        public String getTimeDifference() {
            return TimeDifference;
        }

        public String getCountryId() {
            return CountryId;
        }

        public String getCountryName() {
            return CountryName;
        }

        public String getShortName() {
            return ShortName;
        }

        public String getCity() {
            return City;
        }

        public String getPostalCode() {
            return PostalCode;
        }

        public String getAboutMe() {
            return AboutMe;
        }

        public String getTimeSystem() {
            return TimeSystem;
        }

        public String getTemperatureUnit() {
            return TemperatureUnit;
        }

        public String getStrideLength() {
            return StrideLength;
        }

        public String getRunningStrideLength() {
            return RunningStrideLength;
        }

        public String getFullName() {
            return FullName;
        }

        public String getNickName() {
            return NickName;
        }

        public String getPhotoExtension() {
            return PhotoExtension;
        }

        public String getPhoto100x100() {
            return Photo100x100;
        }

        public String getPhoto200x200() {
            return Photo200x200;
        }

        public String getPhoto500x400() {
            return Photo500x400;
        }

        public String getProfileItemVisitLevelSeries() {
            return ProfileItemVisitLevelSeries;
        }

        public String getUserGroupId() {
            return UserGroupId;
        }

        public String getUserStatus() {
            return UserStatus;
        }

        public String getSignupDateTime() {
            return SignupDateTime;
        }

        public String getSignupIP() {
            return SignupIP;
        }

        public String getLoginTimes() {
            return LoginTimes;
        }

        public String getLastLoginDateTime() {
            return LastLoginDateTime;
        }

        public String getLastLoginIP() {
            return LastLoginIP;
        }

        public String getBPUnitSystem() {
            return BPUnitSystem;
        }

        /**
         * Boolean getters use the is prefix, all other getters use get.
         */
        public boolean isValidEmail() {
            return ValidEmail;
        }

        public String getSource() {
            return Source;
        }

        public String getRecordCount() {
            return RecordCount;
        }

        public String getUtcNow() {
            return UtcNow;
        }

        public String getUnreadMessageNum() {
            return UnreadMessageNum;
        }

        public String getSysMessageModellist() {
            return SysMessageModellist;
        }

        public String getUpdateWeight() {
            return UpdateWeight;
        }

        public String getDueDate() {
            return DueDate;
        }

        public String getGenstationDate() {
            return GenstationDate;
        }

        public String getFirstName() {
            return FirstName;
        }

        public String getFamilyName() {
            return FamilyName;
        }

        public String getRegType() {
            return RegType;
        }

        public String getPhone() {
            return Phone;
        }

        public String getLinkId() {
            return LinkId;
        }

        public boolean isDelState() {
            return DelState;
        }

        public String getLastUpdateTime() {
            return LastUpdateTime;
        }
    }
}
