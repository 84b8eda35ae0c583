/*
 * Hands out one shared image loader that passes each request to Glide, tied to the target view,
 * turning the optional Options into placeholder and error images.
 */
package cn.droidlover.xdroidmvp.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Hands out the image loader, backed by Glide.
 */
public class ILFactory {
    /**
     * Created once when the class loads; every getLoader call returns this same instance.
     */
    private static final ILoader LOADER = new GlideLoader();

    public static ILoader getLoader() {
        return LOADER;
    }

    private static class GlideLoader implements ILoader {

        @Override
        public void loadCircle(String url, ImageView target, Options options) {
            // The circle crop is added on top of whatever placeholder and error images the options
            // give.
            Glide.with(target).load(url).apply(options(options).circleCrop()).into(target);
        }

        @Override
        public void loadResource(ImageView target, int resId, Options options) {
            Glide.with(target).load(resId).apply(options(options)).into(target);
        }

        private static RequestOptions options(Options options) {
            RequestOptions requestOptions = new RequestOptions();
            // With null options the request keeps Glide's defaults, with no placeholder or error
            // image set.
            if (options != null) {
                requestOptions = requestOptions.placeholder(options.loadingResId).error(options.loadErrorResId);
            }
            return requestOptions;
        }
    }
}
