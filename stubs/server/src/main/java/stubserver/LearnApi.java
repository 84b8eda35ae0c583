// Part of the stand-in for the app's backend (which can't be had here): per-user learning and
// collecting (with the free-view quota), search with history and hot words, the daily free
// quotas, share links and the PDF worksheets it "mails".
package stubserver;

import com.google.gson.JsonObject;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class LearnApi extends Api {
    private static final String Z = "app_zidian/api/";

    LearnApi(Store st) {
        super(st);
    }

    @Override
    void routes(Map<String, Handler> m) {
        m.put(Z + "user_learn", this::learn);
        m.put(Z + "user_learn_list", r -> records(r, user(r).learns));
        m.put(Z + "user_collect", this::collect);
        m.put(Z + "user_collect_list", r -> records(r, user(r).collects));
        m.put(Z + "free_scope", this::freeScope);
        m.put(Z + "user_search", this::search);
        m.put(Z + "search_list", this::searchList);
        m.put(Z + "del_search", this::deleteSearch);
        m.put(Z + "share_and_download/share_character_url", this::shareCharacter);
        m.put("app_pinyin/api/share_and_download/share_pinyin_url", this::sharePinyin);
        m.put(Z + "share_and_download/pdf_character_preview", this::preview);
        m.put(Z + "share_and_download/pdf_character_download", r -> sendPdf(r, "character", r.s("characterCode")));
        m.put("app_pinyin/api/share_and_download/pdf_pinyin_download", r -> sendPdf(r, "pinyin", r.s("pinyinCode")));
        m.put("app_strokes/api/share_and_download/pdf_strokes_download", r -> sendPdf(r, "strokes", r.s("strokesCode")));
        m.put("app_strokes/api/share_and_download/pdf_structure_download", r -> sendPdf(r, "structure", r.s("structureCode")));
    }

    // ---- learned / collected items ----
    /** The classify an item belongs to: as sent, else guessed from the code (pinyin 1, stroke 2, character 5). */
    private int classifyOf(Req r, String code) {
        int c = r.i("directoryClassify", 0);
        if (c > 0) return c;
        return seed.sylByCode(code) != null ? 1 : seed.stroke(code) != null ? 2 : 5;
    }

    /** The item's display name, or a 404 when the code names nothing of that classify. */
    private String itemName(Req r, int cls, String code) {
        String name = null;
        if (cls == 1 && seed.sylByCode(code) != null) name = seed.sylByCode(code).name;
        if (cls == 2 && seed.stroke(code) != null) name = seed.stroke(code).name;
        if ((cls == 5 || cls == 8) && seed.charByCode(code) != null) name = seed.charByCode(code).name;
        if (name == null) throw fail(404, tr(r, "No such item", "没有找到该内容"));
        return name;
    }

    /**
     * Marks an item learned. Items in a locked lesson (not free, not bought, not a member) use up one
     * free view of that menu entry; with none left the answer is 460.
     */
    private JsonObject learn(Req r) {
        Store.User u = user(r);
        String code = r.s("keywordCode");
        int cls = classifyOf(r, code);
        String name = itemName(r, cls, code);
        Seed.Dir ctx = context(r, u, String.valueOf(cls), code);
        if (Store.find(u.learns, cls, code) == null) {
            if (!canView(u, ctx)) {
                if (freeLeft(u, ctx) <= 0)
                    throw fail(NOT_FREE, tr(r, "Your free views are used up. Become a member to go on.", "免费次数已用完，开通会员继续学习"));
                u.freeViewsUsed.merge(ctx.root.id, 1, Integer::sum);
            }
            u.learns.add(0, st.rec(cls, code, name, r.i("keywordFontLibrary", 0), ctx == null ? r.i("directoryId", 0) : ctx.id));
        }
        return Req.ok(J.o("isVip", String.valueOf(st.member(u)), "surplusNum", freeLeft(u, ctx), "url", ""));
    }

    private JsonObject collect(Req r) {
        Store.User u = user(r);
        String code = r.s("keywordCode"), op = r.s("collect");
        int cls = classifyOf(r, code);
        String name = itemName(r, cls, code);
        Store.Rec have = Store.find(u.collects, cls, code);
        if ("ADD".equals(op)) {
            if (have == null) u.collects.add(0, st.rec(cls, code, name, r.i("keywordFontLibrary", 0), r.i("directoryId", 0)));
        } else if ("CANCEL".equals(op)) {
            u.collects.remove(have);
        } else throw fail(400, "collect must be ADD or CANCEL");
        return Req.ok(J.o("isVip", String.valueOf(st.member(u)), "url", ""));
    }

    private JsonObject records(Req r, List<Store.Rec> recs) {
        Store.User u = user(r);
        Object[] pg = page(recs, r, 20);
        @SuppressWarnings("unchecked") List<Store.Rec> slice = (List<Store.Rec>) pg[0];
        return Req.ok(J.o("total", recs.size(), "pages", pg[1], "pageSize", r.i("pageSize", 20),
                "dataList", map(slice, x -> J.o("collectId", x.id, "userId", u.userId, "directoryId", x.directoryId,
                        "directoryClassify", x.classify, "keywordCode", x.code, "keywordName", x.name,
                        "keywordFontLibrary", x.font, "createTime", Store.time(x.time)))));
    }

    /** Daily free uses of audio and search for non-members; 460 once the day's quota is used. */
    private JsonObject freeScope(Req r) {
        Store.User u = user(r);
        String type = r.s("freeType"), today = Store.day(System.currentTimeMillis());
        if (!type.equals("AUDIO") && !type.equals("SEARCH")) throw fail(400, "freeType must be AUDIO or SEARCH");
        int limit = J.i(seed.params, type.equals("AUDIO") ? "freeAudioPerDay" : "freeSearchPerDay", 0);
        int used = u.dailyUse.getOrDefault(type + today, 0);
        String again = today + "/" + r.s("dataCode");
        boolean repeat = type.equals("SEARCH") && !r.s("dataCode").isEmpty() && u.dailySearchCodes.contains(again);
        if (!st.member(u) && !repeat) {
            if (used >= limit)
                throw fail(NOT_FREE, tr(r, "Today's free uses are gone. Members have no limit.", "今日免费次数已用完，会员不限次数"));
            u.dailyUse.put(type + today, ++used);
            if (type.equals("SEARCH") && !r.s("dataCode").isEmpty()) u.dailySearchCodes.add(again);
        }
        return Req.ok(J.o("isVip", String.valueOf(st.member(u)), "surplusNum", st.member(u) ? -1 : Math.max(0, limit - used), "url", ""));
    }

    // ---- search ----
    private static final String MARKS = "āáǎàēéěèīíǐìōóǒòūúǔùǖǘǚǜ";

    static int tone(String syllable) {
        for (char ch : syllable.toCharArray()) if (MARKS.indexOf(ch) >= 0) return MARKS.indexOf(ch) % 4 + 1;
        return 0;
    }

    static String bare(String s) {
        return Normalizer.normalize(s.toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "").replace('v', 'u');
    }

    private static boolean cjk(int cp) {
        Character.UnicodeScript sc = Character.UnicodeScript.of(cp);
        return sc == Character.UnicodeScript.HAN;
    }

    /** Characters matching the words: the characters themselves, pinyin (marked, numbered or bare) or the meaning. */
    List<Seed.Char> match(String kw, String lang) {
        List<Seed.Char> out = new ArrayList<>();
        if (kw.codePoints().anyMatch(LearnApi::cjk)) {
            kw.codePoints().filter(LearnApi::cjk).forEach(cp -> {
                Seed.Char c = seed.charByName(new String(Character.toChars(cp)));
                if (c != null && !out.contains(c)) out.add(c);
            });
            return out;
        }
        String k = kw.toLowerCase().trim();
        boolean marked = !bare(k).equals(k.replace('v', 'u')) || k.contains("ü");
        int digit = k.matches("[a-zü]+[0-5]") ? k.charAt(k.length() - 1) - '0' : -1;
        String letters = bare(digit >= 0 ? k.substring(0, k.length() - 1) : k);
        for (Seed.Char c : seed.chars) {
            boolean hit = false;
            for (String rd : c.readings()) {
                if (marked) hit |= rd.equals(k);
                else hit |= bare(rd).equals(letters) && (digit < 0 || tone(rd) == digit % 5);
            }
            for (String w : Seed.loc(c.meaning, lang).toLowerCase().split("[^\\p{L}]+"))
                hit |= !w.isEmpty() && (w.equals(k) || (k.length() >= 3 && w.startsWith(k)));
            if (hit) out.add(c);
        }
        return out;
    }

    private JsonObject search(Req r) {
        Store.User u = r.s("appToken").isEmpty() ? null : user(r);
        String kw = r.s("keywords");
        if (kw.isEmpty()) throw fail(400, tr(r, "Please type something to search for", "请输入搜索内容"));
        List<Seed.Char> hits = match(kw, lang(r));
        if (u != null) {
            u.searches.removeIf(s -> s[1].equals(kw));
            u.searches.add(0, new String[]{"S" + st.seq(), kw});
            while (u.searches.size() > 20) u.searches.remove(20);
        }
        if (!hits.isEmpty()) st.hot.merge(kw, 1, Integer::sum);
        int langId = "zh".equals(lang(r)) ? 2 : 1;
        return Req.ok(map(hits, c -> J.o("characterName", c.name, "characterCode", c.code, "characterId", String.valueOf(c.id),
                "characterLanguageId", langId, "hisList", List.of(), "hotList", List.of())));
    }

    private JsonObject searchList(Req r) {
        Store.User u = user(r);
        List<Map.Entry<String, Integer>> hot = new ArrayList<>(st.hot.entrySet());
        hot.sort(Comparator.comparing((Map.Entry<String, Integer> e) -> -e.getValue()));
        List<JsonObject> hotList = new ArrayList<>();
        for (int i = 0; i < Math.min(10, hot.size()); i++)
            hotList.add(J.o("searchId", "hot" + (i + 1), "searchKeywords", hot.get(i).getKey()));
        return Req.ok(J.o("hisList", map(u.searches, s -> J.o("searchId", s[0], "searchKeywords", s[1])), "hotList", hotList,
                "characterCode", "", "characterId", "", "characterName", ""));
    }

    private JsonObject deleteSearch(Req r) {
        Store.User u = user(r);
        String mark = r.s("searchMark");
        if ("ALL".equals(mark)) u.searches.clear();
        else if (!u.searches.removeIf(s -> s[0].equals(mark))) throw fail(404, "No such search");
        return Req.okMsg(tr(r, "Deleted", "已删除"), null);
    }

    // ---- share links (a refusal still carries data, with an empty url) ----
    private JsonObject shareCharacter(Req r) {
        String code = r.s("characterCode");
        String kind = seed.charByCode(code) != null ? "character" : seed.stroke(code) != null ? "stroke" : null;
        if (kind == null) return J.o("code", 404, "msg", "Nothing to share", "data", J.o("url", ""));
        return Req.ok(J.o("url", r.url("/pages/share/" + kind + "/" + code + ".html")));
    }

    private JsonObject sharePinyin(Req r) {
        String code = r.s("pinyinCode");
        if (seed.sylByCode(code) == null) return J.o("code", 404, "msg", "Nothing to share", "data", J.o("url", ""));
        return Req.ok(J.o("url", r.url("/pages/share/pinyin/" + code + ".html")));
    }

    // ---- PDF worksheets ----
    /** The pictures picked on the download screen: 1-based indexes "1,3" into that kind's list. */
    private List<String> picked(Req r, String code, String kind, String flag) {
        List<String> all = charImages(code, kind), out = new ArrayList<>();
        for (String s : r.s(flag).split(","))
            if (s.trim().matches("\\d+") && Integer.parseInt(s.trim()) >= 1 && Integer.parseInt(s.trim()) <= all.size())
                out.add(r.url(all.get(Integer.parseInt(s.trim()) - 1)));
        return out;
    }

    private Seed.Char charOr404(Req r, String code) {
        Seed.Char c = seed.charByCode(code);
        if (c == null) throw fail(404, tr(r, "No such character", "没有找到该汉字"));
        return c;
    }

    private String pdfLang(Req r) {
        String l = r.s("pdfLanguage").isEmpty() ? r.s("languageId") : r.s("pdfLanguage");
        return l.toLowerCase().startsWith("zh") ? "zh" : "en";
    }

    private JsonObject preview(Req r) {
        Seed.Char c = charOr404(r, r.s("characterCode"));
        String lg = pdfLang(r);
        boolean zh = lg.equals("zh");
        List<String> scene = picked(r, c.code, "scene", "isCharacterScene"), cartoon = picked(r, c.code, "cartoon", "isCharacterCartoon");
        List<String> real = picked(r, c.code, "real", "isCharacterReal"), callig = picked(r, c.code, "calligraphy", "isCharacterCalligraphy");
        return Req.ok(J.o(
                "controlData", J.o("isPinyinName", r.b("isPinyinName"), "isCharacterTranslation", r.b("isCharacterTranslation"),
                        "isWriteFrame", r.b("isWriteFrame"), "isCharacterStructure", r.b("isCharacterStructure"),
                        "isCharacterInterpretation", r.b("isCharacterInterpretation"), "isCharacterEtymologyRemark", r.b("isCharacterEtymologyRemark"),
                        "isCharacterCartoon", !cartoon.isEmpty(), "isCharacterReal", !real.isEmpty(), "isCharacterScene", !scene.isEmpty(),
                        "isCharacterCalligraphy", !callig.isEmpty(), "characterCode", c.code, "pdfLanguage", r.s("pdfLanguage")),
                "titleData", J.o("pdfCartoon", zh ? "卡通" : "Cartoon", "pdfReal", zh ? "实物" : "Photo", "pdfStructure", zh ? "结构" : "Structure",
                        "pdfInterpretation", zh ? "释义" : "Explanation", "pdfEtymologyRemark", zh ? "字源" : "Origin",
                        "pdfScene", zh ? "场景" : "Scene", "pdfCalligraphy", zh ? "书法" : "Calligraphy"),
                "characterData", J.o("characterName", c.name, "characterCode", c.code, "wordCode", c.code,
                        "characterTranslation", Seed.loc(c.meaning, lg), "pinyinName", c.pinyin,
                        "characterStructure", structureLine(c, lg), "diagramChineseCharacters", r.url(ContentApi.diagram(c)),
                        "characterEtymologyRemark", Seed.loc(c.formation, lg), "characterInterpretation", meaningLine(c, lg),
                        "characterCartoon", cartoon, "characterReal", real, "characterScene", scene, "characterCalligraphy", callig)));
    }

    private String structureLine(Seed.Char c, String lg) {
        return ("zh".equals(lg) ? "结构：" : "Structure: ") + ContentApi.structureName(c, lg) + " (" + String.join(" + ", map(c.parts, p -> seed.comp(p.code).name)) + ")";
    }

    private String meaningLine(Seed.Char c, String lg) {
        List<String> words = map(c.words, w -> w.w + " " + w.p + ("zh".equals(lg) ? "" : " " + w.en));
        return Seed.loc(c.meaning, lg) + ("zh".equals(lg) ? "；组词：" : "; words: ") + String.join(", ", words);
    }

    /** Builds the worksheet from the request and the seed, keeps it under /files/pdf/ and mails its link. */
    private JsonObject sendPdf(Req r, String kind, String code) {
        String email = r.s("userEmail");
        if (!isEmail(email)) throw fail(400, tr(r, "Please enter a valid e-mail address", "请输入有效的邮箱地址"));
        String lg = pdfLang(r), title;
        List<String> lines = new ArrayList<>();
        switch (kind) {
            case "character": {
                Seed.Char c = charOr404(r, code);
                title = "Worksheet " + c.name;
                lines.add("Character: " + c.name + (c.trad.equals(c.name) ? "" : " / " + c.trad));
                if (r.b("isPinyinName")) lines.add("Pinyin: " + String.join(", ", c.readings()));
                if (r.b("isCharacterTranslation")) lines.add("Meaning: " + Seed.loc(c.meaning, lg));
                if (r.b("isCharacterInterpretation")) lines.add(meaningLine(c, lg));
                if (r.b("isCharacterEtymologyRemark")) lines.add(Seed.loc(c.formation, lg));
                if (r.b("isCharacterStructure")) lines.add(structureLine(c, lg));
                if (r.b("isWriteFrame")) lines.add("Write it (" + c.strokes.size() + " strokes): "
                        + String.join(" ", map(c.strokes, s -> seed.stroke(s).name)) + "  [ ] [ ] [ ] [ ] [ ]");
                for (String k : new String[]{"scene", "cartoon", "real", "calligraphy"})
                    for (String u : picked(r, c.code, k, "isCharacter" + Character.toUpperCase(k.charAt(0)) + k.substring(1)))
                        lines.add(k + " picture: " + u);
                break;
            }
            case "pinyin": {
                Seed.Syl s = seed.sylByCode(code);
                if (s == null) throw fail(404, tr(r, "There is no such syllable", "没有这个音节"));
                title = "Pinyin " + s.name;
                lines.add("Syllable: " + s.name + " = " + s.initial + " + " + s.vowel + ", tone " + s.tone);
                lines.add("Characters: " + String.join(" ", map(seed.charsReading(s.name), c -> c.name)));
                break;
            }
            case "strokes": {
                Seed.Stroke s = seed.stroke(code);
                if (s == null) throw fail(404, tr(r, "No such stroke", "没有找到该笔画"));
                title = "Stroke " + s.name;
                lines.add(s.name + " " + s.pinyin + " (" + s.en + "): " + Seed.loc(s.desc, lg));
                List<String> having = new ArrayList<>();
                for (Seed.Char c : seed.chars) if (c.strokes.contains(s.code)) having.add(c.name);
                lines.add("Found in: " + String.join(" ", having));
                break;
            }
            default: {
                Seed.Char c = charOr404(r, code);
                title = "Structure " + c.name;
                lines.add(structureLine(c, lg));
                for (Seed.Part p : c.parts) lines.add(seed.comp(p.code).name + " at cells " + p.cells);
                break;
            }
        }
        String path = "pdf/" + kind + "-" + code + "-" + st.seq() + ".pdf";
        st.files.put(path, new Object[]{"application/pdf", Media.pdf(title, lines)});
        String url = r.url("/files/" + path);
        st.mail(email, title, "Your worksheet: " + url + "\n\n" + String.join("\n", lines));
        Store.User u = maybeUser(r);
        if (u != null) u.downloadEmail = email;
        return Req.okMsg(tr(r, "The PDF has been sent to " + email, "PDF 已发送至 " + email), J.o("url", url));
    }
}
