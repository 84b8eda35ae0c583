// Part of the stand-in for the app's backend (which can't be had here): what the endpoint groups
// share: sessions, language, paging, the directory lock rules and the MUser record.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

abstract class Api {
    /** A token that was valid once (logged out, replaced, account deleted) or never was: forced logout. */
    static final int TOKEN_INVALID = 401;
    /** No token at all on an endpoint that needs a session (e.g. before tourist_login came back). */
    static final int NOT_LOGGED_IN = 403;
    static final int NOT_FREE = 460, BALANCE_LOW = 462;

    interface Handler {
        JsonObject handle(Req r) throws Exception;
    }

    final Store st;
    final Seed seed;

    Api(Store st) {
        this.st = st;
        this.seed = st.seed;
    }

    abstract void routes(Map<String, Handler> m);

    // ---- sessions ----
    /** The caller's user, or a Fail that the app understands (403 without a token, 401 for a dead one). */
    Store.User user(Req r) {
        String token = r.s("appToken");
        if (token.isEmpty()) throw fail(NOT_LOGGED_IN, "Please log in first");
        Store.User u = st.userOf(token);
        if (u == null) throw fail(TOKEN_INVALID, "Your login has expired, please log in again");
        return u;
    }

    /** Like user(), but an account (not a guest) is needed. */
    Store.User account(Req r) {
        Store.User u = user(r);
        if (!u.registered) throw fail(NOT_LOGGED_IN, "Please sign in with an account first");
        return u;
    }

    /** The caller's user if the token is good, else null (public content still answers). */
    Store.User maybeUser(Req r) {
        return st.userOf(r.s("appToken"));
    }

    /** "zh" or "en", from the request's languageId, else the user's setting. */
    String lang(Req r) {
        String id = r.s("languageId");
        if (id.isEmpty()) {
            Store.User u = maybeUser(r);
            id = u == null ? "" : u.language;
        }
        return id.toLowerCase().startsWith("zh") ? "zh" : "en";
    }

    String L(Map<String, String> m, Req r) {
        return Seed.loc(m, lang(r));
    }

    String tr(Req r, String en, String zh) {
        return "zh".equals(lang(r)) ? zh : en;
    }

    static Req.Fail fail(int code, String msg) {
        return new Req.Fail(code, msg);
    }

    // ---- paging: pageNo 1-based; returns {slice, totalPages} ----
    static <T> Object[] page(List<T> all, Req r, int defSize) {
        int size = Math.max(1, r.i("pageSize", defSize)), no = Math.max(1, r.i("pageNo", 1));
        int pages = Math.max(1, (all.size() + size - 1) / size);
        int from = Math.min(all.size(), (no - 1) * size);
        return new Object[]{new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))), pages};
    }

    static <T, R> List<R> map(List<T> in, Function<T, R> f) {
        List<R> out = new ArrayList<>();
        for (T t : in) out.add(f.apply(t));
        return out;
    }

    // ---- directory lock rules ----
    /** A node is paid if it or a node above it is marked paid. */
    static boolean paid(Seed.Dir d) {
        for (Seed.Dir x = d; x != null; x = x.parent) if (x.paid) return true;
        return false;
    }

    boolean bought(Store.User u, Seed.Dir d) {
        if (u == null) return false;
        for (Seed.Dir x = d; x != null; x = x.parent) if (u.bought.contains(x.id)) return true;
        return false;
    }

    boolean canView(Store.User u, Seed.Dir d) {
        return d == null || !paid(d) || st.member(u) || bought(u, d);
    }

    /** Free views left in the top-level menu entry the node belongs to. */
    int freeLeft(Store.User u, Seed.Dir d) {
        if (d == null) return 0;
        Seed.Dir root = d.root;
        int used = u == null ? 0 : u.freeViewsUsed.getOrDefault(root.id, 0);
        return Math.max(0, root.freeViews - used);
    }

    /** The node an item is taught under: the one named in the request, else the first viewable one holding it. */
    Seed.Dir context(Req r, Store.User u, String classify, String code) {
        Seed.Dir named = seed.dirs.get(r.i("directoryId", 0));
        if (named != null && classify.equals(named.classify)) return named;
        List<Seed.Dir> holders = seed.dirsHolding(classify, code);
        for (Seed.Dir d : holders) if (canView(u, d)) return d;
        return holders.isEmpty() ? null : holders.get(0);
    }

    Seed.Dir rootOf(String classify) {
        for (Seed.Dir d : seed.roots) if (d.classify.equals(classify)) return d;
        return null;
    }

    int learnedUnder(Store.User u, Seed.Dir d) {
        if (u == null) return 0;
        int n = 0, cls = Integer.parseInt(d.classify);
        for (String code : seed.codesOf(d)) if (Store.find(u.learns, cls, code) != null) n++;
        return n;
    }

    // ---- the MUser record ----
    JsonObject userJson(Store.User u, Req r) {
        int cls = st.classify(u);
        String today = Store.day(System.currentTimeMillis());
        int searchLeft = Math.max(0, seed.params.get("freeSearchPerDay").getAsInt() - u.dailyUse.getOrDefault("SEARCH" + today, 0));
        int audioLeft = Math.max(0, seed.params.get("freeAudioPerDay").getAsInt() - u.dailyUse.getOrDefault("AUDIO" + today, 0));
        String photo = u.photo.isEmpty() ? "/files/img/avatar-" + (u.registered ? "user" : "guest") + ".png" : u.photo;
        return J.o("id", u.id, "userId", u.userId, "userMark", u.device, "userEmail", u.email,
                "userDownloadEmail", u.downloadEmail, "userClassify", cls, "userPhoto", r.url(photo), "userNick", u.nick,
                "userNumStudy", String.valueOf(st.studyDays(u)), "userExpireDate", u.memberUntil > 0 ? Store.day(u.memberUntil) : "",
                "createTime", Store.time(u.created), "userInviteCode", u.inviteCode,
                "userInviteUrl", r.url("/pages/invite.html?userInviteCode=" + u.inviteCode + "&appType=zidian"),
                "userBalance", String.valueOf(u.income), "userIsMember", cls == 2 ? 1 : 0,
                "timesEverydaySearchWord", cls == 2 ? "-1" : String.valueOf(searchLeft),
                "timesEverydayLookMp3", cls == 2 ? "-1" : String.valueOf(audioLeft), "appType", "zidian");
    }

    /** {appToken?, appUser, appUserInfo} as the login-type endpoints answer. */
    JsonObject baseInfo(String token, Store.User u, Req r) {
        JsonObject user = userJson(u, r);
        return J.o("appToken", token, "appUser", user, "appUserInfo", user);
    }

    static boolean isEmail(String s) {
        return s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /** Media path for an item, e.g. media("img", "C0001-scene-1", "png"). */
    static String media(String kind, String stem, String ext) {
        return "/files/" + kind + "/" + stem + "." + ext;
    }

    private static final Map<String, Integer> IMAGE_COUNTS = Map.of("scene", 2, "cartoon", 2, "real", 1, "calligraphy", 2);

    /** A character's pictures of one kind (scene, cartoon, real, calligraphy), as paths. */
    static List<String> charImages(String code, String kind) {
        List<String> out = new ArrayList<>();
        for (int i = 1; i <= IMAGE_COUNTS.getOrDefault(kind, 0); i++) out.add(media("img", code + "-" + kind + "-" + i, "png"));
        return out;
    }

    /** The same as a comma list of absolute URLs. */
    static String imgs(Req r, String code, String kind) {
        return String.join(",", map(charImages(code, kind), r::url));
    }

    static String img(Req r, String stem) {
        return r.url(media("img", stem, "png"));
    }

    static String gif(Req r, String stem) {
        return r.url(media("gif", stem, "gif"));
    }

    static String mp4(Req r, String stem) {
        return r.url(media("video", stem, "mp4"));
    }

    static String wav(Req r, String stem) {
        return r.url(media("audio", stem, "wav"));
    }

    /** Adds {prefix}AudioMan and {prefix}AudioWoman (the two voices the app plays) for an item. */
    static JsonObject audio(JsonObject o, Req r, String prefix, String stem) {
        o.addProperty(prefix + "AudioMan", wav(r, stem + "-man"));
        o.addProperty(prefix + "AudioWoman", wav(r, stem + "-woman"));
        return o;
    }

    /** Comma list of absolute URLs, as the app splits them. */
    static String urls(Req r, String... paths) {
        List<String> out = new ArrayList<>();
        for (String p : paths) out.add(r.url(p));
        return String.join(",", out);
    }
}
