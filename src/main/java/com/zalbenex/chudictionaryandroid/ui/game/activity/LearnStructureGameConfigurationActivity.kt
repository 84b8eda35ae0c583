package com.zalbenex.chudictionaryandroid.ui.game.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import cn.droidlover.xdroidmvp.util.TintBar
import cn.droidlover.xdroidmvp.view.UITitleBackView
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.dialog.BottomStructureGamePopupView
import com.zalbenex.chudictionaryandroid.dialog.CenterStructureGamePopupView
import com.zalbenex.chudictionaryandroid.model.GameLevelsModel
import com.zalbenex.chudictionaryandroid.model.GameStructureInfo
import com.zalbenex.chudictionaryandroid.reqBean.GameReqBean
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.ui.game.present.LearnGameConfigurationAP
import com.zalbenex.chudictionaryandroid.util.GlideUtils
import com.zalbenex.chudictionaryandroid.view.NoPaddingTextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.XPopupCallback

/**
 * Runs a structure quiz one question at a time: it loads a level's questions through the
 * presenter, lets the user pick one of four options, submits the choice, and moves to the next
 * question or the end screen when the result popup closes.
 */
class LearnStructureGameConfigurationActivity : XActivity<LearnGameConfigurationAP>(), View.OnClickListener {
    /**
     * Read from the "TYPE" extra and sent with both the level-details request and each answer
     * check.
     */
    private var gameType: String? = null
    /**
     * Current question. It stays null until level details arrive, so every option handler checks
     * it before reading its words.
     */
    private var  mChineseGame:GameStructureInfo? = null
    /**
     * Read from the "ID" extra and sent only with the level-details request.
     */
    private var levelCode: String? = null
    /**
     * Questions for the level, taken from topicList. It stays null if the level has no questions.
     */
    private var gameLists: List<GameStructureInfo>? = null
    /**
     * Index into gameLists of the current question. It also counts questions already answered
     * correctly, so it is used both for indexing and for the progress text.
     */
    private var numberLearned = 0
    /**
     * Latest answer-check result. Its checkFlag decides whether dismissing the result popup moves
     * on to the next question.
     */
    private var gameLevelModel: GameLevelsModel? = null
    /**
     * 0 means no option is chosen. Values 1 to 4 match rb_select1 to rb_select4 and are sent as
     * the answer.
     */
    private var select = 0

    /**
     * Sets up the title bar so that back finishes the screen, then hands off to the parameterless
     * initData overload for data and listeners.
     */
    override fun initData(savedInstanceState: Bundle?) {
        TintBar.fitTitleBar(this,null,true,1)
        findViewById<UITitleBackView>(R.id.uiTitle).setTitleText(R.string.learn_games)
        findViewById<UITitleBackView>(R.id.uiTitle).setRightContentVisbile(false)
        findViewById<UITitleBackView>(R.id.uiTitle).setBackImageVisiale(true)
        findViewById<UITitleBackView>(R.id.uiTitle).setOnBackImageClickListener {
            finish()
        }
        initData();
    }

    override fun onResume() {
        super.onResume()

    }
    /**
     * Measured width of the first option, captured after layout.
     */
    private var width = 0;
    /**
     * Reads the extras, asks the presenter for level details (structureGameLevelDetailsSuccess
     * takes the reply), and wires the confirm button and option listeners.
     */
    private fun initData() {
        gameType= intent.getStringExtra("TYPE")
        levelCode= intent.getStringExtra("ID")
        val bean = GameReqBean()
        bean.gameType = gameType
        bean.levelCode = levelCode
        p.structureGameLevelDetails(bean)
        findViewById<TextView>(R.id.tv_ok).setOnClickListener(this)
        // updateUI runs first, which resets select to 0 and unhighlights tv_ok. The checked button
        // then sets them again. When clearCheck fires this listener, no button is checked, so
        // select stays 0.
        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { group, i ->
            updateUI()
            // Changes made before the question data loads only reset the UI.
            if (mChineseGame == null) return@OnCheckedChangeListener
            if(findViewById<RadioButton>(R.id.rb_select1).isChecked){
                select =1
                findViewById<TextView>(R.id.tv_ok).isSelected=true
                findViewById<NoPaddingTextView>(R.id.tv_name).text = mChineseGame!!.structureWord1
            }else if (findViewById<RadioButton>(R.id.rb_select2).isChecked){
                select =2
                findViewById<TextView>(R.id.tv_ok).isSelected=true
                findViewById<NoPaddingTextView>(R.id.tv_name).text = mChineseGame!!.structureWord2
            }else if (findViewById<RadioButton>(R.id.rb_select3).isChecked){
                select =3
                findViewById<TextView>(R.id.tv_ok).isSelected=true
                findViewById<NoPaddingTextView>(R.id.tv_name).text = mChineseGame!!.structureWord3
            }else if (findViewById<RadioButton>(R.id.rb_select4).isChecked){
                select =4
                findViewById<TextView>(R.id.tv_ok).isSelected=true
                findViewById<NoPaddingTextView>(R.id.tv_name).text = mChineseGame!!.structureWord4
            }
        })
        // Posting defers the work until after layout, when the width is known. Setting every
        // option's height to that width makes the four options square.
        findViewById<RadioButton>(R.id.rb_select1).post(Runnable {
            //布局完成后把选项高度设为宽度
            width = findViewById<RadioButton>(R.id.rb_select1).width
            findViewById<RadioButton>(R.id.rb_select1).height = width
            findViewById<RadioButton>(R.id.rb_select2).height = width
            findViewById<RadioButton>(R.id.rb_select3).height = width
            findViewById<RadioButton>(R.id.rb_select4).height = width
        })
    }

    override fun widgetClick(v: View) {
        when (v.id) {
            R.id.tv_ok -> {
                // Confirm does nothing until an option is chosen, so no request is sent with
                // select 0.
                if (select==0){
                    return
                }
                showProgressDialog()
                val bean = GameReqBean()
                // The chosen option number is sent as text, for example rb_select3 sends "3".
                bean.gameCorrects = select.toString()
                bean.gameCode = mChineseGame!!.gameCode
                bean.gameType = gameType
                // The result arrives in doGameCheckSuccess, which shows the result popup.
                p.structureGameCheck(bean)

            }
            // These branches mirror the radio-group listener: they show the chosen word in tv_name
            // and record its option number.
            R.id.rb_select1 ->  if (mChineseGame != null) {
                selectUpdate()
                    findViewById<NoPaddingTextView>(R.id.tv_name).text = mChineseGame!!.structureWord1
                select =1
            }
            R.id.rb_select2 -> {
                if ( mChineseGame!= null) {
                    selectUpdate()
                    findViewById<NoPaddingTextView>(R.id.tv_name).text = mChineseGame!!.structureWord2
                    select =2
                }
            }
            R.id.rb_select3 -> {
                if ( mChineseGame!= null) {
                    selectUpdate()
                    findViewById<NoPaddingTextView>(R.id.tv_name).text = mChineseGame!!.structureWord3
                    select =3
                }
            }
            R.id.rb_select4 -> {
                if ( mChineseGame!= null)  {
                    selectUpdate()
                    findViewById<NoPaddingTextView>(R.id.tv_name).text = mChineseGame!!.structureWord4
                    select =4
                }
            }

        }
    }

    private fun selectUpdate() {
    }
    /**
     * 展示底部popu
     */
    private fun bottomStructureGamePopupView() {
        // Progress is built before numberLearned changes, so it shows the question just answered.
        // For example, index 2 of 5 gives "3/5".
        val number = ""+(numberLearned + 1) + "/" + gameLists!!.size
        XPopup.Builder(context).hasShadowBg(false).isClickThrough(true)
                .setPopupCallback(object : XPopupCallback {
                    override fun onShow(popupView: BasePopupView) {}
                    override fun onDismiss(popupView: BasePopupView) {
                        // The game advances only after a correct answer. Otherwise the same
                        // question stays on screen.
                        if (gameLevelModel != null && gameLevelModel!!.checkFlag) {
                            numberLearned++
                            if (numberLearned >= gameLists!!.size) {
                                doComplete(number)
                                return
                            }
                            getGameData()
                        }
                    }

                    override fun beforeShow(popupView: BasePopupView) {}
                    override fun beforeDismiss(popupView: BasePopupView) {}
                    override fun onDrag(popupView: BasePopupView, value: Int, percent: Float, upOrLeft: Boolean) {}
                    override fun onBackPressed(popupView: BasePopupView): Boolean {
                        return false
                    }

                    override fun onKeyBoardStateChanged(popupView: BasePopupView, height: Int) {}
                    override fun onCreated(popupView: BasePopupView) {}
                })
                .asCustom(BottomStructureGamePopupView(context, gameLevelModel!!.addScore, number, gameLevelModel!!.checkFlag))
                .show()
    }

    /**
     * Loads the question at numberLearned and clears the previous choice.
     */
    private fun getGameData() {
        mChineseGame = gameLists!![numberLearned]
        // clearCheck fires the listener only if a button was checked. The explicit updateUI call
        // below covers the case where none was.
        findViewById<RadioGroup>(R.id.radioGroup).clearCheck()
        updateUI()
        selectUpdate()
    }
    /**
     * Resets the chosen option and the confirm highlight, then fills the four options and the
     * diagram image from the current question.
     */
    private fun updateUI(){
        findViewById<TextView>(R.id.tv_ok).isSelected=false
        select =0
        if ( mChineseGame!= null){
            // The chosen-word label stays blank until an option is picked.
            findViewById<NoPaddingTextView>(R.id.tv_name).text = ""
            findViewById<RadioButton>(R.id.rb_select1).text = mChineseGame!!.structureWord1
            findViewById<RadioButton>(R.id.rb_select2).text = mChineseGame!!.structureWord2
            findViewById<RadioButton>(R.id.rb_select3).text = mChineseGame!!.structureWord3
            findViewById<RadioButton>(R.id.rb_select4).text = mChineseGame!!.structureWord4
            GlideUtils.loadViewHolder(this,mChineseGame!!.diagramCode,findViewById<ImageView>(R.id.iv_word))
        }
    }

    override fun newP(): LearnGameConfigurationAP {
        return LearnGameConfigurationAP()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_learn_structure_game_configuration
    }

    /**
     * Receives the level's questions. It positions the game at the user's last question and shows
     * it.
     */
    fun structureGameLevelDetailsSuccess(gameLevelModel: GameLevelsModel) {
        //判断是否有游戏数据
        if (gameLevelModel.topicList == null || gameLevelModel.topicList!!.size == 0) {
            // With no questions, gameLists stays null and nothing is shown.
            return
        }
        gameLists = ArrayList()
        gameLists =( gameLevelModel.topicList as MutableList<GameStructureInfo>?)!!
        
        // The last question whose gameCode equals currUserGameCode wins. For example, codes [a, b,
        // c] with current code b give index 1. If none match, numberLearned keeps its current
        // value, 0 on first load.
        for (i in gameLists!!.indices) { //从上次停留的位置开始学习
            if (gameLists!![i].gameCode == gameLevelModel.currUserGameCode) {
                numberLearned = i
            }
        }
        getGameData()
    }


    fun getCharacterGameLevelDetailFail() {
        // Finishes the screen, since without level details there is nothing to play.
        finish()
    }


    /**
     * Stores the check result before showing the popup, because the popup's dismiss callback reads
     * gameLevelModel to decide what happens next.
     */
    fun doGameCheckSuccess(gameLevelModels: GameLevelsModel) {
        gameLevelModel = gameLevelModels
       bottomStructureGamePopupView()
    }
    /**
     * 游戏结束
     */
    private fun doComplete(number: String) {
        // Shows the final progress in a centered popup. Closing that popup finishes the screen.
        XPopup.Builder(context).hasShadowBg(false).isClickThrough(true)
                .setPopupCallback(object : XPopupCallback {
                    override fun onShow(popupView: BasePopupView) {}
                    override fun onDismiss(popupView: BasePopupView) {
                        finish()
                    }

                    override fun beforeShow(popupView: BasePopupView) {}
                    override fun beforeDismiss(popupView: BasePopupView) {}
                    override fun onDrag(popupView: BasePopupView, value: Int, percent: Float, upOrLeft: Boolean) {}
                    override fun onBackPressed(popupView: BasePopupView): Boolean {
                        return false
                    }

                    override fun onKeyBoardStateChanged(popupView: BasePopupView, height: Int) {}
                    override fun onCreated(popupView: BasePopupView) {}
                })
                .asCustom(CenterStructureGamePopupView(context, number))
                .show()
    }
}
