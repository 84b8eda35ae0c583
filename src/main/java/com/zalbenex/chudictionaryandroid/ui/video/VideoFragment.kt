/*
 * Shows a two-column grid of video entries inside one RecyclerView, with an image banner as its
 * header and an advert banner as its footer. loadData wires pull-to-refresh and builds the
 * adapter, header and footer. A swipe or a matching EventBus message then builds a request and
 * hands it to the VideoFP presenter. Results come back through getDirectoryListSuccess or
 * getDirectoryListonFail, and both stop the refresh spinner. initAdapter must have run before any
 * result arrives, because the success handler dereferences mAdapter and advertbanner with !!.
 */
package com.zalbenex.chudictionaryandroid.ui.video

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import cn.droidlover.xdroidmvp.base.SimpleListener
import cn.droidlover.xdroidmvp.bean.EventBusModel
import cn.droidlover.xdroidmvp.mvp.XFragment
import cn.droidlover.xdroidmvp.util.ScreenUtils
import com.blankj.utilcode.util.DeviceUtils
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.AdvertInfo
import com.zalbenex.chudictionaryandroid.model.DirctionaryListModel
import com.zalbenex.chudictionaryandroid.model.VideoInfo
import com.zalbenex.chudictionaryandroid.reqBean.DirectorInfoBean
import com.zalbenex.chudictionaryandroid.ui.directory.adapter.AdvertAdapter
import com.zalbenex.chudictionaryandroid.ui.directory.adapter.ImageAdapter
import com.zalbenex.chudictionaryandroid.ui.video.adapter.VideoAdapter
import com.zalbenex.chudictionaryandroid.ui.video.present.VideoFP
import com.zalbenex.chudictionaryandroid.view.AlphaPageTransformerNew
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.util.BannerUtils
import kotlinx.android.synthetic.main.fragment_video.*
import kotlinx.android.synthetic.main.item_learn_pinyin_bottom_img.*

class VideoFragment: XFragment<VideoFP>(),View.OnClickListener {


    //词典数据
    private var dictionaryLists: MutableList<VideoInfo> = arrayListOf()
    // Passed to AdvertAdapter when the footer is built. Later responses replace the footer
    // banner's data directly through setDatas.
    private var advertList: MutableList<AdvertInfo> = arrayListOf()
    // Shared with ImageAdapter in the header. It is cleared and refilled in place, so the adapter
    // keeps seeing the same list instance.
    private var bannerList: MutableList<String> = arrayListOf()
    // Starts at 0. A matching drawer event overwrites it with the event's position, and every
    // request sends it as a string.
    private var directoryIds: Int = 0//分类ID用于下拉该请求
    // Holds the most recently tapped grid entry.
    private var dictionaryInfo = VideoInfo()//词条bean

    //Adapter
    private var mAdapter: VideoAdapter? = null
    // Assigned in getFoorView, so it stays null until the footer exists.
    private var advertbanner: Banner<AdvertInfo, *>? = null
    private var advertAdapter: AdvertAdapter? = null
    private var imageAdapter: ImageAdapter? = null


    // Stays -1 until an item is tapped.
    private var mClickPosition = -1
    companion object {
        fun newInstance(): VideoFragment {
            return VideoFragment()
        }
    }


    override fun initData(savedInstanceState: Bundle?) {

    }

    // Only builds the views. The first request waits for a swipe or a drawer event.
    override fun loadData() {
        super.loadData()
        showTopData()
    }

    private fun showTopData() {
        // Each swipe re-requests with the current directoryIds.
        mSwipeRefreshLayout.setOnRefreshListener {
            initNetData()
        }
        //设置进度圈的颜色
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(0, 46, 85))
        //Adapter
        initAdapter()

    }

    // Pairs the stored directory id with a fixed classifyId of "11". The event handler also reacts
    // only to data "11".
    private fun initNetData() {
        val dictionaryInfoBean = DirectorInfoBean()
        dictionaryInfoBean.directoryId = directoryIds.toString()
        dictionaryInfoBean.classifyId = "11"
        p.getVideoList(dictionaryInfoBean)
    }


    override fun newP() = VideoFP()


    override fun getLayoutId(): Int {
        return R.layout.fragment_video
    }

    //EventBus
    override fun onEventMainThread(eventBusModel: EventBusModel) {
        super.onEventMainThread(eventBusModel)
        // Only drawer events whose data equals "11" get through. The event position becomes the
        // new directory id, and a request follows at once.
        if (TextUtils.equals("INTENT_DRAWER_LAYOUT", eventBusModel.tag)) {
            if (eventBusModel.data.equals("11")) {
                directoryIds = eventBusModel.position
                initNetData()
            }

        }
    }

    // Stops the spinner but leaves the grid's previous contents in place.
    fun getDirectoryListonFail() {
        mSwipeRefreshLayout.isRefreshing = false
    }

    fun getDirectoryListSuccess(result: DirctionaryListModel) {
        mSwipeRefreshLayout.isRefreshing = false
        // The list is cleared before the response is checked. A null or empty videoList therefore
        // empties the grid, while a null or empty bannerList keeps the old banner images.
        dictionaryLists.clear()
        if(null != result.bannerList && result.bannerList.size!= 0 ){
            bannerList.clear()
            bannerList.addAll(result.bannerList)
            (banner as Banner<String, *>).setDatas(bannerList)
        }
        //词典
        if(null != result.videoList  && result.videoList.size!= 0 ){
            dictionaryLists.addAll(result.videoList)
        }
        // Hands the adapter the same list it was built with.
        mAdapter!!.setNewData(dictionaryLists)
        //广告
        advertbanner!!.setDatas(result.advertList)
    }


    /**
     * 构建Adapter
     */
    private fun initAdapter() {
        // Two spans give two entries per row.
        mRecyclerView.layoutManager = GridLayoutManager(this.context, 2)
        val mgr = requireContext().assets // 拿到assetts管理器对象
        // Both fonts are loaded from the app's assets each time the adapter is built and are
        // passed to VideoAdapter.
        val typeface2 = Typeface.createFromAsset(mgr, "fonts/KaiXinSong2.1.ttf")
        val mTypeFace = Typeface.createFromAsset(mgr, "fonts/ClavisSinica Regular.ttf")
        mAdapter = VideoAdapter(dictionaryLists,typeface2,mTypeFace);
        // The header goes at index 0 and the footer after the items, so both scroll with the grid.
        mAdapter!!.addHeaderView(getHeaderView(), 0)
        mAdapter!!.addFooterView(getFoorView());
        mRecyclerView.adapter = mAdapter
        mAdapter!!.setListener(object : SimpleListener<Int>() {
            override fun onClick(position: Int) {
                getDirectoryOnItemClickListener(position)
            }
        })
    }


    private fun getHeaderView(): View? {
        // Inflated with the RecyclerView's parent for layout params but not attached.
        val headView = layoutInflater.inflate(R.layout.item_learn_pinyin_bottom_img, mRecyclerView.getParent() as ViewGroup, false)
        val context = this.context
        val mBanner: Banner<*, *> = headView.findViewById(R.id.banner)
        val banner_layout = headView.findViewById<LinearLayout>(R.id.banner_layout)
        // Phones get a 20:11 banner and tablets a 16:9 one, from the screen width with integer
        // division. A 1080 px phone gives 1080/20*11 = 594 px; a 1600 px tablet gives 1600/16*9 =
        // 900 px.
        if(!DeviceUtils.isTablet()){
            val para_banner = banner_layout.getLayoutParams()
           para_banner.height =   screenWidth/20*11
            banner_layout.setLayoutParams(para_banner)
        }else{
            val para_banner = banner_layout.getLayoutParams()
            para_banner.height =   ScreenUtils.getScreenWidth(context)/16*9
            banner_layout.setLayoutParams(para_banner)
        }

        imageAdapter = ImageAdapter(bannerList,context)
        // The lifecycle observer ties the banner to this fragment's lifecycle.
        mBanner.addBannerLifecycleObserver(this)//添加生命周期观察者
            .setAdapter(imageAdapter)
        mBanner.setIndicator(CircleIndicator(context))
        mBanner.setIndicatorSelectedColorRes(R.color.white)
        mBanner.setIndicatorNormalColorRes(R.color.line_bg)
        // Dots are 8 dp, spaced 6 dp apart. Pages fade through AlphaPageTransformerNew and advance
        // every 4000 ms.
        mBanner.setIndicatorWidth(BannerUtils.dp2px(8f), BannerUtils.dp2px(8f))
        mBanner.setIndicatorGravity(1)
        mBanner.setIndicatorSpace(BannerUtils.dp2px(6f))
        mBanner.addPageTransformer(AlphaPageTransformerNew())
        mBanner.setLoopTime(4000)
        mBanner.start()
        return headView
    }

    private fun getFoorView(): View? {
        // Inflated the same way as the header. The banner is kept in advertbanner so later
        // responses can feed it.
        val headView = layoutInflater.inflate(R.layout.item_advert_banner, mRecyclerView.getParent() as ViewGroup, false)
        advertbanner = headView.findViewById(R.id.advertbanner)

        val context = this.context
        advertAdapter = AdvertAdapter(advertList,context)
        advertbanner!!.addBannerLifecycleObserver(this)//添加生命周期观察者
            .setAdapter(advertAdapter)
        advertbanner!!.setIndicator(CircleIndicator(context))
        // Black selected dots of 6 dp set this footer apart from the header's white 8 dp
        // indicator.
        advertbanner!!.setIndicatorSelectedColorRes(R.color.black)
        advertbanner!!.setIndicatorNormalColorRes(R.color.line_bg)
        advertbanner!!.setIndicatorWidth(BannerUtils.dp2px(6f), BannerUtils.dp2px(6f))
        advertbanner!!.setIndicatorGravity(1)
        advertbanner!!.setIndicatorSpace(BannerUtils.dp2px(6f))
        advertbanner!!.addPageTransformer(AlphaPageTransformerNew())
        advertbanner!!.setLoopTime(4000)
        advertbanner!!.start()
        return headView
    }

    // Records the tapped position and its entry. position must be a valid index into
    // dictionaryLists, or the lookup throws.
    private fun getDirectoryOnItemClickListener(position: Int) {
        mClickPosition = position
        dictionaryInfo = dictionaryLists!![position]
    }
}
