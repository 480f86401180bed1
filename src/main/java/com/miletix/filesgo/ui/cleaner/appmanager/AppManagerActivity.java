package com.miletix.filesgo.ui.cleaner.appmanager;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import clean.ApkInfo;
import clean.ApkInfoUtils;
import clean.SizeFormatter;

import com.miletix.filesgo.R;
import com.miletix.filesgo.utils.FileOpener;
import com.zenlenix.ui.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The app manager. Codes 100 and 101: the installed user apps with size and install time, the
 * checked ones uninstalled through the system's uninstall screen. Code 102: the APK files on the
 * storage with the label and icon read from each, installed or deleted.
 */
public class AppManagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One row: an installed app (packageName) or an APK file (path).
     */
    public static class Entry {
        public String label;
        public String detail;
        public Drawable icon;
        public String packageName;
        public String path;

        @Override
        public String toString() {
            return label + "\n" + detail;
        }
    }

    private final List<Entry> entries = new ArrayList<>();
    private ListView listView;
    private ArrayAdapter<Entry> adapter;
    private Button deleteButton;
    private Button installButton;
    private int fromCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromCode = getIntent().getIntExtra("key_intent_from_code", 100);
        setTitle(isApkMode() ? R.string.string_apk_files : R.string.string_app_manager);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<Entry>(this, android.R.layout.simple_list_item_multiple_choice, entries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                Drawable icon = getItem(position).icon;
                if (icon != null) {
                    int side = (int) (40 * getResources().getDisplayMetrics().density);
                    icon.setBounds(0, 0, side, side);
                }
                view.setCompoundDrawables(icon, null, null, null);
                return view;
            }
        };
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        if (isApkMode()) {
            installButton = new Button(this);
            installButton.setText(R.string.closure_install);
            installButton.setOnClickListener(this);
            buttons.addView(installButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        deleteButton = new Button(this);
        deleteButton.setText(isApkMode() ? R.string.string_delete : R.string.av_uninstall);
        deleteButton.setOnClickListener(this);
        buttons.addView(deleteButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        setContentView(root);
    }

    private boolean isApkMode() {
        return fromCode == 102;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each return, so an app uninstalled or a file installed meanwhile shows.
        Task.callInBackground(new Callable<List<Entry>>() {
            @Override
            public List<Entry> call() {
                return isApkMode() ? loadApks() : loadApps();
            }
        }).continueWith(new Continuation<List<Entry>, Void>() {
            @Override
            public Void then(Task<List<Entry>> task) {
                if (task.getResult() != null) {
                    listView.clearChoices();
                    entries.clear();
                    entries.addAll(task.getResult());
                    adapter.notifyDataSetChanged();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private List<Entry> loadApps() {
        PackageManager pm = getPackageManager();
        List<Entry> list = new ArrayList<>();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            ApplicationInfo app = info.applicationInfo;
            if (app == null || (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || info.packageName.equals(getPackageName())) {
                continue;
            }
            Entry entry = new Entry();
            entry.packageName = info.packageName;
            entry.label = String.valueOf(app.loadLabel(pm));
            entry.icon = app.loadIcon(pm);
            long size = app.sourceDir == null ? 0 : new File(app.sourceDir).length();
            entry.detail = SizeFormatter.format(size) + "  " + DateFormat.getDateFormat(this).format(info.firstInstallTime);
            list.add(entry);
        }
        return list;
    }

    private List<Entry> loadApks() {
        List<Entry> list = new ArrayList<>();
        findApks(Environment.getExternalStorageDirectory(), list);
        return list;
    }

    private void findApks(File dir, List<Entry> list) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                findApks(file, list);
            } else if (file.getName().toLowerCase().endsWith(".apk")) {
                ApkInfo info = new ApkInfo();
                info.filePath = file.getAbsolutePath();
                ApkInfoUtils.fillApkInfo(this, info, true);
                Entry entry = new Entry();
                entry.path = info.filePath;
                entry.label = info.label == null ? file.getName() : info.label;
                entry.icon = info.icon;
                entry.detail = SizeFormatter.format(file.length()) + "  " + file.getName();
                list.add(entry);
            }
        }
    }

    private List<Entry> checkedEntries() {
        List<Entry> checked = new ArrayList<>();
        SparseBooleanArray positions = listView.getCheckedItemPositions();
        for (int i = 0; i < entries.size(); i++) {
            if (positions.get(i)) {
                checked.add(entries.get(i));
            }
        }
        return checked;
    }

    @Override
    public void onClick(View v) {
        List<Entry> checked = checkedEntries();
        if (v == installButton) {
            for (Entry entry : checked) {
                FileOpener.openFile(this, new File(entry.path));
            }
        } else if (isApkMode()) {
            for (Entry entry : checked) {
                if (new File(entry.path).delete()) {
                    entries.remove(entry);
                }
            }
            listView.clearChoices();
            adapter.notifyDataSetChanged();
        } else {
            for (Entry entry : checked) {
                startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + entry.packageName)));
            }
        }
    }
}
