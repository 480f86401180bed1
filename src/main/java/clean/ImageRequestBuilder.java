package clean;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * One image request of ImageLoader, over a Glide RequestBuilder.
 */
public class ImageRequestBuilder {
    private RequestBuilder<Drawable> request;

    public ImageRequestBuilder(RequestBuilder<Drawable> request) {
        this.request = request;
    }

    public ImageRequestBuilder placeholder(int resId) {
        request = request.placeholder(resId);
        return this;
    }

    public ImageRequestBuilder error(int resId) {
        request = request.error(resId);
        return this;
    }

    public ImageRequestBuilder override(int width, int height) {
        request = request.override(width, height);
        return this;
    }

    public ImageRequestBuilder centerCrop() {
        request = request.centerCrop();
        return this;
    }

    public ImageRequestBuilder dontAnimate() {
        request = request.dontAnimate();
        return this;
    }

    public ImageRequestBuilder applyDefaults() {
        request = request.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        return this;
    }

    public ImageRequestBuilder applyDefaultOptions() {
        return applyDefaults();
    }

    public void into(ImageView imageView) {
        request.into(imageView);
    }
}
