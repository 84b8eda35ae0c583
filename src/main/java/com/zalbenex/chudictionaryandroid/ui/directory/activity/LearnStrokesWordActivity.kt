/*
 * Shows a four-column grid of characters or components for a code passed in the launching intent,
 * with an image banner header above it. initView reads the intent extras, builds the adapter and
 * its header, shows a progress dialog and asks the presenter for stroke-corner details when TYPE
 * is "1", or component character details otherwise. getStrokesCornerDetailsSuccess hides the
 * dialog and loads the results into the grid. Tapping a grid cell opens a word or formation page,
 * chosen by TYPE and the "Data" extra.
 */
package com.zalbenex.chudictionaryandroid.ui.directory.activity

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import cn.droidlover.xdroidmvp.base.SimpleListener
import cn.droidlover.xdroidmvp.router.Router
import cn.droidlover.xdroidmvp.util.ScreenUtils
import cn.droidlover.xdroidmvp.util.TintBar
import cn.droidlover.xdroidmvp.view.UITitleBackView

import com.blankj.utilcode.util.DeviceUtils
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.StrokesCornerDetailsInfo
import com.zalbenex.chudictionaryandroid.reqBean.CharacterBean
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.ui.directory.adapter.ImageAdapter
import com.zalbenex.chudictionaryandroid.ui.directory.adapter.StrokesWorddapter
import com.zalbenex.chudictionaryandroid.ui.directory.present.LearnStrokesWordAP
import com.zalbenex.chudictionaryandroid.view.AlphaPageTransformerNew
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.util.BannerUtils
import kotlinx.android.synthetic.main.activity_learn_pinyin_more_word.*

class LearnStrokesWordActivity : XActivity<LearnStrokesWordAP>(), View.OnClickListener{
    private var dataType:String? =null
    private var strokesCode:String? =null
    private var pinyinLogos:String? =null
    // Overwritten in initView by the TYPE extra. Any value other than "1", including null when the
    // extra is absent, takes the component branch.
    private var type:String? ="0"
    // Starts empty and is handed to the adapter. Real rows only arrive through setNewData.
    private var modelList:List<StrokesCornerDetailsInfo> = ArrayList<StrokesCornerDetailsInfo>()

    private var imageAdapter: ImageAdapter? =null

    private lateinit var mAdapter: StrokesWorddapter
    // Filled by the headerView getter from the comma-separated IDS extra and shared with
    // ImageAdapter.
    private var bannerList = mutableListOf<String>()

    override fun getLayoutId(): Int
        = R.layout.activity_learn_pinyin_more_word

    override fun newP(): LearnStrokesWordAP {
        return LearnStrokesWordAP()
    }

    override fun initData(savedInstanceState: Bundle?) {
        TintBar.fitTitleBar(this, null, true, 1)
        initView()
    }

    private fun initView() {
        // The extras must be read before initAdapter, because headerView reads pinyinLogos and the
        // click handler reads type and dataType.
        dataType = intent.getStringExtra("Data")
        strokesCode = intent.getStringExtra("ID")
        type = intent.getStringExtra("TYPE")
        pinyinLogos = intent.getStringExtra("IDS")
        uiTitle.setTitleText(R.string.app_name)
        uiTitle.setRightContentVisbile(false)
        uiTitle.setBackImageVisiale(true)
        uiTitle.setOnBackImageClickListener {finish() }


        // Reset before initAdapter, so the ImageAdapter built in headerView receives this list
        // object.
        bannerList = mutableListOf()
        initAdapter()
        // The dialog is hidden in getStrokesCornerDetailsSuccess.
        showProgressDialog()
        val bean = CharacterBean()
        // TYPE "1" sends the ID as strokesCode together with dataType. Otherwise the same ID is
        // sent as componentCode with no dataType.
        if (type =="1"){
            bean.strokesCode = strokesCode
            bean.dataType =dataType
            p.getStrokesCornerDetails(bean)
        }else{
            bean.componentCode = strokesCode
            p.getStrokesMoreCharacteRDetails(bean)
        }

    }

    private fun initAdapter() {
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        val asset = this.context!!.assets
        // createFromAsset throws if the font file is not in the assets.
        val typeFace = Typeface.createFromAsset(asset, "fonts/KaiXinSong2.1.ttf")
        val typeFaceAl = Typeface.createFromAsset(asset, "fonts/ClavisSinica Regular.ttf")
        mAdapter = StrokesWorddapter(modelList,1, typeFace, typeFaceAl)
        // Each read of headerView inflates a new header. It is read only here.
        mAdapter.addHeaderView(headerView, 0)
        recyclerView.adapter = mAdapter
        mAdapter.setListener(object :SimpleListener<Int>(){
            override fun onClick(position: Int) {
                // position 0 is the header view
                if (position!=0){
                    // Shifts past the header, so adapter position 5 maps to data item 4. model!!
                    // throws if getItem returns null.
                    val model = mAdapter.getItem(position -1)
                    if (type =="1"){
                        // The two character lists ("STARTCER", "CER") open the word page with TYPE
                        // "2"; the component lists open the formation page.
                        if (dataType == "CER" || dataType == "STARTCER"){
                            Router.newIntent(context).to(LearnWordActivity::class.java)
                            .putString("TYPE", "2")
                                    .putString("Data", model!!.code)
                                    .launch()
                        }else{
                            Router.newIntent(context)
                                .to(LearnWordFormationActivity::class.java)
                                    .putString("ID",model!!.code)
                                    .launch()
                        }
                    }else{
                        Router.newIntent(context).to(LearnWordActivity::class.java)
                                .putString("TYPE", "2")
                                .putString("Data", model!!.code)
                                .launch()
                    }



                }
            }
        })
    }

    private val headerView: View
        get() {
            val headContent = layoutInflater.inflate(R.layout.item_learn_top_img, recyclerView.parent as ViewGroup, false)
            val bannerTip = headContent.findViewById<Banner<*, *>>(R.id.bannerTip)
            val llText = headContent.findViewById<LinearLayout>(R.id.ll_text)

            if (!DeviceUtils.isTablet()) {
                val params = llText.layoutParams
                // The integer division happens first. A width of 1080 gives 54 * 11 = 594 px,
                // while 1079 gives 53 * 11 = 583 px, which is roughly 55% of the width.
                params.height = screenWidth / 20 * 11
                llText.layoutParams = params
            } else {
                val params = llText.layoutParams
                // Tablets get a fixed 260dp height instead of one that scales with width.
                params.height = ScreenUtils.dp2px(context, 260f)
                llText.layoutParams = params
            }
            imageAdapter = ImageAdapter(bannerList, context)
            // Registers this activity as the lifecycle owner, so the banner follows the activity's
            // lifecycle.
            bannerTip.addBannerLifecycleObserver(this).setAdapter(imageAdapter)
            bannerTip.setIndicator(CircleIndicator(context))
            bannerTip.setIndicatorSelectedColorRes(R.color.black)
            bannerTip.setIndicatorNormalColorRes(R.color.line_bg)
            bannerTip.setIndicatorWidth(BannerUtils.dp2px(10f), BannerUtils.dp2px(10f))
            bannerTip.setIndicatorGravity(IndicatorConfig.Direction.CENTER)
            bannerTip.setIndicatorSpace(BannerUtils.dp2px(6f))
            bannerTip.setIndicatorMargins(IndicatorConfig.Margins(BannerUtils.dp2px(6f)))
            bannerTip.addPageTransformer(AlphaPageTransformerNew())
            // Pages advance every 4000 ms.
            bannerTip.setLoopTime(4000)
            bannerTip.start()

            if (!TextUtils.isEmpty(pinyinLogos)) {
                llText.visibility = View.VISIBLE
                // Kotlin's split keeps empty pieces: "a,b" yields two entries, while "a,,b" yields
                // three, with an empty middle entry.
                val strings = pinyinLogos!!.split(",")
                // The banner is then cast to Banner<String, *> so that setDatas accepts the string
                // list.
                bannerList.addAll(strings)
                (bannerTip as com.youth.banner.Banner<String, *>).setDatas(bannerList)
            }else{
                // When IDS is null or empty, the text container is hidden and the banner gets no
                // data.
                llText.visibility = View.GONE
            }

            return headContent
        }

    fun getStrokesCornerDetailsSuccess(strokesList: List<StrokesCornerDetailsInfo>) {
        hideProgressDialog()
        // An empty result leaves the current list in place, which at first is the empty modelList.
        if (strokesList.isNotEmpty()){
            mAdapter.setNewData(strokesList)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }
}
