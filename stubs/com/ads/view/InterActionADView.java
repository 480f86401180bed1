// Stand-in for the ad SDK's interaction ad view: an empty view, no ad is shown in it.
package com.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class InterActionADView extends FrameLayout {
    public InterActionADView(Context context) {
        super(context);
    }

    public InterActionADView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
