/*
 * Shows a list of structure entries as swipeable pages, kept in step with a word wheel above them.
 * initData reads the intent extras, shows a progress dialog, wires the wheel listeners and asks
 * the presenter for details. getStructureDetailsSuccess then replaces directoryList and builds the
 * page adapter and the wheel adapter from it. Wheel selection, wheel clicks and page swipes all
 * pass through the same access check on isBuy, type, login and pay status before the other view is
 * moved and mPosition is updated. A denied move shows a membership popup or closes the screen.
 */
package com.zalbenex.chudictionaryandroid.ui.directory.activity

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View

import androidx.viewpager.widget.ViewPager

import cn.droidlover.xdroidmvp.contrarywind.wheel.WheelViewWord
import cn.droidlover.xdroidmvp.router.Router
import cn.droidlover.xdroidmvp.util.TintBar
import cn.droidlover.xdroidmvp.view.UITitleBackView

import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.dialog.CenterNoFreePopupView
import com.zalbenex.chudictionaryandroid.model.StructureDetailInfo
import com.zalbenex.chudictionaryandroid.model.StructureDetailModel
import com.zalbenex.chudictionaryandroid.reqBean.CharacterBean
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.ui.directory.adapter.StructureFragmentAdapter
import com.zalbenex.chudictionaryandroid.ui.directory.present.LearnStructureAP
import com.zalbenex.chudictionaryandroid.ui.third.CreateMemberActivity
import com.zalbenex.chudictionaryandroid.util.DetailLoadUtils
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView

import kotlinx.android.synthetic.main.activity_learn_structure.*

class LearnStructureActivity : XActivity<LearnStructureAP>(), View.OnClickListener {
    private var directoryId: String? = null
    private var dataCode: String? = null
    private var parentId: String? = null
    private var classify: String? = null
    // Index of the entry last reached through an allowed move; each of the three move paths writes
    // it.
    private var mPosition = 0
    // Starts as an empty list so the size check in the wheel click listener and the clear() in
    // getStructureDetailsSuccess have a non-null list before any data arrives.
    private var directoryList: MutableList<StructureDetailInfo>? = ArrayList()
    private var adapter: StructureFragmentAdapter? = null
    private var isVip: String? = null
    private var isBuy: String? = null
    private var type: String? = null
    override fun newP(): LearnStructureAP {
        return LearnStructureAP()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_learn_structure
    }

    override fun initData(savedInstanceState: Bundle?) {
        TintBar.fitTitleBar(this, null, true, 1)
        // "Data" feeds the request only when TYPE is "2", and "ID" and "IDS" only when TYPE is
        // "1". ISBUY may be absent, and a null isBuy falls through to the login and pay check.
        dataCode = intent.getStringExtra("Data")
        directoryId = intent.getStringExtra("ID")
        parentId = intent.getStringExtra("IDS")
        classify = intent.getStringExtra("classify")
        isBuy = intent.getStringExtra("ISBUY")
        type = intent.getStringExtra("TYPE")
        // Runs before the title bar setup; it shows the progress dialog and attaches the wheel
        // listeners before the request is sent.
        getCharacterDetails()
        uiTitle.setTitleText(R.string.app_name)
        uiTitle.setRightContentVisbile(false)
        uiTitle.setBackImageVisiale(true)
        uiTitle.setOnBackImageClickListener { finish() }
    }

    private fun getCharacterDetails() {
        showProgressDialog()
        initDateShow()
        val bean = CharacterBean()
        // TYPE "1" sends the directory and parent ids, and TYPE "2" sends the data code. Any other
        // TYPE sends a bean with none of these set.
        if (type == "1") {
            bean.directoryId = directoryId
            bean.parentId = parentId
        } else if (type == "2") {
            bean.dataCode = dataCode
        }
        bean.let { getP().getStructureDetails(it) }

    }

    private fun initDateShow() {
        wv_number.currentItem = 0
        // Access check: isBuy "false" or "true", or any type other than "1", moves the pager
        // freely. Otherwise a logged-in paying user moves, a logged-in non-paying user gets the
        // popup, and a user who is not logged in closes the screen. For example, with isBuy null,
        // type "1" and a logged-in free user, selecting position 3 shows the popup and the pager
        // stays put.
        wv_number.setOnItemSelectedListener { word, position ->
            if (!TextUtils.isEmpty(isBuy) && isBuy == "false") {
                mViewPager.currentItem = position
                mPosition = position
            } else if (isBuy == "true") {
                mViewPager.currentItem = position
                mPosition = position
            } else {
                if (type != "1"){
                    mViewPager.currentItem = position
                    mPosition = position
                }else if (DetailLoadUtils.getInstance().checkIsLogin(context)) {
                    val b = DetailLoadUtils.getInstance().checkIsPayUser()
                    if (b) {
                        mViewPager.currentItem = position
                        mPosition = position
                    } else {
                        showPopupView()
                    }
                } else {
                    finish()
                }
            }
        }

        wv_number.setOnItemClickListener { word, value, position ->
            if (value != position && directoryList!!.size > value && value >= 0) {
                if (!TextUtils.isEmpty(isBuy) && isBuy == "false") {
                    wv_number.setCurrentItem(value)
                    mViewPager.currentItem = value
                    mPosition = value

                } else if (isBuy == "true") {
                    wv_number.setCurrentItem(value)
                    mViewPager.currentItem = value
                    mPosition = value
                } else {
                    if (type != "1"){
                        wv_number.setCurrentItem(value)
                        mViewPager.currentItem = value
                        mPosition = value
                    }else if (DetailLoadUtils.getInstance().checkIsLogin(context)) {
                        val b = DetailLoadUtils.getInstance().checkIsPayUser()
                        if (b) {
                            wv_number.setCurrentItem(value)
                            mViewPager.currentItem = value
                            mPosition = value
                        } else {
                            showPopupView()
                        }
                    } else {
                        finish()
                    }
                }
            }
        }
    }

    // Only returns what setAdapter stored; initDataPager builds its own adapter without assigning
    // this field.
    fun getAdapter(): StructureFragmentAdapter? {
        return adapter
    }

    fun setAdapter(adapter: StructureFragmentAdapter?) {
        this.adapter = adapter
    }


    fun getStructureDetailsSuccess(directoryDetailModel: StructureDetailModel) {
        directoryList!!.clear()
        // chineseList may be null or empty; in that case only the progress dialog is hidden and
        // neither pager nor wheel is built.
        directoryList = directoryDetailModel.chineseList
        isVip = directoryDetailModel.isVip
        // Stores the model's surplusNum in shared preferences under the key "surplusNum".
        SharePreferceUtils.saveInt("surplusNum", directoryDetailModel.surplusNum)
        if (directoryList != null && !directoryList!!.isEmpty()) {
            initDataPager(directoryList!!)
            // The wheel adapter reads the directoryList field on every call, so it always reflects
            // the list assigned here.
            initWheel()
        } else {
            hideProgressDialog()
        }
    }

    // Created during field initialisation, so it posts to the looper of the thread that builds the
    // activity.
    private val mHandler = Handler()
    private fun initDataPager(directoryList: List<StructureDetailInfo>) {
        mViewPager.adapter = StructureFragmentAdapter(
            supportFragmentManager, directoryList, isVip,
            parentId, directoryId, classify
        )
        // The progress dialog is hidden 400 ms after the pager adapter is set rather than at once.
        mHandler.postDelayed({
            hideProgressDialog()
        }, 400)
        // Keeps up to three pages on each side of the current one alive.
        mViewPager.offscreenPageLimit = 3
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Same access check as the wheel. Here the pager is the source, so only the wheel is
            // moved to match the page.
            override fun onPageSelected(position: Int) {
                if (!TextUtils.isEmpty(isBuy) && isBuy == "false") {
                    wv_number.setCurrentItem(position)
                    mPosition = position

                } else if (isBuy == "true") {
                    wv_number.setCurrentItem(position)
                    mPosition = position
                } else {
                    if (type != "1"){
                        wv_number.setCurrentItem(position)
                        mPosition = position
                    }else if (DetailLoadUtils.getInstance().checkIsLogin(context)) {
                        val b = DetailLoadUtils.getInstance().checkIsPayUser()
                        if (b) {
                            wv_number.setCurrentItem(position)
                            mPosition = position
                        } else {
                            showPopupView()
                        }
                    } else {
                        finish()
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    private fun initWheel() {
        // Item count, font library and name for each wheel slot come from the same directoryList
        // entries as the pages, so wheel index and page index match.
        wv_number.setAdapter(object : WheelViewWord.WheelAdapter() {
            override fun getItemCount(): Int {
                return directoryList!!.size
            }

            override fun getItemFontLibrary(index: Int): Int {
                return directoryList!![index].characterFontLibrary
            }

            override fun getItem(index: Int): String {
                return directoryList!![index].characterName
            }
        })
    }

    private fun showPopupView() {
        // The popup comes from DetailLoadUtils. Confirming opens CreateMemberActivity with
        // classify and the directory id, but only when directoryId is set. Dismissing closes the
        // popup and also finishes this screen.
        val centerNoFreePopupView = DetailLoadUtils.getInstance().showPopupView(context)
        centerNoFreePopupView
            .setOnViewClickedListener(object : CenterPopupView.OnViewClickedListener {
                override fun onConfirm(popupView: BasePopupView, view: View) {
                    if (directoryId != null) {
                        Router.newIntent(context).to(CreateMemberActivity::class.java)
                            .putString("classify", classify)
                            .putString("ID", directoryId)
                            .launch()
                    }
                }

                override fun onDismiss() {
                    centerNoFreePopupView.dismiss()
                    context.finish()
                }
            })
    }
}
