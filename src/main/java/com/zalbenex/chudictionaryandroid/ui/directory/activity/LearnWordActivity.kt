/*
 * Shows the characters returned by a query as pages, one LearnWordFragment per character, kept in
 * step with a wheel of character names. initData reads the intent extras and sets up the title
 * bar, then getCharacterDetails attaches the pager and wheel listeners and sends the request
 * through the presenter. The presenter's result comes back in getCharacterDetailsSuccess, which
 * stores the list, builds one fragment per item, attaches the adapter and fills the wheel. A page
 * change from the pager, a wheel selection or a wheel click goes through the same access check on
 * isBuy, type, login and payment. The chosen index is kept in mPosition, which the eye toggle and
 * mySend both use.
 */
package com.zalbenex.chudictionaryandroid.ui.directory.activity

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import cn.droidlover.xdroidmvp.base.XFragmentAdapter
import cn.droidlover.xdroidmvp.bean.EventBusModel
import cn.droidlover.xdroidmvp.contrarywind.wheel.WheelView
import cn.droidlover.xdroidmvp.router.Router
import cn.droidlover.xdroidmvp.util.EventBusUtils
import cn.droidlover.xdroidmvp.util.TintBar
import cn.droidlover.xdroidmvp.view.UITitleBackView

import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.DirectoryDetailInfo
import com.zalbenex.chudictionaryandroid.model.DirectoryDetailModel
import com.zalbenex.chudictionaryandroid.reqBean.CharacterBean
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.ui.directory.fragment.LearnWordFragment
import com.zalbenex.chudictionaryandroid.ui.directory.present.LearnWordAP
import com.zalbenex.chudictionaryandroid.ui.third.CreateMemberActivity
import com.zalbenex.chudictionaryandroid.util.DetailLoadUtils
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.android.synthetic.main.activity_learn_word.*

/**
 * 词典详情
 */
class LearnWordActivity : XActivity<LearnWordAP>(), View.OnClickListener,
    LearnWordFragment.MySendValue {

    // Picks which CharacterBean field receives the "Data" extra. The value "1" also puts page
    // changes behind the login and payment checks when isBuy is neither "true" nor "false".
    private var type: String? = null
    private var directoryId: String? = null
    private var parentId: String? = null
    private var classify: String? = null
    // Kept as the raw string extra. Only "true" or "false" allow free paging; null or any other
    // value falls through to the type check.
    private var isBuy: String? = null
    private var isView: String? = null
    private var isVip: String? = null
    // Index of the page shown now. It is sent as the message of the eye event and compared with a
    // fragment's position string in mySend.
    private var mPosition = 0
    // Passed to the adapter in initDateShow and filled in initDataPager before the adapter is set
    // on the pager.
    private val fragments: MutableList<Fragment> = ArrayList()
    var adapter: XFragmentAdapter? = null
    override fun newP(): LearnWordAP {
        return LearnWordAP()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_learn_word
    }

    // The extras must be read before getCharacterDetails, because that method branches on type.
    override fun initData(savedInstanceState: Bundle?) {
        TintBar.fitTitleBar(this, null, true, 1)
        type = intent.getStringExtra("TYPE")
        directoryId = intent.getStringExtra("ID")
        parentId = intent.getStringExtra("IDS")
        classify = intent.getStringExtra("classify")
        isBuy = intent.getStringExtra("ISBUY")
        isView = intent.getStringExtra("ISVIEW")
        getCharacterDetails()
        uiTitle.setTitleText(R.string.app_name)
        uiTitle.setRightContentVisbile(true)
        uiTitle.setBackImageVisiale(true)
        uiTitle.setOnBackImageClickListener {
            finish()
        }
        uiTitle.setRigthImageView(R.mipmap.ic_word_notvisible)
        uiTitle.setmRightImageViewClickListener {
            // Flips the eye state and broadcasts SELECT_WORD_EYE, with the new flag and the
            // current page index as text so receivers can tell which page it applies to. The icon
            // is then switched to match.
            wordTopRight = !wordTopRight
            val model = EventBusModel()
            model.setTag("SELECT_WORD_EYE")
            model.setFlag(wordTopRight)
            model.setMsg(mPosition.toString())
            EventBusUtils.sendEvent(model)
            if (wordTopRight) {
                uiTitle.setRigthImageView(R.mipmap.ic_word_browse)
            } else {
                uiTitle.setRigthImageView(R.mipmap.ic_word_notvisible)
            }
        }
    }

    /**
     * 按类型查询字详情
     */
    private var directoryList: MutableList<DirectoryDetailInfo>? = ArrayList()
    // Shows the progress dialog and wires the listeners before the request goes out. Types "2" and
    // "4" both fill characterCode; any other type sends an empty bean.
    private fun getCharacterDetails() {
        showProgressDialog()
        initDateShow()
        val characterBean = CharacterBean()
        if (type == "1") {
            characterBean.directoryId = intent.getStringExtra("Data")
        } else if (type == "2") {
            characterBean.characterCode = intent.getStringExtra("Data")
        } else if (type == "3") {
            characterBean.characterName = intent.getStringExtra("Data")
        } else if (type == "4") {
            characterBean.characterCode = intent.getStringExtra("Data")
        }
        getP().getCharacterDetails(characterBean)
    }

    private fun initDateShow() {
        // The adapter starts over an empty list and is attached to the pager only once results
        // arrive.
        adapter = XFragmentAdapter(supportFragmentManager, fragments)
        // Keeps up to three pages on each side of the current one alive.
        mViewPager.offscreenPageLimit = 3
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Example: isBuy null, type "1", logged in but not paying. The pager has already
            // moved, but the wheel and mPosition keep the old index and the member popup opens. If
            // the user is not logged in, the activity finishes.
            override fun onPageSelected(position: Int) {
                // The "false" and "true" branches act the same way: the wheel follows the pager
                // and mPosition is updated.
                if (!TextUtils.isEmpty(isBuy) && isBuy == "false") {
                    wv_number.currentItem = position
                    mPosition = position
                } else if (isBuy == "true") {
                    wv_number.currentItem = position
                    mPosition = position
                } else {
                    if (type != "1") {
                        wv_number.currentItem = position
                        mPosition = position
                    } else {
                        if (DetailLoadUtils.getInstance().checkIsLogin(context)) {
                            if (DetailLoadUtils.getInstance().checkIsPayUser()) {
                                wv_number.currentItem = position
                                mPosition = position
                            } else {
                                showPopupView()
                            }
                        } else {
                            finish()
                        }
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        //滚轮字体显示
        wv_number.setCurrentItem(0)
        // A wheel selection moves the pager under the same access rules as onPageSelected.
        wv_number.setOnItemSelectedListener { wheelView, position ->
            if (!TextUtils.isEmpty(isBuy) && isBuy == "false") {
                mViewPager.currentItem = position
                mPosition = position
            } else if (isBuy == "true") {
                mViewPager.currentItem = position
                mPosition = position
            } else {
                if (type != "1") {
                    mViewPager.currentItem = position
                    mPosition = position
                } else {
                    if (DetailLoadUtils.getInstance().checkIsLogin(context)) {
                        if (DetailLoadUtils.getInstance().checkIsPayUser()) {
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
        }
        // Clicks on the item already selected are ignored. Indexes at or past the list size, or
        // negative, are dropped before the access check; an allowed click moves both the wheel and
        // the pager.
        wv_number.setOnItemClickListener { wheelView, position, newPos ->
            if (position == newPos) {
                return@setOnItemClickListener
            }
            if (directoryList!!.size > position) {
                if (position < 0) {
                    return@setOnItemClickListener
                }
                if (!TextUtils.isEmpty(isBuy) && isBuy == "false") {
                    wv_number.currentItem = position
                    mViewPager.currentItem = position
                    mPosition = position
                } else if (isBuy == "true") {
                    wv_number.currentItem = position
                    mViewPager.currentItem = position
                    mPosition = position
                } else {
                    if (type != "1") {
                        wv_number.currentItem = position
                        mViewPager.currentItem = position
                        mPosition = position
                    } else {
                        if (DetailLoadUtils.getInstance().checkIsLogin(context)) {
                            if (DetailLoadUtils.getInstance().checkIsPayUser()) {
                                wv_number.currentItem = position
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
            }
        }


    }

    /**
     * 查询结果显示
     */
    fun getCharacterDetailsSuccess(directoryDetailModel: DirectoryDetailModel) {
        // The old list object is cleared before the reference switches to the new result list.
        directoryList!!.clear()
        directoryList = directoryDetailModel.chineseList
        //  用戶是否是vip
        isVip = directoryDetailModel.isVip
        // The remaining count is saved even when the result list is empty.
        SharePreferceUtils.saveInt("surplusNum", directoryDetailModel.surplusNum)
        // With no results, only the dialog is hidden, and the pager and wheel keep whatever they
        // showed before.
        if (directoryList == null || directoryList!!.isEmpty()) {
            hideProgressDialog()
            return
        }
        initDataPager(directoryList!!)
        initWheel()
    }

    /**
     * 字体示范布局
     */
    private fun initDataPager(directoryInfoList: List<DirectoryDetailInfo>) {
        // Each fragment gets its item and its index as a string. The fragment sends that index
        // back through mySend, where it is matched against mPosition.
        fragments.clear()
        for (i in directoryInfoList.indices) {
            val learnWordFragment = LearnWordFragment()
            val bundle = Bundle()
            bundle.putSerializable("directoryInfo", directoryInfoList[i])
            bundle.putString("isVip", isVip)
            bundle.putString("position", i.toString())
            bundle.putString("parentId", parentId)
            bundle.putString("directoryId", directoryId)
            bundle.putString("classify", classify)
            learnWordFragment.arguments = bundle
            fragments.add(learnWordFragment)
        }
        mViewPager.adapter = adapter
        // The progress dialog is hidden 300 ms after the adapter is attached, posted through
        // mHandler.
        mHandler.postDelayed({
            hideProgressDialog()
        }, 300)

    }

    private fun initWheel() {
        // The wheel reads directoryList on every call, so wheel index i names the same item as
        // pager page i.
        wv_number.setAdapter(object : WheelView.WheelAdapter() {
            override fun getItem(index: Int): String? {
                return directoryList!![index].characterName
            }

            override fun getItemCount(): Int {
                return directoryList!!.size
            }

            override fun getItemFontLibrary(index: Int): Int {
                return directoryList!![index].characterFontLibrary
            }
        })

    }

    /**
     * 非会员弹窗
     */
    private fun showPopupView() {

        // Confirm opens CreateMemberActivity with classify and ID, but only when directoryId is
        // not null. Dismiss closes the popup and finishes this activity.
        val popupView = DetailLoadUtils.getInstance().showPopupView(context)
        popupView.setOnViewClickedListener(object : CenterPopupView.OnViewClickedListener {
            override fun onConfirm(popupView: BasePopupView, view: View) {
                if (directoryId != null) {
                    Router.newIntent(context)
                        .to(CreateMemberActivity::class.java)
                        .putString("classify", classify)
                        .putString("ID", directoryId)
                        .launch()
                }
            }

            override fun onDismiss() {
                popupView.dismiss()
                context.finish()
            }
        })

    }

    // Handler() with no argument binds to the looper of the thread that creates the activity, so
    // the delayed dialog hide runs on that thread.
    private val mHandler = Handler()

    // Current eye state. The title icon click flips it, and mySend overwrites it.
    private var wordTopRight = false
    // Only the fragment whose position matches the current page changes the icon. Example:
    // mPosition 2, and a preloaded page 3 reports "3", which is ignored; page 2 reports "2" with
    // all four show flags true, which sets the browse icon and wordTopRight true.
    override fun mySend(detailInfo: DirectoryDetailInfo, pontion: String) {
        if (pontion == mPosition.toString()) {
            if (detailInfo.topShow && detailInfo.bottomShow && detailInfo.leftShow && detailInfo.rightShow) {
                uiTitle.setRigthImageView(R.mipmap.ic_word_browse)
                wordTopRight = true
            } else {
                wordTopRight = false
                uiTitle.setRigthImageView(R.mipmap.ic_word_notvisible)
            }
        }

    }


}
