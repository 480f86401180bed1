package clean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the corners of an image by a radius in dp: all four, or only
 * the left or the right pair (the outer images of a row of three).
 */
public class RoundedCornersTransform extends BitmapTransformation {
    public enum Corner {
        ALL, LEFT, RIGHT
    }

    private final float radius;
    private final Corner corner;

    public RoundedCornersTransform(Context context, int radiusDp) {
        this(context, radiusDp, Corner.ALL);
    }

    public RoundedCornersTransform(Context context, int radiusDp, Corner corner) {
        this.radius = radiusDp * context.getResources().getDisplayMetrics().density;
        this.corner = corner;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float left = corner == Corner.RIGHT ? 0 : radius;
        float right = corner == Corner.LEFT ? 0 : radius;
        float[] radii = {left, left, right, right, right, right, left, left};
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransform && ((RoundedCornersTransform) o).radius == radius
                && ((RoundedCornersTransform) o).corner == corner;
    }

    @Override
    public int hashCode() {
        return (getClass().getName() + radius + corner).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((getClass().getName() + radius + corner).getBytes(Charset.forName("UTF-8")));
    }
}
