/*
 * Stores and looks up per-user DeviceDisplay rows through the shared session's DeviceDisplayDao.
 * After each insert or update it detaches the entity, so later reads come from the database rather
 * than the session cache.
 */
package app.data.ecg;

import android.content.Context;

import java.util.List;

import app.model.DaoSession;
import app.model.DeviceDisplay;
import pro.belsavex.datalib.DeviceDisplayDao;

public class DeviceDisplayRepo extends BaseDao {

    private static final String tag = DeviceInfoRepo.class.getSimpleName();

    private Context context;

    public DeviceDisplayRepo(Context context) {
        DaoSession daoSession = BaseDao.getDaoSession(context);
        dao = daoSession.getDeviceDisplayDao();
        this.context = context;
    }

    public void saveDisplay(DeviceDisplay display) {
        dao.insert(display);
        // drop the cached instance so later queries read it from the database
        dao.detach(display);
    }

    /**
     * The query has no ordering, so when several rows share a user id, which one is returned is
     * not fixed. Returns null when no row matches.
     */
    public DeviceDisplay getDisplayByUserId(String userId) {
        List list = dao.queryBuilder()
                .where(DeviceDisplayDao.Properties.UserId.eq(userId))
                .build()
                .list();
        if (list.size() > 0) {
            return (DeviceDisplay) list.get(0);
        }
        return null;
    }

    public List<DeviceDisplay> listDisplaysByUserId(String userId) {
        return dao.queryBuilder().where(DeviceDisplayDao.Properties.UserId.eq(userId)).build().list();
    }

    public void updateDisplay(DeviceDisplay disp) {
        dao.update(disp);
        // Detached for the same reason as in saveDisplay.
        dao.detach(disp);
    }

    public DeviceDisplay getDeviceDisplay(String userId) {
        return getDisplayByUserId(userId);
    }
}
