/*
 * Builds a settings screen that stores the user's choices in shared preferences and sends network
 * work to the SettingAP presenter, which reports back through the public success callbacks.
 * initData restores each saved choice into its widget and wires listeners. It then asks the
 * presenter for languages, third-party entries, parameters and version info. Results fill fields
 * such as baseInfos and modelList, and click handling in widgetClick reads those fields later, so
 * several actions do nothing until their data has arrived. Account actions (password change,
 * logout, account deletion) first pass checkIsLogin, then run presenter calls whose success
 * callbacks close or restart the screen.
 */
package com.zalbenex.chudictionaryandroid.ui.setting

import android.Manifest
import android.graphics.Paint
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.droidlover.xdroidmvp.BaseApplication
import cn.droidlover.xdroidmvp.base.SimpleListener
import cn.droidlover.xdroidmvp.bean.EventBusModel
import cn.droidlover.xdroidmvp.cache.SharedPref
import cn.droidlover.xdroidmvp.router.Router
import cn.droidlover.xdroidmvp.util.AppUtil
import cn.droidlover.xdroidmvp.util.DataCleanManager
import cn.droidlover.xdroidmvp.util.EventBusUtils
import cn.droidlover.xdroidmvp.util.TintBar
import cn.droidlover.xdroidmvp.util.ToastUtils
import com.blankj.utilcode.util.AppUtils
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.constant.StringConstant
import com.zalbenex.chudictionaryandroid.dialog.CenterLoginPopupView
import com.zalbenex.chudictionaryandroid.dialog.CenterPasswordPopupView
import com.zalbenex.chudictionaryandroid.dialog.CenterVersionPopupView
import com.zalbenex.chudictionaryandroid.dialog.UIButtonPopDialog
import com.zalbenex.chudictionaryandroid.dialog.UILanguageDialog
import com.zalbenex.chudictionaryandroid.model.MLanguage
import com.zalbenex.chudictionaryandroid.model.MThirdParty
import com.zalbenex.chudictionaryandroid.model.ParamInfoModel
import com.zalbenex.chudictionaryandroid.model.PartyInfoModel
import com.zalbenex.chudictionaryandroid.reqBean.BaseInfoBean
import com.zalbenex.chudictionaryandroid.reqBean.EditPwdBean
import com.zalbenex.chudictionaryandroid.ui.MainActivity
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.ui.home.adapter.HomeAdapter
import com.zalbenex.chudictionaryandroid.ui.setting.present.SettingAP
import com.zalbenex.chudictionaryandroid.ui.third.google.GoogleLoginUtils
import com.zalbenex.chudictionaryandroid.ui.third.utils.FaceBookLoginUtils
import com.zalbenex.chudictionaryandroid.util.FileSizeUtil
import com.zalbenex.chudictionaryandroid.util.HelpUtils
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils
import com.facebook.CallbackManager
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_setting.*
import java.io.File
import java.util.Locale

class SettingActivity : XActivity<SettingAP>(), View.OnClickListener, GoogleLoginUtils.GoogleLoginListener {
    private var mAdapter: HomeAdapter? = null
    private var dialog: UILanguageDialog? = null
    /**
     * Language list from the presenter; stays empty until getLanguageSuccess, so the language
     * dialog and the name lookup see nothing before then.
     */
    private var modelList: List<MLanguage> = ArrayList()
    /**
     * Starts empty and is handed to HomeAdapter at creation; later party results replace the
     * adapter's data instead of this list.
     */
    var mThirdList: List<MThirdParty> = ArrayList()
    private var confirmDialog: UIButtonPopDialog? = null
    private var offDialog: UIButtonPopDialog? = null
    /**
     * Parameter data holding the help, privacy and about page addresses; null until
     * getParamSuccess, and the matching clicks are ignored while null.
     */
    private var baseInfos: ParamInfoModel? = null
    /**
     * Version data compared against the installed version on the update row; null until
     * getVersionSuccess.
     */
    private var baseInfoVersions: ParamInfoModel? = null
    //google
    private val mGoogleLoginUtils: GoogleLoginUtils by lazy { GoogleLoginUtils(this, this) }

    //faceBook
    private val mFaceBookLoginUtils: FaceBookLoginUtils by lazy { FaceBookLoginUtils(this, mCallbackManager) }
    /**
     * Created lazily on first use; the Facebook helper above is lazy too, so it receives this
     * manager only when the helper itself is first touched.
     */
    private val mCallbackManager: CallbackManager by lazy { CallbackManager.Factory.create() }
    override fun initData(savedInstanceState: Bundle?) {
        TintBar.fitTitleBar(this, null, true, 1)
        uiTitle.setTitleText(R.string.main_setting)
        uiTitle.setRightContentVisbile(false)
        uiTitle.setBackImageVisiale(true)
        uiTitle.setOnBackImageClickListener { finish() }
        tv_version.text = AppUtil.getVersionName(context).toString()
        //获取网络数据
        getNetData()
        // The adapter must exist before getPartyList is requested, because getPartyListSuccess
        // skips the update when mAdapter is still null.
        initAdapter()
        getP().getPartyList()
        rl_language.setOnClickListener(this)
        rl_voice.setOnClickListener(this)
        tv_male.setOnClickListener(this)
        tv_female.setOnClickListener(this)
        rl_notification.setOnClickListener(this)
        rl_update.setOnClickListener(this)
        rl_about.setOnClickListener(this)
        rl_help.setOnClickListener(this)
        rl_policy.setOnClickListener(this)
        tv_cn.setOnClickListener(this)
        tv_en.setOnClickListener(this)
        rl_clear.setOnClickListener(this)
        rl_password.setOnClickListener(this)
        setting_logout.setOnClickListener(this)
        setting_off.setOnClickListener(this)
        // Progress is saved only for user drags, so setting seekbar.progress from preferences
        // further down does not write the value back.
        seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    SharePreferceUtils.saveInt("AUDIOSPEED", progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        // Registered before the saved state is applied below; CompoundButton calls this listener
        // only when the checked state actually changes, so the restore at most re-saves the same
        // value.
        switchButton.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                SharePreferceUtils.saveInt("NOTIFICATION", 1)
            } else {
                SharePreferceUtils.saveInt("NOTIFICATION", 0)
            }
        }
        // VOICEPACK 0 highlights the male option and 1 the female one; the other option keeps the
        // colour from the layout, and any other stored value highlights neither.
        if (SharePreferceUtils.getInt("VOICEPACK", 0) == 0) {
            tv_male.setTextColor(context.getColor(R.color.color_theme))
        } else if (SharePreferceUtils.getInt("VOICEPACK", 0) == 1) {
            tv_female.setTextColor(context.getColor(R.color.color_theme))
        }
        // Toggles the stored "service" flag between 1 and 0 and updates the label beside the
        // switch to match.
        iv_service.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                SharePreferceUtils.saveInt("service", 1)
                tv_service.text = "测试服务器"
            } else {
                SharePreferceUtils.saveInt("service", 0)
                tv_service.text = "正式服务器"
            }
        }

        if (SharePreferceUtils.getInt("service", 0) == 0) {
            iv_service.isChecked = false
            tv_service.text = "正式服务器"
        } else if (SharePreferceUtils.getInt("service", 0) == 1) {
            iv_service.isChecked = true
            tv_service.text = "测试服务器"
        }

        // With nothing stored the bar starts at 100.
        seekbar.progress = SharePreferceUtils.getInt("AUDIOSPEED", 100)
        if (SharePreferceUtils.getInt("NOTIFICATION", 0) == 0) {
            switchButton.isChecked = false
        } else if (SharePreferceUtils.getInt("NOTIFICATION", 0) == 1) {
            switchButton.isChecked = true
        }
        // AUDIOTYPE 0 selects tv_cn and 1 selects tv_en; these are the same values the tv_cn and
        // tv_en click branches store.
        if (SharePreferceUtils.getInt("AUDIOTYPE", 0) == 0) {
            tv_cn.setSelected(true)
            tv_en.setSelected(false)
        } else if (SharePreferceUtils.getInt("AUDIOTYPE", 0) == 1) {
            tv_cn.setSelected(false)
            tv_en.setSelected(true)
        }
        // A single empty request object is passed to both the parameter and the version requests.
        var infoBean = BaseInfoBean()
        getP().getParam(infoBean)
        getP().getVersion(infoBean)
    }

    fun getParamSuccess(baseInfo: ParamInfoModel) {
        this.baseInfos = baseInfo
    }

    fun getVersionSuccess(baseInfo: ParamInfoModel) {
        this.baseInfoVersions = baseInfo
    }

    private fun initAdapter() {
        // Lays the third-party items out in one horizontal row.
        recyclerView.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        mAdapter = HomeAdapter(mThirdList)
        recyclerView.adapter = mAdapter
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    /**
     * Reads the language code saved under "language" and falls back to the device locale's
     * language, then asks the presenter for the language list using the stored user token.
     */
    private fun getNetData() {
        //获取当前的语言
        val language = SharedPref.getInstance(BaseApplication.getInstance())
            .getString("language", Locale.getDefault().language)
        tv_language.text = language
        val params = BaseInfoBean()
        params.appToken = SharePreferceUtils.getString("USER_TOKEN")
        getP().getLanguage(params)
    }

    /**
     * Replaces the label with the local name of the entry whose languageId equals the saved code.
     * The loop does not stop early, so with duplicate ids the last match wins, and with no match
     * the raw code stays visible.
     */
    private fun getlanguageId() {
        val language = SharedPref.getInstance(BaseApplication.getInstance())
            .getString("language", Locale.getDefault().language)
        for (mLanguage in modelList) {
            if (mLanguage.languageId == language) {
                tv_language.text = mLanguage.languageNameLocal
            }
        }
    }

    /**
     * Presenter callback: keeps the list for the language dialog and refreshes the label from it.
     */
    fun getLanguageSuccess(list: List<MLanguage>) {
        modelList = list
        getlanguageId()
    }

    /**
     * Re-evaluated on every resume, so the logout and delete-account links appear when the user
     * comes back logged in and hide again after logout.
     */
    override fun onResume() {
        super.onResume()
        if (!SharePreferceUtils.getBoolean("IS_LOGIN", false)) {
            setting_logout.visibility = View.GONE
            setting_off.visibility = View.GONE
        } else {
            setting_logout.visibility = View.VISIBLE
            setting_off.visibility = View.VISIBLE
            // Assigning flags replaces every existing paint flag with underline alone rather than
            // adding underline to them.
            setting_logout.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            setting_off.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        }
    }


    override fun googleLoginSuccess(account: GoogleSignInAccount) {
    }

    override fun googleLoginFail() {
    }

    override fun newP(): SettingAP {
        return SettingAP()
    }

    /**
     * Handles the views registered in initData. Ids without a branch here, such as rl_voice and
     * rl_notification, have no effect.
     */
    override fun widgetClick(v: View?) {
        when (v?.id) {
            R.id.rl_language -> initUILanguageDialog()
            R.id.tv_male -> {
                SharePreferceUtils.saveInt("VOICEPACK", 0)
                tv_male.setTextColor(context.getColor(R.color.color_theme))
                tv_female.setTextColor(context.getColor(R.color.color_909090))
            }
            R.id.tv_female -> {
                SharePreferceUtils.saveInt("VOICEPACK", 1)
                tv_male.setTextColor(context.getColor(R.color.color_909090))
                tv_female.setTextColor(context.getColor(R.color.color_theme))
            }
            R.id.rl_help -> {
                if (baseInfos != null) {
                    // The page address comes from the parameter data and is passed to
                    // WebViewActivity under the WEB_URL key.
                    Router.newIntent(context).putString("WEB_URL", baseInfos!!.helpCenter).to(WebViewActivity::class.java).launch()
                }
            }
            R.id.rl_policy -> {
                if (baseInfos != null) {
                    Router.newIntent(context).putString("WEB_URL", baseInfos!!.privacyPolicy).to(WebViewActivity::class.java).launch()
                }
            }
            R.id.rl_update -> {
                if (baseInfoVersions != null) {
                    val newVersion = baseInfoVersions!!.versionCode
                    val appVersionName = AppUtils.getAppVersionName()
                    // versionCode and the installed version name are compared part by part as
                    // numbers. The update popup appears only when the server's value is newer than
                    // the installed one; otherwise tapping does nothing.
                    if (HelpUtils.compareVersion(newVersion, appVersionName) > 0){
                        XPopup.Builder(this)
                            .dismissOnTouchOutside(false)
                            .asCustom(CenterVersionPopupView(this, baseInfoVersions))
                            .show()
                    }
                }

            }
            R.id.rl_password -> {
                if (checkIsLogin()) {
                    // The listener is attached after the popup is shown. Its three strings go
                    // unchanged into an EditPwdBean for the presenter, and editPwdSuccess closes
                    // this screen when the change succeeds.
                    var pop = CenterPasswordPopupView(context)
                    XPopup.Builder(this)
                        .hasShadowBg(false)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asCustom(pop)
                        .show()
                    pop.setOnSimpleListener(object : SimpleListener<String>() {
                        override fun onClick(oldPwd: String, newPwdOne: String, newPwdTwo: String) {
                            super.onClick()
                            var bean = EditPwdBean()
                            bean.oldPwd = oldPwd
                            bean.newPwdOne = newPwdOne
                            bean.newPwdTwo = newPwdTwo
                            getP().editPwd(bean)
                        }
                    })
                }
            }
            R.id.rl_about -> {
                if (baseInfos != null) {
                    Router.newIntent(context).putString("WEB_URL", baseInfos!!.aboutUs).to(WebViewActivity::class.java).launch()
                }
            }
            R.id.rl_clear -> {
                // Clearing runs at once if both storage permissions are held; otherwise it waits
                // for the permission request result.
                checkStoragePermission()
            }
            R.id.tv_cn -> {
                tv_cn.setSelected(true)
                tv_en.setSelected(false)
                // Only the stored AUDIOTYPE and the selection state change here; nothing else on
                // the screen is refreshed.
                SharePreferceUtils.saveInt("AUDIOTYPE", 0)
            }
            R.id.tv_en -> {
                tv_cn.setSelected(false)
                tv_en.setSelected(true)
                SharePreferceUtils.saveInt("AUDIOTYPE", 1)
            }
            R.id.setting_logout -> {
                if (checkIsLogin()) {
                    // Both account actions show the login popup instead when the user is not
                    // logged in.
                    deleteLogOutDialog()
                }
            }
            R.id.setting_off -> {
                if (checkIsLogin()) {
                    deleteOffDialog()
                }

            }

        }
    }

    /**
     * Both storage permissions must already be granted for the direct path. Otherwise they are
     * requested together, and the subscriber runs clearAllCache only when the emitted value is
     * true.
     */
    private fun checkStoragePermission() {
        if (getRxPermissions().isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) &&
            getRxPermissions().isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ) {
            clearAllCache()
        } else {
            getRxPermissions().request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe { aBoolean ->
                if (aBoolean) {
                    clearAllCache()
                }
            }.isDisposed
        }
    }

    /**
     * The image directory is deleted only when the external storage root is writable. The app
     * cache and the "/appcache" WebView cache are cleared either way, and the toast is shown in
     * both cases.
     */
    private fun clearAllCache() {
        val sdCardRoot = Environment.getExternalStorageDirectory()
        if (sdCardRoot.canWrite()) {
            val file = File(StringConstant.getImageDir())
            FileSizeUtil.deleteFiles(file)
        }
        DataCleanManager.clearAllCache(this)
        DataCleanManager.clearWebViewCache(this, "/appcache")
        ToastUtils.showMessage(this, context.getString(R.string.registered_success))
    }

    /**
     * The dialog is built once and reused on later taps. Only the "2" callback type starts logout,
     * so any other type simply leaves the user logged in.
     */
    private fun deleteLogOutDialog() {
        if (confirmDialog == null) {
            confirmDialog = UIButtonPopDialog(context)
            confirmDialog!!.setMessage(getString(R.string.mine_logout_confirm))
            confirmDialog!!.setConfirm(getString(R.string.learn_confirm))
            confirmDialog!!.setSimpleListener(object : SimpleListener<Int>() {
                override fun onClick(type: String) {
                    if (type == "2") {
                        loginOut();
                    }

                }
            })
        }
        confirmDialog!!.setCanceledOnTouchOutside(false)
        confirmDialog!!.show()

    }

    /**
     * Shows progress and signs out of Google when the stored loginType is "GOOGLE". It then asks
     * the presenter to log out with the stored token, and loginOutSuccess handles the rest when
     * that succeeds.
     */
    fun loginOut() {
        showProgressDialog()
        //退出登录
        if (TextUtils.isEmpty(SharePreferceUtils.getString("loginType")) || SharePreferceUtils.getString("loginType") == null) {
        } else if (SharePreferceUtils.getString("loginType") == "GOOGLE") {
            //谷歌
            mGoogleLoginUtils.signOut()
        } else if (SharePreferceUtils.getString("loginType") == "FACKBOOK") {
            //facebook
        } else if (SharePreferceUtils.getString("loginType") == "TWITTER") {
            //推特
        }
        var bean = BaseInfoBean()
        bean.appToken = SharePreferceUtils.getString("USER_TOKEN")
        getP().loginOut(bean)
    }

    /**
     * Mirrors the logout dialog: built once, and only the "2" type acts. On confirm it revokes
     * Google access for GOOGLE logins and requests account deletion with the stored token.
     */
    private fun deleteOffDialog() {
        if (offDialog == null) {
            offDialog = UIButtonPopDialog(context)
            offDialog!!.setMessage(getString(R.string.mine_off_confirm))
            offDialog!!.setConfirm(getString(R.string.learn_confirm))
            offDialog!!.setSimpleListener(object : SimpleListener<Int>() {
                override fun onClick(type: String) {
                    if (type == "2") {
                        showProgressDialog()
                        var bean = BaseInfoBean()
                        bean.appToken = SharePreferceUtils.getString("USER_TOKEN")
                        //退出登录
                        if (TextUtils.isEmpty(SharePreferceUtils.getString("loginType")) || SharePreferceUtils.getString("loginType") == null) {
                        } else if (SharePreferceUtils.getString("loginType") == "GOOGLE") {
                            //谷歌
                            mGoogleLoginUtils.revokeAccess()
                        } else if (SharePreferceUtils.getString("loginType") == "FACKBOOK") {
                            //facebook
                        } else if (SharePreferceUtils.getString("loginType") == "TWITTER") {
                            //推特
                        }
                        getP().loginDelete(bean)
                    }
                }
            })
        }
        offDialog!!.setCanceledOnTouchOutside(false)
        offDialog!!.show()
    }


    /**
     * Reads the stored IS_LOGIN flag. When it is false, this shows the login popup and returns
     * false so callers stop; otherwise it returns true.
     */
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

    /**
     * The dialog is created once, but it is refilled from modelList and given a new listener on
     * each open, so it shows whatever language list has arrived by then.
     */
    private fun initUILanguageDialog() {
        if (dialog == null) {
            dialog = UILanguageDialog(context)
        }
        dialog!!.updateData(modelList)
        dialog!!.show()
        dialog!!.setOnSimpleListener(object : SimpleListener<Int>() {
            override fun onClick(position: Int) {
                super.onClick()
                // The tapped position indexes modelList. Its languageId is saved under "language"
                // and the whole app is relaunched so that startup code reads the new value.
                val model = modelList[position]
                if (model != null) {
                    SharedPref.getInstance(BaseApplication.getInstance()).putString("language", model.languageId)
                    AppUtils.relaunchApp()
                }
            }
        })
    }

    /**
     * Sends an event tagged "Login" so other subscribers can react to the change, then opens
     * MainActivity and closes this screen.
     */
    fun loginOutSuccess() {
        var model = EventBusModel()
        model.tag = "Login"
        EventBusUtils.sendEvent(model)
        Router.newIntent(context).to(MainActivity::class.java).launch()
        finish()
    }

    fun editPwdSuccess() {
        finish()
    }


    /**
     * A missing or empty data list leaves the adapter's current items in place; otherwise they are
     * all replaced.
     */
    fun getPartyListSuccess(infoModel: PartyInfoModel) {
        if (infoModel != null && infoModel.dataList != null && infoModel.dataList.size != 0) {
            if (mAdapter != null) {
                mAdapter!!.setNewData(infoModel.dataList)
            }
        }

    }
}
