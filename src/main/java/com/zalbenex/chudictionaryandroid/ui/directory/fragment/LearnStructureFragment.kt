/*
 * Shows the structure of one character. The character's name and a remark can be expanded, and a
 * square grid of cells is drawn twice, once in the top and once in the bottom RecyclerView. Each
 * cell is filled from the component whose position covers it. Tapping a cell shows that component
 * and highlights every cell that shares its sort value. Both adapters share the same
 * palaceModelList, so any change to a cell is followed by notifyDataSetChanged on both. User
 * actions go to the LearnStructureFP presenter (learn, collect, free audio scope, component
 * details, share URL), and its results come back through the public xxxSuccess methods.
 */
package com.zalbenex.chudictionaryandroid.ui.directory.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.media.MediaPlayer
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.droidlover.xdroidmvp.base.SimpleListener
import cn.droidlover.xdroidmvp.bean.EventBusModel
import cn.droidlover.xdroidmvp.mvp.XFragment
import cn.droidlover.xdroidmvp.router.Router
import cn.droidlover.xdroidmvp.util.EventBusUtils
import cn.droidlover.xdroidmvp.util.LanguageUtil
import cn.droidlover.xdroidmvp.util.ScreenUtils
import cn.droidlover.xdroidmvp.util.ToastUtils

import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.dialog.CenterComponentPopupView
import com.zalbenex.chudictionaryandroid.dialog.CenterNoFreePopupView
import com.zalbenex.chudictionaryandroid.dialog.UIShareDialog
import com.zalbenex.chudictionaryandroid.model.ComponentDetails
import com.zalbenex.chudictionaryandroid.model.DirectoryDetailModel
import com.zalbenex.chudictionaryandroid.model.LearnPalaceModel
import com.zalbenex.chudictionaryandroid.model.StructureDetailInfo
import com.zalbenex.chudictionaryandroid.reqBean.CharacterBean
import com.zalbenex.chudictionaryandroid.reqBean.CharactersReqBean
import com.zalbenex.chudictionaryandroid.ui.base.SendEmailActivity
import com.zalbenex.chudictionaryandroid.ui.directory.adapter.LearnStrokesPalaceBottomAdapter
import com.zalbenex.chudictionaryandroid.ui.directory.adapter.LearnStrokesPalaceTopAdapter
import com.zalbenex.chudictionaryandroid.ui.directory.present.LearnStructureFP
import com.zalbenex.chudictionaryandroid.ui.third.CreateMemberActivity
import com.zalbenex.chudictionaryandroid.ui.third.utils.FacebookShare
import com.zalbenex.chudictionaryandroid.util.DetailLoadUtils
import com.zalbenex.chudictionaryandroid.util.LearnPalaceUtil
import com.zalbenex.chudictionaryandroid.util.MusicUtil
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils
import com.zalbenex.chudictionaryandroid.view.NoPaddingTextView
import com.zalbenex.chudictionaryandroid.view.PetGSYVideoPlayer
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.twitter.sdk.android.tweetcomposer.TweetComposer

import kotlinx.android.synthetic.main.fragment_learn_structure.*

import java.net.MalformedURLException
import java.net.URL
import java.util.HashSet
import java.util.Timer
import java.util.TimerTask

class LearnStructureFragment : XFragment<LearnStructureFP>(),
    View.OnClickListener {
    /**
     * Loaded in initData from assets. Used when a component's fontLibrary is 1, and passed to the
     * component popup.
     */
    private var tf: Typeface? = null
    /**
     * Used when a component's fontLibrary is 2, and passed to the component popup along with tf.
     */
    private var tfs: Typeface? = null
    /**
     * Read from the arguments; while it is null most of the UI and every request are skipped. The
     * learn and collect callbacks change its isLearn and isCollect flags in place.
     */
    private var directoryInfo: StructureDetailInfo? = null
    private var uiDialog: UIShareDialog? = null
    private var learnStrokesPalaceTopAdapter: LearnStrokesPalaceTopAdapter? = null
    private var learnStrokesPalaceBottomAdapter: LearnStrokesPalaceBottomAdapter? = null
    private var mPosition: String? = "0"
    /**
     * Sent with the learn request, and passed as "ID" to the membership screen opened from the
     * no-free-quota popup.
     */
    private var directoryId: String? = "0"
    private var classify: String? = null
    private var parentId: String? = null
    /**
     * Picked in initView from the VOICEPACK preference. While it stays empty, no MediaPlayer is
     * created.
     */
    private var audioUrl = ""
    /**
     * Replaced by initPlayer, which releases any earlier instance first; released and set to null
     * in onDestroy.
     */
    var mediaPlayer: MediaPlayer? = null
    /**
     * Becomes true only through the OnPreparedListener. While it is false, playAudio just hides
     * the progress dialog and returns.
     */
    var prepared = false
    private var mTimer: Timer? = null
    private var mTimerTask: TimerTask? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_learn_structure
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateUI()
    }

    /**
     * One list instance handed to both adapters. updateClickUI clears and refills it in place so
     * both adapters keep seeing the current cells; assigning a new list would leave them showing
     * the old one.
     */
    private var palaceModelList = mutableListOf<LearnPalaceModel>()
    /**
     * Code of the last tapped cell's component. While it is empty, tapping tv_word sends no
     * component-details request.
     */
    private var componentCode = ""
    /**
     * Requires an arguments bundle, because each read uses arguments!!. directoryInfo is cast to a
     * nullable type, so a missing entry only leaves it null.
     */
    override fun initData(savedInstanceState: Bundle?) {
        FacebookShare.getInstance().initShare(context)
        directoryInfo = arguments!!.getSerializable("directoryInfo") as StructureDetailInfo?
        directoryId = arguments!!.getString("directoryId")
        parentId = arguments!!.getString("parentId")
        classify = arguments!!.getString("classify")
        mPosition = arguments!!.getString("position")
        tf = Typeface.createFromAsset(context.assets, "fonts/KaiXinSong2.1.ttf")
        tfs = Typeface.createFromAsset(context.assets, "fonts/ClavisSinica Regular.ttf")
    }

    /**
     * The learn request goes out only when the character is not yet marked learned;
     * getUserLearnSuccess then sets isLearn. Listeners and audio are set up whenever directoryInfo
     * is present.
     */
    override fun loadData() {
        super.loadData()
        if (directoryInfo != null) {
            if (!directoryInfo!!.isLearn) {
                val bean = CharactersReqBean()
                bean.directoryId = directoryId
                bean.parentId = parentId
                bean.keywordCode = directoryInfo!!.characterCode
                bean.keywordName = directoryInfo!!.characterName
                bean.directoryClassify = classify
                bean.keywordFontLibrary = directoryInfo!!.characterFontLibrary
                p.getUserLearn(bean)
            }
            initView()
        }
    }

    /**
     * The adapters are built before updateClickUI so that its notifyDataSetChanged calls reach
     * them. The remark starts capped at two lines to match the collapsed state of fl_more.
     */
    override fun updateDate() {
        super.updateDate()
        if (directoryInfo != null) {
            initAdapter1()
            initAdapter2()
            requireView().findViewById<TextView>(R.id.tv_word).text = directoryInfo!!.characterName
            requireView().findViewById<TextView>(R.id.tv_text_content)
                .text = Html.fromHtml(LanguageUtil.parseContent(directoryInfo!!.characterRemark))
            tv_text_content.setMaxLines(2)
            updateClickUI()
        }
    }

    /**
     * Registers this fragment as the click listener for the seven controls handled in widgetClick.
     */
    private fun initView() {
        iv_sort.setOnClickListener(this)
        iv_share.setOnClickListener(this)
        iv_download.setOnClickListener(this)
        iv_collect.setOnClickListener(this)
        iv_audio.setOnClickListener(this)
        fl_more.setOnClickListener(this)
        tv_word.setOnClickListener(this)
        // VOICEPACK 0 picks the male recording and 1 the female one. Any other value leaves
        // audioUrl empty, so no player is set up.
        if (SharePreferceUtils.getInt("VOICEPACK", 0) == 0)
            audioUrl = directoryInfo!!.characterAudioMan
        else if (SharePreferceUtils.getInt("VOICEPACK", 0) == 1)
            audioUrl = directoryInfo!!.characterAudioWoman
        if (!TextUtils.isEmpty(audioUrl))
            initPlayer()
    }

    override fun newP(): LearnStructureFP {
        return LearnStructureFP()
    }

    /**
     * Clears the text and sets the name and collect icon. Checking the remark's length has to wait
     * until layout, so it is done in a pre-draw listener.
     */
    private fun updateUI() {
        tv_text_content.text = ""
        if (directoryInfo != null) {
            try {
                requireView().findViewById<NoPaddingTextView>(R.id.tv_name_padding).text =
                    directoryInfo!!.characterName
            } catch (e: Exception) {
            }
            if (directoryInfo!!.isCollect)
                requireView().findViewById<ImageView>(R.id.iv_collect).setBackgroundResource(R.mipmap.ic_structure_collect_pre)
            else
                requireView().findViewById<ImageView>(R.id.iv_collect).setBackgroundResource(R.mipmap.ic_structure_collect)
            if (!TextUtils.isEmpty(directoryInfo!!.characterRemark)) {
                val viewTreeObserver = tv_text_content.viewTreeObserver
                // At pre-draw the TextView knows its real line count. Two lines or fewer hides the
                // "more" toggle. Returning false cancels the current frame's draw, and the
                // listener removes itself so it runs only once.
                viewTreeObserver.addOnPreDrawListener(object :
                    ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        try {
                            if (tv_text_content.lineCount <= 2)
                                tv_text_more.visibility = View.GONE
                            else
                                tv_text_more.visibility = View.VISIBLE
                            tv_text_content.viewTreeObserver.removeOnPreDrawListener(this)
                        } catch (e: Exception) {
                        }
                        return false
                    }
                })
            }
        }
    }

    /**
     * Rebuilds the cells in place. For example, characterPalace 3 gives positions 1 through 9. A
     * cell takes its component's sort, code, name, interpretation, font and position when
     * LearnPalaceUtil says that component's position covers the cell. If several components match,
     * the last one in structureList wins. Cells with no match keep their defaults.
     */
    private fun updateClickUI() {
        if (directoryInfo != null) {
            palaceModelList.clear()
            // One cell per square of the characterPalace x characterPalace grid
            for (i in 1..directoryInfo!!.characterPalace * directoryInfo!!.characterPalace) {
                val model = LearnPalaceModel()
                model.setClassify(directoryInfo!!.characterPalace)
                model.setPosition(i)
                model.setSortCheck(false)
                for (bean in directoryInfo!!.structureList) {
                    if (!TextUtils.isEmpty(bean.position) && LearnPalaceUtil.getLearnPalaceCheck(
                            bean.position, i
                        )
                    ) {
                        model.setSort(bean.idx)
                        model.code = bean.code
                        model.name = bean.name
                        model.interpretation = bean.interpretation
                        model.fontLibrary = bean.fontLibrary
                        model.characterPosition = bean.position
                    }
                }
                palaceModelList.add(model)
            }
            learnStrokesPalaceBottomAdapter?.notifyDataSetChanged()
            learnStrokesPalaceTopAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * The span count equals characterPalace, so n² cells fill n rows of n. A tapped adapter
     * position indexes palaceModelList directly, because the list and the adapter share one order.
     */
    private fun initAdapter1() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView1).layoutManager =
            GridLayoutManager(context, directoryInfo!!.characterPalace)
        learnStrokesPalaceTopAdapter = LearnStrokesPalaceTopAdapter(palaceModelList)
        requireView().findViewById<RecyclerView>(R.id.recyclerView1).adapter =
            learnStrokesPalaceTopAdapter
        learnStrokesPalaceTopAdapter!!.setOnItemClickListener { adapter, view, position ->
            updateAdapterWord(position)
        }
    }

    /**
     * Same setup as initAdapter1 for the second grid, over the same list, so a tap in either grid
     * behaves the same.
     */
    private fun initAdapter2() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView2).layoutManager =
            GridLayoutManager(context, directoryInfo!!.characterPalace)
        learnStrokesPalaceBottomAdapter = LearnStrokesPalaceBottomAdapter(palaceModelList)
        requireView().findViewById<RecyclerView>(R.id.recyclerView2).adapter =
            learnStrokesPalaceBottomAdapter
        learnStrokesPalaceBottomAdapter!!.setOnItemClickListener { adapter, view, position ->
            updateAdapterWord(position)
        }
    }

    /**
     * Shows the tapped component in tv_word and the content area. Font library 0, 1 and 2 select
     * the default font, tf and tfs; any other value keeps the previous typeface. With no
     * interpretation, the content stays empty and the "more" toggle is left as it was.
     */
    private fun updateAdapterWord(position: Int) {
        val model = palaceModelList[position]
        componentCode = model.code
        requireView().findViewById<TextView>(R.id.tv_word).text = model.name
        if (model.fontLibrary == 0) {
            requireView().findViewById<TextView>(R.id.tv_word).typeface = Typeface.DEFAULT
        } else if (model.fontLibrary == 1) {
            requireView().findViewById<TextView>(R.id.tv_word).typeface = tf
        } else if (model.fontLibrary == 2) {
            requireView().findViewById<TextView>(R.id.tv_word).typeface = tfs
        }
        requireView().findViewById<TextView>(R.id.tv_text_content).text = ""
        if (!TextUtils.isEmpty(model.interpretation)) {
            requireView().findViewById<TextView>(R.id.tv_text_content)
                .text = Html.fromHtml(LanguageUtil.parseContent(model.interpretation))
            tv_text_content.setMaxLines(2)
            val viewTreeObserver = tv_text_content.viewTreeObserver
            viewTreeObserver.addOnPreDrawListener(object :
                ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    try {
                        if (tv_text_content.lineCount <= 2) tv_text_more.visibility =
                            View.GONE else tv_text_more.visibility = View.VISIBLE
                        tv_text_content.viewTreeObserver.removeOnPreDrawListener(this)
                    } catch (e: Exception) {
                    }
                    return false
                }
            })
        }
        // Marks every cell with the same sort as the tapped one, so a component that covers
        // several cells lights them all. It also clears all order markers and unselects iv_sort,
        // so the sort toggle starts again from off.
        for (palaceModel in palaceModelList) {
            palaceModel.setShow(false)
            palaceModel.setSortCheck(model.getSort() == palaceModel.getSort())
        }
        iv_sort.isSelected = false
        // Uses !!, so updateDate must have created both adapters before any cell can be tapped.
        learnStrokesPalaceBottomAdapter!!.notifyDataSetChanged()
        learnStrokesPalaceTopAdapter!!.notifyDataSetChanged()
    }

    /**
     * Any previous player is released before a new one is made. prepared stays false until the new
     * player reports it is ready.
     */
    private fun initPlayer() {
        if (mediaPlayer != null)
            mediaPlayer!!.release()
        prepared = false
        mediaPlayer = MediaPlayer()
        MusicUtil.initPlayer(mediaPlayer, audioUrl, iv_audio)
        mediaPlayer!!.setOnPreparedListener { prepared = true }
    }

    /**
     * If audio is playing, a tap stops it and prepares it again from position 0, so the next tap
     * starts from the beginning. Otherwise it starts playback and applies the speed. Every path
     * hides the progress dialog shown by widgetClick. Exceptions are swallowed, and the dialog is
     * still hidden.
     */
    private fun playAudio() {
        if (!prepared) {
            hideProgressDialog()
            return
        }
        try {
            if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                mediaPlayer!!.stop()
                prepared = false
                mediaPlayer!!.prepare()
                mediaPlayer!!.seekTo(0)
                iv_audio.background = context.getDrawable(R.mipmap.ic_game_audio)
            } else {
                mediaPlayer!!.start()
                iv_audio.background = context.getDrawable(R.mipmap.ic_game_audio)
                doPlay()
            }
        } catch (e: Exception) {
        }
        hideProgressDialog()
    }

    /**
     * The speed is the AUDIOSPEED preference divided by 100. The default 100 gives 1.0f, and 75
     * gives 0.75f.
     */
    private fun doPlay() {
        MusicUtil.setPlaySpeed(
            mediaPlayer,
            SharePreferceUtils.getInt(
                "AUDIOSPEED",
                100
            ).toFloat() / 100
        )
        mTimer = Timer()
        mTimerTask = object : TimerTask() {
            override fun run() {
                try {
                    if (mTimer != null) mTimer!!.cancel()
                } catch (e: Exception) {
                }
            }
        }
        // With no delay, the task runs right away and cancels its own Timer on that first run.
        mTimer!!.schedule(mTimerTask, 0, 500)
    }

    /**
     * Handles the seven controls registered in initView. Requests that wait for the presenter show
     * a progress dialog first.
     */
    override fun widgetClick(v: View?) {
        when (v?.id) {
            R.id.iv_audio -> {
                showProgressDialog()
                // isVip is compared as the string "true". Other users ask the presenter for the
                // AUDIO free scope, and getFreeScopeSuccess decides whether to play.
                if (directoryInfo!!.isVip == "true") {
                    playAudio()
                } else {
                    val bean = CharactersReqBean()
                    bean.freeType = "AUDIO"
                    p.getFreeScope(bean)
                }
            }
            R.id.fl_more -> {
                // A selected fl_more means expanded. Expanding raises the limit to 200 lines and
                // blanks the label; collapsing goes back to two lines and the "learn more" text.
                if (fl_more.isSelected) {
                    tv_text_content.setMaxLines(2)
                    tv_text_more.setText(R.string.learn_more)
                } else {
                    tv_text_content.setMaxLines(200)
                    tv_text_more.text = ""
                }
                fl_more.isSelected = !fl_more.isSelected
            }
            R.id.iv_download -> {
                // Opens the e-mail screen with type "structure" and the character code, but only
                // when the login check passes.
                if (DetailLoadUtils.getInstance().checkIsLogin(context) && directoryInfo != null)
                    Router.newIntent(context).to(SendEmailActivity::class.java)
                        .putString("TYPE", "structure")
                        .putString("ID", directoryInfo!!.characterCode).launch()
            }
            R.id.iv_collect -> {
                if (directoryInfo != null) {
                    if (directoryInfo!!.isCollect) {
                        // Recorded before the request because getUserCollectSuccess reads
                        // isCollect to decide which state to apply.
                        isCollect = "CANCEL"
                    } else {
                        isCollect = "ADD"
                    }
                    showProgressDialog()
                    val bean = CharactersReqBean()
                    bean.collect = isCollect
                    bean.keywordCode = directoryInfo!!.characterCode
                    bean.keywordName = directoryInfo!!.characterName
                    bean.directoryClassify = classify
                    bean.keywordFontLibrary = directoryInfo!!.characterFontLibrary
                    p.getUserCollect(bean)
                }
            }
            R.id.tv_word -> {
                if (!TextUtils.isEmpty(componentCode)) {
                    showProgressDialog()
                    val bean = CharactersReqBean()
                    bean.componentCode = componentCode
                    p.getComponentDetails(bean)
                }
            }
            R.id.iv_sort -> {
                try {
                    iv_sort.isSelected = !iv_sort.isSelected
                    // Only the first cell of each sort group gets the order marker
                    val sortList: MutableSet<Int> = HashSet()
                    // The loop over sortList is a membership test. For example, sorts 1,1,2,3,3
                    // put the marker on the first, third and fourth cells. Turning the toggle off
                    // sets the marker to false on those same cells.
                    for (model in palaceModelList) {
                        model.setSortCheck(false)
                        var addData = false
                        for (sort in sortList) {
                            if (sort == model.getSort()) addData = true
                        }
                        if (!addData) {
                            sortList.add(model.getSort())
                            model.setShow(iv_sort.isSelected)
                        }
                    }
                    learnStrokesPalaceBottomAdapter!!.notifyDataSetChanged()
                    learnStrokesPalaceTopAdapter!!.notifyDataSetChanged()
                } catch (e: Exception) {
                }
            }
            // Asks for a share URL. The dialog opens only after getShareUrlSuccess receives a
            // non-empty URL.
            R.id.iv_share -> {
                if (directoryInfo != null) {
                    val bean = CharacterBean()
                    bean.characterCode = directoryInfo!!.characterCode.toString()
                    showProgressDialog()
                    p.getShareUrl(bean)
                }
            }
        }
    }

    /**
     * Result of the AUDIO free-scope check. 200 plays the audio. For 460, a logged-in user sees
     * the no-free-quota popup: confirming opens the membership screen with classify and
     * directoryId, and dismissing closes the popup and finishes the host activity. Other codes do
     * nothing here.
     */
    fun getFreeScopeSuccess(code: Int) {
        when (code) {
            200 -> {
                playAudio()
            }
            460 -> {
                if (DetailLoadUtils.getInstance().checkIsLogin(context)) {
                    val centerNoFreePopupView =
                        DetailLoadUtils.getInstance().showPopupView(context) as CenterNoFreePopupView
                    centerNoFreePopupView.setOnViewClickedListener(object : CenterPopupView.OnViewClickedListener {
                        override fun onConfirm(popupView: BasePopupView, view: View) {
                            if (directoryId != null) Router.newIntent(context).to(
                                CreateMemberActivity::class.java
                            ).putString("classify", classify)
                                .putString("ID", directoryId).launch()
                        }

                        override fun onDismiss() {
                            centerNoFreePopupView.dismiss()
                            context.finish()
                        }
                    })
                }
            }
        }
    }

    /**
     * Holds "ADD" or "CANCEL" for the collect request in progress. Any value other than "CANCEL"
     * is applied as collected.
     */
    private var isCollect = ""
    /**
     * Brings directoryInfo.isCollect and the icon in line with the action just confirmed.
     */
    fun getUserCollectSuccess() {
        if (isCollect == "CANCEL") {
            directoryInfo!!.isCollect = false
            requireView().findViewById<ImageView>(R.id.iv_collect)
                .setBackgroundResource(R.mipmap.ic_structure_collect)
        } else {
            directoryInfo!!.isCollect = true
            requireView().findViewById<ImageView>(R.id.iv_collect)
                .setBackgroundResource(R.mipmap.ic_structure_collect_pre)
        }
    }

    /**
     * The popup height uses integer division before the multiply. A 1000 px screen gives 1000/3 =
     * 333, then 333*2 = 666.
     */
    fun getComponentDetailsSuccess(result: ComponentDetails) {
        XPopup.Builder(context)
            .hasShadowBg(true)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .popupHeight(ScreenUtils.getScreenHeight(context) / 3 * 2)
            .asCustom(CenterComponentPopupView(context, result, tf, tfs))
            .show()
    }

    /**
     * The dialog and its listener are created only once. The listener reads this field, not the
     * url parameter, so later shares use the latest URL.
     */
    private var shareUrl = ""
    private fun initShareTypeView(url: String) {
        shareUrl = url
        if (uiDialog == null) {
            uiDialog = UIShareDialog(context)
            uiDialog!!.setSimpleListener(object :
                SimpleListener<Any>() {
                // Twitter opens the tweet composer for a result, using the request code that
                // onActivityResult checks. A malformed URL is only printed and nothing opens.
                // Facebook goes through FacebookShare.
                override fun onClick(data: String) {
                    if (data == "twitter") {
                        try {
                            val intent = TweetComposer.Builder(context)
                                .url(URL(shareUrl))
                                .createIntent()
                            startActivityForResult(
                                intent,
                                TWEET_COMPOSER_REQUEST_CODE
                            )
                        } catch (e: MalformedURLException) {
                            e.printStackTrace()
                        }
                    } else if (data == "facebook") {
                        FacebookShare.getInstance().share(0, shareUrl, null)
                    }
                }
            })
        }
        uiDialog!!.show()
    }

    /**
     * An empty URL leaves the share dialog closed.
     */
    fun getShareUrlSuccess(detail: DirectoryDetailModel) {
        if (!TextUtils.isEmpty(detail.url)) {
            val url = detail.url
            initShareTypeView(url)
        }
    }

    /**
     * 200 posts the UPDATE_DIRECTORY_NUM event and marks the character learned, so a later
     * loadData does not send the request again. 460 shows the same no-free-quota popup as
     * getFreeScopeSuccess, and on dismiss it finishes through activity!!.
     */
    fun getUserLearnSuccess(code: Int) {
        when (code) {
            200 -> {
                val model = EventBusModel()
                model.setTag("UPDATE_DIRECTORY_NUM")
                EventBusUtils.sendEvent(model)
                directoryInfo!!.isLearn = true
            }
            460 -> {
                if (DetailLoadUtils.getInstance().checkIsLogin(context)) {
                    val centerNoFreePopupView =
                        DetailLoadUtils.getInstance().showPopupView(context) as CenterNoFreePopupView
                    centerNoFreePopupView.setOnViewClickedListener(object : CenterPopupView.OnViewClickedListener {
                        override fun onConfirm(popupView: BasePopupView, view: View) {
                            if (directoryId != null) Router.newIntent(context).to(
                                CreateMemberActivity::class.java
                            ).putString("classify", classify)
                                .putString("ID", directoryId).launch()
                        }

                        override fun onDismiss() {
                            centerNoFreePopupView.dismiss()
                            activity!!.finish()
                        }
                    })
                }
            }
        }
    }

    /**
     * Shows the message from the presenter as a toast.
     */
    fun pdfDownloadSuccess(msg: String) {
        ToastUtils.showMessage(context, msg)
    }

    /**
     * Defaults to 1000. The tweet composer is started with this value, and onActivityResult only
     * reacts to a result that carries the same code.
     */
    private var TWEET_COMPOSER_REQUEST_CODE = 1000
    fun getTWEET_COMPOSER_REQUEST_CODE(): Int {
        return TWEET_COMPOSER_REQUEST_CODE
    }

    fun setTWEET_COMPOSER_REQUEST_CODE(TWEET_COMPOSER_REQUEST_CODE: Int) {
        this.TWEET_COMPOSER_REQUEST_CODE = TWEET_COMPOSER_REQUEST_CODE
    }

    /**
     * Every result goes to FacebookShare first. Only a tweet composer result then shows a toast,
     * and only for OK or CANCELED.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        FacebookShare.getInstance().onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == TWEET_COMPOSER_REQUEST_CODE) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    ToastUtils.showMessage(
                        context,
                        context.resources.getString(R.string.share_success)
                    )
                }
                Activity.RESULT_CANCELED -> {
                    ToastUtils.showMessage(
                        context,
                        context.resources.getString(R.string.share_cancel)
                    )
                }
            }
        }
    }

    private var player: PetGSYVideoPlayer? = null

    companion object {
        fun newInstance(): LearnStructureFragment {
            return LearnStructureFragment()
        }
    }

    /**
     * Pauses the video player if one is set, then releases every GSY video.
     */
    override fun onPause() {
        super.onPause()
        if (player != null) {
            player!!.onVideoPause()
        }
        GSYVideoManager.releaseAllVideos()
    }

    /**
     * Cancels the timer and releases the media player. The field is set to null so no later call
     * uses the released player.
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
