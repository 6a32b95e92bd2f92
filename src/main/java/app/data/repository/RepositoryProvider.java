/*
 * Static factory methods that wire concrete data sources into three repository singletons.
 */
package app.data.repository;

import app.cn368.repository.Cn368Repository;
import app.cn368.repository.ble.Cn368BleController;
import app.data.local.LocalDataSourceImpl;
import app.data.remote.RemoteDataSourceImpl;
import app.data.remote.api.ApiService;
import app.health.core.oxygen.source.ble.BleControllerImpl;
import app.oxygen.data.OxygenRecordRepository;
import app.health.core.oxygen.source.remote.ApiProvider;
import app.health.core.oxygen.source.remote.ServiceManager;
import app.net.contract.ErrorContract;
import ble.repository.WatchRepository;

public class RepositoryProvider {

    /**
     * The argument expressions, including ServiceManager's create call, are evaluated on every
     * call even when the repository already exists.
     */
    public static Cn368Repository provideOxygenRepository() {
        return Cn368Repository.getInstance(
                RemoteDataSourceImpl.getInstance(
                        ServiceManager.getInstance().create(ApiService.class)),
                LocalDataSourceImpl.getInstance(),
                Cn368BleController.getInstance());
    }

    public static DeviceRepository provideDeviceRepository() {
        // DeviceRepository keeps the sources from its first construction, so these arguments only
        // take effect on the first call or after resetInstance.
        return DeviceRepository.getInstance(
                ApiProvider.getInstance(ServiceManager.getInstance().create(ErrorContract.class)),
                OxygenRecordRepository.getInstance(),
                BleControllerImpl.getInstance());
    }

    public static WatchRepository provideProfileRepository() {
        // Fully qualified names pick the ble.repository classes, which share simple names with the
        // imported LocalDataSourceImpl and BleControllerImpl.
        return WatchRepository.getInstance(ble.repository.local.LocalDataSourceImpl.getInstance(),
                ble.repository.controller.BleControllerImpl.getInstance());
    }
}
