package clean;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the tab indicator once it has shrunk away.
 */
public class ScaleOutListener implements Animation.AnimationListener {
    private final View view;

    public ScaleOutListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.clearAnimation();
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
