// Part of the stand-in for the app's backend (which can't be had here): the games (pinyin and
// stroke choice games, the character test, the two structure games). Answers are checked against
// the seed; each user's progress, resume point and score are kept.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class GameApi extends Api {
    GameApi(Store st) {
        super(st);
    }

    @Override
    void routes(Map<String, Handler> m) {
        m.put("app_pinyin/api/pinyin_games_levels", this::pinyinLevels);
        m.put("app_pinyin/api/pinyin_games_level_detail", this::pinyinLevel);
        m.put("app_pinyin/api/pinyin_games_check", this::pinyinCheck);
        m.put("app_zidian/api/character_game_levels", this::testLevels);
        m.put("app_zidian/api/character_game_level_detail", this::testLevel);
        m.put("app_zidian/api/character_game_check", this::testCheck);
        m.put("app_structure/api/structure_game_levels", this::structureLevels);
        m.put("app_structure/api/structure_game_level_details", this::structureLevel);
        m.put("app_structure/api/structure_game_check", this::structureCheck);
    }

    /** GameLevelsModel with every list present and empty; callers fill what their screen reads. */
    private static JsonObject model(Object... kv) {
        JsonObject o = J.o("characterGameLevels", List.of(), "characterTestQuestionLevels", List.of(), "characterTestQuestions", List.of(),
                "topicList", List.of(), "chineseGames", List.of(), "structureGameList", List.of(), "wordGameList", List.of(),
                "questionTotal", 0, "topicTotal", 0, "currUserQuestionCode", "", "currUserGameCode", "", "addScore", 0, "checkFlag", false);
        JsonObject extra = J.o(kv);
        for (String k : extra.keySet()) o.add(k, extra.get(k));
        return o;
    }

    private Store.Progress progress(Store.User u, String key) {
        return u.progress.computeIfAbsent(key, k -> new Store.Progress());
    }

    /** Percent of the level's questions answered right at least once. */
    private int percent(Store.User u, String key, List<String> codes) {
        Store.Progress p = progress(u, key);
        int n = 0;
        for (String c : codes) if (p.correct.contains(c)) n++;
        return codes.isEmpty() ? 0 : n * 100 / codes.size();
    }

    /** Where to resume: the question after the last one answered right ("" = from the start). */
    private String resume(Store.User u, String key, List<String> codes) {
        int i = codes.indexOf(progress(u, key).lastCorrect);
        return i >= 0 && i + 1 < codes.size() ? codes.get(i + 1) : "";
    }

    /** Records an answer; a first right answer to a question earns the seed's points. */
    private JsonObject check(Store.User u, Req r, String key, String code, int answer, String levelName, List<String> codes) {
        int given = r.i("gameCorrects", 0);
        if (given < 1 || given > 4) throw fail(400, "gameCorrects must be 1 to 4");
        boolean right = given == answer;
        int add = 0;
        Store.Progress p = progress(u, key);
        if (right) {
            if (p.correct.add(code)) {
                add = seed.scorePerCorrect;
                st.addScore(u, add, "Game: " + levelName, code);
            }
            p.lastCorrect = code;
        }
        return Req.ok(model("checkFlag", right, "addScore", add, "currUserQuestionCode", resume(u, key, codes),
                "currUserGameCode", resume(u, key, codes), "questionTotal", codes.size()));
    }

    // ---- pinyin / stroke choice games ----
    private static List<String> codes(List<Seed.Question> qs) {
        return map(qs, q -> q.code);
    }

    private JsonObject pinyinLevels(Req r) {
        Store.User u = user(r);
        List<String> wanted = List.of(r.s("classifys").split("\\s*,\\s*"));
        List<JsonObject> out = new ArrayList<>();
        for (Seed.PinyinLevel l : seed.pinyinLevels)
            if (r.s("classifys").isEmpty() || wanted.contains(String.valueOf(l.gameClassify)))
                out.add(J.o("levelId", l.levelId, "levelName", L(l.name, r), "levelCode", "P" + l.levelId,
                        "gameClassify", l.gameClassify, "gameProgress", percent(u, "P" + l.levelId, codes(l.questions))));
        return Req.ok(model("characterGameLevels", out));
    }

    private Seed.PinyinLevel pinyinLevel(int id) {
        for (Seed.PinyinLevel l : seed.pinyinLevels) if (l.levelId == id) return l;
        throw fail(404, "No such level");
    }

    private JsonObject pinyinLevel(Req r) {
        Store.User u = user(r);
        Seed.PinyinLevel l = pinyinLevel(r.i("levelId", 0));
        List<JsonObject> qs = map(l.questions, q -> J.o("gameCode", q.code, "gameName", q.name, "levelId", l.levelId,
                "gameClassify", l.gameClassify, "gameOptionOne", q.options.get(0), "gameOptionTwo", q.options.get(1), "gameOptionThree", q.options.get(2),
                "gameOptionFour", q.options.get(3), "gameAudio", r.url(q.audio)));
        return Req.ok(model("chineseGames", qs, "questionTotal", qs.size(), "currUserQuestionCode", resume(u, "P" + l.levelId, codes(l.questions))));
    }

    private JsonObject pinyinCheck(Req r) {
        Store.User u = user(r);
        for (Seed.PinyinLevel l : seed.pinyinLevels)
            for (Seed.Question q : l.questions)
                if (q.code.equals(r.s("gameCode")))
                    return check(u, r, "P" + l.levelId, q.code, q.answer, L(l.name, r), codes(l.questions));
        throw fail(404, "No such question");
    }

    // ---- character test ----
    private JsonObject testLevels(Req r) {
        Store.User u = user(r);
        return Req.ok(model("characterTestQuestionLevels", map(seed.testLevels, l -> J.o("levelId", l.levelId,
                "levelName", L(l.name, r), "levelCode", "T" + l.levelId, "gameClassify", 5, "questionsClassify", 1,
                "gameProgress", percent(u, "T" + l.levelId, codes(l.questions))))));
    }

    private static int questionId(Seed.Question q) {
        return Integer.parseInt(q.code.replaceAll("\\D", ""));
    }

    private JsonObject testLevel(Req r) {
        Store.User u = user(r);
        Seed.TestLevel l = null;
        for (Seed.TestLevel t : seed.testLevels) if (t.levelId == r.i("levelId", 0)) l = t;
        if (l == null) throw fail(404, "No such level");
        Seed.TestLevel lv = l;
        // Image (1) and audio (2) questions carry URLs as their options.
        List<JsonObject> qs = map(l.questions, q -> J.o("questionsId", questionId(q), "questionsCode", q.code,
                "questionsLanguageId", questionId(q), "questionsName", L(q.names, r), "questionsAnswerClassify", q.answerClassify,
                "questionsClassify", 1, "levelId", lv.levelId,
                "questionsOptionOne", opt(r, q, 0), "questionsOptionTwo", opt(r, q, 1), "questionsOptionThree", opt(r, q, 2),
                "questionsOptionFour", opt(r, q, 3), "questionsLogo", r.url(q.logo), "questionsAudio", r.url(q.audio)));
        return Req.ok(model("characterTestQuestions", qs, "questionTotal", qs.size(),
                "currUserQuestionCode", resume(u, "T" + l.levelId, codes(l.questions))));
    }

    private static String opt(Req r, Seed.Question q, int i) {
        return q.answerClassify == 0 ? q.options.get(i) : r.url(q.options.get(i));
    }

    private JsonObject testCheck(Req r) {
        Store.User u = user(r);
        for (Seed.TestLevel l : seed.testLevels)
            for (Seed.Question q : l.questions)
                if (q.code.equals(r.s("questionsCode")))
                    return check(u, r, "T" + l.levelId, q.code, q.answer, L(l.name, r), codes(l.questions));
        throw fail(404, "No such question");
    }

    // ---- structure games: gameType 1 = shape -> character, 2 = character -> shape ----
    private List<String> topicCodes(Seed.StructLevel l) {
        return map(l.topics, t -> t.code);
    }

    private JsonObject structureLevels(Req r) {
        Store.User u = user(r);
        List<JsonObject> shapes = new ArrayList<>(), words = new ArrayList<>();
        for (Seed.StructLevel l : seed.structLevels) {
            JsonObject o = J.o("levelCode", l.levelCode, "levelId", seed.structLevels.indexOf(l) + 1, "levelName", L(l.name, r),
                    "gameType", l.gameType, "gameClassify", Integer.parseInt(l.gameType),
                    "gameProgress", percent(u, "S" + l.levelCode, topicCodes(l)));
            ("1".equals(l.gameType) ? shapes : words).add(o);
        }
        return Req.ok(model("structureGameList", shapes, "wordGameList", words));
    }

    private Seed.StructLevel structLevel(String code) {
        for (Seed.StructLevel l : seed.structLevels) if (l.levelCode.equals(code)) return l;
        throw fail(404, "No such level");
    }

    private JsonObject structureLevel(Req r) {
        Store.User u = user(r);
        Seed.StructLevel l = structLevel(r.s("levelCode"));
        List<JsonObject> topics = map(l.topics, t -> {
            JsonObject o = J.o("gameCode", t.code, "levelCode", l.levelCode);
            if ("1".equals(l.gameType)) {
                o.addProperty("diagramCode", img(r, "structure-" + t.diagram + "-big"));
                for (int i = 0; i < 4; i++) o.addProperty("structureWord" + (i + 1), t.words.get(i));
            } else {
                o.addProperty("wordName", t.word);
                for (int i = 0; i < 4; i++) {
                    String k = seed.structureKinds.get(i);
                    o.add("diagramCode" + (i + 1), J.o("picDefault", img(r, "structure-" + k),
                            "picPressed", img(r, "structure-" + k + "-on"),
                            "diagramPic", img(r, "structure-" + k + "-big")));
                }
            }
            return o;
        });
        return Req.ok(model("topicList", topics, "topicTotal", topics.size(), "currUserGameCode", resume(u, "S" + l.levelCode, topicCodes(l))));
    }

    private JsonObject structureCheck(Req r) {
        Store.User u = user(r);
        for (Seed.StructLevel l : seed.structLevels)
            for (Seed.Topic t : l.topics)
                if (t.code.equals(r.s("gameCode")))
                    return check(u, r, "S" + l.levelCode, t.code, t.answer, L(l.name, r), topicCodes(l));
        throw fail(404, "No such question");
    }
}
