/*
 * Lists collected keywords and renders each keywordName in one of three typefaces, picked per item
 * by keywordFontLibrary. The two custom typefaces are passed in once through the constructor and
 * reused for every row.
 */
package com.zalbenex.chudictionaryandroid.ui.mine.adapter

import android.graphics.Typeface
import android.widget.TextView

import cn.droidlover.xdroidmvp.base.SimpleListener

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.LearnCollectInfo

class LearnAdapter(data: List<LearnCollectInfo>?,private var tf: Typeface,private var tfs: Typeface) : BaseQuickAdapter<LearnCollectInfo, BaseViewHolder>(R.layout.item_user_learn_collect,data){

    private var listener: SimpleListener<*>? = null
    public fun setListener(listener: SimpleListener<*>?) {
        this.listener = listener
    }


    override fun convert(helper: BaseViewHolder, item: LearnCollectInfo) {

        val tv = helper.getView<TextView>(R.id.tv_name)
        // 0 picks the system default, 1 picks tf and 2 picks tfs. Any other value leaves the
        // typeface the recycled TextView already had.
        if (item.keywordFontLibrary==0){
            tv.typeface =Typeface.DEFAULT
        }else if (item.keywordFontLibrary==1){
            tv.typeface =tf
        }else if (item.keywordFontLibrary==2){
            tv.typeface =tfs
        }
        tv.text =item.keywordName
    }

}
