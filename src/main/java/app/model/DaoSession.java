/*
 * Builds the twenty DAOs for one database. For each table the constructor clones the shared
 * DaoConfig from DaoMaster's map, gives the clone its own identity scope, builds the DAO on it and
 * registers the DAO under its entity class, so the base session's generic calls can find it. clear
 * empties all twenty scopes together. The getters hand out these fixed instances, and the alias
 * block at the end returns the same objects under other names, so two names share one DAO and one
 * cache.
 */
package app.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import pro.belsavex.datalib.BloodSugarDataDao;
import pro.belsavex.datalib.CFT308DataDao;
import pro.belsavex.datalib.Cbp1k1DataDao;
import pro.belsavex.datalib.DeviceDisplayDao;
import pro.belsavex.datalib.DeviceInfoDao;
import pro.belsavex.datalib.EcgAndOxDataDao;
import pro.belsavex.datalib.EcgDataDao;
import pro.belsavex.datalib.HomeDataDao;
import pro.belsavex.datalib.OxRealTimeDataDao;
import pro.belsavex.datalib.OxSpotDataDao;
import pro.belsavex.datalib.OxygenConcentratorDataDao;
import pro.belsavex.datalib.ScaleDataDao;
import pro.belsavex.datalib.TallaVoPillDataDao;
import pro.belsavex.datalib.TallaVoPillHistoryDataDao;
import pro.belsavex.datalib.TallaVoPillTimeDataDao;
import pro.belsavex.datalib.UserProfileInfoDao;
import pro.belsavex.datalib.UserRecentlyMeasureDataDao;
import pro.belsavex.datalib.W314B4DataDao;
import pro.belsavex.datalib.W628DataDao;
import pro.belsavex.datalib.WatchDataDao;

/**
 * One DAO per table, all sharing the session's identity scope: within a session a row read twice
 * comes back as the same object.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs. Each holds this session's identity scope, which
     * clear empties.
     */
    private final DaoConfig bloodSugarDataDaoConfig;
    private final DaoConfig cFT308DataDaoConfig;
    private final DaoConfig cbp1k1DataDaoConfig;
    private final DaoConfig deviceDisplayDaoConfig;
    private final DaoConfig deviceInfoDaoConfig;
    private final DaoConfig ecgAndOxDataDaoConfig;
    private final DaoConfig ecgDataDaoConfig;
    private final DaoConfig homeDataDaoConfig;
    private final DaoConfig oxRealTimeDataDaoConfig;
    private final DaoConfig oxSpotDataDaoConfig;
    private final DaoConfig oxygenConcentratorDataDaoConfig;
    private final DaoConfig scaleDataDaoConfig;
    private final DaoConfig tallaVoPillDataDaoConfig;
    private final DaoConfig tallaVoPillHistoryDataDaoConfig;
    private final DaoConfig tallaVoPillTimeDataDaoConfig;
    private final DaoConfig userProfileInfoDaoConfig;
    private final DaoConfig userRecentlyMeasureDataDaoConfig;
    private final DaoConfig w314B4DataDaoConfig;
    private final DaoConfig w628DataDaoConfig;
    private final DaoConfig watchDataDaoConfig;

    /**
     * One DAO per table, built once in the constructor and shared by every caller that uses this
     * session.
     */
    private final BloodSugarDataDao bloodSugarDataDao;
    private final CFT308DataDao cFT308DataDao;
    private final Cbp1k1DataDao cbp1k1DataDao;
    private final DeviceDisplayDao deviceDisplayDao;
    private final DeviceInfoDao deviceInfoDao;
    private final EcgAndOxDataDao ecgAndOxDataDao;
    private final EcgDataDao ecgDataDao;
    private final HomeDataDao homeDataDao;
    private final OxRealTimeDataDao oxRealTimeDataDao;
    private final OxSpotDataDao oxSpotDataDao;
    private final OxygenConcentratorDataDao oxygenConcentratorDataDao;
    private final ScaleDataDao scaleDataDao;
    private final TallaVoPillDataDao tallaVoPillDataDao;
    private final TallaVoPillHistoryDataDao tallaVoPillHistoryDataDao;
    private final TallaVoPillTimeDataDao tallaVoPillTimeDataDao;
    private final UserProfileInfoDao userProfileInfoDao;
    private final UserRecentlyMeasureDataDao userRecentlyMeasureDataDao;
    private final W314B4DataDao w314B4DataDao;
    private final W628DataDao w628DataDao;
    private final WatchDataDao watchDataDao;

    /**
     * daoConfigMap needs an entry for each of the twenty DAO classes, as DaoMaster's constructor
     * registers them; a missing entry makes get return null and the clone call throw
     * NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps db and the entity-to-DAO map that the registerDao calls below fill.
        super(db);

        // clone gives this session a config of its own, so initIdentityScope does not replace the
        // scope on the master's template or on other sessions.
        bloodSugarDataDaoConfig = daoConfigMap.get(BloodSugarDataDao.class).clone();
        // type decides the caching: Session keeps one object per key for the life of this session,
        // and None keeps nothing.
        bloodSugarDataDaoConfig.initIdentityScope(type);

        cFT308DataDaoConfig = daoConfigMap.get(CFT308DataDao.class).clone();
        cFT308DataDaoConfig.initIdentityScope(type);

        cbp1k1DataDaoConfig = daoConfigMap.get(Cbp1k1DataDao.class).clone();
        cbp1k1DataDaoConfig.initIdentityScope(type);

        deviceDisplayDaoConfig = daoConfigMap.get(DeviceDisplayDao.class).clone();
        deviceDisplayDaoConfig.initIdentityScope(type);

        deviceInfoDaoConfig = daoConfigMap.get(DeviceInfoDao.class).clone();
        deviceInfoDaoConfig.initIdentityScope(type);

        ecgAndOxDataDaoConfig = daoConfigMap.get(EcgAndOxDataDao.class).clone();
        ecgAndOxDataDaoConfig.initIdentityScope(type);

        ecgDataDaoConfig = daoConfigMap.get(EcgDataDao.class).clone();
        ecgDataDaoConfig.initIdentityScope(type);

        homeDataDaoConfig = daoConfigMap.get(HomeDataDao.class).clone();
        homeDataDaoConfig.initIdentityScope(type);

        oxRealTimeDataDaoConfig = daoConfigMap.get(OxRealTimeDataDao.class).clone();
        oxRealTimeDataDaoConfig.initIdentityScope(type);

        oxSpotDataDaoConfig = daoConfigMap.get(OxSpotDataDao.class).clone();
        oxSpotDataDaoConfig.initIdentityScope(type);

        oxygenConcentratorDataDaoConfig = daoConfigMap.get(OxygenConcentratorDataDao.class).clone();
        oxygenConcentratorDataDaoConfig.initIdentityScope(type);

        scaleDataDaoConfig = daoConfigMap.get(ScaleDataDao.class).clone();
        scaleDataDaoConfig.initIdentityScope(type);

        tallaVoPillDataDaoConfig = daoConfigMap.get(TallaVoPillDataDao.class).clone();
        tallaVoPillDataDaoConfig.initIdentityScope(type);

        tallaVoPillHistoryDataDaoConfig = daoConfigMap.get(TallaVoPillHistoryDataDao.class).clone();
        tallaVoPillHistoryDataDaoConfig.initIdentityScope(type);

        tallaVoPillTimeDataDaoConfig = daoConfigMap.get(TallaVoPillTimeDataDao.class).clone();
        tallaVoPillTimeDataDaoConfig.initIdentityScope(type);

        userProfileInfoDaoConfig = daoConfigMap.get(UserProfileInfoDao.class).clone();
        userProfileInfoDaoConfig.initIdentityScope(type);

        userRecentlyMeasureDataDaoConfig = daoConfigMap.get(UserRecentlyMeasureDataDao.class).clone();
        userRecentlyMeasureDataDaoConfig.initIdentityScope(type);

        w314B4DataDaoConfig = daoConfigMap.get(W314B4DataDao.class).clone();
        w314B4DataDaoConfig.initIdentityScope(type);

        w628DataDaoConfig = daoConfigMap.get(W628DataDao.class).clone();
        w628DataDaoConfig.initIdentityScope(type);

        watchDataDaoConfig = daoConfigMap.get(WatchDataDao.class).clone();
        watchDataDaoConfig.initIdentityScope(type);

        // Each config must already have its scope here, because each DAO takes its scope from the
        // config it is built with.
        bloodSugarDataDao = new BloodSugarDataDao(bloodSugarDataDaoConfig, this);
        cFT308DataDao = new CFT308DataDao(cFT308DataDaoConfig, this);
        cbp1k1DataDao = new Cbp1k1DataDao(cbp1k1DataDaoConfig, this);
        deviceDisplayDao = new DeviceDisplayDao(deviceDisplayDaoConfig, this);
        deviceInfoDao = new DeviceInfoDao(deviceInfoDaoConfig, this);
        ecgAndOxDataDao = new EcgAndOxDataDao(ecgAndOxDataDaoConfig, this);
        ecgDataDao = new EcgDataDao(ecgDataDaoConfig, this);
        homeDataDao = new HomeDataDao(homeDataDaoConfig, this);
        oxRealTimeDataDao = new OxRealTimeDataDao(oxRealTimeDataDaoConfig, this);
        oxSpotDataDao = new OxSpotDataDao(oxSpotDataDaoConfig, this);
        oxygenConcentratorDataDao = new OxygenConcentratorDataDao(oxygenConcentratorDataDaoConfig, this);
        scaleDataDao = new ScaleDataDao(scaleDataDaoConfig, this);
        tallaVoPillDataDao = new TallaVoPillDataDao(tallaVoPillDataDaoConfig, this);
        tallaVoPillHistoryDataDao = new TallaVoPillHistoryDataDao(tallaVoPillHistoryDataDaoConfig, this);
        tallaVoPillTimeDataDao = new TallaVoPillTimeDataDao(tallaVoPillTimeDataDaoConfig, this);
        userProfileInfoDao = new UserProfileInfoDao(userProfileInfoDaoConfig, this);
        userRecentlyMeasureDataDao = new UserRecentlyMeasureDataDao(userRecentlyMeasureDataDaoConfig, this);
        w314B4DataDao = new W314B4DataDao(w314B4DataDaoConfig, this);
        w628DataDao = new W628DataDao(w628DataDaoConfig, this);
        watchDataDao = new WatchDataDao(watchDataDaoConfig, this);

        // Maps each entity class to its DAO for the base session's generic methods such as
        // insert(entity). DAO and entity names often differ: Cbp1k1DataDao serves
        // BloodPressureRecord, CFT308DataDao TemperatureRecord, HomeDataDao MeasureSummary and
        // EcgAndOxDataDao HealthRecord.
        registerDao(BloodSugarData.class, bloodSugarDataDao);
        registerDao(TemperatureRecord.class, cFT308DataDao);
        registerDao(BloodPressureRecord.class, cbp1k1DataDao);
        registerDao(DeviceDisplay.class, deviceDisplayDao);
        registerDao(DeviceInfo.class, deviceInfoDao);
        registerDao(HealthRecord.class, ecgAndOxDataDao);
        registerDao(EcgData.class, ecgDataDao);
        registerDao(MeasureSummary.class, homeDataDao);
        registerDao(OxRealTimeData.class, oxRealTimeDataDao);
        registerDao(OxSpotData.class, oxSpotDataDao);
        registerDao(OxygenConcentratorData.class, oxygenConcentratorDataDao);
        registerDao(ScaleData.class, scaleDataDao);
        // The three TallaVoPill DAOs serve OxygenConcentratorSummary, DeviceInfo3 and
        // DeviceBinding, and several getter aliases below follow these entity names.
        registerDao(OxygenConcentratorSummary.class, tallaVoPillDataDao);
        registerDao(DeviceInfo3.class, tallaVoPillHistoryDataDao);
        registerDao(DeviceBinding.class, tallaVoPillTimeDataDao);
        // UserProfileInfoDao stores UserInfo, UserRecentlyMeasureDataDao ValueBundle, and
        // W314B4DataDao ToggleOptions.
        registerDao(UserInfo.class, userProfileInfoDao);
        registerDao(ValueBundle.class, userRecentlyMeasureDataDao);
        registerDao(ToggleOptions.class, w314B4DataDao);
        registerDao(W628Data.class, w628DataDao);
        // WatchDataDao stores WatchMeasureRecord, which is why getWatchMeasureRecordDao returns
        // it.
        registerDao(WatchMeasureRecord.class, watchDataDao);
    }

    /**
     * Empties every identity scope, so later reads build new objects from the database instead of
     * returning cached ones. Objects callers already hold stay as they are, but later loads no
     * longer return them.
     */
    public void clear() {
        bloodSugarDataDaoConfig.clearIdentityScope();
        cFT308DataDaoConfig.clearIdentityScope();
        cbp1k1DataDaoConfig.clearIdentityScope();
        deviceDisplayDaoConfig.clearIdentityScope();
        deviceInfoDaoConfig.clearIdentityScope();
        ecgAndOxDataDaoConfig.clearIdentityScope();
        ecgDataDaoConfig.clearIdentityScope();
        homeDataDaoConfig.clearIdentityScope();
        oxRealTimeDataDaoConfig.clearIdentityScope();
        oxSpotDataDaoConfig.clearIdentityScope();
        oxygenConcentratorDataDaoConfig.clearIdentityScope();
        scaleDataDaoConfig.clearIdentityScope();
        tallaVoPillDataDaoConfig.clearIdentityScope();
        tallaVoPillHistoryDataDaoConfig.clearIdentityScope();
        tallaVoPillTimeDataDaoConfig.clearIdentityScope();
        userProfileInfoDaoConfig.clearIdentityScope();
        userRecentlyMeasureDataDaoConfig.clearIdentityScope();
        w314B4DataDaoConfig.clearIdentityScope();
        w628DataDaoConfig.clearIdentityScope();
        watchDataDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO built in the constructor; every call gives the same instance.
     */
    public BloodSugarDataDao getBloodSugarDataDao() {
        return bloodSugarDataDao;
    }

    public CFT308DataDao getCFT308DataDao() {
        return cFT308DataDao;
    }

    /**
     * getBloodPressureRecordDao returns this same object, which stores BloodPressureRecord rows.
     */
    public Cbp1k1DataDao getCbp1k1DataDao() {
        return cbp1k1DataDao;
    }

    public DeviceDisplayDao getDeviceDisplayDao() {
        return deviceDisplayDao;
    }

    public DeviceInfoDao getDeviceInfoDao() {
        return deviceInfoDao;
    }

    public EcgAndOxDataDao getEcgAndOxDataDao() {
        return ecgAndOxDataDao;
    }

    public EcgDataDao getEcgDataDao() {
        return ecgDataDao;
    }

    /**
     * Serves MeasureSummary rows, the home-screen summaries.
     */
    public HomeDataDao getHomeDataDao() {
        return homeDataDao;
    }

    public OxRealTimeDataDao getOxRealTimeDataDao() {
        return oxRealTimeDataDao;
    }

    public OxSpotDataDao getOxSpotDataDao() {
        return oxSpotDataDao;
    }

    public OxygenConcentratorDataDao getOxygenConcentratorDataDao() {
        return oxygenConcentratorDataDao;
    }

    public ScaleDataDao getScaleDataDao() {
        return scaleDataDao;
    }

    /**
     * getPillDataDao, getSummaryDao and getTallaVoPillSummaryDataDao return this same object,
     * whose entity is OxygenConcentratorSummary.
     */
    public TallaVoPillDataDao getTallaVoPillDataDao() {
        return tallaVoPillDataDao;
    }

    /**
     * getDeviceInfo3Dao and getPillHistoryDao return this same object, whose entity is
     * DeviceInfo3.
     */
    public TallaVoPillHistoryDataDao getTallaVoPillHistoryDataDao() {
        return tallaVoPillHistoryDataDao;
    }

    /**
     * getPillTimeDataDao returns this same object, whose entity is DeviceBinding.
     */
    public TallaVoPillTimeDataDao getTallaVoPillTimeDataDao() {
        return tallaVoPillTimeDataDao;
    }

    /**
     * getUserInfoDao returns this same object, which stores UserInfo.
     */
    public UserProfileInfoDao getUserProfileInfoDao() {
        return userProfileInfoDao;
    }

    public UserRecentlyMeasureDataDao getUserRecentlyMeasureDataDao() {
        return userRecentlyMeasureDataDao;
    }

    public W314B4DataDao getW314B4DataDao() {
        return w314B4DataDao;
    }

    public W628DataDao getW628DataDao() {
        return w628DataDao;
    }

    /**
     * getWatchMeasureRecordDao returns this same object.
     */
    public WatchDataDao getWatchDataDao() {
        return watchDataDao;
    }

    // The callers use these other names for the same DAOs.

    public Cbp1k1DataDao getBloodPressureRecordDao() {
        // Named after the entity rather than the table; it is the Cbp1k1 DAO, so writes through
        // either name share one identity scope.
        return cbp1k1DataDao;
    }

    public BloodSugarDataDao getBloodSugarDao() {
        // The same BloodSugarDataDao instance as getBloodSugarDataDao.
        return bloodSugarDataDao;
    }

    public TallaVoPillHistoryDataDao getDeviceInfo3Dao() {
        // Named after the DeviceInfo3 entity this DAO stores.
        return tallaVoPillHistoryDataDao;
    }

    public TallaVoPillHistoryDataDao getPillHistoryDao() {
        // A second alias for the same history DAO as the two names above.
        return tallaVoPillHistoryDataDao;
    }

    public TallaVoPillDataDao getPillDataDao() {
        // The summary DAO under a pill name; it still stores OxygenConcentratorSummary.
        return tallaVoPillDataDao;
    }

    public TallaVoPillDataDao getSummaryDao() {
        // Named after the OxygenConcentratorSummary entity.
        return tallaVoPillDataDao;
    }

    public TallaVoPillDataDao getTallaVoPillSummaryDataDao() {
        // Third alias for the same summary DAO, so all four names share one cache.
        return tallaVoPillDataDao;
    }

    public TallaVoPillTimeDataDao getPillTimeDataDao() {
        // The time DAO, whose entity is DeviceBinding.
        return tallaVoPillTimeDataDao;
    }

    public UserProfileInfoDao getUserInfoDao() {
        // Named after the UserInfo entity this DAO stores.
        return userProfileInfoDao;
    }

    public WatchDataDao getWatchMeasureRecordDao() {
        // Named after the WatchMeasureRecord entity; it is the same instance as getWatchDataDao.
        return watchDataDao;
    }

}
