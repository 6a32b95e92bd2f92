package lib.common.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.belsavex.ichoice.framework.application.IchoiceApplication;

public class PermissionChecker {
    /** True when the app holds every one of the permissions. */
    public static boolean hasAllPermissions(String[] permissions) {
        Context context = IchoiceApplication.getContext();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Opens the system settings page of this app, where permissions are granted by hand. */
    public static void openAppSettings() {
        Context context = IchoiceApplication.getContext();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
