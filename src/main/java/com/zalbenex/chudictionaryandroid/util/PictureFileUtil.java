/*
 * Opens the PictureSelector image gallery from an Activity, with Glide loading the thumbnails, and
 * returns the picked images to that Activity's result callback under the given request code.
 */
package com.zalbenex.chudictionaryandroid.util;

import android.app.Activity;

import com.zalbenex.chudictionaryandroid.view.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

public class PictureFileUtil {

    public static void openGalleryPic(Activity mContext,int requstcode){
        // Between one and nine images can be chosen. With compression on, each picked image is
        // compressed and saved in the directory PhotoUtil.createImagesDirectory returns.
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                .maxSelectNum(9)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .compressSavePath(PhotoUtil.createImagesDirectory())//压缩图片保存地址
                .isPreviewImage(true)// 是否可预览图片
                .compress(true)
                .synOrAsy(true)//同步压缩
                .forResult(requstcode);
    }

    public static void openGalleryAudio(Activity mContext,int requstcode){

    }

    public static void openFile(Activity mContext,int requestCode){

    }
}
