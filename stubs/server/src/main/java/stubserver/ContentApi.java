// Part of the stand-in for the app's backend (which can't be had here): the dictionary content:
// the directory tree, characters, components, the stroke/component finder, pinyin, strokes and
// structure, all computed from the seed data and the caller's own records.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ContentApi extends Api {
    private static final String Z = "app_zidian/api/", P = "app_pinyin/api/", S = "app_strokes/api/";

    ContentApi(Store st) {
        super(st);
    }

    @Override
    void routes(Map<String, Handler> m) {
        m.put(Z + "directory_list", this::directoryList);
        m.put(Z + "video_details", this::videos);
        m.put(Z + "character_details", this::characterDetails);
        m.put(Z + "component_details", this::componentDetails);
        m.put(Z + "strokes_list", this::strokesList);
        m.put(Z + "strokes_search_component", this::searchComponents);
        m.put(Z + "single_component_character", this::singleComponent);
        m.put(Z + "many_component_character", this::manyComponents);
        m.put(P + "pinyin_detail", this::pinyinLesson);
        m.put(P + "chinese_character_by_pinyin", this::syllable);
        m.put(P + "more_chinese_character_by_pinyin", this::moreBySyllable);
        m.put(P + "pinyin_find_details", r -> Req.ok(initialsVowels(seed.initials, seed.vowels, null)));
        m.put(P + "pinyin_find_character", this::findBySyllable);
        m.put(S + "strokes_details", this::strokesDetails);
        m.put(S + "strokes_corner_details", this::strokeCorner);
        m.put(S + "strokes_more_character_details", this::charsOfComponent);
        m.put(S + "strokes_component_details", this::strokesComponent);
        m.put("app_structure/api/structure_details", this::structureDetails);
    }

    // ---- directory tree ----
    private JsonObject directoryList(Req r) {
        Store.User u = maybeUser(r);
        Set<String> wanted = new LinkedHashSet<>(List.of(r.s("classifyId").split("\\s*,\\s*")));
        List<JsonObject> list = new ArrayList<>();
        for (Seed.Dir d : seed.roots) if (r.s("classifyId").isEmpty() || wanted.contains(d.classify)) list.add(node(d, u, r));
        return Req.ok(J.o("dataList", list, "advertList", adverts(r), "bannerList", List.of(), "videoList", List.of()));
    }

    private JsonObject node(Seed.Dir d, Store.User u, Req r) {
        List<String> codes = seed.codesOf(d);
        return J.o("directoryId", d.id, "parentId", String.valueOf(d.parent == null ? 0 : d.parent.id),
                "classifyId", d.classify, "directoryName", L(d.name, r), "directoryRemark", L(d.remark, r),
                "directoryFontLibrary", 0, "logoUrl", r.url(d.logo == null ? media("img", "dir-" + d.id, "png") : d.logo),
                "isBuy", String.valueOf(paid(d)), "isView", String.valueOf(canView(u, d)),
                "learnWords", "11".equals(d.classify) ? 0 : learnedUnder(u, d), "totalWords", "11".equals(d.classify) ? d.videos.size() : codes.size(),
                "surplusNum", freeLeft(u, d), "sellPrice", d.price, "originalPrice", d.originalPrice,
                // a menu entry's grid shows the adverts below its lessons
                "advertList", d.parent == null ? adverts(r) : List.of(),
                "catalog", map(d.catalog, c -> node(c, u, r)));
    }

    private List<JsonObject> adverts(Req r) {
        return map(seed.adverts, a -> J.o("advertName", L(a.name, r), "advertImage", r.url(a.image),
                "advertUrl", r.url("/pages/" + a.page + ".html")));
    }

    private JsonObject videos(Req r) {
        Seed.Dir d = seed.dirs.get(r.i("directoryId", 0));
        if (d == null || !"11".equals(d.classify)) throw fail(404, "No such video list");
        return Req.ok(J.o("dataList", List.of(), "advertList", adverts(r), "bannerList", map(d.banners, r::url),
                "videoList", map(d.videos, v -> J.o("videoType", 1, "videoTitle", L(v.title, r), "videoSynopsis", L(v.synopsis, r),
                        "videoUrl", r.url(v.url), "videoCover", r.url(v.cover), "videoYtbId", "", "videoDuration", v.duration,
                        "videoCode", v.code))));
    }

    // ---- characters ----
    /** The characters asked for: all under a directory, or one by code or by name. */
    private List<Seed.Char> charsFor(Req r, String codeKey) {
        List<Seed.Char> out = new ArrayList<>();
        Seed.Dir d = seed.dirs.get(r.i("directoryId", 0));
        String code = r.s(codeKey), name = r.s("characterName");
        if (!code.isEmpty()) {
            Seed.Char c = seed.charByCode(code);
            if (c != null) out.add(c);
        } else if (!name.isEmpty()) {
            Seed.Char c = seed.charByName(name);
            if (c != null) out.add(c);
        } else if (d != null && ("5".equals(d.classify) || "8".equals(d.classify))) {
            for (String c : d.allItems()) out.add(seed.charByCode(c));
        }
        if (out.isEmpty()) throw fail(404, tr(r, "No such character", "没有找到该汉字"));
        return out;
    }

    private JsonObject characterDetails(Req r) {
        Store.User u = maybeUser(r);
        List<Seed.Char> cs = charsFor(r, "characterCode");
        Seed.Dir first = context(r, u, "5", cs.get(0).code);
        return Req.ok(J.o("isVip", String.valueOf(st.member(u)), "surplusNum", freeLeft(u, first != null ? first : rootOf("5")),
                "chineseList", map(cs, c -> charDetail(c, u, r)), "strokes", List.of(), "url", ""));
    }

    private JsonObject charDetail(Seed.Char c, Store.User u, Req r) {
        String k = c.code;
        boolean trad = !c.trad.equals(c.name);
        JsonObject o = J.o("characterId", c.id, "characterCode", k, "characterName", c.name, "characterNameTwo", c.trad,
                "characterFontLibrary", 0, "characterPalace", 4, "simplifiedPinyin", String.join(", ", c.readings()),
                "characterWrite", gif(r, k + "-write"),
                "characterWriteTwo", gif(r, k + (trad ? "-write-trad" : "-write")),
                "isCollect", collected(u, 5, k), "isLearn", learned(u, 5, k), "isVip", canView(u, context(r, u, "5", k)),
                "characterWordFormation", L(c.formation, r), "characterWordFormationTwo", L(c.formationTwo != null ? c.formationTwo : c.formation, r),
                "characterScene", imgs(r, k, "scene"), "characterCartoon", imgs(r, k, "cartoon"),
                "characterReal", imgs(r, k, "real"), "characterCalligraphy", imgs(r, k, "calligraphy"),
                "characterStructure", structureName(c, r), "characterStructureTwo", structureName(c, r),
                "characterStructureDiagram", r.url(diagram(c)), "characterStructureDiagramTwo", r.url(diagram(c)),
                "characterExhibitIntend", exhibit(c.parts, "meaning"), "characterExhibitAudio", exhibit(c.parts, "sound"),
                "characterExhibitIntendTwo", exhibit(c.partsTwo(), "meaning"), "characterExhibitAudioTwo", exhibit(c.partsTwo(), "sound"),
                "characterInterpretation", interpretation(c, r), "characterTranslation", L(c.meaning, r),
                "wordList", List.of(tree(c)), "advertList", adverts(r), "articleList", List.of(article(c, r)),
                "characterVideoUrls", mp4(r, k), "characterVideoPics", img(r, k + "-video"));
        return audio(o, r, "character", k);
    }

    /** The page's article: the story of how the character was formed, with its meaning and words. */
    private JsonObject article(Seed.Char c, Req r) {
        return J.o("articleCode", "A-" + c.code, "articleTitle", tr(r, "The story of " + c.name, "“" + c.name + "”的故事"),
                "articleCover", img(r, c.code + "-article"), "articleAuthor", tr(r, "The editors", "编辑部"),
                "articleContent", "<p>" + Media.esc(L(c.formation, r)) + "</p>" + interpretation(c, r), "advertPlacement", 0);
    }

    private List<JsonObject> exhibit(List<Seed.Part> parts, String role) {
        List<JsonObject> out = new ArrayList<>();
        for (Seed.Part p : parts) {
            Seed.Comp cp = seed.comp(p.code);
            if (cp != null && role.equals(p.role))
                out.add(J.o("code", cp.code, "name", cp.name));
        }
        return out;
    }

    private JsonObject tree(Seed.Char c) {
        return J.o("code", c.code, "name", c.name, "children",
                map(c.parts, p -> J.o("code", p.code, "name", seed.comp(p.code).name, "children", List.of())));
    }

    private String interpretation(Seed.Char c, Req r) {
        boolean zh = "zh".equals(lang(r));
        List<String> words = map(c.words, w -> zh ? w.w + "（" + w.p + "）" : w.w + " (" + w.p + ") " + w.en);
        return "<p><b>" + c.name + "</b> " + String.join(", ", c.readings()) + (zh ? "：" : ": ") + Media.esc(L(c.meaning, r)) + "</p>"
                + "<p>" + (zh ? "部首：" : "Radical: ") + c.radical + " · " + (zh ? "笔画：" : "Strokes: ") + c.strokes.size()
                + " · " + (zh ? "结构：" : "Structure: ") + structureName(c, r) + "</p>"
                + "<p>" + (zh ? "组词：" : "Words: ") + Media.esc(String.join(zh ? "、" : "; ", words)) + "</p>";
    }

    static String kind(Seed.Char c) {
        return "left-right".equals(c.structure) ? "lr" : "top-bottom".equals(c.structure) ? "tb" : "single";
    }

    private String structureName(Seed.Char c, Req r) {
        return structureName(c, lang(r));
    }

    static String structureName(Seed.Char c, String lang) {
        boolean zh = "zh".equals(lang);
        switch (kind(c)) {
            case "lr": return zh ? "左右结构" : "left-right";
            case "tb": return zh ? "上下结构" : "top-bottom";
            default: return zh ? "独体字" : "single component";
        }
    }

    static String diagram(Seed.Char c) {
        return media("img", "structure-" + kind(c), "png");
    }

    boolean learned(Store.User u, int cls, String code) {
        return u != null && Store.find(u.learns, cls, code) != null;
    }

    boolean collected(Store.User u, int cls, String code) {
        return u != null && Store.find(u.collects, cls, code) != null;
    }

    // ---- components ----
    private Seed.Comp comp(Req r) {
        Seed.Comp c = seed.comp(r.s("componentCode"));
        if (c == null) throw fail(404, tr(r, "No such component", "没有找到该部件"));
        return c;
    }

    private String compText(Seed.Comp c, Req r) {
        List<String> names = map(c.strokes, s -> "zh".equals(lang(r)) ? seed.stroke(s).name : seed.stroke(s).en);
        return "<p><b>" + c.name + "</b> " + c.pinyin + ": " + Media.esc(L(c.meaning, r)) + "</p><p>"
                + tr(r, "Strokes: ", "笔画：") + Media.esc(String.join(", ", names)) + "</p>";
    }

    private JsonObject componentDetails(Req r) {
        Seed.Comp c = comp(r);
        return Req.ok(J.o("componentId", c.id, "componentName", c.name, "componentCode", c.code,
                "componentInterpretation", compText(c, r), "componentPinyin", c.pinyin, "componentBinary", "",
                "componentAudioMan", wav(r, c.code + "-man"), "componentAudioWoman", wav(r, c.code + "-woman"),
                "componentAudioBoy", wav(r, c.code + "-boy"), "componentAudioGirl", wav(r, c.code + "-girl"),
                "componentScene", img(r, c.code + "-scene"), "componentText", L(c.meaning, r),
                "componentFontLibrary", 0, "componentMark", ""));
    }

    private JsonObject strokesComponent(Req r) {
        Seed.Comp c = comp(r);
        Seed.Deform d = c.deformation;
        return Req.ok(audio(J.o("componentId", String.valueOf(c.id), "componentName", c.name, "componentCode", c.code,
                "componentWrite", gif(r, c.code + "-write"),
                "componentInterpretation", compText(c, r), "componentVowel", L(c.meaning, r), "componentPinyin", c.pinyin,
                "componentVideoUrls", mp4(r, c.code), "componentVideoPics", img(r, c.code + "-video"),
                "componentScene", urls(r, media("img", c.code + "-scene", "png")), "componentDeformation", d == null ? "" : d.text,
                "deformationData", J.o("deformation", d == null ? "" : d.text, "defoList", d == null ? List.of()
                        : map(d.spans, s -> J.o("fontLibrary", 0, "strBegin", s[0], "strEnd", s[1]))),
                "componentFontLibrary", 0, "componentClassify", d == null ? 1 : 2), r, "component", c.code));
    }

    // ---- finder: strokes -> components -> characters ----
    private JsonObject strokesList(Req r) {
        return Req.ok(map(seed.strokes, s -> J.o("strokesName", s.name, "strokesCode", s.code, "strokesPinyin", s.pinyin,
                "strokesSort", s.id, "strokesDetails", List.of())));
    }

    private JsonObject searchComponents(Req r) {
        List<String> prefix = new ArrayList<>();
        for (String s : r.s("strokesCode").split(",")) if (!s.trim().isEmpty()) prefix.add(s.trim());
        String range = r.s("searchType");
        int lo = 0, hi = Integer.MAX_VALUE;
        if (!range.isEmpty()) {
            String[] p = range.split(",");
            lo = Integer.parseInt(p[0].trim());
            if (p.length > 1) hi = Integer.parseInt(p[1].trim());
        }
        List<Seed.Comp> hits = new ArrayList<>();
        for (Seed.Comp c : seed.comps) {
            int n = c.strokes.size();
            if (n >= lo && n <= hi && c.strokes.size() >= prefix.size() && c.strokes.subList(0, prefix.size()).equals(prefix)) hits.add(c);
        }
        Object[] pg = page(hits, r, 200);
        @SuppressWarnings("unchecked") List<Seed.Comp> slice = (List<Seed.Comp>) pg[0];
        return Req.ok(J.o("pageNo", String.valueOf(pg[1]), "pageSize", r.s("pageSize"), "strokesCode", r.s("strokesCode"),
                "strokesPinyin", "", "strokesSort", 0, "dataList", map(slice, c -> J.o("componentId", c.id, "componentName", c.name,
                        "componentCode", c.code, "numberStrokes", String.valueOf(c.strokes.size())))));
    }

    private JsonObject charItem(Seed.Char c) {
        return J.o("characterName", c.name, "characterCode", c.code,
                "numberStrokes", String.valueOf(c.strokes.size()));
    }

    private JsonObject singleComponent(Req r) {
        Seed.Comp comp = comp(r);
        List<Seed.Char> cs = seed.charsWithComp(comp.code, false);
        Set<String> positions = new LinkedHashSet<>();
        for (Seed.Named p : seed.positions)
            for (Seed.Char c : cs) for (Seed.Part part : c.parts) if (part.code.equals(comp.code) && part.pos.equals(p.key)) positions.add(p.key);
        return Req.ok(J.o("strokesCode", "", "strokesPinyin", "", "strokesSort", 0,
                "positionList", map(new ArrayList<>(positions), k -> J.o("componentPosition", k, "componentCode", comp.code,
                        "componentName", comp.name, "positionImg", img(r, "pos-" + k),
                        "positionImgSelected", img(r, "pos-" + k + "-on"))),
                "characterList", J.o("position", 0, "dataList", map(cs, this::charItem))));
    }

    /** dataCode "CP03_1,CP05_2": characters holding every component at its position ("CP03_" = anywhere). */
    private JsonObject manyComponents(Req r) {
        List<Seed.Char> hits = new ArrayList<>();
        for (Seed.Char c : seed.chars) {
            boolean all = true;
            for (String want : r.s("dataCode").split(",")) {
                if (want.trim().isEmpty()) continue;
                String[] kv = want.trim().split("_", 2);
                boolean found = false;
                for (Seed.Part p : c.parts) found |= p.code.equals(kv[0]) && (kv.length < 2 || kv[1].isEmpty() || p.pos.equals(kv[1]));
                all &= found;
            }
            if (all && !r.s("dataCode").trim().isEmpty()) hits.add(c);
        }
        return Req.ok(J.o("positionList", List.of(), "characterList", J.o("position", 0, "dataList", map(hits, this::charItem))));
    }

    // ---- pinyin ----
    private JsonObject initialsVowels(List<Seed.Named> is, List<Seed.Named> vs, JsonObject detail) {
        List<JsonObject> i = map(is, n -> J.o("initialId", n.id, "initialName", n.name, "initialSort", is.indexOf(n) + 1));
        List<JsonObject> v = map(vs, n -> J.o("vowelId", n.id, "vowelName", n.name, "vowelSort", vs.indexOf(n) + 1));
        return J.o("initials", i, "vowels", v, "initialList", i, "vowelList", v, "directoryDetail", detail, "moreChineseCharacters", List.of());
    }

    private JsonObject pinyinLesson(Req r) {
        Seed.Dir d = seed.dirs.get(r.i("directoryId", 0));
        if (d == null || d.initials == null) throw fail(404, "No such pinyin lesson");
        List<Seed.Named> is = new ArrayList<>(), vs = new ArrayList<>();
        for (Seed.Named n : seed.initials) if (d.initials.contains(n.name)) is.add(n);
        for (Seed.Named n : seed.vowels) if (d.vowels.contains(n.name)) vs.add(n);
        return Req.ok(initialsVowels(is, vs, J.o("directoryId", d.id, "parentId", d.parent == null ? 0 : d.parent.id,
                "directoryClassify", 1, "pinyinName", L(d.name, r))));
    }

    private JsonObject sylInfo(Seed.Syl s, Req r) {
        String k = s.code();
        List<Seed.Char> cs = seed.charsReading(s.name);
        Seed.Char ex = cs.isEmpty() ? null : cs.get(0);
        return audio(J.o("pinyinId", s.id, "pinyinName", s.name, "pinyinCode", k, "pinyinTone", s.tone,
                "initialName", s.initial, "vowelName", s.vowel, "pinyinLogos", urls(r, media("img", k + "-1", "png"), media("img", k + "-2", "png")),
                "pinyinVideoUrls", mp4(r, k), "pinyinVideoPics", img(r, k + "-video"),
                "characterId", ex == null ? 0 : ex.id, "characterCode", ex == null ? "" : ex.code, "characterName", ex == null ? "" : ex.name,
                "characterStructureDiagram", ex == null ? "" : r.url(diagram(ex)), "directoryId", r.i("directoryId", 0),
                "directoryClassify", 1), r, "pinyin", k);
    }

    /** By wheel ids {initialId, vowelId, pinyinTone 0..4} or directly by pinyinCode; 500 when there is no such syllable. */
    private JsonObject syllable(Req r) {
        Seed.Syl s;
        if (!r.s("pinyinCode").isEmpty()) s = seed.sylByCode(r.s("pinyinCode"));
        else {
            Seed.Named i = Seed.first(seed.initials, n -> n.id == r.i("initialId", 0)), v = Seed.first(seed.vowels, n -> n.id == r.i("vowelId", 0));
            s = i == null || v == null ? null : seed.syl(i.name, v.name, r.i("pinyinTone", -1));
        }
        if (s == null) throw fail(500, tr(r, "There is no such syllable", "没有这个音节"));
        Store.User u = maybeUser(r);
        List<Seed.Char> cs = seed.charsReading(s.name);
        Seed.Char ex = cs.isEmpty() ? null : cs.get(0);
        return Req.ok(J.o("pinyin", sylInfo(s, r), "pinyinLearn", learned(u, 1, s.code()), "pinyinCollect", collected(u, 1, s.code()),
                "chineseCharacterLearn", ex != null && learned(u, 5, ex.code), "chineseCharacterCollect", ex != null && collected(u, 5, ex.code),
                "chineseCharacterLanguage", ex == null ? null : J.o("characterId", ex.id, "characterCode", ex.code, "characterName", ex.name,
                        "characterNameTwo", ex.trad, "simplifiedPinyin", ex.pinyin, "characterPalace", 4,
                        "characterStructure", structureName(ex, r), "characterStructureDiagram", r.url(diagram(ex)))));
    }

    private JsonObject moreBySyllable(Req r) {
        Seed.Syl s = Seed.first(seed.syllables, x -> x.id == r.i("pinyinId", 0));
        if (s == null) throw fail(404, tr(r, "There is no such syllable", "没有这个音节"));
        List<JsonObject> out = new ArrayList<>();
        for (Seed.Syl t : seed.syllables)
            if (t.initial.equals(s.initial) && t.vowel.equals(s.vowel))
                for (Seed.Char c : seed.charsReading(t.name))
                    out.add(J.o("pinyinId", t.id, "pinyinName", t.name, "pinyinCode", t.code(), "pinyinTone", t.tone,
                            "characterId", c.id, "characterCode", c.code, "characterName", c.name));
        JsonObject o = initialsVowels(List.of(), List.of(), null);
        o.add("moreChineseCharacters", J.tree(out));
        return Req.ok(o);
    }

    private JsonObject findBySyllable(Req r) {
        Seed.Syl s = seed.syl(r.s("initialName"), r.s("vowelName"), r.i("pinyinTone", -1));
        List<Seed.Char> cs = s == null ? List.of() : seed.charsReading(s.name);
        Object[] pg = page(cs, r, 300);
        @SuppressWarnings("unchecked") List<Seed.Char> slice = (List<Seed.Char>) pg[0];
        return Req.ok(J.o("pinyin", s == null ? "" : s.name, "pageNo", String.valueOf(pg[1]), "pageSize", r.s("pageSize"),
                "characterList", map(slice, this::charItem)));
    }

    // ---- strokes ----
    private JsonObject strokesDetails(Req r) {
        Store.User u = maybeUser(r);
        List<Seed.Stroke> list = new ArrayList<>();
        Seed.Dir d = seed.dirs.get(r.i("directoryId", 0));
        if (!r.s("dataCode").isEmpty()) {
            Seed.Stroke s = seed.stroke(r.s("dataCode"));
            if (s != null) list.add(s);
        } else if (d != null && "2".equals(d.classify)) {
            for (String c : d.allItems()) list.add(seed.stroke(c));
        }
        if (list.isEmpty()) throw fail(404, tr(r, "No such stroke", "没有找到该笔画"));
        Seed.Dir ctx = context(r, u, "2", list.get(0).code);
        return Req.ok(J.o("isVip", String.valueOf(st.member(u)), "surplusNum", freeLeft(u, ctx != null ? ctx : rootOf("2")),
                "strokes", map(list, s -> strokeDetail(s, u, r)), "chineseList", List.of(), "url", ""));
    }

    private JsonObject strokeDetail(Seed.Stroke s, Store.User u, Req r) {
        String k = "stroke-" + s.code;
        String desc = "<p><b>" + s.name + "</b> " + s.pinyin + " (" + s.en + ")</p><p>" + Media.esc(L(s.desc, r)) + "</p>";
        return audio(J.o("strokesId", s.id, "strokesCode", s.code, "strokesName", s.name, "strokesPinyin", s.pinyin,
                "strokesWrite", gif(r, k + "-write"), "strokesScene", urls(r, media("img", k + "-scene", "png")),
                "strokesVideoUrls", mp4(r, k), "strokesVideoPics", img(r, k + "-video"),
                "characterTranslation", s.en, "isCollect", collected(u, 2, s.code), "isLearn", learned(u, 2, s.code),
                "strokesLanguage", J.o("languageId", r.s("languageId"), "strokesCode", s.code, "strokesInterpretation", desc,
                        "strokesName", "zh".equals(lang(r)) ? s.name : s.en)), r, "strokes", k);
    }

    private JsonObject corner(String code, String name) {
        return J.o("code", code, "name", name);
    }

    /** STARTCNT/CNT: components starting with / holding the stroke; STARTCER/CER: the same for characters. */
    private JsonObject strokeCorner(Req r) {
        String code = r.s("strokesCode"), type = r.s("dataType");
        if (seed.stroke(code) == null) throw fail(404, tr(r, "No such stroke", "没有找到该笔画"));
        List<JsonObject> out = new ArrayList<>();
        switch (type) {
            case "STARTCNT": case "CNT":
                for (Seed.Comp c : seed.comps)
                    if (type.equals("CNT") ? c.strokes.contains(code) : c.strokes.get(0).equals(code)) out.add(corner(c.code, c.name));
                break;
            case "STARTCER": case "CER":
                for (Seed.Char c : seed.chars)
                    if (type.equals("CER") ? c.strokes.contains(code) : c.strokes.get(0).equals(code)) out.add(corner(c.code, c.name));
                break;
            default:
                throw fail(400, "Unknown dataType " + type);
        }
        return Req.ok(out);
    }

    private JsonObject charsOfComponent(Req r) {
        return Req.ok(map(seed.charsWithComp(comp(r).code, true), c -> corner(c.code, c.name)));
    }

    // ---- structure ----
    private JsonObject structureDetails(Req r) {
        Store.User u = maybeUser(r);
        List<Seed.Char> cs = charsFor(r, "dataCode");
        Seed.Dir ctx = context(r, u, "8", cs.get(0).code);
        return Req.ok(J.o("isVip", String.valueOf(st.member(u)), "surplusNum", freeLeft(u, ctx != null ? ctx : rootOf("8")),
                "chineseList", map(cs, c -> structureDetail(c, u, r))));
    }

    private JsonObject structureDetail(Seed.Char c, Store.User u, Req r) {
        String k = c.code;
        JsonObject o = J.o("wordCode", k, "characterId", c.id, "characterCode", k, "characterName", c.name, "characterNameTwo", c.trad,
                "simplifiedPinyin", c.pinyin, "characterPalace", 4,
                "characterStructure", structureName(c, r), "characterStructureTwo", structureName(c, r),
                "characterTranslation", L(c.meaning, r), "characterInterpretation", interpretation(c, r),
                "characterRemark", "<p>" + Media.esc(structureName(c, r)) + ": " + Media.esc(String.join(" + ",
                        map(c.parts, p -> seed.comp(p.code).name))) + "</p><p>" + Media.esc(L(c.formation, r)) + "</p>",
                "structureList", map(c.parts, p -> {
                    Seed.Comp cp = seed.comp(p.code);
                    return J.o("code", cp.code, "name", cp.name, "idx", c.parts.indexOf(p) + 1, "interpretation", L(cp.meaning, r),
                            "palace", 4, "position", p.cells);
                }),
                "wordList", List.of(tree(c)),
                "characterVideoUrls", mp4(r, k + "-structure"), "characterVideoPics", img(r, k + "-structure-video"),
                "characterWrite", gif(r, k + "-write"), "characterWriteTwo", gif(r, k + "-write"),
                "isCollect", collected(u, 8, k), "isLearn", learned(u, 8, k),
                "isVip", String.valueOf(canView(u, context(r, u, "8", k))),
                "characterScene", imgs(r, k, "scene"),
                "characterWordFormation", L(c.formation, r), "characterWordFormationTwo", L(c.formationTwo != null ? c.formationTwo : c.formation, r));
        for (int i = 1; i <= 6; i++) {
            Seed.Part p = i <= c.parts.size() ? c.parts.get(i - 1) : null;
            o.addProperty("characterComponent" + i, p == null ? "" : seed.comp(p.code).name);
            o.addProperty("characterPosition" + i, p == null ? "" : p.cells);
        }
        return audio(o, r, "character", k);
    }
}
