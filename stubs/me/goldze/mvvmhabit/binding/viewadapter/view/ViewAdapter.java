// Stand-in for me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter (MVVMHabit): the onClickCommand binding adapter.
package me.goldze.mvvmhabit.binding.viewadapter.view;

import android.view.View;

import androidx.databinding.BindingAdapter;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import me.goldze.mvvmhabit.binding.command.BindingCommand;

public class ViewAdapter {
    /** Repeated clicks within this many seconds count once. */
    public static final int CLICK_INTERVAL = 1;

    /**
     * Runs the command on each click of the view. isThrottleFirst true passes every click;
     * false (also when the attribute is unset) drops clicks that follow within CLICK_INTERVAL.
     */
    @BindingAdapter(value = {"onClickCommand", "isThrottleFirst"}, requireAll = false)
    public static void onClickCommand(View view, final BindingCommand clickCommand, final boolean isThrottleFirst) {
        Consumer<Object> run = new Consumer<Object>() {
            @Override
            public void accept(Object object) {
                if (clickCommand != null) {
                    clickCommand.execute();
                }
            }
        };
        if (isThrottleFirst) {
            RxView.clicks(view).subscribe(run);
        } else {
            RxView.clicks(view).throttleFirst(CLICK_INTERVAL, TimeUnit.SECONDS).subscribe(run);
        }
    }
}
