package app.core.module.database.dao;

import android.content.Context;

import app.data.ecg.BaseDao;
import app.model.DaoSession;

/**
 * Hands out the one database session the repositories share (see BaseDao).
 */
public class DaoManager {

    public static DaoSession getDaoSession(Context context) {
        return BaseDao.getDaoSession(context);
    }
}
