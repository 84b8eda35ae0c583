/*
 * Shows each ArticleInfo as a card with a cover image and a title, and opens the article detail
 * screen when the card is tapped. convert sizes the image to a 16:9 box based on screen width. It
 * loads the cover through Glide with a rounded-corner transform. On a tap it passes the whole item
 * to ArticleDetailActivity as a JSON string under the "Data" key.
 */
package com.zalbenex.chudictionaryandroid.ui.directory.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.droidlover.xdroidmvp.base.SimpleListener
import cn.droidlover.xdroidmvp.router.Router
import cn.droidlover.xdroidmvp.util.GsonUtils
import cn.droidlover.xdroidmvp.util.ScreenUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.ArticleInfo
import com.zalbenex.chudictionaryandroid.ui.video.ArticleDetailActivity
import com.zalbenex.chudictionaryandroid.view.widget.CornerTransform

class ArticleAdapter(data: List<ArticleInfo>) : BaseQuickAdapter<ArticleInfo, BaseViewHolder>(R.layout.item_article_image, data) {

    private var listener: SimpleListener<*>? = null

    fun setListener(listener: SimpleListener<*>?) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: ArticleInfo) {
        val fl = helper.getView<LinearLayout>(R.id.fl_item)
        val iv = helper.getView<ImageView>(R.id.iv_video)
        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        val lp = iv.layoutParams
        // The division is integer and happens before the multiply, so a width of 1080 gives 1080 /
        // 16 = 67, then 67 * 9 = 603 pixels.
        lp.height = ScreenUtils.getScreenWidth(mContext) / 16 * 9
        iv.layoutParams = lp
        tvTitle.setText(item.articleTitle)

        val cornerTransform = CornerTransform(mContext, ScreenUtils.dp2px(mContext, 6f))
        cornerTransform.setExceptCorner(false,false,true,true)
        // Skipping the memory cache means each bind loads the bitmap again. thumbnail(0.2f) first
        // shows a copy at 20% size while the full image loads.
        Glide.with(mContext).asBitmap()
                .skipMemoryCache(true)
                .load(item.articleCover)
                .thumbnail(0.2f)
                .transform(cornerTransform)
                .into(iv)
        // The item is serialized with Gson when the card is tapped, so the detail screen gets the
        // values as they are at that moment.
        fl.setOnClickListener {
            Router.newIntents(mContext)
                    .to(ArticleDetailActivity::class.java)
                    .putString("Data", GsonUtils.objectToString(item))
                    .launch()
        }
    }
}
