// Stand-in for the ad SDK's notification splash activity: it has no ad to show and finishes at once.
package com.ads.splash;

import android.app.Activity;
import android.os.Bundle;

public class NotificationSplashBackgroundActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
