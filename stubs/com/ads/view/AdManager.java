// Stand-in for the ad SDK's AdManager: no ad network is served, so nothing is ever loaded.
package com.ads.view;

import android.content.Context;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void requestAd(int type, Context context, String tag, Object listener, int flags) {
    }

    public void loadAd(int type, Context context, String tag, Object listener) {
    }
}
