/*
 * Shows the user's invitation screen: a header with their invite code, its QR image and the count
 * of invited users, above a paged list of those users. initData sets up the title bar and page 1.
 * loadData then builds the RecyclerView with the header and sends two presenter requests, one for
 * the user's own info and one for a page of invited users. getMyInviteSuccess fills the header
 * views that were captured when the header was inflated. getBeInvitedUsersSuccess and
 * getBeInvitedUsersFail update mPage, modelList and the refresh layout; pull-to-refresh resets
 * mPage to 1 and load-more increments it before each page request.
 */
package com.zalbenex.chudictionaryandroid.ui.mine.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.droidlover.xdroidmvp.router.Router
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.BaseInfoModel
import com.zalbenex.chudictionaryandroid.model.BeInvitedUsersInfo
import com.zalbenex.chudictionaryandroid.model.BeInvitedUsersModel
import com.zalbenex.chudictionaryandroid.model.MUser
import com.zalbenex.chudictionaryandroid.reqBean.BaseInfoBean
import com.zalbenex.chudictionaryandroid.reqBean.CharactersReqBean
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.ui.mine.adapter.InvideAdapter
import com.zalbenex.chudictionaryandroid.ui.mine.present.InvideAP
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.lihang.ShadowLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_invide.*
import java.util.ArrayList

class InvideActivity :
    XActivity<InvideAP?>(),
    View.OnClickListener {
    private var lastVisibleItem = 0
    private var linearLayoutManager: LinearLayoutManager? = null
    private var mAdapter: InvideAdapter? = null
    /**
     * Backing list handed to the adapter at construction; it is cleared when page 1 arrives and
     * appended to with each page.
     */
    var modelList: MutableList<BeInvitedUsersInfo> = ArrayList()
    /**
     * Set only by getMyInviteSuccess; until then, tapping the header does nothing.
     */
    private var appUser: MUser? = null
    /**
     * tv_num, iv_code and tv_code are assigned only when headerView is read, so the success
     * callbacks rely on loadData having added the header first.
     */
    private var tv_num: TextView? = null
    private var iv_code: ImageView? = null
    private var tv_code: TextView? = null
    override fun initData(savedInstanceState: Bundle?) {
        setStatusColor(true, 1)
        setStatusBlack()
        uiTitle.setTitleText(R.string.mine_invide)
        uiTitle.setRightContentVisbile(false)
        uiTitle.setBackImageVisiale(true)
        uiTitle.setOnBackImageClickListener {
            finish()
        }
        // The first request must be page 1 so the success handler clears and replaces the list
        // rather than appending to it.
        mPage = 1
        loadData()
    }


    private fun loadData() {
        linearLayoutManager = LinearLayoutManager(context)
        mRecyclerView.setLayoutManager(linearLayoutManager)
        mAdapter = InvideAdapter(modelList)
        mAdapter!!.setHasStableIds(true)
        mRecyclerView.setAdapter(mAdapter)
        // Adding the header here, before the requests below, fills tv_num, iv_code and tv_code,
        // which the callbacks dereference with !!.
        mAdapter!!.addHeaderView(headerView)
        mAdapter!!.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
            val model =
                mAdapter!!.getData().get(i)
        })

        // Refresh restarts paging at 1, and the response handler then clears the list.
        mSwipeRefreshLayout.setOnRefreshListener(OnRefreshListener { refreshLayout: RefreshLayout ->
            mPage = 1
            initNetData()
        })

        // Load-more advances the page before requesting it; getBeInvitedUsersFail steps it back if
        // the request fails.
        mSwipeRefreshLayout.setOnLoadMoreListener(OnLoadMoreListener { refreshLayout: RefreshLayout ->
            mPage++
            initNetData()
        })


        getP()!!.getMyInvite(BaseInfoBean())
        initNetData()
    }

    override fun newP(): InvideAP {
        return InvideAP()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_invide
    }

    /**
     * Each read inflates a fresh header and rebinds the three view fields to it, so it should be
     * read once per adapter.
     */
    private val headerView: View
        private get() {
            val layoutInflater = layoutInflater
            val view =
                layoutInflater.inflate(
                    R.layout.item_invide_header,
                    mRecyclerView.getParent() as ViewGroup,
                    false
                )
            val shadowLayout: ShadowLayout = view.findViewById(R.id.shadowLayout)
            iv_code = view.findViewById(R.id.iv_code)
            tv_code = view.findViewById(R.id.tv_code)
            tv_num = view.findViewById(R.id.tv_num)
            // The code page receives the invite code under the "Data" key, which
            // InvideCodeActivity reads back.
            shadowLayout.setOnClickListener(View.OnClickListener { v ->
                if (appUser != null) {
                    val router = Router.newIntent(context!!)
                    router.to(InvideCodeActivity::class.java)
                    router.putString("Data", appUser!!.userInviteCode)
                        .launch()
                }
            })
            return view
        }

    private fun initNetData() {
        val bean = CharactersReqBean()
        bean.pageNo = mPage.toString()
        // Page size is fixed at 10 and is sent as a string along with the current page number.
        bean.pageSize = "10"
        getP()!!.getBeInvitedUsers(bean)
    }

    /**
     * A null appUserInfo leaves the header blank and the header click inert.
     */
    fun getMyInviteSuccess(beanInfo: BaseInfoModel) {
        if (beanInfo.appUserInfo != null) {
            appUser = beanInfo.appUserInfo
            tv_code!!.setText(appUser!!.userInviteCode)
            val str: String = appUser!!.userInviteCode
            // Create2DCode returns null on a WriterException, and that null bitmap is then passed
            // to Glide.
            val bitmap: Bitmap? = Create2DCode(str)
            Glide.with(this).load(bitmap).into(
                iv_code!!
            )
        }
    }

    /**
     * Encodes the string as a 240×240 QR matrix and paints it into a bitmap.
     */
    private fun Create2DCode(str: String): Bitmap? {
        //生成二维矩阵,编码时要指定大小
        try {
            val matrix =
                MultiFormatWriter().encode(
                    str,
                    BarcodeFormat.QR_CODE, 240, 240
                )
            val width = matrix.getWidth()
            val height = matrix.getHeight()
            //二维矩阵转为一维像素数组
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    // -0x1000000 is 0xFF000000 as an Int, which is opaque black in ARGB_8888;
                    // unset modules stay 0 and are fully transparent.
                    if (matrix[x, y]) {
                        pixels[y * width + x] = -0x1000000
                    }
                }
            }
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // The row stride equals width because pixels are packed row by row at index y*width+x.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            return bitmap
        } catch (e: WriterException) {
            e.printStackTrace()
            return null
        }
    }

    fun getBeInvitedUsersSuccess(beanInfo: BeInvitedUsersModel) {
        // Both indicators are stopped first, so neither keeps spinning when the list is null or
        // empty; in that case the handler returns without touching the adapter.
        mSwipeRefreshLayout.finishRefresh()
        mSwipeRefreshLayout.finishLoadMore()
        if (mPage == 1) {
            modelList.clear()
        }
        // total is shown in the header even when the page has no items.
        tv_num!!.setText("(" + beanInfo.total + ")")
        if (beanInfo.list != null) {
            if (beanInfo.list.size != 0) {
                modelList.addAll(beanInfo.list)
                if (mPage == 1) {
                    // Page 1 replaces the adapter data; later pages append to it.
                    mAdapter!!.setNewData(beanInfo.list)
                } else {
                    mAdapter!!.addData(beanInfo.list)
                    mAdapter!!.notifyDataSetChanged()
                }
                runOnUiThread(Runnable {
                    // Paging ends when the current page reaches the server's page count. For
                    // example, pages = 3 and mPage = 3 stops further load-more, while mPage = 2
                    // keeps it enabled.
                    if (beanInfo.pages <= mPage) {
                        mAdapter!!.loadMoreEnd(true)
                        mSwipeRefreshLayout.setNoMoreData(true)
                    } else {
                        mSwipeRefreshLayout.setNoMoreData(false)
                        mAdapter!!.loadMoreComplete()
                        mAdapter!!.setEnableLoadMore(true)
                    }
                    mAdapter!!.notifyDataSetChanged()
                })
            }
        }
    }

    /**
     * The indicators are stopped and a load-more page is stepped back, so the user can pull again.
     */
    fun getBeInvitedUsersFail() {
        mSwipeRefreshLayout.finishRefresh()
        mSwipeRefreshLayout.finishLoadMore()
        if (mPage > 1) {
            mPage--
        }
    }


}
