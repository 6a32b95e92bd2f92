/*
 * Presenter that drives sign-in in two network steps and reports each outcome to an attached
 * LoginProfileCallback view. login sends the credentials through ApiRequests.loginAccount. On a
 * good reply it stores the access token, email and a logged-in flag in PrefsUtils, then refreshes
 * the application's user object. getUserProfile fetches the profile for a token, parses it with
 * Gson, writes a UserInfo row through the DAO session and copies key fields onto the
 * IchoiceApplication singleton. Both methods answer asynchronously through a NoOpJsonCallback,
 * whose three handlers separate failed requests, server-reported errors and parsed data.
 */
package e.l.d.k.b.impl;

import android.content.Context;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.initalization.entity.GsUserProfileEntity;

import app.api.config.ApiRequests;
import app.auth.callback.LoginProfileCallback;
import app.util2.PrefsUtils;
import app.device.util.ResponseLogger;
import app.model.UserInfo;
import app.mvp.BasePresenter;
import app.net.callback.NoOpJsonCallback;
import app.text.AppUtils;
import app.util2.DateUtils2;
import e.l.d.k.callback.LoginPresenter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no request state of its own; each call builds a fresh callback object, so every request
 * reports to the shared view on its own.
 */
public class LoginPresenterImpl extends BasePresenter<LoginProfileCallback>implements LoginPresenter {
    /**
     * Used only to read the not_net string and as the first argument to each ApiRequests call in
     * this class.
     */
    private Context context;

    public LoginPresenterImpl(Context context, LoginProfileCallback iLoginView) {
        this.context = context;
        // The view is attached in the constructor, before login or getUserProfile can send a
        // request whose callback reports to it.
        attachView(iLoginView);
    }
@Override
    public void login(String username, String pwd) {
    // Three outcomes reach the view: onError for a failed request with the localized not_net text,
    // onServiceError with the server's own message, and onDataReceived with the reply JSON.
    NoOpJsonCallback callback = new NoOpJsonCallback() {

        @Override
        public void onError(Response<String> response) {
            view.onLoginError(context.getString(R.string.not_net));
            ResponseLogger.logResponse(response);
        }

        @Override
        public void onServiceError(String serviceMessage) {
            view.onLoginError(serviceMessage);
        }

        @Override
        public void onDataReceived(JSONObject data) {
            AppUtils.logJsonConcatenated("登陆返回数据*****", data, "gxz");
            // If any field is missing, getString throws before anything is stored and the view
            // is told the login failed.
            try {
                JSONObject jsonObject = data.getJSONObject("Data");

                String accessTokenKey = jsonObject.getString("AccessTokenKey");
                String email = jsonObject.getString("Email");
                // The token and email go under the keys "token" and "eamil"; any code reading
                // these prefs must use the same spellings.
                PrefsUtils.getInstance().putString("token", accessTokenKey);
                PrefsUtils.getInstance().putString("eamil", email);
                PrefsUtils.getInstance().putBoolean("isLogin",true);
                // refresh runs after the prefs writes, and the success call below reads the token
                // back from this user object rather than passing accessTokenKey directly.
                IchoiceApplication.getInstance().user.refresh();
            }catch (JSONException e){
                e.printStackTrace();
                view.onLoginError(e.getMessage());
                return;
            }
            // This runs only when parsing succeeded above.
            view.onLoginSuccess(IchoiceApplication.getInstance().user.getToken());
        }
    };
    // The method returns as soon as the request is sent; results arrive later through the callback
    // built above.
    ApiRequests.loginAccount(context, username, pwd, callback);

}

    @Override
    public void getUserProfile(String accessTokenKey) {
        NoOpJsonCallback callback = new NoOpJsonCallback() {

            @Override
            public void onError(Response<String> response) {
                // A failed request shows the generic not_net text, as the login itself does.
                view.onUserProfileError(context.getString(R.string.not_net));
                ResponseLogger.logResponse(response);
            }

            @Override
            public void onServiceError(String serviceMessage) {
                view.onUserProfileError(serviceMessage);
            }



            @Override
            public void onDataReceived(JSONObject data) {
                AppUtils.logJsonConcatenated("获取概要信息返回值****", data, "gxz");
                try {

                    // Gson parses the whole reply again from its string form, not only the Data
                    // part; a malformed reply throws JsonParseException, which the catch below
                    // turns into onUserProfileError.
                    GsUserProfileEntity gsUserProfileEntity = new Gson().fromJson(String.valueOf(data), GsUserProfileEntity.class);
                    // A null result returns with no call to the view and nothing stored.
                    if (gsUserProfileEntity == null) return;
                    // The entity is published on the application before the birthday and database
                    // steps, so it stays set even if a later step throws.
                    IchoiceApplication.getInstance().gsUserProfileEntity = gsUserProfileEntity;
                    GsUserProfileEntity.DataBean dataBean = gsUserProfileEntity.getData();
                    // default birthday when the profile has none
                    String birthday = "1980-01-01";
                    // Example: a birthday of null or "" keeps the default; a non-empty value
                    // replaces it only if DateUtils2.formatDate returns without throwing,
                    // otherwise the default stays.
                    if (dataBean.getBirthday() != null && !dataBean.getBirthday().equals("")) {
                        try {
                            birthday = DateUtils2.formatDate(dataBean.getBirthday());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Arguments follow UserInfo's constructor order, so adding or moving a profile
                    // field means changing both sides together; apart from birthday and the final
                    // true, every value passes straight from dataBean.
                    UserInfo userInfo = new UserInfo(
                     dataBean.getId(), dataBean.getUserId(), dataBean.getEmail(), dataBean.getPassword(),
                             dataBean.getGender(), birthday, dataBean.getLengthShowUnitSystem(), dataBean.getHeight(),
                     dataBean.getWeightShowUnitSystem(), dataBean.getWeight(), dataBean.getStartWeight(), dataBean.getTimeZoneId(),
                     dataBean.getTimeZoneName(), dataBean.getTimeDifference(), dataBean.getCountryId(), dataBean.getCountryName(),
                     dataBean.getShortName(), dataBean.getCity(), dataBean.getPostalCode(),
                     dataBean.getAboutMe(), dataBean.getTimeSystem(), dataBean.getTemperatureUnit(),
                     dataBean.getStrideLength(), dataBean.getRunningStrideLength(), dataBean.getFullName(),
                     dataBean.getNickName(), dataBean.getPhotoExtension(),dataBean.getPhoto100x100(), dataBean.getPhoto200x200(), dataBean.getPhoto500x400(),
                     dataBean.getProfileItemVisitLevelSeries(), dataBean.getUserGroupId(), dataBean.getUserStatus(),
                     dataBean.getSignupDateTime(), dataBean.getSignupIP(), dataBean.getLoginTimes(), dataBean.getLastLoginDateTime(),
                     dataBean.getLastLoginIP(), dataBean.getBPUnitSystem(), dataBean.isValidEmail(),
                     dataBean.getSource(), dataBean.getRecordCount(), dataBean.getUtcNow(), dataBean.getUnreadMessageNum(), dataBean.getSysMessageModellist(),
                     dataBean.getUpdateWeight(), dataBean.getDueDate(), dataBean.getGenstationDate(), dataBean.getFirstName(), dataBean.getFamilyName(), dataBean.getRegType(),
                     dataBean.getPhone(),dataBean.getLinkId(),dataBean.isDelState(),dataBean.getLastUpdateTime(),true
                    );

                    // insertOrReplace writes the row, replacing a stored one with the same key, so
                    // fetching the profile again updates the cached copy.
                    IchoiceApplication.getInstance().getDaoSession().getUserProfileInfoDao().insertOrReplace(userInfo);
                    // These application fields are set after the database write and before
                    // onUserProfileSuccess, so the view can read them as soon as it is notified.
                    IchoiceApplication.getInstance().userId = dataBean.getUserId();
                    IchoiceApplication.getInstance().userProfileInfo = userInfo;
                    IchoiceApplication.getInstance().userEmail = dataBean.getEmail();
                    view.onUserProfileSuccess();
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    view.onUserProfileError(e.getMessage());
                }
            }
        };
        ApiRequests.fetchUserInfo(context, accessTokenKey, callback);
    }
}
