/*
 * Forwards every ChartData posted on RxBus into realTimeDataMutableLiveData, which the trend
 * fragment observes. The subscription is created in registerRxBus and handed to RxSubscriptions,
 * and removeRxBus takes the same subscription out again. removeRxBus therefore expects
 * registerRxBus to have run first.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.belsavex.ichoice.oxygenconcentrator.ui.history.ToolbarViewModel;

import app.model.chart.ChartData;
import app.util.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import me.goldze.mvvmhabit.binding.command.BindingAction;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.bus.RxSubscriptions;
import me.goldze.mvvmhabit.bus.RxBus;

public class EachMeasurementTrendFragmentViewModelCN368 extends ToolbarViewModel {

    /**
     * Holds the latest ChartData from the bus; observers filter it by its real-time flag.
     */
    public MutableLiveData<ChartData> realTimeDataMutableLiveData = new MutableLiveData<>();
    private Disposable mSubscription;

    public EachMeasurementTrendFragmentViewModelCN368(@NonNull Application application) {
        super(application);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void registerRxBus() {
        mSubscription=RxBus.getDefault().toObservable(ChartData.class).subscribe(new Consumer<ChartData>() {
            @Override
            public void accept(ChartData CN368RealTimeData) {
                Logger.log("accept ");
                // postValue is used so the value reaches observers on the main thread whatever
                // thread the bus delivers on.
                realTimeDataMutableLiveData.postValue(CN368RealTimeData);
            }
        });
        RxSubscriptions.add(mSubscription);
    }

    @Override
    public void removeRxBus() {
        RxSubscriptions.remove(mSubscription);
    }
    /**
     * Bound to a skip action but only writes a log line.
     */
    public BindingCommand skipClickCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            Logger.log("skipClickCommand");
        }
    });

}
