package com.zalbenex.chudictionaryandroid.ui.video.adapter

import android.graphics.Typeface
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.droidlover.xdroidmvp.base.SimpleListener
import cn.droidlover.xdroidmvp.router.Router
import cn.droidlover.xdroidmvp.util.GsonUtils
import cn.droidlover.xdroidmvp.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.VideoInfo
import com.zalbenex.chudictionaryandroid.ui.video.VideoDetailActivity
import com.zalbenex.chudictionaryandroid.util.GlideUtils

/**
 * Videos of a directory, two per row. The two fonts are taken as DirectoryAdapter takes them;
 * no VideoInfo field names a font library, so titles keep the default face.
 */
class VideoAdapter(data: List<VideoInfo>, tf: Typeface, tfs: Typeface) : BaseQuickAdapter<VideoInfo, BaseViewHolder>(R.layout.item_video_list, data) {

    private var listener: SimpleListener<*>? = null

    fun setListener(listener: SimpleListener<*>?) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: VideoInfo) {
        val iv = helper.getView<ImageView>(R.id.iv_video_cover)
        // 16:9 cover on half the screen width, integer division first as in ArticleAdapter.
        val lp = iv.layoutParams
        lp.height = ScreenUtils.getScreenWidth(mContext) / 2 / 16 * 9
        iv.layoutParams = lp
        GlideUtils.loadViewStringHolder(mContext, item.videoCover, iv)
        helper.getView<TextView>(R.id.tv_video_title).text = item.videoTitle
        helper.getView<TextView>(R.id.tv_video_duration).text = item.videoDuration
        // The listener gets the index in the data list (the banner header is not counted), then
        // the video goes to the detail screen as JSON under "Data", as ArticleAdapter does.
        helper.getView<LinearLayout>(R.id.ll_video_item).setOnClickListener {
            listener?.onClick(helper.layoutPosition - headerLayoutCount)
            Router.newIntents(mContext)
                    .to(VideoDetailActivity::class.java)
                    .putString("Data", GsonUtils.objectToString(item))
                    .launch()
        }
    }
}
