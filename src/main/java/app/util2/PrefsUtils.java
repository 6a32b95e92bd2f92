/*
 * Wraps SharedPreferences opened in MODE_PRIVATE. The static get and put reopen share_data on
 * every call, while the singleton keeps that same file's preferences, built once from the
 * application context; getInstance(name) makes a new wrapper on each call. Every write goes
 * through apply, which updates the in-memory values at once and writes to disk later. putValue and
 * getValue pick the typed accessor by instanceof, in the order String, Integer, Boolean, Float,
 * Long, and anything else is handled as text.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

import com.belsavex.ichoice.framework.application.IchoiceApplication;

import java.util.Map;

/**
 * The app's settings in SharedPreferences. The static get/put take the value's type from the
 * default or the value given; getInstance() is the same default file, getInstance(name) a file
 * of its own.
 */
public class PrefsUtils {
    public static final String FILE_NAME = "share_data";
    /**
     * Created on first use under the class lock and never reset, so it stays bound to FILE_NAME.
     */
    private static PrefsUtils instance;
    private final SharedPreferences sp;

    private PrefsUtils(SharedPreferences sp) {
        this.sp = sp;
    }

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = prefs(context, FILE_NAME).edit();
        putValue(editor, key, object);
        editor.apply();
    }

    /** Gives the stored value in the default's type, or the default when the key is absent. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defaultObject) {
        // A key stored with a different type than the default makes SharedPreferences throw
        // ClassCastException; a null default reads the key as a String.
        return (T) getValue(prefs(context, FILE_NAME), key, defaultObject);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context, FILE_NAME).getString(key, defaultValue);
    }

    /** All entries of the named file. */
    public static Map<String, ?> getPreference(String name) {
        // An unknown name gives an empty map.
        return prefs(IchoiceApplication.getContext(), name).getAll();
    }

    public static synchronized PrefsUtils getInstance() {
        if (instance == null) {
            instance = new PrefsUtils(prefs(IchoiceApplication.getContext(), FILE_NAME));
        }
        return instance;
    }

    /**
     * Android hands back one SharedPreferences per name, so separate wrappers of the same name see
     * each other's writes.
     */
    public static PrefsUtils getInstance(String name) {
        return new PrefsUtils(prefs(IchoiceApplication.getContext(), name));
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        putValue(editor, key, value);
        editor.apply();
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void putFloat(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    /**
     * An absent key gives "" here, while the static getString passes the caller's default through.
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return sp.getFloat(key, defaultValue);
    }

    /**
     * For example, a Double 5.0 matches no branch and is stored as the text "5.0", and null as
     * "null", so such keys must be read back with a String default.
     */
    private static void putValue(SharedPreferences.Editor editor, String key, Object object) {
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, String.valueOf(object));
        }
    }

    /**
     * Mirrors putValue, so a value must be read with a default of the type it was written with.
     */
    private static Object getValue(SharedPreferences sp, String key, Object defaultObject) {
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getString(key, defaultObject == null ? null : String.valueOf(defaultObject));
    }
}
