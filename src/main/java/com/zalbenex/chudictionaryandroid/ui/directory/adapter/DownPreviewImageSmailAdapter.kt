package com.zalbenex.chudictionaryandroid.ui.directory.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.util.GlideUtils

/**
 * Thumbnails of the PDF preview (cartoon, real-object and calligraphy images), two per row and
 * without the caption DownPreviewImageAdapter puts on its first row.
 */
class DownPreviewImageSmailAdapter(data: List<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_down_preview_image_small, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        GlideUtils.loadViewStringHolder(mContext, item, helper.getView<ImageView>(R.id.iv_preview_small))
    }
}
