/*
 * Reads and writes user profile rows through the profile DAO from the shared session. Lookup is by
 * user id, and saving updates an existing row.
 */
package app.data.ecg;

import android.content.Context;

import java.util.List;

import app.model.UserInfo;

import pro.belsavex.datalib.UserProfileInfoDao;

public class UserProfileRepository extends BaseDao {



    public UserProfileRepository(Context context) {
        super();
        dao = BaseDao.getDaoSession(context).getUserProfileInfoDao();
    }


    public UserInfo getProfileByUserId(String userid) {
        // If several rows share the user id, the first one returned is used, since the query has
        // no ordering. No match gives null.
        List<UserInfo> list = dao.queryBuilder().where(UserProfileInfoDao.Properties.UserId.eq(userid)).build().list();
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    public boolean saveProfile(UserInfo userProfileInfo) {
        // Write errors are printed and reported as false, so the caller can tell a save failed.
        try {
            dao.update(userProfileInfo);
            return true;
        } catch (Exception e1) {
            e1.printStackTrace();
            return false;
        }
    }

}
