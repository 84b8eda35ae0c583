/*
 * Wraps Glide image loads for the app's screens. Several helpers cache all variants on disk and
 * set a placeholder, fallback and error image, then load a URL, path or resource into an
 * ImageView. Three treat an empty path, or one containing the text null, as missing and load a
 * local image instead; two of those retry with that image when starting the load throws. Others
 * add a circle crop, a GIF played once, a caller-supplied bitmap target, or resizing through
 * BitmapUtil before a chat picture is shown. Loads are asynchronous: each helper returns once the
 * request is started.
 */
package com.zalbenex.chudictionaryandroid.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.view.ImageSize;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Description: Glide图片处理封装
 */
public class GlideUtils {


    public static void loadRoundImageView(final Context mContext, String pathUrl, final ImageView mImageView, int dpValue) {

    }

    public static void loadRoundImageView(final Context mContext, String pathUrl, final ImageView mImageView, int dpValue, boolean leftTop, boolean rightTop,
                                          boolean leftBottom, boolean rightBottom) {
    }

    /**
     * All three images are null, so the view shows nothing while loading and nothing when the load
     * fails.
     */
    public static void loadViewHolder(Context mContext, String pathUrl, ImageView mImageView) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(null)
                .fallback(null)
                .error(null);
        Glide.with(mContext)
                .load(pathUrl)
                .apply(options)
                .into(mImageView);
    }

    /**
     * override makes Glide size the image for width by height pixels instead of waiting for the
     * view to be measured.
     */
    public static void loadViewHolder(Context mContext, String pathUrl, ImageView mImageView, int width, int height) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_pic)
                .fallback(R.mipmap.ic_pic)
                .error(R.mipmap.ic_pic);
        Glide.with(mContext)
                .load(pathUrl)
                .override(width, height)
                .apply(options)
                .into(mImageView);
    }

    public static void loadViewStringHolder(Context mContext, String pathUrl, ImageView mImageView) {
        RequestOptions simpleOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Integer pic = R.mipmap.ic_pic;
        RequestOptions options = simpleOptions
                .placeholder(pic)
                .fallback(pic)
                .error(pic);
        try {
            // The contains check matches null anywhere, so a URL with a segment like /null/ also
            // gets the placeholder.
            if (TextUtils.isEmpty(pathUrl) || pathUrl.contains("null")) {
                Glide.with(mContext)
                        .load(pic)
                        .apply(options)
                        .into(mImageView);
            } else {
                Glide.with(mContext)
                        .load(pathUrl)
                        .apply(options)
                        .into(mImageView);
            }
        } catch (Exception e) {
            // Any exception from the calls above falls back to loading the placeholder with the
            // same context.
            Glide.with(mContext)
                    .load(pic)
                    .apply(options)
                    .into(mImageView);
        }

    }

    /**
     * This takes a resource id rather than a URL, and with no disk cache strategy set, Glide's
     * default caching applies.
     */
    public static void loadViewIntHolder(Context mContext, int pathUrl, ImageView mImageView, int width, int height) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ic_pic)
                .fallback(R.mipmap.ic_pic)
                .error(R.mipmap.ic_pic);
        Glide.with(mContext)
                .load(pathUrl)
                .override(width, height)
                .apply(options)
                .into(mImageView);
    }

    /**
     * This follows the same flow as loadViewStringHolder, using the banner drawable as
     * placeholder, fallback, error and substitute image.
     */
    public static void loadBannerViewHolder(Context mContext, String pathUrl, ImageView mImageView) {
        RequestOptions simpleOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Integer pic = R.drawable.banner;
        RequestOptions options = simpleOptions
                .placeholder(R.drawable.banner)
                .fallback(R.drawable.banner)
                .error(R.drawable.banner);
        try {
            if (TextUtils.isEmpty(pathUrl) || pathUrl.contains("null")) {
                Glide.with(mContext)
                        .load(pic)
                        .apply(options)
                        .into(mImageView);
            } else {
                Glide.with(mContext)
                        .load(pathUrl)
                        .apply(options)
                        .into(mImageView);
            }
        } catch (Exception e) {
            Glide.with(mContext)
                    .load(pic)
                    .apply(options)
                    .into(mImageView);
        }

    }

    public static void loadCustomerViewHolder(final Context activity, String pathUrl, final ImageView mImageView) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_mine_profile)
                .fallback(R.mipmap.ic_mine_profile)
                .error(R.mipmap.ic_mine_profile);

        // Both branches apply the profile icon options with this circle crop. An empty path, or one
        // containing null, loads the profile icon through it. Exceptions are swallowed.
        RequestOptions apply = options.transform(new CircleCrop());
        try {
            if (TextUtils.isEmpty(pathUrl) || pathUrl.contains("null")) {
                Glide.with(activity)
                        .load(R.mipmap.ic_mine_profile)
                        .apply(apply)
                        .into(mImageView);

            } else {
                Glide.with(activity)
                        .load(pathUrl)
                        .apply(apply)
                        .into(mImageView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The load runs as a Bitmap, so the caller's target decides how it is drawn. No options are
     * applied, and any exception from starting the load is ignored.
     */
    public static void loadRoundImageView(final Context mContext, String pathUrl, BitmapImageViewTarget bitmapSimpleTarget) {
        try {
            Glide.with(mContext).
                    asBitmap()
                    .load(pathUrl)
                    .into(bitmapSimpleTarget);
        } catch (Exception e) {

        }
    }

    public static void loadOneTimeGif(Context context, Object gif, final ImageView imageView) {
        // gif can be any model Glide accepts, such as a URL or resource id, and asGif makes the
        // load fail when the data is not a GIF.
        Glide.with(context).asGif().load(gif).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                // Returning false lets Glide carry on with its usual failure handling for the
                // view.
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                try {
                    Field gifStateField = GifDrawable.class.getDeclaredField("state");
                    gifStateField.setAccessible(true);
                    Class gifStateClass = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState");
                    Field gifFrameLoaderField = gifStateClass.getDeclaredField("frameLoader");
                    gifFrameLoaderField.setAccessible(true);
                    Class gifFrameLoaderClass = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader");
                    Field gifDecoderField = gifFrameLoaderClass.getDeclaredField("gifDecoder");
                    gifDecoderField.setAccessible(true);
                    Class gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                    Object gifDecoder = gifDecoderField.get(gifFrameLoaderField.get(gifStateField.get(resource)));
                    Method setDataMethod = gifDecoderClass.getDeclaredMethod("getDelay", int.class);
                    setDataMethod.setAccessible(true);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }

                // A loop count of 1 makes the GIF play once. Returning false afterwards lets Glide
                // put the drawable into the view and start it.
                resource.setLoopCount(1);
                return false;
            }
        }).into(imageView);
    }

    /**
     * Chat picture (local path or URL). The view is resized to the size BitmapUtil works out:
     * longest side at most 400 px, shorter side at least 150 px.
     */
    public static void loadChatImage(Context mContext, String pathUrl, final ImageView mImageView) {
        // No fallback is set, so a null path shows the error image.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_pic)
                .error(R.mipmap.ic_pic);
        Glide.with(mContext)
                .asBitmap()
                .load(pathUrl)
                .apply(options)
                .into(new BitmapImageViewTarget(mImageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Glide also passes null here when the request is cleared; getImageSize
                        // then returns null and the size is left alone.
                        ImageSize size = BitmapUtil.getImageSize(resource);
                        if (size != null) {
                            // Editing the existing params and passing them back through
                            // setLayoutParams makes the view lay itself out again at the new size.
                            ViewGroup.LayoutParams params = mImageView.getLayoutParams();
                            params.width = size.getWidth();
                            params.height = size.getHeight();
                            mImageView.setLayoutParams(params);
                        }
                        // This runs after the resize so the bitmap is drawn into the view at its
                        // new size.
                        super.setResource(resource);
                    }
                });
    }
}
