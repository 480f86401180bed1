package com.selritec.scanner.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import clean.ActionTracker;
import clean.CleanStats;
import clean.JunkCleanTime;
import clean.SizeFormatter;

import com.clean.files.ui.listitem.ListGroupItemForRubbish;
import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.result.ResultCommonTransitionActivity;
import com.scanengine.clean.files.ui.listitem.FileListItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The junk the scan found, by group with its size; the checked groups are deleted from the
 * storage by "clean", which then records the clean and opens the transition to the result page.
 */
public class RubbishCleanListActivity extends BaseActivity implements View.OnClickListener {
    private final List<ListGroupItemForRubbish> groups = new ArrayList<>();
    private final List<ListGroupItemForRubbish> selectedGroups = new ArrayList<>();
    private boolean deepClean;
    private boolean cleaning;
    private TextView totalView;
    private TextView cleanButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rubbish_list);
        deepClean = getIntent().getBooleanExtra("key_extra_is_deep_clean", false);
        List<ListGroupItemForRubbish> result = ActionTracker.getInstance().getScanResult();
        if (result != null) {
            groups.addAll(result);
        }
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.junk_files);
        findViewById(R.id.iv_back).setOnClickListener(this);
        totalView = findViewById(R.id.tv_junk_total);
        cleanButton = findViewById(R.id.tv_junk_clean);
        cleanButton.setOnClickListener(this);
        totalView.setText(SizeFormatter.formatSize(getIntent().getLongExtra("INTENT_TOTAL_SIZE", 0L)));
        LinearLayout list = findViewById(R.id.ll_junk_groups);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final ListGroupItemForRubbish group : groups) {
            View row = inflater.inflate(R.layout.item_rubbish_group, list, false);
            ((TextView) row.findViewById(R.id.tv_group_name)).setText(getGroupName(group.type));
            ((TextView) row.findViewById(R.id.tv_group_size)).setText(SizeFormatter.formatSize(group.size));
            CheckBox check = row.findViewById(R.id.cb_group);
            check.setChecked(true);
            selectedGroups.add(group);
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedGroups.add(group);
                    } else {
                        selectedGroups.remove(group);
                    }
                    updateCleanButton();
                }
            });
            list.addView(row);
        }
        updateCleanButton();
    }

    private int getGroupName(int type) {
        switch (type) {
            case 1001:
                return R.string.junk_cache;
            case 1002:
                return R.string.junk_residual;
            case 1005:
                return R.string.junk_temp_files;
            case 1007:
                return R.string.junk_apk_files;
            default:
                return R.string.junk_more;
        }
    }

    private long getSelectedSize() {
        long size = 0;
        for (ListGroupItemForRubbish group : selectedGroups) {
            size += group.size;
        }
        return size;
    }

    private void updateCleanButton() {
        cleanButton.setText(getString(R.string.junk_clean_button, SizeFormatter.formatSize(getSelectedSize())));
        cleanButton.setEnabled(!selectedGroups.isEmpty());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_junk_clean && !cleaning) {
            cleaning = true;
            cleanButton.setEnabled(false);
            final List<ListGroupItemForRubbish> toClean = new ArrayList<>(selectedGroups);
            final long start = System.currentTimeMillis();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final long freed = deleteGroups(toClean);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onCleaned(freed, System.currentTimeMillis() - start);
                        }
                    });
                }
            }, "RubbishClean").start();
        }
    }

    private long deleteGroups(List<ListGroupItemForRubbish> toClean) {
        long freed = 0;
        for (ListGroupItemForRubbish group : toClean) {
            if (group.children == null) {
                continue;
            }
            for (FileListItem item : group.children) {
                File file = new File(item.path);
                long size = file.length();
                if (file.delete()) {
                    freed += size;
                }
            }
        }
        return freed;
    }

    private void onCleaned(long freed, long duration) {
        JunkCleanTime.recordClean(getApplicationContext(), deepClean);
        CleanStats.report(getApplicationContext(), "clean", freed, true, deepClean ? "system" : "junk", duration);
        ActionTracker.getInstance().setScanResult(null);
        ActionTracker.getInstance().setJunkSize(0);
        Bundle bundle = new Bundle();
        bundle.putLong("junk_size", freed);
        bundle.putBoolean("key_extra_is_deep_clean", deepClean);
        bundle.putString("commontransition_bottomtitle_text", SizeFormatter.formatSize(freed));
        bundle.putString("commontransition_bottomcontent_text", getString(R.string.junk_cleaned_summary));
        Intent intent = new Intent(this, ResultCommonTransitionActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("RESULT_TYPE", 303);
        intent.putExtra("AD_INTERACTION_TYPE", 700);
        startActivity(intent);
        finish();
    }

    @Override
    public String getPageName() {
        return "JunkListPage";
    }
}
