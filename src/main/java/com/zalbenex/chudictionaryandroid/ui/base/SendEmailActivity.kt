/*
 * Collects an email address and asks the server to send a PDF to it. The "TYPE" extra picks the
 * request. For "word", selection flags come from the DownLoadSelectInfo in the "Data" extra. For
 * "pinyin", "strokes" and "structure", the "ID" extra goes into a CharacterBean. Each request goes
 * through SendEmailAP. The presenter hides the progress dialog shown here and, on success, calls
 * pdfDownloadSuccess with the server's message. The field is prefilled from the "USER_Down_EMAIL"
 * preference, and a second button fills it from "userEmail".
 */
package com.zalbenex.chudictionaryandroid.ui.base

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.droidlover.xdroidmvp.util.ToastUtils

import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.DownLoadSelectInfo
import com.zalbenex.chudictionaryandroid.reqBean.CharacterBean
import com.zalbenex.chudictionaryandroid.reqBean.DownLoadSelectBean
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.ui.base.present.SendEmailAP
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils

import kotlinx.android.synthetic.main.activity_send_email.*

class SendEmailActivity : XActivity<SendEmailAP>(), View.OnClickListener {

    // Read only by pdfDownload, so it is used only for type "word".
    private var downLoadInfo: DownLoadSelectInfo? = null
    private var type: String? = null
    private var dataStr: String? = null
    // Reused on every "word" confirm; each field is overwritten before the request, so no stale
    // selection survives.
    private var bean: DownLoadSelectBean = DownLoadSelectBean()

    override fun initData(savedInstanceState: Bundle?) {
        setStatusColor(true, 1)
        setStatusBlack()
        // The cast is to a nullable type, so a missing extra leaves this null rather than failing
        // here.
        downLoadInfo = intent.getSerializableExtra("Data") as DownLoadSelectInfo?
        type = intent.getStringExtra("TYPE")
        uiTitle.setTitleText(R.string.down_email)
        uiTitle.setRightContentVisbile(false)
        uiTitle.setBackImageVisiale(true)
        uiTitle.setOnBackImageClickListener { finish() }
        tvComfirm.setOnClickListener(this)
        tv_email_reg.setOnClickListener(this)


        // An empty or absent stored address leaves the field as the layout defines it.
        val downEmail = SharePreferceUtils.getString("USER_Down_EMAIL")
        if (!TextUtils.isEmpty(downEmail)) {
            edEmail.setText(downEmail)
        }

    }

    override fun widgetClick(v: View?) {
        when (v?.id) {

            R.id.tvComfirm -> {
                // Read from the field at confirm time, so any later edit wins over a value set by
                // the registered-email button.
                dataStr = edEmail.text.toString()
                // An empty address only shows a prompt; no dialog is shown and nothing is sent.
                if (!TextUtils.isEmpty(dataStr)) {

                    showProgressDialog()

                    when (type) {
                        "word" -> {
                            pdfDownload()
                        }
                        "pinyin" -> {
                            // The three character cases differ only in which CharacterBean field
                            // receives the "ID" extra and which presenter call sends it.
                            val characterBean = CharacterBean()
                            characterBean.pinyinCode = intent.getStringExtra("ID")
                            characterBean.userEmail = dataStr
                            p.getPdfPinyinDownload(characterBean)
                        }

                        "strokes" -> {
                            val characterBean = CharacterBean()
                            characterBean.strokesCode = intent.getStringExtra("ID")
                            characterBean.userEmail = dataStr
                            p.getPdfStrokesDownload(characterBean)
                        }

                        "structure" -> {
                            val characterBean = CharacterBean()
                            characterBean.structureCode = intent.getStringExtra("ID")
                            characterBean.userEmail = dataStr
                            p.pdfStructureDownload(characterBean)
                        }

                    }

                } else {
                    ToastUtils.showMessage(this, getString(R.string.login_find_enter_email))
                }
            }

            R.id.tv_email_reg -> {

                // Fill in the account's registered email
                val downEmail = SharePreferceUtils.getString("userEmail")
                // With no stored registered email, the user gets the same prompt as for an empty
                // field, and the field is left unchanged.
                if (!TextUtils.isEmpty(downEmail)) {
                    dataStr = downEmail
                    edEmail.setText(downEmail)
                } else {
                    ToastUtils.showMessage(this, getString(R.string.login_find_enter_email))
                }

            }


        }
    }

    override fun newP(): SendEmailAP {
        return SendEmailAP()
    }

    // Copies every selection flag from downLoadInfo into the reused bean and then adds the
    // address.
    private fun pdfDownload() {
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
        bean.userEmail = dataStr

        p.pdfDownload(bean)

    }

    // Called by SendEmailAP only when the server answers with code 200.
    fun pdfDownloadSuccess(msg: String) {
        ToastUtils.showMessage(context, msg)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_send_email
    }

}
