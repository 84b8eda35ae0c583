// Part of the stand-in for the app's backend (which can't be had here): the web pages its replies
// link to (privacy, terms, help, about, partners, adverts, invitation and share pages).
package stubserver;

import java.util.List;
import java.util.Map;

final class Site {
    private Site() {
    }

    /** HTML for /pages/{path}, or null if there is no such page. */
    static String page(Store st, String path, Map<String, String> query, String base) {
        Seed seed = st.seed;
        String[] p = path.replaceFirst("\\.html$", "").split("/");
        if (p.length == 3 && p[0].equals("share")) {
            switch (p[1]) {
                case "character": {
                    Seed.Char c = seed.charByCode(p[2]);
                    if (c == null) return null;
                    return Media.html(c.name + " " + c.pinyin, "<p style=\"font-size:64px\">" + c.name + "</p><p>"
                            + Media.esc(String.join(", ", c.readings()) + ": " + Seed.loc(c.meaning, "en")) + "</p><p>"
                            + Media.esc(Seed.loc(c.formation, "en")) + "</p>");
                }
                case "stroke": {
                    Seed.Stroke s = seed.stroke(p[2]);
                    if (s == null) return null;
                    return Media.html(s.name + " " + s.pinyin, "<p>" + Media.esc(s.en + ": " + Seed.loc(s.desc, "en")) + "</p>");
                }
                case "pinyin": {
                    Seed.Syl s = seed.sylByCode(p[2]);
                    if (s == null) return null;
                    List<String> cs = Api.map(seed.charsReading(s.name), c -> c.name);
                    return Media.html(s.name, "<p>" + Media.esc(s.initial + " + " + s.vowel + ", tone " + s.tone) + "</p><p>"
                            + Media.esc(String.join(" ", cs)) + "</p>");
                }
                default:
                    return null;
            }
        }
        if (p.length != 1) return null;
        Seed.Page page = seed.pages.get(p[0]);
        if (page == null) return null;
        String extra = "";
        if (p[0].equals("invite")) {
            String code = query.getOrDefault("userInviteCode", "");
            synchronized (st) {
                extra = st.byInviteCode(code) == null ? "<p>No valid invitation code in this link.</p>"
                        : "<p>Invitation code: <b>" + Media.esc(code) + "</b></p>";
            }
        }
        return Media.html(page.title, "<p>" + Media.esc(page.body) + "</p>" + extra);
    }
}
