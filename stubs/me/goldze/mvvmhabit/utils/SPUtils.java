// Stand-in for me.goldze.mvvmhabit.utils.SPUtils (MVVMHabit): a named SharedPreferences file with typed get and put.
package me.goldze.mvvmhabit.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public final class SPUtils {
    private static final Map<String, SPUtils> sSPMap = new HashMap<>();
    private final SharedPreferences sp;

    private SPUtils(String spName) {
        sp = Utils.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(String spName) {
        if (spName == null || spName.trim().isEmpty()) {
            spName = "spUtils";
        }
        synchronized (sSPMap) {
            SPUtils sp = sSPMap.get(spName);
            if (sp == null) {
                sp = new SPUtils(spName);
                sSPMap.put(spName, sp);
            }
            return sp;
        }
    }

    /**
     * Only String and boolean values are offered here, while the library's SPUtils also reads and
     * writes int, long, float and string-set values.
     */
    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }
}
