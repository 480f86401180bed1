/*
 * A button that, while its effect is on, draws a filled circle from its centre over the normal
 * content, growing and fading out once per second in an endless loop. The effectTint and effectOn
 * attributes set the colour and the starting state. When the effect is on, onMeasure sizes the
 * circle and starts a ValueAnimator whose updates invalidate the view, and onDraw uses the
 * animator's current value as the radius. playEffect and stopEffect switch the effect at runtime,
 * and detaching stops it; most methods first return early when PatchProxy reports a supported
 * result.
 */
package com.miletix.filesgo.scene.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.miletix.filesgo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AnimationEffectButton extends AppCompatButton implements ValueAnimator.AnimatorUpdateListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The ripple colour is kept even while the effect is off, so playEffect can build the paint
     * later.
     */
    private int color;
    private ValueAnimator animator;
    /**
     * Half of the larger side: the radius at which the circle has faded to fully transparent.
     */
    private int maxRadius;
    private int centerX;
    private int centerY;
    private Paint paint;
    private boolean effectEnabled = false;

    public AnimationEffectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public AnimationEffectButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 24656, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AnimationEffectButton);

        // The ripple colour defaults to opaque white. Nothing else sets effectEnabled to true, so a
        // button that starts disabled never ripples.
        color = array.getColor(R.styleable.AnimationEffectButton_effectTint, 0xFFFFFFFF);
        effectEnabled = array.getBoolean(R.styleable.AnimationEffectButton_effectOn, false);
        // A TypedArray has to be recycled once its values have been read.
        array.recycle();
        // The paint is only built when the effect starts on; otherwise playEffect creates it on
        // demand.
        if (effectEnabled) {
            initPaint(color);
        }
    }

    private void initPaint(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 24657, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        // Fill plus stroke draws a solid disc rather than a ring.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(color);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 24658, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (effectEnabled) {
            // The ripple geometry needs the measured size, so updateSize can only run after
            // super.onMeasure.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            updateSize(getMeasuredWidth(), getMeasuredHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void updateSize(int w, int h) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h)}, this, changeQuickRedirect, false, 24659, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Example: a 300x120 button gives maxRadius 150 and centre (150, 60), so the circle ends
        // at the left and right edges.
        maxRadius = Math.max(w, h);
        maxRadius >>= 1;
        centerX = w >> 1;
        centerY = h >> 1;
        // A new animator replaces the old one on every measure pass, so stop the previous one first
        if (animator != null) {
            animator.cancel();
        }
        // The animator's range is fixed when it is created, so each new size needs a new animator.
        initAnimator();
        if (effectEnabled) {
            // Cancelling before starting makes the loop restart from radius 0.
            animator.cancel();
            animator.start();
        }
    }

    private void initAnimator() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24660, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // maxRadius must already be set here, because the animator runs from 0 up to the value it
        // has now.
        animator = ValueAnimator.ofInt(0, maxRadius);
        animator.getAnimatedValue();
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // Each pass takes 1000 ms, and every repeat starts again from 0.
        animator.setDuration(1000);
        animator.addUpdateListener(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 24661, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        // The parent draws first, so the circle is painted over the button's background and text.
        super.onDraw(canvas);
        if (effectEnabled) {
            drawRipple(canvas);
        }
    }

    private void drawRipple(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 24662, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        if (paint == null) {
            return;
        }
        if (animator == null) {
            return;
        }
        // Prevents a division by zero in the alpha step when the view was measured with zero size.
        if (maxRadius <= 0) {
            return;
        }
        int radius = (int) animator.getAnimatedValue();
        // Alpha falls linearly as the circle grows: with maxRadius 150 and radius 75, 255*75/150
        // is 127 and the alpha is 128.
        paint.setAlpha(255 - 255 * radius / maxRadius);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    /**
     * Sets effectEnabled and sizes the ripple from the current width and height. Before layout
     * these are 0, so drawRipple draws nothing until the next onMeasure restarts the animator.
     */
    public void playEffect() {
        effectEnabled = true;
        if (paint == null) {
            initPaint(color);
        }
        updateSize(getWidth(), getHeight());
    }

    public void stopEffect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24664, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        effectEnabled = false;
        if (animator != null) {
            animator.cancel();
        }
        // Redraws once more so the last circle disappears, because onDraw now skips drawRipple.
        postInvalidate();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 24665, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each animation frame asks for a redraw; onDraw then reads the new radius from the
        // animator.
        postInvalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24666, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // Stops the endless animator so it does not keep running after the view leaves the window.
        stopEffect();
    }
}
