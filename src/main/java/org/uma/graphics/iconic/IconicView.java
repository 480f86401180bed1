/*
 * Image view that paints only an IconicDrawable in place of the usual image content, and forwards
 * press state to an optional listener. Setting a drawable gives it the view's left padding as its
 * inset, the view's current size as its bounds and any stored color filter; onSizeChanged keeps
 * the bounds matched afterward. Color and filter set on the view are stored, so a drawable set
 * later picks them up. drawableStateChanged reports press start and performLongClick reports press
 * end to the listener, which drives pressAttention through the Pressable methods.
 */
package org.uma.graphics.iconic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.uma.graphics.view.AttachTrackingImageView;
import org.uma.graphics.view.PressAnimationController;
import org.uma.graphics.view.PressStateListener;
import org.uma.graphics.view.Pressable;

@SuppressWarnings("UnusedDeclaration")
public class IconicView extends AttachTrackingImageView implements Pressable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until setIconicDrawable or setIconicChar runs; each method that uses it checks for null
     * first.
     */
    private IconicDrawable iconicDrawable;
    private int iconicColor;
    /**
     * The last filter passed to setColorFilter, kept so that applyColorFilter can give it to a
     * drawable set afterward.
     */
    private ColorFilter colorFilter;
    private float pressAttention;
    /**
     * Null unless setViewStateChanger is called; while it is null, press changes are not reported.
     */
    private PressStateListener stateChanger;
    private static final PressStateListener defaultStateChanger = new PressAnimationController();

    public IconicView(Context context) {
        super(context);
    }

    public void setIconicDrawable(IconicDrawable drawable) {
        if (PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 8434, new Class[]{IconicDrawable.class}, Void.TYPE).isSupported) {
            return;
        }
        this.iconicDrawable = drawable;
        if (drawable != null) {
            // Before layout, getWidth and getHeight are 0, so the drawable gets empty bounds and
            // sizes its text on the first onSizeChanged.
            drawable.setInset(getPaddingLeft());
            drawable.setBounds(0, 0, getWidth(), getHeight());
        }
        applyColorFilter();
        invalidate();
    }

    private void applyColorFilter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8435, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A null stored filter is not pushed, so a new drawable starts with no filter.
        if (colorFilter != null && iconicDrawable != null) {
            iconicDrawable.setColorFilter(colorFilter);
        }
    }

    public void setIconicChar(int iconicCharRes) {
        if (PatchProxy.proxy(new Object[]{new Integer(iconicCharRes)}, this, changeQuickRedirect, false, 8436, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Uses the current iconicColor, so a color set earlier applies to the new glyph.
        setIconicDrawable(new IconicDrawable(getResources().getString(iconicCharRes), iconicColor));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 8437, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);

        IconicDrawable drawable = iconicDrawable;

        // Bounds follow the full view size. A drawable set later takes the current view size when
        // it is set.
        if (drawable != null)
            drawable.setBounds(0, 0, w, h);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 8438, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        IconicDrawable drawable = iconicDrawable;

        // super.onDraw is not called, so an image set through the ImageView methods is not drawn
        // by this view.
        if (drawable != null)
            drawable.draw(canvas);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (PatchProxy.proxy(new Object[]{cf}, this, changeQuickRedirect, false, 8439, new Class[]{ColorFilter.class}, Void.TYPE).isSupported) {
            return;
        }
        super.setColorFilter(cf);
        colorFilter = cf;

        IconicDrawable drawable = iconicDrawable;

        // A null filter goes through clearColorFilter, which resets both the drawable's stored
        // filter and its paint's filter.
        if (drawable != null) {
            if (cf != null)
                drawable.setColorFilter(cf);
            else
                drawable.clearColorFilter();
        }
    }

    public void setIconicColor(int iconicColor) {
        if (PatchProxy.proxy(new Object[]{new Integer(iconicColor)}, this, changeQuickRedirect, false, 8440, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.iconicColor = iconicColor;

        IconicDrawable drawable = iconicDrawable;

        if (drawable != null) {
            drawable.setColor(iconicColor);
        }
    }

    @Override
    public float getPressAttention() {
        return pressAttention;
    }

    @Override
    public void setPressAttention(float pressAttention) {
        if (PatchProxy.proxy(new Object[]{new Float(pressAttention)}, this, changeQuickRedirect, false, 8441, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.pressAttention = pressAttention;
        // Invalidates so the view redraws after each animated value.
        invalidate();
    }

    @Override
    public void drawableStateChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8442, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.drawableStateChanged();
        // Runs on every drawable state change, not only on press; the listener checks isPressed to
        // tell a press from a release.
        PressStateListener listener = this.stateChanger;
        if (listener != null) {
            listener.onPressStart(this);
        }
    }

    @Override
    public boolean performLongClick() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8443, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // A long click ends the press effect before the normal long-click handling runs.
        PressStateListener listener = this.stateChanger;
        if (listener != null) {
            listener.onPressEnd(this);
        }
        return super.performLongClick();
    }

    public void setViewStateChanger(PressStateListener listener) {
        this.stateChanger = listener;
    }

    /**
     * Half the measured size; for example, a view measured 96 by 48 gives 48 here and 24 for the y
     * pivot.
     */
    public float getPressPivotX() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8444, new Class[0], Float.TYPE);
        return proxyResult.isSupported ? ((Float) proxyResult.result).floatValue() : getMeasuredWidth() / 2.0f;
    }

    public float getPressPivotY() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8445, new Class[0], Float.TYPE);
        return proxyResult.isSupported ? ((Float) proxyResult.result).floatValue() : getMeasuredHeight() / 2.0f;
    }
}
