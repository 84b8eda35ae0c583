/*
 * Displays the learning page for one dictionary character, built from a DirectoryDetailInfo read
 * out of the fragment arguments. The glyph switches between simplified and traditional data, and a
 * bottom area shows one of four panels at a time: scene images, writing animations, pronunciation
 * audio or videos. Around it sit the interpretation, a decomposition tree drawn in a WebView, two
 * component lists, articles and adverts. Taps build request beans that are passed on, and the
 * public methods ending in Success apply returned codes and models to the page. Panel show flags
 * live on directoryInfo, and each change is reported to the host activity through MySendValue.
 */
package com.zalbenex.chudictionaryandroid.ui.directory.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import cn.droidlover.xdroidmvp.base.SimpleListener
import cn.droidlover.xdroidmvp.bean.EventBusModel
import cn.droidlover.xdroidmvp.mvp.XFragment
import cn.droidlover.xdroidmvp.router.Router
import cn.droidlover.xdroidmvp.util.EventBusUtils
import cn.droidlover.xdroidmvp.util.GsonUtils
import cn.droidlover.xdroidmvp.util.LanguageUtil
import cn.droidlover.xdroidmvp.util.ScreenUtils
import cn.droidlover.xdroidmvp.util.ToastUtils

import com.blankj.utilcode.util.DeviceUtils
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.dialog.CenterComponentPopupView
import com.zalbenex.chudictionaryandroid.dialog.CenterNoFreePopupView
import com.zalbenex.chudictionaryandroid.dialog.CustomWordImagePopup
import com.zalbenex.chudictionaryandroid.dialog.UIShareDialog
import com.zalbenex.chudictionaryandroid.model.AdvertInfo
import com.zalbenex.chudictionaryandroid.model.BannerVideoModel
import com.zalbenex.chudictionaryandroid.model.BaseDataModel
import com.zalbenex.chudictionaryandroid.model.CharacterExhibitAudio
import com.zalbenex.chudictionaryandroid.model.ComponentDetails
import com.zalbenex.chudictionaryandroid.model.DirectoryDetailInfo
import com.zalbenex.chudictionaryandroid.model.DirectoryDetailModel
import com.zalbenex.chudictionaryandroid.reqBean.CharacterBean
import com.zalbenex.chudictionaryandroid.reqBean.CharactersReqBean
import com.zalbenex.chudictionaryandroid.ui.directory.activity.DownloadActivity
import com.zalbenex.chudictionaryandroid.ui.directory.adapter.AdvertAdapter
import com.zalbenex.chudictionaryandroid.ui.directory.adapter.ArticleAdapter
import com.zalbenex.chudictionaryandroid.ui.directory.adapter.ImageAdapter
import com.zalbenex.chudictionaryandroid.ui.directory.adapter.ImageHolder
import com.zalbenex.chudictionaryandroid.ui.directory.adapter.ImageVideoAdapter
import com.zalbenex.chudictionaryandroid.ui.directory.adapter.LearnWordComponentAdapter
import com.zalbenex.chudictionaryandroid.ui.directory.present.LearnWordFP
import com.zalbenex.chudictionaryandroid.ui.third.CreateMemberActivity
import com.zalbenex.chudictionaryandroid.ui.third.utils.FacebookShare
import com.zalbenex.chudictionaryandroid.util.AnimationUtil
import com.zalbenex.chudictionaryandroid.util.DetailLoadUtils
import com.zalbenex.chudictionaryandroid.util.GlideUtils
import com.zalbenex.chudictionaryandroid.util.MusicUtil
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils
import com.zalbenex.chudictionaryandroid.view.AlphaPageTransformerNew
import com.zalbenex.chudictionaryandroid.view.PetGSYVideoPlayer
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.enums.PopupPosition
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.twitter.sdk.android.tweetcomposer.TweetComposer
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnPageChangeListener
import com.youth.banner.util.BannerUtils

import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.Timer
import java.util.TimerTask

/**
 * Most methods look views up with requireView() on every use, so they may only run while the
 * fragment's view exists, that is after onViewCreated and before the view is destroyed.
 */
class LearnWordFragment : XFragment<LearnWordFP>(), View.OnClickListener {

    /**
     * Copied from the arguments and only sent along in the learn request built in loadData.
     */
    private var parentId: String? = null
    /**
     * Typefaces read from assets in initData: tf serves characterFontLibrary 1 and tfs serves 2,
     * and both are also handed to the component adapters and the component popup.
     */
    private var tf: Typeface? = null
    private var tfs: Typeface? = null
    /**
     * Active bottom panel: 0 none yet, 1 writing animation, 2 audio, 3 images, 4 video. It is
     * written only inside visibility() and read by updateUI to restore the same panel after a
     * script switch.
     */
    private var position = 0
    /**
     * The character on show; when null, updateUI and updateContentUI fall back to the empty state.
     * Its show flags and its isCollect and isLearn values are changed in place, so the object
     * passed through mySend carries those changes.
     */
    private var directoryInfo: DirectoryDetailInfo? = null
    /**
     * Starts as "0" but initData replaces it with the argument value, which is null when the key
     * is missing; the membership popups only launch CreateMemberActivity when it is not null.
     */
    private var directoryId: String? = "0"
    private var articleAdapter: ArticleAdapter? = null

    //底部字形控件
    private val mComponentLeftList: MutableList<CharacterExhibitAudio> = mutableListOf()
    /**
     * The left list is filled from characterExhibitIntend and this right list from
     * characterExhibitAudio, or from their Two variants in traditional mode. The component
     * adapters were built on these same list objects, and updateBottomUI clears and refills them
     * before calling setNewData.
     */
    private val mComponentRightList: MutableList<CharacterExhibitAudio> = mutableListOf()
    private var componentLeftAdapter: LearnWordComponentAdapter? = null
    private var componentRightAdapter: LearnWordComponentAdapter? = null
    /**
     * Image set picked in the image popup: "1" scene pictures, "2" cartoon, "3" real pictures,
     * matching the branches in updateBanner; "3" also gives the bubble the theme colour instead of
     * white.
     */
    private var imageType: String = "1"
    private var imageGifAdapter: ImageAdapter? = null
    private var advertAdapter: AdvertAdapter? = null

    /**
     * Comma-split image URLs for the scene banner, rebuilt as a fresh list by updateUI and
     * updateBanner and handed to the banner with setDatas.
     */
    private var bannerList: MutableList<String>? = null
    /**
     * Writing animation URLs for the current script, rebuilt each time visibility(1) runs.
     */
    private var bannerGifList: MutableList<String>? = null

    private var imageAdapter: ImageAdapter? = null
    /**
     * Pronunciation player. initPlayer releases and replaces it whenever updateUI finds an audio
     * URL, and onDestroy releases it and sets it to null.
     */
    var mediaPlayer: MediaPlayer? = null
    private var imageVideoAdapter: ImageVideoAdapter? = null
    /**
     * Created empty by updateContentUI and filled by getCharacterVideoUrls; it must exist before
     * the first video tap, because initBannerVideo builds its adapter on it and
     * getCharacterVideoUrls uses it with !!.
     */
    private var videoModelList: MutableList<BannerVideoModel>? = null
    /**
     * Video view taken lazily from the video banner's current ImageHolder the first time the video
     * panel or a banner page change needs it; paused on page changes, on entering the video panel
     * and in onPause.
     */
    private var player: PetGSYVideoPlayer? = null
    private var classify: String? = null
    /**
     * Created by doPlay and cancelled both by its own task and in onDestroy.
     */
    private var mTimer: Timer? = null
    private var mTimerTask: TimerTask? = null
    /**
     * This word's position as a string from the arguments; SELECT_WORD_EYE events only apply when
     * their msg equals it, and it goes with every mySend call, which requires it to be non-null.
     */
    private var mPosition: String? = "0" //记录第几个字
    /**
     * Male or female recording picked by the VOICEPACK preference in updateUI; any other
     * preference value keeps the previous URL.
     */
    private var audioUrl: String = ""
    /**
     * True only after the current MediaPlayer reports onPrepared; while it is false, playAudio
     * only hides the progress dialog.
     */
    var prepared: Boolean = false
    /**
     * Direction of the last favourite request, "ADD" or "CANCEL". getUserCollectSuccess reads it
     * to know which state to apply, so a second tap overwrites it before the first reply is
     * applied.
     */
    private var isCollect: String? = ""
    /**
     * Flag carried by the latest SELECT_WORD_EYE event: true opens all four structure panels,
     * false closes them.
     */
    private var wordTopRight: Boolean = false
    companion object {
        /**
         * Sets no arguments, so the caller must attach a Bundle holding directoryInfo,
         * directoryId, parentId, classify and position; initData reads it through arguments!!,
         * which throws when no Bundle is set.
         */
        fun newInstance(): LearnWordFragment {
            return LearnWordFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_learn_word
    }

    /**
     * Order matters here: initBanner creates imageAdapter and initAdapterLeft/Right create the
     * component adapters before updateUI and updateBottomUI dereference them with !!.
     * updateBottomUI, initAdapterArticle and updateShowAnimation also use directoryInfo with !!,
     * so it must already have been read from the arguments.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the height changes and the width keeps its layout value; the params object is
        // assigned back so the new height is applied.
        val layoutParams = requireView().findViewById<FrameLayout>(R.id.mFramenLayout).layoutParams
        layoutParams.height = screenWidth
        requireView().findViewById<FrameLayout>(R.id.mFramenLayout).layoutParams = layoutParams

        setSettings()
        initBanner()
        updateUI()
        initAdapterLeft()
        initAdapterRight()
        initAdapterArticle()
        // Type 0 hides the structure image, both component panels and the formation text, so that
        // updateShowAnimation then reopens only those whose flags are set.
        updateBottomUI(0)

        updateShowAnimation()
    }

    /**
     * Reads all page state from the arguments; the keys must match what the caller puts in the
     * Bundle, and the position is kept as a string.
     */
    override fun initData(savedInstanceState: Bundle?) {

        FacebookShare.getInstance().initShare(context)
        val arguments = arguments
        directoryInfo = arguments!!.getSerializable("directoryInfo") as DirectoryDetailInfo?
        directoryId = arguments.getString("directoryId")
        parentId = arguments.getString("parentId")
        classify = arguments.getString("classify")
        mPosition = arguments.getString("position")

        // Both typefaces are created from bundled asset font files each time initData runs.
        val mgr = context.assets
        tf = Typeface.createFromAsset(mgr, "fonts/KaiXinSong2.1.ttf")
        tfs = Typeface.createFromAsset(mgr, "fonts/ClavisSinica Regular.ttf")
    }

    /**
     * Builds the content only when directoryInfo exists. Click listeners are registered in
     * initView only from here, so without a character none of the buttons react.
     */
    override fun loadData() {
        super.loadData()
        if (directoryInfo != null) {
            //标记已学习过该字
            if (!directoryInfo!!.isLearn){
                // The request carries the character's code, name and font library plus the
                // directory, parent and classify values; getUserLearnSuccess sets isLearn on a 200
                // reply, so the same object is not sent again.
                val req = CharactersReqBean()
                req.directoryId = directoryId
                req.parentId = parentId
                req.keywordCode = directoryInfo!!.characterCode
                req.keywordName = directoryInfo!!.characterName
                req.directoryClassify = classify
                req.keywordFontLibrary = directoryInfo!!.characterFontLibrary
                p.getUserLearn(req)
            }

            updateContentUI()
            initView()
            // The advert area is shown only when advertList has entries, and initAdvertBanner is
            // not called at all otherwise.
            if (directoryInfo!!.advertList.size != 0) {
                requireView().findViewById<LinearLayout>(R.id.ll_advertbanner).visibility = View.VISIBLE
                initAdvertBanner()
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_advertbanner).visibility = View.GONE
            }
        }
    }
    /**
     * Pushes the current object and position to the host; it needs mMySendValue from onAttach and
     * a non-null mPosition, because both are used with !!.
     */
    override fun updateDate() {
        super.updateDate()
        if (directoryInfo != null){
            mMySendValue!!.mySend(directoryInfo!!, mPosition!!)
        }
    }

    /**
     * Callback the host activity must implement, since onAttach casts the activity to it. The
     * fragment calls it from updateDate and after every change to a structure panel's show flag.
     */
    interface MySendValue{
        fun mySend(directoryInfo: DirectoryDetailInfo, position: String)
    }

    var mMySendValue: MySendValue? = null



    /**
     * Besides wiring the clickable views to this fragment, the image and video banners are tied to
     * the fragment lifecycle through addBannerLifecycleObserver.
     */
    private fun initView() {
        requireView().findViewById<ImageView>(R.id.iv_sound_filling).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_image).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_play).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_edit).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_pinyin).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.iv_share).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_download).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.iv_favoritess).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_audio_play).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.learn_interpretation_more).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.releate_top).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.releate_text_left).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.releate_text_right).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.releate_bottom).setOnClickListener(this)
        requireView().findViewById<Banner<*, *>>(R.id.banner).addBannerLifecycleObserver(this)
        requireView().findViewById<Banner<*, *>>(R.id.banner2).addBannerLifecycleObserver(this)

    }

    /**
     * Configures the WebView that shows the decomposition tree loaded by updateContentUI from a
     * bundled asset page, with JavaScript, DOM storage and wide viewport enabled.
     */
    private fun setSettings() {
        // A plain WebViewClient keeps page loads inside this WebView instead of handing them to a
        // browser.
        requireView().findViewById<WebView>(R.id.webView).webViewClient = WebViewClient()
        requireView().findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.webView).settings.useWideViewPort = true

        val webSettings = requireView().findViewById<WebView>(R.id.webView).settings
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.mixedContentMode = 0
        }
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
    }
    override fun newP(): LearnWordFP {
        return LearnWordFP()
    }
    /**
     * Refreshes glyph, pinyin, panel icons, scene banner and audio for the current script. The
     * selected state of tv_pinyin is the script switch: unselected shows characterName with "S",
     * selected shows characterNameTwo with "T".
     */
    private fun updateUI() {
        if (directoryInfo != null) {

            if (!requireView().findViewById<TextView>(R.id.tv_pinyin).isSelected) {
                //简体
                requireView().findViewById<TextView>(R.id.tv_pinyin).text = directoryInfo!!.characterName
                requireView().findViewById<TextView>(R.id.tv_pinyins).text = "S"
            } else {
                //繁体
                requireView().findViewById<TextView>(R.id.tv_pinyin).text = directoryInfo!!.characterNameTwo
                requireView().findViewById<TextView>(R.id.tv_pinyins).text = "T"
            }
            when {
                // characterFontLibrary picks the glyph typeface: 0 system default, 1 tf, 2 tfs;
                // any other value leaves the previous typeface in place.
                directoryInfo!!.characterFontLibrary == 0 -> {
                    requireView().findViewById<TextView>(R.id.tv_pinyin).typeface = Typeface.DEFAULT
                }
                directoryInfo!!.characterFontLibrary == 1 -> {
                    requireView().findViewById<TextView>(R.id.tv_pinyin).typeface = tf
                }
                directoryInfo!!.characterFontLibrary == 2 -> {
                    requireView().findViewById<TextView>(R.id.tv_pinyin).typeface = tfs
                }
            }

            //拼音
            if (!TextUtils.isEmpty(directoryInfo!!.simplifiedPinyin)) {
                requireView().findViewById<TextView>(R.id.tv_audio_pinyin).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_sound_pinyin).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_audio_pinyin).text = directoryInfo!!.simplifiedPinyin
                requireView().findViewById<TextView>(R.id.tv_sound_pinyin).text = directoryInfo!!.simplifiedPinyin
            } else {
                requireView().findViewById<TextView>(R.id.tv_sound_pinyin).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_audio_pinyin).visibility = View.GONE
            }

            //控制 隐藏动画演示  图片演示 视频演示的图标显示
            requireView().findViewById<ImageView>(R.id.iv_edit).visibility = if (!TextUtils.isEmpty(directoryInfo!!.characterWrite)) View.VISIBLE else View.GONE
            // Each media icon only appears when its data string is non-empty. The scene banner
            // gets characterScene split on commas, so "a.png,b.png" gives two pages; with an empty
            // scene, setDatas is not called and only the icon is hidden.
            bannerList = mutableListOf()
            if (!TextUtils.isEmpty(directoryInfo!!.characterScene)) {
                requireView().findViewById<ImageView>(R.id.iv_image).visibility = View.VISIBLE
                val list = directoryInfo!!.characterScene.split(",")
                bannerList!!.addAll(list)
                requireView().findViewById<Banner<String, *>>(R.id.banner).setDatas(bannerList)
            } else {
                requireView().findViewById<ImageView>(R.id.iv_image).visibility = View.GONE
            }
            // imageAdapter must already exist; initBanner creates it in onViewCreated before the
            // first call here.
            imageAdapter!!.notifyDataSetChanged()
            requireView().findViewById<ImageView>(R.id.iv_play).visibility = if (!TextUtils.isEmpty(directoryInfo!!.characterVideoUrls)) View.VISIBLE else View.GONE
            //按语音包选择发音
            when {
                // VOICEPACK 0, which is also the default when the preference is unset, picks the
                // male recording and 1 the female one.
                SharePreferceUtils.getInt("VOICEPACK", 0) == 0 -> {
                    audioUrl = directoryInfo!!.characterAudioMan
                }
                SharePreferceUtils.getInt("VOICEPACK", 0) == 1 -> {
                    audioUrl = directoryInfo!!.characterAudioWoman
                }
            }
            requireView().findViewById<ImageView>(R.id.iv_sound_filling).visibility = if (!TextUtils.isEmpty(audioUrl)) View.VISIBLE else View.GONE
            //音频
            if (!TextUtils.isEmpty(audioUrl)) {
                // A new player is built on every call that finds audio, so a script switch reloads
                // the recording even when the URL is unchanged.
                initPlayer()
            }
            // On the first call position is still 0, so the page opens on the image panel when
            // scene pictures exist and with no panel chosen otherwise; later calls restore
            // whichever panel visibility() last recorded.
            if (position == 0) {
                if (!TextUtils.isEmpty(directoryInfo!!.characterScene)) {
                    visibility(3)
                }
            } else {
                visibility(position)
            }

        } else {
            // With no character every media icon is hidden and visibility(0) closes all panels.
            requireView().findViewById<ImageView>(R.id.iv_image).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_play).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_sound_filling).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_edit).visibility = View.GONE
            visibility(0)
        }
    }


    /**
     * Fills the parts that do not follow the script switch: favourite icon, interpretation,
     * translation and the decomposition tree. Both texts are cleared first, so a null
     * directoryInfo leaves them empty.
     */
    private fun updateContentUI() {
        requireView().findViewById<TextView>(R.id.tv_text_content).text = ""
        requireView().findViewById<TextView>(R.id.tv_learn_translation).text = ""
        if (directoryInfo != null) {
            if (directoryInfo!!.isCollect) {
                requireView().findViewById<ImageView>(R.id.iv_favorites).setBackgroundResource(R.mipmap.ic_pinyin_favorites_pressed)
            } else {
                requireView().findViewById<ImageView>(R.id.iv_favorites).setBackgroundResource(R.mipmap.ic_pinyin_favorites)
            }
            //拆字
            val base = BaseDataModel()
            // The decomposition section stays hidden unless wordList has entries.
            requireView().findViewById<LinearLayout>(R.id.learn_deconstruction).visibility = View.GONE
            if (directoryInfo!!.wordList.size != 0) {
                requireView().findViewById<LinearLayout>(R.id.learn_deconstruction).visibility = View.VISIBLE
                // wordList is wrapped in a BaseDataModel, turned into JSON by GsonUtils,
                // Base64-encoded and passed as the baseData query parameter of the bundled
                // indexTree.html page.
                base.wordList = directoryInfo!!.wordList
                val json = GsonUtils.objectToString(base).toByteArray()
                val url = "file:///android_asset/tree/indexTree.html?baseData=" + Base64.encodeToString(json, Base64.DEFAULT)
                requireView().findViewById<WebView>(R.id.webView).loadUrl(url)
            }
            videoModelList = mutableListOf()
            requireView().findViewById<ImageView>(R.id.iv_play).visibility = if (TextUtils.isEmpty(directoryInfo!!.characterVideoUrls)) View.GONE else View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_text_content).text = Html.fromHtml(LanguageUtil.parseContent(directoryInfo!!.characterInterpretation))
            // The interpretation starts collapsed at two lines; the learn_interpretation_more tap
            // later switches between 2 and 200 lines.
            requireView().findViewById<TextView>(R.id.tv_text_content).maxLines = 2
            requireView().findViewById<TextView>(R.id.tv_learn_translation).text = directoryInfo!!.characterTranslation
            val observer1: ViewTreeObserver = requireView().findViewById<TextView>(R.id.tv_text_content).viewTreeObserver
            // Runs just before the text is next drawn, when its lineCount is known, and shows the
            // more label only when lineCount is above two. The listener removes itself after this
            // one check, and returning false skips that single draw pass. Any exception, such as
            // requireView() throwing once the view is gone, is swallowed.
            observer1.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    try {
                        if (requireView().findViewById<TextView>(R.id.tv_text_content).lineCount <= 2) {
                            requireView().findViewById<TextView>(R.id.tv_text_more).visibility = View.GONE
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_text_more).visibility = View.VISIBLE
                        }
                        requireView().findViewById<TextView>(R.id.tv_text_content).viewTreeObserver.removeOnPreDrawListener(this)
                    } catch (e: Exception) {
                    }
                    return false
                }
            })
        } else {
            requireView().findViewById<ImageView>(R.id.iv_image).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_play).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_sound_filling).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_edit).visibility = View.GONE
            visibility(0)
        }
    }
    //添加底部组件
    private fun updateBottomUI(type: Int) {
        // Both lists are emptied first so the refill replaces the previous script's components
        // instead of adding to them.
        mComponentRightList.clear()
        mComponentLeftList.clear()
        // Type 0 is the first display and hides the four structure views; type 1 is the script
        // switch and leaves their visibility alone so open panels stay open.
        if (type == 0) {
            requireView().findViewById<ImageView>(R.id.iv_top).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.releate_word_left).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.releate_word_right).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_bottom_formation).visibility = View.GONE
        }
        // Unselected tv_pinyin means simplified: structure diagram, word formation and both
        // component lists come from the plain fields, otherwise from their Two counterparts.
        if (!requireView().findViewById<TextView>(R.id.tv_pinyin).isSelected) {

            GlideUtils.loadViewStringHolder(context, directoryInfo!!.characterStructureDiagram, requireView().findViewById(R.id.iv_top))
            requireView().findViewById<TextView>(R.id.tv_bottom_formation).text = directoryInfo!!.characterWordFormation
            mComponentRightList.addAll(directoryInfo!!.characterExhibitAudio)
            mComponentLeftList.addAll(directoryInfo!!.characterExhibitIntend)
        } else {

            GlideUtils.loadViewStringHolder(context, directoryInfo!!.characterStructureDiagramTwo, requireView().findViewById(R.id.iv_top))
            requireView().findViewById<TextView>(R.id.tv_bottom_formation).text = directoryInfo!!.characterWordFormationTwo
            mComponentRightList.addAll(directoryInfo!!.characterExhibitAudioTwo)
            mComponentLeftList.addAll(directoryInfo!!.characterExhibitIntendTwo)
        }
        // The adapters receive the same list objects they were built with in initAdapterLeft and
        // initAdapterRight.
        componentLeftAdapter!!.setNewData(mComponentLeftList)
        componentRightAdapter!!.setNewData(mComponentRightList)
    }
    //初始化Gif Banner
    private fun initBannerGif() {
        // The bottom area height is applied again on every call: phones use screenWidth / 20 * 11
        // in integer steps, e.g. 1080 / 20 = 54 and 54 * 11 = 594 px, while tablets use 260 dp.
        var layoutParams: ViewGroup.LayoutParams? = null
        if (!DeviceUtils.isTablet()) {
            layoutParams = requireView().findViewById<LinearLayout>(R.id.fl_bottom).layoutParams
            layoutParams.height = screenWidth / 20 * 11
            requireView().findViewById<LinearLayout>(R.id.fl_bottom).layoutParams = layoutParams
        } else {
            layoutParams = requireView().findViewById<LinearLayout>(R.id.fl_bottom).layoutParams
            layoutParams.height = ScreenUtils.dp2px(context, 260f)
            requireView().findViewById<LinearLayout>(R.id.fl_bottom).layoutParams = layoutParams
        }
        // The banner itself is set up only once; later calls stop here, and visibility(1) swaps
        // the data with setDatas.
        if (imageGifAdapter != null) return
        // bannerGifList may still be null at this point; widgetClick calls visibility(1) right
        // after, which supplies the real data.
        imageGifAdapter = ImageAdapter(bannerGifList, context)
        requireView().findViewById<Banner<*, *>>(R.id.bannerGif).addBannerLifecycleObserver(this).setAdapter(imageGifAdapter)
        requireView().findViewById<Banner<*, *>>(R.id.bannerGif).setIndicator(CircleIndicator(context))
        requireView().findViewById<Banner<*, *>>(R.id.bannerGif).setIndicatorSelectedColorRes(R.color.black)
        requireView().findViewById<Banner<*, *>>(R.id.bannerGif).setIndicatorNormalColorRes(R.color.line_bg)
        requireView().findViewById<Banner<*, *>>(R.id.bannerGif).setIndicatorWidth(BannerUtils.dp2px(10f), BannerUtils.dp2px(10f))
        requireView().findViewById<Banner<*, *>>(R.id.bannerGif).setIndicatorGravity(IndicatorConfig.Direction.CENTER)
        requireView().findViewById<Banner<*, *>>(R.id.bannerGif).setIndicatorSpace(BannerUtils.dp2px(6f))
        requireView().findViewById<Banner<*, *>>(R.id.bannerGif).setIndicatorMargins(IndicatorConfig.Margins(BannerUtils.dp2px(6f)))
        requireView().findViewById<Banner<*, *>>(R.id.bannerGif).addPageTransformer(AlphaPageTransformerNew())
        // Pages advance every 4000 ms.
        requireView().findViewById<Banner<*, *>>(R.id.bannerGif).setLoopTime(4000).start()
    }
    //初始化图片Banner
    private fun initBanner() {
        // Same bottom-area height rule as initBannerGif. bannerList is still null on this first
        // call, so the banner starts empty until updateUI calls setDatas.
        var layoutParams: ViewGroup.LayoutParams? = null
        if (!DeviceUtils.isTablet()) {
            layoutParams = requireView().findViewById<LinearLayout>(R.id.fl_bottom).layoutParams
            layoutParams.height = screenWidth / 20 * 11
            requireView().findViewById<LinearLayout>(R.id.fl_bottom).layoutParams = layoutParams
        } else {
            layoutParams = requireView().findViewById<LinearLayout>(R.id.fl_bottom).layoutParams
            layoutParams.height = ScreenUtils.dp2px(context, 260f)
            requireView().findViewById<LinearLayout>(R.id.fl_bottom).layoutParams = layoutParams
        }
        imageAdapter = ImageAdapter(bannerList, context)
        requireView().findViewById<Banner<*, *>>(R.id.banner).addBannerLifecycleObserver(this).setAdapter(imageAdapter)
        requireView().findViewById<Banner<*, *>>(R.id.banner).setIndicator(CircleIndicator(context))
        requireView().findViewById<Banner<*, *>>(R.id.banner).setIndicatorSelectedColorRes(R.color.black)
        requireView().findViewById<Banner<*, *>>(R.id.banner).setIndicatorNormalColorRes(R.color.line_bg)
        requireView().findViewById<Banner<*, *>>(R.id.banner).setIndicatorWidth(BannerUtils.dp2px(10f), BannerUtils.dp2px(10f))
        requireView().findViewById<Banner<*, *>>(R.id.banner).setIndicatorGravity(IndicatorConfig.Direction.CENTER)
        requireView().findViewById<Banner<*, *>>(R.id.banner).setIndicatorSpace(BannerUtils.dp2px(6f))
        requireView().findViewById<Banner<*, *>>(R.id.banner).setIndicatorMargins(IndicatorConfig.Margins(BannerUtils.dp2px(6f)))
        requireView().findViewById<Banner<*, *>>(R.id.banner).addPageTransformer(AlphaPageTransformerNew())
        requireView().findViewById<Banner<*, *>>(R.id.banner).setLoopTime(4000).start()
    }
    //初始化广告Banner
    private fun initAdvertBanner() {
        // Uses smaller 6 dp indicator dots and no indicator margins; loadData only calls it when
        // advertList is not empty.
        val list: List<AdvertInfo> = directoryInfo!!.advertList

        advertAdapter = AdvertAdapter(list, context)
        requireView().findViewById<Banner<*, *>>(R.id.advertbanner).addBannerLifecycleObserver(this).setAdapter(advertAdapter)
        requireView().findViewById<Banner<*, *>>(R.id.advertbanner).setIndicator(CircleIndicator(context))
        requireView().findViewById<Banner<*, *>>(R.id.advertbanner).setIndicatorSelectedColorRes(R.color.black)
        requireView().findViewById<Banner<*, *>>(R.id.advertbanner).setIndicatorNormalColorRes(R.color.line_bg)
        requireView().findViewById<Banner<*, *>>(R.id.advertbanner).setIndicatorWidth(BannerUtils.dp2px(6f), BannerUtils.dp2px(6f))
        requireView().findViewById<Banner<*, *>>(R.id.advertbanner).setIndicatorGravity(IndicatorConfig.Direction.CENTER)
        requireView().findViewById<Banner<*, *>>(R.id.advertbanner).setIndicatorSpace(BannerUtils.dp2px(6f))
        requireView().findViewById<Banner<*, *>>(R.id.advertbanner).addPageTransformer(AlphaPageTransformerNew())
        requireView().findViewById<Banner<*, *>>(R.id.advertbanner).setLoopTime(4000).start()
    }
    //初始化Video Banner
    private fun initBannerVideo() {
        // Built once per fragment; later video taps only refresh the data through
        // getCharacterVideoUrls.
        if (imageVideoAdapter != null) return
        imageVideoAdapter = ImageVideoAdapter(videoModelList, context)
        requireView().findViewById<Banner<*, *>>(R.id.banner2).addBannerLifecycleObserver(this).setAdapter(imageVideoAdapter)
        requireView().findViewById<Banner<*, *>>(R.id.banner2).setIndicator(CircleIndicator(context))
        requireView().findViewById<Banner<*, *>>(R.id.banner2).setIndicatorSelectedColorRes(R.color.black)
        requireView().findViewById<Banner<*, *>>(R.id.banner2).setIndicatorNormalColorRes(R.color.line_bg)
        requireView().findViewById<Banner<*, *>>(R.id.banner2).setIndicatorWidth(BannerUtils.dp2px(10f), BannerUtils.dp2px(10f))
        requireView().findViewById<Banner<*, *>>(R.id.banner2).setIndicatorGravity(IndicatorConfig.Direction.CENTER)
        requireView().findViewById<Banner<*, *>>(R.id.banner2).setIndicatorSpace(BannerUtils.dp2px(6f))
        requireView().findViewById<Banner<*, *>>(R.id.banner2).setIndicatorMargins(IndicatorConfig.Margins(BannerUtils.dp2px(6f)))

        requireView().findViewById<Banner<*, *>>(R.id.banner2).addPageTransformer(AlphaPageTransformerNew())
        requireView().findViewById<Banner<*, *>>(R.id.banner2).addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The first selection only captures the player from the holder the adapter reports and
            // returns without pausing. Later selections pause that same player, and any page other
            // than 0 also resets it.
            override fun onPageSelected(position: Int) {
                if (player == null) {
                    val adapter = requireView().findViewById<Banner<*, *>>(R.id.banner2).adapter
                    val holder = adapter.viewHolder
                    if (holder is ImageHolder) {
                        player = holder.player
                    }
                    return
                }
                player!!.onVideoPause()
                if (position != 0) {
                    player!!.onVideoReset()
                }
            }
        })
        // Auto-looping is off, so video pages only change by swiping; start() is still called to
        // begin the banner.
        requireView().findViewById<Banner<*, *>>(R.id.banner2).isAutoLoop(false)
        //循环时间
        requireView().findViewById<Banner<*, *>>(R.id.banner2).setLoopTime(4000).start()
    }

    //加载视频
    private fun getCharacterVideoUrls() {
        // Pairs each video URL with the cover at the same index: URLs "v1,v2,v3" with covers
        // "c1,c2" give three models, and the third model's logo is never set. An empty URL string
        // leaves the previous list as it was, yet the banner is still refreshed.
        if (directoryInfo != null) {
            if (!TextUtils.isEmpty(directoryInfo!!.characterVideoUrls)) {
                videoModelList!!.clear()
                val listURL = directoryInfo!!.characterVideoUrls.split(",")
                val listLogo = directoryInfo!!.characterVideoPics.split(",")
                for (k in listURL.indices) {
                    val videoModel = BannerVideoModel()
                    videoModel.video = listURL[k]
                    if (listLogo.size > k) {
                        videoModel.logo = listLogo[k]
                    }
                    videoModelList!!.add(videoModel)
                }
            }
            requireView().findViewById<Banner<BannerVideoModel, *>>(R.id.banner2).setDatas(videoModelList)
            // imageVideoAdapter!! requires initBannerVideo to have run first, which widgetClick
            // does just before calling this.
            imageVideoAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Releases any earlier player before creating a new one and clears prepared, so playAudio
     * waits for this new player's onPrepared. MusicUtil.initPlayer receives the URL and the play
     * icon view.
     */
    private fun initPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer!!.release()
        }
        prepared = false
        mediaPlayer = MediaPlayer()
        MusicUtil.initPlayer(mediaPlayer, audioUrl, requireView().findViewById(R.id.iv_audio_play))
        mediaPlayer!!.setOnPreparedListener { _ -> prepared = true }
    }

    //播放音频
    private fun playAudio() {
        // The progress dialog shown by the iv_audio_play tap is hidden even when nothing can be
        // played yet.
        if (!prepared) {
            hideProgressDialog()
            return
        }
        try {
            // A tap while playing stops and rewinds instead of restarting: stop(), then a blocking
            // prepare() and seekTo(0). prepared is cleared first, and only the onPrepared listener
            // set in initPlayer makes it true again.
            if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                mediaPlayer!!.stop()
                prepared = false  //重新设置状态
                mediaPlayer!!.prepare()
                mediaPlayer!!.seekTo(0)
                requireView().findViewById<ImageView>(R.id.iv_audio_play).background = context.getDrawable(R.mipmap.ic_pinyin_sound_filling_pressed)
            } else {
                // Otherwise playback starts and doPlay applies the speed preference.
                mediaPlayer!!.start()
                requireView().findViewById<ImageView>(R.id.iv_audio_play).background = context.getDrawable(R.mipmap.ic_pinyin_sound_filling_pressed)
                doPlay()
            }
        } catch (e: Exception) {
        }
        hideProgressDialog()
    }
    /**
     * AUDIOSPEED is stored as a percentage with default 100: a stored 150 plays at 1.5f and 75 at
     * 0.75f. The timer task runs at once, with delay 0 and a 500 ms period, and cancels its own
     * timer on that first run.
     */
    private fun doPlay() {
        //设置倍速的方法
        MusicUtil.setPlaySpeed(mediaPlayer, SharePreferceUtils.getInt("AUDIOSPEED", 100).toFloat() / 100)
        mTimer = Timer()
        mTimerTask = object : TimerTask() {
            override fun run() {
                try {
                    if (mTimer != null) {
                        mTimer!!.cancel()
                    }
                } catch (e: Exception) {
                }
            }
        }
        mTimer!!.schedule(mTimerTask, 0, 500)
    }
    /**
     * Switches the bottom area to a single panel: every panel is hidden and every icon deselected
     * first, then the branch for position shows one. The value is kept in this.position for
     * updateUI; 0 or an unknown value leaves all panels hidden.
     */
    private fun visibility(position: Int) {
        this.position = position
        requireView().findViewById<LinearLayout>(R.id.fl_bottom).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_play).background = null
        requireView().findViewById<LinearLayout>(R.id.ll_img).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_audio).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_gif).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_video).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_sound_filling).isSelected = false
        requireView().findViewById<ImageView>(R.id.iv_image).isSelected = false
        requireView().findViewById<ImageView>(R.id.iv_play).isSelected = false
        requireView().findViewById<ImageView>(R.id.iv_edit).isSelected = false
        when (position) {
            1 -> {//动画演示
                requireView().findViewById<LinearLayout>(R.id.ll_img).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_gif).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_edit).isSelected = true
                // This branch also uses imageGifAdapter!!, which exists because position can only
                // become 1 after the iv_edit tap has run initBannerGif.
                if (directoryInfo == null) {
                    return
                }
                bannerGifList = mutableListOf()
                // Writing animations follow the script switch: characterWrite for simplified,
                // characterWriteTwo for traditional.
                if (!requireView().findViewById<TextView>(R.id.tv_pinyin).isSelected) {
                    //简体
                    if (!TextUtils.isEmpty(directoryInfo!!.characterWrite)) {
                        val list = directoryInfo!!.characterWrite.split(",")
                        bannerGifList!!.addAll(list)
                    }
                } else {
                    //繁体
                    if (!TextUtils.isEmpty(directoryInfo!!.characterWriteTwo)) {
                        val list = directoryInfo!!.characterWriteTwo.split(",")
                        bannerGifList!!.addAll(list)
                    }
                }
                requireView().findViewById<Banner<String, *>>(R.id.bannerGif).setDatas(bannerGifList)
                imageGifAdapter!!.notifyDataSetChanged()
            }
            2 -> {//发音演示
                requireView().findViewById<LinearLayout>(R.id.ll_audio).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_sound_filling).isSelected = true
                // Entering the audio panel stops a recording that is playing and rewinds it the
                // same way playAudio does; only IOException is caught here.
                try {
                    if (mediaPlayer != null) {
                        if (mediaPlayer!!.isPlaying) {
                            mediaPlayer!!.stop()
                            prepared = false  //重新设置状态
                            mediaPlayer!!.prepare()
                            mediaPlayer!!.seekTo(0)
                            requireView().findViewById<ImageView>(R.id.iv_audio_play).background = context.getDrawable(R.mipmap.ic_pinyin_sound_filling_pressed)
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            3 -> {//图片演示
                requireView().findViewById<LinearLayout>(R.id.ll_img).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_image).isSelected = true
            }
            4 -> {//视频演示
                requireView().findViewById<LinearLayout>(R.id.ll_video).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_play).isSelected = true
                // Finds the player lazily as the banner's page listener does, then pauses it
                // whenever the video panel is entered.
                try {
                    if (player == null) {
                        val adapter = requireView().findViewById<Banner<*, *>>(R.id.banner2).adapter
                        val holder = adapter.viewHolder
                        if (holder is ImageHolder) {
                            player = holder.player
                        }
                    }
                    if (player != null) {
                        player!!.onVideoPause()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            else -> {
            }
        }
    }

    /**
     * A one-column grid acts as a vertical list; change animations are off so setNewData refreshes
     * items without the cross-fade.
     */
    private fun initAdapterLeft() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView_left).layoutManager = GridLayoutManager(context, 1)
        (requireView().findViewById<RecyclerView>(R.id.recyclerView_left).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        componentLeftAdapter = LearnWordComponentAdapter(R.layout.item_word_component, context, mComponentLeftList, tf, tfs)
        requireView().findViewById<RecyclerView>(R.id.recyclerView_left).adapter = componentLeftAdapter
        componentLeftAdapter!!.setOnSimpleListener(object : SimpleListener<Any>() {
            // Taps arrive as Any and are forwarded to onClick(Int) after a cast to Number; any
            // other value would throw ClassCastException.
            override fun onClick(o: Any) {
                this.onClick((o as Number).toInt())
            }
            override fun onClick(position: Int) {
                // With the left panel open, a tap requests details for that component's code; with
                // it closed, the tap animates the panel open, flips leftShow and reports the
                // change to the host.
                if (directoryInfo!!.leftShow) {
                    if (mComponentLeftList.size != 0 && mComponentLeftList[position] != null) {
                        val req = CharactersReqBean()
                        req.componentCode = mComponentLeftList[position].code
                        p.getComponentDetails(req)
                    }
                } else {
                    AnimationUtil.onUpRecyclerTopAnimation(requireView().findViewById(R.id.tv_left), screenWidth)
                    AnimationUtil.onUpRecyclerBottomAnimation(requireView().findViewById(R.id.releate_word_left), screenWidth)

                    directoryInfo!!.leftShow = !directoryInfo!!.leftShow
                    mMySendValue!!.mySend(directoryInfo!!, mPosition!!)
                }
            }
        })
    }
    /**
     * Mirror of initAdapterLeft for the right list, using rightShow and the tv_right and
     * releate_word_right views.
     */
    private fun initAdapterRight() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView_right).layoutManager = GridLayoutManager(context, 1)
        (requireView().findViewById<RecyclerView>(R.id.recyclerView_right).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        componentRightAdapter = LearnWordComponentAdapter(R.layout.item_word_component, context, mComponentRightList, tf, tfs)
        requireView().findViewById<RecyclerView>(R.id.recyclerView_right).adapter = componentRightAdapter
        componentRightAdapter!!.setOnSimpleListener(object : SimpleListener<Any>() {
            override fun onClick(o: Any) {
                this.onClick((o as Number).toInt())
            }
            override fun onClick(position: Int) {
                if (directoryInfo!!.rightShow) {
                    if (mComponentRightList.size != 0 && mComponentRightList[position] != null) {
                        val reqBean = CharactersReqBean()
                        reqBean.componentCode = mComponentRightList[position].code
                        p.getComponentDetails(reqBean)
                    }
                } else {
                    AnimationUtil.onUpRecyclerTopAnimation(requireView().findViewById(R.id.tv_right), screenWidth)
                    AnimationUtil.onUpRecyclerBottomAnimation(requireView().findViewById(R.id.releate_word_right), screenWidth)
                    directoryInfo!!.rightShow = !directoryInfo!!.rightShow
                    mMySendValue!!.mySend(directoryInfo!!, mPosition!!)
                }
            }
        })
    }
    /**
     * Articles come straight from directoryInfo.articleList; the more row is made visible only
     * when there are any and is never hidden here.
     */
    private fun initAdapterArticle() {
        if (directoryInfo!!.articleList.size != 0) {
            requireView().findViewById<LinearLayout>(R.id.mArticle_more).visibility = View.VISIBLE
        }
        requireView().findViewById<RecyclerView>(R.id.mArticleRecycleView).layoutManager = GridLayoutManager(context, 1)
        (requireView().findViewById<RecyclerView>(R.id.mArticleRecycleView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        articleAdapter = ArticleAdapter(directoryInfo!!.articleList)
        requireView().findViewById<RecyclerView>(R.id.mArticleRecycleView).adapter = articleAdapter
    }
    /**
     * Opens the image-type bubble above iv_image, 20 dp offset, building a new popup on each tap.
     * Picking a type stores it in imageType, recolours the bubble (theme colour for "3", white
     * otherwise) and reloads the scene banner through updateBanner.
     */
    private fun showImagePop() {
        val cen = CustomWordImagePopup(context)
        XPopup.Builder(getContext()).atView(requireView().findViewById(R.id.iv_image)).hasShadowBg(true).popupPosition(PopupPosition.Top).offsetY(ScreenUtils.dp2px(context, 20f)).asCustom(cen).show()
        if (imageType == "3") {
            cen.setBubbleBgColor(context.getColor(R.color.color_theme))
        } else {
            cen.setBubbleBgColor(context.getColor(R.color.color_white))
        }
        cen.setBubbleRadius(30)
        cen.updateImageType(imageType)
        cen.setOnSimpleListener(object : SimpleListener<String>() {
            override fun onClick(position: String) {
                imageType = position
                if (imageType == "3") {
                    cen.setBubbleBgColor(context.getColor(R.color.color_theme))
                } else {
                    cen.setBubbleBgColor(context.getColor(R.color.color_white))
                }
                updateBanner(imageType)
            }
        })
    }
    /**
     * Always switches to the image panel, then rebuilds bannerList from the chosen source: "1"
     * characterScene, "2" characterCartoon, "3" characterReal. An empty source or an unknown type
     * gives an empty banner.
     */
    private fun updateBanner(type: String) {
        visibility(3)
        bannerList = mutableListOf()
        when (type) {
            "1" -> if (!TextUtils.isEmpty(directoryInfo!!.characterScene)) {
                val list = directoryInfo!!.characterScene.split(",")
                bannerList!!.addAll(list)
            }
            "2" -> if (!TextUtils.isEmpty(directoryInfo!!.characterCartoon)) {
                val list = directoryInfo!!.characterCartoon.split(",")
                bannerList!!.addAll(list)
            }
            "3" -> if (!TextUtils.isEmpty(directoryInfo!!.characterReal)) {
                val list = directoryInfo!!.characterReal.split(",")
                bannerList!!.addAll(list)
            }
            else -> {}
        }
        requireView().findViewById<Banner<String, *>>(R.id.banner).setDatas(bannerList)
        imageAdapter!!.notifyDataSetChanged()
    }
    /**
     * Reopens, with the up animations, each structure panel whose flag is already true on
     * directoryInfo, so panels that were left open are open again when the view is built.
     */
    private fun updateShowAnimation() {
        if (directoryInfo!!.topShow) {
            requireView().findViewById<ImageView>(R.id.iv_top).visibility = View.VISIBLE
            AnimationUtil.onUpTopAnimation(requireView().findViewById(R.id.tv_top), screenWidth)
            AnimationUtil.onUpBottomAnimation(requireView().findViewById(R.id.iv_top), screenWidth)
        }
        if (directoryInfo!!.bottomShow) {
            requireView().findViewById<TextView>(R.id.tv_bottom_formation).visibility = View.VISIBLE
            AnimationUtil.onUpTopAnimation(requireView().findViewById(R.id.tv_bottom), screenWidth)
            AnimationUtil.onUpBottomAnimation(requireView().findViewById(R.id.tv_bottom_formation), screenWidth)
        }

        if (directoryInfo!!.leftShow) {
            requireView().findViewById<RelativeLayout>(R.id.releate_word_left).visibility = View.VISIBLE
            AnimationUtil.onUpRecyclerTopAnimation(requireView().findViewById(R.id.tv_left), screenWidth)
            AnimationUtil.onUpRecyclerBottomAnimation(requireView().findViewById(R.id.releate_word_left), screenWidth)
        }

        if (directoryInfo!!.rightShow) {
            requireView().findViewById<RelativeLayout>(R.id.releate_word_right).visibility = View.VISIBLE
            AnimationUtil.onUpRecyclerTopAnimation(requireView().findViewById(R.id.tv_right), screenWidth)
            AnimationUtil.onUpRecyclerBottomAnimation(requireView().findViewById(R.id.releate_word_right), screenWidth)
        }
    }

    /**
     * Handles the eye toggle for this word only, since events for another position return early.
     * Opening shows all four panels and animates up only those whose flags were false; closing
     * animates down only those that were true. Either way all four flags end equal to
     * wordTopRight, so a panel already in the target state is not animated again.
     */
    private fun updateRightWord(message: String) {
        if (mPosition != message){
            return
        }
        if (wordTopRight) {
            requireView().findViewById<ImageView>(R.id.iv_top).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.releate_word_left).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.releate_word_right).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_bottom_formation).visibility = View.VISIBLE
            if (!directoryInfo!!.topShow) {
                AnimationUtil.onUpTopAnimation(requireView().findViewById(R.id.tv_top), screenWidth)
                AnimationUtil.onUpBottomAnimation(requireView().findViewById(R.id.iv_top), screenWidth)
            }
            if (!directoryInfo!!.bottomShow) {
                AnimationUtil.onUpTopAnimation(requireView().findViewById(R.id.tv_bottom), screenWidth)
                AnimationUtil.onUpBottomAnimation(requireView().findViewById(R.id.tv_bottom_formation), screenWidth)
            }

            if (!directoryInfo!!.leftShow) {
                AnimationUtil.onUpRecyclerTopAnimation(requireView().findViewById(R.id.tv_left), screenWidth)
                AnimationUtil.onUpRecyclerBottomAnimation(requireView().findViewById(R.id.releate_word_left), screenWidth)
            }

            if (!directoryInfo!!.rightShow) {
                AnimationUtil.onUpRecyclerTopAnimation(requireView().findViewById(R.id.tv_right), screenWidth)
                AnimationUtil.onUpRecyclerBottomAnimation(requireView().findViewById(R.id.releate_word_right), screenWidth)
            }

            directoryInfo!!.topShow = true
            directoryInfo!!.bottomShow = true
            directoryInfo!!.leftShow = true
            directoryInfo!!.rightShow = true
        } else {
            if (directoryInfo!!.topShow) {
                AnimationUtil.onDownTopAnimation(requireView().findViewById(R.id.tv_top), screenWidth)
                AnimationUtil.onDownBottomAnimation(requireView().findViewById(R.id.iv_top), screenWidth)
            }

            if (directoryInfo!!.bottomShow) {
                AnimationUtil.onDownTopAnimation(requireView().findViewById(R.id.tv_bottom), screenWidth)
                AnimationUtil.onDownBottomAnimation(requireView().findViewById(R.id.tv_bottom_formation), screenWidth)
            }

            if (directoryInfo!!.leftShow) {
                AnimationUtil.onDownRecyclerTopAnimation(requireView().findViewById(R.id.tv_left), screenWidth)
                AnimationUtil.onDownRecyclerBottomAnimation(requireView().findViewById(R.id.releate_word_left), screenWidth)
            }

            if (directoryInfo!!.rightShow) {
                AnimationUtil.onDownRecyclerTopAnimation(requireView().findViewById(R.id.tv_right), screenWidth)
                AnimationUtil.onDownRecyclerBottomAnimation(requireView().findViewById(R.id.releate_word_right), screenWidth)
            }

            directoryInfo!!.topShow = false
            directoryInfo!!.bottomShow = false
            directoryInfo!!.leftShow = false
            directoryInfo!!.rightShow = false

            requireView().findViewById<ImageView>(R.id.iv_top).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.releate_word_left).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.releate_word_right).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_bottom_formation).visibility = View.GONE
        }
    }

    /**
     * The host activity must implement MySendValue: the cast throws ClassCastException otherwise,
     * and it gives null only when there is no activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        //activity一定要实现我们自己定义的接口类
        mMySendValue = activity as MySendValue?
    }
    /**
     * Dispatches taps by view id. The video and animation branches build their banners first,
     * because visibility(4) reads the video banner's adapter and visibility(1) needs
     * imageGifAdapter.
     */
    override fun widgetClick(v: View?) {
        when (v?.id) {
            R.id.iv_play -> {//视频演示
                initBannerVideo()
                getCharacterVideoUrls()
                visibility(4)
            }
            R.id.iv_edit -> {//动画演示
                initBannerGif()
                visibility(1)
            }
            R.id.iv_sound_filling -> {//发音演示
                visibility(2)
                playAudio()
            }
            // Only opens the type picker; the image panel itself is shown once a type is chosen,
            // through updateBanner.
            R.id.iv_image -> {//图片演示
                showImagePop()
            }
            // Flips the script switch, then redraws glyph and media with updateUI and the
            // structure content with updateBottomUI(1), which keeps the panels' visibility.
            R.id.tv_pinyin -> {//简繁体切换

                if (directoryInfo != null) {
                    requireView().findViewById<TextView>(R.id.tv_pinyin).isSelected = !requireView().findViewById<TextView>(R.id.tv_pinyin).isSelected
                    updateUI()
                    updateBottomUI(1)
                }
            }
            R.id.tv_download -> {//下载
                // Needs a logged-in user according to DetailLoadUtils.checkIsLogin; the whole
                // directoryInfo goes to DownloadActivity under the key "Data".
                if (DetailLoadUtils.getInstance().checkIsLogin(context)) {
                    Router.newIntent(context).to(DownloadActivity::class.java).putSerializable("Data", directoryInfo).launch()
                }
            }
            R.id.iv_share -> {//点击分享
                if (directoryInfo != null) {
                    // Requests a share link by character code; getShareUrlSuccess opens the share
                    // dialog once a non-empty url is given to it.
                    val url = CharacterBean()
                    url.characterCode = directoryInfo!!.characterCode.toString()
                    showProgressDialog()
                    p.getShareUrl(url)
                }
            }
            R.id.iv_favoritess -> {//点击收藏
                if (directoryInfo != null) {

                    // The request asks for the opposite of the current state, and the direction is
                    // kept in isCollect for getUserCollectSuccess.
                    isCollect = if (directoryInfo!!.isCollect) "CANCEL" else "ADD"
                    val reqBean = CharactersReqBean()
                    reqBean.collect = this.isCollect
                    reqBean.keywordCode = directoryInfo!!.characterCode
                    reqBean.keywordName = directoryInfo!!.characterName
                    reqBean.directoryClassify = this.classify
                    reqBean.keywordFontLibrary = directoryInfo!!.characterFontLibrary
                    p.getUserCollect(reqBean)
                }
            }
            R.id.iv_audio_play -> {//播放控制
                // VIP characters play at once; for others a free-scope request of type AUDIO is
                // sent instead, and getFreeScopeSuccess plays on code 200.
                showProgressDialog()
                if (directoryInfo!!.isVip) {
                    playAudio()
                } else {
                    val reqBean = CharactersReqBean()
                    reqBean.freeType = "AUDIO"
                    p.getFreeScope(reqBean)
                }
            }
            R.id.learn_interpretation_more -> {//展开更多
                // The row's selected state records whether the text is expanded: expanding allows
                // up to 200 lines and blanks the label, collapsing returns to 2 lines and restores
                // learn_more.
                if (requireView().findViewById<LinearLayout>(R.id.learn_interpretation_more).isSelected) {
                    requireView().findViewById<TextView>(R.id.tv_text_content).maxLines = 2
                    requireView().findViewById<TextView>(R.id.tv_text_more).setText(R.string.learn_more)
                } else {
                    requireView().findViewById<TextView>(R.id.tv_text_content).maxLines = 200
                    requireView().findViewById<TextView>(R.id.tv_text_more).text = ""
                }
                requireView().findViewById<LinearLayout>(R.id.learn_interpretation_more).isSelected = !requireView().findViewById<LinearLayout>(R.id.learn_interpretation_more).isSelected
            }
            // Each of the four entries toggles its panel with down or up animations, flips its
            // flag on directoryInfo and reports through mySend. Top and bottom force their view
            // visible first so either animation is seen; left and right hide their panel after
            // animating down and show it before animating up.
            R.id.releate_top -> {//点击上部入口
                requireView().findViewById<ImageView>(R.id.iv_top).visibility = View.VISIBLE

                if (directoryInfo!!.topShow) {
                    AnimationUtil.onDownTopAnimation(requireView().findViewById(R.id.tv_top), screenWidth)
                    AnimationUtil.onDownBottomAnimation(requireView().findViewById(R.id.iv_top), screenWidth)
                } else {
                    AnimationUtil.onUpTopAnimation(requireView().findViewById(R.id.tv_top), screenWidth)
                    AnimationUtil.onUpBottomAnimation(requireView().findViewById(R.id.iv_top), screenWidth)
                }
                directoryInfo!!.topShow = !directoryInfo!!.topShow
                mMySendValue!!.mySend(directoryInfo!!, mPosition!!)
            }
            R.id.releate_text_left -> {

                if (directoryInfo!!.leftShow) {
                    AnimationUtil.onDownRecyclerTopAnimation(requireView().findViewById(R.id.tv_left), screenWidth)
                    AnimationUtil.onDownRecyclerBottomAnimation(requireView().findViewById(R.id.releate_word_left), screenWidth)
                    requireView().findViewById<RelativeLayout>(R.id.releate_word_left).visibility = View.GONE
                } else {
                    requireView().findViewById<RelativeLayout>(R.id.releate_word_left).visibility = View.VISIBLE
                    AnimationUtil.onUpRecyclerTopAnimation(requireView().findViewById(R.id.tv_left), screenWidth)
                    AnimationUtil.onUpRecyclerBottomAnimation(requireView().findViewById(R.id.releate_word_left), screenWidth)
                }
                directoryInfo!!.leftShow = !directoryInfo!!.leftShow
                mMySendValue!!.mySend(directoryInfo!!, mPosition!!)
            }
            R.id.releate_text_right -> {
                if (directoryInfo!!.rightShow) {
                    AnimationUtil.onDownRecyclerTopAnimation(requireView().findViewById(R.id.tv_right), screenWidth)
                    AnimationUtil.onDownRecyclerBottomAnimation(requireView().findViewById(R.id.releate_word_right), screenWidth)
                    requireView().findViewById<RelativeLayout>(R.id.releate_word_right).visibility = View.GONE
                } else {
                    requireView().findViewById<RelativeLayout>(R.id.releate_word_right).visibility = View.VISIBLE
                    AnimationUtil.onUpRecyclerTopAnimation(requireView().findViewById(R.id.tv_right), screenWidth)
                    AnimationUtil.onUpRecyclerBottomAnimation(requireView().findViewById(R.id.releate_word_right), screenWidth)
                }
                directoryInfo!!.rightShow = !directoryInfo!!.rightShow
                mMySendValue!!.mySend(directoryInfo!!, mPosition!!)
            }
            R.id.releate_bottom -> {
                requireView().findViewById<TextView>(R.id.tv_bottom_formation).visibility = View.VISIBLE
                if (directoryInfo!!.bottomShow) {
                    AnimationUtil.onDownTopAnimation(requireView().findViewById(R.id.tv_bottom), screenWidth)
                    AnimationUtil.onDownBottomAnimation(requireView().findViewById(R.id.tv_bottom_formation), screenWidth)
                } else {
                    AnimationUtil.onUpTopAnimation(requireView().findViewById(R.id.tv_bottom), screenWidth)
                    AnimationUtil.onUpBottomAnimation(requireView().findViewById(R.id.tv_bottom_formation), screenWidth)
                }
                directoryInfo!!.bottomShow = !directoryInfo!!.bottomShow
                mMySendValue!!.mySend(directoryInfo!!, mPosition!!)
            }
            else -> {
            }
        }
    }
    /**
     * Code 200 plays the audio. Code 460 shows the no-free popup to logged-in users: confirming
     * opens CreateMemberActivity with classify and the directory ID, dismissing closes the popup
     * and calls finish() on context. Any other code does nothing here.
     */
    fun getFreeScopeSuccess(code: Int) {
        if (code == 200) {
            playAudio()
        } else if (code == 460) {
            if (DetailLoadUtils.getInstance().checkIsLogin(context)) {
                var cent: CenterNoFreePopupView? = null
                // The cast expects showPopupView to return a CenterNoFreePopupView, and cent!!
                // then requires it to be non-null.
                cent = DetailLoadUtils.getInstance().showPopupView(context) as CenterNoFreePopupView?
                cent!!.setOnViewClickedListener(object : CenterPopupView.OnViewClickedListener {
                    override fun onConfirm(popupView: BasePopupView, view: View) {
                        if (directoryId != null) {
                            Router.newIntent(context)
                                    .to(CreateMemberActivity::class.java)
                                    .putString("classify", classify)
                                    .putString("ID", directoryId)
                                    .launch()
                        }
                    }
                    override fun onDismiss() {
                        cent!!.dismiss()
                        context.finish()
                    }
                })
            }
        }
    }
    /**
     * Applies the direction stored in isCollect: "CANCEL" clears isCollect on directoryInfo and
     * restores the plain icon, anything else sets it and shows the pressed icon.
     */
    fun getUserCollectSuccess() {
        if (isCollect == "CANCEL") {
            directoryInfo!!.isCollect = false
            requireView().findViewById<ImageView>(R.id.iv_favorites).setBackgroundResource(R.mipmap.ic_pinyin_favorites)
        } else {
            directoryInfo!!.isCollect = true
            requireView().findViewById<ImageView>(R.id.iv_favorites).setBackgroundResource(R.mipmap.ic_pinyin_favorites_pressed)
        }
    }
    /**
     * Created on the first share and reused for later shares.
     */
    private var uiDialog: UIShareDialog? = null
    /**
     * Request code for the tweet composer; onActivityResult matches it to show the success or
     * cancel toast.
     */
    var TWEET_COMPOSER_REQUEST_CODE = 1000
    /**
     * The dialog's listener handles "twitter" by building a TweetComposer intent from the url,
     * where a malformed url only logs MalformedURLException, and "facebook" through FacebookShare.
     */
    private fun initShareTypeView(url: String) {
        if (uiDialog == null) {
            uiDialog = UIShareDialog(context)
            uiDialog!!.setSimpleListener(object : SimpleListener<String>() {
                override fun onClick(data: String) {
                    if (data == "twitter") {
                        try {
                            val intent = TweetComposer.Builder(context)
                                    .url(URL(url))
                                    .createIntent()
                            startActivityForResult(intent, TWEET_COMPOSER_REQUEST_CODE)
                        } catch (e: MalformedURLException) {
                            e.printStackTrace()
                        }
                    } else if (data == "facebook") {
                        FacebookShare.getInstance().share(0, url, null)
                    }
                }
            })
        }
        uiDialog!!.show()
    }
    /**
     * A reply with an empty url opens nothing.
     */
    fun getShareUrlSuccess(detail: DirectoryDetailModel) {
        if (!TextUtils.isEmpty(detail.url)) {
            val url = detail.url
            initShareTypeView(url)
        }
    }
    //标记已学习过该字
    fun getUserLearnSuccess(code: Int) {
        // On 200 an UPDATE_DIRECTORY_NUM event is broadcast, the character is marked learned, and
        // for non-VIP characters the stored surplusNum drops by one, e.g. 5 becomes 4, while an
        // unset value reads 0 and becomes -1. Code 460 shows the same membership popup as
        // getFreeScopeSuccess, finishing the activity on dismiss.
        if (code == 200) {
            val model = EventBusModel()
            model.tag = "UPDATE_DIRECTORY_NUM"
            EventBusUtils.sendEvent(model)
            directoryInfo!!.isLearn = true
            if (!directoryInfo!!.isVip) {
                SharePreferceUtils.saveInt("surplusNum", SharePreferceUtils.getInt("surplusNum", 0) - 1)
            }
        } else if (code == 460) {
            if (DetailLoadUtils.getInstance().checkIsLogin(context)) {
                var cent: CenterNoFreePopupView? = null
                cent = DetailLoadUtils.getInstance().showPopupView(context) as CenterNoFreePopupView?
                cent!!.setOnViewClickedListener(object : CenterPopupView.OnViewClickedListener {
                    override fun onConfirm(popupView: BasePopupView, view: View) {
                        if (directoryId != null) {
                            Router.newIntent(context)
                                    .to(CreateMemberActivity::class.java)
                                    .putString("classify", classify)
                                    .putString("ID", directoryId)
                                    .launch()
                        }
                    }

                    override fun onDismiss() {
                        cent!!.dismiss()
                        activity!!.finish()
                    }
                })
            }
        }
    }
    /**
     * Only SELECT_WORD_EYE events matter here: their flag becomes wordTopRight and their msg is
     * the word position they target.
     */
    override fun onEventMainThread(eventBusModel: EventBusModel) {
        super.onEventMainThread(eventBusModel)
        if (TextUtils.equals("SELECT_WORD_EYE", eventBusModel.tag)) {
            wordTopRight = eventBusModel.flag
            updateRightWord(eventBusModel.msg)
        }
    }
    //字形组件详情弹窗
    fun getComponentDetailsSuccess(result: ComponentDetails) {
        // The component popup is two thirds of the screen height in integer steps, so 2400 px
        // gives 2400 / 3 * 2 = 1600 px; back press and outside taps dismiss it.
        XPopup.Builder(context).hasShadowBg(true).dismissOnBackPressed(true).dismissOnTouchOutside(true).popupHeight(ScreenUtils.getScreenHeight(context) / 3 * 2)
                .asCustom(CenterComponentPopupView(context, result, tf, tfs)).show()
    }
    /**
     * FacebookShare sees every result first; only the tweet request code gives a toast, and result
     * codes other than OK and CANCELED show nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        FacebookShare.getInstance().onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == TWEET_COMPOSER_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                ToastUtils.showMessage(context, context.resources.getString(R.string.share_success))
            } else if (resultCode == Activity.RESULT_CANCELED) {
                ToastUtils.showMessage(context, context.resources.getString(R.string.share_cancel))
            }
        }
    }
    /**
     * Pauses the captured video and releases all GSY videos, so playback stops when the page is
     * paused.
     */
    override fun onPause() {
        super.onPause()
        if (player != null) {
            player!!.onVideoPause()
        }
        GSYVideoManager.releaseAllVideos()
    }
    /**
     * Cancels the speed timer, releases the pronunciation player and drops its reference, then
     * releases all GSY videos as onPause does.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mTimer != null) {
            mTimer!!.cancel()
        }
        if (mediaPlayer != null) {
            mediaPlayer!!.release()
            mediaPlayer = null
        }
        GSYVideoManager.releaseAllVideos()
    }
}
