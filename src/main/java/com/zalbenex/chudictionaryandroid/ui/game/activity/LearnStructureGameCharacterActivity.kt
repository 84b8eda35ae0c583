/*
 * Runs a character-structure quiz screen. It reads a game type and level code from the launching
 * intent, asks the presenter for that level's topics, and shows one topic at a time as a word with
 * four component images. Tapping an image records that slot and shows its pressed picture and
 * diagram. Confirming sends the slot for checking, and the presenter replies through
 * structureGameLevelDetailsSuccess, getCharacterGameLevelDetailFail and doGameCheckSuccess. A
 * passed check, once its bottom popup is dismissed, moves to the next topic, or after the last
 * topic shows a completion popup that closes the screen.
 */
package com.zalbenex.chudictionaryandroid.ui.game.activity

import android.os.Bundle
import android.view.View
import cn.droidlover.xdroidmvp.util.TintBar
import cn.droidlover.xdroidmvp.view.UITitleBackView
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.dialog.BottomStructureGamePopupView
import com.zalbenex.chudictionaryandroid.dialog.CenterStructureGamePopupView
import com.zalbenex.chudictionaryandroid.model.GameLevelsModel
import com.zalbenex.chudictionaryandroid.model.GameStructureInfo
import com.zalbenex.chudictionaryandroid.reqBean.GameReqBean
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.ui.game.present.LearnGameStructureAP
import com.zalbenex.chudictionaryandroid.util.GlideUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.XPopupCallback
import kotlinx.android.synthetic.main.activity_learn_structure_game_character.*
import java.util.ArrayList

class LearnStructureGameCharacterActivity : XActivity<LearnGameStructureAP>(), View.OnClickListener {

    private var gameType: String? = null
    private var levelCode: String? = null
    /**
     * Holds the level's topics in server order and stays null until level details arrive;
     * getGameData and bottomStructureGamePopupView use !! on it, so they must only run after
     * structureGameLevelDetailsSuccess has set it.
     */
    private var gameLists: MutableList<GameStructureInfo>? = null
    private var mChineseGame: GameStructureInfo? = null
    /**
     * Zero-based index of the topic on screen. It starts at the user's saved position and grows by
     * one per passed check; with five topics and index 2 the progress label reads "3/5".
     */
    private var numberLearned = 0
    /**
     * Zero means nothing is chosen, and 1 to 4 is the tapped image slot, which is sent as a string
     * in gameCorrects.
     */
    private var select = 0
    /**
     * Latest check result; the bottom popup's dismiss callback reads its checkFlag to decide
     * whether to advance.
     */
    private var gameLevelModel: GameLevelsModel? = null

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
        // If either extra is missing, null is passed on in the request.
        gameType = intent.getStringExtra("TYPE")
        levelCode = intent.getStringExtra("ID")

        val bean = GameReqBean()
        bean.gameType = gameType
        bean.levelCode = levelCode
        // The reply arrives later through structureGameLevelDetailsSuccess, which fills gameLists
        // and loads the first topic.
        p.structureGameLevelDetails(bean)

        tv_ok.setOnClickListener(this)
        iv_img1.setOnClickListener(this)
        iv_img2.setOnClickListener(this)
        iv_img3.setOnClickListener(this)
        iv_img4.setOnClickListener(this)
    }

    override fun widgetClick(v: View) {
        when (v.id) {
            R.id.iv_img1 -> {
                // Each tap first resets all four images to their defaults and clears every
                // indicator, so only one slot looks pressed at a time.
                updateUI()
                mChineseGame?.let {
                    it.diagramCode1?.let {
                        GlideUtils.loadViewHolder(context, it.picPressed, iv_img1)
                        GlideUtils.loadViewHolder(this, it.diagramPic, iv_word)
                    }
                    // The slot is recorded even when this topic has no diagram for it, so such a
                    // slot can still be submitted.
                    select = 1
                    iv_select1.isSelected = true
                    tv_ok.isSelected = true
                }
            }
            R.id.iv_img2 -> {
                updateUI()
                mChineseGame?.let {
                    it.diagramCode2?.let {
                        GlideUtils.loadViewHolder(context, it.picPressed, iv_img2)
                        GlideUtils.loadViewHolder(this, it.diagramPic, iv_word)
                    }
                    select = 2
                    // The second slot's indicator is fl_select2, not an iv_select view;
                    // selectUpdate clears the same view.
                    fl_select2.isSelected = true
                    tv_ok.isSelected = true
                }
            }
            R.id.iv_img3 -> {
                updateUI()
                mChineseGame?.let {
                    it.diagramCode3?.let {
                        GlideUtils.loadViewHolder(context, it.picPressed, iv_img3)
                        GlideUtils.loadViewHolder(this, it.diagramPic, iv_word)
                    }
                    select = 3
                    iv_select3.isSelected = true
                    tv_ok.isSelected = true
                }
            }
            R.id.iv_img4 -> {
                updateUI()
                mChineseGame?.let {
                    it.diagramCode4?.let {
                        GlideUtils.loadViewHolder(context, it.picPressed, iv_img4)
                        GlideUtils.loadViewHolder(this, it.diagramPic, iv_word)
                    }
                    select = 4
                    iv_select4.isSelected = true
                    tv_ok.isSelected = true
                }
            }
            R.id.tv_ok -> {
                // Confirm is ignored until an image is tapped, and updateUI puts select back to 0
                // for every new topic.
                if (select == 0) return
                showProgressDialog()
                val bean = GameReqBean()
                bean.gameCorrects = select.toString()
                // select only becomes non-zero inside a mChineseGame?.let block, so a topic is
                // present whenever this line is reached.
                bean.gameCode = this.mChineseGame!!.gameCode
                bean.gameType = this.gameType

                p.structureGameCheck(bean)
            }
        }
    }

    private fun bottomStructureGamePopupView() {//底部
        // Built before the dismiss callback increments the index. Passing topic index 4 of 5 gives
        // "5/5", and that label goes to the completion popup.
        val number = "${numberLearned + 1}/${gameLists!!.size}"
        XPopup.Builder(context)
                .hasShadowBg(false)
                .isClickThrough(true)
                .setPopupCallback(object : XPopupCallback {
                    override fun onDismiss(popupView: BasePopupView) {
                        // A failed check leaves the index and the current topic unchanged, so the
                        // user can choose again.
                        if (gameLevelModel != null && gameLevelModel!!.checkFlag) {
                            numberLearned++
                            if (numberLearned >= gameLists!!.size)
                                doComplete(number)
                            else
                                getGameData()
                        }
                    }

                    override fun beforeDismiss(popupView: BasePopupView) {
                    }

                    override fun beforeShow(popupView: BasePopupView) {
                    }

                    override fun onBackPressed(popupView: BasePopupView): Boolean {
                        return false
                    }

                    override fun onCreated(popupView: BasePopupView) {
                    }

                    override fun onDrag(popupView: BasePopupView, value: Int, percent: Float, upOrLeft: Boolean) {
                    }

                    override fun onKeyBoardStateChanged(popupView: BasePopupView, height: Int) {
                    }

                    override fun onShow(popupView: BasePopupView) {
                    }
                })
                .asCustom(BottomStructureGamePopupView(context, gameLevelModel!!.addScore, number,gameLevelModel!!.checkFlag))
                .show()
    }

    override fun newP(): LearnGameStructureAP {
        return LearnGameStructureAP()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_learn_structure_game_character
    }

    fun structureGameLevelDetailsSuccess(gameLevelModel: GameLevelsModel) {
        // A null or empty topic list loads no topic, and confirm stays inert because select
        // remains 0.
        gameLevelModel.topicList?.apply {
            if (this.size == 0) return
            gameLists = ArrayList()
            gameLists = this
            gameLists.apply {
                // Starts at the topic whose game code matches the user's current one. If several
                // match, the last wins; if none do, numberLearned keeps its earlier value, which
                // is 0 on first load.
                this!!.forEachIndexed { index, item ->
                    if (item.gameCode == gameLevelModel.currUserGameCode)
                        numberLearned = index
                }
            }
            getGameData()
        }
    }

    /**
     * A failed detail request closes the screen.
     */
    fun getCharacterGameLevelDetailFail() {
        finish()
    }

    private fun getGameData() {
        tv_ok.isSelected = false
        // Callers keep numberLearned below the list size: the detail callback sets it to an
        // existing index, and the dismiss callback only calls this when it is still in range.
        mChineseGame = gameLists!![numberLearned]
        updateUI()
    }

    /**
     * Used both when a new topic loads and before each image tap, so selection state never carries
     * over.
     */
    private fun updateUI() {
        selectUpdate()
        tv_ok.isSelected = false
        select = 0
        mChineseGame?.apply {
            tv_name.text = this.wordName
            diagramCode1?.let {
                GlideUtils.loadViewHolder(context, it.picDefault, iv_img1)
            }
            diagramCode2?.let {
                GlideUtils.loadViewHolder(context, it.picDefault, iv_img2)
            }
            diagramCode3?.let {
                GlideUtils.loadViewHolder(context, it.picDefault, iv_img3)
            }
            diagramCode4?.let {
                GlideUtils.loadViewHolder(context, it.picDefault, iv_img4)
            }

            GlideUtils.loadViewHolder(this@LearnStructureGameCharacterActivity, null, iv_word)
        }
    }

    private fun selectUpdate() {
        iv_select1.isSelected = false
        fl_select2.isSelected = false
        iv_select3.isSelected = false
        iv_select4.isSelected = false
    }

    fun doGameCheckSuccess(gameLevelModels: GameLevelsModel) {
        // Stored before the popup opens because its dismiss callback reads this field rather than
        // the argument.
        this.gameLevelModel = gameLevelModels
        bottomStructureGamePopupView()
    }

    private fun doComplete(number: String) {
        XPopup.Builder(context)
                .hasShadowBg(false)
                .isClickThrough(true)
                .setPopupCallback(object : XPopupCallback {
                    override fun onDismiss(popupView: BasePopupView) {
                        // Dismissing the completion popup ends the activity.
                        finish()
                    }

                    override fun beforeDismiss(popupView: BasePopupView) {
                    }

                    override fun beforeShow(popupView: BasePopupView) {
                    }

                    override fun onBackPressed(popupView: BasePopupView): Boolean {
                        return false
                    }

                    override fun onCreated(popupView: BasePopupView) {
                    }

                    override fun onDrag(popupView: BasePopupView, value: Int, percent: Float, upOrLeft: Boolean) {
                    }

                    override fun onKeyBoardStateChanged(popupView: BasePopupView, height: Int) {
                    }

                    override fun onShow(popupView: BasePopupView) {
                    }
                })
                .asCustom(CenterStructureGamePopupView(context, number))
                .show()
    }
}
