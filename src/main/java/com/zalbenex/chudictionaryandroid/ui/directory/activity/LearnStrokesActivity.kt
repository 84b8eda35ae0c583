/*
 * Presents the stroke breakdown of a character as one pager page per stroke, kept in step with a
 * wheel of stroke names. The launch extra "TYPE" chooses the request: "1" sends the directory and
 * sub-directory ids, while "2" sends the "Data" extra as a code. On a non-empty response,
 * initDataPager builds one LearnStrokesFragment per stroke and initWheel fills the wheel from the
 * same directoryList. All three ways of changing stroke (swiping, scrolling the wheel, tapping it)
 * go through the same purchase and membership gate, which can show a membership popup or close the
 * screen instead.
 */
package com.zalbenex.chudictionaryandroid.ui.directory.activity

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.droidlover.xdroidmvp.base.XFragmentAdapter
import cn.droidlover.xdroidmvp.contrarywind.wheel.WheelView
import cn.droidlover.xdroidmvp.router.Router
import cn.droidlover.xdroidmvp.util.TintBar
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.dialog.CenterNoFreePopupView
import com.zalbenex.chudictionaryandroid.model.DirectoryDetailModel
import com.zalbenex.chudictionaryandroid.model.StrokesDetailsInfo
import com.zalbenex.chudictionaryandroid.reqBean.CharacterBean
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.ui.directory.fragment.LearnStrokesFragment
import com.zalbenex.chudictionaryandroid.ui.directory.present.LearnStrokesAP
import com.zalbenex.chudictionaryandroid.ui.third.CreateMemberActivity
import com.zalbenex.chudictionaryandroid.util.DetailLoadUtils
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.android.synthetic.main.activity_learn_strokes.*

class LearnStrokesActivity : XActivity<LearnStrokesAP>(), View.OnClickListener {

    // Owned here and passed to XFragmentAdapter in initDateShow; initDataPager refills it before
    // the adapter is set on the pager.
    private val fragments: MutableList<Fragment> = ArrayList()
    private var adapter: XFragmentAdapter? = null
    // Reassigned to the response's strokes. The wheel adapter reads this property, not a captured
    // parameter, on every call.
    private var directoryList: MutableList<StrokesDetailsInfo>? = ArrayList()
    // Created while the activity is constructed, so its delayed task runs on the main thread.
    private val mHandler = Handler()
    private var isVip: String? = null//是否是VIP
    private var type: String? = null
    // Index of the last stroke the gate let the user reach; a blocked move leaves it unchanged.
    private var mPosition: Int = 0
    private var classify: String? = null
    private var directoryId: String? = null //主目录id
    private var parentId: String? = null //二级目录id
    // Compared against the strings "true" and "false"; any other value, including null, falls
    // through to the type and membership checks.
    private var isBuy: String? = null
    private var isView: String? = null
    override fun newP(): LearnStrokesAP {
        return LearnStrokesAP()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_learn_strokes
    }

    override fun initData(savedInstanceState: Bundle?) {
        TintBar.fitTitleBar(this, null,true,1)
        type = intent.getStringExtra("TYPE")
        directoryId = intent.getStringExtra("ID")
        parentId = intent.getStringExtra("IDS")
        classify = intent.getStringExtra("classify")
        isBuy = intent.getStringExtra("ISBUY")
        isView = intent.getStringExtra("ISVIEW")
        // Runs before the title bar is set up. It shows the progress dialog and wires up the
        // listeners before the request is sent.
        getCharacterDetails()
        uiTitle.setTitleText(R.string.app_name)
        uiTitle.setRightContentVisbile(false)
        uiTitle.setBackImageVisiale(true)
        uiTitle.setOnBackImageClickListener { finish() }
    }

    private fun getCharacterDetails(){
        showProgressDialog()
        initDateShow()
        val bean = CharacterBean()
        // A TYPE other than "1" or "2" sends the bean with no ids or code set.
        if (type == "1"){
            bean.directoryId = directoryId
            bean.parentId = parentId
        }else if (type == "2"){
            bean.dataCode = intent.getStringExtra("Data")
        }
        getP().getStrokesDetails(bean)
    }

    private fun initDateShow(){
        adapter = XFragmentAdapter(supportFragmentManager, fragments)
        // Keeps up to three pages on each side of the current one alive instead of recreating
        // them.
        mViewPager.setOffscreenPageLimit(3)
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // All three listeners share this gate. For example, with isBuy null and type "1", a
            // logged-in user who is not paying triggers the popup, and a logged-out user closes
            // the screen. In this listener the pager has already moved, so only the wheel and
            // mPosition keep the old stroke.
            override fun onPageSelected(position: Int) {
                if (!TextUtils.isEmpty(isBuy) && isBuy == "false") {
                    wv_number.setCurrentItem(position)
                    mPosition = position
                }else if (isBuy == "true") {  //全部
                    wv_number.setCurrentItem(position)
                    mPosition = position
                } else {
                    if (type != "1"){  //全部
                        wv_number.setCurrentItem(position)
                        mPosition = position
                    }else{  //笔顺序
                        if (DetailLoadUtils.getInstance()!!.checkIsLogin(context)) {
                            val b = DetailLoadUtils.getInstance()!!.checkIsPayUser()
                            if (b) { //如果是VIP会员
                                wv_number.setCurrentItem(position)
                                mPosition = position
                            } else { // 如果不是VIP
                                showPopupView()
                            }
                        } else { //未登录
                            finish()
                        }
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        wv_number.setCurrentItem(0)
        // Wheel selection drives the pager, mirroring onPageSelected, which drives the wheel; the
        // same gate decides whether either one moves.
        wv_number.setOnItemSelectedListener { wv, index ->
            if (!TextUtils.isEmpty(isBuy) && isBuy == "false") {
                mViewPager.setCurrentItem(index)
                mPosition = index
            }else if (isBuy == "true") {  //全部
                mViewPager.setCurrentItem(index)
                mPosition = index
            } else {  //部分
                if (type != "1"){  //全部
                    mViewPager.setCurrentItem(index)
                    mPosition = index
                }else{  //笔顺序
                    if (DetailLoadUtils.getInstance()!!.checkIsLogin(context)) {
                        val b = DetailLoadUtils.getInstance()!!.checkIsPayUser()
                        if (b) { //如果是VIP会员
                            mViewPager.setCurrentItem(index)
                            mPosition = index
                        } else { // 如果不是VIP
                            showPopupView()
                        }
                    } else { //未登录
                        finish()
                    }
                }
            }
        }
        //单击
        wv_number.setOnItemClickListener { wv, currentItem, itemsVisible ->
            if (currentItem != itemsVisible){
                // Together with the check above, a tap is acted on only when currentItem differs
                // from itemsVisible and is a valid index; with five strokes, 0 to 4 pass and 5 is
                // ignored. Unlike selection, an allowed tap moves both the wheel and the pager.
                if (directoryList!!.size > currentItem && currentItem >= 0) {
                    if (!TextUtils.isEmpty(isBuy) && isBuy == "false") {
                        wv_number.setCurrentItem(currentItem)
                        mViewPager.setCurrentItem(currentItem)
                        mPosition = currentItem
                    }else if (isBuy == "true") {  //全部
                        wv_number.setCurrentItem(currentItem)
                        mViewPager.setCurrentItem(currentItem)
                        mPosition = currentItem
                    } else {
                        if (type != "1"){  //全部
                            wv_number.setCurrentItem(currentItem)
                            mViewPager.setCurrentItem(currentItem)
                            mPosition = currentItem
                        }else{  //笔顺序
                            if (DetailLoadUtils.getInstance()!!.checkIsLogin(context)) {
                                val b = DetailLoadUtils.getInstance()!!.checkIsPayUser()
                                if (b) { //如果是VIP会员
                                    wv_number.setCurrentItem(currentItem)
                                    mViewPager.setCurrentItem(currentItem)
                                    mPosition = currentItem
                                } else { // 如果不是VIP
                                    showPopupView()
                                }
                            } else { //未登录
                                finish()
                            }
                        }
                    }
                }
            }
        }
    }

    fun getCharacterDetailsSuccess(directoryDetailModel: DirectoryDetailModel) {
        // Clears the previous list object before the reference is swapped to the new strokes, so
        // anything still holding the old list sees it empty.
        directoryList!!.clear()
        directoryList = directoryDetailModel.strokes
        isVip = directoryDetailModel.isVip
        // Stores the response's remaining count under the "surplusNum" preference key.
        SharePreferceUtils.saveInt("surplusNum", directoryDetailModel.surplusNum)
        if (directoryList != null && !directoryList!!.isEmpty()) {
            initDataPager(directoryList!!)
            initWheel()
        } else {
            // With no strokes nothing is built, so the dialog is hidden here; otherwise
            // initDataPager hides it after a delay.
            hideProgressDialog()
        }
    }

    // Builds one fragment per stroke, carrying its details and the screen's ids. The position is
    // passed as text, so three strokes give "0", "1" and "2".
    private fun initDataPager(directoryList: List<StrokesDetailsInfo>){
        fragments.clear()
        val size = directoryList.size
        for (i in 0 until size) {
            val fragment = LearnStrokesFragment()
            val bundle = Bundle()
            bundle.putSerializable("directoryInfo", directoryList[i])
            bundle.putString("isVip", isVip)
            bundle.putString("position", i.toString())
            bundle.putString("parentId", parentId)
            bundle.putString("directoryId", directoryId)
            bundle.putString("classify", classify)
            fragment.arguments = bundle
            fragments.add(fragment)
        }
        // The adapter is attached only after fragments has been refilled, so the pager first sees
        // the full page list.
        mViewPager.adapter = adapter
        // Hides the progress dialog 300 ms after the pages are attached, not immediately.
        mHandler.postDelayed({ hideProgressDialog() }, 300)
    }

    private fun initWheel(){
        // Each callback reads directoryList at call time, so the index lookups and the count
        // follow whatever list the field currently holds.
        wv_number.setAdapter(object : WheelView.WheelAdapter() {
            override fun getItem(index: Int): String? {
                return directoryList!![index].strokesName
            }

            override fun getItemCount(): Int {
                return directoryList!!.size
            }

            override fun getItemFontLibrary(index: Int): Int {
                return directoryList!![index].strokesFontLibrary
            }
        })
    }

    // Uses the popup from DetailLoadUtils. Confirming opens CreateMemberActivity with classify and
    // the directory id, but only when directoryId is set.
    private fun showPopupView(){
        val view: CenterNoFreePopupView = DetailLoadUtils.getInstance()!!.showPopupView(context)!!
        view.setOnViewClickedListener(object : CenterPopupView.OnViewClickedListener {
            override fun onConfirm(popupView: BasePopupView, view: View) {
                if (directoryId != null) {
                    Router.newIntent(context).to(CreateMemberActivity::class.java)
                        .putString("classify", classify)
                        .putString("ID", directoryId)
                        .launch()
                }
            }

            override fun onDismiss() {
                view.dismiss()
                // Dismissing the popup ends this screen as well as closing the popup.
                context.finish()
            }
        })
    }

}
