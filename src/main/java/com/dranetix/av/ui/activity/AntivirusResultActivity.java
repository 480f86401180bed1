package com.dranetix.av.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import clean.AvDatabase;
import clean.AvInfoManager;
import clean.AvManagerFacade;
import clean.CleanNotificationActions;
import clean.PackageUtil;

import com.dranetix.av.R;
import com.dranetix.av.lib.bean.AvInfo;
import com.dranetix.av.lib.helper.DownloadPolicy;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * The threats of the last scans, each with its name and danger level: uninstall the app or delete
 * the file, or ignore it. When none is left the common "cleaned" result page follows.
 */
public class AntivirusResultActivity extends com.zenlenix.ui.activity.BaseActivity {
    private LinearLayout listView;
    private TextView summaryView;
    /**
     * The threats found when the page first showed: those resolved here when none is left.
     */
    private int foundCount = -1;

    public static void start(Context context, Bundle extras) {
        Intent intent = new Intent(context, AntivirusResultActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.av_result_activity);
        listView = findViewById(R.id.av_result_list);
        summaryView = findViewById(R.id.av_result_summary);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showThreats();
    }

    private void showThreats() {
        AvInfoManager manager = new AvInfoManager();
        List<AvInfo> threats = AvManagerFacade.getAvInfoList();
        for (int i = threats.size() - 1; i >= 0; i--) {
            AvInfo info = threats.get(i);
            // An uninstalled app or a deleted file is no longer a threat.
            boolean gone = info.type == 1 ? PackageUtil.getPackageInfo(this, info.packageName) == null
                    : (info.path == null || !new File(info.path).exists());
            if (gone) {
                manager.remove(info);
                threats.remove(i);
            }
        }
        boolean risk = DownloadPolicy.isEnabled(this);
        int count = threats.size() + (risk ? 1 : 0);
        AvDatabase.refreshScanState();
        if (foundCount < 0) {
            foundCount = count;
        }
        if (count == 0) {
            new CleanNotificationActions(getApplicationContext()).openTransitionResult(this, foundCount, null, getIntent().getExtras());
            finish();
            return;
        }
        summaryView.setText(String.format(Locale.US, getString(R.string.av_result_threats), count));
        listView.removeAllViews();
        for (final AvInfo info : threats) {
            View item = LayoutInflater.from(this).inflate(R.layout.av_result_item, listView, false);
            String name = !TextUtils.isEmpty(info.appName) ? info.appName : (!TextUtils.isEmpty(info.name) ? info.name : info.path);
            ((TextView) item.findViewById(R.id.av_item_name)).setText(name);
            String level = getString(info.category == 1 ? R.string.av_level_virus : R.string.av_level_risk);
            ((TextView) item.findViewById(R.id.av_item_level)).setText(TextUtils.isEmpty(info.verdict) ? level : level + " · " + info.verdict);
            Button action = item.findViewById(R.id.av_item_action);
            action.setText(info.type == 1 ? R.string.av_uninstall : R.string.av_delete);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.type == 1) {
                        startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + info.packageName)));
                    } else {
                        new File(info.path).delete();
                        showThreats();
                    }
                }
            });
            item.findViewById(R.id.av_item_ignore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AvInfoManager().ignore(info);
                    showThreats();
                }
            });
            listView.addView(item);
        }
        if (risk) {
            View item = LayoutInflater.from(this).inflate(R.layout.av_result_item, listView, false);
            ((TextView) item.findViewById(R.id.av_item_name)).setText(R.string.av_risk_unknown_sources);
            ((TextView) item.findViewById(R.id.av_item_level)).setText(R.string.av_level_risk);
            item.findViewById(R.id.av_item_ignore).setVisibility(View.GONE);
            Button action = item.findViewById(R.id.av_item_action);
            action.setText(R.string.av_settings);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
                }
            });
            listView.addView(item);
        }
    }
}
