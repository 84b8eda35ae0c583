/*
 * Groups the level, question and game lists a game screen reads, together with totals, progress
 * codes and a score value. None of the fields has an initializer, so each list starts null, the
 * ints start at 0 and checkFlag starts false until assigned.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;
import java.util.List;

public class GameLevelsModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<GameLevelsInfo> characterGameLevels;

    public List<GameLevelsInfo> characterTestQuestionLevels;

    public List<GameLevelsInfo> characterTestQuestions;

    public List<GameStructureInfo> topicList;

    public List<GameLevelsInfo> chineseGames;

    public List<GameLevelsInfo> structureGameList;

    public List<GameLevelsInfo> wordGameList;

    public int questionTotal; //题目总数
    public int topicTotal; //题目总数
    public String currUserQuestionCode; //华友生词用户最新进度
    public String currUserGameCode;
    public int addScore;

    public boolean checkFlag;


}
