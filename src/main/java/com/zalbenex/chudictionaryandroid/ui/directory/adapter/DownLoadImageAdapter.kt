/*
 * Shows DownLoadSelectInfo images as circles and marks the selected ones with a different round
 * background. It reports a tap on an image to the listener set through setListener, passing the
 * row's adapter position.
 */
package com.zalbenex.chudictionaryandroid.ui.directory.adapter

import android.widget.ImageView
import android.widget.RelativeLayout
import cn.droidlover.xdroidmvp.base.SimpleListener
import cn.droidlover.xdroidmvp.imageloader.ILFactory
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.DownLoadSelectInfo

class DownLoadImageAdapter(data: List<DownLoadSelectInfo>?) : BaseQuickAdapter<DownLoadSelectInfo, BaseViewHolder>(R.layout.item_down_image, data) {

    private var listener: SimpleListener<*>? = null

    fun setListener(listener: SimpleListener<*>?) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: DownLoadSelectInfo) {
        val imageView = helper.getView<ImageView>(R.id.view_image_games)
        ILFactory.getLoader().loadCircle(item.imageUrl, imageView, null)
        // layoutPosition is read at bind time and captured by the click lambda, so the listener
        // gets the index the row had at its last bind.
        val position = helper.layoutPosition
        val relativeLayout = helper.getView<RelativeLayout>(R.id.releateImage)
        // Both branches set a background, so a recycled row never keeps the highlight of the item
        // it showed before.
        if (item.select) {
            relativeLayout.setBackgroundResource(R.drawable.bg_cicle_round_theme)
        } else {
            relativeLayout.setBackgroundResource(R.drawable.bg_cicle_round_eeee)
        }
        // If no listener has been set, a tap does nothing.
        imageView.setOnClickListener { _ -> listener?.onClick(position) }
    }
}
