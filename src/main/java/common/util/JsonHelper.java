package common.util;

import org.json.JSONObject;

/**
 * Reads JSON fields with a fallback: the default comes back when the object is null, the key is
 * missing or the value has another type.
 */
public class JsonHelper {

    public static JSONObject getJSONObject(JSONObject object, String key, JSONObject defaultValue) {
        if (object == null) {
            return defaultValue;
        }
        JSONObject value = object.optJSONObject(key);
        return value != null ? value : defaultValue;
    }

    public static String getString(JSONObject object, String key, String defaultValue) {
        if (object == null || !object.has(key) || object.isNull(key)) {
            return defaultValue;
        }
        Object value = object.opt(key);
        return value instanceof String ? (String) value : defaultValue;
    }
}
