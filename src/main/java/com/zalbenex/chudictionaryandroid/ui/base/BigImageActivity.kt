/*
 * Shows one image full-screen in a pager and closes on a tap. The string under the "ID" extra
 * becomes a one-item list for BGAPhotoPageAdapter. A tap on the photo runs onBackPressed, which
 * leaves with the same fade pair used on entry.
 */
package com.zalbenex.chudictionaryandroid.ui.base

import android.os.Bundle
import android.view.View

import cn.bingoogolapple.photopicker.adapter.BGAPhotoPageAdapter

import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.present.XAP
import com.zalbenex.chudictionaryandroid.ui.XActivity

import kotlinx.android.synthetic.main.activity_big_image_preview.*

import uk.co.senab.photoview.PhotoViewAttacher

class BigImageActivity : XActivity<XAP>(), PhotoViewAttacher.OnViewTapListener {

    private var mPhotoPageAdapter: BGAPhotoPageAdapter? = null
    private var picLists:java.util.ArrayList<String>? = null

    /**
     * Besides returning the layout, this sets the status bar style and the fade-in transition, so
     * they take effect as the screen is built.
     */
    override fun getLayoutId(): Int {
        setStatusColor(true,4)
        setStatusBlack(false)
        overridePendingTransition(R.anim.wel_fade_in, R.anim.wel_fade_out)
        return R.layout.activity_big_image_preview
    }

    override fun initData(savedInstanceState: Bundle?) {
        val dataStr = intent.getStringExtra("ID")

        picLists = ArrayList()

        // With no "ID" extra the list stays empty and the pager shows no page.
        if (dataStr != null) {
            picLists?.add(dataStr)
        }

        // The activity fills both constructor roles, which is how photo taps reach onViewTap.
        mPhotoPageAdapter = BGAPhotoPageAdapter(this, this, picLists)
        imageViewpager.adapter = mPhotoPageAdapter

    }

    override fun onViewTap(view: View?, x: Float, y: Float) {
        onBackPressed()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.wel_fade_in, R.anim.wel_fade_out)
        finish()
    }

    /**
     * There is no presenter, so nothing here may call p.
     */
    override fun newP(): XAP? {
        return null
    }
}
