// Part of the stand-in for the app's backend (which can't be had here): the seed data set read
// from stubs/server/data (characters, components, strokes, pinyin, directory tree, games,
// products, config), with the look-ups the handlers need.
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Seed {
    // ---- seed records (field names = JSON keys) ----
    static final class Char {
        int id;
        String code, name, trad, pinyin, radical, structure;
        List<String> otherPinyin = new ArrayList<>(), strokes = new ArrayList<>();
        List<Part> parts = new ArrayList<>(), partsTwo;
        Map<String, String> formation, formationTwo, meaning;
        List<Word> words = new ArrayList<>();

        List<String> readings() {
            List<String> r = new ArrayList<>();
            r.add(pinyin);
            r.addAll(otherPinyin);
            return r;
        }

        List<Part> partsTwo() {
            return partsTwo != null ? partsTwo : parts;
        }
    }

    static final class Part {
        String code, pos, cells, role;
    }

    static final class Word {
        String w, p, en;
    }

    static final class Comp {
        int id;
        String code, name, pinyin;
        List<String> strokes = new ArrayList<>();
        Map<String, String> meaning;
        Deform deformation;
    }

    static final class Deform {
        String text;
        List<int[]> spans = new ArrayList<>();
    }

    static final class Stroke {
        int id;
        String code, name, pinyin, en;
        Map<String, String> desc;
    }

    static final class Named {
        int id;
        String key, name;
    }

    static final class Syl {
        int id, tone;
        String initial, vowel, name;

        String code() {
            return "PY-" + initial + vowel.replace("ü", "v") + tone;
        }
    }

    static final class Dir {
        int id, freeViews, price, originalPrice;
        boolean paid;
        String classify, logo, productId;
        Map<String, String> name, remark;
        List<String> items, initials, vowels, banners = new ArrayList<>();
        List<Video> videos = new ArrayList<>();
        List<Dir> catalog = new ArrayList<>();
        transient Dir parent, root;

        /** The content codes under this node, in order (children flattened). */
        List<String> allItems() {
            List<String> out = new ArrayList<>();
            if (items != null) out.addAll(items);
            for (Dir d : catalog) out.addAll(d.allItems());
            return out;
        }
    }

    static final class Video {
        String code, url, cover, duration;
        Map<String, String> title, synopsis;
    }

    static final class Advert {
        String code, image, page;
        Map<String, String> name;
    }

    static final class PinyinLevel {
        int levelId, gameClassify;
        Map<String, String> name;
        List<Question> questions = new ArrayList<>();
    }

    static final class TestLevel {
        int levelId;
        Map<String, String> name;
        List<Question> questions = new ArrayList<>();
    }

    /** A game question: pinyin/stroke games use name+audio, the character test uses names+logo+answerClassify. */
    static final class Question {
        String code, name, audio, logo;
        Map<String, String> names;
        int answerClassify, answer;
        List<String> options = new ArrayList<>();
    }

    static final class StructLevel {
        String levelCode, gameType;
        Map<String, String> name;
        List<Topic> topics = new ArrayList<>();
    }

    static final class Topic {
        String code, diagram, word;
        List<String> words = new ArrayList<>();
        int answer;
    }

    static final class Plan {
        int upgradeId, months, sellPrice, originalPrice;
        String dataType, unit, productId;
        Map<String, String> name, remark;
    }

    static final class ScorePack {
        int scoreId, scoreValue, sellPrice, originalPrice;
        String productId;
    }

    static final class Recharge {
        String rechargeId, productId;
        int rechargeValue, sellPrice, originalPrice;
    }

    static final class Voice {
        int voiceId, seconds, sellPrice, originalPrice;
        String productId;
    }

    static final class Language {
        String languageId, languageCode, languageName, languageNameLocal, languageCurrency;
    }

    static final class Party {
        String name, logo, page;
    }

    static final class Page {
        String title, body;
    }

    // ---- the data ----
    final List<Char> chars;
    final List<Comp> comps;
    final List<Named> positions;
    final List<Stroke> strokes;
    final List<Named> initials, vowels;
    final List<Syl> syllables;
    final List<Dir> roots;
    final List<Advert> adverts;
    final List<PinyinLevel> pinyinLevels;
    final List<TestLevel> testLevels;
    final List<StructLevel> structLevels;
    final List<String> structureKinds;
    final int scorePerCorrect;
    final List<Plan> plans;
    final List<ScorePack> scores;
    final List<Recharge> recharges;
    final List<Voice> voices;
    final String directoryProduct;
    final int commissionPercent;
    final JsonObject params, version;
    final List<Language> languages;
    final List<Party> parties;
    final List<String> hotWords;
    final Map<String, Page> pages;
    final Map<Integer, Dir> dirs = new LinkedHashMap<>();

    Seed(Path dir) {
        chars = read(dir, "characters.json", Char[].class);
        JsonObject c = J.parse(text(dir, "components.json"));
        comps = list(c, "components", Comp[].class);
        positions = list(c, "positions", Named[].class);
        strokes = read(dir, "strokes.json", Stroke[].class);
        JsonObject py = J.parse(text(dir, "pinyin.json"));
        initials = list(py, "initials", Named[].class);
        vowels = list(py, "vowels", Named[].class);
        syllables = list(py, "syllables", Syl[].class);
        JsonObject d = J.parse(text(dir, "directories.json"));
        roots = list(d, "roots", Dir[].class);
        adverts = list(d, "adverts", Advert[].class);
        for (Dir r : roots) index(r, null, r);
        JsonObject g = J.parse(text(dir, "games.json"));
        scorePerCorrect = J.i(g, "scorePerCorrect", 1);
        pinyinLevels = list(g, "pinyinLevels", PinyinLevel[].class);
        testLevels = list(g, "testLevels", TestLevel[].class);
        structLevels = list(g, "structureLevels", StructLevel[].class);
        structureKinds = list(g, "structureKinds", String[].class);
        JsonObject p = J.parse(text(dir, "products.json"));
        plans = list(p, "memberPlans", Plan[].class);
        scores = list(p, "scores", ScorePack[].class);
        recharges = list(p, "recharges", Recharge[].class);
        voices = list(p, "voices", Voice[].class);
        directoryProduct = J.s(p, "directoryProduct");
        commissionPercent = J.i(p, "inviteCommissionPercent", 0);
        JsonObject cfg = J.parse(text(dir, "config.json"));
        params = cfg.getAsJsonObject("params");
        version = cfg.getAsJsonObject("version");
        languages = list(cfg, "languages", Language[].class);
        parties = list(cfg, "parties", Party[].class);
        hotWords = list(cfg, "hotWords", String[].class);
        pages = new LinkedHashMap<>();
        for (Map.Entry<String, com.google.gson.JsonElement> e : cfg.getAsJsonObject("pages").entrySet())
            pages.put(e.getKey(), J.GSON.fromJson(e.getValue(), Page.class));
    }

    private void index(Dir d, Dir parent, Dir root) {
        d.parent = parent;
        d.root = root;
        if (d.classify == null) d.classify = root.classify;
        if (d.catalog == null) d.catalog = new ArrayList<>();
        if (d.videos == null) d.videos = new ArrayList<>();
        if (d.banners == null) d.banners = new ArrayList<>();
        dirs.put(d.id, d);
        for (Dir c : d.catalog) index(c, d, root);
    }

    /** Finds stubs/server/data (or data) below the working directory, or the stubserver.data property. */
    static Path locate() {
        String prop = System.getProperty("stubserver.data");
        List<String> tries = new ArrayList<>();
        if (prop != null) tries.add(prop);
        tries.addAll(Arrays.asList("stubs/server/data", "data", "../stubs/server/data"));
        for (String t : tries) {
            Path p = Paths.get(t);
            if (Files.isRegularFile(p.resolve("characters.json"))) return p;
        }
        throw new IllegalStateException("stub server: seed data not found (tried " + tries + " from "
                + Paths.get("").toAbsolutePath() + ")");
    }

    private static String text(Path dir, String name) {
        try {
            return new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("stub server: cannot read " + dir.resolve(name), e);
        }
    }

    private static <T> List<T> read(Path dir, String name, Class<T[]> type) {
        return new ArrayList<>(Arrays.asList(J.GSON.fromJson(text(dir, name), type)));
    }

    private static <T> List<T> list(JsonObject o, String key, Type type) {
        T[] a = J.GSON.fromJson(o.get(key), type);
        return a == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(a));
    }

    // ---- look-ups ----
    static <T> T first(List<T> list, Predicate<T> p) {
        for (T t : list) if (p.test(t)) return t;
        return null;
    }

    Char charByCode(String code) {
        return first(chars, c -> c.code.equals(code));
    }

    /** By simplified or traditional form. */
    Char charByName(String name) {
        return first(chars, c -> c.name.equals(name) || c.trad.equals(name));
    }

    Comp comp(String code) {
        return first(comps, c -> c.code.equals(code));
    }

    Stroke stroke(String code) {
        return first(strokes, s -> s.code.equals(code));
    }

    Syl syl(String initial, String vowel, int tone) {
        return first(syllables, s -> s.initial.equals(initial) && s.vowel.equals(vowel) && s.tone == tone);
    }

    Syl sylByCode(String code) {
        return first(syllables, s -> s.code().equals(code));
    }

    List<Char> charsReading(String reading) {
        List<Char> out = new ArrayList<>();
        for (Char c : chars) if (c.readings().contains(reading)) out.add(c);
        return out;
    }

    /** Characters whose simplified form contains the component (any position), or whose traditional form does. */
    List<Char> charsWithComp(String compCode, boolean alsoTraditional) {
        List<Char> out = new ArrayList<>();
        for (Char c : chars) {
            boolean hit = false;
            for (Part p : c.parts) hit |= p.code.equals(compCode);
            if (alsoTraditional) for (Part p : c.partsTwo()) hit |= p.code.equals(compCode);
            if (hit) out.add(c);
        }
        return out;
    }

    /** Is the syllable taught by a pinyin lesson (its initial and final are both in the lesson)? */
    static boolean lessonHas(Dir d, Syl s) {
        return d.initials != null && d.vowels != null && d.initials.contains(s.initial) && d.vowels.contains(s.vowel);
    }

    /** The codes a node covers: characters/strokes listed, or the syllables of a pinyin lesson. */
    List<String> codesOf(Dir d) {
        if (!"1".equals(d.classify)) return d.allItems();
        List<String> out = new ArrayList<>();
        for (Dir leaf : leaves(d)) for (Syl s : syllables) if (lessonHas(leaf, s)) out.add(s.code());
        return out;
    }

    List<Dir> leaves(Dir d) {
        List<Dir> out = new ArrayList<>();
        if (d.catalog.isEmpty()) out.add(d);
        for (Dir c : d.catalog) out.addAll(leaves(c));
        return out;
    }

    /** The leaf nodes of a classify whose content includes the code. */
    List<Dir> dirsHolding(String classify, String code) {
        List<Dir> out = new ArrayList<>();
        for (Dir d : dirs.values())
            if (d.catalog.isEmpty() && classify.equals(d.classify) && codesOf(d).contains(code)) out.add(d);
        return out;
    }

    static String loc(Map<String, String> m, String lang) {
        if (m == null) return "";
        String v = m.get(lang);
        if (v == null) v = m.get("en");
        return v == null ? "" : v;
    }
}
