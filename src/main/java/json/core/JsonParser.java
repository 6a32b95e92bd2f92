package json.core;

import com.google.gson.Gson;

/**
 * Turns JSON text into an object of the given class, field by field (Gson).
 */
public class JsonParser {
    private final Gson gson = new Gson();

    public <T> T parseObject(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
