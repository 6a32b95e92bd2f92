/*
 * Backs the CN368 settings screen with commands that open the help and quick-guide web pages, open
 * the record list, and ask to delete all records or the device. The delete commands only set
 * `alertType`; the fragment shows a popup, and a confirm in that popup sends the type on the
 * default Messenger. The view model registered for that message in its constructor, so the
 * confirmation comes back here and runs the deletion. Deleting records marks them deleted in local
 * storage first, then reports this to the server and marks them synced only when the server
 * returns code 0.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.setting;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.myrecord.CN368RecordFragment;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.setting.help.WebViewFragment;
import com.belsavex.ichoice.blood_oxygen.cn368.utils.dialog.CN368AlertPopup;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.oxygenconcentrator.ui.history.ToolbarViewModel;

import app.cn368.model.Cn368Constants;
import app.cn368.repository.Cn368Repository;
import app.data.ecg.DeviceDisplayRepo;
import app.data.ecg.DeviceInfoRepo;
import app.device.util.ActivityStack;
import app.device.util.HealthDataUtils;
import app.model.DeviceDisplay;
import app.model.DeviceInfo;
import app.model.OxRealTimeData;
import app.net.http.ApiResponse;
import app.net.http.RxSchedulers;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import me.goldze.mvvmhabit.binding.command.BindingAction;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.binding.command.BindingConsumer;
import me.goldze.mvvmhabit.http.ResponseThrowable;

import java.util.Date;
import java.util.List;

import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;

public class CN368SettingFragmentViewModel extends ToolbarViewModel<Cn368Repository> {

    /**
     * Profile values held as text for data binding; each starts as an empty string.
     */
    public ObservableField<String> sex = new ObservableField<>("");
    public ObservableField<String> age = new ObservableField<>("");
    public ObservableField<String> weight = new ObservableField<>("");
    public ObservableField<String> height = new ObservableField<>("");
    /**
     * Observed by the settings fragment. Each value set here opens one confirmation popup of that
     * type.
     */
    public SingleLiveEvent<CN368AlertPopup.AlertType> alertType = new SingleLiveEvent<>();


    public CN368SettingFragmentViewModel(@NonNull Application application, Cn368Repository model) {
        super(application, model);
        // The handler is keyed by the AlertType class, so it receives every type the popup sends.
        // Only the two delete types lead to action here; any other type is only logged.
        me.goldze.mvvmhabit.bus.Messenger.getDefault().register(this, CN368AlertPopup.AlertType.class, new BindingConsumer<CN368AlertPopup.AlertType>() {
            @Override
            public void call(CN368AlertPopup.AlertType response) {
                LogUtils.d(" alertType " + response);
                if (response.equals(CN368AlertPopup.AlertType.DELETE_ALL_RECORDS)) {
                    deleteAllRecords();
                } else if (response.equals(CN368AlertPopup.AlertType.DELETE_DEVICE)) {
                    // Order matters here: the device data is removed first, then every activity is
                    // finished, and then MainActivity starts, so the user lands on a fresh main
                    // screen with no old back stack.
                    deleteDevice();
                    ActivityStack.finishAll();
                    startActivity(MainActivity.class);
                }

            }

        });
    }

    private void deleteAllRecords() {
        // Reads the current user's records with an empty date argument. The list is later changed
        // in place and saved, so the same objects are used for the later server update.
        List<OxRealTimeData> records = model.getRecordsByDate("", IchoiceApplication.getInstance().userProfileInfo.getUserId());
        // An empty list ends the method here, with no local write, no refresh message and no
        // server call.
        if (records.isEmpty()) {
            return;
        }

        for (OxRealTimeData record : records) {
            record.setSyncState(0);///Waiting for server response
            // This is a soft delete: records are flagged and stamped as in "yyyy-MM-dd HH:mm:ss"
            // (year through seconds) rather than removed. They stay at sync state 0 until the
            // server confirms.
            record.setDelState(1);
            record.setLastUpdateTime(TimeUtils.date2String(new Date(), "yyyy-MM-dd HH:mm:ss"));
        }
        // The flags are saved before the network call, so the deletion holds locally even if the
        // request fails.
        model.saveRecords(records);
        // A message with no payload under this token tells listeners elsewhere to reload the
        // current data.
        me.goldze.mvvmhabit.bus.Messenger.getDefault().sendNoMsg("token_refresh_current_data");
        updateToServer(records);
    }

    private void deleteDevice() {
        DeviceInfoRepo deviceInfoRepo = new DeviceInfoRepo(IchoiceApplication.getInstance());
        DeviceDisplayRepo deviceDisplayRepo = new DeviceDisplayRepo(IchoiceApplication.getInstance());
        // Clears the CN368 display flag by setting it to 0 on the current user's display row, then
        // saves the row.
        DeviceDisplay display = deviceDisplayRepo.getDisplayByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        display.setCn368Display(0);
        deviceDisplayRepo.updateDisplay(display);
        // Each device entry of the current user whose type is 3 is deleted one at a time, and then
        // the device sort data is deleted.
        List<DeviceInfo> items = deviceInfoRepo.listByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 3);
        for (DeviceInfo item : items) {
            deviceInfoRepo.deleteDevice(item);
        }
        HealthDataUtils.deleteDeviceSort(IchoiceApplication.getInstance());

    }

    private void updateToServer(List<OxRealTimeData> records) {
        // The request runs through the shared scheduler and exception transformers and is bound to
        // the view's lifecycle. `addSubscribe` keeps the subscription so that it can be disposed
        // with the view model.
        addSubscribe(model.deleteRecords(IchoiceApplication.getInstance().user.getToken(), "", "1").compose(RxSchedulers.schedulersTransformer())
                .compose(RxSchedulers.exceptionTransformer())
                .compose(RxSchedulers.bindToLifecycle(getLifecycleProvider()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).subscribe(new Consumer<ApiResponse>() {
                    @Override
                    public void accept(ApiResponse response) throws Exception {
                        LogUtils.d("accept  " + response.toString());
                        // Only code 0 counts as success. Then the same record objects get sync
                        // state 1 and are saved again. Any other code leaves them at state 0.
                        if (response.getCode() == 0) {
                            LogUtils.d("更新数据成功  ");
                            for (OxRealTimeData record : records) {
                                record.setSyncState(1);
                            }
                            model.saveRecords(records);

                        }
                    }

                }, (Consumer) new Consumer<ResponseThrowable>() {

                    @Override
                    public void accept(ResponseThrowable throwable) {
                        // On failure the records stay flagged as deleted with sync state 0, and
                        // only the error code and message are logged.
                        dismissDialog();
                        LogUtils.d("Exception  " + throwable.code + "  " + throwable.getMessage());
                    }
                }));
    }


    public BindingCommand HelpOnClickCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            Bundle bundle = new Bundle();
            // `KEY_WEB_VIEW_TYPE` carries the page URL itself. WebViewFragment loads it and
            // compares it with `QUICK_GUIDE_URL` to pick the title.
            bundle.putString(Cn368Constants.KEY_WEB_VIEW_TYPE, Cn368Constants.HELP_URL);
            startContainerActivity(WebViewFragment.class.getCanonicalName(), bundle);
        }
    });

    public BindingCommand QuickGuideOnClickCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            Bundle bundle = new Bundle();
            bundle.putString(Cn368Constants.KEY_WEB_VIEW_TYPE, Cn368Constants.QUICK_GUIDE_URL);
            startContainerActivity(WebViewFragment.class.getCanonicalName(), bundle);
        }
    });

    public BindingCommand MyRecordOnClickCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            // The record list is opened with no arguments.
            startContainerActivity(CN368RecordFragment.class.getCanonicalName());
        }
    });

    public BindingCommand DeleteAllRecordsOnClickCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            // Only asks for confirmation here. Records are deleted after the popup sends
            // DELETE_ALL_RECORDS back through the Messenger.
            alertType.setValue(CN368AlertPopup.AlertType.DELETE_ALL_RECORDS);
        }
    });

    public BindingCommand deleteOnClickCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            alertType.setValue(CN368AlertPopup.AlertType.DELETE_DEVICE);
        }
    });


    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    public static final String TOKEN_REFRESH_USERINFO = "token_refresh_userinfo";
}
