package clean;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the tab's tap ripple once it has grown in.
 */
public class ScaleInListener implements Animation.AnimationListener {
    private final View view;

    public ScaleInListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
