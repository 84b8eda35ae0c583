/*
 * Image loader that PictureSelector calls, built on Glide. createGlideEngine creates the single
 * instance on first use and returns it on later calls. Plain loads go straight into the given
 * ImageView. The preview load fetches a bitmap first so that its size can choose between the
 * normal view and the scrollable long-image view. Folder and grid thumbnails are center-cropped to
 * fixed sizes and show a placeholder while loading.
 */
package com.zalbenex.chudictionaryandroid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.zalbenex.chudictionaryandroid.R;

/**
 * PictureSelector's image loader, backed by Glide. One shared instance.
 */
public class GlideEngine implements ImageEngine {
    /**
     * Created on the first createGlideEngine call and reused afterwards.
     */
    private static GlideEngine instance;

    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    /**
     * Private, so createGlideEngine is the only way to obtain an engine.
     */
    private GlideEngine() {
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // No size is given, so Glide sizes the image to the target view.
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Preview page: a long image goes to the subsampling view so it can be scrolled at full
     * width; any other image goes to the plain image view.
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull final ImageView imageView,
                          final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {
        // Loaded as a bitmap so its width and height are known before a view is chosen.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                // The callback may be null, so each use is checked first.
                if (callback != null) {
                    callback.onShowLoading();
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // On failure only the loading indicator is hidden; neither view is changed or
                // shown.
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onHideLoading();
                }
                // A long image is judged from the bitmap's width and height alone.
                boolean isLong = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                longImageView.setVisibility(isLong ? View.VISIBLE : View.GONE);
                // Only one of the two views is visible at a time, so a page reused for a new image
                // never shows both.
                imageView.setVisibility(isLong ? View.GONE : View.VISIBLE);
                if (isLong) {
                    // Quick scale and zoom let the user enlarge a long image; center-crop as the
                    // minimum scale keeps it filling the width.
                    longImageView.setQuickScaleEnabled(true);
                    longImageView.setZoomEnabled(true);
                    longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                    // Scale 0 is raised to the minimum scale, so the image opens at full width
                    // from its top.
                    longImageView.setImage(ImageSource.cachedBitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                } else {
                    // An ordinary image is placed in the plain view without further scaling here.
                    imageView.setImageBitmap(resource);
                }
            }

            // Nothing is done when Glide clears the target; the views keep whatever bitmap they
            // last received.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Folder cover at 180 by 180 pixels, cropped to fill, with ic_pic shown until it loads.
        Glide.with(context).load(url).override(180, 180).centerCrop().placeholder(R.mipmap.ic_pic).into(imageView);
    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Grid cell at 200 by 200 pixels, slightly larger than the folder cover, with the same
        // crop and placeholder.
        Glide.with(context).load(url).override(200, 200).centerCrop().placeholder(R.mipmap.ic_pic).into(imageView);
    }
}
