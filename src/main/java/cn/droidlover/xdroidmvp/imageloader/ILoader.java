package cn.droidlover.xdroidmvp.imageloader;

import android.widget.ImageView;

/**
 * Image loading as the screens use it. options may be null.
 */
public interface ILoader {

    /** Loads url cropped to a circle. */
    void loadCircle(String url, ImageView target, Options options);

    void loadResource(ImageView target, int resId, Options options);

    /** Images shown while loading and when loading fails; 0 for none. */
    class Options {
        public final int loadingResId;
        public final int loadErrorResId;

        public Options(int loadingResId, int loadErrorResId) {
            this.loadingResId = loadingResId;
            this.loadErrorResId = loadErrorResId;
        }
    }
}
