package com.zalbenex.chudictionaryandroid.ui.directory.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.model.BannerVideoModel;
import com.zalbenex.chudictionaryandroid.util.GlideUtils;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

/**
 * Banner adapter with one video player page per BannerVideoModel. Callers take the player back
 * through the banner's current ImageHolder to pause or reset it.
 */
public class ImageVideoAdapter extends BannerAdapter<BannerVideoModel, RecyclerView.ViewHolder> {
    private Context context;

    public ImageVideoAdapter(List<BannerVideoModel> mDatas, Context context) {
        super(mDatas);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(BannerUtils.getView(parent, R.layout.banner_video_page));
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, BannerVideoModel data, int position, int size) {
        ImageHolder imageHolder = (ImageHolder) holder;
        imageHolder.player.setUp(data.getVideo(), true, "");
        // The logo is shown as the cover until play is pressed; without one the banner
        // placeholder shows.
        ImageView cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtils.loadBannerViewHolder(context, data.getLogo(), cover);
        imageHolder.player.setThumbImageView(cover);
    }
}
