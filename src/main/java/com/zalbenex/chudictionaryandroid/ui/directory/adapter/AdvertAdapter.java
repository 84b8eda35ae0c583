/*
 * Banner adapter that shows one advert per page and opens the advert's link in a web view when its
 * image is tapped. Every page uses the same holder kind built from one layout, and the view type
 * is fixed at 0. An optional listener set from outside is told about each tap before navigation
 * starts.
 */
package com.zalbenex.chudictionaryandroid.ui.directory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.droidlover.xdroidmvp.base.SimpleListener;
import cn.droidlover.xdroidmvp.router.Router;

import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.model.AdvertInfo;
import com.zalbenex.chudictionaryandroid.ui.setting.WebViewActivity;
import com.zalbenex.chudictionaryandroid.util.GlideUtils;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class AdvertAdapter extends BannerAdapter<AdvertInfo, RecyclerView.ViewHolder> {
    /**
     * Used both for Glide image loading and as the starting point for launching WebViewActivity.
     */
    private Context context;
    /**
     * Optional. When it is null, taps only navigate.
     */
    private SimpleListener simpleListener;

    public SimpleListener getSimpleListener() {
        return simpleListener;
    }

    public void setOnSimpleListener(SimpleListener simpleListener) {
        this.simpleListener = simpleListener;
    }

    public AdvertAdapter(List<AdvertInfo> mDatas,
        Context context) {
        super(mDatas);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Each page inflates advert_image. ImageHolder looks up the image, gif, player and web
        // views, and only the first two are touched here.
        return new ImageHolder(BannerUtils.getView(parent, R.layout.advert_image));
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type means every page gets an ImageHolder, which the cast in onBindView
        // relies on.
        return 0;
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, final AdvertInfo data, int position, int size) {
        ImageHolder imageHolder = (ImageHolder) holder;

        // With an image URL, the image view is shown and loaded. Otherwise only the gif view is
        // made visible, and each branch hides the other view.
        if (!TextUtils.isEmpty(data.advertImage)) {
            imageHolder.imageView.setVisibility(View.VISIBLE);
            imageHolder.gifView.setVisibility(View.GONE);
            GlideUtils.loadBannerViewHolder(context, data.advertImage, imageHolder.imageView);
        } else {
            imageHolder.imageView.setVisibility(View.GONE);
            imageHolder.gifView.setVisibility(View.VISIBLE);
        }

        // The listener is attached to the image view only, so an advert without an image URL,
        // whose image view is gone, has nothing tappable.
        imageHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (simpleListener != null) {
                    simpleListener.onClick();
                }
                    // Navigation runs whether or not a listener is set, passing advertUrl as is
                    // under the WEB_URL key.
                    Router.newIntents(context)
                        .putString("WEB_URL", data.advertUrl)
                        .to(WebViewActivity.class)
                        .launch();
            }
        });
    }
}
