/*
 * Shows the settings screen as a vertical RecyclerView list. onCreate fills the items list through
 * initItems, hands it to a CleanAdapter built with SettingViewHolderFactory, and wires the
 * inherited back button to finish. Menu entries carry numeric ids that the shared
 * itemClickListener turns into navigation: to the about screen, to antivirus settings, or to a web
 * page in WebActivity. openWebPage and openAgreement are static helpers that put a URL in the
 * "url" extra of WebActivity or WebViewAggrementActivity.
 */
package com.miletix.filesgo.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import clean.BaseRecyclerActivity;
import clean.CleanAdapter;
import clean.CleanItem;
import clean.SettingMenuHolder;
import clean.SettingMenuItem;
import clean.SettingViewHolderFactory;
import clean.ValueItem;

import com.dranetix.av.ui.activity.AntiVirusSettingsActivity;
import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.about.AboutUsActivity;
import com.miletix.filesgo.ui.web.WebActivity;
import com.miletix.filesgo.ui.web.WebViewAggrementActivity;
import com.miletix.filesgo.utils.DownloadContract;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseRecyclerActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final List<CleanItem> items = new ArrayList<>();

    /**
     * One listener shared by every menu row; it dispatches on item.id, so an id added in initItems
     * also needs a case here, and an unmatched id such as 102 does nothing.
     */
    private final SettingMenuHolder.OnMenuClickListener itemClickListener = new SettingMenuHolder.OnMenuClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onMenuClick(SettingMenuItem item) {
            if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 22566, new Class[]{SettingMenuItem.class}, Void.TYPE).isSupported) {
                return;
            }
            switch (item.id) {
                case 100:
                    Intent intent = new Intent(SettingActivity.this, AboutUsActivity.class);
                    startActivity(intent);
                    break;
                case 101:
                    Intent antiVirusSettingsIntent = new Intent(SettingActivity.this, AntiVirusSettingsActivity.class);
                    startActivity(antiVirusSettingsIntent);
                    break;
                // Ids 103 and 104 both open a page in WebActivity and differ only in the URL.
                case 103:
                    SettingActivity.openWebPage(SettingActivity.this, "https://www.cleaner-site.example/com_shsp_cleanmaster/privacy.html");
                    break;
                case 104:
                    SettingActivity.openWebPage(SettingActivity.this, "https://www.cleaner-site.example/com_shsp_cleanmaster/user_privacy.html");
                    break;

            }
        }
    };


    /**
     * Callers here pass the activity itself, an Activity context that can start WebActivity
     * without a new-task flag.
     */
    public static void openWebPage(Context context, String url) {
        if (PatchProxy.proxy(new Object[]{context, url}, null, changeQuickRedirect, true, 22581, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

  /**
   * Works like openWebPage but targets WebViewAggrementActivity; both activities receive the
   * address under the "url" key.
   */
  public static void openAgreement(Context context, String url) {
    if (PatchProxy.proxy(new Object[]{context, url}, null, changeQuickRedirect, true, 22582, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
      return;
        }
    Intent intent = new Intent(context, WebViewAggrementActivity.class);
    intent.putExtra("url", url);
    context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 22583, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        setStatusBarColor(getResources().getColor(R.color.white));

        setLightStatusBar(true);

        // initItems runs before the adapter is created, so the list already holds all rows when
        // CleanAdapter receives it.
        initItems();
        CleanAdapter adapter = new CleanAdapter(this, items, new SettingViewHolderFactory());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        titleView.setText(R.string.string_setting);
        backButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 22565, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Adds rows in this order: antivirus settings, then an optional ValueItem(3) when
     * DownloadContract.shouldShow is true, then 104, 103 and last the about entry. Each
     * SettingMenuItem gets itemClickListener, which field initialization has already assigned
     * before onCreate runs.
     */
    private void initItems() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22584, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        items.add(new SettingMenuItem(101, itemClickListener));
        if (DownloadContract.shouldShow(getApplicationContext())) {
      items.add(new ValueItem(3));
        }
        items.add(new SettingMenuItem(104, itemClickListener));
        items.add(new SettingMenuItem(103, itemClickListener));
        items.add(new SettingMenuItem(100, itemClickListener));

    }



}
