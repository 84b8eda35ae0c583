// Part of the stand-in for the app's backend (which can't be had here): all in-memory state
// (accounts, sessions, one-time codes, records, orders, ledgers, uploaded files, the mail outbox).
// Handlers run one at a time under this object's lock.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    static final class User {
        int id;
        String userId, email = "", pwHash = "", nick = "", photo = "", device = "", language = "", source;
        String inviteCode, downloadEmail = "", thirdKey;
        boolean registered;
        int inviterId;
        long memberUntil, created = System.currentTimeMillis();
        int score, income, withdrawn, voice, voiceRecharged;
        final Set<Integer> bought = new HashSet<>();
        final Map<Integer, Integer> freeViewsUsed = new HashMap<>();
        final Map<String, Integer> dailyUse = new HashMap<>();
        final Set<String> dailySearchCodes = new HashSet<>();
        final List<Rec> learns = new ArrayList<>(), collects = new ArrayList<>();
        final List<String[]> searches = new ArrayList<>();
        final List<Ledger> scoreLedger = new ArrayList<>(), incomeLedger = new ArrayList<>();
        final List<String[]> withdrawals = new ArrayList<>(), voiceSessions = new ArrayList<>();
        final Map<String, Progress> progress = new HashMap<>();
    }

    /** A learned or collected item. */
    static final class Rec {
        int id, classify, font, directoryId;
        String code, name;
        long time = System.currentTimeMillis();
    }

    static final class Ledger {
        int id, classify, change, balance;
        String name, content;
        long time = System.currentTimeMillis();
    }

    static final class Progress {
        final Set<String> correct = new LinkedHashSet<>();
        String lastCorrect = "";
    }

    static final class Order {
        String code, classify, orderType, payWay, productId, name, secret, status = "PENDING";
        int userId, amount, quantity;
        List<String> tradeIds = new ArrayList<>();
        final List<String> tokensSeen = new ArrayList<>();
    }

    final Seed seed;
    final SecureRandom rnd = new SecureRandom();
    final Map<Integer, User> users = new LinkedHashMap<>();
    /** token -> {userId, device} */
    final Map<String, String[]> sessions = new HashMap<>();
    /** captcha uuid -> {answer, device} */
    final Map<String, String[]> captchas = new LinkedHashMap<>();
    /** e-mail -> {code, expiry millis} */
    final Map<String, String[]> mailCodes = new HashMap<>();
    final List<String[]> outbox = Collections.synchronizedList(new ArrayList<>());
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Integer> hot = new LinkedHashMap<>();
    /** path below /files/ -> {content type, bytes} for uploads and generated PDFs */
    final Map<String, Object[]> files = new HashMap<>();
    private int nextId = 1000, nextRec = 1, seq = 1;

    Store(Seed seed) {
        this.seed = seed;
        for (String w : seed.hotWords) hot.put(w, 1);
    }

    int seq() {
        return seq++;
    }

    // ---- users and sessions ----
    User newUser(boolean registered) {
        User u = new User();
        u.id = nextId++;
        u.userId = "U" + u.id;
        u.registered = registered;
        u.inviteCode = code("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 6);
        users.put(u.id, u);
        return u;
    }

    User tourist(String device) {
        for (User u : users.values()) if (!u.registered && device.equals(u.device)) return u;
        User u = newUser(false);
        u.device = device;
        u.nick = "Guest " + u.id;
        u.source = "tourist";
        return u;
    }

    User byEmail(String email) {
        for (User u : users.values()) if (u.registered && u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    User byInviteCode(String code) {
        for (User u : users.values()) if (u.registered && u.inviteCode.equalsIgnoreCase(code)) return u;
        return null;
    }

    /**
     * The user's token on this device: the one still valid, else a new one. (Reusing it keeps two
     * overlapping logins on one device from leaving the app with a token that no longer works.)
     */
    String issueToken(User u, String device) {
        for (Map.Entry<String, String[]> e : sessions.entrySet())
            if (e.getValue()[0].equals(String.valueOf(u.id)) && e.getValue()[1].equals(device)) return e.getKey();
        String t = "t" + code("0123456789abcdef", 32);
        sessions.put(t, new String[]{String.valueOf(u.id), device});
        return t;
    }

    void revokeAll(User u, String except) {
        sessions.entrySet().removeIf(e -> e.getValue()[0].equals(String.valueOf(u.id)) && !e.getKey().equals(except));
    }

    User userOf(String token) {
        String[] s = token == null ? null : sessions.get(token);
        return s == null ? null : users.get(Integer.parseInt(s[0]));
    }

    /** 0 guest, 1 registered, 2 member (while the membership runs). */
    int classify(User u) {
        if (u == null || !u.registered) return 0;
        return u.memberUntil > System.currentTimeMillis() ? 2 : 1;
    }

    boolean member(User u) {
        return classify(u) == 2;
    }

    /** Distinct days with at least one learned item. */
    int studyDays(User u) {
        Set<String> days = new HashSet<>();
        for (Rec r : u.learns) days.add(day(r.time));
        return days.size();
    }

    // ---- one-time codes ----
    String[] newCaptcha(String device) {
        String uuid = code("0123456789abcdef", 32);
        String answer = code("0123456789", 4);
        captchas.put(uuid, new String[]{answer, device});
        while (captchas.size() > 500) captchas.remove(captchas.keySet().iterator().next());
        return new String[]{uuid, answer};
    }

    /** The answer for a captcha uuid, or for the newest captcha shown on a device id. */
    String captchaFor(String key) {
        String[] c = captchas.get(key);
        if (c != null) return c[0];
        String found = null;
        for (String[] v : captchas.values()) if (v[1].equals(key)) found = v[0];
        return found;
    }

    /** Checks and uses up a captcha (right or wrong, it cannot be tried twice). */
    boolean useCaptcha(String uuid, String answer) {
        String[] c = captchas.remove(uuid);
        return c != null && c[0].equalsIgnoreCase(answer.trim());
    }

    String newMailCode(String email) {
        String c = code("0123456789", 6);
        mailCodes.put(email.toLowerCase(), new String[]{c, String.valueOf(System.currentTimeMillis() + 10 * 60_000)});
        return c;
    }

    boolean useMailCode(String email, String code) {
        String[] c = mailCodes.get(email.toLowerCase());
        if (c == null || Long.parseLong(c[1]) < System.currentTimeMillis() || !c[0].equals(code.trim())) return false;
        mailCodes.remove(email.toLowerCase());
        return true;
    }

    void mail(String to, String subject, String body) {
        outbox.add(new String[]{to, subject, body});
    }

    // ---- orders ----
    Order order(String code) {
        return orders.get(code);
    }

    /** Test hook: the payment for this order is taken as verified, and what it buys is granted. */
    synchronized boolean markOrderPaid(String code) {
        Order o = orders.get(code);
        if (o == null || !"PENDING".equals(o.status)) return false;
        o.status = "PAID";
        User u = users.get(o.userId);
        if (u != null) fulfil(u, o);
        return true;
    }

    private void fulfil(User u, Order o) {
        if ("1".equals(o.classify) && "MEMBER".equals(o.orderType)) {
            for (Seed.Plan p : seed.plans)
                if (String.valueOf(p.upgradeId).equals(o.tradeIds.get(0))) {
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(Math.max(u.memberUntil, System.currentTimeMillis()));
                    c.add(Calendar.MONTH, p.months * o.quantity);
                    u.memberUntil = c.getTimeInMillis();
                }
        } else if ("1".equals(o.classify)) {
            for (String id : o.tradeIds) u.bought.add(Integer.parseInt(id));
        } else if ("2".equals(o.classify)) {
            for (Seed.ScorePack p : seed.scores)
                if (String.valueOf(p.scoreId).equals(o.tradeIds.get(0)))
                    addScore(u, p.scoreValue * o.quantity, "Bought " + p.scoreValue + " points", o.code);
        } else if ("3".equals(o.classify)) {
            for (Seed.Recharge r : seed.recharges)
                if (r.rechargeId.equals(o.tradeIds.get(0))) {
                    u.voice += r.rechargeValue * o.quantity;
                    u.voiceRecharged += r.rechargeValue * o.quantity;
                }
        }
        User inviter = users.get(u.inviterId);
        int commission = o.amount * seed.commissionPercent / 100;
        if (inviter != null && commission > 0) {
            inviter.income += commission;
            ledger(inviter.incomeLedger, 1, commission, inviter.income, "Invitation reward",
                    u.nick + " paid order " + o.code);
        }
    }

    void addScore(User u, int points, String name, String content) {
        u.score += points;
        ledger(u.scoreLedger, points >= 0 ? 1 : 2, Math.abs(points), u.score, name, content);
    }

    void ledger(List<Ledger> list, int classify, int change, int balance, String name, String content) {
        Ledger l = new Ledger();
        l.id = nextRec++;
        l.classify = classify;
        l.change = change;
        l.balance = balance;
        l.name = name;
        l.content = content;
        list.add(0, l);
    }

    Rec rec(int classify, String code, String name, int font, int directoryId) {
        Rec r = new Rec();
        r.id = nextRec++;
        r.classify = classify;
        r.code = code;
        r.name = name;
        r.font = font;
        r.directoryId = directoryId;
        return r;
    }

    static Rec find(List<Rec> list, int classify, String code) {
        for (Rec r : list) if (r.classify == classify && r.code.equals(code)) return r;
        return null;
    }

    /** Removes the user and everything tied to the account; the tokens stop working. */
    void delete(User u) {
        revokeAll(u, null);
        users.remove(u.id);
        for (User o : users.values()) if (o.inviterId == u.id) o.inviterId = 0;
        for (Iterator<Order> it = orders.values().iterator(); it.hasNext(); ) if (it.next().userId == u.id) it.remove();
    }

    // ---- small helpers ----
    String code(String alphabet, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(alphabet.charAt(rnd.nextInt(alphabet.length())));
        return b.toString();
    }

    static String hash(String plain) {
        return md5(plain + "123456").toUpperCase();
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    static String day(long t) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t));
    }
}
