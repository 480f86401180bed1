/*
 * ImageView that clips its drawing to a shape with top corners rounded to 2 dp and square bottom
 * corners. onSizeChanged rebuilds the shared outlinePath for each new size, and onDraw clips the
 * canvas to that path before the image draws. setImageBitmap also makes the view visible.
 */
package com.tortevio;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AzckDialogImageView extends ImageView
    {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Rebuilt by onSizeChanged and read by onDraw; it stays empty until the view first gets a
     * size.
     */
    private Path outlinePath = new Path();

    public AzckDialogImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AzckDialogImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Drawing goes through a software layer, where clipPath applies.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private static int dpToPx(float dp) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dp}, null, changeQuickRedirect, true, 1972, new Class[]{Float.TYPE}, Integer.TYPE);
        // Rounds to the nearest pixel using the system display density. At density 2.0, 2 dp gives
        // (int)(4 + 0.5) = 4 px; at 1.5 it gives (int)(3 + 0.5) = 3 px.
        return proxyResult.isSupported ? (Integer) proxyResult.result : (int) ((dp * Resources.getSystem().getDisplayMetrics().density) + 0.5f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 1975, new Class[]{Canvas.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // Clipping comes before super.onDraw so the image is drawn only inside the outline; any
        // exception thrown while drawing is swallowed.
        canvas.clipPath(outlinePath);
        try {
            super.onDraw(canvas);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false, 1974, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // The path runs clockwise on screen from the bottom-left. It goes up the left edge and
        // takes a quarter arc from 180 degrees onto the top edge. It then crosses to a quarter arc
        // from -90 degrees onto the right edge, runs down to the bottom-right and closes along the
        // bottom. Example: w = 100, h = 50, r = 4 uses corner boxes (0,0)-(8,8) and
        // (92,0)-(100,8).
        int radiusInPx = dpToPx(2f);
        outlinePath.reset();
        outlinePath.moveTo(0, h);
        outlinePath.lineTo(0, h - radiusInPx);
        RectF topLeftCorner = new RectF(0, 0, radiusInPx * 2, radiusInPx * 2);
        outlinePath.arcTo(topLeftCorner, 180, 90, false);
        outlinePath.lineTo(w - radiusInPx, 0);
        RectF topRightCorner = new RectF(w - radiusInPx * 2, 0, w, radiusInPx * 2);
        outlinePath.arcTo(topRightCorner, -90, 90, false);
        outlinePath.lineTo(w, h);
        outlinePath.close();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 1973, new Class[]{Bitmap.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        super.setImageBitmap(bitmap);
        // The view becomes visible whenever a bitmap is set, whatever its earlier visibility.
        setVisibility(View.VISIBLE);
    }
}
