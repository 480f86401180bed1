/*
 * Draws one text string, typically a glyph from an icon font, centered horizontally in its bounds
 * and sized to fit them. Bounds changes and setInset both go through updateTextSize, which asks
 * IconicPaintFactory for a new TextPaint only when the derived size changes and then reapplies any
 * shadow. Color, alpha and color filter are kept in fields and pushed onto the paint at each draw,
 * so they survive a paint rebuild. Each method first calls PatchProxy.proxy and returns early when
 * it reports the call as supported.
 */
package org.uma.graphics.iconic;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class IconicDrawable extends Drawable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CharSequence text;
    private TextPaint paint;
    private int lastSize;
    private int inset;
    /**
     * Kept here and not only on the paint, because a newly created paint starts from the factory's
     * defaults.
     */
    private int alpha = 255;
    private int color;
    private ColorFilter colorFilter;
    /**
     * A shadow is applied only when this color is nonzero and shadowRadius is positive, as checked
     * in applyShadow.
     */
    private int shadowColor = 0;
    private float shadowDx;
    private float shadowDy;
    private float shadowRadius;

    /**
     * A positive value fixes the text size; zero or less lets updateTextSize derive the size from
     * the bounds.
     */
    private int maxSize = Integer.MIN_VALUE;

    public IconicDrawable(CharSequence text, int color) {
        this.text = text;
        this.color = color;
    }

    public void setInset(int inset) {
        if (PatchProxy.proxy(new Object[]{new Integer(inset)}, this, changeQuickRedirect, false, 8450, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.inset = inset;
        // Before any bounds are set the width is 0, so this returns early and sizing waits for
        // onBoundsChange.
        updateTextSize(getBounds());
    }

    public void setColor(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 8451, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.color = color;
        invalidateSelf();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        if (PatchProxy.proxy(new Object[]{bounds}, this, changeQuickRedirect, false, 8452, new Class[]{Rect.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onBoundsChange(bounds);
        updateTextSize(bounds);
    }

    private void updateTextSize(Rect bounds) {
        if (PatchProxy.proxy(new Object[]{bounds}, this, changeQuickRedirect, false, 8453, new Class[]{Rect.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty width leaves paint untouched, so draw keeps the last size, or draws nothing if
        // no paint exists yet.
        if (bounds.width() < 1)
            return;

        int maxSize = this.maxSize;

        // Example: bounds 48 wide and 40 high with inset 8 give min(48, 40) - 8 = 32; an inset of
        // 50 gives -10, which is clamped to 1.
        if (maxSize <= 0) {
            maxSize = Math.max(1,
                    Math.min(bounds.width(), bounds.height()) - inset);
        }

        // lastSize starts at 0 and every size reaching here is at least 1, so the first non-empty
        // bounds always build a paint. If the factory returns null, lastSize is still updated and
        // no new paint is tried until the size changes.
        if (lastSize != maxSize) {
            paint = IconicPaintFactory.getInstance().createPaint(maxSize);
            // The shadow goes on the fresh paint because a paint from the factory has none.
            applyShadow();
            lastSize = maxSize;
        }

        invalidateSelf();
    }

    private void applyShadow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8454, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (shadowColor != 0 && shadowRadius > 0.0f && paint != null)
            paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 8455, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        if (paint != null) {
            Rect bounds = getBounds();

            // Reapplied on every draw because the factory gives each new paint its own color.
            paint.setColor(color);

            ColorFilter oldFilter = paint.getColorFilter();
            if (oldFilter != colorFilter)
                paint.setColorFilter(colorFilter);

            int oldAlpha = paint.getAlpha();
            if (oldAlpha != this.alpha)
                paint.setAlpha(this.alpha);

            // Center alignment on the paint makes centerX the middle of the text. The baseline
            // sits half the inset above the bottom, using integer division, so a bounds bottom of
            // 48 with inset 7 gives 48 - 3 = 45.
            canvas.drawText(
                    text,
                    0, text.length(),
                    bounds.centerX(),
                    bounds.bottom - inset/2,
                    paint
            );
        }
    }

    @Override
    public int getAlpha() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8456, new Class[0], Integer.TYPE);
        // Returns the stored alpha, which the paint takes at draw time.
        return proxyResult.isSupported ? ((Integer) proxyResult.result).intValue() : this.alpha;
    }

    @Override
    public void setAlpha(int alpha) {
        if (PatchProxy.proxy(new Object[]{new Integer(alpha)}, this, changeQuickRedirect, false, 8457, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.alpha = alpha;
        // Set on the paint here so the change shows before the next draw; draw then finds the
        // values equal and skips them.
        if (paint != null)
            paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (PatchProxy.proxy(new Object[]{cf}, this, changeQuickRedirect, false, 8458, new Class[]{ColorFilter.class}, Void.TYPE).isSupported) {
            return;
        }
        this.colorFilter = cf;

        if (paint != null)
            paint.setColorFilter(cf);

        invalidateSelf();
    }

    @Override
    public void clearColorFilter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8459, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.colorFilter = null;

        if (paint != null)
            paint.setColorFilter(null);

        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the color or alpha, since the text leaves the rest of
        // the bounds uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
