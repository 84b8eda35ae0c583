/*
 * Runs one level of a quiz game. It takes a level id from the intent, asks the presenter for that
 * level's questions, then picks the question the user was last on. It renders that question into
 * the `mLinear_select_game` container as one of three layouts: text options, image options or
 * audio options. The chosen option, numbered 1 to 4, is kept in `select` and submitted through
 * `tv_ok`. The check result opens a bottom popup; when that popup is dismissed after a correct
 * answer, the next question is shown, or a completion popup appears after the last one and then
 * closes the activity. `gameLists`, `numberLearned`, `mChineseGame` and `select` must be filled by
 * the level-detail callback before a submit can work, because the submit dereferences
 * `mChineseGame` with `!!`.
 */
package com.zalbenex.chudictionaryandroid.ui.game.activity

import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.droidlover.xdroidmvp.router.Router
import cn.droidlover.xdroidmvp.util.TintBar
import cn.droidlover.xdroidmvp.view.UITitleBackView

import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.dialog.BottomStructureGamePopupView
import com.zalbenex.chudictionaryandroid.dialog.CenterStructureGamePopupView
import com.zalbenex.chudictionaryandroid.model.GameLevelsInfo
import com.zalbenex.chudictionaryandroid.model.GameLevelsModel
import com.zalbenex.chudictionaryandroid.reqBean.GameReqBean
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.ui.base.BigImageActivity
import com.zalbenex.chudictionaryandroid.ui.game.present.WordTestAP
import com.zalbenex.chudictionaryandroid.util.GlideUtils
import com.zalbenex.chudictionaryandroid.util.MusicUtil
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.XPopupCallback

import kotlinx.android.synthetic.main.activity_word_game_test.*

import java.io.IOException
import java.util.Timer
import java.util.TimerTask

/**
 *@ClassName WordGameTestActivity
 *@Description 游戏挑战
 **/
class WordGameTestActivity : XActivity<WordTestAP>(), View.OnClickListener {


    /**
     * Holds the latest answer-check result; it is set before the bottom popup is built, which
     * reads `addScore` and `checkFlag` from it.
     */
    private var gameLevelModel: GameLevelsModel? = null
    /**
     * Level id read from the intent extra "ID"; it stays 0 when the extra is absent, and it is
     * sent with the detail request.
     */
    private var levelId: Int = 0
    /**
     * The level's questions in display order, indexed by `numberLearned`.
     */
    private var gameLists: MutableList<GameLevelsInfo>? = null
    /**
     * Zero-based index of the current question. It is chosen once from the server's current
     * question code, then advanced by one after each correct answer.
     */
    private var numberLearned: Int = 0
    /**
     * The question currently on screen; its language id and code identify it when an answer is
     * submitted.
     */
    private var mChineseGame: GameLevelsInfo? = null
    /**
     * Selected option: 0 means nothing is chosen yet and 1 to 4 are the option positions.
     * `getGameData` resets it to 0 for each question, and it is sent as a string, e.g. 3 becomes
     * "3".
     */
    private var select: Int? = 0
    /**
     * Player for the question-level clip, as opposed to the four per-option players used by the
     * audio layout.
     */
    var mediaPlayer: MediaPlayer? = null

    /**
     * Sets up the title bar so its back icon finishes the activity. It then reads the level id,
     * and the category text only when non-empty, before requesting the questions and wiring the
     * confirm button.
     */
    override fun initData(savedInstanceState: Bundle?) {
        TintBar.fitTitleBar(this, null, true, 1)
        uiTitle.setRightContentVisbile(false)
        uiTitle.setBackImageVisiale(true)
        uiTitle.setTitleText(R.string.learn_practice)
        uiTitle.setOnBackImageClickListener(object : UITitleBackView.OnUITitleBackImageClickListener {
            override fun onBackImageClick() {
                finish()
            }
        })
        levelId = intent.getIntExtra("ID", 0)
        val category = intent.getStringExtra("Data")
        if (!TextUtils.isEmpty(category)) {
            tv_name.text = category
        }
        // Calls the no-argument overload below, not this override, so there is no recursion.
        initData()
        tv_ok.setOnClickListener(this)
    }


    override fun onResume() {
        super.onResume()
    }


    /**
     * Builds the detail request with a fixed `questionsClassify` of 1 and the current `levelId`,
     * showing a progress dialog while the presenter loads it.
     */
    private fun initData() {
        showProgressDialog()
        val bean = GameReqBean()
        bean.questionsClassify = 1
        bean.levelId = levelId
        p.getCharacterGameLevelDetail(bean)
    }

    /**
     * Confirm button handler. With `select` still 0 the tap does nothing; otherwise it sends the
     * current question's language id, code and chosen position for checking.
     */
    override fun widgetClick(v: View) {
        when (v.id) {
            R.id.tv_ok -> {
                if (select == 0) {
                    return
                }
                showProgressDialog()
                val bean = GameReqBean()
                // `mChineseGame` is only set once `getGameData` has run, so this path depends on
                // the level detail having loaded.
                bean.questionsLanguageId = mChineseGame!!.questionsLanguageId
                bean.questionsCode = mChineseGame!!.questionsCode
                bean.gameCorrects = "$select"
                p.doWordGameCheck(bean)
            }
        }
    }

    /**
     * Supplies the presenter instance that the base activity exposes as `p`.
     */
    override fun newP(): WordTestAP {
        return WordTestAP()
    }

    //拿到游戏数据
    private var questionTotal: Int? = 0
    /**
     * Shared by all five players: any player's prepared callback sets it to true, and `playAudio`
     * sets it to false when restarting a clip.
     */
    var prepared = false
    /**
     * Stores the question total and list, then works out where to start. The index whose code
     * equals `currUserQuestionCode` becomes the start, except that a match on the last question
     * restarts at 0. With five questions, a match at index 2 starts at question 3, and a match at
     * index 4 starts at question 1. With no match `numberLearned` keeps its value, and with
     * duplicate codes the last match wins. An empty or null list returns after revealing the game
     * area, leaving it blank.
     */
    fun getCharacterGameLevelDetailSuccess(gameLevelModels: GameLevelsModel) {
        linear_game.visibility = View.VISIBLE
        // The counter denominator comes from the server's `questionTotal`, not from the list size.
        questionTotal = gameLevelModels.questionTotal
        val characterTestQuestions = gameLevelModels.characterTestQuestions
        if (characterTestQuestions == null || characterTestQuestions.size == 0) {
            return
        }
        gameLists = characterTestQuestions
        val size = characterTestQuestions.size
        // Covers every index from 0 to size - 1 inclusive, and keeps going after a match.
        for (j in 0..size - 1) {
            if (gameLists!![j].questionsCode == gameLevelModels.currUserQuestionCode) {
                if (gameLevelModels.currUserQuestionCode == gameLists!![gameLists!!.size - 1].questionsCode) {
                    numberLearned = 0
                } else {
                    numberLearned = j
                }
            }
        }
        getGameData()
    }


    /**
     * Renders the question at `numberLearned`. It first clears the selection so confirm stays
     * inert until an option is tapped. It shows a counter such as "3/10" and falls back to a
     * default prompt when the question name is empty. `questionsAnswerClassify` 0 builds text
     * options, 1 builds image options and 2 builds audio options; any other value leaves the
     * container as it was.
     */
    private fun getGameData() {
        tv_ok.isSelected = false
        select = 0
        mChineseGame = gameLists!![numberLearned]
        tv_game_num.text = (numberLearned + 1).toString() + "/" + questionTotal
        if (TextUtils.isEmpty(mChineseGame!!.questionsName)) {
            tv_game_name.text = context.getString(R.string.learn_select_quotation)
        } else {
            tv_game_name.text = mChineseGame!!.questionsName
        }
        if (mChineseGame!!.questionsAnswerClassify == 0) {
            selectGameOption(mChineseGame!!, mLinear_select_game)
        } else if (mChineseGame!!.questionsAnswerClassify == 1) {
            selectGameImage(mChineseGame!!, mLinear_select_game)
        } else if (mChineseGame!!.questionsAnswerClassify == 2) {
            selectGameAuto(mChineseGame!!, mLinear_select_game)
        }
    }


    /**
     * The four text option views of the current text layout, rebuilt each time that layout is
     * built, so that the selection helper can reset all of them.
     */
    private var tv_option1: TextView? = null
    private var tv_option2: TextView? = null
    private var tv_option3: TextView? = null
    private var tv_option4: TextView? = null
    /**
     * Builds the text-option layout for `gameInfos` inside the given container, clearing it first
     * so only one question is ever shown. An optional logo image opens a full-size preview on tap.
     * An optional question clip gets its own player and a play icon. Each option tap records its
     * position and highlights only that option.
     */
    private fun selectGameOption(gameInfos: GameLevelsInfo, relativeLayout: LinearLayout?) {
        relativeLayout!!.removeAllViews()
        // The inflated item is wrapped in a plain RelativeLayout before being added to the
        // container.
        val rl: RelativeLayout = RelativeLayout(context)
        val rl_bg = View.inflate(context, R.layout.item_word_game_option, null)
        val fl_bg = rl_bg.findViewById<LinearLayout>(R.id.frameLayout_game_option)
        // Forces the item to fill the container's width while keeping its natural height.
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        fl_bg.layoutParams = layoutParams
        val view_image = rl_bg.findViewById<View>(R.id.view_image_game) as ImageView
        val view_audio = rl_bg.findViewById<View>(R.id.view_audio_game) as ImageView
        val rl_bg_game = rl_bg.findViewById<View>(R.id.rleate_bg) as RelativeLayout
        tv_option1 = rl_bg.findViewById<View>(R.id.tv_option1) as TextView
        tv_option2 = rl_bg.findViewById<View>(R.id.tv_option2) as TextView
        tv_option3 = rl_bg.findViewById<View>(R.id.tv_option3) as TextView
        tv_option4 = rl_bg.findViewById<View>(R.id.tv_option4) as TextView
        tv_option1!!.text = gameInfos.questionsOptionOne
        tv_option2!!.text = gameInfos.questionsOptionTwo
        tv_option3!!.text = gameInfos.questionsOptionThree
        tv_option4!!.text = gameInfos.questionsOptionFour
        view_image.visibility = View.GONE
        // Both the logo and the audio row start hidden and are shown only when their field is
        // non-empty, so a question may show either, both or neither.
        rl_bg_game.visibility = View.GONE
        if (!TextUtils.isEmpty(gameInfos.questionsLogo)) {
            view_image.visibility = View.VISIBLE
            GlideUtils.loadBannerViewHolder(context, gameInfos.questionsLogo, view_image)
            view_image.setOnClickListener {
                //大图预览
                showImageBigPrivice(gameInfos.questionsLogo)
            }
        }
        if (!TextUtils.isEmpty(gameInfos.questionsAudio)) {
            rl_bg_game.visibility = View.VISIBLE
            // Replaces any earlier question-level player, so an older clip cannot play against the
            // new question.
            initDataPlayer(gameInfos.questionsAudio)
            view_audio.setOnClickListener {
                playAudio(mediaPlayer!!)
            }
        }
        tv_option1!!.setOnClickListener {
            acquiescenceOptionData(1)
            // The highlight is set after `acquiescenceOptionData` has reset all four backgrounds;
            // in the reverse order the reset would erase it.
            tv_option1!!.setBackground(resources.getDrawable(R.drawable.bg_shape_theme_5))
        }
        tv_option2!!.setOnClickListener {
            acquiescenceOptionData(2)
            tv_option2!!.setBackground(resources.getDrawable(R.drawable.bg_shape_theme_5))

        }
        tv_option3!!.setOnClickListener {
            acquiescenceOptionData(3)
            tv_option3!!.setBackground(resources.getDrawable(R.drawable.bg_shape_theme_5))
        }
        tv_option4!!.setOnClickListener {
            acquiescenceOptionData(4)
            tv_option4!!.setBackground(resources.getDrawable(R.drawable.bg_shape_theme_5))
        }
        rl.addView(rl_bg)
        relativeLayout.addView(rl)
    }

    /**
     * Records `position` (1 to 4) as the answer, puts all four text options back to the unselected
     * drawable and marks confirm as active. The caller then highlights the tapped option.
     */
    private fun acquiescenceOptionData(position: Int) {
        select = position
        tv_option1!!.setBackground(resources.getDrawable(R.drawable.bg_shape_b7c2c0_5))
        tv_option2!!.setBackground(resources.getDrawable(R.drawable.bg_shape_b7c2c0_5))
        tv_option3!!.setBackground(resources.getDrawable(R.drawable.bg_shape_b7c2c0_5))
        tv_option4!!.setBackground(resources.getDrawable(R.drawable.bg_shape_b7c2c0_5))
        tv_ok.isSelected = true
    }


    /**
     * The four tappable option rows of the image layout.
     */
    private var mLinear_game_image1: LinearLayout? = null
    private var mLinear_game_image2: LinearLayout? = null
    private var mLinear_game_image3: LinearLayout? = null
    private var mLinear_game_image4: LinearLayout? = null
    /**
     * Check marks shared by the image and audio layouts; whichever layout was built last owns
     * them, and the selection helpers clear all four.
     */
    private var iv_game_check1: ImageView? = null
    private var iv_game_check2: ImageView? = null
    private var iv_game_check3: ImageView? = null
    private var iv_game_check4: ImageView? = null
    /**
     * Builds the image-option layout. Each option string is loaded as an image URL. Tapping the
     * picture opens a preview, while tapping the surrounding row selects that option. In the
     * header, the question clip takes priority over the logo: when audio is present the logo is
     * not shown.
     */
    private fun selectGameImage(gameInfos: GameLevelsInfo, relativeLayout: LinearLayout?) {
        relativeLayout!!.removeAllViews()
        val rl: RelativeLayout = RelativeLayout(context)
        val rl_bg = View.inflate(context, R.layout.item_word_game_image, null)
        val fl_bg_game = rl_bg.findViewById<LinearLayout>(R.id.frameLayout_game_image)
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        fl_bg_game.layoutParams = layoutParams
        val rl_bg_game = rl_bg.findViewById<View>(R.id.rleate_bg) as RelativeLayout
        val view_images = rl_bg.findViewById<ImageView>(R.id.view_image_games)
        val audios = rl_bg.findViewById<ImageView>(R.id.view_image_auto)
        mLinear_game_image1 = rl_bg.findViewById<LinearLayout>(R.id.mLinear_game_image1)
        mLinear_game_image2 = rl_bg.findViewById<LinearLayout>(R.id.mLinear_game_image2)
        mLinear_game_image3 = rl_bg.findViewById<LinearLayout>(R.id.mLinear_game_image3)
        mLinear_game_image4 = rl_bg.findViewById<LinearLayout>(R.id.mLinear_game_image4)
        iv_game_check1 = rl_bg.findViewById<View>(R.id.iv_game_check1) as ImageView
        iv_game_check2 = rl_bg.findViewById<View>(R.id.iv_game_check2) as ImageView
        iv_game_check3 = rl_bg.findViewById<View>(R.id.iv_game_check3) as ImageView
        iv_game_check4 = rl_bg.findViewById<View>(R.id.iv_game_check4) as ImageView
        val iv_game_image1 = rl_bg.findViewById<ImageView>(R.id.iv_game_image1)
        val iv_game_image2 = rl_bg.findViewById<ImageView>(R.id.iv_game_image2)
        val iv_game_image3 = rl_bg.findViewById<ImageView>(R.id.iv_game_image3)
        val iv_game_image4 = rl_bg.findViewById<ImageView>(R.id.iv_game_image4)
        //视频音频
        rl_bg_game.visibility = View.GONE
        view_images.visibility = View.GONE
        // Reads the clip from `mChineseGame` and the logo from `gameInfos`; `getGameData` passes
        // `mChineseGame` as `gameInfos`, so both name the same question.
        if (!TextUtils.isEmpty(mChineseGame!!.questionsAudio)) {
            rl_bg_game.visibility = View.VISIBLE
            // The audio area gets a black background only in this branch.
            rl_bg_game.setBackgroundColor(resources.getColor(R.color.black))
            initDataPlayer(mChineseGame!!.questionsAudio)
            audios.setOnClickListener {
                playAudio(mediaPlayer!!)
            }
        } else if (!TextUtils.isEmpty(gameInfos.questionsLogo)) {
            view_images.visibility = View.VISIBLE
            GlideUtils.loadViewStringHolder(context, gameInfos.questionsLogo, view_images)
            view_images.setOnClickListener {
                //大图预览
                showImageBigPrivice(gameInfos.questionsLogo)
            }
        }
        //图片
        GlideUtils.loadViewStringHolder(context, gameInfos.questionsOptionOne, iv_game_image1)
        // Option URLs are loaded with the same helper as the header image; the text layout uses a
        // different loader for its logo.
        GlideUtils.loadViewStringHolder(context, gameInfos.questionsOptionTwo, iv_game_image2)
        GlideUtils.loadViewStringHolder(context, gameInfos.questionsOptionThree, iv_game_image3)
        GlideUtils.loadViewStringHolder(context, gameInfos.questionsOptionFour, iv_game_image4)
        //大图预览
        iv_game_image1.setOnClickListener {
            showImageBigPrivice(gameInfos.questionsOptionOne)
        }
        iv_game_image2.setOnClickListener {
            showImageBigPrivice(gameInfos.questionsOptionTwo)
        }
        iv_game_image3.setOnClickListener {
            showImageBigPrivice(gameInfos.questionsOptionThree)
        }
        iv_game_image4.setOnClickListener {
            showImageBigPrivice(gameInfos.questionsOptionFour)
        }


        // Row taps, not image taps, change the answer. The check mark is set after the helper has
        // cleared all four, so only this one remains marked.
        mLinear_game_image1!!.setOnClickListener {
            acquiescenceImageData(1)
            iv_game_check1!!.isSelected = true
        }
        mLinear_game_image2!!.setOnClickListener {
            acquiescenceImageData(2)
            iv_game_check2!!.isSelected = true
        }
        mLinear_game_image3!!.setOnClickListener {
            acquiescenceImageData(3)
            iv_game_check3!!.isSelected = true
        }
        mLinear_game_image4!!.setOnClickListener {
            acquiescenceImageData(4)
            iv_game_check4!!.isSelected = true
        }
        rl.addView(rl_bg)
        relativeLayout.addView(rl)
    }


    /**
     * Records `position` as the answer, activates confirm and clears all four check marks; the
     * calling listener then marks the tapped one.
     */
    private fun acquiescenceImageData(position: Int) {
        select = position
        tv_ok.isSelected = true
        iv_game_check1!!.isSelected = false
        iv_game_check2!!.isSelected = false
        iv_game_check3!!.isSelected = false
        iv_game_check4!!.isSelected = false
    }

    //拿到游戏失败
    fun getCharacterGameLevelDetailFail() {
        linear_game.visibility = View.GONE
        finish()
    }


    //游戏判断成功
    fun doGameCheckSuccess(gameLevelModels: GameLevelsModel) {
        gameLevelModel = gameLevelModels
        bottomStructureGamePopupView()
    }


    /**
     * Opens the full-size image screen, passing the URL under the extra key "ID".
     */
    fun showImageBigPrivice(url: String) {
        Router.newIntent(context).to(BigImageActivity::class.java).putString("ID", url).launch()
    }

    /**
     * The four tappable option rows of the audio layout.
     */
    private var mLinear_game_auto1: LinearLayout? = null
    private var mLinear_game_auto2: LinearLayout? = null
    private var mLinear_game_auto3: LinearLayout? = null
    private var mLinear_game_auto4: LinearLayout? = null

    /**
     * Per-option play icons; icon n plays `mediaPlayerN`.
     */
    private var iv_game_sound1: ImageView? = null
    private var iv_game_sound2: ImageView? = null
    private var iv_game_sound3: ImageView? = null
    private var iv_game_sound4: ImageView? = null
    /**
     * Builds the audio-option layout. Here the four option strings are treated as audio sources,
     * each loaded into its own player, and each option has a play icon plus a row that selects it.
     * The header follows the same audio-over-logo priority as the image layout. This method
     * reassigns the shared check-mark fields.
     */
    private fun selectGameAuto(gameInfos: GameLevelsInfo, relativeLayout: LinearLayout?) {
        relativeLayout!!.removeAllViews()
        val rl: RelativeLayout = RelativeLayout(context)
        val rl_bg = View.inflate(context, R.layout.item_word_game_auto, null)
        val view_image = rl_bg.findViewById<ImageView>(R.id.view_image_games)
        val view_audio = rl_bg.findViewById<ImageView>(R.id.view_image_auto)
        val rl_bg_game = rl_bg.findViewById<View>(R.id.rleate_bg) as RelativeLayout
        mLinear_game_auto1 = rl_bg.findViewById<LinearLayout>(R.id.mLinear_game_auto1)
        mLinear_game_auto2 = rl_bg.findViewById<LinearLayout>(R.id.mLinear_game_auto2)
        mLinear_game_auto3 = rl_bg.findViewById<LinearLayout>(R.id.mLinear_game_auto3)
        mLinear_game_auto4 = rl_bg.findViewById<LinearLayout>(R.id.mLinear_game_auto4)
        iv_game_check1 = rl_bg.findViewById<View>(R.id.iv_game_check1) as ImageView
        iv_game_check2 = rl_bg.findViewById<View>(R.id.iv_game_check2) as ImageView
        iv_game_check3 = rl_bg.findViewById<View>(R.id.iv_game_check3) as ImageView
        iv_game_check4 = rl_bg.findViewById<View>(R.id.iv_game_check4) as ImageView
        iv_game_sound1 = rl_bg.findViewById<View>(R.id.iv_game_sound1) as ImageView
        iv_game_sound2 = rl_bg.findViewById<View>(R.id.iv_game_sound2) as ImageView
        iv_game_sound3 = rl_bg.findViewById<View>(R.id.iv_game_sound3) as ImageView
        iv_game_sound4 = rl_bg.findViewById<View>(R.id.iv_game_sound4) as ImageView

        val fl_bg_game = rl_bg.findViewById<LinearLayout>(R.id.frameLayout_game_auto)
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        fl_bg_game.layoutParams = layoutParams
        // 视频音频
        rl_bg_game.visibility = View.GONE
        view_image.visibility = View.GONE
        if (!TextUtils.isEmpty(mChineseGame!!.questionsAudio)) {
            rl_bg_game.visibility = View.VISIBLE
            rl_bg_game.setBackgroundColor(resources.getColor(R.color.black))
            initDataPlayer(mChineseGame!!.questionsAudio)
            view_audio.setOnClickListener {
                playAudio(mediaPlayer!!)
            }
        } else if (!TextUtils.isEmpty(gameInfos.questionsLogo)) {
            view_image.visibility = View.VISIBLE
            GlideUtils.loadViewStringHolder(context, gameInfos.questionsLogo, view_image)
            view_image.setOnClickListener {
                //大图预览
                showImageBigPrivice(gameInfos.questionsLogo)
            }
        }
        //音频
        initDataPlayer1(mChineseGame!!.questionsOptionOne)
        initDataPlayer2(mChineseGame!!.questionsOptionTwo)
        initDataPlayer3(mChineseGame!!.questionsOptionThree)
        initDataPlayer4(mChineseGame!!.questionsOptionFour)
        // Tapping a sound icon only plays the clip; it does not change `select`.
        iv_game_sound1!!.setOnClickListener {
            playAudio(mediaPlayer1!!)
        }
        iv_game_sound2!!.setOnClickListener {
            playAudio(mediaPlayer2!!)
        }
        iv_game_sound3!!.setOnClickListener {
            playAudio(mediaPlayer3!!)
        }
        iv_game_sound4!!.setOnClickListener {
            playAudio(mediaPlayer4!!)
        }
        // As in the image layout, the helper clears every check mark before this one is set.
        mLinear_game_auto1!!.setOnClickListener {
            acquiescenceAutoData(1)
            iv_game_check1!!.isSelected = true
        }
        mLinear_game_auto2!!.setOnClickListener {
            acquiescenceAutoData(2)
            iv_game_check2!!.isSelected = true
        }
        mLinear_game_auto3!!.setOnClickListener {
            acquiescenceAutoData(3)
            iv_game_check3!!.isSelected = true
        }
        mLinear_game_auto4!!.setOnClickListener {
            acquiescenceAutoData(4)
            iv_game_check4!!.isSelected = true
        }
        rl.addView(rl_bg)
        relativeLayout.addView(rl)
    }

    /**
     * Same steps as the image helper: record the position, activate confirm and clear all four
     * check marks for the caller to re-mark one.
     */
    private fun acquiescenceAutoData(position: Int) {
        select = position
        tv_ok.isSelected = true
        iv_game_check1!!.isSelected = false
        iv_game_check2!!.isSelected = false
        iv_game_check3!!.isSelected = false
        iv_game_check4!!.isSelected = false
    }

    /**
     * 游戏底部弹层
     */
    private fun bottomStructureGamePopupView() {
        // Built before `numberLearned` is incremented, so it shows the number of the question just
        // answered, e.g. "3/10", and is reused by the completion popup.
        val topLanguage = (numberLearned + 1).toString() + "/" + questionTotal
        XPopup.Builder(context)
                .hasShadowBg(false)
                .isClickThrough(true)
                .setPopupCallback(object : XPopupCallback {
                    override fun onCreated(popupView: BasePopupView?) {
                    }

                    override fun onShow(popupView: BasePopupView?) {
                    }

                    override fun onDismiss(popupView: BasePopupView?) {
                        // Only a correct answer advances. When `checkFlag` is false the same
                        // question stays, with `select` and the highlight unchanged, so confirm
                        // can be pressed again.
                        if (gameLevelModel != null && gameLevelModel!!.checkFlag) {
                            numberLearned++
                            if (numberLearned >= gameLists!!.size) {
                                doComplete(topLanguage)
                            } else {
                                getGameData()
                            }
                        }
                    }

                    override fun beforeDismiss(popupView: BasePopupView?) {
                    }

                    override fun onBackPressed(popupView: BasePopupView?): Boolean {
                        return false
                    }

                    override fun onDrag(popupView: BasePopupView?, value: Int, percent: Float, upOrLeft: Boolean) {
                    }

                    override fun onKeyBoardStateChanged(popupView: BasePopupView?, height: Int) {
                    }

                    override fun beforeShow(popupView: BasePopupView?) {
                    }
                })
                .asCustom(BottomStructureGamePopupView(context, gameLevelModel!!.addScore, topLanguage, gameLevelModel!!.checkFlag)).show()
    }


    /**
     * 闯关结束了
     */
    private fun doComplete(topLanguage: String) {
        // Shows the end-of-level popup with the final counter text; dismissing it by any means
        // closes the activity.
        XPopup.Builder(context)
                .hasShadowBg(false)
                .isClickThrough(true)
                .setPopupCallback(object : XPopupCallback {
                    override fun onCreated(popupView: BasePopupView?) {
                    }

                    override fun onShow(popupView: BasePopupView?) {
                    }

                    override fun onDismiss(popupView: BasePopupView?) {
                        finish()
                    }

                    override fun beforeDismiss(popupView: BasePopupView?) {
                    }

                    override fun onBackPressed(popupView: BasePopupView?): Boolean {
                        return false
                    }

                    override fun onDrag(popupView: BasePopupView?, value: Int, percent: Float, upOrLeft: Boolean) {
                    }

                    override fun onKeyBoardStateChanged(popupView: BasePopupView?, height: Int) {
                    }

                    override fun beforeShow(popupView: BasePopupView?) {
                    }
                })
                .asCustom(CenterStructureGamePopupView(context, topLanguage)).show()
    }

    /**
     * Plays `mediaPlayer` from the start. If it is already playing, it is stopped, prepared again
     * synchronously and rewound first, because a stopped MediaPlayer cannot be started without
     * preparing. Every exception is swallowed, including the one from a null player or from
     * starting before asynchronous preparation ends. In that case nothing plays and `doPlay` is
     * skipped.
     */
    private fun playAudio(mediaPlayer: MediaPlayer?) {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying) {
                mediaPlayer.stop()
                prepared = false
                mediaPlayer.prepare()
                mediaPlayer.seekTo(0)
            }
            mediaPlayer!!.start()
            // Applies the stored speed setting each time playback starts.
            doPlay(mediaPlayer)
        } catch (e: Exception) {

        }
    }

    var mediaPlayer1: MediaPlayer? = null
    /**
     * Creates option 1's player for `filePath`, releasing the old one first. It prepares
     * asynchronously so the UI thread is not blocked. An IOException from `setDataSource` is only
     * logged, and the listeners are still attached to the unprepared player.
     */
    private fun initDataPlayer1(filePath: String) {
        mediaPlayer1?.release()
        mediaPlayer1 = MediaPlayer()
        try {
            // 设置指定的流媒体地址
            mediaPlayer1!!.setDataSource(filePath)
            // 通过异步的方式装载媒体资源
            mediaPlayer1!!.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        initPlayers(mediaPlayer1!!)
    }

    var mediaPlayer2: MediaPlayer? = null
    /**
     * Same steps as `initDataPlayer1`, for option 2.
     */
    private fun initDataPlayer2(filePath: String) {
        mediaPlayer2?.release()
        mediaPlayer2 = MediaPlayer()
        try {
            // 设置指定的流媒体地址
            mediaPlayer2!!.setDataSource(filePath)
            // 通过异步的方式装载媒体资源
            mediaPlayer2!!.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        initPlayers(mediaPlayer2!!)
    }

    var mediaPlayer3: MediaPlayer? = null
    /**
     * Same steps as `initDataPlayer1`, for option 3.
     */
    private fun initDataPlayer3(filePath: String) {
        mediaPlayer3?.release()
        mediaPlayer3 = MediaPlayer()
        try {
            // 设置指定的流媒体地址
            mediaPlayer3!!.setDataSource(filePath)
            // 通过异步的方式装载媒体资源
            mediaPlayer3!!.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        initPlayers(mediaPlayer3!!)
    }

    var mediaPlayer4: MediaPlayer? = null
    /**
     * Same steps as `initDataPlayer1`, for option 4.
     */
    private fun initDataPlayer4(filePath: String) {
        mediaPlayer4?.release()
        mediaPlayer4 = MediaPlayer()
        try {
            // 设置指定的流媒体地址
            mediaPlayer4!!.setDataSource(filePath)
            // 通过异步的方式装载媒体资源
            mediaPlayer4!!.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        initPlayers(mediaPlayer4!!)
    }

    /**
     * Creates the player for the question-level clip. Each call releases the previous player
     * before replacing the reference.
     */
    private fun initDataPlayer(filePath: String) {
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer()
        try {
            // 设置指定的流媒体地址
            mediaPlayer!!.setDataSource(filePath)
            // 通过异步的方式装载媒体资源
            mediaPlayer!!.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        initPlayers(mediaPlayer!!)
    }


    //音频播放
    private fun initPlayers(mediaPlayer: MediaPlayer) {
        // 设置播出完成事件监听器
        mediaPlayer.setOnCompletionListener {

        }
        // 设置播放错误事件监听器
        mediaPlayer.setOnErrorListener { mp, what, extra -> true }

        // 设置音效播放准备事件监听器
        mediaPlayer.setOnPreparedListener {
            prepared = true
        }
    }

    //开启计时器
    private var mTimer: Timer? = null
    /**
     * Task for the timer created by the latest `doPlay` call.
     */
    private var mTimerTask: TimerTask? = null
    /**
     * Sets playback speed from the saved "AUDIOSPEED" percentage, default 100, divided by 100: 100
     * gives 1.0f and 150 gives 1.5f. It then starts a timer with no delay and a 500 ms period
     * whose task cancels that timer on its first run, so later periods do not fire. Each call
     * creates a new Timer and overwrites the field.
     */
    private fun doPlay(mediaPlayer: MediaPlayer) {
        MusicUtil.setPlaySpeed(mediaPlayer, SharePreferceUtils.getInt("AUDIOSPEED", 100) / 100f)
        mTimer = Timer()
        mTimerTask = object : TimerTask() {
            override fun run() {
                try {
                    if (mTimer != null) {
                        mTimer?.cancel()
                    }
                } catch (e: Exception) {
                }
            }
        }
        mTimer!!.schedule(mTimerTask, 0, 500)
    }

    //销毁计时器
    override fun onDestroy() {
        super.onDestroy()
        // The question-level player and the four option players are released here.
        if (mTimer != null) {
            mTimer!!.cancel()
        }
        if (mediaPlayer != null) {
            mediaPlayer!!.release()
            mediaPlayer = null
        }
        mediaPlayer1?.release()
        mediaPlayer2?.release()
        mediaPlayer3?.release()
        mediaPlayer4?.release()
    }


    /**
     * Layout whose views (`uiTitle`, `tv_ok`, `linear_game`, `mLinear_select_game` and others) are
     * reached through the synthetic import.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_word_game_test
    }


}
