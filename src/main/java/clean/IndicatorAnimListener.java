package clean;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Bounces a tab icon: its width follows the animated factor of its resting width.
 */
public class IndicatorAnimListener implements ValueAnimator.AnimatorUpdateListener {
    private final View view;
    private final int width;

    public IndicatorAnimListener(View view, int width) {
        this.view = view;
        this.width = width;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null || width <= 0) {
            return;
        }
        params.width = (int) (width * (Float) animation.getAnimatedValue());
        view.setLayoutParams(params);
    }
}
