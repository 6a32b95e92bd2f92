/*
 * Shows the installed version name and decides whether to show the update button. The cached
 * latest version code in the appVerson preference is checked first; only when it is not newer than
 * the installed code does the screen ask the server through ApiRequests.fetchConfig, parse the
 * reply with Gson and compare its App_Version. Tapping the update button opens the app market,
 * whichever branch made it visible.
 */
package com.belsavex.ichoice.profile.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.entity.UpdateAppInfo;
import com.belsavex.ichoice.healthcheck.fragment.ecg.AppUpdateDialogFragment;
import com.belsavex.ichoice.initalization.activity.MainActivity;

import app.util2.ToastUtils2;
import app.util2.PrefsUtils;
import app.util.Logger;
import app.device.util.HealthDataUtils;
import app.api.config.ApiRequests;
import app.net.callback.NoOpJsonCallback;
import com.google.gson.Gson;

import java.util.Locale;

import org.json.JSONObject;

public class UpdateActivity extends BaseActivty {
    @BindView(R.id.tv_version)
    public TextView tv_version;
    @BindView(R.id.tv_content)
    public TextView tv_content;
    @BindView(R.id.tv_update)
    public TextView tv_update;
    /**
     * Cached latest version code, 0 when nothing was stored, so with nothing stored the server is
     * asked.
     */
    private int lastestVersonNative;
    private int currentVersonCode;

    private String TAG = this.getClass().getSimpleName();
    public String language;

    @Override
    public int contentViewID() {
        return R.layout.activity_update;
    }

    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.update_title),true);
        setLeftBtnFinish();
        language = Locale.getDefault().getLanguage();
        setLeftBtnFinish();
        tv_version.setText("V"+ HealthDataUtils.getVersionName(this));
        lastestVersonNative = ((int)PrefsUtils.get(this, "appVerson",0));
        currentVersonCode = MainActivity.getVersionCode(this);
        // Example: cached 0 and installed 25 means the server is asked; if it reports 26, 25 >= 26
        // fails and the button is shown.
        if (lastestVersonNative>currentVersonCode){
            tv_update.setVisibility(View.VISIBLE);
        } else {
            ApiRequests.fetchConfig(this, new NoOpJsonCallback() {
                @Override
                public void onServiceError(String message) {
                    // 请求错误
                    Logger.log(TAG, "onMessage  " + message);
                }

                @Override
                public void onDataReceived(JSONObject jsonObject) {
                    Logger.log(TAG, "onSuccess  "+jsonObject.toString());
                    Gson gson = new Gson();
                    UpdateAppInfo updateInfo = gson.fromJson(jsonObject.toString(), UpdateAppInfo.class);
                    // Only a reply whose message equals Success changes the button, and its
                    // App_Version must be a decimal integer string or parseInt throws.
                    if (updateInfo != null && updateInfo.getMessage().equals("Success")) {
                        // The server value is only compared here, not written back to appVerson.
                        int lastVersion = Integer.parseInt(updateInfo.getData().getApp_Version());
                        Logger.log(TAG,"currentVersonCode  "+currentVersonCode);
                        if (currentVersonCode>=lastVersion){
                            tv_update.setVisibility(View.GONE);
                        } else {
                            tv_update.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onResult(com.lzy.okgo.model.Response<String> response) {
                    // This callback only shows the network toast and does not change the button.
                    ToastUtils2.showLongStringToast(UpdateActivity.this,getResources().getString(R.string.check_network));
                }
            });
        }

        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUpdateDialogFragment.gotoMarket(UpdateActivity.this);
            }
        });
    }
}
