/*
 * Shows a preview of what a character's PDF download will contain, using the options chosen on an
 * earlier screen, and lets the user go on to email it. initData reads the selection from the
 * intent, sets up the title bar and two asset typefaces, and sends the selection as a
 * DownLoadSelectBean through getPdfCharacterPreview. getPdfCharacterPreviewSuccess then takes a
 * DownLoadPdfModel, stores it and shows or hides each section according to that model's
 * controlData flags. The image grids are built by initAdapterCartoon and initAdaptermScene, and
 * the scene grid reads the stored model, so the model must be stored before that grid is built.
 */
package com.zalbenex.chudictionaryandroid.ui.directory.activity

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebViewClient

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import cn.droidlover.xdroidmvp.router.Router
import cn.droidlover.xdroidmvp.util.ToastUtils

import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.DirectoryDetailInfo
import com.zalbenex.chudictionaryandroid.model.DownLoadPdfModel
import com.zalbenex.chudictionaryandroid.model.DownLoadSelectInfo
import com.zalbenex.chudictionaryandroid.reqBean.DownLoadSelectBean
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.ui.base.SendEmailActivity
import com.zalbenex.chudictionaryandroid.ui.directory.adapter.DownPreviewImageAdapter
import com.zalbenex.chudictionaryandroid.ui.directory.adapter.DownPreviewImageSmailAdapter
import com.zalbenex.chudictionaryandroid.ui.directory.present.DownloadPreviewAP
import com.zalbenex.chudictionaryandroid.util.GlideUtils
import kotlinx.android.synthetic.main.activity_download_preview.*

class DownloadPreviewActivity : XActivity<DownloadPreviewAP>(), View.OnClickListener {
    // Read from the "Data" extra; getPdfCharacterPreview dereferences it with !!, so opening this
    // screen without that extra throws a NullPointerException.
    private var downLoadInfo: DownLoadSelectInfo? = null
    private var directoryInfo: DirectoryDetailInfo? = null
    // Request sent for the preview, filled field by field from downLoadInfo.
    private var bean = DownLoadSelectBean()
    // Used when characterFontLibrary is 1.
    private var tf: Typeface? = null
    // Used when characterFontLibrary is 2.
    private var tfs: Typeface? = null
    // Set by getPdfCharacterPreviewSuccess; initAdaptermScene reads its titleData with !!.
    private var downLoadPdfModels: DownLoadPdfModel? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_download_preview
    }

    override fun newP(): DownloadPreviewAP = DownloadPreviewAP()

    // The extras must be read before getPdfCharacterPreview runs. The typefaces are created before
    // the request is sent, so they are already set whenever the result is applied.
    override fun initData(savedInstanceState: Bundle?) {
        setStatusColor(true, 1)
        setStatusBlack()
        // The nullable cast gives null when the extra is absent instead of failing here; the
        // failure comes later, at the first !! in getPdfCharacterPreview.
        downLoadInfo = intent.getSerializableExtra("Data") as DownLoadSelectInfo?
        directoryInfo = intent.getSerializableExtra("DataS") as DirectoryDetailInfo?
        uiTitle.setTitleText(R.string.down_preview)
        uiTitle.setRightContentVisbile(true)
        uiTitle.setRigthTextView(R.string.down_email)
        uiTitle.setBackImageVisiale(true)
        uiTitle.setOnBackImageClickListener {
            finish()
        }
        uiTitle.setOnRightTextViewClickListener {
            sendToEmail()
        }
        val assets = context.assets
        tf = Typeface.createFromAsset(assets, "fonts/KaiXinSong2.1.ttf")
        tfs = Typeface.createFromAsset(assets, "fonts/ClavisSinica Regular.ttf")
        // Hidden until getPdfCharacterPreviewSuccess fills in the name and makes it visible.
        character_Name.visibility = View.GONE
        getPdfCharacterPreview()
        tv_down_bottom.text = "@Sample Corp. All Right Reserve"
        setSettings()
        // Nothing in this class makes this section visible again.
        linearDeconstruction.visibility = View.GONE
    }

    /**
     * 获取pdf字体预览信息
     */
    private fun getPdfCharacterPreview() {
        // Each selection flag is copied across one by one, so a flag added to DownLoadSelectInfo
        // is not sent unless it is also copied here.
        bean.characterCode = downLoadInfo!!.characterCode
        bean.pdfLanguage = downLoadInfo!!.pdfLanguage
        bean.isCharacterTranslation = downLoadInfo!!.isCharacterTranslation
        bean.isPinyinName = downLoadInfo!!.isPinyinName
        bean.isCharacterScene = downLoadInfo!!.isCharacterScene
        bean.isCharacterStructure = downLoadInfo!!.isCharacterStructure
        bean.isCharacterInterpretation = downLoadInfo!!.isCharacterInterpretation
        bean.isCharacterEtymologyRemark = downLoadInfo!!.isCharacterEtymologyRemark
        bean.isCharacterCartoon = downLoadInfo!!.isCharacterCartoon
        bean.isCharacterReal = downLoadInfo!!.isCharacterReal
        bean.isCharacterCalligraphy = downLoadInfo!!.isCharacterCalligraphy
        bean.isWriteFrame = downLoadInfo!!.isWriteFrame
        p.getPdfCharacterPreview(bean)
    }

    /**
     * 发送到邮箱
     */
    private fun sendToEmail() {
        if (bean != null)
            // Passes the original downLoadInfo selection, not the bean, together with the type
            // "word".
            Router.newIntent(context)
                .to(SendEmailActivity::class.java)
                .putString("TYPE", "word")
                .putSerializable("Data", downLoadInfo)
                .launch()
    }

    // Shows the given message as a toast; nothing in this class calls it.
    fun pdfDownloadSuccess(msg: String) {
        ToastUtils.showMessage(context, msg)
    }

    private fun setSettings() {
        // A plain WebViewClient keeps page navigation inside this WebView instead of handing links
        // to another app.
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true//设置webview支持javascript脚本
        webView.settings.useWideViewPort = true//设置此属性，可任意比例缩放

        val settings = webView.settings
        settings.domStorageEnabled = true// 本地存储
        settings.databaseEnabled = true
        settings.useWideViewPort = true  // 关键点  webview是否支持使用页面中自带的viewport属性，true是支持，false是不支持

        // Together with useWideViewPort, this zooms a wide page out until its full width fits the
        // view.
        settings.loadWithOverviewMode = true // 缩放至屏幕的大小

        // 允许混合内容加载
        if (Build.VERSION.SDK_INT >= 21) {
            // The version check is needed because mixedContentMode only exists from API 21; with
            // ALWAYS_ALLOW, a secure page may also load insecure resources.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }

        settings.cacheMode = WebSettings.LOAD_DEFAULT // 缓存优化

    }

    /**
     * 初始化 RecyclerView SmailImage
     */
    private fun initAdapterCartoon(mRecyclerView: RecyclerView, smailImage: List<String>) {
        // Two-column grid, shared by the cartoon, real-object and calligraphy sections. Turning
        // off change animations stops items from flickering when they rebind. The cast throws a
        // ClassCastException if the RecyclerView's animator is not a SimpleItemAnimator.
        val gridLayoutManager = GridLayoutManager(context, 2)
        mRecyclerView.layoutManager = gridLayoutManager
        (mRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false//不会闪动
        val mAdapter = DownPreviewImageSmailAdapter(smailImage)
        // 创建Adapter，并指定数据集
        mRecyclerView.adapter = mAdapter

    }

    /**
     * 初始化 RecyclerView Scene
     */
    private fun initAdaptermScene(mRecyclerView: RecyclerView, smailImage: List<String>) {
        // Single-column grid for scenes. Its adapter also receives the scene title from
        // downLoadPdfModels, which therefore must already hold the result.
        val gridLayoutManager = GridLayoutManager(context, 1)
        mRecyclerView.layoutManager = gridLayoutManager
        (mRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false//不会闪动
        val mAdapter = DownPreviewImageAdapter(smailImage.toMutableList(), downLoadPdfModels!!.titleData.pdfScene)
        // 创建Adapter，并指定数据集
        mRecyclerView.adapter = mAdapter

    }

    /**
     * 获取pdf字体预览信息成功
     */
    fun getPdfCharacterPreviewSuccess(downLoadPdfModel: DownLoadPdfModel) {
        // Stored first, because initAdaptermScene, called further down, reads this field rather
        // than the parameter.
        downLoadPdfModels = downLoadPdfModel
        character_Name.visibility = View.VISIBLE
        character_Name.text = downLoadPdfModel!!.characterData.characterName

        // 0 selects the system font, 1 selects KaiXinSong and 2 selects ClavisSinica. Any other
        // value leaves whatever typeface the view already had.
        if (downLoadPdfModel!!.characterData.characterFontLibrary == 0) {
            //系统字体
            character_Name.typeface = Typeface.DEFAULT
        } else if (downLoadPdfModel!!.characterData.characterFontLibrary == 1) {
            //开心宋体
            character_Name.typeface = tf
        } else if (downLoadPdfModel!!.characterData.characterFontLibrary == 2) {
            //ClavisSinica 字体
            character_Name.typeface = tfs
        }
        //卡通/动画字
        if (downLoadPdfModel!!.controlData.isCharacterCartoon) {
            // Every section below follows the same pattern: a true controlData flag shows the
            // section and fills it from characterData and titleData, and a false flag hides it.
            // For image sections, a true flag with a null list throws at the !!.
            linearCartoon.visibility = View.VISIBLE
            tv_down_cartoon.text = downLoadPdfModel!!.titleData.pdfCartoon
            val smailImage = downLoadPdfModel!!.characterData.characterCartoon
            initAdapterCartoon(mCartoonRecyclerView, smailImage!!)
        } else {
            linearCartoon.visibility = View.GONE
        }
        //中文翻译
        if (downLoadPdfModel!!.controlData.isCharacterTranslation) {
            down_title.visibility = View.VISIBLE
            down_title.text = downLoadPdfModel!!.characterData.characterTranslation
        } else {
            down_title.visibility = View.GONE
        }
        // No title text is set for this section here; the scene title reaches the screen only
        // through the adapter.
        if (downLoadPdfModel!!.controlData.isCharacterScene) {//场景
            linearScene.visibility = View.VISIBLE
            val smailImage = downLoadPdfModel!!.characterData.characterScene
            initAdaptermScene(mSceneRecyclerView, smailImage!!)
        } else {
            linearScene.visibility = View.GONE
        }
        if (downLoadPdfModel!!.controlData.isPinyinName) {//拼音
            linearPinYin.visibility = View.VISIBLE
            pinyinName.text = downLoadPdfModel!!.characterData.pinyinName
        } else {
            linearPinYin.visibility = View.GONE
        }
        if (downLoadPdfModel!!.controlData.isCharacterStructure) {//结构
            linearStructure.visibility = View.VISIBLE
            //标题
            tv_down_structure.text = downLoadPdfModel!!.titleData.pdfStructure
            //内容
            characterStructure.text = downLoadPdfModel!!.characterData.characterStructure

            // Loads the structure diagram image from diagramChineseCharacters into imageStructure.
            GlideUtils.loadBannerViewHolder(context, downLoadPdfModel!!.characterData.diagramChineseCharacters, imageStructure)
            //图片
        } else {
            linearStructure.visibility = View.GONE
        }
        if (downLoadPdfModel!!.controlData.isCharacterReal) {//实物
            linearReal.visibility = View.VISIBLE
            tv_down_real.text = downLoadPdfModel!!.titleData.pdfReal
            val smailImage = downLoadPdfModel!!.characterData.characterReal
            // The real-object images use the same two-column grid as the cartoon images.
            initAdapterCartoon(mRealRecyclerView, smailImage!!)
        } else {
            linearReal.visibility = View.GONE
        }
        if (downLoadPdfModel!!.controlData.isCharacterEtymologyRemark) {//故事
            linearStory.visibility = View.VISIBLE
            //标题
            tv_down_story.text = downLoadPdfModel!!.titleData.pdfEtymologyRemark
            //内容
            tv_down_story_content.text = downLoadPdfModel!!.characterData.characterEtymologyRemark
        } else {
            linearStory.visibility = View.GONE
        }
        if (downLoadPdfModel!!.controlData.isCharacterInterpretation) {//释义
            linearInterpretation.visibility = View.VISIBLE
            //标题
            tv_down_interpretation.text = downLoadPdfModel!!.titleData.pdfInterpretation
            //内容
            tv_down_interpretation_content.text = downLoadPdfModel!!.characterData.characterInterpretation
        } else {
            linearInterpretation.visibility = View.GONE
        }

        if (downLoadPdfModel!!.controlData.isCharacterCalligraphy) {//书法
            linearWrite.visibility = View.VISIBLE
            tv_down_write.text = downLoadPdfModel!!.titleData.pdfCalligraphy
            val smailImage = downLoadPdfModel!!.characterData.characterCalligraphy
            // The calligraphy images also use the two-column grid.
            initAdapterCartoon(mWriteRecyclerView, smailImage!!)
        } else {
            linearWrite.visibility = View.GONE
        }
        // Only the visibility of this section changes; no content is filled into it here.
        if (downLoadPdfModel!!.controlData.isWriteFrame) {//田字格
            linearWriteFrame.visibility = View.VISIBLE
        } else {
            linearWriteFrame.visibility = View.GONE
        }

    }
}
