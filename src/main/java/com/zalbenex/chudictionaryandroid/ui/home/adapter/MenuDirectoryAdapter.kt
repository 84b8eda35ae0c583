/*
 * Draws a list of DictionaryInfo directory entries with a name, an optional remark and a
 * lock-state icon, and tracks one selected row. The selection lives in the index field. A tap on a
 * row stores that row's position in index, redraws every row so only the new selection is bold,
 * and then passes the position to the listener set through setListener.
 */
package com.zalbenex.chudictionaryandroid.ui.home.adapter

import android.graphics.Typeface
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.droidlover.xdroidmvp.base.SimpleListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.DictionaryInfo

class MenuDirectoryAdapter(data: List<DictionaryInfo>) : BaseQuickAdapter<DictionaryInfo, BaseViewHolder>(R.layout.item_menu_directory, data) {
    private var listener: SimpleListener<*>? = null
    /**
     * Adapter position of the selected row. It starts at 0, so the first row is drawn bold before
     * any tap.
     */
    private var index: Int = 0
    fun setListener(listener: SimpleListener<*>?) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: DictionaryInfo) {
        val ivState = helper.getView<ImageView>(R.id.iv_directory_state)
        val tvName = helper.getView<TextView>(R.id.tv_directory_name)
        val mLinear = helper.getView<LinearLayout>(R.id.mLinear_menu)
        val tvRemark = helper.getView<TextView>(R.id.tv_directory_remark)

        tvName.text = item.directoryName
        // An empty or null remark hides the remark view. Otherwise the view is made visible again,
        // because a recycled row may still be hidden from an earlier item.
        if (TextUtils.isEmpty(item.directoryRemark)){
            tvRemark.visibility  = android.view.View.GONE
        }else{
            tvRemark.visibility = android.view.View.VISIBLE
            tvRemark.text = item.directoryRemark

        }
        // Icon choice: isBuy "true" with isView "true" gives the unlock icon. isBuy "true" with
        // any other isView gives the lock icon. Any other isBuy gives the free icon.
        if (item.isBuy.equals("true")) {
            if (item.isView.equals("true")) {
                ivState.setImageResource((R.mipmap.ic_directory_unlock))
            } else {
                ivState.setImageResource((R.mipmap.ic_directory_lock))
            }
        } else {
            ivState.setImageResource((R.mipmap.ic_directory_free))
        }

        // The position is read once at bind time, and the click listener below reuses this value.
        val position = helper.adapterPosition
        if (index == position) {
            tvName.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            // Selected row: bold at 16sp. Other rows: normal at 15sp.
            tvName.textSize = 16f
        } else {
            tvName.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tvName.textSize = 15f
        }
        mLinear.setOnClickListener {
            // notifyDataSetChanged rebinds all rows, so the row that was bold before returns to
            // the normal style.
            index = position
            notifyDataSetChanged()
            listener?.onClick(position)
        }
    }
}
