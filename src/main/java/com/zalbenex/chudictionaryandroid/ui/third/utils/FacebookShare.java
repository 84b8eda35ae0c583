/*
 * Shows the Facebook share dialog for either a link or a local image and reports the outcome as a
 * toast. One shared instance is used. initShare must run first with an Activity, because it
 * creates the callback manager and the dialog that share relies on. The host activity must forward
 * its onActivityResult here so the callback manager can route the dialog's result to the toast
 * callback. The JSON overload reads shareType, shareUrl and imgPath and delegates to the typed
 * share.
 */
package com.zalbenex.chudictionaryandroid.ui.third.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import cn.droidlover.xdroidmvp.util.ToastUtils;

import com.zalbenex.chudictionaryandroid.R;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookShare {

    /**
     * Request code of the Facebook share dialog
     */
    public static final int FACEBOOK_SHARE_REQUEST_CODE = 20001;

    /**
     * Built eagerly when the class loads; getInstance returns this same object.
     */
    public static final FacebookShare facebookShare = new FacebookShare();

    /**
     * Null until initShare runs; onActivityResult checks this to ignore results that arrive before
     * setup.
     */
    private CallbackManager mCallbackManager = null;
    private ShareDialog mShareDialog = null;

    public static FacebookShare getInstance() {
        return facebookShare;
    }

    /**
     * The context must be an Activity or the cast throws; the same context is kept for the toasts.
     * Calling this again replaces both the callback manager and the dialog.
     */
    public void initShare(final Context context) {
        mCallbackManager = CallbackManager.Factory.create();
        mShareDialog = new ShareDialog((Activity) context);
        mShareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                ToastUtils.showMessage(context, context.getResources().getString(R.string.share_success));
            }

            @Override
            public void onCancel() {
                ToastUtils.showMessage(context, context.getResources().getString(R.string.share_cancel));
            }

            @Override
            public void onError(FacebookException error) {
                ToastUtils.showMessage(context, context.getResources().getString(R.string.share_fail));
            }
        }, FacebookShare.FACEBOOK_SHARE_REQUEST_CODE);
    }

    public void share(int shareType, String shareUrl, String imgPath) {
        // Type 0 shares a link and type 1 shares a photo; any other value, or a content type the
        // dialog cannot show, does nothing and shows no toast.
        if (shareType == 0) {
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(shareUrl))
                        .build();
                mShareDialog.show(shareLinkContent);
            }
        } else if (shareType == 1) {
            if (ShareDialog.canShow(SharePhotoContent.class)) {
                // BitmapFactory.decodeFile returns null for a missing or unreadable file, and that
                // null bitmap is passed on as it is.
                Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(bitmap)
                        .build();
                SharePhotoContent content = new SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .build();
                mShareDialog.show(content);
            }
        }
    }

    public void share(String shareInfo) {
        try {
            JSONObject shareObject = new JSONObject(shareInfo);
            // optInt gives 0 and optString gives an empty string for missing keys, so an object
            // without shareType is treated as a link share; for example,
            // {"shareType":1,"imgPath":"img.png"} shares that image.
            int shareType = shareObject.optInt("shareType");
            String shareUrl = shareObject.optString("shareUrl");
            String imgPath = shareObject.optString("imgPath");
            share(shareType, shareUrl, imgPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Before initShare this does nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
