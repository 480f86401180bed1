// Stand-in for the ad SDK's floating ad view: it never gets an ad, so its ready callback never fires.
package com.ads.floating;

import android.app.Activity;
import android.widget.FrameLayout;

public class FloatingAd extends FrameLayout {
    public interface a {
        void a();

        void b();
    }

    public FloatingAd(Activity activity) {
        super(activity);
    }

    /** Whether an ad is showing: never. */
    public boolean a() {
        return false;
    }

    public void a(a listener) {
    }

    public void b() {
    }

    public void c() {
    }
}
