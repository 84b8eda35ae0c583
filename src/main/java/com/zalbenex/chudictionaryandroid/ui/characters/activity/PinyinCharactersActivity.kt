/*
 * Lets the user pick a pinyin initial, vowel and tone on three scroll wheels, then shows the
 * matching characters in a paged four-column grid. initData loads fonts and tone labels, asks the
 * presenter for directory details and builds the wheels, grid and swipe listeners. The presenter
 * answers in getPinYinDirectoryDetailSuccess, which fills the initial and vowel lists, fires the
 * first search and rebinds the wheels. Any wheel change or refresh sets mPage to 1 and searches
 * again, while load-more raises mPage. Results come back through getPinyinFindCharacterSuccess or
 * getPinyinFindCharacterFail.
 */
package com.zalbenex.chudictionaryandroid.ui.characters.activity

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import cn.droidlover.xdroidmvp.base.SimpleListener
import cn.droidlover.xdroidmvp.contrarywind.adapter.ArrayWheelAdapter
import cn.droidlover.xdroidmvp.contrarywind.view.WheelPinyinView
import cn.droidlover.xdroidmvp.router.Router
import cn.droidlover.xdroidmvp.util.TintBar

import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.CharactersModel
import com.zalbenex.chudictionaryandroid.model.InitialsVowelsInfo
import com.zalbenex.chudictionaryandroid.model.PinYinCharactersModel
import com.zalbenex.chudictionaryandroid.model.PinYinDirectoryInfo
import com.zalbenex.chudictionaryandroid.model.PinYinDirectoryModel
import com.zalbenex.chudictionaryandroid.reqBean.CharacterBean
import com.zalbenex.chudictionaryandroid.reqBean.PinYinCharacterBean
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.ui.characters.adapter.CharactersTwoAdapter
import com.zalbenex.chudictionaryandroid.ui.characters.present.PinyinCharactersAP
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnWordActivity
import kotlinx.android.synthetic.main.activity_pinyin_characters.*

class PinyinCharactersActivity : XActivity<PinyinCharactersAP>(),View.OnClickListener {

    // Line spacing multiplier that initWheelShow applies to all three wheels; the tone wheel then
    // overrides it with 2.6.
    var lineSpace = 2.5f
    private var itemsVisibleCount = 7
    // Five tone labels. The selected index itself (0 to 4) is what gets sent as pinyinTone, so the
    // order of these strings matters.
    private var toneList = mutableListOf<String>()
    // The name lists feed the wheels. initialLists and vowelLists hold the matching info objects
    // at the same indices, and getPinyinFindCharacter reads those.
    private var vowelList: MutableList<String> = ArrayList()
    private var initialList: MutableList<String> = ArrayList()
    private var initialLists: MutableList<InitialsVowelsInfo> = ArrayList()
    private var vowelLists: MutableList<InitialsVowelsInfo> = ArrayList()
    // Currently selected wheel indices. getPinyinFindCharacter sends nothing while any of them is
    // not below its list's size.
    private var initialPosition = 0
    private var vowelPosition = 0
    private var tonePosition = 0
    private var dictionaryInfo: CharactersModel? = null
    private var layoutManagers: GridLayoutManager? = null
    private var mAdapter: CharactersTwoAdapter? = null
    // Mirrors the rows shown in the grid: it is cleared on page 1 and appended to after every
    // successful response.
    private var characterList: MutableList<CharactersModel> = ArrayList()
    private var pinYinModelInfo: PinYinDirectoryModel? = null
    private var chineseCharacterModel: PinYinCharactersModel?=null
    private var directoryDetail: PinYinDirectoryInfo? = null
    // Pinyin font loaded in initData. The header title and the initial and vowel wheels use it.
    private var tf: Typeface? = null

    // Assigned in getHeaderView during initAdapter; the success callback dereferences them with
    // !!.
    private var tv_name: TextView? = null
    private var tv_name_no: TextView? = null

    override fun newP(): PinyinCharactersAP {
        return PinyinCharactersAP()
    }

    // tf is loaded before initView because initWheel1, initWheel2 and getHeaderView apply it.
    // updateData, reached through the presenter callback, uses the wheels and adapter that
    // initView creates.
    override fun initData(savedInstanceState: Bundle?) {
        TintBar.fitTitleBar(this, null, true, 1)
        tf = Typeface.createFromAsset(assets, "fonts/" + "GB Pinyinok-B.ttf")
        showProgressDialog()
        toneList.clear()
        toneList = arrayOf(
            getString(R.string.pinyin_zero),
            getString(R.string.pinyin_one),
            getString(R.string.pinyin_two),
            getString(R.string.pinyin_three),
            getString(R.string.pinyin_four)
        ).toMutableList()
        // An empty CharacterBean asks for the directory details; the answer goes to
        // getPinYinDirectoryDetailSuccess.
        getP().getPinyinFindDetails(CharacterBean())
        initView()
    }

    fun getPinYinDirectoryDetailSuccess(pinYinModel: PinYinDirectoryModel) {
        this.pinYinModelInfo=pinYinModel
        directoryDetail=pinYinModel.directoryDetail
        updateData()
    }

    // A null or empty list from the model is replaced by a single pinyin_five entry. That way the
    // wheel has an item and index 0 stays within range for the search guard.
    private fun updateData() {
        initialList.clear()
        if (pinYinModelInfo!!.initialList==null||pinYinModelInfo!!.initialList.size==0){
            // Placeholder entry when no initials were delivered
            val initialInfo = InitialsVowelsInfo()
            initialInfo.initialId=29
            initialInfo.initialName=getString(R.string.pinyin_five)

            // The name and its info object are appended together so the same index addresses both
            // lists.
            initialList.add(initialInfo.initialName)
            initialLists.add(initialInfo)
        }else{
            pinYinModelInfo!!.initialList.forEach {
                initialList.add(it.initialName)
                initialLists.add(it)
            }
        }
        vowelList.clear()
        if (pinYinModelInfo!!.vowelList==null||pinYinModelInfo!!.vowelList.size==0){
            // Placeholder entry when no vowels were delivered
            val vowelInfo=InitialsVowelsInfo()
            vowelInfo.initialId=45
            vowelInfo.vowelName=getString(R.string.pinyin_five)
            vowelList.add(vowelInfo.vowelName)
            vowelLists.add(vowelInfo)
        }else{
            pinYinModelInfo!!.vowelList.forEach {
                vowelList.add(it.vowelName)
                vowelLists.add(it)
            }
        }
        // The first search uses the current positions, as LearnPinyinActivity's updateData does.
        getPinyinFindCharacter()
        // Rebinding the adapters redraws the wheels with the filled lists and restores the stored
        // positions.
        initWheelData1();
        initWheelData2();
        initWheelData3();
    }

    private fun initView() {
        uiTitle.setTitleText(R.string.app_name)
        uiTitle.setRightContentVisbile(false)
        uiTitle.setBackImageVisiale(true)
        uiTitle.setOnBackImageClickListener { finish() }

        ll_word.setOnClickListener(this)
        initWheel1()
        initWheel2()
        initWheel3()
        initAdapter()

        mPage=1
        // Pull-to-refresh restarts at page 1 with the current selection. Load-more asks for the
        // next page, and a successful response appends it to the grid.
        mSwipeRefreshLayout.setOnRefreshListener {
            mPage=1
            getPinyinFindCharacter()
        }
        mSwipeRefreshLayout.setOnLoadMoreListener {
            mPage= mPage!! + 1
            getPinyinFindCharacter()
        }
    }

    // Reacts to the ll_word click registered in initView: hides ll_word and shows the ll_pinyin
    // area.
    override fun widgetClick(v: View?) {
        when (v?.id) {
            R.id.ll_word -> {
                ll_word.visibility= View.GONE
                ll_pinyin.visibility= View.VISIBLE
            }
        }
    }

    // Inflated against the RecyclerView's parent for layout parameters but not attached. It keeps
    // tv_name and tv_name_no so the success callback can fill them.
    private fun getHeaderView(): View? {
        val view: View =
            this.layoutInflater.inflate(R.layout.layout_pinyin_characters, recyclerView.parent as ViewGroup, false)
        tv_name=view.findViewById<View>(R.id.tv_name) as TextView
        tv_name_no=view.findViewById<View>(R.id.tv_name_no) as TextView

        tv_name!!.setTypeface(tf)

        return view
    }

    private fun getFoorView(): View? {
        val view: View =
            this.layoutInflater.inflate(R.layout.layout_pinyin_characters_bottom, recyclerView.parent as ViewGroup, false)
        return view
    }

    // supportsChangeAnimations is switched off so item changes redraw without the cross-fade
    // animation.
    private fun initAdapter() {
        layoutManagers = GridLayoutManager(this, 4)
        recyclerView.layoutManager = layoutManagers
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        val mgr = context.assets
        // This local tf shadows the pinyin field. Both fonts and the value 3 go straight to
        // CharactersTwoAdapter.
        val tf: Typeface = Typeface.createFromAsset(mgr, "fonts/" + "KaiXinSong2.1.ttf")
        val typefaceForKang = Typeface.createFromAsset(mgr, "fonts/" + "ClavisSinica Regular.ttf")
        mAdapter = CharactersTwoAdapter(
            characterList,
            3,
            tf,typefaceForKang
        )



        // The header sits at index 0, so adapter position 0 is the header and data starts at
        // position 1.
        mAdapter!!.addHeaderView(getHeaderView(),0)
        mAdapter!!.addFooterView(getFoorView())
        recyclerView.adapter = mAdapter
        mAdapter!!.setListener(object : SimpleListener<Int>() {
            override fun onClick(position: Int) {
                // Header taps are ignored. Other positions shift down by one, so tapping position
                // 5 opens the character at data index 4. It launches LearnWordActivity with TYPE
                // "2" and the character code as Data.
                if (position!=0){
                    dictionaryInfo = mAdapter!!.getItem(position-1)
                    Router.newIntent(context).to(LearnWordActivity::class.java).putString("TYPE","2").putString("Data",
                        dictionaryInfo!!.characterCode).launch()
                }
            }
        })

    }

    // Builds the request from the three current positions and the current mPage, with a fixed page
    // size of 300.
    private fun getPinyinFindCharacter() {
        if (initialList.size>initialPosition&&vowelList.size>vowelPosition&&toneList.size>tonePosition){
            var bean=PinYinCharacterBean()
            bean.initialName=initialLists[initialPosition].initialName
            bean.vowelName=vowelLists[vowelPosition].vowelName
            // The tone is the wheel index as text; for example, selecting the third tone row sends
            // "2".
            bean.pinyinTone=tonePosition.toString()
            bean.pageNo=mPage.toString()
            bean.pageSize="300"
            getP().getPinyinFindCharacter(bean)
        }
    }

    // Both swipe indicators stop and tv_name_no is hidden first; each branch below decides whether
    // it shows again.
    fun getPinyinFindCharacterSuccess(chineseCharacterModels: PinYinCharactersModel) {
        mSwipeRefreshLayout.finishRefresh()
        mSwipeRefreshLayout.finishLoadMore()
        tv_name_no!!.visibility= View.GONE
        chineseCharacterModel=chineseCharacterModels
        // Only page 1 rewrites the header. Empty pinyin shows character_no_pinyin and hides the
        // title. Pinyin with zero characters shows the title plus character_pinyin_no.
        if (mPage!=null&&mPage==1){
            if (!TextUtils.isEmpty(chineseCharacterModel!!.pinyin)){
                tv_name!!.text=chineseCharacterModel!!.pinyin
                tv_name!!.visibility= View.VISIBLE
                tv_name!!.setTypeface(tf)

                if (chineseCharacterModel!!.characterList.size==0){
                    tv_name_no!!.visibility= View.VISIBLE
                    tv_name_no!!.text=resources.getString(R.string.character_pinyin_no)
                }

            }else{
                tv_name_no!!.visibility= View.VISIBLE
                tv_name!!.visibility= View.GONE
                tv_name_no!!.text=resources.getString(R.string.character_no_pinyin)
            }
            // Page 1 replaces the grid data; later pages are appended.
            characterList.clear()
            mAdapter!!.setNewData(chineseCharacterModels.characterList)
        }else{
            mAdapter!!.addData(chineseCharacterModels.characterList)
        }
        characterList.addAll(chineseCharacterModels.characterList)

        // Load-more ends once the response's pageNo is not above mPage. With pageNo "3" and mPage
        // 2, loading stays enabled; with mPage 3 it ends. toInt throws NumberFormatException on a
        // non-numeric pageNo.
        runOnUiThread {
            var pageNo=chineseCharacterModels.pageNo
            if (pageNo.toInt() <= mPage!!) {
                mAdapter!!.loadMoreEnd(true)
            } else {
                mAdapter!!.loadMoreComplete()
                mAdapter!!.setEnableLoadMore(true)
            }
            mAdapter!!.notifyDataSetChanged()
        }
    }

    // On failure, a load-more page is stepped back, the grid is emptied and both refresh and
    // load-more indicators are stopped.
    fun getPinyinFindCharacterFail() {
        // Stepping back means a later load-more asks for the same page again; for example, mPage 3
        // becomes 2, and the next load-more requests 3. Page 1 stays 1.
        if (mPage!! > 1) mPage = mPage!! - 1
        characterList.clear()
        mAdapter!!.setNewData(ArrayList())
        mAdapter!!.notifyDataSetChanged()
        mSwipeRefreshLayout.finishRefresh()
        mSwipeRefreshLayout.finishLoadMore()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pinyin_characters
    }

    // Shared wheel styling. The touch listener returns false, so the wheel's own touch handling
    // still runs; a null view throws on view!!.
    private fun initWheelShow(view: WheelPinyinView?) {
        view!!.setItemsVisibleCount(itemsVisibleCount)
        view.setAlphaGradient(true)
        view.setCyclic(false)
        view.setDividerColor(Color.BLACK)
        view.setDividerType(WheelPinyinView.DividerType.Pinyin)
        view.setTextColorOut(Color.parseColor("#000000"))
        view.setTextColorCenter(Color.parseColor("#000000"))
        view.isCenterLabel(false)
        view.setTextOuterSize(25F)
        view.setTextCenterSize(30F)
        view.setLineSpacingMultiplier(lineSpace)
        view.setOnTouchListener { _, _ -> false }
    }

    // The position is reset to 0 and the adapter wraps initialList, which stays empty until
    // updateData fills it. A selection sets mPage to 1 and searches again.
    private fun initWheel1() {
        val view: WheelPinyinView? = findViewById<View>(R.id.wheelView1) as WheelPinyinView?
        initWheelShow(view);

        initialPosition=0
        wheelView1.setCurrentItem(initialPosition)
        wheelView1.setTypeface(tf)
        wheelView1.adapter = ArrayWheelAdapter<Any?>(initialList)

        wheelView1.setOnItemSelectedListener { index ->
            initialPosition=index
            mPage=1
            getPinyinFindCharacter()
        }
    }

    private fun initWheel2() {
        vowelPosition=0
        val view: WheelPinyinView? = findViewById<View>(R.id.wheelView2) as WheelPinyinView?
        initWheelShow(view);

        wheelView2.setCurrentItem(vowelPosition)
        wheelView2.setTypeface(tf)
        wheelView2.adapter = ArrayWheelAdapter<Any?>(vowelList)

        wheelView2.setOnItemSelectedListener { index ->
            vowelPosition=index
            mPage=1
            getPinyinFindCharacter()
        }
    }

    // The tone wheel gets no pinyin typeface, wider spacing of 2.6 and a smaller centre text of
    // 26, which override the shared styling.
    private fun initWheel3() {
        tonePosition=0
        val view: WheelPinyinView? = findViewById<View>(R.id.wheelView3) as WheelPinyinView?
        initWheelShow(view);

        wheelView3.setCurrentItem(tonePosition)
        wheelView3.setLineSpacingMultiplier(2.6f)
        wheelView3.setTextCenterSize(26F)
        wheelView3.adapter = ArrayWheelAdapter<Any?>(toneList)
        wheelView3.setOnItemSelectedListener { index ->
            tonePosition=index
            mPage=1
            getPinyinFindCharacter()
        }
    }

    // Keeps the selected index while swapping in a fresh adapter over the same list.
    private fun initWheelData1() {
        wheelView1.setCurrentItem(initialPosition)
        wheelView1.adapter = ArrayWheelAdapter<Any?>(initialList)
    }

    private fun initWheelData2() {
        wheelView2.setCurrentItem(vowelPosition)
        wheelView2.adapter = ArrayWheelAdapter<Any?>(vowelList)
    }

    private fun initWheelData3() {
        wheelView3.setCurrentItem(tonePosition)
        wheelView3.adapter = ArrayWheelAdapter<Any?>(toneList)
    }

    // Only delegates to the superclass; no extra cleanup is done here.
    override fun onDestroy() {
        super.onDestroy()
    }

}
