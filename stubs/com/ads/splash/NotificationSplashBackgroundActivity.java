// Stand-in for the ad SDK's notification splash activity: it has no ad to show, so it goes on at
// once to the intent it carries under "notification_intent_key" and finishes.
package com.ads.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class NotificationSplashBackgroundActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent next = getIntent().getParcelableExtra("notification_intent_key");
        if (next != null) {
            startActivity(next);
        }
        finish();
    }
}
