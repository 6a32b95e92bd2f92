/*
 * Singleton local store for oxygen-concentrator records, backed by an OxygenConcentratorRepository
 * dao and by DeviceInfoRepo lookups, both built from the application context. Reads go straight to
 * the dao. Saving inserts the list first and then triggers RecentMeasureSync, so the sync runs
 * after the insert.
 */
package app.oxygen.data;

import com.belsavex.ichoice.framework.application.IchoiceApplication;

import app.data.ecg.DeviceInfoRepo;
import app.data.ecg.OxygenConcentratorRepository;
import app.data.ecg.RecentMeasureSync;
import app.health.core.oxygen.source.LocalDataSource;
import app.model.DeviceInfo;
import app.model.OxygenConcentratorData;

import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OxygenRecordRepository implements LocalDataSource {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile OxygenRecordRepository instance;

    /**
     * Drops the singleton; the next getInstance builds a new object, and with it a new dao.
     */
    public static void clearInstance() {
        instance = null;
    }

    public static OxygenRecordRepository getInstance() {
        if (instance == null) {
            synchronized (OxygenRecordRepository.class) {
                if (instance == null) {
                    instance = new OxygenRecordRepository();
                }
            }
        }
        return instance;
    }

    private OxygenRecordRepository() {
    }

    private OxygenConcentratorRepository dao = new OxygenConcentratorRepository(IchoiceApplication.getContext());

    @Override
    public String getString(int deviceInfoType) {
        DeviceInfoRepo deviceInfoRepo = new DeviceInfoRepo(IchoiceApplication.getContext());
        List<DeviceInfo> deviceInfoList = deviceInfoRepo.listAllByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), deviceInfoType);
        if (deviceInfoList.isEmpty()) {
            return null;
        } else {
            return deviceInfoList.get(0).getMacAddress();
        }
    }

    @Override
    public List<OxygenConcentratorData> getOxygenRecordsByDate(String userId, String startTime) {
        // When StringUtils.isEmpty(userId) holds, an empty list is returned and dao is not queried.
        if (StringUtils.isEmpty(userId)) {
            return new ArrayList<>();
        }
        return dao.loadByDate(userId, startTime);
    }

    @Override
    public List<OxygenConcentratorData> getOxygenRecords(String userId) {
        // Unlike getOxygenRecordsByDate, this method makes no empty-userId check before calling
        // the dao.
        return dao.loadStartTimes(userId);
    }

    @Override
    public void saveOxygenRecords(List<OxygenConcentratorData> oxygenRecordList) {
        dao.insertList(oxygenRecordList);
        RecentMeasureSync.syncOxygenConcentrator();
    }

}
