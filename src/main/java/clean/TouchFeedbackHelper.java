/*
 * Gives views a pressed look. One shared touch listener tints the view's background with
 * translucent black on press and removes the tint on release or cancel.
 */
package clean;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

public class TouchFeedbackHelper {
    /**
     * Alpha 0x1A is about 10 percent. With SRC_ATOP, only the background's drawn pixels are
     * darkened.
     */
    private static int pressColor = 0x1A000000;
    private static int tintColor = 0;

    private static View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    Drawable bg = v.getBackground();
                    if (bg != null) {
                        bg.setColorFilter(pressColor, PorterDuff.Mode.SRC_ATOP);
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    Drawable bg = v.getBackground();
                    if (bg != null) {
                        bg.clearColorFilter();
                    }
                    break;
                }
            }
            // Returning false leaves the event unconsumed, so the view's own click and long-press
            // handling still runs.
            return false;
        }
    };

    /**
     * Replaces any touch listener the view already had. Null views are ignored.
     */
    public static void setTouchFeedback(View view) {
        if (view != null) {
            view.setOnTouchListener(touchListener);
        }
    }
}
