/*
 * Shows the extra characters for one pinyin entry as a four-column grid under a header that holds
 * an image banner. The launch extras supply the banner images ("Data", comma-separated), the
 * directory id ("ID") and the pinyin id ("IDS"). initView reads these extras, builds the adapter
 * with its header, and then asks the presenter for the characters, passing a CharacterBean that
 * carries the pinyin id. getPinYinDirectoryDetailSuccess puts the returned list into the adapter,
 * and tapping a grid cell opens LearnWordActivity for that character.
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
import cn.droidlover.xdroidmvp.util.TintBar
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.PinYinDirectoryInfo
import com.zalbenex.chudictionaryandroid.model.PinYinDirectoryModel
import com.zalbenex.chudictionaryandroid.reqBean.CharacterBean
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.ui.directory.adapter.ImageAdapter
import com.zalbenex.chudictionaryandroid.ui.directory.adapter.PinyinMoreWordAdapter
import com.zalbenex.chudictionaryandroid.ui.directory.present.LearnPinyinMoreAP
import com.zalbenex.chudictionaryandroid.view.AlphaPageTransformerNew
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.util.BannerUtils
import kotlinx.android.synthetic.main.activity_learn_pinyin_more_word.*

class LearnPinyinMoreWordActivity : XActivity<LearnPinyinMoreAP>(), View.OnClickListener {
    // Defaults to 0 when the launch intent has no "IDS" extra; it is the only value set on the
    // request bean.
    private var pinyinId: Int = 0 //当前拼音ID
    private var pinyinLogos: String? = null //拼音字库图片
    private var directoryId: String? = null //主目录id
    // Backs the banner's ImageAdapter; the headerView getter both hands it to ImageAdapter and
    // appends to it.
    private var bannerList: MutableList<String>? = null
    private var imageAdapter: ImageAdapter? = null
    private var mAdapter: PinyinMoreWordAdapter? = null
    // List handed to the adapter when it is built; it starts empty and the grid is filled later
    // through setNewData.
    private var modelList: MutableList<PinYinDirectoryInfo> = ArrayList()



    override fun newP(): LearnPinyinMoreAP {
        return LearnPinyinMoreAP()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_learn_pinyin_more_word
    }

    override fun initData(savedInstanceState: Bundle?) {
        TintBar.fitTitleBar(this, null,true,1)
        initView()
    }

    private fun initView(){
        pinyinLogos = intent.getStringExtra("Data")
        directoryId = intent.getStringExtra("ID")
        pinyinId = intent.getIntExtra("IDS",0)
        uiTitle.setTitleText(R.string.app_name)
        uiTitle.setRightContentVisbile(false)
        uiTitle.setBackImageVisiale(true)
        uiTitle.setOnBackImageClickListener { finish() }

        // Must run before initAdapter, because the headerView getter dereferences bannerList with
        // !! whenever logos are present.
        bannerList = ArrayList()
        initAdapter()
        showProgressDialog()
        val bean = CharacterBean()
        bean.pinyinId = pinyinId
        getP().getMoreChineseCharacterByPinYin(bean)
    }

    private fun initAdapter(){
        // Four cells per row. The cast below relies on the default animator being a
        // SimpleItemAnimator, and turning off change animations stops cells from cross-fading when
        // their data is rebound.
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        val typeface = Typeface.createFromAsset(context!!.assets, "fonts/KaiXinSong2.1.ttf")
        mAdapter = PinyinMoreWordAdapter(modelList, 1, typeface)
        // The header sits at adapter position 0, so the click handler below subtracts one to reach
        // a character. headerView is a getter, so this single read is what inflates and sets up
        // the banner.
        mAdapter!!.addHeaderView(headerView, 0)
        recyclerView.adapter = mAdapter
        mAdapter!!.setListener(object : SimpleListener<Int>(){
            override fun onClick(position: Int) {
                // position 0 is the banner header
                if (position != 0){
                    // Example: tapping the third cell after the header arrives as position 3 and
                    // opens item 2 of the data list.
                    val item = mAdapter!!.getItem(position - 1)
                    Router.newIntent(context)
                        .to(LearnWordActivity::class.java)
                        .putString("TYPE", "2")
                        .putString("ID", directoryId)
                        .putString("Data", item!!.characterCode)
                        .launch();

                }
            }
        })
    }

    // Computed property: every read inflates a fresh header and replaces imageAdapter, so reading
    // it once, as initAdapter does, gives exactly one banner.
    private val headerView: View
        private get() {
            val inflate = layoutInflater
            // Inflating against the grid's parent with attachToRoot false supplies layout params
            // without adding the view there; addHeaderView places it instead.
            val group = recyclerView.parent as ViewGroup
            val headerView = inflate.inflate(R.layout.item_learn_top_img, group, false)
            val bannerView = headerView.findViewById<Banner<*, *>>(R.id.bannerView)
            val llBanner = headerView.findViewById<LinearLayout>(R.id.llBanner)
            imageAdapter = ImageAdapter(bannerList, context)
            // Ties the banner's autoplay to this activity's lifecycle.
            bannerView.addBannerLifecycleObserver(this)
                    .setAdapter(imageAdapter)
            bannerView.setIndicator(CircleIndicator(context))
            bannerView.setIndicatorSelectedColorRes(R.color.black)
            bannerView.setIndicatorNormalColorRes(R.color.line_bg)
            bannerView.setIndicatorWidth(BannerUtils.dp2px(10f), BannerUtils.dp2px(10f))
            bannerView.setIndicatorGravity(IndicatorConfig.Direction.CENTER)
            bannerView.setIndicatorSpace(BannerUtils.dp2px(6f))
            bannerView.setIndicatorMargins(
                IndicatorConfig.Margins(
                    BannerUtils.dp2px(
                        6f
                    )
                )
            )
            bannerView.addPageTransformer(
                    AlphaPageTransformerNew()
            )
            // Pages advance every 4000 ms, that is, every four seconds.
            bannerView.setLoopTime(4000)
                    .start()
            if (!TextUtils.isEmpty(pinyinLogos)) {
                llBanner.setVisibility(View.VISIBLE)
                // Example: "a.png,b.png" splits into two entries, which gives a two-page banner.
                val imgs = pinyinLogos!!.split(",").toTypedArray()
                bannerList!!.addAll(listOf(*imgs))
                (bannerView as com.youth.banner.Banner<String, *>).setDatas(bannerList)
            } else {
                // With no logos, the banner strip is removed from the layout, but the header
                // itself still occupies position 0 of the grid.
                llBanner.visibility = View.GONE
            }
            return headerView
        }

    fun getPinYinDirectoryDetailSuccess(pinYinModel: PinYinDirectoryModel) {
        // Replaces the grid's characters with the response's moreChineseCharacters in one step
        // rather than appending to them.
        mAdapter!!.setNewData(pinYinModel.moreChineseCharacters)
    }

    override fun onDestroy() {
        super.onDestroy()
    }



}
