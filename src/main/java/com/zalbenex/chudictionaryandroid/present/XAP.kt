/*
 * Presenter with no methods of its own, typed to any XActivity.
 */
package com.zalbenex.chudictionaryandroid.present

import cn.droidlover.xdroidmvp.mvp.XPresent

import com.zalbenex.chudictionaryandroid.ui.XActivity

class XAP : XPresent<XActivity<*>>()
