/*
 * Shows the user's invitation QR code and lets them save it to the photo album. initData reads the
 * invite code passed under "Data", wires the save button and asks the presenter for parameters.
 * getParamSuccess builds a registration URL from those parameters, encodes it as a QR bitmap and
 * displays it. The save button goes through a storage permission check before download writes that
 * same bitmap, so saving does nothing until a QR bitmap has been produced.
 */
package com.zalbenex.chudictionaryandroid.ui.mine.activity

import android.Manifest
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import cn.droidlover.xdroidmvp.cache.SharedPref
import cn.droidlover.xdroidmvp.util.ToastUtils
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.Glide
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.constant.StringConstant
import com.zalbenex.chudictionaryandroid.model.ParamInfoModel
import com.zalbenex.chudictionaryandroid.reqBean.BaseInfoBean
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.ui.mine.present.InvideCodeAP
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import kotlinx.android.synthetic.main.activity_invide_code.*
import java.util.Locale

class InvideCodeActivity : XActivity<InvideCodeAP?>(), View.OnClickListener {
    /**
     * Holds the displayed QR image; it stays null when invitationRegister is empty or encoding
     * fails.
     */
    var bitmap: Bitmap? = null
    var userInviteCode: String? = null
    private var baseInfos: ParamInfoModel?=null

    override fun initData(savedInstanceState: Bundle?) {
        setStatusColor(true, 1)
        setStatusBlack()
        // Read once here and later embedded in the QR URL as the userInviteCode query value.
        userInviteCode = getIntent().getStringExtra("Data")
        uiTitle.setTitleText(R.string.invide_code)
        uiTitle.setRightContentVisbile(false)
        uiTitle.setBackImageVisiale(true)
        uiTitle.setOnBackImageClickListener {
            finish()
        }
        tv_ok.setOnClickListener(this)
        val baseInfoBean: BaseInfoBean =
            BaseInfoBean()


        getP()!!.getParam(baseInfoBean)
    }

    /**
     * Only tv_ok is handled; it starts the save flow through the permission check.
     */
    override fun widgetClick(v: View?) {
        when (v?.id) {
            R.id.tv_ok ->                     //保存图片
                checkStoragePermission()
        }
    }

    /**
     * Saves the current bitmap as a PNG into the image directory from StringConstant; a toast
     * appears only when save2Album returns a non-null result.
     */
    private fun download() {
        if (bitmap != null) {
            val file_url =
                ImageUtils.save2Album(bitmap, StringConstant.getImageDir(), Bitmap.CompressFormat.PNG, false)
            if (file_url != null) {
                ToastUtils.showMessage(context, context!!.getString(R.string.save_success))
            }
        }
    }

    /**
     * If both storage permissions are already held, the save runs immediately; otherwise both are
     * requested, and the save runs only when the request reports them granted.
     */
    private fun checkStoragePermission() {
        if ((
                getRxPermissions().isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                    getRxPermissions().isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                )
        ) {
            download()
        } else {
            getRxPermissions().request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe { aBoolean ->
                if (aBoolean) {
                    download()
                }
            }.isDisposed
        }
    }

    override fun newP(): InvideCodeAP {
        return InvideCodeAP()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_invide_code
    }

    fun getParamSuccess(baseInfo: ParamInfoModel) {
        baseInfos=baseInfo
        // An empty or null invitationRegister leaves bitmap null, so nothing is shown and saving
        // does nothing.
        if(!TextUtils.isEmpty(baseInfo.invitationRegister)){
            // The URL appends userInviteCode, a fixed appType of zidian and a languageId taken
            // from the "language" preference, or from the device language when that is unset. For
            // example, base "B" with code "X1" and language "en" yields
            // "B?userInviteCode=X1&appType=zidian&languageId=en".
            bitmap =
                Create2DCode(baseInfos!!.invitationRegister + "?userInviteCode=" + userInviteCode + "&appType=zidian"+"&languageId="+  SharedPref.getInstance(this).getString("language",Locale.getDefault().getLanguage()))
            Glide.with(this).load(bitmap).into(
                iv_code!!
            )
        }
    }

    /**
     * Same QR painting as in InvideActivity but at 250×250: set modules become opaque black, the
     * rest stay transparent, and a WriterException yields null.
     */
    private fun Create2DCode(str: String): Bitmap? {
        //生成二维矩阵,编码时要指定大小
        try {
            val matrix =
                MultiFormatWriter().encode(
                    str,
                    BarcodeFormat.QR_CODE, 250, 250
                )
            val width = matrix.getWidth()
            val height = matrix.getHeight()
            //二维矩阵转为一维像素数组
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    if (matrix[x, y]) {
                        pixels[y * width + x] = -0x1000000
                    }
                }
            }
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            return bitmap
        } catch (e: WriterException) {
            e.printStackTrace()
            return null
        }
    }


}
