package com.belsavex.ichoice.initalization.entity;

import com.belsavex.ichoice.framework.application.IchoiceApplication;

import app.util2.PrefsUtils;

/**
 * The signed-in account as kept in the preferences: the access token and the profile values the
 * screens show before the profile row is loaded.
 */
public class User {
    private String token;
    private String email;
    private String firstName;
    private String familyName;
    private String gender;
    private String birthday;
    private String height;
    private String weight;
    private String headImgUrl;
    private String headImgUrl100x100;
    private String headImgUrl200x200;
    private String headImgUrl500x400;

    /** Reloads the account from the preferences. */
    public void refresh() {
        PrefsUtils prefs = PrefsUtils.getInstance();
        token = prefs.getString("token");
        email = prefs.getString("eamil");
        firstName = prefs.getString("firstName");
        familyName = prefs.getString("familyName");
        gender = prefs.getString("gender");
        birthday = prefs.getString("birthday");
        height = prefs.getString("height");
        weight = prefs.getString("weight");
        headImgUrl = prefs.getString("headImgUrl");
        headImgUrl100x100 = prefs.getString("headImgUrl100x100");
        headImgUrl200x200 = prefs.getString("headImgUrl200x200");
        headImgUrl500x400 = prefs.getString("headImgUrl500x400");
    }

    /** Forgets the token, the login flag and the profile row (the next account signs in with its own). */
    public void logout() {
        PrefsUtils prefs = PrefsUtils.getInstance();
        prefs.putString("token", "");
        prefs.putBoolean("isLogin", false);
        IchoiceApplication.getInstance().getDaoSession().getUserProfileInfoDao().deleteAll();
        refresh();
    }

    public String getToken() { return token; }
    public String getEmail() { return email; }
    public String getFirstName() { return firstName; }
    public String getFamilyName() { return familyName; }
    public String getGender() { return gender; }
    public String getBirthday() { return birthday; }
    public String getHeight() { return height; }
    public String getWeight() { return weight; }
    public String getHeadImgUrl() { return headImgUrl; }
    public String getHeadImgUrl100x100() { return headImgUrl100x100; }
    public String getHeadImgUrl200x200() { return headImgUrl200x200; }
    public String getHeadImgUrl500x400() { return headImgUrl500x400; }
}
