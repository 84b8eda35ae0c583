/*
 * Shows a web page, passed in through the WEB_URL intent extra, inside a WebView under a title bar
 * whose back image closes the screen. setSettings configures the WebView before the URL is loaded:
 * links open in the same view, and JavaScript and DOM storage are on. A chrome client copies the
 * page title into the title bar and drives the progress bar.
 */
package com.zalbenex.chudictionaryandroid.ui.setting

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import cn.droidlover.xdroidmvp.util.TintBar

import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.present.XAP
import com.zalbenex.chudictionaryandroid.ui.XActivity

import kotlinx.android.synthetic.main.activity_webview.*

class WebViewActivity : XActivity<XAP>(), View.OnClickListener {
    override fun initData(savedInstanceState: Bundle?) {
        TintBar.fitTitleBar(this, null, true, 1)
        uiTitle.setRightContentVisbile(false)
        uiTitle.setBackImageVisiale(true)
        uiTitle.setOnBackImageClickListener { finish() }
        // Settings are applied before loadUrl so that the first load already uses them.
        setSettings()

        // If the extra is absent, nothing is loaded and the WebView stays blank.
        intent.getStringExtra("WEB_URL")?.let { webView.loadUrl(it) }

    }

    private fun setSettings() {
        // A plain WebViewClient makes links open inside this WebView instead of handing them to
        // another app.
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        webView.getSettings().setUseWideViewPort(true)
        webView.setWebChromeClient(object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                // Page titles that are just a URL are not shown in the title bar
                if (!TextUtils.isEmpty(title) && !title.contains("http")) {
                    uiTitle.setTitleText(title)
                }
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (pb_progress != null) {
                    pb_progress.progress = newProgress
                    // The bar is hidden once progress reaches 95 and shown again while a later
                    // page load is in progress.
                    if (newProgress >= 95) {
                        pb_progress!!.visibility = View.GONE;
                    } else {
                        pb_progress!!.visibility = View.VISIBLE
                    }
                }
            }

        })

        val webSettings = this.webView!!.settings
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        webSettings.setUseWideViewPort(true)
        // With wide viewport on, overview mode zooms pages out so they fit the screen width.
        webSettings.setLoadWithOverviewMode(true)
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT

    }

    override fun getLayoutId(): Int
        = R.layout.activity_webview

    // No presenter is created for this screen.
    override fun newP(): XAP? {
        return null
    }

    override fun onClick(p0: View?) {

    }


}
