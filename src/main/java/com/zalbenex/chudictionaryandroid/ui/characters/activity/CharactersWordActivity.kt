/*
 * Shows a strokes picker: two radio groups that act as one, plus a one-column list with a header
 * row. The presenter is asked for the stroke list on start, and its callback getStrokesListSuccess
 * fills the button labels. Tapping a list item appends that item's name and code to
 * comma-separated strings stored in SharePreferceUtils, then opens CharactersTwoActivity. That
 * activity receives both strings together with the latest data delivered by the event bus.
 * initData runs the title bar setup, then initDate, then initAdapter, so the request is already on
 * its way before the list exists.
 */
package com.zalbenex.chudictionaryandroid.ui.characters.activity

import android.content.res.AssetManager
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
import cn.droidlover.xdroidmvp.util.ScreenUtils
import cn.droidlover.xdroidmvp.util.TintBar

import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.CharactersModel
import com.zalbenex.chudictionaryandroid.model.CharactersWordModel
import com.zalbenex.chudictionaryandroid.reqBean.SearchReqBean
import com.zalbenex.chudictionaryandroid.ui.MainActivity
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.ui.characters.adapter.CharactersAdapter
import com.zalbenex.chudictionaryandroid.ui.characters.present.CharacterWordAP
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils

import kotlinx.android.synthetic.main.activity_characters_word.*

import java.util.ArrayList

/**
 * 汉字解码首页
 */
class CharactersWordActivity : XActivity<CharacterWordAP>(), View.OnClickListener {

    /**
     * Comma-separated stroke names picked so far. It is reloaded from preferences on every click
     * and written back with the new pick appended.
     */
    private var selectCharacters: String? = null
    /**
     * Comma-separated stroke codes kept in step with selectCharacters, one code for each name in
     * the same order.
     */
    private var selectCharactersId: String? = null
    /**
     * Measured pixel width of rb_select1, used as the side length for every square button. It
     * stays 0 until the posted layout pass runs.
     */
    private var width = 0

    private var mAdapter: CharactersAdapter? = null
    private var modelList: List<CharactersModel> = ArrayList()
    /**
     * Text of the last SELECT_CHARACTERS_WORD event object, forwarded as "Data". It is null until
     * such an event arrives or after a DELETE_CHARACTERS_WORD event.
     */
    private var infoBean: String? = null
    /**
     * Text form of the last event's getObjectDatas(), forwarded as "DataS", with the same null
     * rules as infoBean.
     */
    private var infoImage: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_characters_word
    }

    override fun initData(savedInstanceState: Bundle?) {
        TintBar.fitTitleBar(this, null, true, 1)

        uiTitle.setTitleText(R.string.app_name)
        uiTitle.setRightContentVisbile(false)
        uiTitle.setBackImageVisiale(true)
        uiTitle.setOnBackImageClickListener { onBackPressed() }
        uiTitle.setOnTextContentClickListener {
            Router.newIntent(context).to(MainActivity::class.java).launch()
            finish()
        }
        initDate()
        initAdapter()

    }

    override fun onResume() {
        super.onResume()
    }

    private fun initDate() {
        // Sends the request with an empty SearchReqBean; the result comes back through
        // getStrokesListSuccess.
        p.getStrokesList(SearchReqBean())
        // Checking a button in either group clears the other, so at most one button is checked
        // across both. clearCheck fires this listener again with -1, and the -1 guard stops the
        // two groups from clearing each other back and forth.
        radioGroup.setOnCheckedChangeListener { group, checkedId -> if (checkedId != -1) radioGroup2.clearCheck() }
        radioGroup2.setOnCheckedChangeListener { group, checkId -> if (checkId != -1) radioGroup.clearCheck() }


        // 按第一个按钮的实际宽度把按钮设为正方形
        rb_select1.post {
            // The width is only known after layout, which is why this runs inside post rather than
            // directly.
            width = rb_select1.width
            rb_select1.height = width
            rb_select2.height = width
            rb_select3.height = width
            rb_select4.height = width
            rb_select5.height = width
            rb_select6.height = width
            rb_select7.height = width
            rb_select8.height = width
            rb_select9.height = width
            rb_select10.height = width
            rb_select11.height = width
            // rb_select11 spans two cells plus the 5dp gap between them. For example, a width of
            // 100px at density 2 gives 2*100 + 10 = 210px.
            rb_select11.setWidth(2 * width + ScreenUtils.dp2px(context, 5f))
        }
    }

    private fun initAdapter() {
        // A span count of 1 makes the grid a plain single-column list.
        recyclerView.layoutManager = GridLayoutManager(this, 1)
        val animator: SimpleItemAnimator = recyclerView.itemAnimator as SimpleItemAnimator
        // Turning off change animations stops rows from cross-fading when an item is updated in
        // place.
        animator.supportsChangeAnimations = false

        // The !! throws if context is null, so this must run only while the activity is attached.
        val mgr: AssetManager = context!!.getAssets()
        val typeface1 = Typeface.createFromAsset(mgr, "fonts/KaiXinSong2.1.ttf")
        val typeface2 = Typeface.createFromAsset(mgr, "fonts/ClavisSinica Regular.ttf")
        // The first typeface is used for items whose characterFontLibrary is 1, and the second for
        // items where it is 2.
        mAdapter = CharactersAdapter(modelList, 1, typeface1, typeface2)
        // The header takes adapter position 0, so every data row sits one position after its index
        // in the list.
        mAdapter!!.addHeaderView(getHeaderView(), 0);
        recyclerView.adapter = mAdapter
        mAdapter!!.setListener(object : SimpleListener<Int>() {
            override fun onClick(t: Int) {
                // 位置 0 是头部视图
                if (t != 0) {
                    // Converts the adapter position back to a data index. For example, a click at
                    // position 3 reads item 2.
                    var bean: CharactersModel? = mAdapter!!.getItem(t - 1)

                    // Reading the stored values first makes picks add up across clicks and across
                    // visits instead of starting over each time.
                    selectCharacters = SharePreferceUtils.getString("SELECT_CHARACTERS")
                    selectCharactersId = SharePreferceUtils.getString("SELECT_CHARACTERS_ID")
                    val strokesName = bean!!.strokesName
                    val strokesCode = bean.strokesCode
                    // The first pick is stored without a leading comma. For example, stored "A"
                    // with code "1" plus a pick "B" with code "2" gives "A,B" and "1,2".
                    if (TextUtils.isEmpty(selectCharacters)) {
                        selectCharacters = strokesName
                        selectCharactersId = strokesCode
                    } else {
                        selectCharacters = "$selectCharacters,$strokesName"
                        selectCharactersId = "$selectCharactersId,$strokesCode"
                    }
                    SharePreferceUtils.setString("SELECT_CHARACTERS", selectCharacters)
                    SharePreferceUtils.setString("SELECT_CHARACTERS_ID", selectCharactersId)
                    // Passes the codes as "ID" and the names as "TYPE"; the two event-bus values
                    // can be null.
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

    private fun getHeaderView(): View {
        return layoutInflater.inflate(R.layout.layout_characters_one_top, recyclerView.parent as ViewGroup, false)
    }

    override fun onClick(p0: View?) {

    }

    override fun newP(): CharacterWordAP {
        return CharacterWordAP()
    }


    /**
     * 笔画查询成功
     */
    public fun getStrokesListSuccess(list: List<CharactersWordModel>) {
        rb_select1.text = list.get(0).strokesName
        rb_select2.text = list.get(1).strokesName
        rb_select3.text = list.get(2).strokesName
        rb_select4.text = list.get(3).strokesName
        rb_select5.text = list.get(4).strokesName
        rb_select6.text = list.get(5).strokesName
        rb_select7.text = list.get(6).strokesName
        rb_select9.text = list.get(7).strokesName
    }


    /**
     * Keeps infoBean and infoImage in step with the event bus. A select event stores both values
     * as text, a delete event clears them, and any other tag leaves them unchanged.
     */
    override fun onEventMainThread(eventBusModel: EventBusModel) {
        super.onEventMainThread(eventBusModel)
        if (TextUtils.equals("SELECT_CHARACTERS_WORD", eventBusModel.tag)) {
            infoBean = eventBusModel.`object`.toString()
            infoImage = eventBusModel.getObjectDatas().toString()
        } else if (TextUtils.equals("DELETE_CHARACTERS_WORD", eventBusModel.tag)) {
            infoBean = null
            infoImage = null
        }
    }
}
