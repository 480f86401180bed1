package com.miletix.filesgo.ui.boost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.miletix.filesgo.R;

/**
 * The boost rocket in its circle: it waits on the launch pad while the apps are ended, then, on
 * showResult, flies off the top and tells the callback.
 */
public class RocketFlingView extends View {

    public interface CleanCallback {
        void onFlingEnd();
    }

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rocketPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path rocketPath = new Path();
    private TextView stateView;
    private CleanCallback cleanCallback;
    private float flyProgress;

    public RocketFlingView(Context context) {
        this(context, null);
    }

    public RocketFlingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(6);
        circlePaint.setColor(Color.WHITE);
        rocketPaint.setColor(Color.WHITE);
    }

    public void setProgressStateView(TextView view) {
        this.stateView = view;
        if (stateView != null) {
            stateView.setText(R.string.boost_state_boosting);
        }
    }

    public void setCleanCallback(CleanCallback callback) {
        this.cleanCallback = callback;
    }

    /**
     * Shows the outcome in the state view and starts the fling.
     */
    public void showResult(long ramFreed, int appBoosted) {
        if (stateView != null) {
            stateView.setText(R.string.boost_state_done);
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                flyProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (cleanCallback != null) {
                    cleanCallback.onFlingEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - 6;
        canvas.drawCircle(cx, cy, radius, circlePaint);
        float size = radius / 2f;
        float top = cy - size - flyProgress * (cy + size);
        rocketPath.reset();
        rocketPath.moveTo(cx, top);
        rocketPath.lineTo(cx + size / 2f, top + size * 2f);
        rocketPath.lineTo(cx - size / 2f, top + size * 2f);
        rocketPath.close();
        canvas.drawPath(rocketPath, rocketPaint);
    }
}
