/*
 * Notification-cleaner result page: it reads the header title and ad source from the intent
 * extras, reports page type 308, and shows the title in large text with the content line hidden.
 */
package com.miletix.filesgo.ui.result;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import clean.DensityUtils;

/**
 * Notification cleanup result class
 */
public class NotificationCleanResultActivity extends CommonResultNewActivity {

    private String bottomTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Without extras both fields stay null, and setupViews then sets a null title.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        bottomTitle = bundle.getString("commontransition_bottomtitle_text");
        adFromSource = bundle.getString("AD_FROM_SOURCE");
    }

    @Override
    protected int getResultType() {
        // 308 is the page type that logPageView maps to the notification-cleaner page view.
        return 308;
    }

    @Override
    protected String getEventName() {
        return "Notification Cleaner";
    }

    @Override
    public void setupViews() {
        // Adds 3 dp of padding above and below the title, converted to pixels for this device.
        titleView.setPadding(0, DensityUtils.dp2px(getApplicationContext(), 3.0F), 0, DensityUtils.dp2px(getApplicationContext(), 3.0F));

        titleView.setTextSize(40);
        titleView.setText(bottomTitle);
        contentView.setVisibility(View.GONE);
    }
}
