/*
 * Keeps paired-device records keyed by user id and device type through the shared session's
 * DeviceInfoDao. Most lookups AND a user id with a device type. Single-result methods take the
 * first row of an unordered list and return null when nothing matches; list methods return an
 * empty list instead. The block near the end holds alternative names that forward to
 * listByUserAndType, findByUserAndType, insertDevice or deleteDevice.
 */
package app.data.ecg;

import android.content.Context;

import java.util.List;

import app.model.DaoSession;
import app.model.DeviceInfo;
import org.greenrobot.greendao.query.QueryBuilder;
import pro.belsavex.datalib.DeviceInfoDao;

public class DeviceInfoRepo extends BaseDao {

    private static final String tag = "d";

    private Context context;

    public DeviceInfoRepo(Context context) {
        DaoSession daoSession = BaseDao.getDaoSession(context);
        dao = daoSession.getDeviceInfoDao();
        this.context = context;
    }

    public void deleteDevice(DeviceInfo deviceInfo) {
        dao.delete(deviceInfo);
    }

    public void insertDevice(DeviceInfo device) {
        dao.insert(device);
    }

    /**
     * greenDAO appends this clause to its own SELECT on the table and binds userId to the
     * placeholder. The column name is written out literally here, unlike the property-based
     * queries elsewhere.
     */
    public List<DeviceInfo> queryByUserIdRaw(String userId) {
        return dao.queryRaw("where USER_ID = ?", userId);
    }

    /**
     * Prefers the type name and falls back to the equipment type. For example, a first match with
     * typeName null and equipmentType "EQ" returns "EQ".
     */
    public String getNameByUserAndType(String userId, int deviceType) {
        List list = dao.queryBuilder()
                .where(DeviceInfoDao.Properties.UserId.eq(userId),
                        DeviceInfoDao.Properties.DeviceType.eq(deviceType))
                .build()
                .list();
        if (list.size() > 0) {
            DeviceInfo device = (DeviceInfo) list.get(0);
            return device.getTypeName() != null ? device.getTypeName() : device.getEquipmentType();
        }
        return null;
    }

    public List<DeviceInfo> listByUserAndType(String userId, int deviceType) {
        return dao.queryBuilder()
                .where(DeviceInfoDao.Properties.UserId.eq(userId),
                        DeviceInfoDao.Properties.DeviceType.eq(deviceType))
                .build()
                .list();
    }

    public DeviceInfo findByUserAndType(String userId, int deviceType) {
        List list = dao.queryBuilder()
                .where(DeviceInfoDao.Properties.UserId.eq(userId),
                        DeviceInfoDao.Properties.DeviceType.eq(deviceType))
                .build()
                .list();
        if (list.size() > 0) {
            return (DeviceInfo) list.get(0);
        }
        return null;
    }

    /**
     * Matches on Bluetooth id alone, across all users. It lists every matching row just to test
     * whether the result is empty.
     */
    public boolean hasBluetoothId(String bluethoothId) {
        QueryBuilder result = dao.queryBuilder();
        result.where(DeviceInfoDao.Properties.BluetoothId.eq(bluethoothId));
        return result.list().size() != 0;
    }

    /**
     * Same existence test as hasBluetoothId, on the type name across all users.
     */
    public boolean hasTypeName(String typeName) {
        QueryBuilder<DeviceInfo> queryBuilder = dao.queryBuilder();
        queryBuilder.where(DeviceInfoDao.Properties.TypeName.eq(typeName));
        return queryBuilder.list().size() != 0;
    }

    public List<DeviceInfo> listAllByUserId(String userId) {
        return dao.queryBuilder()
                .where(DeviceInfoDao.Properties.UserId.eq(userId))
                .build()
                .list();
    }

    /**
     * Runs the same query as listByUserAndType.
     */
    public List<DeviceInfo> listAllByUserAndType(String userId, int deviceType) {
        return dao.queryBuilder()
                .where(DeviceInfoDao.Properties.UserId.eq(userId),
                        DeviceInfoDao.Properties.DeviceType.eq(deviceType))
                .build()
                .list();
    }

    /**
     * Returns the type name (as the pairing stores it) of the first device matching user and type, or null when none
     * match.
     */
    public String getTypeNameByUserAndType(String userId, int deviceType) {
        List list = dao.queryBuilder()
                .where(DeviceInfoDao.Properties.UserId.eq(userId),
                        DeviceInfoDao.Properties.DeviceType.eq(deviceType))
                .build()
                .list();
        // Unlike getNameByUserAndType, there is no fallback to the equipment type, so a matched
        // row with a null type name still returns null.
        if (list.size() > 0) {
            return ((DeviceInfo) list.get(0)).getTypeName();
        }
        return null;
    }

    /**
     * Writes the entity back to the row that has its key.
     */
    public void updateDevice(DeviceInfo de) {
        dao.update(de);
    }

    // Other names the callers use.

    public void save(DeviceInfo device) {
        insertDevice(device);
    }

    public void deleteDeviceInfo(DeviceInfo deviceInfo) {
        deleteDevice(deviceInfo);
    }

    public DeviceInfo getDeviceInfo(String userId, int deviceType) {
        return findByUserAndType(userId, deviceType);
    }

    public List<DeviceInfo> getDeviceInfoList(String userId, int deviceType) {
        return listByUserAndType(userId, deviceType);
    }

    public List<DeviceInfo> getDevices(String userId, int deviceType) {
        return listByUserAndType(userId, deviceType);
    }

    public List<DeviceInfo> queryByUserAndType(String userId, int deviceType) {
        return listByUserAndType(userId, deviceType);
    }

    public List<DeviceInfo> queryDevices(String userId, int deviceType) {
        return listByUserAndType(userId, deviceType);
    }

    /**
     * Returns the type name of the first device matching user and type, or null when none match.
     */
    public String getDeviceTypeName(String userId, int deviceType) {
        // Gives the same result as getTypeNameByUserAndType, reached through findByUserAndType.
        DeviceInfo device = findByUserAndType(userId, deviceType);
        return device == null ? null : device.getTypeName();
    }
}
