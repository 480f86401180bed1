// Stands for the locker SDK's WidthObservableFrameLayout: a FrameLayout that reports its width.
package com.augeapps.locker.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WidthObservableFrameLayout extends FrameLayout {
    public interface a {
        void a(int width);
    }

    private a listener;

    public WidthObservableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(a listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null && w != oldw) {
            listener.a(w);
        }
    }
}
