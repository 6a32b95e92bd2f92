/*
 * Builds every request address by joining the base address, read again on each call, with one of
 * the relative path constants below; ApiRequests does this for each call through url. Because
 * nothing is cached, setting the system property at runtime redirects the next request.
 */
package app.api.config;

import android.content.Context;
import android.text.TextUtils;

import com.belsavex.ichoice.R;
import com.blankj.utilcode.util.Utils;

/**
 * The server's base address and the path of each call. The base address is a setting: the
 * system property "ichoice.server" when set, else the string resource server_base_url.
 */
public class ApiUrls {

    /**
     * Read with System.getProperty, so only a property set in this process, e.g. through
     * System.setProperty, has any effect.
     */
    public static final String SERVER_PROPERTY = "ichoice.server";

    // account and user
    public static final String LOGIN = "Account/Login";
    public static final String REGISTER = "Account/Register";
    public static final String SEND_CODE = "Account/SendVerificationCode";
    public static final String RESET_PASSWORD = "Account/ResetPassword";
    public static final String CHANGE_PASSWORD = "Account/ChangePassword";
    public static final String CLOSE_ACCOUNT = "Account/CloseAccount";
    public static final String USER_PROFILE = "User/GetUserProfile";
    public static final String UPDATE_PROFILE = "User/UpdateUserProfile";
    public static final String UPLOAD_AVATAR = "User/UploadAvatar";
    public static final String APP_VERSION = "App/GetAppVersion";
    public static final String UPLOAD_LOG = "App/UploadLog";

    // measurements kept as {"<Kind>":{"AddedModels":[...]}} (Ox, Bp, BodyFat, Temperature)
    public static final String SYNC_DATA = "Data/SyncData";
    /**
     * The read side of SYNC_DATA: the same kinds come back grouped under UpdatedModels.
     */
    public static final String GET_UPDATED_DATA = "Data/GetUpdatedData";

    public static final String ADD_ECG = "Ecg/AddEcg";
    public static final String GET_ECG_LIST = "Ecg/GetEcgList";
    public static final String GET_ECG_DETAIL = "Ecg/GetEcgDetail";
    public static final String ADD_ECG_EXAM = "Ecg/AddEcgExam";
    public static final String GET_ECG_EXAM = "Ecg/GetEcgExam";
    public static final String ADD_CONTRAST_BP = "Ecg/AddContrastBp";

    public static final String ADD_SLEEP = "Sleep/AddSleep";
    public static final String GET_SLEEP_LIST = "Sleep/GetSleepList";
    public static final String GET_SLEEP_DIAGNOSIS = "Sleep/GetSleepDiagnosis";

    public static final String ADD_PILL_PLANS = "Pill/AddPlans";
    public static final String GET_PILL_PLANS = "Pill/GetPlanList";
    public static final String ADD_PILL_TAKES = "Pill/AddTakeRecords";
    public static final String GET_PILL_TAKES = "Pill/GetTakeRecordList";

    /**
     * Carries one SpO2 sample per request, unlike the OxygenLevelNew paths, which carry a whole
     * record with its series.
     */
    public static final String ADD_SPO2_SAMPLE = "Ox/AddSpo2Record";
    public static final String ADD_OXYGEN_LEVEL = "OxygenLevelNew/AddOxygenLevel";
    public static final String GET_OXYGEN_LEVELS = "OxygenLevelNew/GetOxygenLevelList";
    public static final String DELETE_OXYGEN_LEVELS = "OxygenLevelNew/DeleteContinuousOxygenlevels";

    public static final String SHARE_REPORT = "Report/GetShareReport";

    /** The base address, always ending in "/". */
    public static String getBaseUrl() {
        String base = System.getProperty(SERVER_PROPERTY);
        // TextUtils.isEmpty treats null and "" alike, so an unset property and an empty one both
        // fall back to the resource.
        if (TextUtils.isEmpty(base)) {
            Context context = Utils.getApp();
            // The null check keeps a missing app context from throwing here.
            base = context == null ? "" : context.getString(R.string.server_base_url);
        }
        // Adds the slash only when it is missing: "abc" becomes "abc/" and "abc/" is kept, so url
        // never doubles it for paths without a leading slash.
        return base.endsWith("/") ? base : base + "/";
    }

    /** The server's host name: where the app checks that the network reaches it. */
    public static String host() {
        // Parses the full base on each call; android.net.Uri returns null from getHost when the
        // base has no host part, so callers must handle null.
        return android.net.Uri.parse(getBaseUrl()).getHost();
    }

    public static String url(String path) {
        // Paths have no leading slash, so a base of "b/" with LOGIN gives "b/Account/Login".
        return getBaseUrl() + path;
    }
}
