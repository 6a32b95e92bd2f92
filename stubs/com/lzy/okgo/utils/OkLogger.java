// Stand-in for lzy okgo's OkLogger: tagged debug logging.
package com.lzy.okgo.utils;

import android.util.Log;

public class OkLogger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
