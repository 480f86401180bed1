package com.kot.applock.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The lock screen's ad container.
 */
public class AdsView extends FrameLayout {

    public AdsView(Context context) {
        super(context);
    }
}
