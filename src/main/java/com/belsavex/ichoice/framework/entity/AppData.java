/*
 * Plain holder for the current user's identity, profile, email and display data as public mutable
 * fields; only user starts non-null, and the others stay null until assigned.
 */
package com.belsavex.ichoice.framework.entity;

import com.belsavex.ichoice.initalization.entity.GsUserProfileEntity;
import com.belsavex.ichoice.initalization.entity.User;

import app.model.DeviceDisplay;
import app.model.UserInfo;

public class AppData {
    public String userId;
    public UserInfo userProfileInfo = null;
    public String userEmail = null;
    public GsUserProfileEntity gsUserProfileEntity = null;
    public DeviceDisplay deviceDisplay = null;
    public User user = new User();
}
