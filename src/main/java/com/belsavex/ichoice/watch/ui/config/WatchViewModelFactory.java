/*
 * Lazily creates one process-wide factory that builds WatchActivityViewModel from the Application
 * and a WatchRepository taken from RepositoryProvider. getInstance uses double-checked locking on
 * a volatile field. The first Application passed is kept, and later calls ignore their argument
 * until destroyInstance clears the field.
 */
package com.belsavex.ichoice.watch.ui.config;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ble.repository.WatchRepository;
import app.data.repository.RepositoryProvider;
import app.text.AppUtils;

import com.belsavex.ichoice.watch.ui.WatchActivityViewModel;

public class WatchViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    /**
     * The lint warning is suppressed because the static instance holds an Application reference,
     * which lives as long as the process.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile WatchViewModelFactory INSTANCE;
    private final Application mApplication;
    private final WatchRepository mRepository;

    public static WatchViewModelFactory getInstance(Application application) {

        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from building two factories.
        if (INSTANCE == null) {
            synchronized (WatchViewModelFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WatchViewModelFactory(
                            application,
                            RepositoryProvider.provideProfileRepository());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Clears the singleton so the next getInstance builds a fresh factory with a new repository
     * lookup.
     */
    @VisibleForTesting
    public static void destroyInstance() {
        INSTANCE = null;
    }

    private WatchViewModelFactory(Application application, WatchRepository repository) {
        mApplication = application;
        mRepository = repository;
    }
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom is true for WatchActivityViewModel and for any supertype of it, so a
        // request for ViewModel.class itself also gets a WatchActivityViewModel. The cast is
        // unchecked.
        if (modelClass.isAssignableFrom(WatchActivityViewModel.class)) {
            return (T) new WatchActivityViewModel(mApplication,mRepository);
        }
        // Any other class fails at once, with its name in the message.
        throw new IllegalArgumentException(AppUtils.newBuilderFromString("Unknown ViewModel class: ").append(modelClass.getName()).toString());
    }
}
