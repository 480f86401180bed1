/*
 * Builds TextPaints for IconicDrawable from one shared font loaded from the app's assets.
 * getInstance lazily creates a single process-wide factory. createPaint rejects non-positive sizes
 * and otherwise builds a new centered, anti-aliased, filled paint at that text size. The typeface
 * is loaded on first need and kept for later paints, and both paint methods are synchronized on
 * the factory, so the load happens under its lock.
 */
package org.uma.graphics.iconic;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.dranetix.av.lib.helper.AppContext;

public class IconicPaintFactory {
    private static IconicPaintFactory instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    private Typeface typeface;

    /**
     * Checks instance outside and again inside the class lock, so concurrent first calls construct
     * only one factory.
     */
    public static IconicPaintFactory getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8446, new Class[0], IconicPaintFactory.class);
        if (proxyResult.isSupported) {
            return (IconicPaintFactory) proxyResult.result;
        }
        if (instance == null) {
            synchronized (IconicPaintFactory.class) {
                if (instance == null)
                    instance = new IconicPaintFactory();
            }
        }
        return instance;
    }

    public synchronized TextPaint createPaint(int maxSize) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(maxSize)}, this, changeQuickRedirect, false, 8447, new Class[]{Integer.TYPE}, TextPaint.class);
        if (proxyResult.isSupported) {
            return (TextPaint) proxyResult.result;
        }
        // Zero or negative sizes return null, so the caller gets no paint.
        if (maxSize <= 0)
            return null;
        else
            return buildPaint(maxSize);
    }

    private synchronized TextPaint buildPaint(int textSize) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(textSize)}, this, changeQuickRedirect, false, 8448, new Class[]{Integer.TYPE}, TextPaint.class);
        if (proxyResult.isSupported) {
            return (TextPaint) proxyResult.result;
        }
        // A failed load returns null and leaves typeface null, so the next call tries the asset
        // again.
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(
                        AppContext.getContext().getAssets(),
                        "iconic.ttf"
                );
            } catch (Exception e) {
                return null;
            }
        }

        TextPaint tp = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        // This color is replaced in IconicDrawable.draw before any text is drawn.
        tp.setColor(Color.parseColor("#FF0000"));
        tp.setTypeface(typeface);
        tp.setStyle(Paint.Style.FILL);
        // Center alignment lets callers pass the horizontal middle of the target area as the x
        // coordinate.
        tp.setTextAlign(Paint.Align.CENTER);
        tp.setUnderlineText(false);
        tp.setAntiAlias(true);
        tp.setTextSize(textSize);

        return tp;
    }
}
