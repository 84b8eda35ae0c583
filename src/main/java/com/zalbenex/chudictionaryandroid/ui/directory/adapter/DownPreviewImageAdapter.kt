/*
 * Loads preview image URLs through GlideUtils into rounded images whose height is forced to 180dp.
 * It shows the type string given to the constructor as a label on the first row only.
 */
package com.zalbenex.chudictionaryandroid.ui.directory.adapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import cn.droidlover.xdroidmvp.base.SimpleListener
import cn.droidlover.xdroidmvp.util.ScreenUtils
import cn.droidlover.xdroidmvp.view.XCRoundRectImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.util.GlideUtils

class DownPreviewImageAdapter(data: MutableList<String>?, type: String) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_down_preview_image, data) {

    private var listener: SimpleListener<*>? = null
    /**
     * Holds the constructor's type value; convert shows it only on position 0.
     */
    private var name = ""

    init {
        name = type
    }

    fun setListener(listener: SimpleListener<*>?) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        val relativeImage = helper.getView<RelativeLayout>(R.id.releateImage)
        val imageView = helper.getView<XCRoundRectImageView>(R.id.view_image_games)
        val tvName = helper.getView<TextView>(R.id.tv_name)
        GlideUtils.loadViewStringHolder(mContext, item, imageView)
        val position = helper.layoutPosition
        // The container and the image both get a height of 180dp converted to pixels, replacing
        // the height from the layout. For example, on a screen of density 3 each becomes 540 px.
        var rtp = relativeImage.layoutParams
        rtp.height = ScreenUtils.dp2px(mContext, 180f)
        relativeImage.layoutParams = rtp
        rtp = imageView.layoutParams
        rtp.height = ScreenUtils.dp2px(mContext, 180f)
        imageView.layoutParams = rtp
        // Only the first row shows the label; every other row hides it so that a recycled
        // first-row view does not carry the text along.
        if (position == 0) {
            tvName.visibility = View.VISIBLE
            tvName.text = name
        } else {
            tvName.visibility = View.GONE
        }
    }
}
