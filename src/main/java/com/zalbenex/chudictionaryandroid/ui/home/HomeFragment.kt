/*
 * Builds the home tab, which shows a status line with the user's class and study days, a
 * horizontal list of party items, and entry points to search, pinyin, characters and the drawer.
 * initData asks the HomeFP presenter for user info and the party list. loadData wires the click
 * listeners and creates the adapter. Results come back through getUserInfoSuccess and
 * getPartyListSuccess. Login state is read from the IS_LOGIN preference on each resume to show or
 * hide the login entry. A "Login" EventBus event triggers a fresh user info request and redraws
 * the status line.
 */
package com.zalbenex.chudictionaryandroid.ui.home

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import cn.droidlover.xdroidmvp.BaseApplication
import cn.droidlover.xdroidmvp.bean.EventBusModel
import cn.droidlover.xdroidmvp.cache.SharedPref
import cn.droidlover.xdroidmvp.mvp.XFragment
import cn.droidlover.xdroidmvp.router.Router
import cn.droidlover.xdroidmvp.util.EventBusUtils

import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.dialog.CenterLoginPopupView
import com.zalbenex.chudictionaryandroid.model.MThirdParty
import com.zalbenex.chudictionaryandroid.model.PartyInfoModel
import com.zalbenex.chudictionaryandroid.reqBean.BaseInfoBean
import com.zalbenex.chudictionaryandroid.ui.characters.activity.CharactersOneActivity
import com.zalbenex.chudictionaryandroid.ui.characters.activity.PinyinCharactersActivity
import com.zalbenex.chudictionaryandroid.ui.home.adapter.HomeAdapter
import com.zalbenex.chudictionaryandroid.ui.home.present.HomeFP
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils
import com.lxj.xpopup.XPopup

import kotlinx.android.synthetic.main.fragment_home.*

import java.util.Locale

/**
 *Fragment 首页
 */
class HomeFragment : XFragment<HomeFP>(), View.OnClickListener {

    companion object {
        fun newInstance(): HomeFragment {
            val fragment = HomeFragment()
            return fragment
        }
    }

    /**
     * This is the initial backing list handed to the adapter. Later party data replaces the
     * adapter's items through setNewData, not through this list.
     */
    var modelList: MutableList<MThirdParty> = arrayListOf()
    private var mAdapter: HomeAdapter?=null

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun initData(savedInstanceState: Bundle?) {
        setShouldPaddingTop(true)
        getUserInfo()
        p.getPartyList()
    }
    private fun getUserInfo(){
        val userInfoBean = BaseInfoBean()
        // The request is authenticated with the token stored under USER_TOKEN in shared
        // preferences.
        userInfoBean.appToken=SharePreferceUtils.getString("USER_TOKEN")
        p.getUserInfo(userInfoBean)
    }
    private fun initAdapter() {
        recyclerViewHome.layoutManager = LinearLayoutManager(activity,RecyclerView.HORIZONTAL, false)
        (recyclerViewHome.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        mAdapter = HomeAdapter(modelList)
        recyclerViewHome.adapter = mAdapter

    }
    fun  getUserInfoSuccess(){
        // The label is updated on the UI thread. requireActivity throws if the fragment is no
        // longer attached.
        requireActivity().runOnUiThread{
            // The app's stored "language" setting wins, and the device's language code is used
            // only when none is stored.
            val language: String = SharedPref.getInstance(BaseApplication.getInstance()).getString(
                "language",
                Locale.getDefault().language
            )
            val userNumStudy= SharePreferceUtils.getString("userNumStudy")
            val userClassify=SharePreferceUtils.getInt("UserClassify", 0)

            val userClassifyStr:String
            // A class of 1 gives the user label and 2 gives the member label. Any other value
            // gives the guest label, including the default 0.
            when(userClassify){
                1-> userClassifyStr=getString(R.string.home_user)
                2->{
                    userClassifyStr=getString(R.string.home_member)
                }else->{
                    userClassifyStr=getString(R.string.home_guest)
                }
            }

            // Only "zh-CN" puts the number before the day text, for example "label : 12" followed
            // by day1. Every other language puts day1 before the number.
            if (language == "zh-CN") {
                tv_days.text =
                    userClassifyStr+" : "+userNumStudy+ getString(R.string.home_day1)
            }else{
                tv_days.text =
                    userClassifyStr+" : "+ getString(R.string.home_day1)+userNumStudy
            }
        }
    }
    override fun loadData() {
        super.loadData()
        showTopData()
        initAdapter()
        updateOvalTopUI()
    }

    private fun showTopData() {
        mTvHomeRight.setOnClickListener(this)
        search_layout.setOnClickListener(this)
        iv_search.setOnClickListener(this)
        iv_menu.setOnClickListener(this)
        linear_home_pinyin.setOnClickListener(this)
        linear_home_center.setOnClickListener(this)
        tv_home_learn.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        val isLogin = SharePreferceUtils.getBoolean("IS_LOGIN", false)
        // The login entry is hidden once logged in and shown otherwise, and this is re-checked on
        // each resume.
        requireActivity().runOnUiThread(Runnable {
            if (isLogin) {
                mTvHomeRight.visibility = View.GONE
            } else {
                mTvHomeRight.visibility = View.VISIBLE
            }
        })
    }

    override fun newP(): HomeFP {
        return HomeFP()
    }

    private fun updateOvalTopUI() {

    }

    /**
     * Dispatches on the clicked view's id. A null view matches no branch and does nothing.
     */
    override fun widgetClick(v: View?) {
        when (v?.id) {
            R.id.mTvHomeRight->{
                checkIsLogin()
            }
            R.id.search_layout, R.id.iv_search->{
                Router.newIntent(context).to(SearchActivity::class.java).launch()
            }
            // This posts a tag for whichever EventBus subscriber handles opening and closing the
            // drawer.
            R.id.iv_menu -> {
                val eventBusModel = EventBusModel()
                eventBusModel.tag = "OPEN_CLOSE_DRAWER_LAYOUT"
                EventBusUtils.sendEvent(eventBusModel)
            }
            R.id.linear_home_pinyin->{
                Router.newIntent(context).to(PinyinCharactersActivity::class.java).launch()
            }
            R.id.linear_home_center->{
                // Clearing the stored character selection and its id means CharactersOneActivity
                // opens with no earlier choice.
                SharePreferceUtils.setString("SELECT_CHARACTERS", "")
                SharePreferceUtils.setString("SELECT_CHARACTERS_ID", "")
                Router.newIntent(context).to(CharactersOneActivity::class.java).launch()
            }
            R.id.tv_home_learn->{
                val eventBusModel = EventBusModel()
                eventBusModel.tag = "CLICK_DRAWER_LAYOUT"
                EventBusUtils.sendEvent(eventBusModel)

            }

        }
    }


    /**
     * When not logged in, shows a login popup that back presses and outside touches cannot
     * dismiss.
     */
    private fun checkIsLogin(): Boolean {
        val isLogin = SharePreferceUtils.getBoolean("IS_LOGIN", false)
        if (!isLogin) {
            XPopup.Builder(context)
                .hasShadowBg(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(CenterLoginPopupView(context))
                .show()

            return false
        }

        return true
    }
    fun getPartyListSuccess(infoModel:PartyInfoModel){
        // A null or empty list leaves the adapter's current items in place. If mAdapter is still
        // null, the safe call skips the update.
        if(infoModel.dataList==null||infoModel.dataList.size==0){
            return
        }
        mAdapter?.setNewData(infoModel.dataList)
    }

    override fun onEventMainThread(eventBusModel: EventBusModel) {
        super.onEventMainThread(eventBusModel)

        // TextUtils.equals also accepts a null tag without throwing.
        if (TextUtils.equals("Login", eventBusModel.tag)) {
            getUserInfo()
            // The label is redrawn at once from the preferences as they currently stand.
            getUserInfoSuccess()
        }
    }
}
