/*
 * Settings screen for the CN368 device. Each of its five rows either opens CN368ContainerActivity
 * with a fragment class name (plus, for the two web pages, a bundle naming the page) or asks for
 * confirmation before a destructive action. Confirming "delete all" marks each record the data
 * source returns as deleted and unsynced, saves them locally, then sends one deletion request
 * whose success marks them synced. Confirming "delete device" writes 0 to the user's CN368 display
 * flag, deletes the user's matching device entries, notifies listeners and closes the screen. The
 * data source set in the constructor is shared by the delete path and the server callback.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.myrecord.CN368RecordFragment;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.setting.help.WebViewFragment;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;

import com.blankj.utilcode.util.TimeUtils;
import app.cn368.model.Cn368Constants;
import app.cn368.repository.source.LocalDataSource;
import app.data.local.LocalDataSourceImpl;
import app.data.ecg.DeviceDisplayRepo;
import app.data.ecg.DeviceInfoRepo;
import app.api.config.ApiRequests;
import app.net.callback.NoOpJsonCallback;
import app.shared.core.net.event.DeviceEventNotifier;
import app.model.DeviceDisplay;
import app.model.DeviceInfo;
import app.model.OxRealTimeData;

import com.lzy.okgo.model.Response;

import me.goldze.mvvmhabit.utils.Utils;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class CN368SettingActivity extends BaseActivty {

    /**
     * Taken from a singleton in the constructor, so it is ready before any click handler or server
     * callback uses it.
     */
    public LocalDataSource CN368LocalDataSource;

    @Override
    public int contentViewID() {
        return R.layout.activity_cn368_setting;
    }

    public CN368SettingActivity() {
        super();
        CN368LocalDataSource = LocalDataSourceImpl.getInstance();
    }

    @Override
    public void initialize() {
        setTopTitle(getString(R.string.cn368r_name), true);
        setLeftBtnFinish();

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Butter Knife wires these five ids to this method through the generated binding class. One
     * intent to the container activity is built up front, but only the three navigation rows use
     * it. The container reads the fragment to show from the "fragment" extra as a canonical class
     * name, and that fragment's arguments from the "bundle" extra.
     */
    @OnClick({R.id.rl_my_record, R.id.rl_delete_all, R.id.rl_help, R.id.rl_quickguide, R.id.tv_delete_device})
    public void onClick(View v) {
        Intent intent = new Intent(Utils.getContext(), CN368ContainerActivity.class);
        Bundle bundle;
        switch (v.getId()) {
            case R.id.rl_my_record:
                intent.putExtra("fragment", CN368RecordFragment.class.getCanonicalName());
                startActivity(intent);
                break;

            case R.id.rl_quickguide:
                bundle = new Bundle();
                // The web view fragment picks its page from this key; quick guide and help differ
                // only in the constant stored here.
                bundle.putString(Cn368Constants.KEY_WEB_VIEW_TYPE, Cn368Constants.QUICK_GUIDE_URL);
                intent.putExtra("fragment", WebViewFragment.class.getCanonicalName());
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;

            case R.id.rl_help:
                bundle = new Bundle();
                bundle.putString(Cn368Constants.KEY_WEB_VIEW_TYPE, Cn368Constants.HELP_URL);
                intent.putExtra("fragment", WebViewFragment.class.getCanonicalName());
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;

            case R.id.rl_delete_all:
                showDeleteAllRecordDialog();

                break;
            case R.id.tv_delete_device:
                showDeleteDeviceDialog();
                break;

            default:
                break;
        }
    }

    /**
     * Soft delete: records are rewritten in place rather than removed, each with delState 1,
     * syncState 0 and the current time as "yyyy-MM-dd HH:mm:ss". They are saved before the request
     * is sent, so the local deletion persists even if the server never answers. An empty result
     * returns early and sends nothing.
     */
    private void deleteAllRecords() {
        List<OxRealTimeData> list = CN368LocalDataSource.getRecordsByDate("", IchoiceApplication.getInstance().userProfileInfo.getUserId());
        if (list.isEmpty())
            return;

        for (OxRealTimeData record : list) {
            record.setSyncState(0);
            record.setDelState(1);
            record.setLastUpdateTime(TimeUtils.date2String(new Date(), "yyyy-MM-dd HH:mm:ss"));

        }

        CN368LocalDataSource.saveRecords(list);
        updateToServer(list);

    }

    /**
     * Order matters at the end: listeners are notified while the activity is still alive, and only
     * then does finish() close it. Each device entry returned for the user and the type passed
     * below is deleted one at a time.
     */
    private void deleteDevice() {

        DeviceInfoRepo deviceInfoRepo = new DeviceInfoRepo(IchoiceApplication.getContext());
        DeviceDisplayRepo displayRepo = new DeviceDisplayRepo(IchoiceApplication.getContext());
        DeviceDisplay display = displayRepo.getDisplayByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        display.setCn368Display(0);
        displayRepo.updateDisplay(display);

        List<DeviceInfo> listByType = deviceInfoRepo.listByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 3);
        for (DeviceInfo deviceInfo : listByType) {
            deviceInfoRepo.deleteDevice(deviceInfo);
        }

        DeviceEventNotifier.notifyDeviceDeleted(this);
        CN368SettingActivity.this.finish();
    }

    /**
     * Builds a confirm/cancel dialog from dialog_cn368_tips. showDeleteAllRecordDialog repeats the
     * same steps with a different message and confirm action, so layout changes must be made in
     * both.
     */
    private void showDeleteDeviceDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_cn368_tips, null);

        TextView confirm = view.findViewById(R.id.bt_confirm);
        TextView cancel = view.findViewById(R.id.bt_cancel);

        TextView tip_message = view.findViewById(R.id.tv_tip_message);
        tip_message.setText(getString(R.string.cn368_delete_device));

        final Dialog dialog = new AlertDialog.Builder(this).create();
        // The window is styled and given its content only after show(), once the AlertDialog has
        // installed its own layout, so the custom view replaces that layout.
        dialog.show();

        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // getDimension returns pixels for the current screen density; the value is truncated to
        // int for the window width.
        lp.width = (int) getResources().getDimension(R.dimen.dp_270);

        window.setAttributes(lp);
        dialog.getWindow().setContentView(view);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleteDevice has already called finish(), which only schedules the close, so the
                // dismiss below still runs.
                deleteDevice();
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Same dialog as showDeleteDeviceDialog; confirming soft-deletes the records and syncs them in
     * the background, but leaves this screen open.
     */
    private void showDeleteAllRecordDialog() {

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_cn368_tips, null);

        TextView confirm = view.findViewById(R.id.bt_confirm);
        TextView cancel = view.findViewById(R.id.bt_cancel);

        TextView tip_message = view.findViewById(R.id.tv_tip_message);
        tip_message.setText(getString(R.string.delete_all_record));

        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();

        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) getResources().getDimension(R.dimen.dp_270);

        window.setAttributes(lp);
        dialog.getWindow().setContentView(view);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAllRecords();
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The list is not part of the request; only the callback uses it. Only a reply with Code 0
     * marks the records synced, so on a failure or a refusal they stay at syncState 0.
     */
    private void updateToServer(List<OxRealTimeData> mRecords) {
        NoOpJsonCallback callback = new NoOpJsonCallback() {

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override
            public void onDataReceived(JSONObject jsonObject) {
                // The server took the deletion: the records are marked synced and saved again.
                for (OxRealTimeData record : mRecords) {
                    record.setSyncState(1);
                }
                CN368LocalDataSource.saveRecords(mRecords);

            }
        };
        // The token comes from the logged-in user held by the application; after this call, the
        // callback above is the only place the records are touched.
        ApiRequests.deleteOxygenLevels(mContext, IchoiceApplication.getInstance().user.getToken(), "", "1", callback);
    }
}
