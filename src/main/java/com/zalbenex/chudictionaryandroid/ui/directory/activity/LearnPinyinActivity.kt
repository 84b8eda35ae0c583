/*
 * Runs a pinyin learning screen in which three wheels pick an initial, a vowel and a tone, and
 * each pick calls p.getChineseCharacterByPinYin for the matching syllable. The extra "Data"
 * decides the mode: when it is set, one pinyin is looked up directly; when it is empty, the
 * directory detail is loaded first and then fills the initial and vowel wheels. The public methods
 * ending in Success or Fail take loaded data and redraw the screen. The redraw fills the image and
 * video banners and resets the audio player. The wheel indexes, the lists and the panel type in
 * position are shared by the wheel listeners, the click handler and visibilityShow.
 */
package com.zalbenex.chudictionaryandroid.ui.directory.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.droidlover.xdroidmvp.base.SimpleListener
import cn.droidlover.xdroidmvp.bean.EventBusModel
import cn.droidlover.xdroidmvp.contrarywind.adapter.ArrayWheelAdapter
import cn.droidlover.xdroidmvp.contrarywind.view.WheelPinyinView
import cn.droidlover.xdroidmvp.router.Router
import cn.droidlover.xdroidmvp.util.EventBusUtils
import cn.droidlover.xdroidmvp.util.ScreenUtils
import cn.droidlover.xdroidmvp.util.TintBar
import cn.droidlover.xdroidmvp.util.ToastUtils
import cn.droidlover.xdroidmvp.view.MyScrollView
import cn.droidlover.xdroidmvp.view.UITitleBackView

import com.blankj.utilcode.util.DeviceUtils
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.dialog.CenterNoFreePopupView
import com.zalbenex.chudictionaryandroid.dialog.UIShareDialog
import com.zalbenex.chudictionaryandroid.model.BannerVideoModel
import com.zalbenex.chudictionaryandroid.model.ChineseCharacterLanguageInfo
import com.zalbenex.chudictionaryandroid.model.ChineseCharacterModel
import com.zalbenex.chudictionaryandroid.model.DirectoryDetailModel
import com.zalbenex.chudictionaryandroid.model.InitialsVowelsInfo
import com.zalbenex.chudictionaryandroid.model.PinYinDirectoryInfo
import com.zalbenex.chudictionaryandroid.model.PinYinDirectoryModel
import com.zalbenex.chudictionaryandroid.reqBean.CharacterBean
import com.zalbenex.chudictionaryandroid.reqBean.CharactersReqBean
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.ui.base.SendEmailActivity
import com.zalbenex.chudictionaryandroid.ui.directory.adapter.ImageAdapter
import com.zalbenex.chudictionaryandroid.ui.directory.adapter.ImageHolder
import com.zalbenex.chudictionaryandroid.ui.directory.adapter.ImageVideoAdapter
import com.zalbenex.chudictionaryandroid.ui.directory.present.LearnPinyinAP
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

import me.grantland.widget.AutofitTextView

/**
 * Click handling is written in widgetClick, and every view registered in initView passes this
 * activity as its listener.
 */
class LearnPinyinActivity :XActivity<LearnPinyinAP>(), View.OnClickListener{
    //轮子的每列位置值
    private var initialPosition = 0
    /**
     * Each wheel's item-selected listener writes its own index here. visibilityShow uses these
     * indexes to read the wheel texts, and getChineseCharacterByPinYin uses them to build the
     * lookup.
     */
    private var vowelPosition = 0
    private var tonePosition = 0
    //轮子能显示的行数
    private var itemsVisibleCount = 7

    //声调
    private var toneList: MutableList<String> = ArrayList()
    /**
     * Names shown on the vowel wheel. vowelLists is filled at the same time, so the same index
     * gives the InitialsVowelsInfo whose vowelId is sent in the lookup.
     */
    private var vowelList: MutableList<String> = ArrayList()
    private var initialList: MutableList<String> = ArrayList()
    /**
     * Holds InitialsVowelsInfo entries in the same order as initialList, so an index on the
     * initial wheel picks the initialId to send.
     */
    private var initialLists: MutableList<InitialsVowelsInfo> = ArrayList()
    private var vowelLists: MutableList<InitialsVowelsInfo> = ArrayList()
    /**
     * Created in initView before the image adapter, which takes this same list. updatePinyinUI
     * refills it in place and then calls notifyDataSetChanged on the adapter.
     */
    private var bannerList: MutableList<String>? = null
    /**
     * Set from the male or female recording according to the stored VOICEPACK value. It is passed
     * to MusicUtil.initPlayer each time a result arrives.
     */
    private var audioUrl: String = ""
    /**
     * Built from the int extra "ID", so a missing extra gives the string "0" rather than null.
     */
    private var directoryId: String? = null
    private var chineseCharacterModel: ChineseCharacterModel? = null//发音模型
    private var pinYinModelInfo: PinYinDirectoryModel? = null
    private var directoryDetail: PinYinDirectoryInfo? = null
    private var pinyinInfo :PinYinDirectoryInfo? = null
    private var chineseCharacterLanguage: ChineseCharacterLanguageInfo? = null//汉字数据
    /**
     * Holds the last panel type given to visibilityShow: 1 for pinyin, 2 for audio, 3 for images
     * and 4 for video. It stays 0 until one is chosen, and visibilityShow treats 0 like 1.
     */
    private var position  = 0//底部显示类型
    var mediaPlayer: MediaPlayer? = null
    private var mTimerTask: TimerTask? = null
    private var mTimer: Timer? = null
    /**
     * Set true by the OnPreparedListener set up in initPlayer and set false whenever the player is
     * rebuilt or stopped. playAudio does nothing while it is false.
     */
    var prepared = false
    /**
     * Holds "ADD" or "CANCEL", written just before p.getUserCollect, so getUserCollectSuccess
     * knows which state to apply.
     */
    private var isCollect = ""
    private var classifyId :String? = null
    /**
     * A non-empty value selects the single-pinyin mode in initData and in updatePinyinUI,
     * including which panel opens after each load.
     */
    private var pinyinCode :String? = null
    private var parentId :String? = null
    private var uiDialog: UIShareDialog? = null
    var lineSpace = 2.5f
    private var imageAdapter :ImageAdapter? = null
    private var imageVideoAdapter: ImageVideoAdapter? = null
    private var videoModelList: MutableList<BannerVideoModel> = ArrayList()
    /**
     * Taken lazily from banner2's current ImageHolder the first time it is needed. It is kept so
     * that panel switches, page changes and onPause can pause the video.
     */
    private var player: PetGSYVideoPlayer? = null

    /**
     * Matched in onActivityResult to recognise the result of the tweet composer.
     */
    var TWEET_COMPOSER_REQUEST_CODE = 1000

    override fun newP(): LearnPinyinAP {
        return LearnPinyinAP()
    }

    override fun getLayoutId(): Int = R.layout.activity_learn_pinyin

    /**
     * Sets up sharing and shows the progress dialog, then reads the intent extras and issues the
     * first request before the views are wired.
     */
    override fun initData(savedInstanceState: Bundle?) {
        TintBar.fitTitleBar(this, null, true,1)
        FacebookShare.getInstance().initShare(context)
        showProgressDialog()
        // An int extra read as a string. With no "ID" extra this becomes "0".
        directoryId = this.intent.getIntExtra("ID", 0).toString()
        classifyId = this.intent.getStringExtra("classify")
        parentId = this.intent.getStringExtra("IDS")
        pinyinCode = this.intent.getStringExtra("Data")
        val bean = CharacterBean()
        bean.directoryId = directoryId
        // The "classify" extra must be present and numeric; otherwise the !! or toInt throws here.
        bean.directoryClassify = classifyId!!.toInt()
        toneList.clear()
        // The index in this list is the tone number itself. getChineseCharacterByPinYin sends
        // tonePosition as pinyinTone, so index 3 asks for tone 3 and shows the pinyin_three text.
        toneList =  listOf(
            getString(R.string.pinyin_zero),
            getString(R.string.pinyin_one),
            getString(R.string.pinyin_two),
            getString(R.string.pinyin_three),
            getString(R.string.pinyin_four)
        ).toMutableList()
        // With a pinyin code, the wheel area is hidden and the character is fetched at once.
        // Otherwise the directory detail must load first, because the wheels are empty until
        // updateData fills them.
        if (!TextUtils.isEmpty(pinyinCode)){
            bean.pinyinCode = pinyinCode
            findViewById<LinearLayout>(R.id.ll_pinyin).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_word).visibility = View.VISIBLE
            p.getChineseCharacterByPinYin(bean)
        }else{
            findViewById<LinearLayout>(R.id.ll_word).visibility = View.GONE
            p.getPinYinDirectoryDetailById(bean)
        }
        // The banners and wheels are created here after the request is issued, and updatePinyinUI
        // later relies on the adapters built by initBanner and initBanner2.
        initView()
    }

    /**
     * Takes the directory detail result and rebuilds the wheel lists from it.
     */
    fun getPinYinDirectoryDetailSuccess(pinYinModel: PinYinDirectoryModel){
        pinYinModelInfo = pinYinModel
        directoryDetail = pinYinModelInfo!!.directoryDetail
        updateData()
    }

    /**
     * Refills the wheel name lists, then fetches the syllable for the current indexes, and only
     * then gives the wheels new adapters.
     */
    private fun updateData(){
        initialList.clear()
        // Each initial adds its name to initialList and its info to initialLists in the same pass.
        if (pinYinModelInfo!!.initials != null && pinYinModelInfo!!.initials.size != 0){
            for (it in pinYinModelInfo!!.initials){
                initialList.add(it.initialName)
                initialLists.add(it)
            }
        }else{
            // An empty or missing initials list still leaves one wheel entry, using the
            // pinyin_five text and initialId 29. This keeps index 0 valid for the lookup; the
            // vowel branch below does the same with vowelId 45.
            val info = InitialsVowelsInfo()
            info.initialId = 29
            info.initialName = this.getString(R.string.pinyin_five)
            initialList.add(info.initialName!!)
            initialLists.add(info)
        }
        vowelList.clear()
        if (pinYinModelInfo!!.vowels != null && pinYinModelInfo!!.vowels.size != 0){
            for (it in pinYinModelInfo!!.vowels){
                vowelList.add(it.vowelName)
                vowelLists.add(it)
            }
        }else{
            val info = InitialsVowelsInfo()
            info.vowelId = 45
            info.vowelName = this.getString(R.string.pinyin_five)
            vowelList.add(info.vowelName!!)
            vowelLists.add(info)
        }
        // Runs before the wheels are refreshed, so the first lookup uses the indexes that
        // initWheel1 to initWheel3 reset to 0.
        getChineseCharacterByPinYin()

        initWheelData1()
        initWheelData2()
        initWheelData3()
    }

    private fun initView(){
        findViewById<UITitleBackView>(R.id.uiTitle).setTitleText(R.string.app_name)
        findViewById<UITitleBackView>(R.id.uiTitle).setRightContentVisbile(false)
        findViewById<UITitleBackView>(R.id.uiTitle).setBackImageVisiale(true)
        findViewById<UITitleBackView>(R.id.uiTitle).setOnBackImageClickListener {
            finish()
        }
        // The bottom media frame stays hidden until the first visibilityShow call makes it
        // visible.
        findViewById<FrameLayout>(R.id.fl_bottom).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_sound_filling).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_image).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_play).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.iv_share).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_download).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.iv_favoritess).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_audio_play).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_word).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_word).setOnClickListener(this)
        findViewById<AutofitTextView>(R.id.tv_word_more).setOnClickListener(this)
        // Must exist before initBanner, because ImageAdapter is built on this same list.
        bannerList = ArrayList()
        initBanner()
        initBanner2()
        initWheel1()
        initWheel2()
        initWheel3()
    }

    /**
     * Dispatches on the clicked view's id. The three media buttons and ll_word switch panels
     * through visibilityShow; the other ids open screens or send requests.
     */
    override fun widgetClick(v: View?) {
        when (v?.id) {
            R.id.iv_sound_filling->{//讲解
                // visibilityShow runs first and stops any audio already playing. playAudio then
                // starts playback only if prepared is true.
                this.visibilityShow(2)
                playAudio()
            }
            R.id.iv_image->{//图片
                this.visibilityShow(3)
            }
            R.id.iv_play->{//视频
                this.visibilityShow(4)
            }
            R.id.tv_word->{//查看汉字
                val info = chineseCharacterLanguage
                if (info != null){
                    // Opens the character screen only after a result has set
                    // chineseCharacterLanguage. It passes TYPE "2", the directory id and that
                    // character's code.
                    Router.newIntent(context).to(LearnWordActivity::class.java)
                        .putString("TYPE","2")
                        .putString("ID",directoryId)
                        .putString("Data",info.characterCode)
                        .launch()
                }
            }
            R.id.tv_word_more->{//查看更多例字
                val info = pinyinInfo
                if ( info != null){
                    // Passes the comma-separated pinyinLogos string unchanged, together with the
                    // directory id and the numeric pinyinId.
                    Router.newIntent(context).to(LearnPinyinMoreWordActivity::class.java)
                        .putString("Data",info.pinyinLogos)
                        .putString("ID",directoryId)
                        .putInt("IDS",info.pinyinId)
                        .launch()
                }
            }
            R.id.iv_favoritess->{//收藏
                // The direction is decided from the current collect state and kept in isCollect.
                // getUserCollectSuccess uses it to know which icon to show. Does nothing until a
                // lookup has loaded chineseCharacterModel and pinyinInfo.
                if (chineseCharacterModel == null || pinyinInfo == null) return
                if (chineseCharacterModel!!.pinyinCollect){
                    isCollect = "CANCEL"
                }else{
                    isCollect = "ADD"
                }
                val bean = CharactersReqBean()
                bean.collect = isCollect
                bean.directoryClassify = classifyId
                // Uses the code and name of the pinyin currently shown, so the request applies to
                // the latest wheel choice.
                bean.keywordCode = pinyinInfo!!.pinyinCode
                bean.keywordName = pinyinInfo!!.pinyinName
                p.getUserCollect(bean)
            }
            R.id.iv_share->{//分享
                val model = pinyinInfo
                if (model != null){
                    val  bean = CharacterBean()
                    // pinyinCode is sent as a string. The progress dialog shown here covers the
                    // wait for getShareUrlSuccess.
                    bean.pinyinCode = model.pinyinCode.toString()
                    showProgressDialog()
                    p.getSharePinyinURL(bean)
                }

            }
            R.id.tv_download->{//下载
                // The send-by-email screen opens only when checkIsLogin reports a login and a pinyin
                // is loaded.
                if (DetailLoadUtils.getInstance().checkIsLogin(context) && pinyinInfo != null){
                    Router.newIntent(context).to(SendEmailActivity::class.java)
                        .putString("TYPE","pinyin")
                        .putString("ID",pinyinInfo!!.pinyinCode)
                        .launch()
                }
            }

            R.id.iv_audio_play->{//播放
                playAudio()
            }
            R.id.ll_word->{//显示拼音
                this.visibilityShow(1)
            }
        }
    }
    /**
     * Opens the share dialog only when the returned url is non-empty. An empty url opens nothing.
     */
    fun getShareUrlSuccess(detail : DirectoryDetailModel){
        if (!TextUtils.isEmpty(detail.url)){
            val url = detail.url
            initShareTypeView(url)
        }
    }
    private var shareUrl = ""
    /**
     * Keeps the url in shareUrl before showing the dialog, because the listener built on the first
     * call reads the field and not this parameter.
     */
    private fun initShareTypeView(url:String) {
        shareUrl = url
        if (uiDialog == null) {
            uiDialog = UIShareDialog(context)
            uiDialog!!.setSimpleListener(object : SimpleListener<Any>() {
                // The dialog reports the chosen target as a string; only "twitter" and "facebook"
                // are acted on.
                override fun onClick(data: String) {
                   if (data == "twitter"){
                        try {
                            val intent = TweetComposer.Builder(context)
                                .url(URL(shareUrl))
                                .createIntent()
                            // The result returns to onActivityResult under
                            // TWEET_COMPOSER_REQUEST_CODE. A url that java.net.URL cannot parse is
                            // caught just above, and no composer opens.
                            startActivityForResult(intent, TWEET_COMPOSER_REQUEST_CODE)
                        } catch (e: MalformedURLException) {
                            e.printStackTrace()
                        }
                    } else if (data == "facebook"){
                        // Shares shareUrl through the FacebookShare helper set up in initData.
                        FacebookShare.getInstance().share(
                        0, shareUrl, null)
                    }
                }
            })
        }
        // The dialog is built on the first share and reused on later ones; its listener reads
        // shareUrl, the link of the latest share.
        uiDialog!!.show()
    }
    fun pdfDownloadSuccess(){
    }

    /**
     * Applies the state saved in isCollect before the request: "CANCEL" clears pinyinCollect and
     * shows the plain icon, and any other value sets it and shows the pressed icon.
     */
    fun getUserCollectSuccess(){//收藏返回
        if (isCollect == "CANCEL"){
            chineseCharacterModel!!.pinyinCollect = false
            findViewById<ImageView>(R.id.iv_favorites).setBackgroundResource(R.mipmap.ic_pinyin_favorites)
        }else{
            chineseCharacterModel!!.pinyinCollect = true
            findViewById<ImageView>(R.id.iv_favorites).setBackgroundResource(R.mipmap.ic_pinyin_favorites_pressed)
        }
    }

    /**
     * Hides all panels and clears the three button selections, then shows the panel for the given
     * type. It also rewrites the pinyin texts from the wheels and stops audio and video.
     */
    private fun visibilityShow(type : Int){
        position = type
        findViewById<FrameLayout>(R.id.fl_bottom).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_pinyin).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_word).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_img).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_audio).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_video).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_sound_filling).isSelected = false
        findViewById<ImageView>(R.id.iv_image).isSelected = false
        findViewById<ImageView>(R.id.iv_play).isSelected = false
       // A type of 0 or 1 shows only the pinyin panel and leaves ll_word hidden. Types 2 to 4 show
       // their panel with ll_word, and a type above 4 leaves only the empty bottom frame.
       if (type <= 1){
           findViewById<LinearLayout>(R.id.ll_pinyin).visibility = View.VISIBLE
       }else if (type == 2){
           findViewById<LinearLayout>(R.id.ll_audio).visibility = View.VISIBLE
           findViewById<LinearLayout>(R.id.ll_word).visibility = View.VISIBLE
           findViewById<ImageView>(R.id.iv_sound_filling).isSelected = true
       }else if (type == 3){
           findViewById<LinearLayout>(R.id.ll_img).visibility = View.VISIBLE
           findViewById<ImageView>(R.id.iv_image).isSelected = true
           findViewById<LinearLayout>(R.id.ll_word).visibility = View.VISIBLE
       }else if (type == 4){
           findViewById<LinearLayout>(R.id.ll_video).visibility = View.VISIBLE
           findViewById<ImageView>(R.id.iv_play).isSelected = true
           findViewById<LinearLayout>(R.id.ll_word).visibility = View.VISIBLE
       }
        // The lists are empty in the single-pinyin mode, because updateData never runs there. In
        // that case the texts set from the result in updatePinyinUI stay. Otherwise, with indexes
        // 1, 0 and 2, the texts become initialList[1], vowelList[0] and toneList[2].
        if (initialList.size != 0){
            findViewById<TextView>(R.id.tv_pinyin_left).text = initialList[initialPosition]
        }
        if (vowelList.size != 0){
            findViewById<TextView>(R.id.tv_pinyin_center).text = vowelList[vowelPosition]
        }
        if (toneList.size != 0){
            findViewById<TextView>(R.id.tv_pinyin_right).text = toneList[tonePosition]
        }

      // Audio that is playing is stopped, prepared again and rewound so it can be replayed. The
      // IOException that prepare can throw is caught below.
      try {
          if (mediaPlayer != null) {
              if (mediaPlayer!!.isPlaying) {
                  mediaPlayer!!.stop()
                  prepared = false
                  mediaPlayer!!.prepare()
                  mediaPlayer!!.seekTo(0)
                  findViewById<ImageView>(R.id.iv_audio_play).background = context.getDrawable(R.mipmap.ic_structure_audio)
              }
          }
          // Before the player is first captured, the current view holder of banner2 supplies it,
          // but only if that holder is an ImageHolder.
          if (player == null) {
              if (findViewById<Banner<*,*>>(R.id.banner2).adapter.viewHolder is ImageHolder ){
                  val holder = findViewById<Banner<*,*>>(R.id.banner2).adapter.viewHolder as ImageHolder
                  player  = holder.player
              }
          }
          if (player != null) {
              player!!.onVideoPause()
          }
      }catch (e:IOException){
          e.printStackTrace()
      }

    }
    //播放音频
    private fun playAudio(){
        // This works as a toggle. A tap while playing stops and rewinds, a tap while idle starts
        // playback, and nothing happens before the player is prepared. Any exception is swallowed.
        if (!prepared){
            return
        }
        try {
            if (mediaPlayer != null) {
                // Calls prepare synchronously after stop so the same player can start again, then
                // returns without restarting.
                if (mediaPlayer!!.isPlaying){
                    mediaPlayer!!.stop()
                    prepared = false
                    mediaPlayer!!.prepare()
                    mediaPlayer!!.seekTo(0)
                    findViewById<ImageView>(R.id.iv_audio_play).background = getDrawable(R.mipmap.ic_structure_audio)
                    return
                }
            }
            // doPlay applies the stored speed right after playback begins.
            mediaPlayer!!.start()
            findViewById<ImageView>(R.id.iv_audio_play).background = getDrawable(R.mipmap.ic_structure_audio)
            doPlay()
        } catch (e: Exception) {

        }
    }

    //轮子布局
    private fun initWheelShow(wheelView: WheelPinyinView){
        // Applies the shared look to one wheel: seven visible rows, no cycling, black text, 25
        // outside and 30 at the center.
        wheelView.setItemsVisibleCount(itemsVisibleCount)
        wheelView.setAlphaGradient(true)
        //设置是否循环滚动
        wheelView.setCyclic(false)
        wheelView.setDividerColor(Color.BLACK)
        wheelView.setDividerType(WheelPinyinView.DividerType.Pinyin)
        wheelView.setTextColorOut(Color.parseColor("#000000"))
        wheelView.setTextColorCenter(Color.parseColor("#000000"))
        wheelView.isCenterLabel(false)
        wheelView.setTextOuterSize(25f)
        wheelView.setTextCenterSize(30f)
        findViewById<WheelPinyinView>(R.id.wheelView2).setLineSpacingMultiplier(lineSpace)

        // While a finger is down or moving on the wheel, the outer scroll view is told not to
        // intercept, so vertical drags turn the wheel instead of scrolling the page. On ACTION_UP
        // it may intercept again. Returning false lets the wheel still handle the event.
        wheelView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                findViewById<MyScrollView>(R.id.customScrollview).requestDisallowInterceptTouchEvent(false)
            } else {
                findViewById<MyScrollView>(R.id.customScrollview).requestDisallowInterceptTouchEvent(true)
            }
            false
        }
    }
    //初始化轮子1
    private fun initWheel1(){
        initWheelShow(findViewById(R.id.wheelView1))
        // Resets to the first entry. updateData later reapplies this index with the filled list.
        initialPosition = 0
        findViewById<WheelPinyinView>(R.id.wheelView1).currentItem =  initialPosition
        //自定义字体
        val typeface = Typeface.createFromAsset(
            assets,
            "fonts/GB Pinyinok-B.ttf"
        )
        findViewById<WheelPinyinView>(R.id.wheelView1).setTypeface(typeface)
        findViewById<WheelPinyinView>(R.id.wheelView1).adapter = ArrayWheelAdapter(initialList)
        //左侧轮子监听事件
        findViewById<WheelPinyinView>(R.id.wheelView1).setOnItemSelectedListener {
            // Every settled selection sends a new lookup with the current indexes of all three
            // wheels.
            initialPosition = it
            getChineseCharacterByPinYin()
        }
    }
    //初始化轮子2
    private fun initWheel2(){
        // The vowel wheel starts at index 0 and uses the same font and lookup-on-select pattern as
        // the initial wheel.
        vowelPosition = 0
        initWheelShow(findViewById(R.id.wheelView2))
        findViewById<WheelPinyinView>(R.id.wheelView2).currentItem = vowelPosition
        //自定义字体
        val typeface = Typeface.createFromAsset(
            assets,
            "fonts/GB Pinyinok-B.ttf"
        )
        findViewById<WheelPinyinView>(R.id.wheelView2).setTypeface(typeface)
        findViewById<WheelPinyinView>(R.id.wheelView2).adapter = ArrayWheelAdapter(vowelList)
        findViewById<WheelPinyinView>(R.id.wheelView2).setOnItemSelectedListener {
            vowelPosition = it
            getChineseCharacterByPinYin()
        }
    }
    //初始化轮子3
    private fun initWheel3(){
        tonePosition = 0
        initWheelShow(findViewById(R.id.wheelView3))
        findViewById<WheelPinyinView>(R.id.wheelView3).currentItem = tonePosition
        // Spacing 2.6 and center size 26 replace the values from initWheelShow for the tone wheel
        // only.
        findViewById<WheelPinyinView>(R.id.wheelView3).setLineSpacingMultiplier(2.6f)
        findViewById<WheelPinyinView>(R.id.wheelView3).setTextCenterSize(26f)

        findViewById<WheelPinyinView>(R.id.wheelView3).adapter = ArrayWheelAdapter(toneList)
        findViewById<WheelPinyinView>(R.id.wheelView3).setOnItemSelectedListener {
            tonePosition = it
            getChineseCharacterByPinYin()
        }
    }
    //更新轮子1
    private fun initWheelData1(){
        // The index is set before the new adapter is attached, and the adapter wraps the list that
        // updateData has just refilled.
        findViewById<WheelPinyinView>(R.id.wheelView1).currentItem = initialPosition
        findViewById<WheelPinyinView>(R.id.wheelView1).adapter = ArrayWheelAdapter(initialList)
    }
    //更新轮子2
    private fun initWheelData2(){
        findViewById<WheelPinyinView>(R.id.wheelView2).currentItem = vowelPosition
        findViewById<WheelPinyinView>(R.id.wheelView2).adapter = ArrayWheelAdapter(vowelList)
    }
    //更新轮子3
    private fun initWheelData3(){
        findViewById<WheelPinyinView>(R.id.wheelView3).currentItem = tonePosition
        findViewById<WheelPinyinView>(R.id.wheelView3).adapter = ArrayWheelAdapter(toneList)
    }
    //更新UI
    private fun updatePinyinUI(){
        // The first branch redraws from the loaded pinyin; the else branch clears the texts and
        // hides the media buttons after a failed lookup.
        if (pinyinInfo != null){
            val info = pinyinInfo
            findViewById<AutofitTextView>(R.id.tv_word_more).visibility = View.VISIBLE
            // In the single-pinyin mode, the initial and vowel texts come from the result, and
            // tonePosition takes its tone. toneList has five entries, so visibilityShow needs
            // pinyinTone to be between 0 and 4.
            if (!TextUtils.isEmpty(pinyinCode)){
                findViewById<TextView>(R.id.tv_pinyin_left).text = info!!.initialName
                findViewById<TextView>(R.id.tv_pinyin_center).text = info!!.vowelName
                tonePosition = info!!.pinyinTone
            }
            //自定义字体
            val typeface = Typeface.createFromAsset(
                assets,
                "fonts/GB Pinyinok-B.ttf"
            )
            findViewById<AutofitTextView>(R.id.tv_pinyin).setTypeface(typeface)
            if (!TextUtils.isEmpty(info!!.pinyinName)){
                findViewById<AutofitTextView>(R.id.tv_pinyin).text = info!!.pinyinName
            }

            // Fixes the pinyin text at half the screen width, for example 540 px on a 1080 px wide
            // screen, so the autofit text scales inside it.
            val layoutParams = findViewById<AutofitTextView>(R.id.tv_pinyin).layoutParams as FrameLayout.LayoutParams
            val width = screenWidth * 0.5
            layoutParams.width = width.toInt()
            findViewById<AutofitTextView>(R.id.tv_pinyin).layoutParams = layoutParams
            findViewById<TextView>(R.id.tv_word).text = ""
            if (chineseCharacterLanguage != null){
                if (!TextUtils.isEmpty(chineseCharacterLanguage!!.characterName)) {
                    findViewById<TextView>(R.id.tv_word).text =
                        chineseCharacterLanguage!!.characterName
                }
            }
            // Splits on commas into banner pages, so "a.png,b.png" gives two pages. With no logos
            // the image button is hidden.
            if (!TextUtils.isEmpty(info!!.pinyinLogos)){
                bannerList!!.clear()
                findViewById<ImageView>(R.id.iv_image).visibility = View.VISIBLE
                val list = info.pinyinLogos.split(",")
                bannerList!!.addAll(list)
                findViewById<Banner<String,*>>(R.id.banner).setDatas(bannerList)
            }else{
                findViewById<ImageView>(R.id.iv_image).visibility = View.GONE
            }
            imageAdapter!!.notifyDataSetChanged()
            videoModelList.clear()
            findViewById<ImageView>(R.id.iv_play).visibility = if (TextUtils.isEmpty(info.pinyinVideoUrls)) View.GONE else View.VISIBLE
            // Pairs the video urls with the cover pictures by position. With three urls and two
            // pictures, the third model gets no logo. banner2 is updated only when at least one
            // url exists.
            if (!TextUtils.isEmpty(info!!.pinyinVideoUrls)){
                val urls = info.pinyinVideoUrls.split(",")
                val logo = info.pinyinVideoPics.split(",")
                for (it in 0 until  urls.size){
                    val model = BannerVideoModel()
                    model.video = urls[it]
                    if (logo.size > it){
                        model.logo = logo[it]
                    }
                    videoModelList.add(model)
                }
                findViewById<Banner<BannerVideoModel,*>>(R.id.banner2).setDatas(videoModelList)
                imageVideoAdapter!!.notifyDataSetChanged()
            }

            // VOICEPACK 0, the default, picks the male audio and 1 picks the female audio. Any
            // other value leaves audioUrl as it was.
            if (SharePreferceUtils.getInt("VOICEPACK",0) == 0){
                audioUrl = info.pinyinAudioMan
            }else if (SharePreferceUtils.getInt("VOICEPACK",0) == 1){
                audioUrl = info.pinyinAudioWoman
            }
            findViewById<ImageView>(R.id.iv_sound_filling).visibility = if (TextUtils.isEmpty(audioUrl)) View.GONE else View.VISIBLE
            // A new MediaPlayer is created for every result. prepared is false until the new one
            // reports ready.
            initPlayer()
            // The single-pinyin mode always opens the image panel, while wheel mode reopens the
            // panel that was last shown.
            if (!TextUtils.isEmpty(pinyinCode)){
                visibilityShow(3)
            }else{
                visibilityShow(position)
            }

        }else{
            // Reached when a lookup fails, because getChineseCharacterByPinYinFail clears
            // pinyinInfo first.
            findViewById<AutofitTextView>(R.id.tv_word_more).visibility = View.GONE
            findViewById<AutofitTextView>(R.id.tv_pinyin).text = ""
            findViewById<TextView>(R.id.tv_word).text = ""
            findViewById<ImageView>(R.id.iv_image).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_play).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_sound_filling).visibility = View.GONE
        }
    }
    /**
     * Sends a lookup only when all three indexes are inside their lists, so a wheel event that
     * comes before updateData fills the lists is ignored. The ids come from the info lists at the
     * same indexes, and the tone is the raw tone index.
     */
    private fun getChineseCharacterByPinYin(){
        if (initialList.size > initialPosition){
            if (vowelList.size > vowelPosition){
                if (toneList.size > tonePosition){
                    val bean = CharacterBean()
                    bean.initialId = initialLists[initialPosition].initialId
                    bean.vowelId = vowelLists[vowelPosition].vowelId
                    bean.pinyinTone = tonePosition
                    p.getChineseCharacterByPinYin(bean)
                }
            }
        }

    }

    /**
     * Stores the result and redraws, then sets the favourite icon from pinyinCollect. For a pinyin
     * not yet learned, it reports the view through p.getUserLearn.
     */
    fun getChineseCharacterByPinYinSuccess(chineseCharacterModels : ChineseCharacterModel){
        chineseCharacterModel = chineseCharacterModels
        pinyinInfo = chineseCharacterModels.pinyin
        chineseCharacterLanguage = chineseCharacterModels.chineseCharacterLanguage

        updatePinyinUI()
        if (chineseCharacterModels.pinyinCollect){//已收藏
            findViewById<ImageView>(R.id.iv_favorites).setBackgroundResource(R.mipmap.ic_pinyin_favorites_pressed)
        }else{
            findViewById<ImageView>(R.id.iv_favorites).setBackgroundResource(R.mipmap.ic_pinyin_favorites)
        }
        // pinyinLearn set to true by getUserLearnSuccess stops this model from being reported
        // twice.
        if (!chineseCharacterModel!!.pinyinLearn){
            val bean = CharactersReqBean()
            bean.directoryId = directoryId
            bean.parentId = parentId
            bean.keywordCode = pinyinInfo!!.pinyinCode
            bean.keywordName = pinyinInfo!!.pinyinName
            bean.directoryClassify = classifyId
            p.getUserLearn(bean)
        }

    }
    //统计接口返回响应
    fun getUserLearnSuccess(code: Int){
        // Code 200 posts UPDATE_DIRECTORY_NUM, marks the model learned and, unless UserClassify is
        // 2, lowers the stored surplusNum by 1, for example from 5 to 4, or from the default 0 to
        // -1. Code 460 leads to the popup below, and other codes are ignored.
        if (code ==200){
            val model = EventBusModel()
            model.tag = "UPDATE_DIRECTORY_NUM"
            EventBusUtils.sendEvent(model)
            chineseCharacterModel!!.pinyinLearn = true
            if (SharePreferceUtils.getInt("UserClassify",0) != 2){
                SharePreferceUtils.saveInt("surplusNum",SharePreferceUtils.getInt("surplusNum",0) - 1)
            }
        }else if (code == 460){
           // The popup opens only when checkIsLogin returns true. Confirming opens
           // CreateMemberActivity with the classify and directory ids.
           if (DetailLoadUtils.getInstance().checkIsLogin(context)){
               val cent = DetailLoadUtils.getInstance().showPopupView(context)
               (cent as CenterNoFreePopupView).setOnViewClickedListener(object : CenterPopupView.OnViewClickedListener{
                   override fun onConfirm(popupView: BasePopupView, view: View) {
                       if (directoryId != null){
                           Router.newIntent(context).to(CreateMemberActivity::class.java)
                               .putString("classify",classifyId)
                               .putString("ID",directoryId)
                               .launch()
                       }

                   }
                   // Closing the popup also finishes this screen.
                   override fun onDismiss() {
                       (cent as CenterNoFreePopupView).dismiss()
                       finish()
                   }
               })
           }
        }
    }
    /**
     * Clearing pinyinInfo makes updatePinyinUI take its empty branch. chineseCharacterModel keeps
     * the earlier result.
     */
    fun getChineseCharacterByPinYinFail(){
        pinyinInfo = null
        updatePinyinUI()
    }
    private fun initBanner(){
        // On phones, the bottom frame is 11/20 of the screen width with integer division: a 1080
        // px screen gives 1080 / 20 * 11 = 594 px. Tablets use a fixed 260 dp.
        if (!DeviceUtils.isTablet()){
            val layoutParams = findViewById<FrameLayout>(R.id.fl_bottom).layoutParams
            layoutParams.height = screenWidth / 20 * 11
            findViewById<FrameLayout>(R.id.fl_bottom).layoutParams = layoutParams
        }else{
            val layoutParams = findViewById<FrameLayout>(R.id.fl_bottom).layoutParams
            layoutParams.height = ScreenUtils.dp2px(
                context,
                260f
            )
            findViewById<FrameLayout>(R.id.fl_bottom).layoutParams = layoutParams
        }
        // The adapter holds bannerList itself, which is why updatePinyinUI can refill the list and
        // just notify the adapter. The image banner auto-loops every 4000 ms.
        imageAdapter = ImageAdapter(bannerList,context)
        findViewById<Banner<*,*>>(R.id.banner).addBannerLifecycleObserver(this)
            .setAdapter(imageAdapter as ImageAdapter?)
            .setIndicator(CircleIndicator(context))
            .setIndicatorSelectedColorRes(R.color.black)
            .setIndicatorNormalColorRes(R.color.white)
            .setIndicatorWidth(BannerUtils.dp2px(10f),BannerUtils.dp2px(10f))
            .setIndicatorGravity(IndicatorConfig.Direction.CENTER)
            .setIndicatorSpace(BannerUtils.dp2px(6f))
            .setIndicatorMargins(IndicatorConfig.Margins(BannerUtils.dp2px(6f)))
            .addPageTransformer(AlphaPageTransformerNew())
            //设置循环时间
            .setLoopTime(4000)
            .start()
    }
    private fun initBanner2(){
        // Holds videoModelList, which updatePinyinUI clears and refills before calling setDatas.
        imageVideoAdapter = ImageVideoAdapter(videoModelList,context)
        findViewById<Banner<*,*>>(R.id.banner2).addBannerLifecycleObserver(this)
            .setAdapter(imageVideoAdapter)
            .setIndicator(CircleIndicator(context))
            .setIndicatorSelectedColorRes(R.color.black)
            .setIndicatorNormalColorRes(R.color.white)
            .setIndicatorWidth(BannerUtils.dp2px(10f),BannerUtils.dp2px(10f))
            .setIndicatorGravity(IndicatorConfig.Direction.CENTER)
            .setIndicatorSpace(BannerUtils.dp2px(6f))
            .setIndicatorMargins(IndicatorConfig.Margins(BannerUtils.dp2px(6f)))
            .addPageTransformer(AlphaPageTransformerNew())
            .addOnPageChangeListener(object : OnPageChangeListener{
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                // The first page change only captures the player from the current ImageHolder.
                // Later changes pause it, and also reset it unless the new page is the first.
                override fun onPageSelected(position: Int) {

                    if (player == null) {
                        if (findViewById<Banner<*,*>>(R.id.banner2).adapter.viewHolder is ImageHolder ){
                            val holder = findViewById<Banner<*,*>>(R.id.banner2).adapter.viewHolder as ImageHolder
                            player  = holder.player
                        }
                    }else {
                        player!!.onVideoPause()
                        if (position != 0) {
                            player!!.onVideoReset()
                        }
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {

                }

            })
            .isAutoLoop(false)
            //设置循环时间
            .setLoopTime(4000)
            .start()
    }
    //初始化音频播放器
    private fun initPlayer() {
        // Releases any earlier player before a new one is built for the new audioUrl. prepared
        // stays false until the listener below fires.
        if (mediaPlayer != null) mediaPlayer!!.release()
        prepared = false
        mediaPlayer = MediaPlayer()
        MusicUtil.initPlayer(mediaPlayer, audioUrl, findViewById(R.id.iv_audio_play))
        mediaPlayer!!.setOnPreparedListener {
            prepared = true
        }
    }

    //按设置的语速播放
    private fun doPlay() {
        // AUDIOSPEED is a stored percentage with a default of 100, so 100 gives a speed of 1.0 and
        // 150 gives 1.5.
        MusicUtil.setPlaySpeed(mediaPlayer, SharePreferceUtils.getInt("AUDIOSPEED", 100).toFloat() / 100)
        mTimer = Timer()
        mTimerTask = object : TimerTask() {
            override fun run() {
                try {
                    if (mTimer != null) {
                        mTimer!!.cancel()
                    }
                } catch (e: java.lang.Exception) {
                }
            }
        }
        // The timer starts with no delay and a 500 ms period, and the task cancels its own timer
        // on its first run.
        mTimer!!.schedule(mTimerTask, 0, 500)
    }

    /**
     * Cancels the speed timer, frees the audio player and releases every GSY video player.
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

    /**
     * Only the cached banner video is paused here. Audio keeps its current state.
     */
    override fun onPause() {
        super.onPause()
        if (player != null) {
            player!!.onVideoPause()
        }
    }

    /**
     * Removes the video callbacks before the screen closes.
     */
    override fun onBackPressed() {
        if (player != null) {
            player!!.setVideoAllCallBack(null)
        }
        super.onBackPressed()
    }
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Every result goes to FacebookShare first, and only then is the tweet request code
        // checked.
        FacebookShare.getInstance().onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)

            // RESULT_OK shows the share-success toast, RESULT_CANCELED shows the cancel toast, and
            // any other result code shows nothing.
            if (requestCode == TWEET_COMPOSER_REQUEST_CODE) {
                if (resultCode == RESULT_OK) {
                    ToastUtils.showMessage(context,context.resources.getString(R.string.share_success))
                } else if (resultCode == RESULT_CANCELED) {
                    ToastUtils.showMessage(context,context.resources.getString(R.string.share_cancel))
                }
            }

    }

}
