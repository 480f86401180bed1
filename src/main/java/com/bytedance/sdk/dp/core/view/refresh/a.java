/*
 * Abstract RelativeLayout that implements e; its constructor centers children with Gravity.CENTER
 * and leaves all four of e's methods to subclasses.
 */
package com.bytedance.sdk.dp.core.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;

public abstract class a extends RelativeLayout implements e {

    public a(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
