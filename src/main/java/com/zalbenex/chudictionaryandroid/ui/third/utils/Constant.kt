/*
 * Holds shared request and result codes for Google and Facebook login, plus the Facebook app's
 * package name.
 */
package com.zalbenex.chudictionaryandroid.ui.third.utils

class Constant {

    companion object {
        const val mFaceBookPkgName = "com.facebook.katana"//facebook 包名
        const val mGoogleRequestCode = 1001

        const val mFaceBookSuccessCode = 1002
        const val mFaceBookCancelCode = 1003
        const val mFaceBookFailedCode = 1004
    }

}
