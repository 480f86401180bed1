/*
 * Holds an Animation reference that starts as null and is only read back through getAnimation.
 */
package com.miletix.filesgo.ui.result;

import android.view.animation.Animation;

import com.meituan.robust.ChangeQuickRedirect;

public class AnimationHolder {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Animation animation = null;

    public Animation getAnimation() {
        return animation;
    }
}
