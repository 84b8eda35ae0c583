/*
 * Binds first-level directory entries (DictionaryInfo) into rows. Each row has a name styled by
 * font library and entry kind, a purchase badge, a learned/total count, and an optional nested
 * list of children shown through DirectoryChildAdapter. Tapping a row with children toggles
 * item.isExpanded, and convert reads that flag back on every rebind. After layout, each item
 * stores its row's right edge in item.x and requests one rebind. The next bind compares that edge
 * with half the screen width from setScreenWidth to pick a left or right background, so
 * setScreenWidth should be called before items are bound.
 */
package com.zalbenex.chudictionaryandroid.ui.directory.adapter

import android.graphics.Typeface
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.droidlover.xdroidmvp.base.SimpleListener
import cn.droidlover.xdroidmvp.imageloader.ILFactory
import cn.droidlover.xdroidmvp.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.DictionaryInfo
import com.zalbenex.chudictionaryandroid.util.GlideUtils

/**
 * @Description :    目录页的一级目录
 */
class DirectoryAdapter(data : List<DictionaryInfo>,private val tf : Typeface,private val tfs : Typeface) : BaseQuickAdapter<DictionaryInfo, BaseViewHolder>(R.layout.item_directory, data),ViewTreeObserver.OnGlobalLayoutListener{

    private var listener: SimpleListener<*>? = null

    /**
     * Holds half the width given to setScreenWidth and stays 0 until that call.
     */
    private var windth : Int =0

    fun setListener(listener: SimpleListener<*>?) {
        this.listener = listener
    }

    fun setScreenWidth(windth:Int){
        // For example, a width of 1080 stores 540.
        this.windth = windth/2
    }


    override fun convert(helper: BaseViewHolder, item: DictionaryInfo) {
        //购买状态
        val isCollect : ImageView = helper.getView(R.id.iv_directory_state)
        //名称
        val tvName = helper.getView<TextView>(R.id.tv_directory_name)
        //课程内容数量
        val tvNum = helper.getView<TextView>(R.id.tv_num)
        //数量布局
        val ll = helper.getView<LinearLayout>(R.id.linear_directory_num)
        //内容布局
        val llItem = helper.getView<LinearLayout>(R.id.ll_item)

        //字库类型
        if (item.directoryFontLibrary == 0) { //默认
            // Values other than 0, 1 and 2 leave whatever typeface the reused view already had.
            tvName.typeface = Typeface.DEFAULT
        } else if (item.directoryFontLibrary == 1){    //毛笔
            tvName.typeface = tf
        }else if (item .directoryFontLibrary == 2){    //钢笔
            tvName.typeface = tfs
        }

        tvName.text = item.directoryName
        ll.visibility = View.VISIBLE

        //是否收费，是否购买
        if(!(item.isBuy.isNullOrEmpty())){
            // A paid entry (isBuy "true") shows the unlocked icon only when isView is "true" and
            // the lock icon otherwise. Any other non-empty isBuy value shows the free icon.
            isCollect.visibility = View.VISIBLE
            //收费
            if(item.isBuy.equals("true")){
                if(item.isView.equals("true")){
                    isCollect.setImageResource(R.mipmap.ic_directory_unlock)
                }else{
                    isCollect.setImageResource(R.mipmap.ic_directory_lock)
                }
            }else{
                isCollect.setImageResource(R.mipmap.ic_directory_free)
            }
        }else{
            isCollect.visibility = View.GONE
        }

        val ivRecommend = helper.getView<ImageView>(R.id.iv_recommend)
        ivRecommend.visibility = View.GONE
        //课程数量，是否推荐
        tvNum.visibility = View.GONE
        // "-1" marks a section header, which is bold, tall and has no count row. "-2" marks the
        // recommend header with a fixed image. Every other value is a normal entry.
        if(item.selectIndex == "-1"){   //课程目录
            tvName.setTextColor(mContext.getColor(R.color.color_333333))
            // Passing the current typeface keeps the font library chosen above and only changes
            // the style.
            tvName.setTypeface(tvName.typeface, Typeface.BOLD)
            ll.visibility = View.GONE
            tvName.setPadding(0, ScreenUtils.dp2px(mContext,25f), 0, ScreenUtils.dp2px(mContext,25f))
        }else if(item.selectIndex == "-2"){     //推荐
            tvName.setTextColor(mContext.getColor(R.color.color_333333))
            tvName.setTypeface(tvName.typeface, Typeface.BOLD)
            ll.visibility = View.GONE
            ivRecommend.visibility = View.VISIBLE
            tvName.setPadding(0, 0, 0, 0)
            ILFactory.getLoader().loadResource(ivRecommend,R.mipmap.ic_splash_red,null)
        }else{
            tvName.setTextColor(mContext.getColor(R.color.color_707070))
            tvName.setTypeface(tvName.typeface, Typeface.NORMAL)
            tvName.setPadding(0, 0, 0, 0)
            if(!(item.logoUrl.isNullOrEmpty())){
                ivRecommend.visibility = View.VISIBLE
                GlideUtils.loadViewStringHolder(mContext,item.logoUrl,ivRecommend)
            }
            // For example, learnWords 12 and totalWords 40 show "12/40".
            if(item.classifyId == "1"){
                tvNum.visibility = View.GONE
            }else{
                tvNum.visibility = View.VISIBLE
                tvNum.text = item.learnWords.toString() + "/" + item.totalWords
            }
        }

        // Captured at bind time and reported to the listener when a row without children is
        // tapped.
        val index = helper.layoutPosition
        // Record the item's right edge once laid out, then rebind so the background can be chosen
        llItem.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener { override fun onGlobalLayout() {
            // Removing the listener on its first callback makes it run once per bind. Because x is
            // written only while it is 0 or less, the posted rebind does not record again and
            // cannot loop. Posting defers notifyItemChanged until after the layout pass.
            llItem.viewTreeObserver.removeOnGlobalLayoutListener(this)
            if(item.x <= 0){
                item.x = llItem.right
                helper.convertView.post {
                    notifyItemChanged(helper.position)
                }
            }else if(item.x <= 0){
                item.x = llItem.right
                helper.convertView.post {
                    notifyItemChanged(helper.position)
                }
            }
        }})

        val llContent = helper.getView<LinearLayout>(R.id.ll_content)
        // With windth 540, a right edge of 520 gets the left shape and 1060 gets the right shape.
        // An unmeasured x of 0 gets the left shape.
        if(windth >= item.x){
            llContent.setBackground(mContext.getDrawable(R.drawable.bg_shape_directory_left))
        }else{
            llContent.setBackground(mContext.getDrawable(R.drawable.bg_shape_directory_right))
        }

        val arrowIv = helper.getView<ImageView>(R.id.iv_arrow)
        val rv = helper.getView<RecyclerView>(R.id.rv)

        arrowIv.visibility = View.GONE
        // Rows without children only report their index. Rows with children flip isExpanded and
        // the child list's visibility in place. Then x is reset to 0 on every item so the next
        // layout measures again.
        llItem.setOnClickListener {
            if(item.catalog == null || item.catalog!!.size == 0){
                listener?.onClick(index)
                return@setOnClickListener
            }
            if(item.isExpanded == 1){   //展开
                //关闭
                item.isExpanded = 0
                rv.visibility = View.GONE
                arrowIv.setImageResource(R.mipmap.ic_arrow_down)
            }else{  //folder
                //展开
                item.isExpanded = 1
                rv.visibility = View.VISIBLE
                arrowIv.setImageResource(R.mipmap.ic_arrow_up)
            }
            data.forEach {
                it.x = 0
            }
        }
        // Only rows with a non-empty catalog get past this point, with the arrow and child list
        // shown.
        if(item.catalog == null || item.catalog!!.size == 0){
            arrowIv.visibility = View.GONE
            rv.visibility = View.GONE
            return
        }

        rv.visibility = View.VISIBLE
        arrowIv.visibility = View.VISIBLE
        // classifyId "8" lays children out in two columns and other entries in one.
        if(item.classifyId == "8"){
            rv.layoutManager = GridLayoutManager(mContext, 2)
        }else{
            rv.layoutManager = GridLayoutManager(mContext, 1)
        }
        // A new child adapter and layout manager are created on every bind of this row.
        val adapter = DirectoryChildAdapter(item.catalog!!,tf,tfs)
        adapter.setNewData(item.catalog)
        rv.adapter = adapter

        // Restores expansion from the item so a reused view does not keep the previous row's
        // state.
        if(item.isExpanded == 1){
            rv.visibility = View.VISIBLE
            arrowIv.setImageResource(R.mipmap.ic_arrow_up)
        }else{
            rv.visibility = View.GONE
            arrowIv.setImageResource(R.mipmap.ic_arrow_down)
        }
    }



    override fun onGlobalLayout() {

    }


}
