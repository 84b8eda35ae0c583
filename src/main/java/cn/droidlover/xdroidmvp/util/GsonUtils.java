package cn.droidlover.xdroidmvp.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * JSON conversion for cached objects and chat messages. Dates are written as
 * "yyyy-MM-dd HH:mm:ss"; reading also accepts ISO-8601.
 */
public class GsonUtils {
    private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    public static String objectToString(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T getSingleBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
