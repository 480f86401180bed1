package clean;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Loads images into views through Glide.
 */
public class ImageLoader {
    private final RequestManager manager;

    private ImageLoader(Context context) {
        manager = Glide.with(context);
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public static ImageLoader getInstance(Context context) {
        return new ImageLoader(context);
    }

    public ImageRequestBuilder load(Object model) {
        if (model instanceof ThumbnailModel) {
            model = ((ThumbnailModel) model).load();
        }
        return new ImageRequestBuilder(manager.load(model));
    }

    public ImageRequestBuilder loadResource(int resId) {
        return new ImageRequestBuilder(manager.load(resId));
    }

    public void clear(View view) {
        manager.clear(view);
    }

    public static void load(Context context, String url, int placeholder, ImageView imageView, int radius) {
        if (radius > 0) {
            Glide.with(context).load(url).placeholder(placeholder).transform(new RoundedCorners(radius)).into(imageView);
        } else {
            Glide.with(context).load(url).placeholder(placeholder).into(imageView);
        }
    }
}
