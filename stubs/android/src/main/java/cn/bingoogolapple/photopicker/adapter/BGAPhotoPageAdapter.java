// Stand-in for BGA PhotoPicker: adapter.BGAPhotoPageAdapter, an androidx PagerAdapter with one zoomable
// photo per page (PhotoView, loaded with Glide from a path or URL); a tap on a photo goes to the
// given OnViewTapListener.
package cn.bingoogolapple.photopicker.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class BGAPhotoPageAdapter extends PagerAdapter {

    private final Activity activity;
    private final PhotoViewAttacher.OnViewTapListener onViewTapListener;
    private final ArrayList<String> previewPhotos;

    public BGAPhotoPageAdapter(Activity activity, PhotoViewAttacher.OnViewTapListener onViewTapListener,
                               ArrayList<String> previewPhotos) {
        this.activity = activity;
        this.onViewTapListener = onViewTapListener;
        this.previewPhotos = previewPhotos == null ? new ArrayList<String>() : previewPhotos;
    }

    @Override
    public int getCount() {
        return previewPhotos.size();
    }

    public String getItem(int position) {
        return previewPhotos.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        photoView.setOnViewTapListener(onViewTapListener);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Loads the path or URL straight through Glide, with no placeholder. The library itself
        // loads through its own BGAImage layer, which can be backed by Glide or by other image
        // loaders.
        Glide.with(activity).load(getItem(position)).into(photoView);
        return photoView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
