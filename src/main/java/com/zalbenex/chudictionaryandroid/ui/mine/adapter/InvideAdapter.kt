/*
 * Fills each item_invide row from a BeInvitedUsersInfo with the user's nickname and email. No
 * other field is read, and the stored listener is not called here.
 */
package com.zalbenex.chudictionaryandroid.ui.mine.adapter

import cn.droidlover.xdroidmvp.base.SimpleListener

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.BeInvitedUsersInfo

class InvideAdapter(data: List<BeInvitedUsersInfo>?) : BaseQuickAdapter<BeInvitedUsersInfo, BaseViewHolder>(R.layout.item_invide,data){

    private var listener: SimpleListener<*>? = null
    public fun setListener(listener: SimpleListener<*>?) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: BeInvitedUsersInfo) {

        // The email goes into the view with id tv_time, not a date.
        helper.setText(R.id.tv_time,item.userEmail)
        helper.setText(R.id.tv_name,item.userNick)

    }

}
