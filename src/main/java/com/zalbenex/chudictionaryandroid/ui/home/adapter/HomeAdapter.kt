/*
 * Binds each MThirdParty into an item_home row: GlideUtils loads the item's partyLogoCn into
 * iv_logo, and tapping the logo opens the item's partyUrl in a browser through AppUtil.
 */
package com.zalbenex.chudictionaryandroid.ui.home.adapter

import android.widget.ImageView
import cn.droidlover.xdroidmvp.base.SimpleListener
import cn.droidlover.xdroidmvp.util.AppUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.MThirdParty
import com.zalbenex.chudictionaryandroid.util.GlideUtils

class HomeAdapter(data: List<MThirdParty>) : BaseQuickAdapter<MThirdParty, BaseViewHolder>(R.layout.item_home, data) {

    private var listener: SimpleListener<*>? = null

    fun setListener(listener: SimpleListener<*>?) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: MThirdParty) {
        val ivLogo = helper.getView<ImageView>(R.id.iv_logo)
        GlideUtils.loadViewHolder(mContext,item.partyLogoCn,ivLogo)
        // The click handler keeps its own reference to this row's item, so each logo opens the URL
        // of the item it was bound with.
        ivLogo.setOnClickListener {
            try {
                // Any exception from opening the browser is caught and dropped, so a failed tap
                // leaves the screen as it is and shows nothing.
                AppUtil.openBrowser(mContext,item.partyUrl)
            }catch (e:Exception){

            }

        }
    }


}
