// Part of the stand-in for the app's backend (which can't be had here). StubServer.start() serves
// the app's HTTP API on 127.0.0.1:30200 and the same routes on 127.0.0.1:18090 (the upload host),
// then starts the chat stand-in on 19990. Replies are always HTTP 200 with the app's envelope
// {code, msg, data}; media and pages it links to are served under /files/ and /pages/.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import stubserver.chat.ChatServer;

import javax.management.JMX;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class StubServer {
    public static final int PORT = 30200, UPLOAD_PORT = 18090, CHAT_PORT = 19990;
    /** The reply code for a token that is no longer (or never was) valid: the app's forced-logout case. */
    public static final int CODE_TOKEN_INVALID = Api.TOKEN_INVALID;

    /** What tests may read or do; also reachable through JMX when the server was started by another class loader. */
    public interface HooksMBean {
        /** Every e-mail "sent" so far, oldest first: {recipient, subject, body}. */
        List<String[]> outbox();

        /** The text of a captcha, by its uuid or by the device id (userMark) it was shown to (the newest). */
        String captchaFor(String key);

        /** Takes an order's payment as verified and grants what it buys; false if unknown or already paid. */
        boolean markOrderPaid(String orderCode);
    }

    private static final class Hooks implements HooksMBean {
        private final Store st;

        Hooks(Store st) {
            this.st = st;
        }

        @Override
        public List<String[]> outbox() {
            synchronized (st.outbox) {
                return new ArrayList<>(st.outbox);
            }
        }

        @Override
        public String captchaFor(String key) {
            synchronized (st) {
                return st.captchaFor(key);
            }
        }

        @Override
        public boolean markOrderPaid(String orderCode) {
            return st.markOrderPaid(orderCode);
        }
    }

    private static final String JMX_NAME = "stubserver:type=Hooks";
    private static HooksMBean hooks;
    private static final List<HttpServer> servers = new ArrayList<>();
    private static final Map<String, byte[]> mediaCache = new ConcurrentHashMap<>();
    private static boolean log = Boolean.getBoolean("stubserver.log");

    private StubServer() {
    }

    /** Starts everything once; later calls (also from another class loader in this JVM) do nothing. */
    public static synchronized void start() {
        if (hooks != null || remoteHooks() != null) return;
        Store st = new Store(new Seed(Seed.locate()));
        Map<String, Api.Handler> routes = new HashMap<>();
        for (Api a : List.of(new AccountApi(st), new ContentApi(st), new LearnApi(st), new GameApi(st), new ShopApi(st)))
            a.routes(routes);
        AtomicInteger n = new AtomicInteger();
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
        try {
            for (int port : new int[]{PORT, UPLOAD_PORT}) {
                HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("stubserver.host", "127.0.0.1")), port), 64);
                s.createContext("/", ex -> serve(ex, st, routes));
                s.setExecutor(pool);
                servers.add(s);
            }
            // Started from a daemon thread, the servers' dispatcher threads are daemons too, so
            // they never keep a test JVM alive.
            Thread starter = new Thread(() -> servers.forEach(HttpServer::start), "stub-http-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            try {
                ChatServer.start(CHAT_PORT);
            } catch (LinkageError e) {
                System.err.println("stub server: chat stand-in not started (" + e + ")");
            }
        } catch (IOException | InterruptedException | RuntimeException e) {
            for (HttpServer s : servers) s.stop(0);
            servers.clear();
            pool.shutdownNow();
            throw new IllegalStateException("stub server could not start: " + e, e);
        }
        hooks = new Hooks(st);
        try {
            MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
            mbs.registerMBean(new StandardMBean(hooks, HooksMBean.class), new ObjectName(JMX_NAME));
        } catch (Exception | LinkageError e) {
            if (log) System.out.println("stub server: hooks not published over JMX: " + e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        log = true;
        start();
        System.out.println("stub server on http://127.0.0.1:" + PORT + "/ and :" + UPLOAD_PORT + ", chat on :" + CHAT_PORT);
        new CountDownLatch(1).await();
    }

    /** Every e-mail the server has "sent": {recipient, subject, body}, oldest first. */
    public static List<String[]> outbox() {
        HooksMBean h = hooks();
        return h == null ? new ArrayList<>() : h.outbox();
    }

    /** The current captcha text for a captcha uuid or a device id; null if none. */
    public static String captchaFor(String key) {
        HooksMBean h = hooks();
        return h == null ? null : h.captchaFor(key);
    }

    /** Test hook: treats the order's payment as verified and grants it. Nothing else ever does. */
    public static boolean markOrderPaid(String orderCode) {
        HooksMBean h = hooks();
        return h != null && h.markOrderPaid(orderCode);
    }

    private static synchronized HooksMBean hooks() {
        return hooks != null ? hooks : remoteHooks();
    }

    /** The hooks of a server started by another class loader (e.g. another Robolectric sandbox), via JMX. */
    private static HooksMBean remoteHooks() {
        try {
            MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
            ObjectName name = new ObjectName(JMX_NAME);
            return mbs.isRegistered(name) ? JMX.newMBeanProxy(mbs, name, HooksMBean.class) : null;
        } catch (Exception | LinkageError e) {
            return null;
        }
    }

    // ---- HTTP ----
    private static void serve(HttpExchange ex, Store st, Map<String, Api.Handler> routes) {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/", "");
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null && host.matches("[A-Za-z0-9.-]+(:\\d+)?")
                    ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            byte[] raw = readAll(ex.getRequestBody());
            if (path.startsWith("files/")) {
                serveFile(ex, st, path.substring(6));
                return;
            }
            if (path.startsWith("pages/")) {
                String html = Site.page(st, path.substring(6), query, base);
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? Media.html("Not found", "<p>There is no such page.</p>") : html).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            boolean multipart = ct != null && ct.startsWith("multipart/");
            JsonObject body = multipart ? new JsonObject() : J.parse(new String(raw, StandardCharsets.UTF_8));
            Req req = new Req(path, body, query, raw, ct, base);
            Api.Handler h = routes.get(path);
            JsonObject reply;
            if (h == null) reply = Req.err(404, "No such endpoint: " + path);
            else synchronized (st) {
                try {
                    reply = h.handle(req);
                } catch (Req.Fail f) {
                    reply = J.o("code", f.code, "msg", f.getMessage(), "data", f.data);
                }
            }
            if (log) System.out.println(ex.getRequestMethod() + " /" + path + " -> " + reply.get("code"));
            send(ex, 200, "application/json; charset=utf-8", J.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            if (log) t.printStackTrace();
            try {
                send(ex, 200, "application/json; charset=utf-8",
                        J.GSON.toJson(Req.err(500, "Server error: " + t)).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                ex.close();
            }
        }
    }

    private static void serveFile(HttpExchange ex, Store st, String rel) throws IOException {
        Object[] f;
        synchronized (st) {
            f = st.files.get(rel);
        }
        if (f != null) {
            send(ex, 200, (String) f[0], (byte[]) f[1]);
            return;
        }
        String type = Media.type(rel);
        if (type == null || !rel.matches("[A-Za-z0-9._/-]+") || rel.contains("..") || rel.startsWith("upload/") || rel.startsWith("pdf/")) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] data = mediaCache.get(rel);
        if (data == null) mediaCache.put(rel, data = Media.make(rel));
        send(ex, 200, type, data);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : data.length);
        if (!head) try (OutputStream o = ex.getResponseBody()) {
            o.write(data);
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }
}
