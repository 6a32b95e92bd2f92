/*
 * View model for the record entry screen. Its one command asks the base class to open
 * `CN368HistoryFragment` in a container activity, identified by the fragment's canonical class
 * name.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.myrecord;

import android.app.Application;

import androidx.annotation.NonNull;

import com.belsavex.ichoice.oxygenconcentrator.ui.history.ToolbarViewModel;

import app.cn368.repository.Cn368Repository;

import me.goldze.mvvmhabit.binding.command.BindingAction;
import me.goldze.mvvmhabit.binding.command.BindingCommand;

public class MyRecordViewModelCN368 extends ToolbarViewModel<Cn368Repository> {
    public MyRecordViewModelCN368(@NonNull Application application, Cn368Repository model) {
        super(application, model);
    }

    public BindingCommand MyRecordOnClickCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            startContainerActivity(CN368HistoryFragment.class.getCanonicalName());
        }
    });
}
