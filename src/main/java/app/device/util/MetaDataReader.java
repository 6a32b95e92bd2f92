/*
 * Looks up a key in the app's manifest meta-data through the application context and returns it as
 * text. When the lookup fails, it falls back to a default given by the caller.
 */
package app.device.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.belsavex.ichoice.framework.application.IchoiceApplication;

public class MetaDataReader {

    private static String readMetaData(String name) {
        Object value =null;
        PackageManager packageManager = IchoiceApplication.getContext().getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    IchoiceApplication.getContext().getPackageName(), PackageManager.GET_META_DATA);

            if (applicationInfo != null) {
                Bundle metaData = applicationInfo.metaData;
                if (metaData != null) {
                    value = metaData.get(name);
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not read the name in the manifest file.", e);
        }
        if (value == null) {
            throw new RuntimeException("The name '" + name + "' is not defined in the manifest file's meta data.");
        }
        // Bundle values keep their manifest type, so an integer meta-data of 5 comes back as "5"
        // through toString.
        return value.toString();
    }

    public static String getMetaDataOrDefault (String name, String defaultValue) {
        String metaData;
        try {
            // readMetaData reports a missing package or a missing key by throwing
            // RuntimeException, and each of these becomes defaultValue here.
            metaData = readMetaData(name);
        } catch (RuntimeException e) {
            return defaultValue;
        }
        if (metaData != null)
            return metaData;
        return defaultValue;
    }
}
