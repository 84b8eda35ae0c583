// Part of the stand-in for the app's backend (which can't be had here): one API call as the
// handlers see it, plus the BaseModel envelope {code, msg, data} every reply is wrapped in.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

final class Req {
    final String path;
    final JsonObject body;
    final Map<String, String> query;
    final byte[] raw;
    final String contentType;
    /** "http://host:port" as the client addressed this server; media URLs are built on it. */
    final String base;

    Req(String path, JsonObject body, Map<String, String> query, byte[] raw, String contentType, String base) {
        this.path = path;
        this.body = body;
        this.query = query;
        this.raw = raw;
        this.contentType = contentType;
        this.base = base;
    }

    String s(String k) {
        return J.s(body, k);
    }

    int i(String k, int def) {
        return J.i(body, k, def);
    }

    boolean b(String k) {
        return J.b(body, k);
    }

    String url(String path) {
        return path == null || path.isEmpty() ? "" : path.startsWith("http") ? path : base + path;
    }

    /** Thrown by handlers for a business error; it becomes {code, msg} with HTTP 200. */
    static final class Fail extends RuntimeException {
        final int code;
        final Object data;

        Fail(int code, String msg) {
            this(code, msg, null);
        }

        Fail(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    static JsonObject ok(Object data) {
        return J.o("code", 200, "msg", "ok", "data", data);
    }

    static JsonObject okMsg(String msg, Object data) {
        return J.o("code", 200, "msg", msg, "data", data);
    }

    static JsonObject err(int code, String msg) {
        return J.o("code", code, "msg", msg);
    }
}
