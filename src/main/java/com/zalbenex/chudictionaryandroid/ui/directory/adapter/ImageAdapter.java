package com.zalbenex.chudictionaryandroid.ui.directory.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.util.GlideUtils;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

/**
 * Banner adapter showing one picture per URL; Glide plays a GIF URL as an animation. The banner
 * keeps the caller's list, so callers refill that list and notify.
 */
public class ImageAdapter extends BannerAdapter<String, RecyclerView.ViewHolder> {
    private Context context;

    public ImageAdapter(List<String> mDatas, Context context) {
        super(mDatas);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(BannerUtils.getView(parent, R.layout.banner_image_page));
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, String data, int position, int size) {
        GlideUtils.loadBannerViewHolder(context, data, ((ImageHolder) holder).imageView);
    }
}
