/*
 * Runs the app's main screen: a bottom navigation bar with two fragment tabs and a center button,
 * a side drawer holding a directory list and an advert banner, and a draggable floating button.
 * initData builds these views first and then starts three presenter requests, with
 * getDirectoryListSuccess, getParamSuccess and getVersionSuccess as the matching result handlers.
 * modelList and mMunPosition are shared by the drawer list, the tab listener and event handling,
 * and postDataDictionary turns a chosen entry into a SELECT_DRAWER_LAYOUT event before switching
 * to the second tab. mHandler carries delayed popups and icon animations and is emptied in
 * onDestroy.
 */
package com.zalbenex.chudictionaryandroid.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.droidlover.xdroidmvp.base.SimpleListener
import cn.droidlover.xdroidmvp.bean.EventBusModel
import cn.droidlover.xdroidmvp.router.Router
import cn.droidlover.xdroidmvp.util.ActivityManager
import cn.droidlover.xdroidmvp.util.EventBusUtils
import cn.droidlover.xdroidmvp.util.GsonUtils
import cn.droidlover.xdroidmvp.util.ScreenUtils

import com.blankj.utilcode.util.AppUtils
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.dialog.CenterPrivacyPopupView
import com.zalbenex.chudictionaryandroid.dialog.CenterVersionPopupView
import com.zalbenex.chudictionaryandroid.dialog.UIMainBottomDialog
import com.zalbenex.chudictionaryandroid.model.AdvertInfo
import com.zalbenex.chudictionaryandroid.model.DictionaryInfo
import com.zalbenex.chudictionaryandroid.model.DirctionaryListModel
import com.zalbenex.chudictionaryandroid.model.ParamInfoModel
import com.zalbenex.chudictionaryandroid.present.MainAP
import com.zalbenex.chudictionaryandroid.reqBean.BaseInfoBean
import com.zalbenex.chudictionaryandroid.reqBean.DirectorInfoBean
import com.zalbenex.chudictionaryandroid.reqBean.LoginBean
import com.zalbenex.chudictionaryandroid.ui.base.BigImageActivity
import com.zalbenex.chudictionaryandroid.ui.base.adapter.ServiceAdapter
import com.zalbenex.chudictionaryandroid.ui.chat.activity.ChatActivity
import com.zalbenex.chudictionaryandroid.ui.chat.activity.ChatInvestActivity
import com.zalbenex.chudictionaryandroid.ui.chat.activity.SelectTimeActivity
import com.zalbenex.chudictionaryandroid.ui.directory.adapter.AdvertAdapter
import com.zalbenex.chudictionaryandroid.ui.home.HomeFragment
import com.zalbenex.chudictionaryandroid.ui.home.adapter.MenuDirectoryAdapter
import com.zalbenex.chudictionaryandroid.ui.learn.LearnFragment
import com.zalbenex.chudictionaryandroid.ui.user.LoginActivity
import com.zalbenex.chudictionaryandroid.util.HelpUtils
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils
import com.zalbenex.chudictionaryandroid.view.AlphaPageTransformerNew
import com.luck.picture.lib.PicturePreviewActivity
import com.luck.picture.lib.PictureSelectorActivity
import com.lxj.xpopup.XPopup
import com.next.easynavigation.view.EasyNavigationBar
import com.nineoldandroids.view.ViewHelper
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.util.BannerUtils
import com.zj.easyfloat.EasyFloat

import java.util.ArrayList

class MainActivity : XActivity<MainAP>() {

    /**
     * Time in milliseconds of the last back press that did not exit; 0 means none yet, so the
     * first press always starts the countdown.
     */
    private var exitTime: Long = 0

    /**
     * Index of the current bottom tab, seeded from the "ID" extra and set to 1 whenever a
     * directory entry is posted.
     */
    private var mPosition = 0

    /**
     * Shared by the delayed popups and the icon animations so that onDestroy can cancel all of
     * them in one call.
     */
    private val mHandler = Handler()

    /**
     * Paired by index with the tab titles and with selectIcon below: index 0 is the home tab and
     * index 1 the learn tab.
     */
    private val normalIcon = intArrayOf(
        R.mipmap.ic_main_home,
        R.mipmap.ic_main_book_pressed
    )
    private val selectIcon = intArrayOf(
        R.mipmap.ic_main_home_pressed,
        R.mipmap.ic_main_book
    )
    /**
     * Cleared and refilled in mobile(), so each build of the bar gets exactly one HomeFragment and
     * one LearnFragment.
     */
    private val fragments = ArrayList<Fragment>()

    override fun newP(): MainAP {
        return MainAP()
    }

    override fun getLayoutId(): Int {
        // Both calls run before the layout id is returned, so the full-screen mode applies when
        // the layout is inflated.
        setShouldPaddingTop(false)
        ScreenUtils.fullScreen(this)
        return R.layout.activity_main
    }

    /**
     * Views are built before any request starts: getDirectoryListSuccess uses mAdapter with !! and
     * fills the banner, so initAdapter and initAdvertBanner must have run first.
     */
    override fun initData(savedInstanceState: Bundle?) {
        mPosition = intent.getIntExtra("ID", 0)
        mobile()
        initSideMenusss()
        initAdapter()
        initAdvertBanner()

        getDirectoryList()
        getPrivacy()
        getVersion()

        getEasyFloat()
    }

    private fun getDirectoryList() {
        val bean = DirectorInfoBean()
        // A fixed comma-separated list of classify ids; it includes "11", which postDataDictionary
        // handles as a separate case.
        bean.classifyId = "12,1,2,5,8,11"
        getP().getDirectoryList(bean)
    }

    private fun getVersion() {
        val bean = BaseInfoBean()
        getP().getVersion(bean)
    }

    /**
     * 版本信息获取成功
     */
    fun getVersionSuccess(baseInfo: ParamInfoModel) {
        // Waits one second before checking. A popup that cannot be dismissed by touching outside
        // is shown only when compareVersion returns a positive value for the server's versionCode
        // against the installed version name.
        mHandler.postDelayed({
            val newVersion = baseInfo.versionCode
            val version = AppUtils.getAppVersionName()
            if (HelpUtils.compareVersion(newVersion, version) > 0) {
                XPopup.Builder(this)
                    .dismissOnTouchOutside(false)
                    .asCustom(CenterVersionPopupView(this, baseInfo))
                    .show()
            }
        }, 1000)
    }

    private fun getPrivacy() {
        val bean = BaseInfoBean()
        getP().getParam(bean)
    }

    private var baseInfos: ParamInfoModel? = null

    /**
     * 参数成功
     */
    fun getParamSuccess(baseInfo: ParamInfoModel) {
        // Kept for selectTabPop, which reads helpCenter from it; until this runs the center button
        // does nothing.
        this.baseInfos = baseInfo
        // Defaults to true, so on a device with no stored value the privacy popup appears one
        // second after the parameters arrive. Nothing in this class writes the key.
        val isFirstRun: Boolean = SharePreferceUtils.getBoolean("isFirstRun", true)
        if (isFirstRun) {
            mHandler.postDelayed({
                XPopup.Builder(context)
                    .hasShadowBg(false)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(false)
                    .hasStatusBarShadow(false)
                    .popupHeight(ScreenUtils.getScreenHeight(this) / 3 * 2)
                    .asCustom(CenterPrivacyPopupView(this, baseInfo.privacyPolicy))
                    .show()
            }, 1000)

        }
    }

    private fun mobile() {
        val mTitles =
            arrayOf(getString(R.string.main_home), getString(R.string.main_learn))
        val view = LayoutInflater.from(this).inflate(
            R.layout.custom_add_view, null
        )
        fragments.clear()

        fragments.add(HomeFragment())
        fragments.add(LearnFragment())

        val navigationBar =
            findViewById<com.next.easynavigation.view.EasyNavigationBar>(R.id.navigationBar)
        // Tabs are built from the parallel title, icon and fragment lists, so all three must have
        // the same length (two here).
        navigationBar.titleItems(mTitles)
            .normalIconItems(normalIcon)
            .selectIconItems(selectIcon)
            .fragmentList(fragments)
            .tabTextSize(10)
            .tabTextTop(2)
            .normalTextColor(
                getColor(R.color.color_6D6D6D)
            ) //设置普通状态字体颜色
            .selectTextColor(
                getColor(R.color.color_theme)
            ) //设置选中状态字体颜色
            .centerImageRes(R.drawable.btn_center_image)
            .centerTextStr("")
            .centerLayoutRule(1)
            .centerAlignBottom(true) //设置居中图标基于底部对齐
            .centerIconSize(68)
            .centerLayoutHeight(68)
            .navigationHeight(70)
            .addCustomView(view)
            .fragmentManager(supportFragmentManager)
            .setOnTabClickListener(object : EasyNavigationBar.OnTabClickListener {
                // Tapping the first tab re-selects it directly. Any other tab re-sends the last
                // drawer entry picked, which itself selects tab 1, but only once the directory
                // list has loaded.
                override fun onTabSelectEvent(view: View, position: Int): Boolean {
                    mPosition = position
                    if (position == 0) {
                        findViewById<EasyNavigationBar>(R.id.navigationBar).selectTab(
                            mPosition, true
                        )
                    } else {
                        if (modelList.isNotEmpty()) {
                            postDataDictionary(mMunPosition)
                        }
                    }
                    return false
                }

                override fun onTabReSelectEvent(view: View, position: Int): Boolean {
                    return false
                }
            })
            .setOnCenterTabClickListener {
                // Opens or reuses the bottom dialog; returning false lets the bar handle the tap
                // as well.
                selectTabPop()
                //返回true 则拦截事件，无法跳转。
                false
            }
            .canScroll(false) //ViewPager 是否可以滚动
            .mode(1)
            .build()
    }

    private fun selectTabPop() {
        // Returns early only while neither a dialog nor the parameters exist. Once the dialog has
        // been built, baseInfos is no longer needed.
        if (dialog == null && baseInfos == null) return
        updateUI()
        if (dialog == null) {
            // The center tab needs getParamSuccess to have stored baseInfos first; before that
            // the tap does nothing. The dialog is built once and reused, so later helpCenter values
            // are not picked up.
            val helpCenter = baseInfos!!.helpCenter
            dialog = UIMainBottomDialog(context, helpCenter)
        }
        // Listeners are set again on every show. The dismiss listener resets the center icon
        // through updateUI2.
        dialog!!.setOnCancelListener()
        dialog!!.setOnDismissListener { updateUI2() }
        dialog!!.show()
    }

    private var dialog: UIMainBottomDialog? = null

    /**
     * True while the center icon is at rest (0° and not selected). updateUI flips it, and
     * updateUI2 sets it back to true only if it was false.
     */
    private var flag = true

    private fun updateUI() {
        // Posted to the handler so the change runs after the current click handling. Example: from
        // rest it rotates the icon to -90° over 400 ms, marks it selected and sets flag to false.
        mHandler.post {
            if (flag) {
                findViewById<EasyNavigationBar>(R.id.navigationBar).centerImage.animate()
                    .rotation(-90f).setDuration(400)
                findViewById<EasyNavigationBar>(R.id.navigationBar).centerImage.isSelected =
                    true
            } else {
                findViewById<EasyNavigationBar>(R.id.navigationBar).centerImage.animate()
                    .rotation(0f).setDuration(400)
                findViewById<EasyNavigationBar>(R.id.navigationBar).centerImage.isSelected =
                    false
            }
            flag = !flag
        }
    }

    private fun updateUI2() {
        mHandler.post {
            // Only acts when updateUI left the icon turned, so dismissing twice never turns it
            // further than 0°.
            if (!flag) {
                findViewById<EasyNavigationBar>(R.id.navigationBar).centerImage.animate()
                    .rotation(0f).setDuration(400)
                findViewById<EasyNavigationBar>(R.id.navigationBar).centerImage.isSelected =
                    false
                flag = !flag
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the first event of a key press counts; auto-repeat events go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //是否是按下的back键 && 是否重复
            if (event!!.repeatCount == 0) { //2次点击的间隔是否< n s
                // Two presses within 1500 ms exit the app. Example: exitTime 10000 and a press at
                // 10800 gives 800, so the app exits; a press at 12000 gives 2000, which closes an
                // open drawer and resets the timer.
                if (System.currentTimeMillis() - exitTime > 1500) {
                    if (findViewById<DrawerLayout>(R.id.drawerLayout).isOpen) {
                        findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawers()
                    }
                    //不执行父类点击事件
                    exitTime = System.currentTimeMillis()
                } else {
                    ActivityManager.getInstance().exitApp()
                }
                // The press is consumed either way, so the default back handling never finishes
                // this activity.
                return false
            }
        }
        return super.onKeyDown(keyCode, event)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result only to the fragment at index 2 in the manager's current list. With
        // fewer than three attached fragments the result goes nowhere.
        val fragments = supportFragmentManager.fragments
        if (fragments != null && fragments.isNotEmpty()) {
            val fragmentList = supportFragmentManager.fragments
            val size = fragmentList.size
            for (i in 0 until size) {
                if (i == 2) {
                    fragmentList[i].onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        setStatusBlack(true)
    }

    override fun onDestroy() {
        // Drops pending posts, including the one-second popups, so they do not run once the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onEventMainThread(eventBusModel: EventBusModel) {
        super.onEventMainThread(eventBusModel)
        // Dispatches on the event tag; tags not listed here are left to the base class.
        if (TextUtils.equals("OPEN_CLOSE_DRAWER_LAYOUT", eventBusModel.tag)) {
            runOnUiThread {
                if (findViewById<DrawerLayout>(R.id.drawerLayout).isOpen) {
                    findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawers()
                } else {
                    // Opening also turns the menu image to -90°. Closing leaves its rotation to
                    // the drawer slide listener.
                    findViewById<DrawerLayout>(R.id.drawerLayout).open()
                    updateMenuUI()
                }
            }
        } else if (TextUtils.equals("MENU_DIRECTORY", eventBusModel.tag)) {
            // "MENU_DIRECTORY" and "Login" both only refetch the directory, and the drawer list
            // refreshes when getDirectoryListSuccess runs.
            getDirectoryList()
        } else if (TextUtils.equals("CLICK_DRAWER_LAYOUT", eventBusModel.tag)) {
            getDirectoryList()
            // Uses whatever modelList holds now; the fetch above is asynchronous, so with an empty
            // list nothing is sent.
            if (modelList.isNotEmpty()) {
                postDataDictionary(0)
            }
        } else if (TextUtils.equals("Login", eventBusModel.tag)) {
            getDirectoryList()
        } else if (TextUtils.equals("NEW_LOGIN", eventBusModel.tag)) {
            // With no stored token, a tourist login is requested using the stored device id. The
            // login screen opens whether or not a token exists.
            val token = SharePreferceUtils.getString("USER_TOKEN")
            if (TextUtils.isEmpty(token)) {
                val bean = LoginBean()
                bean.userMark = SharePreferceUtils.getString("deviceID")
                bean.appType = "zidian"
                getP().touristLogin(bean)
            }
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("TYPE", "NEW_TASK")
            // CLEAR_TOP removes activities above an existing LoginActivity instance in the task
            // instead of stacking another one.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        }
    }

    private fun updateMenuUI() {
        mHandler.post {
            findViewById<ImageView>(R.id.iv_menu_image).animate().rotation(-90f)
                .setDuration(400)
        }
    }

    private fun initSideMenusss() {
        // Keeps the menu image and the main content in step with the drawer while it is dragged;
        // the other three callbacks do nothing.
        findViewById<DrawerLayout>(R.id.drawerLayout).addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // Child 0 of the DrawerLayout is the main content that slides along with the
                // drawer.
                val content =
                    findViewById<DrawerLayout>(R.id.drawerLayout).getChildAt(0)

                // Maps the slide offset (0 closed, 1 open) to 0° through -90°. Example: offset 0.5
                // with equal measured and laid-out widths gives 0.5 × -90 = -45°.
                var rotation = slideOffset * drawerView.measuredWidth / drawerView.width
                rotation *= -90

                findViewById<ImageView>(R.id.iv_menu_image).animate().rotation(rotation)
                // Moves the content by the drawer's width times the offset, e.g. a 600 px drawer
                // at offset 0.5 shifts it 300 px, so the content appears pushed aside rather than
                // covered.
                ViewHelper.setTranslationX(
                    content,
                    drawerView.measuredWidth * slideOffset
                )
            }

            override fun onDrawerClosed(drawerView: View) {

            }

            override fun onDrawerOpened(drawerView: View) {

            }

            override fun onDrawerStateChanged(newState: Int) {

            }
        })
    }

    /**
     * 目录获取数据成功
     */
    fun getDirectoryListSuccess(result: DirctionaryListModel) {
        // modelList is then pointed at the new result list, which is handed to the adapter, so the
        // field and the adapter hold the same list afterwards.
        modelList.clear()
        modelList = result.dataList
        mAdapter!!.setNewData(modelList)
        mAdapter!!.notifyDataSetChanged()
        // An empty advert list leaves the banner's current data unchanged.
        if (result.advertList.size != 0) {
            findViewById<com.youth.banner.Banner<AdvertInfo, AdvertAdapter>>(R.id.advertbanner).setDatas(result.advertList)
        }
        if (result.dataList != null && result.dataList.size != 0) {
            // Caches the first directory entry as JSON under "DirectoryFragment"; an empty or null
            // list leaves the previous cached value in place.
            SharePreferceUtils.setString("DirectoryFragment", GsonUtils.objectToString(result.dataList[0]))
        }

    }

    private fun initAdvertBanner() {
        // Starts with the empty advertList. Real data arrives later through setDatas in
        // getDirectoryListSuccess.
        advertAdapter = AdvertAdapter(advertList, context)
        findViewById<com.youth.banner.Banner<AdvertInfo, AdvertAdapter>>(R.id.advertbanner)
            .addBannerLifecycleObserver(this).setAdapter(advertAdapter)
        findViewById<com.youth.banner.Banner<*, *>>(R.id.advertbanner).setIndicator(
            CircleIndicator(
                context
            )
        )
        findViewById<com.youth.banner.Banner<*, *>>(R.id.advertbanner).setIndicatorSelectedColorRes(
            R.color.black
        )
        findViewById<com.youth.banner.Banner<*, *>>(R.id.advertbanner).setIndicatorNormalColorRes(
            R.color.line_bg
        )
        // Indicator dots are 6 dp wide in both states and spaced 6 dp apart.
        findViewById<com.youth.banner.Banner<*, *>>(R.id.advertbanner).setIndicatorWidth(
            BannerUtils.dp2px(6f),
            BannerUtils.dp2px(6f)
        )
        findViewById<com.youth.banner.Banner<*, *>>(R.id.advertbanner).setIndicatorGravity(
            1
        )
        findViewById<com.youth.banner.Banner<*, *>>(R.id.advertbanner).setIndicatorSpace(
            BannerUtils.dp2px(
                6f
            )
        )
        findViewById<com.youth.banner.Banner<*, *>>(R.id.advertbanner).addPageTransformer(
            AlphaPageTransformerNew()
        )
        // Pages advance every 4000 ms once start() has run.
        findViewById<com.youth.banner.Banner<*, *>>(R.id.advertbanner).setLoopTime(4000)
        findViewById<com.youth.banner.Banner<*, *>>(R.id.advertbanner).start()
        // Tapping an advert closes the drawer if it is open; the banner does nothing else with the
        // tap here.
        advertAdapter?.setOnSimpleListener(object : SimpleListener<Int?>() {
            override fun onClick() {
                super.onClick()
                if (findViewById<DrawerLayout>(R.id.drawerLayout).isOpen) {
                    findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawers()
                }
            }
        })
    }

    /**
     * Last drawer position tapped, defaulting to 0. It is reused when a non-home tab is selected,
     * so it must stay within modelList's range.
     */
    private var mMunPosition = 0

    private var advertList: List<AdvertInfo> = ArrayList()
    var modelList: MutableList<DictionaryInfo> = ArrayList()
    private var mAdapter: MenuDirectoryAdapter? = null
    private var advertAdapter: AdvertAdapter? = null

    private fun initAdapter() {
        val layoutParams = findViewById<FrameLayout>(R.id.menu_frame).layoutParams
        // The drawer menu takes 65% of the screen width, e.g. 1080 px gives 702 px.
        layoutParams.width = (screenWidth * 0.65).toInt()
        findViewById<FrameLayout>(R.id.menu_frame)
            .layoutParams = layoutParams
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(context)
        // The adapter is built on the empty initial list; getDirectoryListSuccess later passes it
        // the fetched list.
        mAdapter = MenuDirectoryAdapter(modelList)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        mAdapter!!.setListener(object : SimpleListener<Int>() {
            // Remembers the tapped position for later tab selections, then posts that entry.
            override fun onClick(position: Int) {
                mMunPosition = position
                postDataDictionary(position)
            }
        })
    }

    /**
     * position must index modelList. Entries with classifyId "11" are sent with data "11" and no
     * position, while all others are sent with data "1" and their position; both carry the entry
     * as JSON.
     */
    private fun postDataDictionary(position: Int) {
        val model = EventBusModel()
        model.tag = "SELECT_DRAWER_LAYOUT"
        if (modelList[position].classifyId == "11") {
            model.data = "11"
            model.`object` = GsonUtils.objectToString(modelList[position])
        } else {
            model.data = "1"
            model.`object` = GsonUtils.objectToString(modelList[position])
            model.position = position
        }
        EventBusUtils.sendEvent(model)
        // After the event is sent, switches to tab 1 and closes an open drawer, so the tab's
        // listeners receive the event before it is shown.
        runOnUiThread {
            mPosition = 1
            findViewById<EasyNavigationBar>(R.id.navigationBar).selectTab(
                mPosition, true
            )
            if (findViewById<DrawerLayout>(R.id.drawerLayout).isOpen) {
                findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawers()
            }
        }

    }

    private fun getEasyFloat() {
        // The floating view is shown for activities not in the black list. It can be dragged and
        // snaps to the screen edge, and the view its listener receives is used to anchor the
        // popup.
        EasyFloat.layout(R.layout.floating_view)
            .blackList(mutableListOf(LoginActivity::class.java,
                WelActivity::class.java,
                ChatActivity::class.java,
                ChatInvestActivity::class.java,
                SelectTimeActivity::class.java,
                BigImageActivity::class.java,
                PictureSelectorActivity::class.java,
                PicturePreviewActivity::class.java
            ))
            .layoutParams(initLayoutParams())
            .dragEnable(true)
            .setAutoMoveToEdge(true)
            .listener { initListener(it) }
            .show(this)
    }

    private fun initLayoutParams(): FrameLayout.LayoutParams {
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Starts at the vertical center of the right edge. Left and bottom margins are 0, while
        // the top and right keep the values the new params already have.
        params.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
        params.setMargins(
            0, params.topMargin, params.rightMargin,
            0
        )
        return params
    }

    private fun initListener(root: View?) {
        // The popup has a single entry, "C", rendered by ServiceAdapter.
        val menus: MutableList<String> = ArrayList()
        menus.add("C")
        val adapter = ServiceAdapter(this, menus)
        // The popup is 110 dp by 40 dp and prefers the direction given by 0, with a 5 dp vertical
        // offset when placed on top.
        val listPopup = QMUIPopups.listPopup(
            this,
            QMUIDisplayHelper.dp2px(this, 110),
            QMUIDisplayHelper.dp2px(this, 40),
            adapter, null
        )
            .animStyle(3)
            .preferredDirection(0)
            .shadow(true)
            .edgeProtection(QMUIDisplayHelper.dp2px(this, 0))
            .offsetYIfTop(QMUIDisplayHelper.dp2px(this, 5))
            .skinManager(QMUISkinManager.defaultInstance(this))
        // Needs a non-null anchor; the popup is placed relative to the view passed in.
        listPopup.show(root!!)
        adapter.setOnSimpleListener(object : SimpleListener<Int>() {
            override fun onClick(type: Int) {
                // Type 0 opens ChatActivity with chatType 0; any other value opens
                // SelectTimeActivity.
                if (type == 0) {
                    Router.newIntent(context).to(ChatActivity::class.java).putInt("chatType", 0).launch()
                } else {
                    Router.newIntent(context).to(SelectTimeActivity::class.java).launch()
                }
            }
        })
    }

}
