package clean;

import android.animation.ObjectAnimator;

public class AnimatorUtils {
    public static ObjectAnimator ofFloat(Object target, String propertyName, float... values) {
        return ObjectAnimator.ofFloat(target, propertyName, values);
    }
}
