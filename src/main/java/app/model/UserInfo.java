/*
 * Holds the profile as mutable fields: text for almost everything and three boolean flags, filled
 * either by the 56-argument constructor or by setters. Alias getters let callers read the same
 * fields under other names, so a value set once through setX is seen under every alias of X. The
 * derived methods decode the gender and unit codes by exact string match. getBirthDateString turns
 * the stored yyyy-MM-dd birthday into the server's wrapped millisecond form through DateUtils2.
 * Nothing here validates or normalises a value, so a code must match exactly: "1" works, "01" or "
 * 1" does not.
 */
package app.model;

import java.io.Serializable;

import app.util2.DateUtils2;

/**
 * The signed-in user's profile as the server sends it, one row per account (USER_PROFILE_INFO,
 * keyed by id). Units are codes: lengthShowUnitSystem and weightShowUnitSystem "1" metric, "2"
 * imperial; BPUnitSystem "1" mmHg. Gender "2" is male. login is true for the account that is signed
 * in.
 */
public class UserInfo implements Serializable {

    /**
     * Java serialization compares this value when reading a stored instance back, so changing it
     * makes previously serialized profiles fail to load with InvalidClassException.
     */
    public static final long serialVersionUID = 1L;

    /**
     * The row key, also returned by getMemberId; it is a separate field from userId, and no alias
     * reads userId.
     */
    private String id;
    private String userId;
    /**
     * Also returned by getAccount, so the account name and the email cannot differ on this object.
     */
    private String email;
    private String password;
    /**
     * Kept as the raw code; getSex returns it unchanged and only isMale decodes it.
     */
    private String gender;
    /**
     * Text in yyyy-MM-dd form; getBirthDate returns it as is, while getBirthDateString parses it
     * on every call.
     */
    private String birthday;
    /**
     * Read by isMetricUnit and getHeightUnit; height holds no unit of its own, so this code alone
     * says how to read it.
     */
    private String lengthShowUnitSystem;
    /**
     * A number kept as text, in the unit named by lengthShowUnitSystem; nothing here converts
     * between units.
     */
    private String height;
    /**
     * Read by getWeightUnit and getUnitSystem but not by isMetricUnit. With length "1" and weight
     * "2", isMetricUnit is true while getUnitSystem returns "2".
     */
    private String weightShowUnitSystem;
    /**
     * Text in the unit named by weightShowUnitSystem, like startWeight and updateWeight below;
     * none of the three is parsed here.
     */
    private String weight;
    private String startWeight;
    private String timeZoneId;
    private String timeZoneName;
    private String timeDifference;
    private String countryId;
    private String countryName;
    private String shortName;
    private String city;
    private String postalCode;
    private String aboutMe;
    private String timeSystem;
    /**
     * Kept as received; no method in this class interprets it.
     */
    private String temperatureUnit;
    private String strideLength;
    private String runningStrideLength;
    /**
     * Returned by getUserName; nickName, firstName and familyName play no part in that alias.
     */
    private String fullName;
    private String nickName;
    private String photoExtension;
    /**
     * The head image aliases map onto these three fields by size, and getHeadImgUrl reads only the
     * 200x200 one.
     */
    private String photo100x100;
    private String photo200x200;
    private String photo500x400;
    private String profileItemVisitLevelSeries;
    private String userGroupId;
    private String userStatus;
    private String signupDateTime;
    private String signupIP;
    private String loginTimes;
    private String lastLoginDateTime;
    private String lastLoginIP;
    /**
     * Capitalised field name; its accessors are getBPUnitSystem and setBPUnitSystem, and the five
     * mmHg predicates all read it.
     */
    private String BPUnitSystem;
    /**
     * Primitive, so a profile built with the no-argument constructor starts with false here, as do
     * delState and login.
     */
    private boolean validEmail;
    private String source;
    private String recordCount;
    private String utcNow;
    private String unreadMessageNum;
    private String sysMessageModellist;
    private String updateWeight;
    private String dueDate;
    private String genstationDate;
    private String firstName;
    private String familyName;
    private String regType;
    private String phone;
    private String linkId;
    private boolean delState;
    private String lastUpdateTime;
    /**
     * A primitive flag, so it is never null; it reads false until setLogin or the constructor sets
     * it.
     */
    private boolean login;

    /**
     * Leaves every String field null and the three booleans false, so the derived checks such as
     * isMale and isMmHgUnit return false until the codes are set.
     */
    public UserInfo() {
    }

    /**
     * Arguments are assigned by position in field declaration order. Two String arguments passed
     * in the wrong order still compile and land silently in the wrong fields, so callers must keep
     * to this order. No argument is checked.
     */
    public UserInfo(String id, String userId, String email, String password, String gender, String birthday, String lengthShowUnitSystem, String height, String weightShowUnitSystem, String weight, String startWeight, String timeZoneId, String timeZoneName, String timeDifference, String countryId, String countryName, String shortName, String city, String postalCode, String aboutMe, String timeSystem, String temperatureUnit, String strideLength, String runningStrideLength, String fullName, String nickName, String photoExtension, String photo100x100, String photo200x200, String photo500x400, String profileItemVisitLevelSeries, String userGroupId, String userStatus, String signupDateTime, String signupIP, String loginTimes, String lastLoginDateTime, String lastLoginIP, String BPUnitSystem, boolean validEmail, String source, String recordCount, String utcNow, String unreadMessageNum, String sysMessageModellist, String updateWeight, String dueDate, String genstationDate, String firstName, String familyName, String regType, String phone, String linkId, boolean delState, String lastUpdateTime, boolean login) {
        this.id = id;
        this.userId = userId;
        this.email = email;
        this.password = password;
        this.gender = gender;
        this.birthday = birthday;
        this.lengthShowUnitSystem = lengthShowUnitSystem;
        this.height = height;
        this.weightShowUnitSystem = weightShowUnitSystem;
        this.weight = weight;
        this.startWeight = startWeight;
        this.timeZoneId = timeZoneId;
        this.timeZoneName = timeZoneName;
        this.timeDifference = timeDifference;
        this.countryId = countryId;
        this.countryName = countryName;
        this.shortName = shortName;
        this.city = city;
        this.postalCode = postalCode;
        this.aboutMe = aboutMe;
        this.timeSystem = timeSystem;
        this.temperatureUnit = temperatureUnit;
        this.strideLength = strideLength;
        this.runningStrideLength = runningStrideLength;
        this.fullName = fullName;
        this.nickName = nickName;
        this.photoExtension = photoExtension;
        this.photo100x100 = photo100x100;
        this.photo200x200 = photo200x200;
        this.photo500x400 = photo500x400;
        this.profileItemVisitLevelSeries = profileItemVisitLevelSeries;
        this.userGroupId = userGroupId;
        this.userStatus = userStatus;
        this.signupDateTime = signupDateTime;
        this.signupIP = signupIP;
        this.loginTimes = loginTimes;
        this.lastLoginDateTime = lastLoginDateTime;
        this.lastLoginIP = lastLoginIP;
        this.BPUnitSystem = BPUnitSystem;
        this.validEmail = validEmail;
        this.source = source;
        this.recordCount = recordCount;
        this.utcNow = utcNow;
        this.unreadMessageNum = unreadMessageNum;
        this.sysMessageModellist = sysMessageModellist;
        this.updateWeight = updateWeight;
        this.dueDate = dueDate;
        this.genstationDate = genstationDate;
        this.firstName = firstName;
        this.familyName = familyName;
        this.regType = regType;
        this.phone = phone;
        this.linkId = linkId;
        this.delState = delState;
        this.lastUpdateTime = lastUpdateTime;
        this.login = login;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getLengthShowUnitSystem() {
        return lengthShowUnitSystem;
    }

    public void setLengthShowUnitSystem(String lengthShowUnitSystem) {
        this.lengthShowUnitSystem = lengthShowUnitSystem;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeightShowUnitSystem() {
        return weightShowUnitSystem;
    }

    public void setWeightShowUnitSystem(String weightShowUnitSystem) {
        this.weightShowUnitSystem = weightShowUnitSystem;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getStartWeight() {
        return startWeight;
    }

    public void setStartWeight(String startWeight) {
        this.startWeight = startWeight;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public String getTimeZoneName() {
        return timeZoneName;
    }

    public void setTimeZoneName(String timeZoneName) {
        this.timeZoneName = timeZoneName;
    }

    public String getTimeDifference() {
        return timeDifference;
    }

    public void setTimeDifference(String timeDifference) {
        this.timeDifference = timeDifference;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    public String getTimeSystem() {
        return timeSystem;
    }

    public void setTimeSystem(String timeSystem) {
        this.timeSystem = timeSystem;
    }

    public String getTemperatureUnit() {
        return temperatureUnit;
    }

    public void setTemperatureUnit(String temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    public String getStrideLength() {
        return strideLength;
    }

    public void setStrideLength(String strideLength) {
        this.strideLength = strideLength;
    }

    public String getRunningStrideLength() {
        return runningStrideLength;
    }

    public void setRunningStrideLength(String runningStrideLength) {
        this.runningStrideLength = runningStrideLength;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhotoExtension() {
        return photoExtension;
    }

    public void setPhotoExtension(String photoExtension) {
        this.photoExtension = photoExtension;
    }

    public String getPhoto100x100() {
        return photo100x100;
    }

    public void setPhoto100x100(String photo100x100) {
        this.photo100x100 = photo100x100;
    }

    public String getPhoto200x200() {
        return photo200x200;
    }

    public void setPhoto200x200(String photo200x200) {
        this.photo200x200 = photo200x200;
    }

    public String getPhoto500x400() {
        return photo500x400;
    }

    public void setPhoto500x400(String photo500x400) {
        this.photo500x400 = photo500x400;
    }

    public String getProfileItemVisitLevelSeries() {
        return profileItemVisitLevelSeries;
    }

    public void setProfileItemVisitLevelSeries(String profileItemVisitLevelSeries) {
        this.profileItemVisitLevelSeries = profileItemVisitLevelSeries;
    }

    public String getUserGroupId() {
        return userGroupId;
    }

    public void setUserGroupId(String userGroupId) {
        this.userGroupId = userGroupId;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getSignupDateTime() {
        return signupDateTime;
    }

    public void setSignupDateTime(String signupDateTime) {
        this.signupDateTime = signupDateTime;
    }

    public String getSignupIP() {
        return signupIP;
    }

    public void setSignupIP(String signupIP) {
        this.signupIP = signupIP;
    }

    public String getLoginTimes() {
        return loginTimes;
    }

    public void setLoginTimes(String loginTimes) {
        this.loginTimes = loginTimes;
    }

    public String getLastLoginDateTime() {
        return lastLoginDateTime;
    }

    public void setLastLoginDateTime(String lastLoginDateTime) {
        this.lastLoginDateTime = lastLoginDateTime;
    }

    public String getLastLoginIP() {
        return lastLoginIP;
    }

    public void setLastLoginIP(String lastLoginIP) {
        this.lastLoginIP = lastLoginIP;
    }

    public String getBPUnitSystem() {
        return BPUnitSystem;
    }

    /**
     * Changing this code changes the result of isMmHgUnit and of its four aliases at once.
     */
    public void setBPUnitSystem(String BPUnitSystem) {
        this.BPUnitSystem = BPUnitSystem;
    }

    public boolean isValidEmail() {
        return validEmail;
    }

    public void setValidEmail(boolean validEmail) {
        this.validEmail = validEmail;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(String recordCount) {
        this.recordCount = recordCount;
    }

    public String getUtcNow() {
        return utcNow;
    }

    public void setUtcNow(String utcNow) {
        this.utcNow = utcNow;
    }

    public String getUnreadMessageNum() {
        return unreadMessageNum;
    }

    public void setUnreadMessageNum(String unreadMessageNum) {
        this.unreadMessageNum = unreadMessageNum;
    }

    public String getSysMessageModellist() {
        return sysMessageModellist;
    }

    public void setSysMessageModellist(String sysMessageModellist) {
        this.sysMessageModellist = sysMessageModellist;
    }

    public String getUpdateWeight() {
        return updateWeight;
    }

    public void setUpdateWeight(String updateWeight) {
        this.updateWeight = updateWeight;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getGenstationDate() {
        return genstationDate;
    }

    public void setGenstationDate(String genstationDate) {
        this.genstationDate = genstationDate;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getRegType() {
        return regType;
    }

    public void setRegType(String regType) {
        this.regType = regType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    /**
     * Primitive flag with no alias; it stays false unless the constructor or setDelState sets it.
     */
    public boolean isDelState() {
        return delState;
    }

    public void setDelState(boolean delState) {
        this.delState = delState;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    // Other names the callers use for the same fields.

    public String getBirthDate() {
        // Returns the stored text unchanged, unlike getBirthDateString, which converts it.
        return birthday;
    }

    /** The birthday in the "/Date(millis)/" form its caller unwraps, as getBirthDateString. */
    public String getBirthdayJson() {
        // Parses birthday again on every call rather than caching the result, so setBirthday is
        // reflected immediately.
        return getBirthDateString();
    }

    /** The yyyy-MM-dd birthday in the server's "/Date(millis)/" form, which its caller unwraps. */
    public String getBirthDateString() {
        // Parses birthday with the DateUtils2.DATE pattern, takes epoch milliseconds with getTime
        // and wraps them, so 0 milliseconds gives "/Date(0)/". parseDate must return a date here,
        // because a null result would throw NullPointerException at getTime.
        return "/Date(" + DateUtils2.parseDate(birthday, DateUtils2.DATE).getTime() + ")/";
    }

    /**
     * The raw gender code, not a decoded label; use isMale for a yes or no answer.
     */
    public String getSex() {
        return gender;
    }

    public String getHeightUnit() {
        return lengthShowUnitSystem;
    }

    public String getWeightUnit() {
        return weightShowUnitSystem;
    }

    /**
     * Returns the weight unit code, not the length one, so it can disagree with getHeightUnit and
     * isMetricUnit.
     */
    public String getUnitSystem() {
        return weightShowUnitSystem;
    }

    /**
     * This and the next six getters all return signupDateTime. None of them has a setter, so the
     * value changes only through setSignupDateTime or the constructor.
     */
    public String getCreateTime() {
        return signupDateTime;
    }

    public String getCreateDate() {
        return signupDateTime;
    }

    public String getCreatedDate() {
        return signupDateTime;
    }

    public String getCreatedTime() {
        return signupDateTime;
    }

    public String getRegisterDate() {
        return signupDateTime;
    }

    public String getFirstDate() {
        return signupDateTime;
    }

    public String getBeginDate() {
        return signupDateTime;
    }

    /**
     * Returns familyName; firstName has no alias of its own.
     */
    public String getLastName() {
        return familyName;
    }

    public String getUserName() {
        return fullName;
    }

    /**
     * The account is the email field itself, so setEmail changes what getAccount returns.
     */
    public String getAccount() {
        return email;
    }

    /**
     * Returns id, the row key, not userId.
     */
    public String getMemberId() {
        return id;
    }

    /**
     * Returns only photo200x200; the 100x100 and 500x400 images are reachable only through their
     * own getters.
     */
    public String getHeadImgUrl() {
        return photo200x200;
    }

    /**
     * Writes the same field as setHeadImgUrl200x200 and setPhoto200x200, so whichever is called
     * last wins.
     */
    public void setHeadImgUrl(String photo200x200) {
        this.photo200x200 = photo200x200;
    }

    public void setHeadImgUrl100x100(String photo100x100) {
        this.photo100x100 = photo100x100;
    }

    public void setHeadImgUrl200x200(String photo200x200) {
        this.photo200x200 = photo200x200;
    }

    public void setHeadImgUrl500x400(String photo500x400) {
        this.photo500x400 = photo500x400;
    }

    /** Gender code "2" is male. */
    public boolean isMale() {
        // The constant comes first so a null gender gives false instead of throwing. Only the
        // exact text "2" counts: "2" gives true, while "02", "1" or null give false.
        return "2".equals(gender);
    }

    /** Length unit "1" is metric (cm, kg); "2" is imperial. */
    public boolean isMetricUnit() {
        // Looks only at the length code, so a profile with length "1" and weight "2" still counts
        // as metric. A null or unknown code gives false, the same answer as imperial.
        return "1".equals(lengthShowUnitSystem);
    }

    /** Blood pressure unit "1" is mmHg; any other value is kPa. */
    public boolean isMmHgUnit() {
        // A null or unset BPUnitSystem also yields false, so an unset code is reported the same
        // way as kPa.
        return "1".equals(BPUnitSystem);
    }

    /**
     * This and the next three methods only delegate, so the mmHg rule lives in isMmHgUnit alone
     * and changing it there changes all four.
     */
    public boolean isBpUnitMmHg() {
        return isMmHgUnit();
    }

    public boolean isBpmmhgUnit() {
        return isMmHgUnit();
    }

    public boolean isMmHg() {
        return isMmHgUnit();
    }

    public boolean isUnitMmHg() {
        return isMmHgUnit();
    }


    @Override
    public String toString() {
        // Prints every field in declaration order with string concatenation, so null fields appear
        // as the text "null" and booleans as true or false.
        return "UserInfo{" +
                "id=" + id +
                ", userId=" + userId +
                ", email=" + email +
                ", password=" + password +
                ", gender=" + gender +
                ", birthday=" + birthday +
                ", lengthShowUnitSystem=" + lengthShowUnitSystem +
                ", height=" + height +
                ", weightShowUnitSystem=" + weightShowUnitSystem +
                ", weight=" + weight +
                ", startWeight=" + startWeight +
                ", timeZoneId=" + timeZoneId +
                ", timeZoneName=" + timeZoneName +
                ", timeDifference=" + timeDifference +
                ", countryId=" + countryId +
                ", countryName=" + countryName +
                ", shortName=" + shortName +
                ", city=" + city +
                ", postalCode=" + postalCode +
                ", aboutMe=" + aboutMe +
                ", timeSystem=" + timeSystem +
                ", temperatureUnit=" + temperatureUnit +
                ", strideLength=" + strideLength +
                ", runningStrideLength=" + runningStrideLength +
                ", fullName=" + fullName +
                ", nickName=" + nickName +
                ", photoExtension=" + photoExtension +
                ", photo100x100=" + photo100x100 +
                ", photo200x200=" + photo200x200 +
                ", photo500x400=" + photo500x400 +
                ", profileItemVisitLevelSeries=" + profileItemVisitLevelSeries +
                ", userGroupId=" + userGroupId +
                ", userStatus=" + userStatus +
                ", signupDateTime=" + signupDateTime +
                ", signupIP=" + signupIP +
                ", loginTimes=" + loginTimes +
                ", lastLoginDateTime=" + lastLoginDateTime +
                ", lastLoginIP=" + lastLoginIP +
                ", BPUnitSystem=" + BPUnitSystem +
                ", validEmail=" + validEmail +
                ", source=" + source +
                ", recordCount=" + recordCount +
                ", utcNow=" + utcNow +
                ", unreadMessageNum=" + unreadMessageNum +
                ", sysMessageModellist=" + sysMessageModellist +
                ", updateWeight=" + updateWeight +
                ", dueDate=" + dueDate +
                ", genstationDate=" + genstationDate +
                ", firstName=" + firstName +
                ", familyName=" + familyName +
                ", regType=" + regType +
                ", phone=" + phone +
                ", linkId=" + linkId +
                ", delState=" + delState +
                ", lastUpdateTime=" + lastUpdateTime +
                ", login=" + login +
                "}";
    }
}
