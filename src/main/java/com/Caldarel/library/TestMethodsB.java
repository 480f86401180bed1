/*
 * An abstract base whose private hook counts calls per context through ClickCounter and logs each
 * count. It reaches the native check only while the new count is below ClickCounter's limit.
 */
package com.Caldarel.library;

import android.content.Context;
import android.view.View;

public abstract class TestMethodsB {
    private static final String TAG = "Caldarel.TestMethodsB";

    public static Context context = null;

    private void setViewTreeObserver(Context context, View view) {
        // count this call and stop once the limit is reached
        int cn = ClickCounter.getCount(context) + 1;

        EventLogger.logCount("r_r_a", cn, ClickCounter.getLimit());

        ClickCounter.saveCount(context, cn);

        // With a limit of 3, calls one and two reach check_real. The third saves 3, calls
        // LimitHandler and returns before the check.
        if (cn >= ClickCounter.getLimit()) {

            LimitHandler.onLimitReached();

            return;
        }


        GuardChecker.check_real(this);
    }

    boolean isTampered() {
        return false;
    }

    void onTampered() {
    }

    public boolean isVisible(View view, View view2) {
        EventLogger.logEvent("r_i_a_i");
        return true;
    }



}
