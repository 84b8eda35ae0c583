/*
 * Shows the user's profile screen. It draws name, email, avatar and membership state from values
 * kept in SharePreferceUtils, and sends profile edits to the MineFP presenter. initData asks for
 * app parameters once. Each onResume rebinds the views and asks again for user info and the
 * language list. The presenter reports back through the public *Success methods, which store
 * results in fields or redraw the screen. Taps arrive in widgetClick, where most actions first
 * pass checkIsLogin. Edits share one EditUserBean shape whose dataType is PHOTO, NICK or LANGUAGE.
 */
package com.zalbenex.chudictionaryandroid.ui.mine

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.droidlover.xdroidmvp.BaseApplication
import cn.droidlover.xdroidmvp.base.SimpleListener
import cn.droidlover.xdroidmvp.bean.EventBusModel
import cn.droidlover.xdroidmvp.cache.SharedPref
import cn.droidlover.xdroidmvp.imageloader.ILFactory
import cn.droidlover.xdroidmvp.mvp.XFragment
import cn.droidlover.xdroidmvp.router.Router
import cn.droidlover.xdroidmvp.util.Base64Utils
import cn.droidlover.xdroidmvp.util.TintBar

import com.blankj.utilcode.util.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.dialog.CenterLoginPopupView
import com.zalbenex.chudictionaryandroid.dialog.CenterNamePopupView
import com.zalbenex.chudictionaryandroid.dialog.UILanguageDialog
import com.zalbenex.chudictionaryandroid.model.MLanguage
import com.zalbenex.chudictionaryandroid.model.ParamInfoModel
import com.zalbenex.chudictionaryandroid.reqBean.BaseInfoBean
import com.zalbenex.chudictionaryandroid.reqBean.EditUserBean
import com.zalbenex.chudictionaryandroid.ui.mine.activity.IncomeActivity
import com.zalbenex.chudictionaryandroid.ui.mine.activity.InvideActivity
import com.zalbenex.chudictionaryandroid.ui.mine.activity.MyCollectActivity
import com.zalbenex.chudictionaryandroid.ui.mine.activity.MyLearnActivity
import com.zalbenex.chudictionaryandroid.ui.mine.activity.MyScoreActivity
import com.zalbenex.chudictionaryandroid.ui.mine.present.MineFP
import com.zalbenex.chudictionaryandroid.ui.setting.SettingActivity
import com.zalbenex.chudictionaryandroid.ui.setting.WebViewActivity
import com.zalbenex.chudictionaryandroid.ui.third.CreateMemberActivity
import com.zalbenex.chudictionaryandroid.ui.user.UserSettingActivity
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils
import com.zalbenex.chudictionaryandroid.view.GlideEngine
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.fragment_mine.*

class MineFragment : XFragment<MineFP>(), View.OnClickListener {

    // Null until getParamSuccess runs, and while it is null a tap on rl_about does nothing.
    private var baseInfos: ParamInfoModel? = null
    // Starts empty and is replaced by getLanguageSuccess, so the language dialog lists whatever
    // has arrived by the time it opens, possibly nothing.
    private var modelList: List<MLanguage> = mutableListOf()
    // Created on first use in initUILanguageDialog and reused on every later opening.
    private var dialog: UILanguageDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    // The parameter request is made only here, not on resume, so baseInfos is loaded once per
    // fragment instance.
    override fun initData(savedInstanceState: Bundle?) {
        TintBar.fitTitleBar(context, null, true, 1)
        p.getParam(BaseInfoBean())
    }

    // Rebinding and refetching on every resume lets changes made in other activities, such as
    // UserSettingActivity or CreateMemberActivity, appear on return.
    override fun onResume() {
        super.onResume()
        updateUIData()
    }

    // Keeps the parameters only for the about link, and no view is redrawn here.
    fun getParamSuccess(baseInfo: ParamInfoModel) {
        baseInfos = baseInfo
    }

    private fun updateUIData() {
        tv_title.text = context!!.getString(R.string.main_my_center)
        // The back arrow shows only when the arguments carry TYPE equal to "1", and it closes the
        // hosting activity. An instance from newInstance has no arguments, so it hides the arrow.
        if (arguments != null && arguments!!.getString("TYPE").equals("1")) {
            iv_back.visibility = View.VISIBLE
            iv_back.setOnClickListener { context!!.finish() }
        } else {
            iv_back.visibility = View.GONE
        }
        //è§¦å‘äº‹ä»¶
        IvImageRight.setOnClickListener { Router.newIntent(context)
            .to(SettingActivity::class.java!!)
            .launch() }
        // These listeners are set again on each resume, and each call replaces the listener that
        // view already had.
        iv_logo.setOnClickListener(this)
        tv_name.setOnClickListener(this)
        tv_role.setOnClickListener(this)
        tv_update.setOnClickListener(this)
        tv_save.setOnClickListener(this)
        tv_learn.setOnClickListener(this)
        tv_collections.setOnClickListener(this)
        tv_language.setOnClickListener(this)
        tv_update2.setOnClickListener(this)
        rl_about.setOnClickListener(this)
        tv_invide.setOnClickListener(this)
        tv_income.setOnClickListener(this)
        tv_integral.setOnClickListener(this)
        tv_location.setOnClickListener(this)
        //è·å–ç¼“å­˜
        getNetData()
    }

    // The token is read from preferences at call time, and one bean is passed to both requests.
    private fun getNetData() {
        val baseInfoBean = BaseInfoBean()
        baseInfoBean.appToken = SharePreferceUtils.getString("USER_TOKEN")
        //è·å–ä¸ªäººä¿¡æ¯
        p.getUserInfo(baseInfoBean)
        //è·å–è¯­è¨€åˆ—è¡¨
        p.getLanguage(baseInfoBean)
    }

    // Any result other than "success" leaves the screen as it is and only shows the login popup
    // when IS_LOGIN is false.
    fun getUserInfoSuccess(str: String) {
        if ("success" == str) {
            showMineData()
        } else checkIsLogin()
    }

    // Closes the progress dialog that the avatar flow opens, then redraws from preferences, so a
    // new name or photo shows only once it has been stored there.
    fun editUserInfoSuccess() {
        hideProgressDialog()
        showMineData()
        cn.droidlover.xdroidmvp.util.ToastUtils.showMessage(context, context!!.getString(R.string.registered_success))
    }

    fun getLanguageSuccess(list: List<MLanguage>) {
        modelList = list
    }

    // UserClassify picks the layout. 0, also the default when it is absent, gives the guest view
    // with a sign-in prompt. 1 and 2 show the stored name, email and photo. For example, 2 with
    // userExpireDate "X" hides tv_update and sets the role to the expired label followed by " :
    // X". A value outside 0 to 2 draws the name and photo but leaves tv_role as it was.
    private fun showMineData() {
        val userClassify = SharePreferceUtils.getInt("UserClassify", 0)
        if (userClassify == 0) {//æ¸¸å®¢æ¨¡å¼
            //æ˜¾ç¤ºç™»å½•é¡¹
            mLinear_role.visibility = View.VISIBLE
            tv_name.text = context!!.resources.getString(R.string.mine_sign)
            tv_role.text = resources.getString(R.string.mine_guest)
            tv_update.visibility = View.VISIBLE
            iv_logo.setImageResource(R.mipmap.ic_mine_profile)
        } else {
            // An empty stored name falls back to the member-guest label instead of showing a blank
            // title.
            if (TextUtils.isEmpty(SharePreferceUtils.getString("USER_NAME"))) {
                tv_name.text = resources.getString(R.string.mine_member_guest)
            } else {
                tv_name.text = SharePreferceUtils.getString("USER_NAME")
            }
            //é‚®ç®±
            if (TextUtils.isEmpty(SharePreferceUtils.getString("userEmail"))) {
                // Hiding the email row when nothing is stored also stops it from being tapped
                // through to UserSettingActivity.
                tv_location.visibility = View.GONE
            } else{
                tv_location.visibility = View.VISIBLE
                tv_location.text = SharePreferceUtils.getString("userEmail")
            }
            //å¤´åƒ
            ILFactory.getLoader().loadCircle(SharePreferceUtils.getString("Photo"), iv_logo, null)
            when (userClassify) {
                1 -> {//é¢å…è§‚æµ‹å‘˜ åˆ°æœŸ
                    tv_role.text = getString(R.string.mine_guest)
                }
                2 -> {//ä¼šå‘˜æ¨¡å¼
                    tv_update.visibility = View.GONE
                    tv_role.text = resources.getString(R.string.home_member_expired) + " : " + SharePreferceUtils.getString("userExpireDate")
                }
            }
        }
    }

    override fun newP(): MineFP {
        return MineFP()
    }

    // Reads IS_LOGIN, which defaults to false. When the user is not logged in it opens a login
    // popup that neither back nor an outside tap can close, and it returns false so the caller
    // stops its action.
    private fun checkIsLogin(): Boolean {
        if (!SharePreferceUtils.getBoolean("IS_LOGIN", false)) {
            XPopup.Builder(context)
                .hasShadowBg(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(CenterLoginPopupView(context))
                .show()
            return false
        }
        return true
    }

    // Sends the whole bitmap as Base64 text with dataType PHOTO. The presenter's reply comes back
    // through editUserInfoSuccess.
    internal fun updateImage(resource: Bitmap) {
        val beanBean = EditUserBean()
        beanBean.dataType = "PHOTO"
        beanBean.dataStr = Base64Utils.bitmapToBase64(resource)
        p.editUserInfo(beanBean)
    }

    // tv_learn, tv_save, tv_language and rl_about work without login. The other items return early
    // when checkIsLogin fails. tv_role only runs the login check and does nothing more.
    override fun widgetClick(v: View?) {
        when (v?.id) {
            R.id.tv_role -> {
                if (!checkIsLogin()) return
            }
            R.id.iv_logo -> {//æ›´æ¢å¤´åƒ
                if (!checkIsLogin()) return
                // The picker crops to a square and compresses, so only compressPath of the first
                // result is used.
                PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .isEnableCrop(true)
                    .withAspectRatio(1,1)
                    .isCompress(true)
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: MutableList<LocalMedia>) {
                            // This dialog stays open until editUserInfoSuccess hides it.
                            showProgressDialog()
                            Glide.with(context!!).asBitmap().load(result[0].compressPath).into(object : SimpleTarget<Bitmap>() {
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap>?
                                ) {
                                    // The preview changes at once, before the server has accepted
                                    // the upload.
                                    iv_logo.setImageBitmap(resource)
                                    updateImage(resource)
                                }
                            })
                        }

                        override fun onCancel() {}
                    })
            }
            R.id.tv_name -> {//æ›´æ”¹åå­—
                if (!checkIsLogin()) return
                // The popup is shown first and then filled with the stored name, so it opens
                // already holding the current value.
                val pop = CenterNamePopupView(context)
                XPopup.Builder(activity)
                    .hasShadowBg(false)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(pop)
                    .show()
                pop.updateName(SharePreferceUtils.getString("USER_NAME"))
                pop.setOnSimpleListener(object : SimpleListener<String>() {
                    override fun onClick(dataStr: String) {
                        super.onClick()
                        val beanBean = EditUserBean()
                        // The text typed in the popup is sent unchanged as the new nickname.
                        beanBean.dataType = "NICK"
                        beanBean.dataStr = dataStr
                        p.editUserInfo(beanBean)
                    }
                })
            }
            R.id.tv_language -> {//ç•Œé¢è¯­è¨€
                initUILanguageDialog()
            }
            R.id.tv_location -> {
                if (!checkIsLogin()) return
                Router.newIntent(context)
                    .to(UserSettingActivity::class.java!!)
                    .launch()
            }

            //ä¼šå‘˜ä¸­å¿ƒ
            R.id.tv_update -> {
                if (!checkIsLogin()) return
                Router.newIntent(context)
                    .to(CreateMemberActivity::class.java!!)
                    .launch()
            }
            R.id.tv_learn -> Router.newIntent(context)
                .to(MyLearnActivity::class.java!!)
                .launch()
            R.id.tv_save -> Router.newIntent(context)
                .to(MyCollectActivity::class.java!!)
                .launch()
            R.id.tv_invide -> {//é‚€è¯·ç¼–ç 
                if (!checkIsLogin()) return
                Router.newIntent(context)
                    .to(InvideActivity::class.java!!)
                    .launch()
            }
            R.id.tv_income -> {//æ”¶ç›Šè®°å½•
                if (!checkIsLogin()) return
                Router.newIntent(context)
                    .to(IncomeActivity::class.java!!)
                    .launch()
            }
            R.id.tv_integral -> {//ç§¯åˆ†è®°å½•
                if (!checkIsLogin()) return
                Router.newIntent(context)
                    .to(MyScoreActivity::class.java!!)
                    .launch()
            }
            R.id.tv_update2 -> {
                if (!checkIsLogin()) return
                Router.newIntent(context)
                    .to(CreateMemberActivity::class.java!!)
                    .launch()
            }
            // Opens the about page from the stored aboutUs address only after parameters have
            // loaded, and otherwise the tap is ignored.
            R.id.rl_about -> if (baseInfos != null) Router.newIntent(context)
                .putString("WEB_URL", baseInfos!!.aboutUs)
                .to(WebViewActivity::class.java!!)
                .launch()
        }
    }

    // The dialog's data and listener are set again on every opening, so it always lists the latest
    // modelList.
    private fun initUILanguageDialog() {
        if (dialog == null) dialog = UILanguageDialog(context)
        dialog?.updateData(modelList)
        dialog?.show()
        dialog?.setOnSimpleListener(object : SimpleListener<Int>() {
            override fun onClick(position: Int) {
                super.onClick()
                // position indexes modelList directly, so it has to be within the list the dialog
                // was last given.
                val model: MLanguage? = modelList[position]
                val beanBean = EditUserBean()
                beanBean.dataType = "LANGUAGE"
                beanBean.dataStr = model?.languageId
                p.editUserInfo(beanBean)
                if (model != null)
                {
                    // The language id is saved locally and the app restarts right after the edit
                    // request is sent, without waiting for editUserInfoSuccess.
                    SharedPref.getInstance(BaseApplication.getInstance()).putString("language", model?.languageId)
                    AppUtils.relaunchApp()//é‡å¯åº”ç”¨ğŸ‘ˆ
                }
            }
        })
    }

    companion object {
        /**
         * Builds an instance with no arguments, so the back arrow stays hidden.
         */
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

    // Only events tagged "Login" trigger a redraw, which picks up the account state that login
    // stored in preferences.
    override fun onEventMainThread(eventBusModel: EventBusModel) {
        super.onEventMainThread(eventBusModel)
        if (TextUtils.equals("Login",eventBusModel?.tag)){
            showMineData()
        }
    }

}
