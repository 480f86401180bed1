/*
 * A TextView that draws a growing, fading circle over its text. startRipple only sets a flag and
 * invalidates. On the first active frame, onDraw builds the ValueAnimator and Paint; it then reads
 * the animator's progress every frame and invalidates again to keep drawing. The listener clears
 * the flag and drops the animator on end or cancel, so the next startRipple builds a fresh
 * animator with the current delay and once setting.
 */
package com.lib.notification;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

public class RippledTextView extends TextView
{
    /**
     * Static, so the one-second cycle length is shared by every instance.
     */
    private static long duration = 1000L;
    private Animator.AnimatorListener animatorListener;
    private boolean animating;
    /**
     * Start delay in milliseconds, read only when an animator is built, so a change affects only
     * the next ripple.
     */
    private long delay;
    private Paint ripplePaint;
    private ValueAnimator rippleAnimator;
    private boolean rippleActive;
    private int rippleColor;
    private boolean rippleOnce;

    public RippledTextView(final Context context) {
        super(context);
        this.animating = false;
        this.delay = 500L;
        this.animatorListener = new Animator.AnimatorListener() {
            public void onAnimationStart(final Animator animator) {
            }

            // Clearing both fields returns the view to idle: onDraw stops drawing, and the next
            // startRipple builds a new animator instead of reusing a finished one.
            public void onAnimationEnd(final Animator animator) {
                RippledTextView.this.rippleActive = false;
                RippledTextView.this.rippleAnimator = null;
            }

            public void onAnimationCancel(final Animator animator) {
                RippledTextView.this.rippleActive = false;
                RippledTextView.this.rippleAnimator = null;
            }

            public void onAnimationRepeat(final Animator animator) {
            }
        };
        this.ripplePaint = null;
        this.rippleAnimator = null;
        this.rippleActive = false;
        this.rippleColor = 16777215;
        this.rippleOnce = false;
    }

    public RippledTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.animating = false;
        this.delay = 500L;
        this.animatorListener = new Animator.AnimatorListener() {
            public void onAnimationStart(final Animator animator) {
            }

            public void onAnimationEnd(final Animator animator) {
                RippledTextView.this.rippleActive = false;
                RippledTextView.this.rippleAnimator = null;
            }

            public void onAnimationCancel(final Animator animator) {
                RippledTextView.this.rippleActive = false;
                RippledTextView.this.rippleAnimator = null;
            }

            public void onAnimationRepeat(final Animator animator) {
            }
        };
        this.ripplePaint = null;
        this.rippleAnimator = null;
        this.rippleActive = false;
        this.rippleColor = 16777215;
        this.rippleOnce = false;
    }

    public RippledTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.animating = false;
        this.delay = 500L;
        this.animatorListener = new Animator.AnimatorListener() {
            public void onAnimationStart(final Animator animator) {
            }

            public void onAnimationEnd(final Animator animator) {
                RippledTextView.this.rippleActive = false;
                RippledTextView.this.rippleAnimator = null;
            }

            public void onAnimationCancel(final Animator animator) {
                RippledTextView.this.rippleActive = false;
                RippledTextView.this.rippleAnimator = null;
            }

            public void onAnimationRepeat(final Animator animator) {
            }
        };
        this.ripplePaint = null;
        this.rippleAnimator = null;
        this.rippleActive = false;
        this.rippleColor = 16777215;
        this.rippleOnce = false;
    }

    public void setAnimator(final boolean animating) {
        this.startRipple();
    }

    public void setDelayTime(final long delay) {
        this.delay = delay;
    }

    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (this.rippleActive) {
            // Built on the first draw after startRipple rather than in startRipple, so setter
            // calls made before that draw still take effect.
            if (this.rippleAnimator == null) {
                (this.rippleAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)).setInterpolator(new AccelerateDecelerateInterpolator());
                this.rippleAnimator.setDuration(RippledTextView.duration);
                // Unless rippleOnce is set the animator never finishes by itself. The listener
                // clears the ripple state only when it is cancelled or ended.
                this.rippleAnimator.setRepeatCount(this.rippleOnce ? 0 : ValueAnimator.INFINITE);
                this.rippleAnimator.setStartDelay(this.delay);
                this.rippleAnimator.setRepeatMode(ValueAnimator.RESTART);
                this.rippleAnimator.addListener(this.animatorListener);
                this.rippleAnimator.start();
            }
            if (this.ripplePaint == null) {
                (this.ripplePaint = new Paint()).setColor(this.rippleColor);
                this.ripplePaint.setAntiAlias(true);
                this.ripplePaint.setStyle(Paint.Style.FILL);
            }
            // The cast holds because the animator was created with ofFloat.
            final float progress = (Float)this.rippleAnimator.getAnimatedValue();
            // setColor also sets the alpha from the colour value, so it has to come before
            // setAlpha on every frame.
            this.ripplePaint.setColor(this.rippleColor);
            // Alpha fades from half opacity to none: progress 0 gives 127, 0.5 gives 63 and 1
            // gives 0.
            this.ripplePaint.setAlpha((int)((1.0f - progress) * 0.5f * 255.0f));
            // The radius grows to 1.2 times half the width. On a 200-pixel-wide view it ends at
            // 120 pixels, past the view's edge.
            canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, (this.getWidth() / 2) * progress * 1.2f, this.ripplePaint);
            // Invalidating inside onDraw asks for the next frame, so drawing goes on every frame
            // while rippleActive stays true.
            this.invalidate();
        }
    }

    protected void onDetachedFromWindow() {
        if (this.rippleAnimator != null) {
            // cancel() runs the listener, which clears rippleActive. Restoring the saved value
            // keeps the ripple requested, so a later draw builds a new animator, since
            // rippleAnimator is now null.
            final boolean rippleActive = this.rippleActive;
            this.rippleAnimator.cancel();
            this.rippleActive = rippleActive;
        }
        super.onDetachedFromWindow();
    }

    public void startRipple() {
        this.rippleActive = true;
        this.invalidate();
    }

    /**
     * Applied on every frame, so a new colour shows on the next draw even while a ripple runs.
     */
    public void setRippleColor(final int rippleColor) {
        this.rippleColor = rippleColor;
    }

    /**
     * Read only when the animator is built, so it must be set before the ripple first draws.
     */
    public void setRippleOnce(final boolean rippleOnce) {
        this.rippleOnce = rippleOnce;
    }
}
