/*
 * Shows the result screen after an antivirus scan or full scan, using the inherited result layout.
 * handleIntent stores the texts, source tags and scan type from the launching intent.
 * getResultType maps the scan type to 315 or 305, and that value picks both the analytics source
 * on the full-scan button and the event name. A config value decides whether a share button
 * appears, and taps on it reach onClick.
 */
package com.miletix.filesgo.ui.result;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import clean.PropConfig;
import clean.ShareDialogFragment;
import clean.AdHelper;
import clean.PrefHelper;
import clean.ScreenAnalytics;

import com.airbnb.lottie.LottieAnimationView;
import com.dranetix.av.ui.activity.AntivirusFullScanActivity;
import com.miletix.filesgo.R;

public class AntivirusCleanedResultActivity extends CommonResultNewActivity {

    /**
     * Set only in handleIntent; they stay null if the intent or its extras are missing.
     */
    private String bottomTitle;
    private String bottomContent;
    private String fromSource;
    private int scanType;

    private ShareDialogFragment shareDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records the time of this clean and marks that an antivirus clean happened.
        PrefHelper.putLong(this, "sp_home_back_guide_av_time", System.currentTimeMillis());
        PrefHelper.putBoolean(this, "sp_home_back_guide_key_iscleanantivirus", true);
        // The share entry is shown, wired to onClick and animated only when the config entry
        // equals "1"; otherwise its layout visibility is left as it is.
        if ("1".equals(PropConfig.getString(this, "common_result_priority.prop",
                "share_clean_event_weixin", "1"))) {
            findViewById(R.id.ll_share).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_share).setOnClickListener(this);
            ((LottieAnimationView) findViewById(R.id.lav_share)).playAnimation();
        }
    }

    @Override
    public void setupViews() {
        setupAnimations();

        leftLayout.setVisibility(View.VISIBLE);
        contentView.setMaxWidth((int)getResources().getDimension(R.dimen.qb_px_110));
        leftTextView.setText(getString(R.string.string_av_full_scan));
        leftButton.setImageResource(R.drawable.ic_antivirus_full_scan);
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Result type 305 tags analytics and the scan launch as coming from the antivirus
                // result page, and 315 as coming from the full-scan result page.
                if (305 == getResultType()) {
                    adFromSource = "AntivirusResultPage";
                }else {
                    adFromSource = "FullScanResultPage";
                }
                ScreenAnalytics.logPageEvent(adFromSource, "Full Scan", "FullScan", "3020004", AdHelper.getAdStrategy(AntivirusCleanedResultActivity.this,315), "PV", "");
                AntivirusFullScanActivity.start(AntivirusCleanedResultActivity.this, "", adFromSource);
                // Closes this result page so it is not left behind the full scan screen.
                finish();
            }
        });

        maskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the left button, this keeps the page open and passes adFromSource
                // unchanged.
                AntivirusFullScanActivity.start(AntivirusCleanedResultActivity.this, "", adFromSource);
            }
        });

        textContainer.setVisibility(View.VISIBLE);
        titleView.setText(bottomTitle);
        // With no content text, a default summary is set but made fully transparent, so the view
        // keeps its space without showing anything.
        if (TextUtils.isEmpty(bottomContent)) {
            contentView.setAlpha(0);
            contentView.setText(getString(R.string.junk_cleaned_summary));
        } else {
            contentView.setText(bottomContent);
        }
    }

    @Override
    protected void handleIntent(final Intent intent) {
        if (intent == null) {
            return;
        }

        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        bottomTitle = extras.getString("commontransition_bottomtitle_text");
        bottomContent = extras.getString("commontransition_bottomcontent_text");
        fromSource = extras.getString("extra_from");
        adFromSource = extras.getString("AD_FROM_SOURCE");

        // A missing type extra leaves scanType at 0.
        scanType = intent.getIntExtra("type", 0);
    }

    @Override
    protected int getResultType() {
        // Only 315 passes through; any other value, such as 0 or 305, yields 305.
        if (scanType == 315){
            return 315;
        }
        return 305;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_share:
                // The dialog is created once and reused; the isAdded check stops a second tap from
                // showing a fragment that is already added.
                if (shareDialog == null){
                    shareDialog = ShareDialogFragment.newInstance();
                }
                if (shareDialog.isAdded()){
                    return;
                }
                shareDialog.show(getSupportFragmentManager(),CommonResultNewActivity.class.getSimpleName());

                ScreenAnalytics.logEvent(null, "share_antivirus_event_weixin", null);
                break;
            default:
                break;
        }
    }

    @Override
    protected String getEventName() {
        // A scanType of 315 gives result type 315 and "Full Scan"; every other scanType gives 305
        // and "Anti Virus".
        if (getResultType() == 305){
            return "Anti Virus";
        }else if (scanType == 315){
            return "Full Scan";
        }else {
            return "ResultPage";
        }
    }
}
