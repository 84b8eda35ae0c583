/*
 * Shows the user's collected entries in a five-column grid and pages them in from the presenter,
 * 100 per request. initData sets up the title bar and the two typefaces before loadData builds the
 * adapter, because the adapter is created with both fonts. Pull-to-refresh resets mPage to 1 and
 * load-more raises it, and each of them sends a request through initNetData.
 * getUserLearnListSuccess then replaces or appends the items, and getBeInvitedUsersFail rolls the
 * page back. Tapping an item opens a learning screen chosen by its directoryClassify.
 */
package com.zalbenex.chudictionaryandroid.ui.mine.activity

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.droidlover.xdroidmvp.router.Router
import cn.droidlover.xdroidmvp.view.UITitleBackView
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.BeInvitedUsersModel
import com.zalbenex.chudictionaryandroid.model.LearnCollectInfo
import com.zalbenex.chudictionaryandroid.reqBean.CharactersReqBean
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnPinyinActivity
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnStrokesActivity
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnStructureActivity
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnWordActivity
import com.zalbenex.chudictionaryandroid.ui.mine.adapter.LearnAdapter
import com.zalbenex.chudictionaryandroid.ui.mine.present.CollectAP
import com.scwang.smart.refresh.layout.SmartRefreshLayout

//我的-收藏
class MyCollectActivity : XActivity<CollectAP>(), View.OnClickListener {
    private var mAdapter: LearnAdapter? = null
    private var tf: Typeface? = null
    private var tfs: Typeface? = null
    /**
     * Holds the same items handed to the adapter. It is cleared on page 1 and extended by every
     * non-empty page, so it tracks what the grid shows.
     */
    var modelList: MutableList<LearnCollectInfo> = mutableListOf()

    override fun getLayoutId(): Int {
        return R.layout.activity_invide
    }

    override fun initData(savedInstanceState: Bundle?) {
        setStatusColor(true,1)
        setStatusBlack()
        findViewById<UITitleBackView>(R.id.uiTitle).setTitleText(R.string.mine_save)
        findViewById<UITitleBackView>(R.id.uiTitle).setRightContentVisbile(false)
        findViewById<UITitleBackView>(R.id.uiTitle).setBackImageVisiale(true)
        findViewById<UITitleBackView>(R.id.uiTitle).setOnBackImageClickListener { finish() }
        // Both typefaces must be loaded here, before loadData, because loadData force-unwraps them
        // when it builds the adapter.
        tf = Typeface.createFromAsset(context.assets,"fonts/KaiXinSong2.1.ttf")
        tfs = Typeface.createFromAsset(context.assets,"fonts/ClavisSinica Regular.ttf")

        // Sets page 1 before the first request so that the first response replaces the grid rather
        // than appending to it.
        mPage = 1
        loadData()
    }

    private fun loadData() {

        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = GridLayoutManager(this, 5)
        mAdapter = LearnAdapter(modelList!!,tf!!,tfs!!)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        // Routes by directoryClassify: 1, 2, 5 and 8 each open a different screen with different
        // extras, and any other value does nothing on tap.
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            val mInfo = mAdapter!!.data[position] as LearnCollectInfo
            if (mInfo.directoryClassify == 1){ //汉字首页
                Router.newIntent(context)
                        .to(LearnPinyinActivity::class.java)
                    .putString("classify",mInfo.directoryClassify.toString())
                    .putInt("ID",mInfo.directoryId)
                    .putString("Data",mInfo.keywordCode)
                        .launch()
            }else if (mInfo.directoryClassify == 2){//部首
                Router.newIntent(context)
                    .to(LearnStrokesActivity::class.java)
                    .putString("TYPE","2")
                    .putString("Data",mInfo.keywordCode.toString())
                    .launch()
            }else if (mInfo.directoryClassify == 5){ //构字部件
                Router.newIntent(context)
                    .to(LearnWordActivity::class.java)
                    .putString("TYPE","3")
                    .putString("ID",mInfo.directoryClassify.toString())
                    .putString("Data",mInfo.keywordName)
                        .launch()
            }else if (mInfo.directoryClassify == 8){ //汉字结构
                Router.newIntent(context)
                    .to(LearnStructureActivity::class.java)
                    .putString("TYPE","2")
                    .putString("Data",mInfo.keywordCode.toString())
                    .launch()
            }

        }

        findViewById<SmartRefreshLayout>(R.id.mSwipeRefreshLayout).setOnRefreshListener {
            mPage = 1
            initNetData()
        }

        findViewById<SmartRefreshLayout>(R.id.mSwipeRefreshLayout).setOnLoadMoreListener {
            // mPage is raised before the request goes out, so a failed request must step it back,
            // which getBeInvitedUsersFail does.
            mPage++
            initNetData()
        }

        initNetData()
    }


    override fun newP(): CollectAP {
        return CollectAP()
    }


    private fun initNetData(){
        // Builds a request for the current mPage with a fixed page size of 100. The bean's fields
        // are strings, so both numbers are sent as text.
        var bean = CharactersReqBean()
        bean.pageNo = mPage.toString()
        bean.pageSize = "100"
        getP().getUserCollectList(bean)
    }


    fun getUserLearnListSuccess(beanInfo: BeInvitedUsersModel) {
        // Both indicators are stopped first, so neither spinner is left running, whichever gesture
        // started the request.
        findViewById<SmartRefreshLayout>(R.id.mSwipeRefreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.mSwipeRefreshLayout).finishLoadMore()
        // An empty or null page clears the items on page 1 and turns off further load-more; the
        // indicators are already stopped above.
        if (beanInfo.dataList == null || beanInfo.dataList.size == 0) {
            if (mPage == 1) {
                modelList!!.clear()
                mAdapter!!.setNewData(ArrayList())
            }
            mAdapter!!.loadMoreEnd(true)
            return
        }
        // Page 1 replaces the adapter's data outright, so a refresh drops older pages. Later pages
        // are appended after what is already shown.
        if (mPage == 1) {
            modelList!!.clear()
            mAdapter!!.setNewData(beanInfo.dataList)
        } else {
            mAdapter!!.addData(beanInfo.dataList)
        }
        modelList!!.addAll(beanInfo.dataList)

        runOnUiThread {
            // pages is the total page count in the response. With pages = 3, loading page 3 ends
            // load-more, while loading page 2 re-enables it for one more request.
            if (beanInfo.pages <= mPage) {
                mAdapter!!.loadMoreEnd(true)
            } else {
                mAdapter!!.loadMoreComplete()
                mAdapter!!.setEnableLoadMore(true)
            }
            mAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * A failed request stops the indicators and moves mPage back to the page last loaded. The list stays as it is.
     */
    fun getBeInvitedUsersFail() {
        // For example, a failed load of page 3 leaves mPage at 2, so the next load-more asks for
        // page 3 again. A failure on page 1 leaves mPage at 1.
        if (mPage > 1) {
            mPage--
        }
        findViewById<SmartRefreshLayout>(R.id.mSwipeRefreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.mSwipeRefreshLayout).finishLoadMore()
    }



    /**
     * The body is empty, so any click routed to this listener does nothing.
     */
    override fun onClick(v: View?) {

    }
}
