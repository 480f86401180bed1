/*
 * Shows one floating view at the bottom-end corner of an activity's decor view, gated by
 * PrefsConfig. Nothing is shown inside the startup window, and the view is dismissed when the
 * index is disabled or the cooldown has not elapsed. The view lives in one field that show creates
 * and dismiss clears, and a different activity first dismisses the old one. When floatingAd.a()
 * returns false, show asks AdBootstrap to load and registers a callback: its first method attaches
 * the view, and its second method dismisses it.
 */
package clean;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ads.floating.FloatingAd;

public class FloatingAdManager {

    public static FloatingAdManager instance = null;

    private FloatingAd floatingAd = null;

    /**
     * Creates the single manager on the first call, checking again under the class lock so
     * concurrent first callers share one instance.
     */
    public static FloatingAdManager getInstance() {
        if (instance == null) {
            synchronized (FloatingAdManager.class) {
                if (instance == null) {
                    instance = new FloatingAdManager();
                }
            }
        }
        return instance;
    }

    public void show(final Activity activity, int index) {
        if (activity == null) {
            return;
        }

        // Returns without dismissing, so a view already on screen stays while the startup window
        // is open.
        if (PrefsConfig.getInstance(activity).isWithinStartupWindow()) {
            return;
        }

        if (!PrefsConfig.getInstance(activity).isIndexEnabled(index)) {
            dismiss();
            return;
        }

        if (!PrefsConfig.getInstance(activity).isCooldownElapsed()) {
            dismiss();
            return;
        }

        // The ad is created with the activity passed in, and reused until dismiss clears it or
        // another activity asks for it.
        if (floatingAd != null && floatingAd.getContext() != activity) {
            dismiss();
        }
        if (floatingAd == null) {
            floatingAd = new FloatingAd(activity);
            floatingAd.setTag("float_view_tag");
        }
        // Captured so the callback can tell whether the field still refers to the view it was
        // registered for.
        final FloatingAd ad = floatingAd;
        if (!floatingAd.a()) {
            // Uses AdBootstrap's index 1 switch, whatever index was passed here, and does nothing
            // if init has not run.
            AdBootstrap.tryShowAd(activity.getApplicationContext());
            floatingAd.a(
                    new FloatingAd.a() {
                        @Override
                        public void a() {
                            // If dismiss or a newer view replaced the field, it no longer equals
                            // ad; a null field also returns here, before any dereference.
                            if (floatingAd != ad || floatingAd.a()) {
                                return;
                            }
                            View oldView =
                                    activity.getWindow()
                                            .getDecorView()
                                            .findViewWithTag("float_view_tag");
                            if (oldView != null) {
                                ((ViewGroup) activity.getWindow().getDecorView())
                                        .removeView(oldView);
                            }

                            // A view may have only one parent, and addView throws
                            // IllegalStateException otherwise, so it is detached first.
                            if (floatingAd.getParent() != null) {
                                ((ViewGroup) floatingAd.getParent()).removeView(floatingAd);
                            }

                            FrameLayout.LayoutParams layoutParams =
                                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            // On a screen 1920 px high the bottom margin is 1920 / 3 - 50 = 590 px.
                            layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
                            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                            int dis = (dm.heightPixels) * 1 / 3;
                            layoutParams.bottomMargin = dis - 50;
                            layoutParams.rightMargin = dpToPx(activity.getApplicationContext(), 5);
                            ((ViewGroup) activity.getWindow().getDecorView())
                                    .addView(floatingAd, layoutParams);
                            floatingAd.b();

                            // The recommend flag is read through the application context and gates
                            // the extra c() call.
                            if (PrefsConfig.getInstance(activity.getApplicationContext())
                                    .isRecommendEnabled()) {
                                floatingAd.c();
                            }
                        }

                        @Override
                        public void b() {
                            dismiss();
                        }
                    });
        }
    }

    /**
     * Any exception is swallowed. floatingAd is cleared before the removal, and an ad with no
     * parent is simply released.
     */
    public void dismiss() {
        try {
            if (null != floatingAd) {
                // Clearing the field before removal makes a pending callback see a mismatch and
                // return, and a second dismiss finds nothing to do.
                FloatingAd old = floatingAd;
                floatingAd = null;
                old.c();
                if (old.getParent() != null) {
                    ((ViewGroup) old.getParent()).removeView(old);
                }
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Rounds to the nearest pixel: 5 dp at density 3.0 gives 5 * 3 + 0.5 = 15.5, cast to 15.
     */
    public static int dpToPx(Context context, float dp) {
        return (int)
                (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
