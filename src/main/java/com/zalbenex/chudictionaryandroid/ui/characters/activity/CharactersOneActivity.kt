/*
 * Shows a one-column list of stroke entries under an inflated header, filled by the presenter's
 * getStrokesList request, which reports back through getStrokesListSuccess. Tapping an entry
 * appends its stroke name and code to comma-separated strings kept in shared preferences, then
 * opens CharactersTwoActivity with those strings and the detail data from the last event-bus
 * message. The event handler sets or clears infoBean and infoImage, so what gets forwarded depends
 * on which event arrived last. The adapter is built before the request is sent because
 * getStrokesListSuccess dereferences it.
 */
package com.zalbenex.chudictionaryandroid.ui.characters.activity

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.droidlover.xdroidmvp.base.SimpleListener
import cn.droidlover.xdroidmvp.bean.EventBusModel
import cn.droidlover.xdroidmvp.router.Router
import cn.droidlover.xdroidmvp.util.TintBar
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.CharactersModel
import com.zalbenex.chudictionaryandroid.reqBean.SearchReqBean
import com.zalbenex.chudictionaryandroid.ui.MainActivity
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.ui.characters.adapter.CharactersAdapter
import com.zalbenex.chudictionaryandroid.ui.characters.present.CharacterOneAP
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils
import kotlinx.android.synthetic.main.activity_characters_one.*

class CharactersOneActivity : XActivity<CharacterOneAP>(), View.OnClickListener {


    private var mAdapter: CharactersAdapter? = null
    private var selectCharacters: String? = null
    private var selectCharactersId: String? = null
    // Holds the string form of the last SELECT_CHARACTERS_WORD payload; it stays null until that
    // event arrives and is reset by DELETE_CHARACTERS_WORD.
    private var infoBean: String? = null
    private var infoImage: String? = null

    // Starts empty and is only the adapter's initial list; results arrive later through
    // setNewData.
    private var modelList: List<CharactersModel> = ArrayList()


    override fun initData(savedInstanceState: Bundle?) {
        TintBar.fitTitleBar(this, null, true, 1)

        uiTitle.setTitleText(R.string.app_name)
        uiTitle.setRightContentVisbile(false)
        uiTitle.setBackImageVisiale(true)
        uiTitle.setOnBackImageClickListener { onBackPressed() }
        // Tapping the title text opens MainActivity and finishes this screen instead of going
        // back.
        uiTitle.setOnTextContentClickListener {
            Router.newIntent(context).to(MainActivity::class.java).launch()
            finish()
        }

        // Must run before the request below so that mAdapter exists when results come back.
        initAdapter()

        p.getStrokesList(SearchReqBean())
    }

    override fun onResume() {
        super.onResume()
    }


    private fun initAdapter() {
        recyclerView.layoutManager = GridLayoutManager(this, 1)
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false


        val assetManager = context!!.assets
        // Both fonts are loaded once here and shared by every row through the adapter.
        val KaiXinSong2_1 = Typeface.createFromAsset(assetManager, "fonts/KaiXinSong2.1.ttf")
        val ClavisSinicaRegular = Typeface.createFromAsset(assetManager, "fonts/ClavisSinica Regular.ttf")

        mAdapter = CharactersAdapter(modelList, 1, KaiXinSong2_1, ClavisSinicaRegular)
        // The header takes position 0, which shifts every data row down by one.
        mAdapter?.addHeaderView(headerView, 0)
        recyclerView.adapter = mAdapter
        mAdapter?.setListener(object : SimpleListener<Int>() {
            override fun onClick(position: Int) {
                // Position 0 is the header and is ignored; data rows map to position minus one, so
                // a tap on position 3 reads item 2.
                if (position != 0) {
                    val model: CharactersModel = mAdapter!!.getItem(position - 1)!!
                    // Both values are re-read from preferences on each tap, so earlier selections
                    // stored there are kept and extended.
                    selectCharacters = SharePreferceUtils.getString("SELECT_CHARACTERS")
                    selectCharactersId = SharePreferceUtils.getString("SELECT_CHARACTERS_ID")
                    val strokesName = model.strokesName
                    val strokesCode = model.strokesCode
                    // For example, stored "A" and "1" plus a tapped name "B" with code "2" become
                    // "A,B" and "1,2"; with nothing stored, the result is just "B" and "2".
                    if (!TextUtils.isEmpty(selectCharacters)) {
                        selectCharacters = "$selectCharacters,$strokesName"
                        selectCharactersId = "$selectCharactersId,$strokesCode"
                    } else {
                        selectCharacters = strokesName
                        selectCharactersId = strokesCode
                    }
                    SharePreferceUtils.setString("SELECT_CHARACTERS", selectCharacters)
                    SharePreferceUtils.setString("SELECT_CHARACTERS_ID", selectCharactersId)
                    Router.newIntent(context).to(CharactersTwoActivity::class.java)
                            .putString("ID", selectCharactersId)
                            .putString("TYPE", selectCharacters)
                            .putString("Data", infoBean)
                            .putString("DataS", infoImage)

                            .launch()
                }
            }
        })
    }

    // Inflates a new view on each read; the parent only supplies layout params, and the view is
    // not attached to it.
    private val headerView: View
        get() {
            val top = layoutInflater.inflate(R.layout.layout_characters_one_top, recyclerView.parent as ViewGroup, false)
            return top
        }

    override fun newP(): CharacterOneAP {
        return CharacterOneAP()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_characters_one
    }

    override fun onClick(v: View?) {

    }


    // Replaces the adapter's rows with the presenter's result.
    fun getStrokesListSuccess(list: List<CharactersModel>) {
        mAdapter!!.setNewData(list)
    }

    override fun onEventMainThread(eventBusModel: EventBusModel) {
        super.onEventMainThread(eventBusModel)
        if (TextUtils.equals("SELECT_CHARACTERS_WORD", eventBusModel.tag)) {
            // Both payloads are stored via toString, so the next screen receives them as plain
            // strings.
            infoBean = eventBusModel.`object`.toString()
            infoImage = eventBusModel.objectDatas.toString()
        } else if (TextUtils.equals("DELETE_CHARACTERS_WORD", eventBusModel.tag)) {
            infoBean = null
            infoImage = null
        }
    }
}
