// Part of the stand-in for the app's backend (which can't be had here): small JSON helpers.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collection;

final class J {
    /** Plain Gson, like the app's: nulls are left out. */
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private J() {
    }

    /** Builds an object from key/value pairs; a null value leaves the key out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], tree(kv[i + 1]));
        return o;
    }

    static JsonElement tree(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(tree(x));
            return a;
        }
        return GSON.toJsonTree(v);
    }

    static JsonObject parse(String s) {
        try {
            JsonElement e = JsonParser.parseString(s);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException ex) {
            return new JsonObject();
        }
    }

    /** A field as text ("" when missing or null); numbers and booleans are turned into text. */
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return "";
        if (e.isJsonPrimitive()) return e.getAsString().trim();
        return e.toString();
    }

    static int i(JsonObject o, String k, int def) {
        String s = s(o, k);
        try {
            return s.isEmpty() ? def : (int) Double.parseDouble(s);
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    static boolean b(JsonObject o, String k) {
        return "true".equalsIgnoreCase(s(o, k)) || "1".equals(s(o, k));
    }
}
