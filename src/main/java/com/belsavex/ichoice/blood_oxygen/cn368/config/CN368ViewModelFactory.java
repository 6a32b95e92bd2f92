/*
 * Creates the view models for the CN368 screens, building each one with the same Application and
 * the same Cn368Repository. A single factory is shared process-wide: getInstance builds it on the
 * first call, with the repository from RepositoryProvider. create then chooses which view model to
 * build from the requested class.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.config;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.HistoryDetailFragmentViewModelCN368;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.HistoryFragmentViewModelCN368;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.MonthCalendarFragmentViewModelCN368;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.myrecord.MyHistoryFragmentViewModelCN368;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.myrecord.MyRecordViewModelCN368;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.RealTimeMeasureFragmentViewModelCN368;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.setting.CN368SettingFragmentViewModel;

import app.cn368.repository.Cn368Repository;
import app.data.repository.RepositoryProvider;

public class CN368ViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    /**
     * volatile makes a fully built instance visible to other threads once the double-checked lock
     * in getInstance assigns it.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile CN368ViewModelFactory INSTANCE;

    private final Application mApplication;

    private final Cn368Repository mRepository;

    private CN368ViewModelFactory(Application application, Cn368Repository repository) {
        mApplication = application;
        mRepository = repository;
    }

    /**
     * Only the first call's application is used; later calls return the existing factory whatever
     * they pass.
     */
    public static CN368ViewModelFactory getInstance(Application application) {

        // Checking again inside the lock stops two threads that both saw null from each creating a
        // factory.
        if (INSTANCE == null) {
            synchronized (CN368ViewModelFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CN368ViewModelFactory(application,
                            RepositoryProvider.provideOxygenRepository());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Clears the shared factory, so the next getInstance builds a new one, using that call's
     * application and calling RepositoryProvider again.
     */
    @VisibleForTesting
    public static void destroyInstance() {
        INSTANCE = null;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The checks run in this order and the first match wins. isAssignableFrom is true when the
        // listed class is the requested class or a subtype of it, so asking for ViewModel itself
        // returns a RealTimeMeasureFragmentViewModelCN368.
        if (modelClass.isAssignableFrom(RealTimeMeasureFragmentViewModelCN368.class)) {
            return (T) new RealTimeMeasureFragmentViewModelCN368(mApplication, mRepository);
        }
        if (modelClass.isAssignableFrom(HistoryFragmentViewModelCN368.class)) {
            return (T) new HistoryFragmentViewModelCN368(mApplication, mRepository);
        }
        if(modelClass.isAssignableFrom(MonthCalendarFragmentViewModelCN368.class)){
            return (T) new MonthCalendarFragmentViewModelCN368(mApplication, mRepository);
        }
        if (modelClass.isAssignableFrom(HistoryDetailFragmentViewModelCN368.class)) {
            return (T) new HistoryDetailFragmentViewModelCN368(mApplication, mRepository);
        }
        if (modelClass.isAssignableFrom(MyHistoryFragmentViewModelCN368.class)){
            return (T) new MyHistoryFragmentViewModelCN368(mApplication,mRepository);
        }
        if (modelClass.isAssignableFrom(MyRecordViewModelCN368.class)){
            return (T)new MyRecordViewModelCN368(mApplication,mRepository);
        }
        if (modelClass.isAssignableFrom(CN368SettingFragmentViewModel.class)){
            return (T)new CN368SettingFragmentViewModel(mApplication,mRepository);
        }

        // A requested class that none of the seven view models can be assigned to is rejected
        // here, with its name in the message.
        throw new IllegalArgumentException(new StringBuilder("Unknown ViewModel class: ")
                .append(modelClass.getName()).toString());
    }
}
