package app.health.core.oxygen.source.remote;

import app.health.core.oxygen.source.HttpDataSource;
import app.net.contract.ErrorContract;

/**
 * The oxygen concentrator's HTTP source, around one ErrorContract service. The argument is used
 * only while no instance exists.
 */
public class ApiProvider implements HttpDataSource {

    private static volatile ApiProvider instance;

    private final ErrorContract service;

    private ApiProvider(ErrorContract service) {
        this.service = service;
    }

    public static ApiProvider getInstance(ErrorContract service) {
        if (instance == null) {
            synchronized (ApiProvider.class) {
                if (instance == null) {
                    instance = new ApiProvider(service);
                }
            }
        }
        return instance;
    }
}
