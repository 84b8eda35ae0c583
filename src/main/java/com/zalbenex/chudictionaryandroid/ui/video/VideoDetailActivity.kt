/*
 * Shows one video passed in as JSON and plays it either in an embedded YouTube player or in a
 * one-page banner whose view holder carries a GSY player. initData parses the "Data" extra, fills
 * the title and synopsis, and then chooses the path by videoType. On the banner path, the item
 * list is filled before initBannerVideo builds the adapter over it, and videoPlayer then takes the
 * player from the banner's view holder. The shared player field is paused on page changes and in
 * onPause, and onDestroy releases both kinds of player.
 */
package com.zalbenex.chudictionaryandroid.ui.video

import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import cn.droidlover.xdroidmvp.util.GsonUtils
import cn.droidlover.xdroidmvp.util.LanguageUtil
import cn.droidlover.xdroidmvp.util.ScreenUtils

import com.blankj.utilcode.util.DeviceUtils
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.BannerVideoModel
import com.zalbenex.chudictionaryandroid.model.VideoInfo
import com.zalbenex.chudictionaryandroid.present.XAP
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.ui.directory.adapter.ImageHolder
import com.zalbenex.chudictionaryandroid.ui.directory.adapter.ImageVideoAdapter
import com.zalbenex.chudictionaryandroid.view.AlphaPageTransformerNew
import com.zalbenex.chudictionaryandroid.view.PetGSYVideoPlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnPageChangeListener
import com.youth.banner.util.BannerUtils
import kotlinx.android.synthetic.main.activity_video_detail.*

import java.io.IOException
import java.util.ArrayList

class VideoDetailActivity : XActivity<XAP>(), View.OnClickListener {
    /**
     * Taken lazily from the banner's current ImageHolder and left null on the YouTube path, so
     * each use checks for null first.
     */
    private var player: PetGSYVideoPlayer? = null

    private lateinit var imageVideoAdapter: ImageVideoAdapter

    private var videoInfos = VideoInfo()
    /**
     * Backing list for the banner adapter; on the banner path it holds a single model that wraps
     * videoUrl.
     */
    private val videoModelList: MutableList<BannerVideoModel> = ArrayList()

    override fun initData(savedInstanceState: Bundle?) {
        setStatusColor(true, 1)
        setStatusBlack()
        uiTitle.setRightContentVisbile(false)
        uiTitle.setBackImageVisiale(true)
        uiTitle.setOnBackImageClickListener { finish() }
        videoInfos = GsonUtils.getSingleBean(
            intent.getStringExtra(
                "Data"
            ), VideoInfo::class.java
        )
        ll_video.visibility = View.VISIBLE
        tv_title.text = videoInfos.videoTitle
        tv_content.text = Html.fromHtml(
            LanguageUtil.parseContent(
                videoInfos.videoSynopsis
            )
        )
        // A videoType of 2 selects the YouTube player and hides the banner container; any other
        // value uses the banner with the direct videoUrl.
        if (videoInfos.videoType == 2) {
            youtube_player_view.visibility = View.VISIBLE
            ll_video.visibility = View.GONE
            lifecycle.addObserver(youtube_player_view)
            youtube_player_view.addYouTubePlayerListener(object :
                AbstractYouTubePlayerListener() {
                override fun onReady(youTubePlayer: YouTubePlayer) {
                    val videoId = videoInfos.videoYtbId
                    // onReady fires once the player is initialised, so the video id is loaded
                    // here, starting at 0 seconds.
                    youTubePlayer.loadVideo(videoId, 0F)
                }
            })
        } else {
            var bannerVideoModel = BannerVideoModel()
            bannerVideoModel.video = videoInfos.videoUrl
            // This must be added before initBannerVideo, because the adapter is built over this
            // list.
            videoModelList.add(bannerVideoModel)

            youtube_player_view.visibility = View.GONE
            ll_video.visibility = View.VISIBLE
            initBannerVideo()
            videoPlayer()
        }
    }

    private fun videoPlayer() {
        try {
            // This runs after initBannerVideo has set up and started the banner, so it can cache
            // the holder's player for the page listener and onPause before pausing it.
            if (player == null) {
                val holder: ViewHolder? =
                    banner2.adapter.viewHolder
                if (holder is ImageHolder) {
                    player = (holder as ImageHolder).player
                }
            }
            if (player != null) {
                player!!.onVideoPause()
            }
        } catch (e1: IOException) {
            e1.printStackTrace()
        }
    }

    override fun newP(): XAP {
        return XAP()
    }

    override fun widgetClick(v: View) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_detail
    }

    private fun initBannerVideo() {
        if (!DeviceUtils.isTablet()) {
            val layoutParams: ViewGroup.LayoutParams = ll_video.layoutParams
            // Phones use a height of 11/20 of the screen width with integer division, e.g. 1080 /
            // 20 = 54, times 11 = 594 px; tablets use a fixed 260 dp.
            layoutParams.height = screenWidth / 20 * 11
            ll_video.layoutParams = layoutParams
        } else {
            val layoutParams: ViewGroup.LayoutParams = ll_video.layoutParams
            layoutParams.height =
                ScreenUtils.dp2px(context, 260f)
            ll_video.layoutParams = layoutParams
        }

        imageVideoAdapter = ImageVideoAdapter(videoModelList, context)

        banner2.addBannerLifecycleObserver(this)//添加生命周期观察者
            .setAdapter(imageVideoAdapter)
            .indicator = CircleIndicator(context)
        banner2.setIndicatorSelectedColorRes(R.color.black)
        banner2.setIndicatorNormalColorRes(R.color.line_bg)
        banner2.setIndicatorWidth(
            BannerUtils.dp2px(10f),
            BannerUtils.dp2px(10f)
        )
        banner2.setIndicatorGravity(1)
        banner2.setIndicatorSpace(BannerUtils.dp2px(6f))
        banner2.setIndicatorMargins(IndicatorConfig.Margins(BannerUtils.dp2px(6f)))
        banner2.addPageTransformer(AlphaPageTransformerNew())
        banner2.addOnPageChangeListener(object : OnPageChangeListener {
            // If no player has been cached yet, this only fetches it; otherwise it pauses the
            // player and also resets it for any page other than the first.
            override fun onPageSelected(position: Int) {
                if (player == null) {
                    val holder: ViewHolder? =
                        banner2.adapter.viewHolder
                    if (holder is ImageHolder) {
                        player = (holder as ImageHolder).player
                    }
                } else {
                    player!!.onVideoPause()
                    if (position != 0) {
                        player!!.onVideoReset()
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        })
        // Auto-looping is off, and start() comes after the adapter, indicator and listeners have
        // been set.
        banner2.isAutoLoop(false)
        banner2.setLoopTime(4000)
        banner2.start()
    }

    override fun onPause() {
        super.onPause()
        // Pauses banner playback when the activity is paused; on the YouTube path player is null
        // and nothing happens.
        if (player != null) {
            player!!.onVideoPause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases every GSY video and the YouTube view; the YouTube view is released even when it
        // was hidden on the banner path.
        GSYVideoManager.releaseAllVideos()
        youtube_player_view.release()
    }
}
