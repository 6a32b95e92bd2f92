package com.belsavex.ichoice.initalization.activity;

import android.content.Context;

import com.blankj.utilcode.util.NetworkUtils;

import app.device.util.ConnectionUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The library's NetworkUtils.isAvailable() looks a public host up and pings a fixed public
 * address; a test run calls no address but this machine's, so under test it asks the phone's
 * connectivity instead (Robolectric's connected network), as the app's other checks do.
 */
@Implements(NetworkUtils.class)
public class ShadowNetworkUtils {
    @Implementation
    public static boolean isAvailable() {
        Context context = RuntimeEnvironment.getApplication();
        return ConnectionUtils.isNetworkAvailable(context);
    }
}
