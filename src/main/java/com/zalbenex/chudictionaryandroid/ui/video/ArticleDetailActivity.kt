/*
 * Shows one article passed in as JSON. initData sets up the title bar, parses the "Data" intent
 * extra into an ArticleInfo, fills the title, HTML content and author views, and then sizes and
 * loads the cover image.
 */
package com.zalbenex.chudictionaryandroid.ui.video

import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup

import cn.droidlover.xdroidmvp.util.GsonUtils
import cn.droidlover.xdroidmvp.util.LanguageUtil
import cn.droidlover.xdroidmvp.util.ScreenUtils

import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.ArticleInfo
import com.zalbenex.chudictionaryandroid.present.XAP
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.util.GlideUtils
import kotlinx.android.synthetic.main.activity_article_detail.*

class ArticleDetailActivity : XActivity<XAP>(), View.OnClickListener {

    private var articleInfo: ArticleInfo? = null

    override fun initData(savedInstanceState: Bundle?) {
        setStatusColor(true, 1)
        setStatusBlack()
        uiTitle.setRightContentVisbile(false)
        uiTitle.setBackImageVisiale(true)
        uiTitle.setOnBackImageClickListener { finish() }

        // The "Data" extra must hold JSON for an ArticleInfo, because the later !! reads assume
        // the parse gave a non-null result.
        articleInfo = GsonUtils.getSingleBean(
            intent.getStringExtra(
                "Data"
            ), ArticleInfo::class.java
        )

        tv_title.text = articleInfo!!.articleTitle
        // The content goes through LanguageUtil.parseContent before Html.fromHtml renders it as
        // styled text.
        tv_content.text = Html.fromHtml(
            LanguageUtil.parseContent(
                articleInfo!!.articleContent
            )
        )
        tv_author.text = getString(R.string.video_author) + articleInfo!!.articleAuthor
        // Cover image keeps a 16:9 ratio of the screen width
        var layoutParams: ViewGroup.LayoutParams = ivArticleImage.layoutParams
        // Dividing before multiplying uses integer math: a 1080 px wide screen gives 1080 / 16 =
        // 67, times 9 = 603 px.
        layoutParams.height =
            ScreenUtils.getScreenWidth(context) / 16 * 9
        ivArticleImage.layoutParams = layoutParams
        GlideUtils.loadViewStringHolder(
            context,
            articleInfo!!.articleCover,
            ivArticleImage
        )
    }

    override fun newP(): XAP {
        return XAP()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_article_detail
    }
}
