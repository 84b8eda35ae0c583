/*
 * Hosts MineFragment in a container, gives it a TYPE argument of "1", and fits the title bar when
 * it starts.
 */
package com.zalbenex.chudictionaryandroid.ui.mine

import android.os.Bundle
import android.view.View

import cn.droidlover.xdroidmvp.util.TintBar

import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.present.XAP
import com.zalbenex.chudictionaryandroid.ui.XActivity

class MineActivity  : XActivity<XAP>(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_mine
    }

    override fun initData(savedInstanceState: Bundle?) {
        TintBar.fitTitleBar(context, null, true, 1)
        val fragment = MineFragment()
        val bundle = Bundle()
        bundle.putString("TYPE", "1")
        fragment.arguments = bundle
        // Only on first creation: after recreation the fragment manager restores the existing
        // fragment, so adding it again would stack a duplicate.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commit()
    }

    override fun newP(): XAP {
        return XAP()
    }
}
