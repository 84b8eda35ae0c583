/*
 * Shows a four-column grid of components filtered by the strokes the user has picked, under a
 * header that shows those strokes and lets the user add one, drop the last one or pick a
 * stroke-count filter. The picked stroke names and codes are kept as comma-joined strings in
 * SharePreferceUtils under SELECT_CHARACTERS and SELECT_CHARACTERS_ID. Handlers re-read both
 * before each edit and write them back after, so the two lists must stay aligned by index.
 * initNetDate builds a page request from mPage, the code list and searchType and passes it to the
 * presenter p; getStrokesSearchComponentSuccess and getStrokesSearchComponentFail take the page
 * results. Changing the selection or filter resets mPage to 1 so the next success replaces the
 * grid instead of appending to it.
 */
package com.zalbenex.chudictionaryandroid.ui.characters.activity

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.droidlover.xdroidmvp.base.SimpleListener
import cn.droidlover.xdroidmvp.bean.EventBusModel
import cn.droidlover.xdroidmvp.router.Router
import cn.droidlover.xdroidmvp.util.TintBar
import cn.droidlover.xdroidmvp.view.UITitleBackView
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.dialog.CenterCharactersPopupView
import com.zalbenex.chudictionaryandroid.model.CharactersListModel
import com.zalbenex.chudictionaryandroid.model.CharactersModel
import com.zalbenex.chudictionaryandroid.reqBean.CharactersReqBean
import com.zalbenex.chudictionaryandroid.reqBean.SearchReqBean
import com.zalbenex.chudictionaryandroid.ui.MainActivity
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.ui.characters.adapter.CharactersTwoAdapter
import com.zalbenex.chudictionaryandroid.ui.characters.present.CharacterTwoAP
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import me.grantland.widget.AutofitTextView

/**
 * The header's stroke buttons and left image register this activity as their click listener, and
 * widgetClick switches on their view ids.
 */
class CharactersTwoActivity : XActivity<CharacterTwoAP>(), View.OnClickListener {
    private var mAdapter: CharactersTwoAdapter?=null
    private var tf: Typeface?=null
    private var tfs: Typeface?=null
    /**
     * Assigned in getHeaderView, which runs from initAdapter, so it must not be read before
     * initAdapter has run.
     */
    lateinit var tv_auto: AutofitTextView
    private var pen_one: TextView?=null
    private var pen_two: TextView?=null
    private var pen_three: TextView?=null
    /**
     * Comma-joined stroke names mirrored from preferences, index-aligned with selectCharactersId;
     * for example "a,b" with "3,7".
     */
    lateinit var selectCharacters:String
    lateinit var selectCharactersId:String
    /**
     * Forwarded unchanged to CharactersThreeActivity together with infoImages; the
     * DELETE_CHARACTERS_WORD event sets it to null.
     */
    private var infoBean: String?=null
    private var infoImages: String?=null
    /**
     * Handed to the adapter constructor and kept in step with the rows that the page results load.
     */
    private var modelList = mutableListOf<CharactersModel>()
    /**
     * Strokes offered by the add-stroke popup, filled by getStrokesListSuccess; while it is empty
     * the right header image does nothing.
     */
    val charactersModelList = mutableListOf<CharactersModel>()
    /**
     * An empty value requests no stroke-count filter; the pen buttons set "1,5", "6,10" or "10".
     */
    var searchType=""

    override fun initData(savedInstanceState: Bundle?) {
        TintBar.fitTitleBar(this, null, true, 1)

        infoBean =intent.getStringExtra("Data")
        infoImages =intent.getStringExtra("DataS")
        selectCharacters=SharePreferceUtils.getString("SELECT_CHARACTERS")
        selectCharactersId=SharePreferceUtils.getString("SELECT_CHARACTERS_ID")
        findViewById<UITitleBackView>(R.id.uiTitle).setTitleText(R.string.app_name)
        findViewById<UITitleBackView>(R.id.uiTitle).setRightContentVisbile(false)
        findViewById<UITitleBackView>(R.id.uiTitle).setBackImageVisiale(true)

        findViewById<UITitleBackView>(R.id.uiTitle).setOnBackImageClickListener { onBackPressed() }

        findViewById<UITitleBackView>(R.id.uiTitle).setOnTextContentClickListener {
            Router.newIntent(context).to(MainActivity::class.java).launch()
            finish()
        }

        val assets = context.assets
        // Both typefaces must exist before initAdapter, because the adapter constructor unwraps
        // them with !!.
        tf = Typeface.createFromAsset(assets, "fonts/KaiXinSong2.1.ttf")
        tfs = Typeface.createFromAsset(assets, "fonts/ClavisSinica Regular.ttf")
        initAdapter()
         initNetDate()
        // A separate request for the stroke list used by the popup, independent of the paged
        // component search.
        p.getStrokesList(SearchReqBean())

        mPage = 1
        // Pull-to-refresh restarts at page 1, while load-more advances mPage before requesting;
        // the failure handler steps it back.
        findViewById<SmartRefreshLayout>(R.id.mSwipeRefreshLayout).setOnRefreshListener{
            mPage = 1
            initNetDate()
        }
        findViewById<SmartRefreshLayout>(R.id.mSwipeRefreshLayout).setOnLoadMoreListener {
            ++mPage
            initNetDate()
        }
    }

    /**
     * Replaces the popup's stroke list wholesale rather than appending to it.
     */
    fun getStrokesListSuccess(list: List<CharactersModel>){
        charactersModelList.clear()
        charactersModelList.addAll(list)
    }
    override fun onResume() {
        super.onResume()
    }

     /**
      * Requests 200 rows per page; strokesCode carries the whole comma-joined code list, and mPage
      * 2 is sent as pageNo "2".
      */
     fun initNetDate(){
        var charactersReqBean=CharactersReqBean()
        charactersReqBean.pageNo=mPage.toString()
        charactersReqBean.pageSize="200"
        charactersReqBean.strokesCode=selectCharactersId
        charactersReqBean.searchType=searchType
        p.getStrokesSearchComponent(charactersReqBean)
    }

    private fun initAdapter() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(context, 4)
        (findViewById<RecyclerView>(R.id.recyclerView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        mAdapter= CharactersTwoAdapter(modelList,2, tf!!,tfs!!)
        // The header takes adapter position 0, which shifts every data row by one; the click
        // handler below relies on that.
        mAdapter?.addHeaderView(getHeaderView(), 0)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        mAdapter?.setListener(object :  SimpleListener<Int>(){
            override fun onClick(position: Int) {
                 // position 0 is the header view
                 if (position!=0){
                     // Position 1 maps to item 0, the first data row.
                     var charactersModel=mAdapter?.getItem(position-1)
                     Router.newIntent(context).to(CharactersThreeActivity::class.java)
                         .putString("ID", charactersModel?.componentId.toString())
                         .putString("TYPE", charactersModel?.componentName)
                         .putString("IDS", charactersModel?.componentCode)
                         .putInt("FONT_LIBRARY", charactersModel!!.componentFontLibrary)
                         .putString("Data", infoBean)
                         .putString("DataS", infoImages)
                         .launch()
                 }
            }
        })
    }


    private fun getHeaderView(): View {
        // Inflated against the grid's parent for layout params but not attached, because the
        // adapter places the header itself.
        val view: View = layoutInflater.inflate(R.layout.layout_characters_two_top, findViewById<RecyclerView>(R.id.recyclerView).parent as ViewGroup, false)
        val iv_characters_two_left = view.findViewById<ImageView>(R.id.iv_characters_two_left)
        tv_auto = view.findViewById(R.id.tv_auto)
        val iv_characters_two_right = view.findViewById<ImageView>(R.id.iv_characters_two_right)
        pen_two = view.findViewById(R.id.pen_two)
        pen_three = view.findViewById(R.id.pen_three)
        pen_one = view.findViewById(R.id.pen_one)
        // Commas are stripped for display, so "a,b" shows as "ab".
        tv_auto.setText(selectCharacters.replace(",",""))
         tv_auto.setTypeface(tf)

        iv_characters_two_left.setOnClickListener(this)
        pen_one!!.setOnClickListener(this)
        pen_two!!.setOnClickListener(this)
        pen_three!!.setOnClickListener(this)
        iv_characters_two_right.setOnClickListener {
            // Nothing opens until getStrokesListSuccess has supplied at least one stroke.
            if (charactersModelList==null || charactersModelList.size==0)
                return@setOnClickListener
            var centerCharactersPopupView = CenterCharactersPopupView(context, charactersModelList)
            XPopup.Builder(context)
            .hasShadowBg(true)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .asCustom(centerCharactersPopupView)
            .show()
            // On a pick, the chosen stroke is appended to the stored selection and the search
            // restarts from page 1 with no filter.
            centerCharactersPopupView.setOnSimpleListener(object:SimpleListener<Int>(){
                override fun onClick(position:Int) {
                    super.onClick()
                    var charactersModel=charactersModelList[position]
                    // Re-read from preferences so that the append builds on the stored value
                    // rather than on a stale field.
                    selectCharacters=SharePreferceUtils.getString("SELECT_CHARACTERS")
                    selectCharactersId=SharePreferceUtils.getString("SELECT_CHARACTERS_ID")
                    var name=charactersModel.strokesName
                    var code=charactersModel.strokesCode

                    // With a stored selection of "a"/"3", picking name b and code 7 gives
                    // "a,b"/"3,7"; with an empty selection it gives "b"/"7".
                    if (!TextUtils.isEmpty(selectCharacters)){
                        selectCharacters= "$selectCharacters,${name}"
                        selectCharactersId="$selectCharactersId,${code}"
                    }else{
                        selectCharacters=name
                        selectCharactersId=code
                    }


                    SharePreferceUtils.setString("SELECT_CHARACTERS",selectCharacters)
                    SharePreferceUtils.setString("SELECT_CHARACTERS_ID",selectCharactersId)
                     tv_auto.setText(selectCharacters.replace(",",""))
                    // Adding a stroke clears any stroke-count filter, so the pen buttons are also
                    // reset to their unselected look.
                    mPage=1
                    searchType=""
                    updateCharacter()
                    initNetDate()

                }
            })

        }
        return view
    }

    /**
     * Resets all three pen buttons to the unselected look; the callers then highlight the chosen
     * button afterwards, so this order matters.
     */
    fun updateCharacter(){
        pen_one!!.setTextColor(this.resources.getColor(R.color.color_333333))
        pen_two!!.setTextColor(this.resources.getColor(R.color.color_333333))
        pen_three!!.setTextColor(this.resources.getColor(R.color.color_333333))

        pen_one!!.setBackgroundResource(R.drawable.bg_shape_white_5)
        pen_two!!.setBackgroundResource(R.drawable.bg_shape_white_5)
        pen_three!!.setBackgroundResource(R.drawable.bg_shape_white_5)
    }

    override fun widgetClick(view: View?) {
        when (view?.id) {
            R.id.pen_one -> {
                // Each pen button sets its filter, restarts at page 1, clears every highlight and
                // then marks itself as selected.
                searchType="1,5"
                mPage=1
                updateCharacter()
                initNetDate()
                pen_one!!.setTextColor(this.resources.getColor(R.color.color_white))
                pen_one!!.setBackgroundResource(R.drawable.bg_shape_theme_5)
            }
            R.id.pen_two -> {
                searchType="6,10"
                mPage=1
                updateCharacter()
                initNetDate()
                pen_two!!.setTextColor(this.resources.getColor(R.color.color_white))
                pen_two!!.setBackgroundResource(R.drawable.bg_shape_theme_5)
            }
            R.id.pen_three -> {
                // Unlike the two range buttons, this one sends a single value.
                searchType="10"
                mPage=1
                updateCharacter()
                initNetDate()
                pen_three!!.setTextColor(this.resources.getColor(R.color.color_white))
                pen_three!!.setBackgroundResource(R.drawable.bg_shape_theme_5)
            }
            R.id.iv_characters_two_left -> {
                // Drop the last selected stroke; clear the selection and close if it was the only one
                selectCharacters=SharePreferceUtils.getString("SELECT_CHARACTERS")
                selectCharactersId=SharePreferceUtils.getString("SELECT_CHARACTERS_ID")
                if (!TextUtils.isEmpty(selectCharacters)){
                    // Both lists are split on commas, and the loops rebuild each list without its
                    // last element; "a,b,c"/"1,2,3" becomes "a,b"/"1,2".
                    var array=selectCharacters.split(",")
                    var arrayId=selectCharactersId.split(",")
                    // Removing the only stroke empties both stored strings and closes the screen
                    // instead of searching with no strokes.
                    if (array.size==1){
                        SharePreferceUtils.setString("SELECT_CHARACTERS","")
                        SharePreferceUtils.setString("SELECT_CHARACTERS_ID","")
                        finish()
                    }else{
                        var character=""
                        var characterId=""
                        for (i in array.indices){
                             if (i!=array.size-1){
                                 character=if (i==0) array[i] else "$character,${array[i]}"
                             }
                        }
                        for (i in arrayId.indices){
                            if (i!=arrayId.size-1){
                                characterId=if (i==0) arrayId[i] else "$characterId,${arrayId[i]}"
                            }
                        }
                        selectCharactersId=characterId
                        selectCharacters=character
                        tv_auto.setText(selectCharacters.replace(",",""))
                        SharePreferceUtils.setString("SELECT_CHARACTERS",character)
                        SharePreferceUtils.setString("SELECT_CHARACTERS_ID",characterId)
                        // The shortened selection is saved before the search runs, so the next
                        // read from preferences sees it.
                        initNetDate()
                    }
                 }else{
                    // With nothing selected, the back-arrow image simply closes the screen.
                    finish()
                }
            }
        }
    }


    override fun newP(): CharacterTwoAP {
        return CharacterTwoAP()
    }

    /**
     * Both indicators are stopped whichever one was running; page 1 replaces the rows and later
     * pages append to them.
     */
    fun getStrokesSearchComponentSuccess(charactersTwo:CharactersListModel){
        findViewById<SmartRefreshLayout>(R.id.mSwipeRefreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.mSwipeRefreshLayout).finishLoadMore()
        if (mPage==1){
            modelList.clear()
            mAdapter?.setNewData(charactersTwo.dataList)
        }else{
            mAdapter?.addData(charactersTwo.dataList)
        }
        modelList.addAll(charactersTwo.dataList)
        runOnUiThread {
            // Parses the response's pageNo as an Int, so a non-numeric value throws
            // NumberFormatException; pageNo "3" with mPage 3 ends load-more, while mPage 2 keeps
            // it enabled.
            if (charactersTwo.pageNo.toInt()<=mPage) {
                mAdapter?.loadMoreEnd(true)
            } else {
                mAdapter?.loadMoreComplete()
                mAdapter?.setEnableLoadMore(true)
            }

            mAdapter?.notifyDataSetChanged()
        }

    }

    /**
     * Any failure empties the list, even when it was a later page that failed, and steps a
     * load-more page back.
     */
    fun getStrokesSearchComponentFail(){
        if (mPage > 1) mPage--
        modelList.clear()
        mAdapter?.setNewData(mutableListOf<CharactersModel>())
        findViewById<SmartRefreshLayout>(R.id.mSwipeRefreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.mSwipeRefreshLayout).finishLoadMore()
    }


    override fun onEventMainThread(eventBusModel: EventBusModel) {
        super.onEventMainThread(eventBusModel)
        // SELECT_CHARACTERS_WORD wipes the stored selection and closes the screen;
        // DELETE_CHARACTERS_WORD only drops infoBean, so later taps forward a null Data extra.
        if (TextUtils.equals("SELECT_CHARACTERS_WORD", eventBusModel.tag)
        ) {
            SharePreferceUtils.setString("SELECT_CHARACTERS","")
            SharePreferceUtils.setString("SELECT_CHARACTERS_ID","")
            finish()
         }else if (TextUtils.equals("DELETE_CHARACTERS_WORD", eventBusModel.tag)
        ) {
            infoBean=null
        }
    }

    /**
     * Layout that must contain uiTitle, mSwipeRefreshLayout and recyclerView, which the other
     * methods look up by id.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_characters_two
    }

}
