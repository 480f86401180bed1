package clean;

import android.view.animation.Animation;

/**
 * Posted with a running animation, so the page that shows it can cancel it when it closes.
 */
public class AnimationEvent {
    private final Animation animation;

    public AnimationEvent(Animation animation) {
        this.animation = animation;
    }

    public Animation getAnimation() {
        return animation;
    }
}
