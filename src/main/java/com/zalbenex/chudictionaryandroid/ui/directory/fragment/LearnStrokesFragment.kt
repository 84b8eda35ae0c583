/*
 * Shows one stroke entry from a serialized StrokesDetailsInfo passed in the arguments: its name in
 * one of three typefaces, its pinyin, an interpretation text and a bottom panel that switches
 * between scene images, writing images, audio and video. initData reads the arguments and loads
 * fonts, onViewCreated sizes the views and builds the image banner before updateUI fills it, and
 * loadData reports learning, fills content, builds the audio player and registers click listeners.
 * Clicks go through widgetClick, which either switches the panel with visibility(n), plays audio
 * or asks the LearnStrokesFP presenter for work. The presenter answers through the public *Success
 * methods, which update directoryInfo, the favourite icon, shared preferences or open dialogs.
 */
package com.zalbenex.chudictionaryandroid.ui.directory.fragment

import android.app.Activity
import android.content.Intent
import android.content.res.AssetManager
import android.graphics.Typeface
import android.media.MediaPlayer
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.droidlover.xdroidmvp.base.SimpleListener
import cn.droidlover.xdroidmvp.bean.EventBusModel
import cn.droidlover.xdroidmvp.mvp.XFragment
import cn.droidlover.xdroidmvp.router.Router
import cn.droidlover.xdroidmvp.util.EventBusUtils
import cn.droidlover.xdroidmvp.util.LanguageUtil
import cn.droidlover.xdroidmvp.util.ScreenUtils
import cn.droidlover.xdroidmvp.util.ToastUtils

import com.blankj.utilcode.util.DeviceUtils
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.dialog.CenterNoFreePopupView
import com.zalbenex.chudictionaryandroid.dialog.UIShareDialog
import com.zalbenex.chudictionaryandroid.model.BannerVideoModel
import com.zalbenex.chudictionaryandroid.model.DirectoryDetailModel
import com.zalbenex.chudictionaryandroid.model.StrokesDetailsInfo
import com.zalbenex.chudictionaryandroid.reqBean.CharacterBean
import com.zalbenex.chudictionaryandroid.reqBean.CharactersReqBean
import com.zalbenex.chudictionaryandroid.ui.base.SendEmailActivity
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnStrokesWordActivity
import com.zalbenex.chudictionaryandroid.ui.directory.adapter.ImageAdapter
import com.zalbenex.chudictionaryandroid.ui.directory.adapter.ImageHolder
import com.zalbenex.chudictionaryandroid.ui.directory.adapter.ImageVideoAdapter
import com.zalbenex.chudictionaryandroid.ui.directory.present.LearnStrokesFP
import com.zalbenex.chudictionaryandroid.ui.third.CreateMemberActivity
import com.zalbenex.chudictionaryandroid.ui.third.utils.FacebookShare
import com.zalbenex.chudictionaryandroid.util.DetailLoadUtils
import com.zalbenex.chudictionaryandroid.util.MusicUtil
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils
import com.zalbenex.chudictionaryandroid.view.AlphaPageTransformerNew
import com.zalbenex.chudictionaryandroid.view.PetGSYVideoPlayer
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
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
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/**
 * Keeps the loaded entry, the shown panel index and the audio and video players as mutable fields
 * shared by all methods, so the order in which the setup methods run decides which views and
 * adapters exist.
 */
class LearnStrokesFragment : XFragment<LearnStrokesFP>(), View.OnClickListener {
    /**
     * Entry being shown, read once from the "directoryInfo" argument; most methods treat null as
     * "nothing to show" and hide every media button.
     */
    private var directoryInfo: StrokesDetailsInfo? = null
    private var mPosition: String? = "0"
    private var directoryId: String? = "0"
    private var parentId: String? = null
    private var classify: String? = null
    private var audioUrl = ""
    /**
     * Pending favourite action, "ADD" or "CANCEL", set when the request is sent and read again by
     * getUserCollectSuccess when the answer arrives.
     */
    private var isCollect = ""
    /**
     * Index of the panel currently open in the bottom area (0 none, 1 writing, 2 audio, 3 scene
     * images, 4 video), stored by visibility().
     */
    private var position = 0
    /**
     * Share dialog, built on the first share and reused afterwards.
     */
    private var uiDialog: UIShareDialog? = null

    /**
     * Typeface used when strokesFontLibrary is 1.
     */
    private var tf: Typeface? = null
    /**
     * Typeface used when strokesFontLibrary is 2.
     */
    private var tfs: Typeface? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Makes the top frame square by giving it a height equal to the screen width, e.g. 1080 px
        // wide gives 1080 px high.
        val params: ViewGroup.LayoutParams = requireView().findViewById<FrameLayout>(R.id.mFramenLayout).layoutParams as ViewGroup.LayoutParams
        params.height = screenWidth
        requireView().findViewById<FrameLayout>(R.id.mFramenLayout).layoutParams = params
        // initBanner must run before updateUI, because updateUI dereferences imageAdapter with !!
        // and would throw if the adapter did not exist yet.
        initBanner()
        updateUI()
    }

    /**
     * Reads the entry and its context ids from the arguments; arguments!! throws if the fragment
     * was created without a bundle, so newInstance callers must attach one.
     */
    override fun initData(savedInstanceState: Bundle?) {
        FacebookShare.getInstance().initShare(context)
        directoryInfo = arguments!!.getSerializable("directoryInfo") as StrokesDetailsInfo?
        directoryId = requireArguments().getString("directoryId")
        parentId = requireArguments().getString("parentId")
        classify = requireArguments().getString("classify")
        mPosition = requireArguments().getString("position")

        // Both typefaces are loaded from the app's assets once per fragment instance and later
        // picked by updateUI.
        val mgr: AssetManager = context.assets
        tf = Typeface.createFromAsset(
            mgr,
            "fonts/KaiXinSong2.1.ttf"
        )

        tfs = Typeface.createFromAsset(
            mgr,
            "fonts/ClavisSinica Regular.ttf"
        )

    }

    /**
     * Runs only when an entry exists; an absent entry leaves the listeners in initView
     * unregistered.
     */
    override fun loadData() {
        super.loadData()
        if (directoryInfo != null) {
            // An entry that is not yet marked as learned is reported to the presenter once;
            // getUserLearnSuccess then sets isLearn so the same object is not reported again.
            if (!directoryInfo!!.isLearn) {
                    val bean = CharactersReqBean()
                    bean.directoryId = directoryId
                    bean.parentId = parentId
                    bean.keywordCode = directoryInfo!!.strokesCode
                    bean.keywordName  =  directoryInfo!!.strokesName
                    bean.directoryClassify = classify
                    bean.keywordFontLibrary =  directoryInfo!!.strokesFontLibrary
                    p.getUserLearn(bean)
            }
            // Content is filled before the listeners are attached, so updateContentUI has already
            // created videoModelList and the audio player by the time a click can arrive.
            updateContentUI()
            initView()
        }
    }

    /**
     * Registers this fragment as click listener for every action view and ties both banners to the
     * fragment lifecycle.
     */
    private fun initView() {

        requireView().findViewById<ImageView>(R.id.iv_sound_filling).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_image).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_play).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_edit).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.iv_share).setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.tv_download).setOnClickListener(this)
        requireView(). findViewById<RelativeLayout>(R.id.iv_favoritess).setOnClickListener(this)
        requireView(). findViewById<ImageView>(R.id.iv_audio_play).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.fl_more).setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.tv_component_stroke).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_compoents).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_character_stroke).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_characters).setOnClickListener(this)
        requireView().findViewById<Banner<*, *>>(R.id.banner).addBannerLifecycleObserver(this)
        requireView().findViewById<Banner<*, *>>(R.id.banner2).addBannerLifecycleObserver(this)
    }

    override fun newP(): LearnStrokesFP {
        return LearnStrokesFP()
    }

    /**
     * Fills the header and decides which media buttons are visible from which fields are
     * non-empty, then reopens a panel.
     */
    private fun updateUI() {
        if (directoryInfo != null) {
            requireView().findViewById<TextView>(R.id.tv_pinyin).text = directoryInfo!!.strokesName
            // Font choice: 0 uses the system default, 1 uses tf and 2 uses tfs; any other value
            // leaves the current typeface.
            if(directoryInfo!!.strokesFontLibrary == 0) {
                requireView().findViewById<TextView>(R.id.tv_pinyin).typeface = Typeface.DEFAULT
            } else if(directoryInfo!!.strokesFontLibrary == 1) {
                requireView().findViewById<TextView>(R.id.tv_pinyin).typeface = tf
            } else if(directoryInfo!!.strokesFontLibrary == 2) {
                requireView().findViewById<TextView>(R.id.tv_pinyin).typeface = tfs
            }

            // Both pinyin views are shown and filled together, or both hidden when the entry has
            // no pinyin.
            if (!TextUtils.isEmpty(directoryInfo!!.strokesPinyin)) {
                requireView().findViewById<TextView>(R.id.tv_sound_pinyin).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_audio_pinyin).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_audio_pinyin).text = directoryInfo!!.strokesPinyin
                requireView().findViewById<TextView>(R.id.tv_sound_pinyin).text = directoryInfo!!.strokesPinyin
            } else {
                requireView().findViewById<TextView>(R.id.tv_sound_pinyin).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_audio_pinyin).visibility = View.GONE
            }

            requireView().findViewById<ImageView>(R.id.iv_edit).visibility = if (!TextUtils.isEmpty(directoryInfo!!.strokesWrite)) View.VISIBLE else View.GONE
            // A fresh list is built on every call, so repeated updates never append scene images
            // twice.
            bannerList = ArrayList()
            if (!TextUtils.isEmpty(directoryInfo!!.strokesScene)) {
                requireView().findViewById<ImageView>(R.id.iv_image).visibility = View.VISIBLE
                // Scene images arrive as one comma-separated string, e.g. "a.png,b.png" gives two
                // banner pages; a trailing comma adds an empty entry.
                val strings = directoryInfo!!.strokesScene.split(",")
                bannerList!!.addAll(strings)
                requireView().findViewById<Banner<String, *>>(R.id.banner).setDatas(bannerList)
            } else {
                requireView().findViewById<ImageView>(R.id.iv_image).visibility = View.GONE
            }
            imageAdapter!!.notifyDataSetChanged()

            requireView().findViewById<ImageView>(R.id.iv_play).visibility = if (!TextUtils.isEmpty(directoryInfo!!.strokesVideoPics)) View.VISIBLE else View.GONE
            // Picks the audio for the voice pack stored under "VOICEPACK": 0 takes
            // strokesAudioMan, 1 takes strokesAudioWoman, any other value keeps the previous
            // audioUrl.
            if (SharePreferceUtils.getInt("VOICEPACK", 0) == 0) {
                audioUrl = directoryInfo!!.strokesAudioMan
            } else if (SharePreferceUtils.getInt("VOICEPACK", 0) == 1) {
                audioUrl = directoryInfo!!.strokesAudioWoman
            }
            // The sound button is shown only when the chosen voice pack has a URL.
            requireView().findViewById<ImageView>(R.id.iv_sound_filling).visibility = if (TextUtils.isEmpty(audioUrl)) View.GONE else View.VISIBLE
            // With no panel opened yet, the scene images open by default when there are any;
            // otherwise the panel saved in position is reopened.
            if (position == 0) {
                if (!TextUtils.isEmpty(directoryInfo!!.strokesScene)) {
                    visibility(3)
                }
            } else {
                visibility(position)
            }
        } else {
            requireView().findViewById<ImageView>(R.id.iv_image).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_play).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_sound_filling).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_edit).visibility = View.GONE
            visibility(0)
        }
    }

    /**
     * Resets the interpretation area, then sets the favourite icon, the video button and the
     * interpretation from the entry and rebuilds the audio player.
     */
    private fun updateContentUI() {
        requireView().findViewById<TextView>(R.id.tv_text_content).text = ""
        requireView().findViewById<LinearLayout>(R.id.fl_more).visibility = View.GONE
        if(directoryInfo != null) {
            if (directoryInfo!!.isCollect) {
                requireView().findViewById<ImageView>(R.id.iv_favorites).setBackgroundResource(R.mipmap.ic_pinyin_favorites_pressed)
            } else {
                requireView().findViewById<ImageView>(R.id.iv_favorites).setBackgroundResource(R.mipmap.ic_pinyin_favorites)
            }
            // New empty list that initBannerVideo later hands to the video adapter and
            // getCharacterVideoUrls fills.
            videoModelList = ArrayList()

            // Decides video button visibility from strokesVideoUrls, while updateUI uses
            // strokesVideoPics; whichever of the two runs last decides.
            requireView().findViewById<ImageView>(R.id.iv_play).visibility = if (!TextUtils.isEmpty(directoryInfo!!.strokesVideoUrls)) View.VISIBLE else View.GONE
            if (directoryInfo!!.strokesLanguage != null && !TextUtils.isEmpty(directoryInfo!!.strokesLanguage!!.strokesInterpretation)) {
                requireView().findViewById<LinearLayout>(R.id.fl_more).visibility =  View.VISIBLE
                // The interpretation is passed through LanguageUtil.parseContent and then rendered
                // as HTML, and the "more" toggle is shown only when there is text.
                requireView().findViewById<TextView>(R.id.tv_text_content).text = Html.fromHtml(LanguageUtil.parseContent(directoryInfo!!.strokesLanguage!!.strokesInterpretation))
            }
            // audioUrl is set in updateUI, so the player is only built here when updateUI has
            // already run for this entry.
            if (!TextUtils.isEmpty(audioUrl)) {
                initPlayer()
            }
        } else {
            requireView().findViewById<ImageView>(R.id.iv_image).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_play).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_sound_filling).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_edit).visibility = View.GONE
            visibility(0)
        }
    }

    /**
     * Opens exactly one bottom panel: it first hides all four panels and clears the selected state
     * of all four buttons, then shows and selects the one for n; n = 0 leaves every panel hidden.
     */
    private fun visibility(n: Int) {
        position = n
        requireView().findViewById<LinearLayout>(R.id.fl_bottom).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_play).setBackground(null)
        requireView().findViewById<LinearLayout>(R.id.ll_img).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_audio).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_gif).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_video).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_sound_filling).isSelected = false
        requireView().findViewById<ImageView>(R.id.iv_image).isSelected = false
        requireView().findViewById<ImageView>(R.id.iv_play).isSelected = false
        requireView().findViewById<ImageView>(R.id.iv_edit).isSelected = false
        when (n) {
            0 -> {
            }
            // Writing panel: rebuilds the writing image list from the comma-separated strokesWrite
            // and refreshes imageGifAdapter, which initBannerGif must have created first.
            1 -> {
                requireView().findViewById<LinearLayout>(R.id.ll_img).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_gif).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_edit).isSelected = true
                if (directoryInfo != null) {
                    bannerGifList = ArrayList()
                    if (!TextUtils.isEmpty(directoryInfo!!.strokesWrite)) {
                        val strings = directoryInfo!!.strokesWrite.split(",")
                        bannerGifList!!.addAll(strings)
                    }
                    requireView().findViewById<Banner<String, *>>(R.id.bannerGif).setDatas(bannerGifList)
                    imageGifAdapter!!.notifyDataSetChanged()
                }
            }
            // Audio panel: if audio is still playing it is stopped, prepared again synchronously
            // and rewound to 0 so the next start plays from the beginning.
            2 -> {
                requireView().findViewById<LinearLayout>(R.id.ll_audio).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_sound_filling).isSelected = true
                try {
                    if (mediaPlayer != null) {
                        if (mediaPlayer!!.isPlaying) {
                            mediaPlayer!!.stop()
                            // The flag is cleared before prepare() so playAudio refuses to start
                            // while preparation is unfinished.
                            prepared = false
                            mediaPlayer!!.prepare()
                            mediaPlayer!!.seekTo(0)
                            requireView().findViewById<ImageView>(R.id.iv_audio_play).background = context!!.getDrawable(R.mipmap.ic_pinyin_sound_filling_pressed)
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            3 -> {
                requireView().findViewById<LinearLayout>(R.id.ll_img).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_image).isSelected = true
            }
            // Video panel: takes the player from the banner's current view holder if none is known
            // yet, then pauses it so it does not play before the user starts it.
            4 -> {
                requireView().findViewById<LinearLayout>(R.id.ll_video).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_play).isSelected = true
                try {
                    if (player == null) {
                        val holder = requireView().findViewById<Banner<*, *>>(R.id.banner2).adapter.viewHolder
                        if (holder is ImageHolder) {
                            player = holder.player
                        }
                    }
                    player?.onVideoPause()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Image lists and adapters for the three banners; each list is replaced by a new one whenever
     * the entry is shown again.
     */
    private var bannerList: MutableList<String>? = null
    private var imageAdapter: ImageAdapter? = null
    private var bannerGifList: MutableList<String>? = null
    private var imageGifAdapter: ImageAdapter? = null
    private var videoModelList: MutableList<BannerVideoModel>? = null
    private var imageVideoAdapter: ImageVideoAdapter? = null

    /**
     * Builds one BannerVideoModel per video URL and pushes the list to the video banner;
     * initBannerVideo must run first because imageVideoAdapter is dereferenced with !!.
     */
    private fun getCharacterVideoUrls() {
        if (directoryInfo != null) {
            if (!TextUtils.isEmpty(directoryInfo!!.strokesVideoUrls)) {
                // Clearing first keeps repeated taps on the video button from duplicating pages.
                videoModelList!!.clear()
                val strings = directoryInfo!!.strokesVideoUrls.split(",".toRegex()).toTypedArray()
                // Videos and their cover pictures are paired by index.
                val logoUrls = directoryInfo!!.strokesVideoPics.split(",".toRegex()).toTypedArray()
                for ((index, video) in strings.withIndex()) {
                    val bean = BannerVideoModel()
                    bean.setVideo(video)
                    // Extra videos without a matching picture get no logo, e.g. three URLs and two
                    // pictures leave the third model without one.
                    if (logoUrls.size > index) {
                        bean.setLogo(logoUrls[index])
                    }
                    videoModelList!!.add(bean)
                }
            }
            requireView().findViewById<Banner<BannerVideoModel, *>>(R.id.banner2).setDatas(videoModelList)
            imageVideoAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Sizes the bottom area and configures the auto-looping scene image banner.
     */
    private fun initBanner() {
        // Tablets get a fixed 260 dp; phones get 11/20 of the screen width with integer division
        // first, e.g. 1080 gives 54 * 11 = 594 px.
        if (DeviceUtils.isTablet()) {
            val params: ViewGroup.LayoutParams = requireView().findViewById<LinearLayout>(R.id.fl_bottom).layoutParams as ViewGroup.LayoutParams
            params.height = ScreenUtils.dp2px(context, 260f)
            requireView().findViewById<LinearLayout>(R.id.fl_bottom).layoutParams = params
        } else {
            val params: ViewGroup.LayoutParams  = requireView().findViewById<LinearLayout>(R.id.fl_bottom).layoutParams as ViewGroup.LayoutParams
            params.height = screenWidth / 20 * 11
            requireView().findViewById<LinearLayout>(R.id.fl_bottom).layoutParams = params
        }
        // bannerList may still be null here; updateUI later supplies the images through setDatas.
        imageAdapter = ImageAdapter(bannerList, context)
        requireView().findViewById <Banner<*, *>>(R.id.banner).addBannerLifecycleObserver(this).setAdapter(imageAdapter)
        requireView().findViewById <Banner<*, *>>(R.id.banner).setIndicator(CircleIndicator(context))
        requireView().findViewById <Banner<*, *>>(R.id.banner).setIndicatorSelectedColorRes(R.color.black)
        requireView().findViewById <Banner<*, *>>(R.id.banner).setIndicatorNormalColorRes(R.color.line_bg)
        requireView().findViewById <Banner<*, *>>(R.id.banner).setIndicatorWidth(BannerUtils.dp2px(10f), BannerUtils.dp2px(10f))
        requireView().findViewById <Banner<*, *>>(R.id.banner).setIndicatorGravity(IndicatorConfig.Direction.CENTER)
        requireView().findViewById <Banner<*, *>>(R.id.banner).setIndicatorSpace(BannerUtils.dp2px(6f))
        requireView().findViewById <Banner<*, *>>(R.id.banner).setIndicatorMargins(IndicatorConfig.Margins(BannerUtils.dp2px(6f)))
        requireView().findViewById <Banner<*, *>>(R.id.banner).addPageTransformer(AlphaPageTransformerNew())
        // Pages advance every 4000 ms once start() is called.
        requireView().findViewById <Banner<*, *>>(R.id.banner).setLoopTime(4000)
        requireView().findViewById <Banner<*, *>>(R.id.banner).start()
    }

    /**
     * Same layout and indicator setup as initBanner, applied to the writing image banner with its
     * own adapter; called on each tap of the writing button.
     */
    private fun initBannerGif() {
        if (DeviceUtils.isTablet()) {
            val params: ViewGroup.LayoutParams = requireView().findViewById<LinearLayout>(R.id.fl_bottom).layoutParams as ViewGroup.LayoutParams
            params.height = ScreenUtils.dp2px(context, 260f)
            requireView().findViewById<LinearLayout>(R.id.fl_bottom).layoutParams = params
        } else {
            val params: ViewGroup.LayoutParams  = requireView().findViewById<LinearLayout>(R.id.fl_bottom).layoutParams as ViewGroup.LayoutParams
            params.height = screenWidth / 20 * 11
            requireView().findViewById<LinearLayout>(R.id.fl_bottom).layoutParams = params
        }
        imageGifAdapter = ImageAdapter(bannerGifList, context)
        requireView().findViewById <Banner<*, *>>(R.id.bannerGif).addBannerLifecycleObserver(this).setAdapter(imageGifAdapter)
        requireView().findViewById <Banner<*, *>>(R.id.bannerGif).setIndicator(CircleIndicator(context))
        requireView().findViewById <Banner<*, *>>(R.id.bannerGif).setIndicatorSelectedColorRes(R.color.black)
        requireView().findViewById <Banner<*, *>>(R.id.bannerGif).setIndicatorNormalColorRes(R.color.line_bg)
        requireView().findViewById <Banner<*, *>>(R.id.bannerGif).setIndicatorWidth(BannerUtils.dp2px(10f), BannerUtils.dp2px(10f))
        requireView().findViewById <Banner<*, *>>(R.id.bannerGif).setIndicatorGravity(IndicatorConfig.Direction.CENTER)
        requireView().findViewById <Banner<*, *>>(R.id.bannerGif).setIndicatorSpace(BannerUtils.dp2px(6f))
        requireView().findViewById <Banner<*, *>>(R.id.bannerGif).setIndicatorMargins(IndicatorConfig.Margins(BannerUtils.dp2px(6f)))
        requireView().findViewById <Banner<*, *>>(R.id.bannerGif).addPageTransformer(AlphaPageTransformerNew())
        requireView().findViewById <Banner<*, *>>(R.id.bannerGif).setLoopTime(4000)
        requireView().findViewById <Banner<*, *>>(R.id.bannerGif).start()
    }

    /**
     * Sets up the video banner; player is cleared so the next page selection or opening of the
     * video panel picks up the player from the new adapter's holder.
     */
    private fun initBannerVideo() {
        player = null
        imageVideoAdapter = ImageVideoAdapter(videoModelList, context)
        requireView().findViewById <Banner<*, *>>(R.id.banner2).addBannerLifecycleObserver(this).setAdapter(imageVideoAdapter)
        requireView().findViewById <Banner<*, *>>(R.id.banner2).setIndicator(CircleIndicator(context))
        requireView().findViewById <Banner<*, *>>(R.id.banner2).setIndicatorSelectedColorRes(R.color.black)
        requireView().findViewById <Banner<*, *>>(R.id.banner2).setIndicatorNormalColorRes(R.color.line_bg)
        requireView().findViewById <Banner<*, *>>(R.id.banner2).setIndicatorWidth(BannerUtils.dp2px(10f), BannerUtils.dp2px(10f))
        requireView().findViewById <Banner<*, *>>(R.id.banner2).setIndicatorGravity(IndicatorConfig.Direction.CENTER)
        requireView().findViewById <Banner<*, *>>(R.id.banner2).setIndicatorSpace(BannerUtils.dp2px(6f))
        requireView().findViewById <Banner<*, *>>(R.id.banner2).setIndicatorMargins(IndicatorConfig.Margins(BannerUtils.dp2px(6f)))
        requireView().findViewById <Banner<*, *>>(R.id.banner2).addPageTransformer(AlphaPageTransformerNew())
        requireView().findViewById <Banner<*, *>>(R.id.banner2).addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // On the first selection the current holder's player is captured; after that every
            // page change pauses it, and leaving for any page but the first also resets it.
            override fun onPageSelected(position: Int) {
                if (player == null) {
                    val holder = requireView().findViewById<Banner<*, *>>(R.id.banner2).adapter.viewHolder
                    if (holder is ImageHolder) {
                        player = holder.player
                    }
                } else {
                    player!!.onVideoPause()
                    if (position != 0) {
                        player!!.onVideoReset()
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // Auto looping is switched off so a playing video is not swiped away by the timer.
        requireView().findViewById <Banner<*, *>>(R.id.banner2).isAutoLoop(false)
        requireView().findViewById <Banner<*, *>>(R.id.banner2).setLoopTime(4000)
        requireView().findViewById <Banner<*, *>>(R.id.banner2).start()
    }

    /**
     * Video player of the current video page, captured lazily from the banner's view holder.
     */
    private var player: PetGSYVideoPlayer? = null
    private var mTimer: Timer? = null
    /**
     * Audio player for the entry's sound; replaced by initPlayer and released in onDestroy.
     */
    var mediaPlayer: MediaPlayer? = null
    private var mTimerTask: TimerTask? = null
    /**
     * True only after the player has reported it is prepared; playAudio does nothing until then.
     */
    var prepared = false
    /**
     * Releases any earlier player before creating a new one, so rebuilding after an error or a new
     * entry does not hold two native players.
     */
    private fun initPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer!!.release()
        }
        prepared = false
        mediaPlayer = MediaPlayer()
        MusicUtil.initPlayer(mediaPlayer, audioUrl, requireView().findViewById(R.id.iv_audio_play))
        mediaPlayer!!.setOnPreparedListener { player: MediaPlayer? -> prepared = true }
    }

    /**
     * Toggles audio: an unprepared player is ignored, a playing one is stopped and rewound,
     * otherwise playback starts at the stored speed; every path hides the progress dialog.
     */
    private fun playAudio() {
        if (!prepared) {
            hideProgressDialog()
            return
        }
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer!!.isPlaying) {
                    mediaPlayer!!.stop()
                    prepared = false
                    mediaPlayer!!.prepare()
                    mediaPlayer!!.seekTo(0)
                    requireView().findViewById<ImageView>(R.id.iv_audio_play).background = context.getDrawable(R.mipmap.ic_pinyin_sound_filling_pressed)
                    hideProgressDialog()
                    return
                }
            }
            mediaPlayer!!.start()
            requireView().findViewById<ImageView>(R.id.iv_audio_play).background = context.getDrawable(R.mipmap.ic_pinyin_sound_filling_pressed)
            doPlay()
        } catch (e: Exception) {
            ToastUtils.showMessage(context, e.toString())
            if (!TextUtils.isEmpty(audioUrl)) {
                initPlayer()
            }
        }
        hideProgressDialog()
    }

    private fun doPlay() {
        // Speed is stored as a percentage under "AUDIOSPEED", default 100; 100 gives 1.0 and 75
        // gives 0.75.
        MusicUtil.setPlaySpeed(mediaPlayer, SharePreferceUtils.getInt("AUDIOSPEED", 100).toFloat() / 100)
        mTimer = Timer()
        mTimerTask = object : TimerTask() {
            override fun run() {
                try {
                    if (mTimer != null) {
                        mTimer!!.cancel()
                    }
                } catch (ignored: Exception) {
                }
            }
        }
        mTimer!!.schedule(mTimerTask, 0, 500)
    }

    /**
     * Routes clicks on the action views; each entry-based action checks directoryInfo first and
     * does nothing without an entry.
     */
    override fun widgetClick(v: View?) {
        when (v?.id) {
            // The four word buttons open the same activity with TYPE "1", the scene string as IDS
            // and the stroke code as ID, differing only in the "Data" value.
            R.id.tv_component_stroke -> if (directoryInfo != null) {
                val router = Router.newIntent(context).to(LearnStrokesWordActivity::class.java).putString("Data", "STARTCNT").putString("TYPE", "1")
                router.putString("IDS", directoryInfo!!.strokesScene).putString("ID", directoryInfo!!.strokesCode).launch()
            }
            R.id.tv_compoents -> if (directoryInfo != null) {
                val router = Router.newIntent(context).to(LearnStrokesWordActivity::class.java).putString("Data", "CNT").putString("TYPE", "1")
                router.putString("IDS", directoryInfo!!.strokesScene).putString("ID", directoryInfo!!.strokesCode).launch()
            }
            R.id.tv_character_stroke -> if (directoryInfo != null) {
                val router = Router.newIntent(context).to(LearnStrokesWordActivity::class.java).putString("Data", "STARTCER").putString("TYPE", "1")
                router.putString("IDS", directoryInfo!!.strokesScene).putString("ID", directoryInfo!!.strokesCode).launch()
            }
            R.id.tv_characters -> if (directoryInfo != null) {
                val router = Router.newIntent(context).to(LearnStrokesWordActivity::class.java).putString("Data", "CER").putString("TYPE", "1")
                router.putString("IDS", directoryInfo!!.strokesScene).putString("ID", directoryInfo!!.strokesCode).launch()
            }
            // Opens the audio panel first, which stops any running audio, and then starts
            // playback.
            R.id.iv_sound_filling -> {
                visibility(2)
                playAudio()
            }
            R.id.iv_image -> {
                visibility(3)
            }
            // Order matters: the adapter must exist before the URL list is filled, and the panel
            // is opened last so the player can be taken from the filled banner.
            R.id.iv_play -> {
                initBannerVideo()
                getCharacterVideoUrls()
                visibility(4)
            }
            // The writing banner is built before visibility(1), which dereferences
            // imageGifAdapter.
            R.id.iv_edit -> {
                initBannerGif()
                visibility(1)
            }
            // Toggles the interpretation between 2 lines with a "more" label and up to 200 lines
            // with no label; the selected flag records which state is shown.
            R.id.fl_more -> {
                if (requireView().findViewById<LinearLayout>(R.id.fl_more).isSelected) {
                    requireView().findViewById<TextView>(R.id.tv_text_content).maxLines = 2
                    requireView().findViewById<TextView>(R.id.tv_text_more).setText(R.string.learn_more)
                } else {
                    requireView().findViewById<TextView>(R.id.tv_text_content).maxLines = 200
                    requireView().findViewById<TextView>(R.id.tv_text_more).text = ""
                }
                requireView().findViewById<LinearLayout>(R.id.fl_more)?.isSelected = !requireView().findViewById<LinearLayout>(R.id.fl_more)!!.isSelected
            }
            // Asks the presenter for a share URL; the answer arrives in getShareUrlSuccess, which
            // opens the share dialog.
            R.id.iv_share ->{
                if(directoryInfo != null) {
                    val bean =  CharacterBean()
                    bean.characterCode = directoryInfo!!.strokesCode
                    showProgressDialog()
                    p.getShareUrl(bean)
                }
            }
            // Download only proceeds when the login check passes; the request is handed to
            // SendEmailActivity with TYPE "strokes" and the stroke code.
            R.id.tv_download -> if (DetailLoadUtils.getInstance().checkIsLogin(context) && directoryInfo != null) {
                Router.newIntent(context).to(SendEmailActivity::class.java).putString("TYPE", "strokes").putString("ID", directoryInfo!!.strokesCode).launch()
            }
            R.id.iv_favoritess -> {
                if(directoryInfo != null) {
                    // The action is the opposite of the current state and is kept in isCollect for
                    // getUserCollectSuccess, e.g. an entry already collected sends "CANCEL".
                    isCollect = if (directoryInfo!!.isCollect) {
                        "CANCEL"
                    } else {
                        "ADD"
                    }
                    val bean =  CharactersReqBean()
                    bean.collect = isCollect
                    bean.keywordCode = directoryInfo!!.strokesCode
                    bean.keywordName  =  directoryInfo!!.strokesName
                    bean.directoryClassify = classify
                    bean.keywordFontLibrary =  directoryInfo!!.strokesFontLibrary
                    p.getUserCollect(bean)
                }
            }
            R.id.iv_audio_play -> playAudio()
            else -> {}
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_learn_strokes
    }

    /**
     * Presenter callback: code 200 plays the audio; code 460 with a logged-in user opens a popup
     * whose confirm opens CreateMemberActivity and whose dismiss closes the popup and the screen;
     * other codes do nothing.
     */
    fun getFreeScopeSuccess(code: Int) {
        if (code == 200) {
            playAudio()
        } else if (code == 460) {
            if (DetailLoadUtils.getInstance().checkIsLogin(context)) {
                val cent = DetailLoadUtils.getInstance().showPopupView(context)
                (cent as CenterNoFreePopupView).setOnViewClickedListener(object : CenterPopupView.OnViewClickedListener {
                    override fun onConfirm(popupView: BasePopupView, view: View) {
                        if (directoryId != null) {
                            Router.newIntent(context).to(CreateMemberActivity::class.java).putString("classify", classify).putString("ID", directoryId).launch()
                        }
                    }
                    override fun onDismiss() {
                        cent.dismiss()
                        context.finish()
                    }
                })
            }
        }
    }

    /**
     * Applies the favourite result using the action saved at request time, so isCollect must still
     * hold that action when the answer arrives.
     */
    fun getUserCollectSuccess() {
        if ("CANCEL" == isCollect) {
            directoryInfo!!.isCollect = false
            requireView().findViewById<ImageView>(R.id.iv_favorites).setBackgroundResource(R.mipmap.ic_pinyin_favorites)
        } else {
            directoryInfo!!.isCollect = true
            requireView().findViewById<ImageView>(R.id.iv_favorites).setBackgroundResource(R.mipmap.ic_pinyin_favorites_pressed)
        }
    }

    /**
     * Request code shared by the tweet intent and onActivityResult.
     */
    var TWEET_COMPOSER_REQUEST_CODE = 1000
    /**
     * Builds the share dialog and its listener on the first call only; later calls reuse them and
     * just show the dialog.
     */
    private fun initShareTypeView(url: String) {
        if (uiDialog == null) {
            uiDialog = UIShareDialog(context)
            uiDialog!!.setSimpleListener(object : SimpleListener<Any?>() {
                override fun onClick(data: String) {
                    if (data == "twitter") {
                        try {
                            // The share URL is parsed into a URL for the tweet composer; an
                            // unparsable string is printed and nothing opens.
                            val intent: Intent = TweetComposer.Builder(context).url(URL(url)).createIntent()
                            startActivityForResult(intent, TWEET_COMPOSER_REQUEST_CODE)
                        } catch (e: MalformedURLException) {
                            e.printStackTrace()
                        }
                    } else if (data == "facebook"){
                        FacebookShare.getInstance().share(0, url, null)
                    }
                }
            })
        }
        uiDialog!!.show()
    }

    /**
     * Shares only when the presenter returned a non-empty URL.
     */
    fun getShareUrlSuccess(detail: DirectoryDetailModel) {
        if (!TextUtils.isEmpty(detail.url)) {
            val url: String = detail.url
            initShareTypeView(url)
        }
    }

    /**
     * Presenter callback for the learn report: code 200 announces "UPDATE_DIRECTORY_NUM" on the
     * event bus, marks the entry learned and, unless "UserClassify" is 2, lowers the stored
     * "surplusNum" by one, e.g. 5 becomes 4.
     */
    fun getUserLearnSuccess(code: Int) {
        if (code == 200) {
            val model = EventBusModel()
            model.tag = "UPDATE_DIRECTORY_NUM"
            EventBusUtils.sendEvent(model)
            directoryInfo!!.isLearn = true
            if (SharePreferceUtils.getInt("UserClassify", 0) != 2) {
                SharePreferceUtils.saveInt("surplusNum", SharePreferceUtils.getInt("surplusNum", 0) - 1)
            }
        } else if (code == 460) {
            if (DetailLoadUtils.getInstance().checkIsLogin(context)) {
                val cent = DetailLoadUtils.getInstance().showPopupView(context)
                (cent as CenterNoFreePopupView).setOnViewClickedListener(object : CenterPopupView.OnViewClickedListener {
                    override fun onConfirm(popupView: BasePopupView, view: View) {
                        if (directoryId != null) {
                            Router.newIntent(context).to(CreateMemberActivity::class.java).putString("classify", classify).putString("ID", directoryId).launch()
                        }
                    }

                    override fun onDismiss() {
                        cent.dismiss()
                        requireActivity().finish()
                    }
                })
            }
        }
    }

    fun pdfDownloadSuccess(msg: String) {
        ToastUtils.showMessage(context, msg)
    }

    /**
     * Results are forwarded to the Facebook share helper before the tweet result is checked, so
     * its share callbacks still receive them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        FacebookShare.getInstance().onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == TWEET_COMPOSER_REQUEST_CODE) {
            when (resultCode) {
                Activity.RESULT_OK -> ToastUtils.showMessage(context, context.resources.getString(R.string.share_success))
                Activity.RESULT_CANCELED -> ToastUtils.showMessage(context, context.resources.getString(R.string.share_cancel))
                else -> {}
            }
        }
    }

    /**
     * Pauses the current video and releases all videos managed by GSYVideoManager whenever the
     * fragment leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        player?.onVideoPause()
        GSYVideoManager.releaseAllVideos()
    }

    /**
     * Stops the timer and releases the audio player; nulling the field makes later null checks
     * skip the released instance.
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

    companion object {
        /**
         * Returns a fragment without arguments; initData requires a bundle with "directoryInfo",
         * "directoryId", "parentId", "classify" and "position", so callers set it before the
         * fragment is shown.
         */
        fun newInstance(): LearnStrokesFragment {
            return LearnStrokesFragment()
        }
    }
}
