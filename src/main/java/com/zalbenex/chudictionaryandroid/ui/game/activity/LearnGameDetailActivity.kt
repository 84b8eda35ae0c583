/*
 * Runs one level of a multiple-choice character game: it asks the presenter for the level's
 * questions using the "classify" and "ID" intent extras, then shows one question at a time with
 * four options. When the presenter reports success, the question matching the user's current
 * question code is shown and its audio is loaded with MediaPlayer. Pressing tv_ok sends the chosen
 * option number and the question's gameCode for checking. The result popup moves to the next
 * question only when the answer was correct, and a completion popup closes the activity after the
 * last question. For classify 10 the options come from radioGroup2 instead of radioGroup, so the
 * setup, selection and check code all branch on classify.
 */
package com.zalbenex.chudictionaryandroid.ui.game.activity

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View

import cn.droidlover.xdroidmvp.util.TintBar

import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.dialog.BottomStructureGamePopupView
import com.zalbenex.chudictionaryandroid.dialog.CenterStructureGamePopupView
import com.zalbenex.chudictionaryandroid.model.GameLevelsInfo
import com.zalbenex.chudictionaryandroid.model.GameLevelsModel
import com.zalbenex.chudictionaryandroid.reqBean.GameReqBean
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.ui.game.present.LearnGameDetailAP
import com.zalbenex.chudictionaryandroid.util.MusicUtil
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.XPopupCallback

import kotlinx.android.synthetic.main.activity_learn_game_detail.*

import java.io.IOException
import java.util.Timer
import java.util.TimerTask

/**
 * Description 汉字游戏
 */
class LearnGameDetailActivity : XActivity<LearnGameDetailAP>(), View.OnClickListener {

    /**
     * Last chosen option number, 1 to 4, set by selectUpdate and sent as gameCorrects.
     */
    private var select: Int = 0
    /**
     * Set true by the player's prepared listener and reset whenever a player is created or
     * stopped; the audio button does nothing while it is false.
     */
    var prepared: Boolean = false
    private val answer = 0
    /**
     * Questions of the level, filled only by a non-empty success response; getGameData indexes it
     * with numberLearned.
     */
    private var gameLists: List<GameLevelsInfo>? = null
    private var numberLearned = 0 // 当前播放到第几个

    /**
     * Timer started by doPlay; its task cancels it on the first run, and onDestroy cancels it
     * again.
     */
    private var mTimer: Timer? = null
    private var mTimerTask: TimerTask? = null
    var mediaPlayer: MediaPlayer? = null
    /**
     * Game type from the intent, 1 to 10; it picks the prompt text, the font sizes, which radio
     * group is used and how option codes are shown.
     */
    private var classify = 0
    private var levelId = 0
    /**
     * Response of the last answer check; its checkFlag decides whether the popup advances and its
     * addScore is shown in the popup.
     */
    private var gameLevelModel: GameLevelsModel? = null // 汉字游戏 当前level信息
    private var mChineseGame: GameLevelsInfo? = null // 汉字游戏 当前信息
    private var width = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_learn_game_detail
    }

    override fun newP(): LearnGameDetailAP {
        return LearnGameDetailAP()
    }

    override fun initData(savedInstanceState: Bundle?) {
        TintBar.fitTitleBar(this, null, true, 1)
        uiTitle.setTitleText(R.string.learn_games)
        uiTitle.setRightContentVisbile(false)
        uiTitle.setBackImageVisiale(true)
        uiTitle.setOnBackImageClickListener { finish() }

        initData()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initData() {

        // Posted so it runs after layout, when rb_select1 has a measured width; each option's
        // height is then set to that width, so the options are square.
        rb_select1.post {
            width = rb_select1.width
            rb_select1.setHeight(width)
            rb_select2.setHeight(width)
            rb_select3.setHeight(width)
            rb_select4.setHeight(width)
        }

        // 游戏分类
        classify = intent.getIntExtra("classify", 0)
        // 等级ID
        levelId = intent.getIntExtra("ID", 0)
        // 获取游戏信息
        val getLevelDetailInfo = GameReqBean()
        getLevelDetailInfo.gameClassify = classify
        getLevelDetailInfo.levelId = levelId
        // Questions arrive later through getMoreGameLevelDetailSuccess, or the activity closes
        // through getCharacterGameLevelDetailFail.
        p.getMoreGameLevelDetail(getLevelDetailInfo)


        // 👉拼音学习游戏👈
        tv_ok.setOnClickListener(this)
        iv_audio.setOnClickListener(this)
        // unite“看拼音写词语”
        if (classify == 1) {
            iv_audio.visibility = View.VISIBLE
            iv_audio.setOnClickListener(this)
            tv_remark.setText(R.string.game_please_pinyin_character)
        } else if (classify == 2) {
            // unite“看词语写拼音”
            rb_select1.textSize = 20f
            rb_select2.textSize = 20f
            rb_select3.textSize = 20f
            rb_select4.textSize = 20f
            tv_remark.setText(R.string.game_please_character_pinyin)
        } else if (classify == 3) {
            // unite “字音学汉字”
            tv_name.textSize = 130f
            tv_remark.setText(R.string.game_please_stroke_character)
        } else if (classify == 4) {
            // unite 看生字写笔画
            tv_name.textSize = 130f
            tv_remark.setText(R.string.game_please_character_stroke)
        } else if (classify == 5) {
            // unite “选声调”
            tv_name.textSize = 130f
            tv_remark.setText(R.string.game_please_phonetic_character)
        } else if (classify == 6) {
            // unite 看生字巩固声调
            tv_name.textSize = 130f
            tv_remark.setText(R.string.game_please_character_phonetic)
        }
        // 👉字理学习游戏👈
        else if (classify == 7) {
            // unite 字形析形
            tv_remark.setText(R.string.game_please_pictographic_character)
        } else if (classify == 8) {
            // unite 看生字说析形
            tv_remark.setText(R.string.game_please_character_pictographic)
        } else if (classify == 9) {
            // unite 字理抉义
            tv_remark.setText(R.string.game_please_creation_character)
        } else if (classify == 10) {
            // unite 字义化字
            tv_remark.setText(R.string.game_please_character_creation)
            tv_name.textSize = 130f
            // Only this type uses radioGroup2; widgetClick and selectUpdate read radio_select1 to
            // 4 for it, and rb_select1 to 4 for all other types.
            radioGroup2.visibility = View.VISIBLE
            radioGroup.visibility = View.GONE
        }

        // clearCheck in getGameData also fires this listener with nothing checked, so tv_ok stays
        // unselected until the user picks an option.
        radioGroup.setOnCheckedChangeListener { _, _ ->
            updateUI()
            if (rb_select2.isChecked || rb_select3.isChecked
                || rb_select4.isChecked || rb_select1.isChecked) {
                tv_ok.isSelected = true
            }
        }

        radioGroup2.setOnCheckedChangeListener { _, _ ->
            updateUI()
            if (radio_select1.isChecked || radio_select2.isChecked
                || radio_select3.isChecked || radio_select4.isChecked) {
                tv_ok.isSelected = true
            }
        }
    }

    /**
     * Handles the clicks by view id: tv_ok submits the answer and iv_audio plays or stops the
     * question audio.
     */
    override fun widgetClick(v: View) {
        when (v.id) {
            R.id.tv_ok -> {
                // Submitting is ignored until an option in the group used by this classify is
                // checked, and until a question has been loaded.
                if (classify != 10) {
                    if (!rb_select1.isChecked && !rb_select2.isChecked && !rb_select3.isChecked && !rb_select4.isChecked) {
                        return
                    }
                } else {
                    if (!radio_select1.isChecked && !radio_select2.isChecked && !radio_select3.isChecked && !radio_select4.isChecked) {
                        return
                    }
                }
                if (mChineseGame == null) {
                    return
                }
                selectUpdate()
                // The presenter answers through doGameCheckSuccess, which shows the result popup.
                showProgressDialog()
                val bean: GameReqBean = GameReqBean()
                bean.gameCorrects = select.toString()
                bean.gameCode = mChineseGame!!.gameCode
                p.doGameCheck(bean)
            }

            R.id.iv_audio -> {
                // Audio is ignored until the asynchronous prepare started in initPlayer has
                // finished.
                if (!prepared) {
                    return
                }
                try {
                    // A second tap while playing stops the player and prepares it again from the
                    // start; any exception from these calls is swallowed.
                    if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                        mediaPlayer!!.stop()
                        prepared = false
                        mediaPlayer!!.prepare()
                        mediaPlayer!!.seekTo(0)
                    } else {
                        mediaPlayer!!.start()
                        doPlay()
                    }
                }catch (_:Exception){}
            }
        }
    }

    /**
     * Shows the question at numberLearned: it clears both radio groups and the tv_ok selection,
     * fills the texts, then replaces the MediaPlayer with one for this question's audio.
     */
    private fun getGameData() {

        tv_ok.isSelected = false

        mChineseGame = gameLists!![numberLearned]
        radioGroup.clearCheck()
        radioGroup2.clearCheck()
        updateUI()

        initPlayer()


    }

    // 获取当前level的游戏数据成功
    fun getMoreGameLevelDetailSuccess(gameLevelModel: GameLevelsModel) {
        // With a null or empty question list nothing is shown and gameLists stays null.
        if (gameLevelModel.chineseGames == null || gameLevelModel.chineseGames.size == 0) {
            return
        }
        gameLists = ArrayList()
        gameLists = gameLevelModel.chineseGames

        // Resumes at the question whose gameCode equals currUserQuestionCode; if several match,
        // the last one wins, and if none match, numberLearned keeps its current value, 0 on first
        // load.
        gameLists!!.forEachIndexed { index, _ ->
            // 直接进入到当前学习的条目
            if (gameLists!![index].gameCode == gameLevelModel.currUserQuestionCode) {
                // 当前播放的是第几个
                numberLearned = index
            }

        }
        getGameData()
    }

    // 获取当前level的游戏数据失败
    fun getCharacterGameLevelDetailFail() {
        // A failed load closes the screen.
        finish()
    }

    // 游戏校验 成功
    fun doGameCheckSuccess(gameLevelModels: GameLevelsModel) {
        gameLevelModel = gameLevelModels
        bottomStructureGamePopupView()
    }

    private fun bottomStructureGamePopupView() {
        // Progress label computed before numberLearned is advanced, for example index 2 of 5
        // questions gives "3/5".
        val number: String = (numberLearned + 1).toString() + "/" + gameLists!!.size
        XPopup.Builder(context).hasShadowBg(false).isClickThrough(true).setPopupCallback(object : XPopupCallback {
            override fun onShow(popupView: BasePopupView) {}
            override fun onDismiss(popupView: BasePopupView) {
                // A wrong answer leaves numberLearned and the current selection unchanged, so the
                // same question stays on screen after the popup closes.
                if (gameLevelModel != null && gameLevelModel!!.checkFlag) {
                    // 只有正确才进入下一个
                    numberLearned++
                    if (numberLearned >= gameLists!!.size) {
                        doComplete(number)
                    } else {
                        getGameData()
                    }
                }
            }

            override fun beforeShow(popupView: BasePopupView) {}
            override fun onCreated(popupView: BasePopupView) {}
            override fun onKeyBoardStateChanged(popupView: BasePopupView, height: Int) {}
            override fun beforeDismiss(popupView: BasePopupView) {}
            override fun onDrag(popupView: BasePopupView, value: Int, percent: Float, upOrLeft: Boolean) {}
            override fun onBackPressed(popupView: BasePopupView): Boolean {
                return false
            }

        }).asCustom(BottomStructureGamePopupView(context, gameLevelModel!!.addScore, number, gameLevelModel!!.checkFlag))
            .show()
    }

    /**
     * Copies the current question into the views; it does nothing until mChineseGame is set, so
     * the check listeners may call it safely before data arrives.
     */
    private fun updateUI() {
        // 👉拼音学习游戏👈
        // unite“看拼音写词语” || unite“看词语写拼音” || unite 字音学汉字 || unite 看生字写笔画  || unite “选声调”  || unite 看生字巩固声调
        // 👉字理学习游戏👈
        // unite 字形析形 || unite 看生字说析形  || unite 字理抉义 || unite 字义化字

        mChineseGame?.let {
            tv_name.text = mChineseGame!!.gameName
            rb_select1.text = mChineseGame!!.gameOptionOne            // 选择项A
            rb_select2.text = mChineseGame!!.gameOptionTwo            // 选择项B
            rb_select3.text = mChineseGame!!.gameOptionThree          // 选择项C
            rb_select4.text = mChineseGame!!.gameOptionFour           // 选择项D

            // For types 9 and 10 the name or options hold codes, which are replaced by their
            // labels from getText.
            if (classify == 9) {
                // unite 字理抉义
                tv_name.text = getText(mChineseGame!!.gameName)
            } else if (classify == 10) {
                // unite 字义化字
                radio_select1.text = getText(mChineseGame!!.gameOptionOne)
                radio_select2.text = getText(mChineseGame!!.gameOptionTwo)
                radio_select3.text = getText(mChineseGame!!.gameOptionThree)
                radio_select4.text = getText(mChineseGame!!.gameOptionFour)
            }
        }
    }


    /**
     * Maps the codes "1" to "9" to their string resources, for example "7" gives game_indicative;
     * any other code gives an empty string.
     */
    private fun getText(code: String): String {
        return when (code) {
            "1" -> {
                getString(R.string.game_physical_pictograph)
            }
            "2" -> {
                getString(R.string.game_abstract_pictograph)
            }
            "3" -> {
                getString(R.string.game_pictographic_characters)
            }
            "4" -> {
                getString(R.string.game_compound_pictographs)
            }
            "5" -> {
                getString(R.string.game_phonetic_haracters)
            }
            "6" -> {
                getString(R.string.game_pictograph)
            }
            "7" -> {
                getString(R.string.game_indicative)
            }
            "8" -> {
                getString(R.string.game_ideograph)
            }
            "9" -> {
                getString(R.string.game_picto_phonetic)
            }
            else -> ""
        }
    }

    /**
     * Shown after the last correct answer with the final "k/n" label; dismissing it closes the
     * activity.
     */
    private fun doComplete(number: String) {
        XPopup.Builder(context).hasShadowBg(false).isClickThrough(true).setPopupCallback(object : XPopupCallback {
            override fun onShow(popupView: BasePopupView) {}
            override fun onDismiss(popupView: BasePopupView) {
                finish()
            }

            override fun beforeShow(popupView: BasePopupView) {}
            override fun onCreated(popupView: BasePopupView) {}
            override fun onKeyBoardStateChanged(popupView: BasePopupView, height: Int) {}
            override fun beforeDismiss(popupView: BasePopupView) {}
            override fun onDrag(popupView: BasePopupView, value: Int, percent: Float, upOrLeft: Boolean) {}
            override fun onBackPressed(popupView: BasePopupView): Boolean {
                return false
            }

        }).asCustom(CenterStructureGamePopupView(context, number)).show()
    }

    /**
     * Checks both groups in order, so a later checked button overrides an earlier one; for
     * example, rb_select3 checked gives select 3, which is sent as "3". If nothing is checked,
     * select keeps its previous value, but widgetClick only calls this after checking that an
     * option is selected.
     */
    private fun selectUpdate() {
        if (rb_select1.isChecked) {
            select = 1
        }
        if (rb_select2.isChecked) {
            select = 2
        }
        if (rb_select3.isChecked) {
            select = 3
        }
        if (rb_select4.isChecked) {
            select = 4
        }
        if (radio_select1.isChecked) {
            select = 1
        }
        if (radio_select2.isChecked) {
            select = 2
        }
        if (radio_select3.isChecked) {
            select = 3
        }
        if (radio_select4.isChecked) {
            select = 4
        }
    }

    /**
     * description 初始化音频
     */
    private fun initPlayer() {
        // Cleared first so the audio button stays inactive until the new source is prepared.
        prepared = false
        if (mediaPlayer != null) {
            // The previous question's player is released before a new one is created, so only one
            // player is held at a time.
            mediaPlayer!!.release()
        }
        mediaPlayer = MediaPlayer()
        try {
            mediaPlayer!!.setDataSource(mChineseGame!!.gameAudio)
            mediaPlayer!!.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        mediaPlayer!!.setOnPreparedListener { prepared = true }
        mediaPlayer!!.setOnCompletionListener { }
        // Returning true marks errors as handled, so MediaPlayer does not go on to call the
        // completion listener after an error.
        mediaPlayer!!.setOnErrorListener { _, _, _ -> true }
    }

    /**
     * Applies the stored playback speed and starts a timer whose task cancels it on the first run.
     */
    private fun doPlay() {
        // 音频资源，播放倍数
        MusicUtil.setPlaySpeed(mediaPlayer, SharePreferceUtils.getInt("AUDIOSPEED", 100).toFloat() / 100)

        mTimer = Timer()
        mTimerTask = object : TimerTask() {
            override fun run() {
                try {
                    if (mTimer != null) mTimer!!.cancel()
                }  catch (_: Exception) {
                }
            }
        }
        // Runs at once with a 500 ms period, but the task cancels the timer held in mTimer, so the
        // repeat stops after its first run.
        mTimer!!.schedule(mTimerTask, 0, 500)
    }

    /**
     * Cancels the timer and releases the player; mediaPlayer is set to null so it is not used
     * after being released.
     */
    override fun onDestroy() {
        super.onDestroy()
        // ==强制结束计时==
        if (mTimer != null) {
            mTimer!!.cancel()
        }
        if (mediaPlayer != null) {
            mediaPlayer!!.release()
            mediaPlayer = null
        }
    }
}
