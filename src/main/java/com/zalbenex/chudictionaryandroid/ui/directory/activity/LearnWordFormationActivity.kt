/*
 * Shows the detail page for one stroke component. initData sizes the layouts, builds the image
 * carousel and passes the "ID" extra to the presenter. The loaded details arrive in
 * getStrokesComponentDetailsSuccess, which keeps them in componentInfo and fills the name, pinyin,
 * explanation and toolbar icons. The bottom area holds four panels (writing GIFs, audio, scene
 * images, videos), and visibility() switches between them in response to toolbar clicks in
 * widgetClick. The writing and video carousels are only built when their icon is first clicked.
 * Audio uses one MediaPlayer, rebuilt for each loaded URL and gated by the prepared flag, and
 * onPause and onDestroy stop or release the players.
 */
package com.zalbenex.chudictionaryandroid.ui.directory.activity

import android.content.res.AssetManager
import android.graphics.Typeface
import android.media.MediaPlayer
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.TypefaceSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.droidlover.xdroidmvp.router.Router
import cn.droidlover.xdroidmvp.util.LanguageUtil
import cn.droidlover.xdroidmvp.util.ScreenUtils
import cn.droidlover.xdroidmvp.util.TintBar
import cn.droidlover.xdroidmvp.view.UITitleBackView

import com.blankj.utilcode.util.DeviceUtils
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.BannerVideoModel
import com.zalbenex.chudictionaryandroid.model.StrokesComponentInfo
import com.zalbenex.chudictionaryandroid.model.StrokesDeformationData
import com.zalbenex.chudictionaryandroid.reqBean.CharacterBean
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.ui.directory.adapter.ImageAdapter
import com.zalbenex.chudictionaryandroid.ui.directory.adapter.ImageHolder
import com.zalbenex.chudictionaryandroid.ui.directory.adapter.ImageVideoAdapter
import com.zalbenex.chudictionaryandroid.ui.directory.present.LearnWordFormationAP
import com.zalbenex.chudictionaryandroid.util.MusicUtil
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils
import com.zalbenex.chudictionaryandroid.view.AlphaPageTransformerNew
import com.zalbenex.chudictionaryandroid.view.PetGSYVideoPlayer
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.youth.banner.config.IndicatorConfig.Margins
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnPageChangeListener
import com.youth.banner.util.BannerUtils

import kotlinx.android.synthetic.main.activity_learn_word_formation.*

import java.io.IOException
import java.util.Timer
import java.util.TimerTask

/**
 * Registered in initView as the click listener for the toolbar icons, the characters link and the
 * "more" label. The same view IDs are handled in widgetClick.
 */
class LearnWordFormationActivity : XActivity<LearnWordFormationAP>(), View.OnClickListener {
    //gif图片列表
    private var bannerGifList: MutableList<String>? = null

    //图片列表
    private var bannerList: MutableList<String>? = null

    //视频列表
    private var videoModelList: MutableList<BannerVideoModel>? = null

    //适配器
    private var imageAdapter: ImageAdapter? = null
    /**
     * Created only in initBannerGif, so visibility(1) depends on the iv_edit click having built it
     * first.
     */
    private var imageGifAdapter: ImageAdapter? = null
    /**
     * Built once, on the first video-icon click, and reused after that.
     */
    private var imageVideoAdapter: ImageVideoAdapter? = null

    /**
     * Taken from banner2's current view holder the first time panel 4 or a page change finds an
     * ImageHolder. It is then paused on page changes and in onPause.
     */
    private var player: PetGSYVideoPlayer? = null
    /**
     * Code of the last opened bottom panel: 0 none, 1 writing GIFs, 2 audio, 3 scene images, 4
     * videos. updateUI reopens this panel when the details load again.
     */
    private var position: Int = 0
    /**
     * Chosen from the male or female recording according to VOICEPACK. An empty value hides the
     * sound icon and skips player setup.
     */
    private var audioUrl: String? = ""
    var mediaPlayer: MediaPlayer? = null
    /**
     * tf is used when a font-library value is 1, and tfs when it is 2.
     */
    private var tf: Typeface? = null
    private var tfs: Typeface? = null
    /**
     * Becomes true only in the player's prepared callback. playAudio does nothing but dismiss the
     * progress dialog until then.
     */
    var prepared = false
    private var mTimer: Timer? = null
    private var mTimerTask: TimerTask? = null

    /**
     * Stays null until the details arrive, and every UI update checks it before reading fields.
     */
    private var componentInfo: StrokesComponentInfo? = null

    override fun newP(): LearnWordFormationAP = LearnWordFormationAP()

    /**
     * initBanner has to run here, before any details arrive, because updateUI calls imageAdapter!!
     * on it.
     */
    override fun initData(savedInstanceState: Bundle?) {
        TintBar.fitTitleBar(this, null, true, 1)
        initView();
        initBanner()

        val characterBean = CharacterBean()
        characterBean.componentCode = intent.getStringExtra("ID")
        p.getStrokesComponentDetails(characterBean)
    }

    override fun getLayoutId(): Int = R.layout.activity_learn_word_formation

    /**
     * updateContentUI runs after updateUI, so the iv_play visibility it derives from video URLs
     * replaces the one updateUI derived from video pictures.
     */
    fun getStrokesComponentDetailsSuccess(strokesComponentInfo : StrokesComponentInfo){
        componentInfo = strokesComponentInfo
        updateUI()
        updateContentUI()
    }

    private fun initView() {
        findViewById<UITitleBackView>(R.id.uiTitle).setTitleText(R.string.app_name)
        findViewById<UITitleBackView>(R.id.uiTitle).setRightContentVisbile(false)

        findViewById<UITitleBackView>(R.id.uiTitle).setBackImageVisiale(true)
        findViewById<UITitleBackView>(R.id.uiTitle).setOnBackImageClickListener { finish() }

        // Both fonts are loaded once and shared by the component name and the deformation spans.
        val mgr: AssetManager = context.assets
        tf = Typeface.createFromAsset(mgr, "fonts/KaiXinSong2.1.ttf")
        tfs = Typeface.createFromAsset(mgr, "fonts/ClavisSinica Regular.ttf")

        // Setting the frame's height to the screen width makes it square.
        var mFl_Params: ViewGroup.LayoutParams = mFramenLayout.layoutParams
        mFl_Params.height = screenWidth
        mFramenLayout.layoutParams = mFl_Params

        iv_sound_filling.setOnClickListener(this)
        iv_image.setOnClickListener(this)
        iv_play.setOnClickListener(this)
        iv_edit.setOnClickListener(this)
        iv_audio_play.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_component_stroke).visibility = View.GONE
        findViewById<TextView>(R.id.tv_compoents).visibility = View.GONE
        findViewById<TextView>(R.id.tv_characters).setOnClickListener(this)
        tv_text_more.setOnClickListener(this)
        banner.addBannerLifecycleObserver(this)
        banner2.addBannerLifecycleObserver(this)
    }

    private fun updateUI(){
        if (componentInfo != null) {
            val strokesComponentInfo = componentInfo!!
            tv_pinyin.setText(strokesComponentInfo.componentName)
            // Any fontLibrary value other than 0, 1 or 2 leaves the view's current typeface in
            // place.
            if (strokesComponentInfo.componentFontLibrary == 0) {
                tv_pinyin.setTypeface(Typeface.DEFAULT);
            } else if (strokesComponentInfo.componentFontLibrary == 1) {
                tv_pinyin.setTypeface(tf);
            } else if (strokesComponentInfo.componentFontLibrary == 2) {
                tv_pinyin.setTypeface(tfs);
            }
            if (!TextUtils.isEmpty(strokesComponentInfo.componentPinyin)) {
                tv_audio_pinyin.visibility = View.VISIBLE
                tv_audio_pinyin.text = strokesComponentInfo.componentPinyin
            } else {
                tv_sound_pinyin.visibility = View.GONE
                tv_audio_pinyin.visibility = View.GONE
            }

            iv_edit.visibility =
                if (!TextUtils.isEmpty(strokesComponentInfo.componentWrite)) View.VISIBLE else View.GONE

            // A new list is made on every load, and the carousel only receives data when scene
            // images exist.
            bannerList = ArrayList()
            if (!TextUtils.isEmpty(strokesComponentInfo.componentScene)) {
                iv_image.visibility = View.VISIBLE
                val strArrayStroke = strokesComponentInfo.componentScene.split(",")
                bannerList!!.addAll(strArrayStroke)
                (banner as com.youth.banner.Banner<String, *>).setDatas(bannerList)
            } else {
                iv_image.visibility = View.GONE
            }
            imageAdapter!!.notifyDataSetChanged()
            iv_play.visibility =
                if (!TextUtils.isEmpty(strokesComponentInfo.componentVideoPics)) View.VISIBLE else View.GONE

            // With VOICEPACK 1 and no female recording, audioUrl keeps its previous value, which
            // is empty on first load. Values other than 0 and 1 also leave it unchanged.
            if (SharePreferceUtils.getInt("VOICEPACK", 0) == 0) {
                audioUrl = strokesComponentInfo.componentAudioMan
            } else if (SharePreferceUtils.getInt("VOICEPACK", 0) == 1) {
                if (!TextUtils.isEmpty(strokesComponentInfo.componentAudioWoman)) {
                    audioUrl = strokesComponentInfo.componentAudioWoman
                }
            }
            iv_sound_filling.visibility = if (TextUtils.isEmpty(audioUrl)) View.GONE else View.VISIBLE
            if (!TextUtils.isEmpty(audioUrl)) {
                initPlayer()
            }

            // On first load, position is 0, so the image panel opens only when there are scene
            // images, and otherwise no panel opens. On a reload, the previously opened panel is
            // shown again.
            if (position == 0) {
                if (!TextUtils.isEmpty(strokesComponentInfo.componentScene)) {
                    visibility(3)
                }
            } else {
                visibility(position)
            }
        } else {
            // With no details, every icon is hidden and visibility(0) shows the bottom area with
            // no panel in it.
            iv_image.visibility = View.GONE
            iv_play.visibility = View.GONE
            iv_sound_filling.visibility = View.GONE
            iv_edit.visibility = View.GONE
            visibility(0)
        }
    }

    private fun updateContentUI(){
        // Clearing the text and hiding the "more" frame first keeps text from an earlier load from
        // staying on screen.
        tv_text_content.text = ""
        fl_more.visibility = View.GONE
        if (componentInfo != null) {
            val strokesComponentInfo = componentInfo!!
            // A fresh, empty video list is made for each load. getCharacterVideoUrls fills it when
            // the video icon is clicked.
            videoModelList = ArrayList()

            iv_play.visibility =
                if (!TextUtils.isEmpty(strokesComponentInfo.componentVideoUrls)) View.VISIBLE else View.GONE

            if (!TextUtils.isEmpty(strokesComponentInfo.componentInterpretation)) {
                fl_more.visibility = View.VISIBLE
                tv_text_content.setText(
                    Html.fromHtml(
                        LanguageUtil.parseContent
                            (strokesComponentInfo.componentInterpretation)
                    )
                )
            }

            // Classification 2 shows the deformation text with a font applied to each listed
            // range. All other classifications show componentVowel as plain text.
            if (strokesComponentInfo.componentClassify == 2) {
                val mDeformationData: StrokesDeformationData =
                    strokesComponentInfo.deformationData
                val spb = SpannableStringBuilder(mDeformationData.deformation)
                for (i in 0 until mDeformationData.defoList.size) {
                    val defoModel = mDeformationData.defoList[i]
                    var spdm: TypefaceSpan? = null
                    if (defoModel.fontLibrary == 0) {
                        spdm = TypefaceSpan(Typeface.DEFAULT);
                    } else if (defoModel.fontLibrary == 1) {
                        spdm = TypefaceSpan(tf!!);
                    } else if (defoModel.fontLibrary == 2) {
                        spdm = TypefaceSpan(tfs!!);
                    }
                    // strBegin and strEnd are character indices into the deformation text, and
                    // setSpan throws if they fall outside it or if end is before begin. For
                    // example, text "ABC" with begin 1 and end 2 sets the font on "B" only.
                    spb.setSpan(
                        spdm,
                        defoModel.strBegin,
                        defoModel.strEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                tv_character_stroke.setText(spb, TextView.BufferType.SPANNABLE);
            } else {
                tv_character_stroke.text = strokesComponentInfo.componentVowel
            }
        } else {
            iv_image.visibility = View.GONE
            iv_play.visibility = View.GONE
            iv_sound_filling.visibility = View.GONE
            iv_edit.visibility = View.GONE
            visibility(0)
        }
    }

    /**
     * Every panel is hidden and every icon deselected first, so exactly one panel is open
     * afterwards. Code 0, or any unknown code, leaves the bottom frame visible but empty. The code
     * is stored in position.
     */
    private fun visibility(position: Int) {
        this.position = position;
        fl_bottom.visibility = View.VISIBLE
        iv_play.setBackground(null);
        ll_img.visibility = View.GONE
        ll_audio.visibility = View.GONE
        ll_gif.visibility = View.GONE
        ll_video.visibility = View.GONE
        iv_sound_filling.setSelected(false)
        iv_image.setSelected(false)
        iv_play.setSelected(false)
        iv_edit.setSelected(false)
        when (position) {
            1 -> {
                ll_img.visibility = View.GONE
                ll_gif.visibility = View.VISIBLE
                iv_edit.setSelected(true)
                if (componentInfo != null) {
                    // The GIF list is rebuilt from the comma-separated componentWrite each time.
                    // "a.gif,b.gif" gives two pages, and since Kotlin's split keeps empty pieces,
                    // "a,,b" gives three entries with an empty middle one.
                    bannerGifList = ArrayList()
                    val characterDetail = componentInfo!!
                    if (!TextUtils.isEmpty(characterDetail.componentWrite)) {
                        val strArrayWrite = characterDetail.componentWrite.split(",")
                        bannerGifList!!.addAll(strArrayWrite)
                    }
                    (bannerGif as com.youth.banner.Banner<String, *>).setDatas(bannerGifList)
                    imageGifAdapter!!.notifyDataSetChanged()
                }
            }
            2 -> {
                ll_audio.visibility = View.VISIBLE
                iv_sound_filling.setSelected(true)
                try {
                    // If audio is playing when this panel opens, it is stopped and re-prepared,
                    // because a stopped MediaPlayer must be prepared again before it can start. It
                    // is then rewound to the beginning.
                    if (mediaPlayer != null) {
                        if (mediaPlayer!!.isPlaying) {
                            mediaPlayer!!.stop();
                            prepared = false

                            mediaPlayer!!.prepare();
                            mediaPlayer!!.seekTo(0);
                            iv_audio_play.background =
                                context.getDrawable(R.mipmap.ic_pinyin_sound_filling_pressed)
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            3 -> {
                ll_img.visibility = View.VISIBLE
                iv_image.setSelected(true)
            }
            4 -> {
                ll_video.visibility = View.VISIBLE
                iv_play.setSelected(true)
                try {
                    // The player can only be looked up once banner2 has data and a bound view
                    // holder, so it is fetched here lazily instead of at setup.
                    if (player == null) {
                        val viewHolder: RecyclerView.ViewHolder? =
                            banner2.adapter.viewHolder
                        if (viewHolder is ImageHolder) {
                            player = viewHolder.player
                        }
                    }
                    if (player != null) {
                        player!!.onVideoPause()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 获取视频列表
     */
    private fun getCharacterVideoUrls() {
        // Video URLs and cover pictures are paired by index. Given URLs "a,b,c" and pictures
        // "x,y", three models are built, and the third has no logo.
        if (componentInfo != null) {
            val strokesComponentInfo = componentInfo!!
            if (!TextUtils.isEmpty(strokesComponentInfo.componentVideoUrls)) {
                videoModelList!!.clear()
                val strArrayUrls =
                    strokesComponentInfo.componentVideoUrls.split(",")
                val strArrayLogo =
                    strokesComponentInfo.componentVideoPics.split(",")
                for (i in strArrayUrls.indices) {
                    val bannerVideoModel =
                        BannerVideoModel()
                    bannerVideoModel.video = strArrayUrls[i]
                    if (strArrayLogo.size > i) {
                        bannerVideoModel.logo = strArrayLogo[i]
                    }
                    videoModelList!!.add(bannerVideoModel)
                }
            }
            (banner2 as com.youth.banner.Banner<BannerVideoModel, *>).setDatas(videoModelList)
            imageVideoAdapter!!.notifyDataSetChanged()
        }
    }

    private fun initBanner() {
        // On phones, the height is 11/20 of the screen width, divided first: 1080 gives 54 × 11 =
        // 594, and 1079 gives 53 × 11 = 583. Tablets use a fixed 260 dp.
        if (!DeviceUtils.isTablet()) {
            var mFl_Params: ViewGroup.LayoutParams = fl_bottom.layoutParams;
            mFl_Params.height = screenWidth / 20 * 11;
            fl_bottom.layoutParams = mFl_Params;
        } else {
            var mFl_Params: ViewGroup.LayoutParams = fl_bottom.layoutParams;
            mFl_Params.height = ScreenUtils.dp2px(context, 260f);
            fl_bottom.layoutParams = mFl_Params;
        }
        //初始化适配器
        imageAdapter = ImageAdapter(bannerList, context)
        //添加生命周期观察者
        banner.addBannerLifecycleObserver(this).setAdapter(imageAdapter)
        banner.setIndicator(CircleIndicator(context))
        banner.setIndicatorSelectedColorRes(R.color.black)
        banner.setIndicatorNormalColorRes(R.color.line_bg)
        banner.setIndicatorWidth(
            BannerUtils.dp2px(10f),
            BannerUtils.dp2px(10f)
        )
        banner.setIndicatorGravity(1)
        banner.setIndicatorSpace(BannerUtils.dp2px(6f))
        banner.setIndicatorMargins(Margins(BannerUtils.dp2px(6f)))
        banner.addPageTransformer(AlphaPageTransformerNew())
        banner.setLoopTime(4000)
        banner.start()
    }

    /**
     * Sets the same bottom height and indicator style as initBanner, but for the writing carousel.
     * It runs on every iv_edit click, creating a new adapter each time.
     */
    private fun initBannerGif() {
        if (!DeviceUtils.isTablet()) {
            var mFl_Params: ViewGroup.LayoutParams = fl_bottom.layoutParams;
            mFl_Params.height = screenWidth / 20 * 11;
            fl_bottom.layoutParams = mFl_Params;
        } else {
            var mFl_Params: ViewGroup.LayoutParams = fl_bottom.layoutParams;
            mFl_Params.height = ScreenUtils.dp2px(context, 260f);
            fl_bottom.layoutParams = mFl_Params;
        }
        //初始化适配器
        imageGifAdapter = ImageAdapter(bannerGifList, context)
        //添加生命周期观察者
        bannerGif.addBannerLifecycleObserver(this).setAdapter(imageGifAdapter)
        bannerGif.setIndicator(CircleIndicator(context))
        bannerGif.setIndicatorSelectedColorRes(R.color.black)
        bannerGif.setIndicatorNormalColorRes(R.color.line_bg)
        bannerGif.setIndicatorWidth(
            BannerUtils.dp2px(10f),
            BannerUtils.dp2px(10f)
        )
        bannerGif.setIndicatorGravity(1)
        bannerGif.setIndicatorSpace(BannerUtils.dp2px(6f))
        bannerGif.setIndicatorMargins(Margins(BannerUtils.dp2px(6f)))
        bannerGif.addPageTransformer(AlphaPageTransformerNew())
        bannerGif.setLoopTime(4000)
        bannerGif.start()
    }

    /**
     * Same indicator setup as the other carousels, but automatic looping is turned off below, so
     * video pages change only by swiping.
     */
    private fun initBannerVideo() {
        //初始化适配器
        imageVideoAdapter = ImageVideoAdapter(videoModelList, context)
        //添加生命周期观察者
        banner2.addBannerLifecycleObserver(this).setAdapter(imageVideoAdapter)
        banner2.setIndicator(CircleIndicator(context))
        banner2.setIndicatorSelectedColorRes(R.color.black)
        banner2.setIndicatorNormalColorRes(R.color.line_bg)
        banner2.setIndicatorWidth(
            BannerUtils.dp2px(10f),
            BannerUtils.dp2px(10f)
        )
        banner2.setIndicatorGravity(1)
        banner2.setIndicatorSpace(BannerUtils.dp2px(6f))
        banner2.setIndicatorMargins(Margins(BannerUtils.dp2px(6f)))
        banner2.addPageTransformer(AlphaPageTransformerNew())
        banner2.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }


            // The first page selection only caches the player from the current holder. Later
            // selections pause it and also reset it unless the newly selected page is 0.
            override fun onPageSelected(position: Int) {
                if (player == null) {
                    val viewHolder = banner2.adapter.viewHolder
                    if (viewHolder is ImageHolder) {
                        val holder = viewHolder as ImageHolder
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
        banner2.isAutoLoop(false)
        banner2.setLoopTime(4000)
        banner2.start()
    }

    /**
     * Any earlier player is released before a new one replaces it, since updateUI can run more
     * than once. prepared is reset until the new player reports ready.
     */
    private fun initPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer!!.release()
        }
        prepared = false
        mediaPlayer = MediaPlayer()
        MusicUtil.initPlayer(mediaPlayer, audioUrl, iv_audio_play)
        mediaPlayer!!.setOnPreparedListener { prepared = true }
    }

    /**
     * There are three outcomes. If the player is not prepared, only the dialog is dismissed. If it
     * is playing, it is stopped, re-prepared and rewound, which acts as a stop. Otherwise playback
     * starts at the stored speed.
     */
    private fun playAudio() {
        if (!prepared) {
            hideProgressDialog()
            return
        }
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer!!.isPlaying) {
                    mediaPlayer!!.stop();
                    prepared = false

                    mediaPlayer!!.prepare();
                    mediaPlayer!!.seekTo(0);
                    iv_audio_play.background =
                        context.getDrawable(R.mipmap.ic_pinyin_sound_filling_pressed)
                    hideProgressDialog()
                    return
                }
            }
            mediaPlayer!!.start()
            iv_audio_play.background =
                context.getDrawable(R.mipmap.ic_pinyin_sound_filling_pressed);
            doPlay()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        hideProgressDialog()
    }

    private fun doPlay() {
        // AUDIOSPEED is stored as a percentage, and dividing the Int by a Float gives a Float: 75
        // becomes 0.75f, and the default 100 becomes 1.0f.
        MusicUtil.setPlaySpeed(
            mediaPlayer,
            SharePreferceUtils.getInt("AUDIOSPEED", 100) / 100.toFloat()
        )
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

    override fun widgetClick(v: View?) {
        when (v?.id) {
            R.id.tv_text_more -> {
                // The selected state of fl_more serves as the expanded flag. When collapsed, the
                // text grows to 200 lines and the label is cleared. When expanded, the text goes
                // back to 2 lines and the "learn more" label returns. The flag is flipped
                // afterwards.
                if (!fl_more.isSelected) {
                    tv_text_content.setMaxLines(200);
                    tv_text_more.text = ""
                } else {
                    tv_text_content.setMaxLines(2);
                    tv_text_more.setText(R.string.learn_more)
                }
                fl_more.isSelected = !fl_more.isSelected
            }

            // Opens LearnStrokesWordActivity with TYPE "2" and this component's code as ID. Before
            // the details have loaded, the click does nothing.
            R.id.tv_characters -> {
                if (componentInfo != null) {
                    val strokesComponentInfo = componentInfo!!
                    Router
                        .newIntent(context)
                        .to(LearnStrokesWordActivity::class.java)
                        .putString("TYPE",  "2")
                        .putString("ID", strokesComponentInfo.componentCode)
                        .launch()
                }
            }

            R.id.iv_audio_play -> {
                playAudio()
            }

            R.id.iv_edit -> {
                // The writing carousel has to be built before visibility(1), which calls
                // imageGifAdapter!!.
                initBannerGif()
                visibility(1)
            }

            R.id.iv_image -> {
                visibility(3)
            }

            R.id.iv_play -> {
                // Order matters: the adapter is built once, then the video list is loaded into banner2,
                // then panel 4 looks up the player from banner2's view holder.
                if (imageVideoAdapter == null) {
                    initBannerVideo()
                }
                getCharacterVideoUrls()
                visibility(4)
            }

            // The panel opens first, which stops and re-prepares any playing audio. playAudio is
            // then tried straight away.
            R.id.iv_sound_filling -> {
                visibility(2)
                playAudio()
            }
        }
    }

    /**
     * Any video still playing is paused when the screen loses focus.
     */
    override fun onPause() {
        super.onPause()
        if (player != null) {
            player!!.onVideoPause()
        }
    }

    /**
     * The media player is set to null after release so later null checks skip the released
     * instance.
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
        // Releases the video players managed by the GSYVideoPlayer library along with the page.
        GSYVideoManager.releaseAllVideos()
    }
}
