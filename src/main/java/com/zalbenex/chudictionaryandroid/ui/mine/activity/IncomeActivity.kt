/*
 * Shows the wallet screen: a list of income rows under a header that holds the balance and links
 * to investing and cash-out. initData sets up the title bar and calls loadData, which wires the
 * list, adapter, header and swipe refresh, then requests page 1. Each request sends the shared
 * page counter mPage through the presenter. getBeInvitedUsersSuccess and getBeInvitedUsersFail
 * take the result, filling or extending the list and keeping mPage in step. The last response is
 * kept so the header can show the balance, pass it on to the cash-out screen and feed the popup
 * under the code row.
 */
package com.zalbenex.chudictionaryandroid.ui.mine.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.droidlover.xdroidmvp.router.Router

import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.BaseInfoModel
import com.zalbenex.chudictionaryandroid.model.BeInvitedUsersInfo
import com.zalbenex.chudictionaryandroid.model.BeInvitedUsersModel
import com.zalbenex.chudictionaryandroid.reqBean.CharactersReqBean
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.ui.chat.activity.ChatInvestActivity
import com.zalbenex.chudictionaryandroid.ui.mine.adapter.IncomeTopAdapter
import com.zalbenex.chudictionaryandroid.ui.mine.adapter.Incomedapter
import com.zalbenex.chudictionaryandroid.ui.mine.present.IncomeAP
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopups

import kotlinx.android.synthetic.main.activity_invide.*

import java.util.ArrayList

class IncomeActivity : XActivity<IncomeAP>(), View.OnClickListener {


    /**
     * Last successful response; it stays null until one arrives, and the popup in initListener
     * does nothing while it is null.
     */
    private var beanInfos: BeInvitedUsersModel? = null
    private var linearLayoutManager: LinearLayoutManager? = null
    private var mAdapter: Incomedapter? = null
    private var tv_code : TextView? = null
    /**
     * Raw balance string from the last response whose userBalance was non-empty; it is null before
     * that and is passed as is to the cash-out screen.
     */
    private var userBalance : String? = null
    /**
     * Rows loaded so far; the adapter is built on this list, and each successful page is appended
     * here.
     */
    var modelList: MutableList<BeInvitedUsersInfo> = ArrayList()

    @SuppressLint("WrongConstant")
    override fun initData(savedInstanceState: Bundle?) {
        setStatusColor(true, 1)
        setStatusBlack()
        uiTitle.setTitleText(R.string.mine_wallet)
        uiTitle.setRightContentVisbile(false)
        uiTitle.setBackImageVisiale(true)
        uiTitle.setOnBackImageClickListener {
            finish()
        }
        mPage =1
        loadData()
    }

    override fun newP(): IncomeAP? {
        return IncomeAP()
    }

    override fun onResume() {
        super.onResume()

    }

    private fun loadData() {
        linearLayoutManager = LinearLayoutManager(context)
        mRecyclerView.layoutManager = linearLayoutManager
        mAdapter = Incomedapter(modelList)
        mAdapter!!.setHasStableIds(true)
        mRecyclerView.adapter = mAdapter
        // The header is built and tv_code assigned here, before the first request below, so the
        // success callback can write to tv_code.
        mAdapter!!.addHeaderView(getHeaderView())
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
        }
        mSwipeRefreshLayout.setOnRefreshListener {
            mPage = 1
            initNetData()

        }
        // The counter is raised before the request so initNetData sends the next page number; a
        // failed load steps it back.
        mSwipeRefreshLayout.setOnLoadMoreListener {
            mPage++
            initNetData()
        }
        initNetData()
    }

    private fun getHeaderView(): View {
        val inflater = layoutInflater

        // Inflated against the list's parent with attachToRoot false, so it gets layout params but
        // is shown only through addHeaderView.
        val root: ViewGroup = mRecyclerView.parent as ViewGroup
        val view =  inflater.inflate(R.layout.item_income_header, root, false)
        tv_code = view.findViewById(R.id.tv_code)
        val mine_invest = view.findViewById<TextView>(R.id.mine_invest)
        val income_cash = view.findViewById<TextView>(R.id.income_cash)
        val ll_code = view.findViewById<LinearLayout>(R.id.linear_code)

        mine_invest.setOnClickListener{
            Router.newIntent(context).to(ChatInvestActivity::class.java).launch()

        }

        income_cash.setOnClickListener{
            // userBalance is still null here until a response carrying a balance has arrived.
            Router.newIntent(context).to(IncomeCashActivity::class.java).putString("Data",userBalance).launch()

        }

        ll_code.setOnClickListener {

            initListener(it)
        }

        return view
    }

    private fun initListener(root: View) {
        if (beanInfos != null) {
            // The popup's adapter gets a one-item list holding the whole last response.
            val list: MutableList<BeInvitedUsersModel> = ArrayList()
            list.add(beanInfos!!)
            val adapter = IncomeTopAdapter( this, list)
            // The popup is 160 by 80 dp and anchored to the tapped code row.
            QMUIPopups.listPopup(this,
                QMUIDisplayHelper.dp2px(this, 160),
                QMUIDisplayHelper.dp2px(this, 80),
                adapter,
                null)
                .animStyle(3)
                .preferredDirection(0)
                .shadow(true)
                .dimAmount(0.3f)
                .offsetYIfTop(QMUIDisplayHelper.dp2px(this, 5))
                .skinManager(QMUISkinManager.defaultInstance(this))
                .borderColor(R.color.color_white)
                .onDismiss {

                }
                .show(root);
        }
    }




    private fun initNetData() {
        val bean = CharactersReqBean()
        bean.pageNo = mPage.toString()
        // Page size is fixed at 10; mPage picks which page.
        bean.pageSize = "10"
        getP().getUserIncome(bean)
    }


    override fun widgetClick(v: View?) {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_invide
    }

    fun getUserInfoSuccess(beanInfo: BaseInfoModel) {
        val subscribe = beanInfo.appUser

    }

    fun getBeInvitedUsersSuccess(beanInfo: BeInvitedUsersModel) {
        mSwipeRefreshLayout.finishRefresh()
        mSwipeRefreshLayout.finishLoadMore()
        beanInfos = beanInfo

        if (!TextUtils.isEmpty(beanInfo.userBalance)) {
            userBalance = beanInfo.userBalance
            // The text is set only when userBalance is non-empty, but the figure shown is
            // totalBalance in hundredths, to two decimals, after the price label, e.g. 12345
            // becomes 123.45.
            tv_code!!.text = getString(R.string.learn_price) +   String.format("%.2f",beanInfo.totalBalance.toDouble()/100)
        }
        // A null or empty page clears the rows on page 1 and turns off further load-more.
        if (beanInfo.list != null && beanInfo.list.size != 0) {
            // Page 1 replaces the shown rows; later pages are appended to them.
            if (mPage == 1) {
                modelList.clear()
                mAdapter!!.setNewData(beanInfo.list)
            } else {
                mAdapter!!.addData(beanInfo.list)
            }
            modelList.addAll(beanInfo.list)
            runOnUiThread {
                // With pages at 3, loading page 3 gives pages <= mPage, so load-more is ended; at
                // page 2 it stays enabled for another load.
                if (beanInfo.pages <= mPage) {
                    mAdapter!!.loadMoreEnd(true)
                } else {
                    mAdapter!!.loadMoreComplete()
                    mAdapter!!.setEnableLoadMore(true)
                }
                mAdapter!!.notifyDataSetChanged()
            }
        } else {
            if (mPage == 1) {
                modelList.clear()
                mAdapter!!.setNewData(ArrayList())
            }
            mAdapter!!.loadMoreEnd(true)
        }
    }

    /**
     * A failure stops the indicators and steps a load-more page back. The list is left as it is.
     */
    fun getBeInvitedUsersFail() {
        mSwipeRefreshLayout.finishRefresh()
        mSwipeRefreshLayout.finishLoadMore()
        if (mPage > 1) {
            mPage--
        }
    }
}
