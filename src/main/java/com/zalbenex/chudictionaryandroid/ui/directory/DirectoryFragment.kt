/*
 * Shows a two-column grid of learning directories and opens the matching learning screen when a
 * tile is tapped. The grid can be filled from a cached JSON copy, from a network reply through the
 * presenter, or from a drawer selection event. Each of these replaces directoryInfo, clears
 * dictionaryLists, adds two synthetic tiles (games, upgrade) through addGameAndUpdate, appends the
 * directory's catalog, and then tells the adapter to redraw. A tap passes through checks on isBuy,
 * login state, isView and paid status, and ends either in one of the router methods or in a
 * paywall popup that leads to the membership screen. An advert banner, built as the list footer,
 * shows the selected directory's adverts.
 */
package com.zalbenex.chudictionaryandroid.ui.directory

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.droidlover.xdroidmvp.base.SimpleListener
import cn.droidlover.xdroidmvp.bean.EventBusModel
import cn.droidlover.xdroidmvp.mvp.XFragment
import cn.droidlover.xdroidmvp.router.Router
import cn.droidlover.xdroidmvp.util.EventBusUtils
import cn.droidlover.xdroidmvp.util.GsonUtils
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.dialog.CenterLoginPopupView
import com.zalbenex.chudictionaryandroid.dialog.CenterNoFreePopupView
import com.zalbenex.chudictionaryandroid.model.AdvertInfo
import com.zalbenex.chudictionaryandroid.model.DictionaryInfo
import com.zalbenex.chudictionaryandroid.model.DirctionaryListModel
import com.zalbenex.chudictionaryandroid.reqBean.DirectorInfoBean
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnPinyinActivity
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnStrokesActivity
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnStructureActivity
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnWordActivity
import com.zalbenex.chudictionaryandroid.ui.directory.adapter.AdvertAdapter
import com.zalbenex.chudictionaryandroid.ui.directory.adapter.DirectoryAdapter
import com.zalbenex.chudictionaryandroid.ui.directory.present.DirectoryFP
import com.zalbenex.chudictionaryandroid.ui.game.activity.LearnGameActivity
import com.zalbenex.chudictionaryandroid.ui.third.CreateMemberActivity
import com.zalbenex.chudictionaryandroid.util.DetailLoadUtils
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils
import com.zalbenex.chudictionaryandroid.view.AlphaPageTransformerNew
import com.zalbenex.chudictionaryandroid.view.MMStaggeredGridLayoutManager
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.util.BannerUtils

class DirectoryFragment : XFragment<DirectoryFP>(), View.OnClickListener {
    /**
     * Two-column staggered layout created in initAdapter; the scroll listener added there asks it
     * to reassign spans on every scroll.
     */
    private lateinit var layoutManagers: MMStaggeredGridLayoutManager
    /**
     * Null until initAdapter runs, which is why the cache and event paths check it before
     * notifying.
     */
    private var mAdapter: DirectoryAdapter? = null
    /**
     * Directory currently shown: its catalog fills the grid, and its directoryId and classifyId
     * are copied into the two synthetic tiles.
     */
    private var directoryInfo: DictionaryInfo = DictionaryInfo()
    /**
     * Drawer index of the chosen directory; -1 means nothing has been chosen yet, so a network
     * reply falls back to its first directory.
     */
    private var mPosition: Int? = -1
    /**
     * Backing list for the adapter; every refresh path clears it and rebuilds it in the same
     * order: games tile, upgrade tile, catalog.
     */
    private val dictionaryLists: MutableList<DictionaryInfo> = ArrayList()
    /**
     * Item from the last tap; the paywall confirm button and the learned-word counter both act on
     * this object.
     */
    private var dictionaryInfo: DictionaryInfo = DictionaryInfo()
    /**
     * List index of the last tap, -1 before any tap; UPDATE_DIRECTORY_NUM uses it to redraw only
     * that cell.
     */
    private var mClickPosition = -1
    private lateinit var advertAdapter: AdvertAdapter
    /**
     * Assigned only when footerView is read in initAdapter, so setDatas on it needs initAdapter to
     * have run first.
     */
    private lateinit var advertbanner: Banner<AdvertInfo, *>
    /**
     * Starts empty and is given to the banner adapter; banner content later arrives through
     * setDatas.
     */
    private val advertList: MutableList<AdvertInfo> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.fragment_dictionary
    }

    companion object {
        fun newInstance(): DirectoryFragment {
            return DirectoryFragment(
            )
        }
    }

    /**
     * Restores the last saved directory from shared preferences so the grid has content before any
     * network reply. An empty or missing string leaves the list as it is. addGameAndUpdate runs
     * after clear and before the catalog, so the two synthetic tiles stay at indexes 0 and 1.
     */
    override fun initData(savedInstanceState: Bundle?) {
        val dictionaryString = SharePreferceUtils.getString("DirectoryFragment")
        if (!TextUtils.isEmpty(dictionaryString)) {
            directoryInfo = GsonUtils.getSingleBean(dictionaryString, DictionaryInfo::class.java)
            dictionaryLists.clear()
            addGameAndUpdate()
            if (directoryInfo.catalog.size != 0) {
                dictionaryLists.addAll(directoryInfo.catalog)
            }
            //更新列表
            if (mAdapter != null) {
                // When the adapter does not exist yet, the list is still filled, and initAdapter
                // later builds the adapter over this same list.
                mAdapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun loadData() {
        super.loadData()
        // Refresh wiring and the grid are set up here, after initData may already have filled
        // dictionaryLists.
        showTopData()
    }

    private fun showTopData() {
        // A pull gesture is the only trigger for a network load that this method sets up.
        requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
            .setOnRefreshListener { initNetData() }
        requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
            .setColorSchemeColors(Color.rgb(0, 46, 85))
        initAdapter()
    }

    private fun initNetData() {
        // Asks the presenter for the directories of every listed classify id in one
        // comma-separated request; getDirectoryListSuccess and getDirectoryListonFail below stop
        // the refresh spinner.
        val bean = DirectorInfoBean()
        bean.classifyId = "12,1,2,5,8,11"
        p.getDirectoryList(bean)
    }

    override fun newP(): DirectoryFP {
        return DirectoryFP()
    }

    private fun checkIsLogin(): Boolean {
        // When the IS_LOGIN flag is false, shows a login popup that neither back press nor an
        // outside touch can close, and returns false so the caller can stop.
        if (!SharePreferceUtils.getBoolean("IS_LOGIN", false)) {
            XPopup.Builder(context).hasShadowBg(false).dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(CenterLoginPopupView(context)).show()
            return false
        }
        return true
    }

    override fun onEventMainThread(eventBusModel: EventBusModel) {
        super.onEventMainThread(eventBusModel)
        // Handles three tags: drawer selection, login, and learned-word updates. Any other tag
        // only reaches the superclass.
        val tag = eventBusModel.tag
        if (TextUtils.equals("INTENT_DRAWER_LAYOUT", tag)) {
            if (eventBusModel.data.equals("1")) {
                // An event whose data is "1" carries a directory as JSON in object and its drawer
                // index in position.
                directoryInfo = GsonUtils.getSingleBean(eventBusModel.`object`.toString(), DictionaryInfo::class.java)
                val currentSelectPosition = eventBusModel.position
                // Rebuilds only when the index changes, so reselecting the entry already shown
                // keeps the current list. Example: with mPosition 2, an event with position 2 does
                // nothing, and one with position 4 rebuilds the list and sets mPosition to 4.
                if (mPosition == null || currentSelectPosition != mPosition) {
                    mPosition = currentSelectPosition
                    dictionaryLists.clear()
                    if (directoryInfo != null) {
                        if (directoryInfo.catalog != null) {
                            addGameAndUpdate()
                            if (directoryInfo.catalog.size != 0) {
                                dictionaryLists.addAll(directoryInfo.catalog)
                            }
                        } else {
                            addGameAndUpdate()
                        }
                    } else {
                        addGameAndUpdate()
                    }
                    if (mAdapter != null) {
                        mAdapter!!.setNewData(dictionaryLists)
                    }
                    // Needs advertbanner, which exists only after initAdapter has read footerView.
                    advertbanner.setDatas(directoryInfo.advertList)
                }
            }
        } else if (TextUtils.equals("Login", tag)) {
            initNetData()
        } else if (TextUtils.equals("UPDATE_DIRECTORY_NUM", tag)) {
            // Adds one learned word to the tapped item in place and redraws only that cell.
            // dictionaryInfo is the very object taken from dictionaryLists at tap time, so the
            // list entry itself changes.
            if (dictionaryInfo != null && mClickPosition != -1) {
                dictionaryInfo.learnWords += 1
                mAdapter!!.notifyItemChanged(mClickPosition)
            }
        }
    }

    fun getDirectoryListonFail() {
        // Only stops the spinner; the grid keeps its previous contents.
        requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing =
            false
    }

    fun getDirectoryListSuccess(result: DirctionaryListModel) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing =
            false
        // Cleared before the null and size checks, so a reply without directories leaves the list
        // empty.
        dictionaryLists.clear()
        if (result.dataList != null) {
            if (result.dataList.size != 0) {
                // 判断默认选中的哪一个背诵列表
                if (mPosition == null || mPosition != -1) {
                    directoryInfo = result.dataList.get(mPosition!!)
                } else {
                    directoryInfo = result.dataList.get(0)
                }
                if (directoryInfo != null) {
                    if (directoryInfo.catalog != null) {
                        addGameAndUpdate()
                        if (directoryInfo.catalog.size != 0) {
                            dictionaryLists.addAll(directoryInfo.catalog)
                        }
                        //更新列表
                        if (mAdapter != null) {
                            mAdapter!!.setNewData(dictionaryLists)
                        }
                    } else {
                        addGameAndUpdate()
                        mAdapter!!.setNewData(dictionaryLists)
                    }
                } else {
                    addGameAndUpdate()
                    mAdapter!!.setNewData(dictionaryLists)
                }
            }
        }
        // Sent after every successful reply, including one with no directories, under the
        // MENU_DIRECTORY tag.
        val eventBusModel = EventBusModel()
        eventBusModel.tag = "MENU_DIRECTORY"
        EventBusUtils.sendEvent(eventBusModel)
    }

    /**
     * Appends the games tile (selectIndex "-1") and then the upgrade tile (selectIndex "-2"), both
     * with the current directoryInfo's ids. Callers must set directoryInfo and clear the list
     * first, then add the catalog after this call. The tap handler recognises these tiles by
     * selectIndex alone.
     */
    private fun addGameAndUpdate() {
        val gameInfo = DictionaryInfo()
        gameInfo.directoryName = context.getString(R.string.learn_games)
        gameInfo.selectIndex = "-1"
        gameInfo.directoryId = directoryInfo.directoryId
        gameInfo.classifyId = directoryInfo.classifyId
        val updataInfo = DictionaryInfo()
        updataInfo.directoryName = context.getString(R.string.learn_upgrade)
        updataInfo.selectIndex = "-2"
        updataInfo.directoryId = directoryInfo.directoryId
        updataInfo.classifyId = directoryInfo.classifyId
        //将游戏和更新添加到list
        dictionaryLists.add(gameInfo)
        dictionaryLists.add(updataInfo)
    }

    private fun initAdapter() {
        // With GAP_HANDLING_NONE the manager does not fill gaps by itself, so the scroll listener
        // below calls invalidateSpanAssignments to clear item-to-span mappings and request a fresh
        // layout.
        layoutManagers = MMStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        layoutManagers.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).setLayoutManager(layoutManagers)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).getItemDecorationCount()
        // Both typefaces are loaded from assets once here and handed to the adapter.
        val assetManager = requireContext().assets
        val typeface = Typeface.createFromAsset(assetManager, "fonts/KaiXinSong2.1.ttf")
        val typeface2 = Typeface.createFromAsset(assetManager, "fonts/ClavisSinica Regular.ttf")
        mAdapter = DirectoryAdapter(dictionaryLists, typeface,typeface2)
        // Reading footerView inflates the banner and, as a side effect, initialises advertbanner
        // and advertAdapter.
        mAdapter!!.addFooterView(footerView)
        mAdapter!!.setScreenWidth(screenWidth)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).setAdapter(mAdapter)
        // The adapter may report a click as a boxed number or as an int; both paths end in
        // getDirectoryOnItemClickListener with the list index.
        mAdapter!!.setListener(object : SimpleListener<Any>() {
            override fun onClick(o: Any) {
                onClick((o as Number).toInt())
            }

            override fun onClick(position: Int) {
                getDirectoryOnItemClickListener(position)
            }
        })
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    layoutManagers.invalidateSpanAssignments()
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    layoutManagers.invalidateSpanAssignments()
                }
            })
    }

    //列表点击
    private fun getDirectoryOnItemClickListener(position: Int) {
        // Index and item are recorded first, so later events and the paywall popup act on this
        // tap.
        mClickPosition = position
        dictionaryInfo = dictionaryLists[position]
        //设置剩余的免费次数
        SharePreferceUtils.saveInt("surplusNum", dictionaryInfo.surplusNum)
        // Synthetic tiles are matched by selectIndex before any classifyId check, because they
        // copy the directory's classifyId and would otherwise fall into a class branch.
        if (dictionaryInfo.selectIndex == "-1") {
            Router.newIntent(context)
                .to(LearnGameActivity::class.java).putString("classify", dictionaryInfo.classifyId)
                .launch()
        } else if (dictionaryInfo.selectIndex == "-2") {
            Router.newIntent(context)
                .to(CreateMemberActivity::class.java)
                .putString("classify", dictionaryInfo.classifyId)
                .putString("ID", dictionaryInfo.directoryId.toString())
                .launch()
        } else if (dictionaryInfo.classifyId == "1") {
            // isBuy and isView are compared as text: only the exact string "false" opens without
            // checks, and any other value, null included, takes the login path. When checkIsLogin
            // returns false, this method does nothing more.
            if (dictionaryInfo.isBuy == "false") {
                routerLearnPinyinActivity()
            } else {
                //判断是否登录状态
                if (DetailLoadUtils.getInstance().checkIsLogin(context)) {
                    //判断当前用户是否是高级会员
                    if (SharePreferceUtils.getInt("UserClassify", 0) == 2) {
                        // For pinyin, UserClassify 2 opens directly; otherwise only isView
                        // decides, with no checkIsPayUser step as in the other classes.
                        routerLearnPinyinActivity()
                    } else {
                        if (dictionaryInfo.isView == "true") {
                            routerLearnPinyinActivity()
                        } else {
                            showPopupView()
                        }
                    }
                }
            }
        } else if (dictionaryInfo.classifyId == "2") {
            // Order for classes 2, 5 and 8: free item, then login, then isView, then paid user,
            // and otherwise the paywall popup.
            if (dictionaryInfo.isBuy == "false") {
                routerLearnComponentActivity()
            } else {
                //判断是否登录状态
                if (DetailLoadUtils.getInstance().checkIsLogin(context)) {
                    //判断是否可看
                    if (dictionaryInfo.isView == "true") {
                        routerLearnComponentActivity()
                    } else {
                        //判断是否是付费用户
                        if (DetailLoadUtils.getInstance().checkIsPayUser()) {
                            routerLearnComponentActivity()
                        } else {
                            showPopupView()
                        }
                    }
                }
            }
        } else if (dictionaryInfo.classifyId == "3" || dictionaryInfo.classifyId == "4") {

        } else if (dictionaryInfo.classifyId == "5") {
            if (dictionaryInfo.isBuy == "false") {
                routerLearnWordActivity()
            } else {
                //判断是否登录状态
                if (DetailLoadUtils.getInstance().checkIsLogin(context)) {
                    //判断是否可看
                    if (dictionaryInfo.isView == "true") {
                        routerLearnWordActivity()
                    } else {
                        //判断是否是付费用户
                        if (DetailLoadUtils.getInstance().checkIsPayUser()) {
                            routerLearnWordActivity()
                        } else {
                            showPopupView()
                        }
                    }
                }
            }
        } else if (dictionaryInfo.classifyId == "8") {
            // Last class handled; tapping an item with any other classifyId, 3 and 4 included,
            // opens nothing.
            if (dictionaryInfo.isBuy == "false") {
                routerLearnStructureActivity()
            } else {
                //判断是否登录状态
                if (DetailLoadUtils.getInstance().checkIsLogin(context)) {
                    //判断是否可看
                    if (dictionaryInfo.isView == "true") {
                        routerLearnStructureActivity()
                    } else {
                        //判断是否是付费用户
                        if (DetailLoadUtils.getInstance().checkIsPayUser()) {
                            routerLearnStructureActivity()
                        } else {
                            showPopupView()
                        }
                    }
                }
            }
        }
    }

    private fun showPopupView() {
        // The helper's popup is cast to CenterNoFreePopupView, so any other returned type makes
        // the cast throw. Confirm opens the membership screen for the tapped item's class and
        // directory, and dismiss only closes the popup.
        val cent = DetailLoadUtils.getInstance().showPopupView(context) as CenterNoFreePopupView
        cent.setOnViewClickedListener(object : CenterPopupView.OnViewClickedListener {
            override fun onConfirm(basePopupView: BasePopupView, view: View) {
                //点击跳转付费
                if (dictionaryInfo != null) {
                    Router.newIntent(context)
                        .to(CreateMemberActivity::class.java)
                        .putString("classify", dictionaryInfo.classifyId)
                        .putString("ID", dictionaryInfo.directoryId.toString())
                        .launch()
                }
            }

            override fun onDismiss() {
                cent.dismiss()
            }
        })
    }

    /**
     * Each read inflates a new footer and reassigns advertbanner and advertAdapter, so it is read
     * once, in initAdapter. The layout is inflated against the RecyclerView's parent without
     * attaching, so its layout params suit that parent.
     */
    private val footerView: View
        get() {
            val viewFooter: View  = layoutInflater.inflate(
                R.layout.item_advert_banner,
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView).parent as ViewGroup, false
            )
            advertbanner = viewFooter.findViewById(R.id.adBanner)
            // Banner adapter starts with the empty advertList; drawer events replace its data with
            // setDatas.
            advertAdapter = AdvertAdapter(advertList, context)
            //设置适配器
            advertbanner.addBannerLifecycleObserver((this)).setAdapter(advertAdapter)
            //设置指示器
            advertbanner.indicator = CircleIndicator(context)
            advertbanner.setIndicatorSelectedColorRes(R.color.black) //设置选中指示器颜色
            advertbanner.setIndicatorNormalColorRes(R.color.line_bg)
            //设置指示器宽度
            advertbanner.setIndicatorWidth(
                BannerUtils.dp2px(6f),
                BannerUtils.dp2px(6f),
            )
            //设置指示器位置（当banner模式中有指示器时）
            advertbanner.setIndicatorGravity(IndicatorConfig.Direction.CENTER)
            // Dots are 6 dp wide in both states, with 6 dp between them.
            advertbanner.setIndicatorSpace(BannerUtils.dp2px(6f))
            //设置banner 切换效果
            advertbanner.addPageTransformer(AlphaPageTransformerNew())
            // Pages switch every 4000 ms, that is four seconds.
            advertbanner.setLoopTime(4000)
            //启动
            advertbanner.start()
            return viewFooter
        }

    private fun routerLearnPinyinActivity() {
        // The pinyin screen receives ID as an Int, while the structure, word and strokes screens
        // receive directoryId as a String.
        Router.newIntent(context)
            .to(LearnPinyinActivity::class.java).putString("IDS", dictionaryInfo.parentId)
            .putString("classify", dictionaryInfo.classifyId)
            .putInt("ID", dictionaryInfo.directoryId)
            .launch()
    }

    private fun routerLearnStructureActivity() {
        // The structure screen gets ISBUY but no ISVIEW extra.
        Router.newIntent(context)
            .to(LearnStructureActivity::class.java).putString("TYPE", "1")
            .putString("ISBUY", dictionaryInfo.isBuy)
            .putString("classify", dictionaryInfo.classifyId)
            .putString("IDS", dictionaryInfo.parentId)
            .putString("ID", dictionaryInfo.directoryId.toString())
            .launch()
    }

    private fun routerLearnWordActivity() {
        // directoryId is sent twice, under both Data and ID.
        Router.newIntent(context)
            .to(LearnWordActivity::class.java).putString("TYPE", "1")
            .putString("ISBUY", dictionaryInfo.isBuy)
            .putString("ISVIEW", dictionaryInfo.isView)
            .putString("classify", dictionaryInfo.classifyId)
            .putString("Data", dictionaryInfo.directoryId.toString())
            .putString("IDS", dictionaryInfo.parentId)
            .putString("ID", dictionaryInfo.directoryId.toString())
            .launch()
    }

    private fun routerLearnComponentActivity() {
        // Opens LearnStrokesActivity for classifyId "2", with the same extras as the word screen.
        Router.newIntent(context)
            .to(LearnStrokesActivity::class.java).putString("TYPE", "1")
            .putString("ISBUY", dictionaryInfo.isBuy)
            .putString("ISVIEW", dictionaryInfo.isView)
            .putString("classify", dictionaryInfo.classifyId)
            .putString("Data", dictionaryInfo.directoryId.toString())
            .putString("IDS", dictionaryInfo.parentId)
            .putString("ID", dictionaryInfo.directoryId.toString())
            .launch()
    }
}
