/*
 * Shows the user's score history as a one-column list that is paged from the presenter ten items
 * at a time. Pull-to-refresh resets to page one, and load-more moves to the next page. Each
 * request goes through initNetData. The success handler replaces the list on page one and appends
 * to it on later pages, then decides whether more pages remain.
 */
package com.zalbenex.chudictionaryandroid.ui.mine.activity

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.ScoreInfo
import com.zalbenex.chudictionaryandroid.model.ScoreModel
import com.zalbenex.chudictionaryandroid.reqBean.CharactersReqBean
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.ui.mine.adapter.ScoreDetailAdapter
import com.zalbenex.chudictionaryandroid.ui.mine.present.ScoreDetailAP
import kotlinx.android.synthetic.main.activity_invide.*

class MyScoreDetailActivity : XActivity<ScoreDetailAP>(),View.OnClickListener {


    private var mAdapter: ScoreDetailAdapter? = null
    var modelList: MutableList<ScoreInfo> = ArrayList()

    override fun initData(savedInstanceState: Bundle?) {
        setStatusColor(true, 1)
        setStatusBlack()

        uiTitle.setTitleText(R.string.mine_detail)
        uiTitle.setRightContentVisbile(false)
        uiTitle.setBackImageVisiale(true)
        uiTitle.setOnBackImageClickListener { finish() }
        mPage = 1
        loadData()
    }


    private fun loadData() {
        mRecyclerView.setLayoutManager(GridLayoutManager(this, 1))
        mAdapter = ScoreDetailAdapter(modelList)
        mRecyclerView.setAdapter(mAdapter)
        // The item click listener does nothing.
        mAdapter!!.setOnItemClickListener { adapter, view, position ->

        }

        mSwipeRefreshLayout.setOnRefreshListener { refreshlayout ->
            mPage = 1
            initNetData()
        }
        mSwipeRefreshLayout.setOnLoadMoreListener { refreshlayout ->
            mPage++
            initNetData()
        }

        initNetData()
    }


    override fun newP(): ScoreDetailAP {
        return ScoreDetailAP()
    }

    // Every request asks for ten items of the current mPage.
    private fun initNetData() {
        val bean = CharactersReqBean()
        bean.pageNo = mPage.toString()
        bean.pageSize = "10"
        p.getUserScoreDetail(bean)
    }

    fun getUserScoreDetailSuccess(beanInfo: ScoreModel){
        mSwipeRefreshLayout.finishRefresh()
        mSwipeRefreshLayout.finishLoadMore()

        // An empty or null page only stops the spinners; the list and mPage stay as they are.
        if (beanInfo.list != null && beanInfo.list.size != 0) {
            if (mPage == 1) {
                // Clearing only on page one means that a refresh replaces the list and load-more
                // appends to it.
                modelList.clear()
            }
            modelList.addAll(beanInfo.list)
            runOnUiThread {
                // pageNum is read as the last page: with pageNum 3, mPage 3 ends load-more, while
                // mPage 2 re-enables it.
                if (beanInfo.pageNum <= mPage) {
                    mAdapter!!.loadMoreEnd(true)
                } else {
                    mAdapter!!.loadMoreComplete()
                    mAdapter!!.setEnableLoadMore(true)
                }
                // Rebinds all rows because the items were added directly to the shared modelList.
                mAdapter!!.notifyDataSetChanged()
            }


        }


    }

    override fun getLayoutId(): Int {
        return R.layout.activity_invide
    }

    // On failure, the spinners are stopped and a load-more page number is stepped back.
    fun getBeInvitedUsersFail() {
        mSwipeRefreshLayout.finishRefresh()
        mSwipeRefreshLayout.finishLoadMore()
        if (mPage > 1) {
            mPage--
        }
    }
}
