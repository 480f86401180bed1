/*
 * Press feedback for a Pressable that shrinks it on press and bounces it back on release. When the
 * view is pressed, onPressStart cancels any earlier animation, sets pressAttention to 0.9 and
 * prepares an animator without starting it. The next state change without the press starts that
 * animator, which runs 0.9 to 1.1 and back to 1. onPressEnd cancels and resets to 1. The animator
 * field is shared between these calls and cleared when the animation ends.
 */
package org.uma.graphics.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class PressAnimationController implements PressStateListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final TimeInterpolator interpolator = new DecelerateInterpolator();
    /**
     * Animation length in milliseconds; the no-argument constructor uses 100.
     */
    private final int duration;

    private ValueAnimator animator;
    /**
     * Held weakly so the controller does not keep the pressed view alive.
     */
    private WeakReference<Pressable> pressedView;

    public PressAnimationController(int duration) {
        this.duration = duration;
    }

    public PressAnimationController() {
        this(100);
    }

    private void cancelAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8584, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ValueAnimator a = this.animator;
        if (a != null) {
            a.cancel();
        }

        // Resets the view from the previous press to full scale, so it is not left shrunk when a
        // new press starts.
        Pressable pressable = pressedView == null ? null : pressedView.get();

        if (pressable != null)
            pressable.setPressAttention(1.0f);

        this.animator = null;
    }

    @Override
    public void onPressEnd(Pressable container) {
        if (PatchProxy.proxy(new Object[]{container}, this, changeQuickRedirect, false, 8585, new Class[]{Pressable.class}, Void.TYPE).isSupported) {
            return;
        }
        cancelAnimation();
        container.setPressAttention(1.0f);
    }

    @Override
    public void onPressStart(Pressable container) {
        if (PatchProxy.proxy(new Object[]{container}, this, changeQuickRedirect, false, 8586, new Class[]{Pressable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (container.isPressed()) {
            cancelAnimation();
            container.setPressAttention(0.9f);
            pressedView = new WeakReference<>(container);
            // The property name makes the animator call setPressAttention on the container. The
            // animator is built here but starts only on release.
            animator = ObjectAnimator.ofFloat(container, "pressAttention", 0.9f, 1.1f, 1f);
            animator.setDuration(duration);
            animator.setInterpolator(interpolator);
            animator.addListener(animatorListener);
        } else if (container.getPressAttention() != 1.0f &&
                animator != null &&
                !animator.isRunning()) {
            // On release, a prepared but idle animator starts the bounce back, provided the view
            // is not already at 1.0.
            animator.start();
        }
    }

    private Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnimationEnd(Animator animation) {
            if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 8528, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onAnimationEnd(animation);
            // Clearing the field stops a later state change from restarting a finished animation.
            PressAnimationController.this.animator = null;
        }
    };
}
