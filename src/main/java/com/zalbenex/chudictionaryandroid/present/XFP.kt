/*
 * Presenter with no methods of its own, typed to any XFragment.
 */
package com.zalbenex.chudictionaryandroid.present

import cn.droidlover.xdroidmvp.mvp.XFragment
import cn.droidlover.xdroidmvp.mvp.XPresent

class XFP : XPresent<XFragment<*>>()
