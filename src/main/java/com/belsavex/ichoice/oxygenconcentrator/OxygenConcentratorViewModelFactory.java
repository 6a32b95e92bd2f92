/*
 * Builds the view models for the oxygen concentrator screens and gives each one the same
 * Application and device repository. getInstance lazily creates one factory for the whole process
 * and takes the repository from RepositoryProvider. create picks the view model by its class.
 * destroyInstance clears the shared factory, so the next getInstance builds a new one.
 */
package com.belsavex.ichoice.oxygenconcentrator;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.data.repository.DeviceRepository;
import app.data.repository.RepositoryProvider;

import com.belsavex.ichoice.oxygenconcentrator.ui.history.MonthCalendarFragmentViewModel;
import com.belsavex.ichoice.oxygenconcentrator.ui.history.OxygenConcentratorHistoryFragmentViewModel;
import com.belsavex.ichoice.oxygenconcentrator.ui.remote.OxygenConcentratorRemoteFragmentViewModel;

public class OxygenConcentratorViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    /**
     * The static field holds an Application rather than an Activity, so it lives as long as the
     * process. volatile lets other threads see a fully built instance during the double-checked
     * lookup below.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile OxygenConcentratorViewModelFactory INSTANCE;

    private final Application mApplication;
    private final DeviceRepository mRepository;



    private OxygenConcentratorViewModelFactory(
                                    Application application,
                                    DeviceRepository repository){
        mApplication = application;
        mRepository = repository;
    }

    @VisibleForTesting
    public static void destroyInstance() {
        INSTANCE = null;
    }

    /**
     * Only the first call's application is stored. Later calls return the existing factory and
     * ignore their argument until destroyInstance runs.
     */
    public static OxygenConcentratorViewModelFactory getInstance(Application application) {

        if (INSTANCE == null) {
            synchronized (OxygenConcentratorViewModelFactory .class) {
                // Checked again under the lock because another thread may have created the
                // instance while this one waited.
                if (INSTANCE == null) {
                    INSTANCE = new OxygenConcentratorViewModelFactory(
                            application,
                            RepositoryProvider.provideDeviceRepository());
                }
            }
        }
        return INSTANCE;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The checks run in order using isAssignableFrom. A request for a supertype, such as
        // ViewModel itself, therefore matches this first branch and gets the remote view model.
        if (modelClass.isAssignableFrom(OxygenConcentratorRemoteFragmentViewModel.class)) {
            return (T) new OxygenConcentratorRemoteFragmentViewModel(mApplication, mRepository);
        } else if (modelClass.isAssignableFrom(OxygenConcentratorHistoryFragmentViewModel.class)) {
            return (T) new OxygenConcentratorHistoryFragmentViewModel(mApplication, mRepository);
        } else if (modelClass.isAssignableFrom(MonthCalendarFragmentViewModel.class)) {
            return (T) new MonthCalendarFragmentViewModel(mApplication, mRepository);
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
        }
    }

}
