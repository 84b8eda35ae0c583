// Stands in for the app's chat server, which can't be had here: chat sessions and tokens, two
// stand-in customer-service agents who answer each message with a reply computed from it, and
// per-user offline messages (what could not be delivered is sent as 2004 on the next login).
package stubserver.chat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.netty.channel.Channel;
import io.netty.util.AttributeKey;

import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

final class ChatHub {

    // Wire codes. The server may not import app classes, so these are copies: they must agree with
    // the app's enums in com.zalbenex.chudictionaryandroid.ui.chat.normal.
    static final int REQUEST = 1, RESPONSE = 2;             // MsgTypeEnum
    static final int APP_USER = 1, CLIENT_SERVICE = 2;      // UserTypeEnum
    static final int ANDROID = 1;                           // PlatformEnum (not checked: any platform may log in)
    static final int LOGIN = 1001, HEARTBEAT = 1002, ADMIN_ONLINE = 1004, ADMIN_UPDATE = 1005,
            ADMIN_STOP = 1006, CHAT = 2001, OFFLINE_MESSAGE = 2004;   // CommandEnum

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final ChatHub INSTANCE = new ChatHub();

    private static final AttributeKey<Integer> UID = AttributeKey.valueOf("stubChatUid");
    private static final AttributeKey<String> TOKEN = AttributeKey.valueOf("stubChatToken");
    private static final int OFFLINE_CAP = 50, QUOTE_MAX = 200;
    private static final String[] KINDS = {"text", "picture", "voice message"};

    private static final class Agent {
        final int id;
        final String name;
        int load;

        Agent(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private static final class User {
        final int uid;
        final Set<Channel> channels = new LinkedHashSet<>();
        final Deque<JsonObject> offline = new ArrayDeque<>();
        final int[] counts = new int[3];   // messages of the current conversation, by chatMessageType
        Agent agent;
        ScheduledFuture<?> idle;
        int idleGen;

        User(int uid) {
            this.uid = uid;
        }
    }

    private final List<Agent> agents = Arrays.asList(new Agent(101, "Amy"), new Agent(102, "Lin"));
    private final Map<Integer, User> users = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-chat-timer");
        t.setDaemon(true);
        return t;
    });
    private long seq;

    private ChatHub() {
    }

    /** The agent's typing time before a reply (system property, for tests). */
    private static long replyMillis() {
        return Long.getLong("stubserver.chat.replyMillis", 300L);
    }

    /** How long an agent waits for a message before ending the conversation (1006). */
    private static long idleMillis() {
        return Long.getLong("stubserver.chat.idleMillis", 10 * 60_000L);
    }

    synchronized void onFrame(Channel ch, String json) {
        JsonObject msg;
        try {
            msg = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return; // not a frame of this protocol
        }
        JsonObject data = obj(msg, "data");
        Integer command = num(msg, "command");
        if (command == null) return;
        if (data == null) data = new JsonObject();
        // Any msgType is accepted from the client. Commands the app never sends are ignored.
        if (command == LOGIN) login(ch, data);
        else if (command == HEARTBEAT) heartbeat(ch, data);
        else if (command == CHAT) chat(ch, data);
    }

    synchronized void onClosed(Channel ch) {
        detach(ch);
    }

    private void login(Channel ch, JsonObject data) {
        Integer uid = num(data, "uid"), userType = num(data, "userType");
        if (uid == null || uid <= 0) {
            send(ch, RESPONSE, LOGIN, result(1, "uid is required"));
            return;
        }
        if (userType != null && userType != APP_USER) {
            send(ch, RESPONSE, LOGIN, result(2, "only app users log in here"));
            return;
        }
        detach(ch); // a second login on one socket replaces the first
        String token = "chat-" + uid + "-" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        tokens.put(token, uid);
        ch.attr(UID).set(uid);
        ch.attr(TOKEN).set(token);
        User u = users.computeIfAbsent(uid, User::new);
        u.channels.add(ch);
        JsonObject r = result(0, "ok");
        r.addProperty("token", token);
        r.addProperty("uid", uid);
        send(ch, RESPONSE, LOGIN, r);
        if (u.agent == null) assign(u);
        else announce(ch, u.agent);
        while (!u.offline.isEmpty()) send(ch, REQUEST, OFFLINE_MESSAGE, u.offline.poll());
    }

    private void heartbeat(Channel ch, JsonObject data) {
        String token = str(data, "token");
        boolean ok = ch.attr(UID).get() != null && ch.attr(UID).get().equals(tokens.get(token));
        JsonObject r = result(ok ? 0 : 401, ok ? "alive" : "token is not valid");
        if (ok) r.addProperty("token", token);
        send(ch, RESPONSE, HEARTBEAT, r);
    }

    private void chat(Channel ch, JsonObject data) {
        Integer uid = ch.attr(UID).get(), type = num(data, "chatMessageType"), from = num(data, "from");
        String uuid = str(data, "uuid");
        JsonObject cm = obj(data, "chatMessage");
        int code = 0;
        String why = "ok";
        if (uid == null) {
            code = 401;
            why = "log in first";
        } else if (!uid.equals(tokens.get(str(data, "token")))) {
            code = 401;
            why = "token is not valid";
        } else if (uuid == null || uuid.isEmpty()) {
            code = 400;
            why = "uuid is missing";
        } else if (from != null && !from.equals(uid)) {
            code = 403;
            why = "from is not the logged-in user";
        } else if (type == null || type < 0 || type > 2) {
            code = 415;
            why = "unsupported chatMessageType " + type;
        } else if (cm == null) {
            code = 400;
            why = "chatMessage is missing";
        }
        JsonObject ack = result(code, why);
        if (uuid != null) ack.addProperty("uuid", uuid);
        if (code != 0) {
            send(ch, RESPONSE, CHAT, ack);
            return;
        }
        ack.addProperty("messageId", ++seq);
        send(ch, RESPONSE, CHAT, ack);

        User u = users.get(uid);
        if (u.agent == null) assign(u);
        else touch(u);
        u.counts[type]++;
        Agent a = u.agent;
        String text = a.name + " (customer service) received your " + describe(type, cm)
                + ". It is message " + total(u.counts) + " of this conversation.";
        JsonObject reply = agentMessage(u, a, text);
        timer.schedule(() -> {
            synchronized (this) {
                deliver(u, ch, reply);
            }
        }, replyMillis(), TimeUnit.MILLISECONDS);
    }

    /** What the agent read, computed from the message itself. */
    private static String describe(int type, JsonObject cm) {
        if (type == 0) {
            String t = str(cm, "text");
            if (t == null || t.isEmpty()) return "empty text";
            int n = t.codePointCount(0, t.length());
            long han = t.codePoints().filter(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN).count();
            String quote = n > QUOTE_MAX ? t.substring(0, t.offsetByCodePoints(0, QUOTE_MAX)) + "…" : t;
            return "text of " + plural(n, "character") + (han > 0 ? " (" + han + " Chinese)" : "") + ": \"" + quote + "\"";
        }
        String url = str(cm, "url");
        String file = url == null || url.isEmpty() ? "no file" : "file " + url.substring(url.lastIndexOf('/') + 1);
        if (type == 1) {
            Integer w = num(cm, "width"), h = num(cm, "height");
            return "picture (" + (w != null && h != null ? w + " x " + h + " px" : "size not given") + ", " + file + ")";
        }
        Integer d = num(cm, "duration");
        return "voice message (" + (d != null ? d + " s" : "length not given") + ", " + file + ")";
    }

    /** The least busy agent takes the user; every open socket of the user hears of it. */
    private void assign(User u) {
        Agent a = agents.stream().min(Comparator.comparingInt((Agent x) -> x.load).thenComparingInt(x -> x.id)).get();
        a.load++;
        u.agent = a;
        for (Channel c : u.channels) announce(c, a);
        touch(u);
    }

    private static void announce(Channel ch, Agent a) {
        JsonObject d = result(0, a.name + " is serving you");
        d.addProperty("clientServiceId", a.id);
        d.addProperty("clientServiceName", a.name);
        d.addProperty("uid", a.id);
        d.addProperty("status", 1);
        send(ch, REQUEST, ADMIN_UPDATE, d);
        send(ch, REQUEST, ADMIN_ONLINE, d);
    }

    /** (Re)starts the agent's wait for the next message. */
    private void touch(User u) {
        if (u.idle != null) u.idle.cancel(false);
        int gen = ++u.idleGen;
        long ms = idleMillis();
        u.idle = timer.schedule(() -> {
            synchronized (this) {
                if (gen == u.idleGen && u.agent != null)
                    finish(u, "no message for " + (ms >= 60_000 ? ms / 60_000 + " min" : ms / 1000 + " s"));
            }
        }, ms, TimeUnit.MILLISECONDS);
    }

    /** The agent ends the conversation: a summary message (if anything was said), then 1006. */
    private void finish(User u, String reason) {
        Agent a = u.agent;
        u.agent = null;
        a.load--;
        u.idleGen++;
        if (u.idle != null) u.idle.cancel(false);
        if (total(u.counts) > 0) {
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < 3; i++)
                if (u.counts[i] > 0) s.append(s.length() > 0 ? ", " : "").append(plural(u.counts[i], KINDS[i]));
            deliver(u, null, agentMessage(u, a, a.name + " closed this conversation (" + reason + "): "
                    + plural(total(u.counts), "message") + " received (" + s + ")."));
        }
        Arrays.fill(u.counts, 0);
        JsonObject d = result(0, reason);
        d.addProperty("clientServiceId", a.id);
        d.addProperty("clientServiceName", a.name);
        d.addProperty("uid", a.id);
        d.addProperty("status", 0);
        for (Channel c : u.channels) send(c, REQUEST, ADMIN_STOP, d);
    }

    private void detach(Channel ch) {
        Integer uid = ch.attr(UID).getAndSet(null);
        String token = ch.attr(TOKEN).getAndSet(null);
        if (token != null) tokens.remove(token);
        if (uid == null) return;
        User u = users.get(uid);
        u.channels.remove(ch);
        // When the user's last socket closes, the agent finishes after the replies still due.
        if (u.channels.isEmpty()) timer.schedule(() -> {
            synchronized (this) {
                if (u.channels.isEmpty() && u.agent != null) finish(u, "you left the chat");
            }
        }, replyMillis() + 50, TimeUnit.MILLISECONDS);
    }

    /** An agent's text message as the app reads it (UserChatReq: chatMessageType + chatMessage). */
    private JsonObject agentMessage(User u, Agent a, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("text", text);
        JsonObject d = new JsonObject();
        d.addProperty("chatMessageType", 0);
        d.add("chatMessage", m);
        d.addProperty("uuid", "s" + (++seq));
        d.addProperty("from", a.id);
        d.addProperty("fromType", CLIENT_SERVICE);
        d.addProperty("to", u.uid);
        d.addProperty("toType", APP_USER);
        d.addProperty("appType", "admin");
        d.addProperty("clientServiceId", a.id);
        d.addProperty("clientServiceName", a.name);
        return d;
    }

    /** To the socket the user wrote from, else another open one, else kept for the next login. */
    private void deliver(User u, Channel prefer, JsonObject data) {
        Channel c = prefer != null && prefer.isActive() && u.channels.contains(prefer) ? prefer
                : u.channels.stream().filter(Channel::isActive).findFirst().orElse(null);
        if (c == null) {
            keep(u, data);
            return;
        }
        send(c, REQUEST, CHAT, data).addListener(f -> {
            if (!f.isSuccess()) synchronized (this) {
                keep(u, data);
            }
        });
    }

    private static void keep(User u, JsonObject data) {
        if (u.offline.size() >= OFFLINE_CAP) u.offline.poll();
        u.offline.add(data);
    }

    private static io.netty.channel.ChannelFuture send(Channel ch, int msgType, int command, JsonObject data) {
        JsonObject m = new JsonObject();
        m.addProperty("msgType", msgType);
        m.addProperty("command", command);
        m.add("data", data);
        return ch.writeAndFlush(m);
    }

    private static JsonObject result(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }

    private static int total(int[] counts) {
        return counts[0] + counts[1] + counts[2];
    }

    private static String plural(long n, String word) {
        return n + " " + word + (n == 1 ? "" : "s");
    }

    private static Integer num(JsonObject o, String key) {
        try {
            JsonElement e = o.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsInt();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }
}
