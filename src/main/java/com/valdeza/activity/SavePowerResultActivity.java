package com.valdeza.activity;

import android.content.Intent;
import android.os.Bundle;

import com.miletix.filesgo.ui.result.CommonResultNewActivity;

/**
 * The power saver's result: how many apps were hibernated.
 */
public class SavePowerResultActivity extends CommonResultNewActivity {
    private String titleText;
    private String contentText;

    @Override
    public void handleIntent(Intent intent) {
        Bundle extra = intent == null ? null : intent.getExtras();
        if (extra == null) {
            return;
        }
        titleText = extra.getString("commontransition_bottomtitle_text");
        contentText = extra.getString("commontransition_bottomcontent_text");
    }

    @Override
    public void setupViews() {
        titleView.setText(titleText);
        contentView.setText(contentText);
    }

    @Override
    public int getResultType() {
        return 304;
    }

    @Override
    public String getEventName() {
        return "Power Saver";
    }
}
