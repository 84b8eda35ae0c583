/*
 * Binds DictionaryInfo rows of a directory list and routes a tap on a row to a learning screen
 * chosen by classifyId. A row with classifyId "8" shows only its logo image; any other row shows
 * only its directoryName, in a typeface picked by directoryFontLibrary. A tap first stores
 * surplusNum in shared preferences. If isBuy is "false", the tap opens the screen directly.
 * Otherwise the user must pass checkIsLogin and then either the item's isView or a paid check, and
 * a user who fails those gets a popup whose confirm button opens CreateMemberActivity. Each router
 * method sends the item's ids as intent extras under fixed keys.
 */
package com.zalbenex.chudictionaryandroid.ui.directory.adapter

import android.graphics.Typeface
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.droidlover.xdroidmvp.base.SimpleListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.dialog.CenterNoFreePopupView
import com.zalbenex.chudictionaryandroid.model.DictionaryInfo
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnPinyinActivity
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnStrokesActivity
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnStructureActivity
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnWordActivity
import com.zalbenex.chudictionaryandroid.ui.third.CreateMemberActivity
import com.zalbenex.chudictionaryandroid.util.DetailLoadUtils
import com.zalbenex.chudictionaryandroid.util.GlideUtils
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import android.view.View

/**
 * tf is applied to names whose directoryFontLibrary is 1 and tfs to those whose value is 2; every
 * row is inflated from item_directory_child.
 */
class DirectoryChildAdapter(data: List<DictionaryInfo>?, private val tf: Typeface, private val tfs: Typeface) : BaseQuickAdapter<DictionaryInfo, BaseViewHolder>(R.layout.item_directory_child, data) {

    private var listener: SimpleListener<*>? = null

    fun setListener(listener: SimpleListener<*>?) {
        this.listener = listener
    }

    /**
     * Rows are recycled, so each branch sets the visibility of both the text and the image view;
     * otherwise a view last used for a logo row could show a stale image over a text row.
     */
    override fun convert(helper: BaseViewHolder, item: DictionaryInfo) {
        val tvName = helper.getView<TextView>(R.id.tv_directory_name)
        val imageView = helper.getView<ImageView>(R.id.view_image_games)
        val rlDirectoryChild = helper.getView<RelativeLayout>(R.id.releate_directory_child)
        // The listener is set again on every bind so that the lambda captures the item now shown,
        // not the item the recycled view held before.
        rlDirectoryChild.setOnClickListener { getDirectoryOnItemClickListener(item) }
        if (item.classifyId == "8") {
            tvName.visibility = View.GONE
            imageView.visibility = View.VISIBLE
            GlideUtils.loadViewStringHolder(mContext, item.logoUrl, imageView)
        } else {
            // Only the values 0, 1 and 2 set a typeface; any other value leaves the TextView with
            // whatever typeface it already had.
            if (item.directoryFontLibrary == 0) {
                tvName.typeface = Typeface.DEFAULT
            } else if (item.directoryFontLibrary == 1) {
                tvName.typeface = tf
            } else if (item.directoryFontLibrary == 2) {
                tvName.typeface = tfs
            }
            tvName.text = item.directoryName
            tvName.visibility = View.VISIBLE
            imageView.visibility = View.GONE
        }
    }

    /**
     * Example: classifyId "5" and isBuy "true", with checkIsLogin returning true, isView "false"
     * and checkIsPayUser returning false, ends in showPopupView. The same item with isBuy "false"
     * opens LearnWordActivity at once, without any login or pay check.
     */
    private fun getDirectoryOnItemClickListener(dictionaryInfo: DictionaryInfo) {
        // The save runs before any branch, so every tap overwrites the stored surplusNum, even
        // when it ends in the popup or in no navigation.
        SharePreferceUtils.saveInt("surplusNum", dictionaryInfo.surplusNum)
        if (dictionaryInfo.classifyId == "1") {
            // isBuy is compared as a string, so any value other than exactly "false", including
            // null, takes the gated path.
            if (dictionaryInfo.isBuy == "false") {
                routerLearnPinyinActivity(dictionaryInfo)
            } else {
                // When checkIsLogin returns false, this method does nothing more.
                if (DetailLoadUtils.getInstance().checkIsLogin(mContext)) {
                    // The pinyin branch checks the stored UserClassify value 2 before isView and
                    // never calls checkIsPayUser, unlike the other branches.
                    if (SharePreferceUtils.getInt("UserClassify", 0) == 2) {
                        routerLearnPinyinActivity(dictionaryInfo)
                    } else {
                        if (dictionaryInfo.isView == "true") {
                            routerLearnPinyinActivity(dictionaryInfo)
                        } else {
                            showPopupView(dictionaryInfo)
                        }
                    }
                }
            }
        } else if (dictionaryInfo.classifyId == "2") {
            if (dictionaryInfo.isBuy == "false") {
                routerLearnComponentActivity(dictionaryInfo)
            } else {
                if (DetailLoadUtils.getInstance().checkIsLogin(mContext)) {
                    if (dictionaryInfo.isView == "true") {
                        routerLearnComponentActivity(dictionaryInfo)
                    } else {
                        if (DetailLoadUtils.getInstance().checkIsPayUser()) {
                            routerLearnComponentActivity(dictionaryInfo)
                        } else {
                            showPopupView(dictionaryInfo)
                        }
                    }
                }
            }
        } else if (dictionaryInfo.classifyId == "3" || dictionaryInfo.classifyId == "4") {

        } else if (dictionaryInfo.classifyId == "5") {
            if (dictionaryInfo.isBuy == "false") {
                routerLearnWordActivity(dictionaryInfo)
            } else {
                if (DetailLoadUtils.getInstance().checkIsLogin(mContext)) {
                    if (dictionaryInfo.isView == "true") {
                        routerLearnWordActivity(dictionaryInfo)
                    } else {
                        if (DetailLoadUtils.getInstance().checkIsPayUser()) {
                            routerLearnWordActivity(dictionaryInfo)
                        } else {
                            showPopupView(dictionaryInfo)
                        }
                    }
                }
            }
        } else if (dictionaryInfo.classifyId == "8") {
            // Logo rows, which have classifyId "8", open LearnStructureActivity.
            if (dictionaryInfo.isBuy == "false") {
                routerLearnStructureActivity(dictionaryInfo)
            } else {
                if (DetailLoadUtils.getInstance().checkIsLogin(mContext)) {
                    if (dictionaryInfo.isView == "true") {
                        routerLearnStructureActivity(dictionaryInfo)
                    } else {
                        if (DetailLoadUtils.getInstance().checkIsPayUser()) {
                            routerLearnStructureActivity(dictionaryInfo)
                        } else {
                            showPopupView(dictionaryInfo)
                        }
                    }
                }
            }
        }
    }

    /**
     * The popup instance comes from DetailLoadUtils. Its onDismiss callback closes the popup, and
     * its onConfirm callback opens CreateMemberActivity with the item's classifyId and its
     * directoryId converted to a String.
     */
    private fun showPopupView(dictionaryInfo: DictionaryInfo) {
        val cent: CenterNoFreePopupView = DetailLoadUtils.getInstance().showPopupView(mContext)
        cent.setOnViewClickedListener(object : CenterPopupView.OnViewClickedListener {
            override fun onDismiss() {
                cent.dismiss()
            }

            override fun onConfirm(popupView: BasePopupView, view: View) {
                if (null != dictionaryInfo) {
                    cn.droidlover.xdroidmvp.router.Router.newIntents(mContext)
                            .to(CreateMemberActivity::class.java)
                            .putString("classify", dictionaryInfo.classifyId)
                            .putString("ID", dictionaryInfo.directoryId.toString())
                            .launch()
                }
            }
        }
        )
    }

    /**
     * Unlike the other routers, this one passes ID as an Int, so a reader of the extra must use
     * the matching type.
     */
    private fun routerLearnPinyinActivity(dictionaryInfo: DictionaryInfo) {
        cn.droidlover.xdroidmvp.router.Router.newIntents(mContext)
                .to(LearnPinyinActivity::class.java)
                .putString("IDS", dictionaryInfo.parentId)
                .putString("classify", dictionaryInfo.classifyId)
                .putInt("ID", dictionaryInfo.directoryId)
                .launch()
    }

    /**
     * Sends TYPE "1", ISBUY, classify, IDS and the directoryId as a String, but no ISVIEW or Data
     * extra.
     */
    private fun routerLearnStructureActivity(dictionaryInfo: DictionaryInfo) {
        cn.droidlover.xdroidmvp.router.Router.newIntents(mContext)
                .to(LearnStructureActivity::class.java)
                .putString("TYPE", "1")
                .putString("ISBUY", dictionaryInfo.isBuy)
                .putString("classify", dictionaryInfo.classifyId)
                .putString("IDS", dictionaryInfo.parentId)
                .putString("ID", dictionaryInfo.directoryId.toString() + "")
                .launch()
    }

    /**
     * Data and ID both carry the same directoryId as a String, and ISVIEW is passed along with
     * ISBUY.
     */
    private fun routerLearnWordActivity(dictionaryInfo: DictionaryInfo) {
        cn.droidlover.xdroidmvp.router.Router.newIntents(mContext)
                .to(LearnWordActivity::class.java)
                .putString("TYPE", "1")
                .putString("ISBUY", dictionaryInfo.isBuy)
                .putString("ISVIEW", dictionaryInfo.isView)
                .putString("classify", dictionaryInfo.classifyId)
                .putString("Data", dictionaryInfo.directoryId.toString() + "")
                .putString("IDS", dictionaryInfo.parentId)
                .putString("ID", dictionaryInfo.directoryId.toString() + "")
                .launch()
    }

    /**
     * Called for classifyId "2", it opens LearnStrokesActivity with the same set of extras as the
     * word route.
     */
    private fun routerLearnComponentActivity(dictionaryInfo: DictionaryInfo) {
        cn.droidlover.xdroidmvp.router.Router.newIntents(mContext)
                .to(LearnStrokesActivity::class.java)
                .putString("TYPE", "1")
                .putString("ISBUY", dictionaryInfo.isBuy)
                .putString("ISVIEW", dictionaryInfo.isView)
                .putString("classify", dictionaryInfo.classifyId)
                .putString("Data", dictionaryInfo.directoryId.toString() + "")
                .putString("IDS", dictionaryInfo.parentId)
                .putString("ID", dictionaryInfo.directoryId.toString() + "")
                .launch()
    }
}
