/*
 * Runs a runtime-permission request for an Activity and reports the outcome to a callback.
 * requestPermissions stores the callback and request code in static fields, asks only for the
 * permissions not yet granted, and calls onGranted at once when none are missing.
 * onPermissionsResult must then be given the results the activity receives; it matches the stored
 * code and calls onGranted only when every result is granted. Because this state is static, a
 * second request replaces the first request's callback.
 */
package app.util2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    public static int FLAG_NONE = 0;
    public static int FLAG_ONE = 1;
    public static int FLAG_TWO = 2;
    public static int FLAG_THREE = 3;
    public static int FLAG_FOUR = 4;

    private static int pendingRequestCode = -1;
    private static PermissionCallback pendingCallback;

    private static List<String> getDeniedPermissions(Context context, String... permissions) {
        List<String> permissionList = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                permissionList.add(permission);
            }
        }
        return permissionList;
    }

    public PermissionUtils() {

    }

    public static void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes, or results that arrive before any request was sent, are
        // ignored.
        if (pendingRequestCode != -1 && requestCode == pendingRequestCode && pendingCallback != null) {
            if (allGranted(grantResults)) {
                pendingCallback.onGranted();
            } else {
                pendingCallback.onDenied();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermissions(Context context, int requestCode, String[] permissions, PermissionCallback callback) {
        // Activity.requestPermissions needs an Activity, so any other context throws before any
        // stored state changes.
        if (!(context instanceof Activity)) {
            throw new RuntimeException("Context must be an Activity");
        }
        pendingCallback = callback;

        List<String> deniedPermissions = getDeniedPermissions(context, permissions);
        if (deniedPermissions.size() > 0) {
            // The code is stored only when a request is really sent; if everything is already
            // granted, the callback runs synchronously and the stored code keeps its previous
            // value.
            pendingRequestCode = requestCode;
            ((Activity) context).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
        } else if (pendingCallback != null) {
            pendingCallback.onGranted();
        }
    }

    /**
     * An empty grantResults array means the request was interrupted and counts as not granted.
     */
    private static boolean allGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }
}
