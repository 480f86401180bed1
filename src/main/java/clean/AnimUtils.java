package clean;

import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;

/**
 * Shorthands for ObjectAnimator.
 */
public class AnimUtils {

    public static ObjectAnimator ofFloat(View target, Property<View, Float> property, float... values) {
        return ObjectAnimator.ofFloat(target, property, values);
    }

    public static ObjectAnimator ofFloat(Object target, String propertyName, float... values) {
        return ObjectAnimator.ofFloat(target, propertyName, values);
    }
}
