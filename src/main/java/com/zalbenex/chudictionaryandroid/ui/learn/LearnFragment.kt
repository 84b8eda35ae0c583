/*
 * Top-level learn screen that ties a title bar to app-wide EventBus traffic and a two-page pager.
 * Menu taps broadcast a request to open or close the drawer, and search taps open the search
 * screen. The right-hand title text offers login only while the stored IS_LOGIN flag is false.
 * When a drawer selection event arrives, the fragment sets its title, builds the pager once, picks
 * page 0 or 1, and rebroadcasts the selection for the pages to use.
 */
package com.zalbenex.chudictionaryandroid.ui.learn

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import cn.droidlover.xdroidmvp.bean.EventBusModel
import cn.droidlover.xdroidmvp.mvp.XFragment
import cn.droidlover.xdroidmvp.router.Router
import cn.droidlover.xdroidmvp.util.EventBusUtils
import cn.droidlover.xdroidmvp.util.GsonUtils
import cn.droidlover.xdroidmvp.view.NoScrollViewPager

import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.dialog.CenterLoginPopupView
import com.zalbenex.chudictionaryandroid.model.DictionaryInfo
import com.zalbenex.chudictionaryandroid.present.XFP
import com.zalbenex.chudictionaryandroid.ui.directory.DirectoryFragment
import com.zalbenex.chudictionaryandroid.ui.home.SearchActivity
import com.zalbenex.chudictionaryandroid.ui.video.VideoFragment
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils
import com.lxj.xpopup.XPopup
import com.next.easynavigation.adapter.ViewPagerAdapter

class LearnFragment : XFragment<XFP>(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.fragment_learn
    }

    companion object {

        fun newInstance(): LearnFragment {
            return LearnFragment()
        }
    }

    /**
     * Assigned only on the first SELECT_DRAWER_LAYOUT event; being lateinit, reading it before
     * that would throw.
     */
    private lateinit var pageAdper: ViewPagerAdapter
    private var directoryInfo = DictionaryInfo()
    /**
     * Turns true once the pager adapter exists, so later selections reuse the same two child
     * fragments instead of replacing the adapter.
     */
    private var flag = false

    override fun initData(savedInstanceState: Bundle?) {
        setShouldPaddingTop(true)
    }

    override fun loadData() {
        super.loadData()
        showTopData()
    }

    /**
     * Both the menu container and the search icon report clicks to this fragment, which dispatches
     * them by view id in widgetClick.
     */
    private fun showTopData() {
        requireView().findViewById<RelativeLayout>(R.id.iv_menu).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_search).setOnClickListener(this)
    }

    /**
     * Rechecked on every resume, so the login prompt hides after signing in and returns after
     * logout; the default of false treats a missing key as logged out.
     */
    override fun onResume() {
        super.onResume()
        if (SharePreferceUtils.getBoolean("IS_LOGIN", false)) {
            requireView().findViewById<TextView>(R.id.tv_title_right).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_title_right).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_title_right).setText(R.string.home_sing)
            requireView().findViewById<TextView>(R.id.tv_title_right).setOnClickListener(this)

        }
    }

    override fun newP(): XFP {
        return XFP()
    }

    override fun widgetClick(v: View?) {
        when (v?.id) {
            R.id.iv_search -> {
                Router.newIntent(context)
                    .to(SearchActivity::class.java)
                    .launch()
            }
            R.id.iv_menu -> {
                val model = EventBusModel()
                // No drawer is touched here; the tag is only broadcast, and whichever listener
                // owns the drawer reacts to it.
                model.tag = "OPEN_CLOSE_DRAWER_LAYOUT"
                EventBusUtils.sendEvent(model)
            }
            R.id.tv_title_right -> {
                checkIsLogin()
            }
        }
    }

    /**
     * Shows a modal login popup when not logged in and returns whether the user was already logged
     * in; back presses and outside taps do not dismiss the popup.
     */
    private fun checkIsLogin(): Boolean {
        if (!SharePreferceUtils.getBoolean("IS_LOGIN", false)) {
            XPopup.Builder(context)
                .hasShadowBg(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(CenterLoginPopupView(context))
                .show()
            return false
        } else {
            return true
        }
    }

    override fun onEventMainThread(eventBusModel: EventBusModel) {
        super.onEventMainThread(eventBusModel)
        if (TextUtils.equals("SELECT_DRAWER_LAYOUT", eventBusModel.tag)) {
            // The payload is turned into a string and parsed as JSON into a DictionaryInfo, which
            // replaces any earlier selection.
            directoryInfo = GsonUtils.getSingleBean(eventBusModel.getObject().toString(), DictionaryInfo::class.java)
            requireView().findViewById<TextView>(R.id.tv_title).text = directoryInfo.directoryName
            val model1 = EventBusModel()
            model1.tag = "INTENT_DRAWER_LAYOUT"
            // The forwarded event carries the incoming data value unchanged; that value decides
            // both the page shown and which fields are copied below.
            model1.data = eventBusModel.data
            if (!flag) {
                val list = mutableListOf<Fragment>()
                list.add(DirectoryFragment())
                list.add(VideoFragment())
                pageAdper = ViewPagerAdapter(childFragmentManager, list)
                requireView().findViewById<NoScrollViewPager>(R.id.viewPager).adapter = pageAdper
                flag = true
            }
            // Example: data "1" forwards the original object and position and shows page 0
            // (DirectoryFragment); any other value sends the parsed directoryId as the position
            // and shows page 1 (VideoFragment).
            if (model1.data.equals("1")) {
                model1.setObject(eventBusModel.getObject())
                model1.position = eventBusModel.position
                requireView().findViewById<NoScrollViewPager>(R.id.viewPager).currentItem = 0
            } else {
                model1.position = directoryInfo.directoryId
                requireView().findViewById<NoScrollViewPager>(R.id.viewPager).currentItem = 1
            }
            EventBusUtils.sendEvent(model1)
        }
    }

}
