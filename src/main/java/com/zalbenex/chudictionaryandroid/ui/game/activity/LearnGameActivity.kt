/*
 * Shows the level lists for one learning-game category, chosen by the "classify" intent extra.
 * initData reads the extra, reveals the matching layout section, sets the header texts and builds
 * the adapters through initDatas. Each onResume then shows a progress dialog and asks the
 * LearnGameAP presenter for that category's levels. The presenter answers through one of the three
 * *Success methods, which put the data into the adapters. Tapping a level opens a detail, test or
 * structure screen, passing the level's identifiers as extras.
 */
package com.zalbenex.chudictionaryandroid.ui.game.activity

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import cn.droidlover.xdroidmvp.router.Router
import cn.droidlover.xdroidmvp.util.TintBar

import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.GameLevelsInfo
import com.zalbenex.chudictionaryandroid.model.GameLevelsModel
import com.zalbenex.chudictionaryandroid.reqBean.GameReqBean
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.ui.game.adapter.GameAdapter
import com.zalbenex.chudictionaryandroid.ui.game.adapter.GameTestAdapter
import com.zalbenex.chudictionaryandroid.ui.game.present.LearnGameAP

import kotlinx.android.synthetic.main.activity_learn_game.*

//学习游戏分类
class LearnGameActivity : XActivity<LearnGameAP>(), View.OnClickListener {

    // Adapter for category "5" only, filled by getCharacterGameLevelsSuccess; it stays null for
    // every other category.
    var gameAdapter: GameTestAdapter? = null
    // Adapters for the first and second lists in categories "1", "2" and "8". Every success
    // callback dereferences them with !!, so initDatas must have created them before any callback
    // arrives.
    var gameAdapter1: GameAdapter? = null
    var gameAdapter2: GameAdapter? = null
    private var classify: String? = null
    // Backing lists for the two GameAdapters; getMoreGameLevelsSuccess clears and refills them on
    // every response. The first list also seeds the category "5" test adapter before its data
    // arrives.
    private val characterPinyinGameLevels: MutableList<GameLevelsInfo> = ArrayList()
    private val pinyinCharacterGameLevels: MutableList<GameLevelsInfo> = ArrayList()


    override fun initData(savedInstanceState: Bundle?) {
        TintBar.fitTitleBar(this, null, true, 1)

        uiTitle.setTitleText(R.string.learn_games)
        uiTitle.setRightContentVisbile(false)
        uiTitle.setBackImageVisiale(true)
        uiTitle.setOnBackImageClickListener { finish() }

        // Unknown categories and "3" and "7" match no branch below, so they get no adapters, no
        // request and no progress dialog.
        classify = intent.getStringExtra("classify")
        when (classify) {
            "1" -> {
                mLinear_game1.visibility = View.VISIBLE
                tvCharacter.text = getString(R.string.game_pronounciation)
                tvConfiguration.text = getString(R.string.game_pronounciation2)
            }
            "2" -> {
                mLinear_game1.visibility = View.VISIBLE
                tvCharacter.text = getString(R.string.game_stroke)
                tvConfiguration.text = getString(R.string.game_stroke2)
            }
            "3", "7" -> {

            }
            "5" -> {
                mLinear_game2.visibility = View.VISIBLE
            }
            "8" -> {
                mLinear_game1.visibility = View.VISIBLE
                tvCharacter.text = getString(R.string.game_character)
                tvConfiguration.text = getString(R.string.game_configuration)
            }
        }
        initDatas()
    }

    override fun onResume() {
        super.onResume()
        // The dialog is shown only for categories that also send a request below, so every dialog
        // has a response that can follow it.
        if (classify in listOf("1", "2", "5", "8")) showProgressDialog()
        when (classify) {
            "1" -> {
                val bean = GameReqBean()
                // The server is asked for two kinds of level at once. getMoreGameLevelsSuccess
                // then splits them by gameClassify: 1 goes to the first list and 2 to the second.
                bean.classifys = "1,2"
                p.getMoreGameLevels(bean)
            }
            "2" -> {
                val bean = GameReqBean()
                // The same split applies here: gameClassify 3 goes to the first list and 4 to the
                // second.
                bean.classifys = "3,4"
                p.getMoreGameLevels(bean)
            }
            "5" -> {
                val bean = GameReqBean()
                bean.questionsClassify = 1
                p.getCharacterGameLevels(bean)
            }
            "8" -> {
                val bean = GameReqBean()
                // Sends an empty request bean; the answer arrives in structureGameLevelsSuccess.
                p.structureGameLevels(bean)
            }
        }
    }

    // Creates only the adapters that the current category's callbacks will use. Category "5" uses
    // the single recyclerView; "1", "2" and "8" use recyclerView1 and recyclerView2.
    private fun initDatas() {
        when (classify) {
            "1" -> {
                initAdapter1()
                initAdapter2()
            }
            "2" -> {
                initAdapter1()
                initAdapter2()
            }
            "5" -> {
                initAdapter()
            }
            "8" -> {
                initAdapter1()
                initAdapter2()
            }
        }
        // The header listeners are registered for every category, even those whose section stays
        // hidden.
        tvCharacter.setOnClickListener(this)
        tvConfiguration.setOnClickListener(this)
    }

    // Each header toggles its own selected state and shows or hides its divider and list together.
    // Two taps therefore return a section to the state it started in.
    override fun widgetClick(v: View) {
        when (v.id) {
            R.id.tvCharacter -> {
                tvCharacter.isSelected = !tvCharacter.isSelected
                if (tvCharacter.isSelected) {
                    viewOne.visibility = View.VISIBLE
                    recyclerView1.visibility = View.VISIBLE
                } else {
                    viewOne.visibility = View.GONE
                    recyclerView1.visibility = View.GONE
                }
            }
            R.id.tvConfiguration -> {
                tvConfiguration.isSelected = !tvConfiguration.isSelected
                if (tvConfiguration.isSelected) {
                    viewTwo.visibility = View.VISIBLE
                    recyclerView2.visibility = View.VISIBLE
                } else {
                    viewTwo.visibility = View.GONE
                    recyclerView2.visibility = View.GONE
                }
            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_learn_game
    }

    override fun newP(): LearnGameAP {
        return LearnGameAP()
    }

    // The default item animator is cast to SimpleItemAnimator so change animations can be turned
    // off. Without this, refreshed rows would cross-fade when setNewData runs.
    private fun initAdapter1() {
        recyclerView1.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        (recyclerView1.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        gameAdapter1 = GameAdapter(characterPinyinGameLevels, 1)
        recyclerView1.adapter = gameAdapter1
        gameAdapter1!!.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val p = gameAdapter1!!.getItem(position)!!
            // Inside the listener, p is the tapped level and shadows the presenter field of the
            // same name. Category "8" opens the configuration game using its string gameType and
            // levelCode. Other categories open the detail screen, and that path requires a
            // non-null levelId.
            if (classify == "8") {
                Router.newIntent(context)
                        .to(LearnStructureGameConfigurationActivity::class.java)
                        .putString("TYPE", p.gameType)
                        .putString("ID", p.levelCode)
                        .launch()
            } else {
                Router.newIntent(context)
                        .to(LearnGameDetailActivity::class.java)
                        .putInt("ID", p.levelId!!)
                        .putInt("classify", p.gameClassify)
                        .launch()
            }
        }
    }

    private fun initAdapter2() {
        recyclerView2.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        (recyclerView2.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        gameAdapter2 = GameAdapter(pinyinCharacterGameLevels, 2)
        recyclerView2.adapter = gameAdapter2
        gameAdapter2!!.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val p = gameAdapter2!!.getItem(position)!!
            // This mirrors initAdapter1, except that category "8" opens the character structure
            // screen for items in the second list.
            if (classify == "8") {
                Router.newIntent(context)
                        .to(LearnStructureGameCharacterActivity::class.java)
                        .putString("TYPE", p.gameType)
                        .putString("ID", p.levelCode)
                        .launch()
            } else {
                Router.newIntent(context)
                        .to(LearnGameDetailActivity::class.java)
                        .putInt("ID", p.levelId!!)
                        .putInt("classify", p.gameClassify)
                        .launch()
            }
        }
    }

    // Handles the answer to getMoreGameLevels for categories "1" and "2".
    fun getMoreGameLevelsSuccess(gameLevelModel: GameLevelsModel) {
        // Both lists are cleared first so that repeated onResume calls do not stack duplicates. An
        // empty response leaves both lists empty.
        characterPinyinGameLevels.clear()
        pinyinCharacterGameLevels.clear()
        when {
            gameLevelModel.characterGameLevels.size != 0 -> {
                for (p in gameLevelModel.characterGameLevels) {
                    when {
                        // Any gameClassify outside 1 to 4 is dropped. For example, a response with
                        // levels classified 1, 2 and 5 puts one level in each list and ignores the
                        // third.
                        p.gameClassify == 1 -> characterPinyinGameLevels.add(p)
                        p.gameClassify == 2 -> pinyinCharacterGameLevels.add(p)
                        p.gameClassify == 3 -> characterPinyinGameLevels.add(p)
                        p.gameClassify == 4 -> pinyinCharacterGameLevels.add(p)
                    }
                }
            }
        }
        // Uses !!, so this throws if the category did not build the two GameAdapters.
        gameAdapter1!!.setNewData(characterPinyinGameLevels)
        gameAdapter2!!.setNewData(pinyinCharacterGameLevels)
    }


    // Handles the category "5" answer. It replaces the test adapter's data with the test question
    // levels rather than with the shared list.
    fun getCharacterGameLevelsSuccess(gameLevelModel: GameLevelsModel) {
        gameAdapter!!.setNewData(gameLevelModel.characterTestQuestionLevels)
    }

    // Handles the category "8" answer with no filtering. Structure levels go to the first list and
    // word levels to the second.
    fun structureGameLevelsSuccess(gameLevelModel: GameLevelsModel) {
        gameAdapter1!!.setNewData(gameLevelModel.structureGameList)
        gameAdapter2!!.setNewData(gameLevelModel.wordGameList)
    }

    // Builds the single list for category "5". A tap opens WordGameTestActivity with the level's
    // id, name and gameClassify, and levelId must be non-null there too.
    private fun initAdapter() {
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        gameAdapter = GameTestAdapter(characterPinyinGameLevels, 1)
        recyclerView.adapter = gameAdapter
        gameAdapter!!.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val p = gameAdapter!!.getItem(position)!!
            Router.newIntent(context)
                    .to(WordGameTestActivity::class.java)
                    .putInt("ID", p.levelId!!)
                    .putString("Data", p.levelName)
                    .putInt("classify", p.gameClassify)
                    .launch()
        }
    }

}
