package com.miletix.filesgo.ui.cleaner;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import clean.ActionTracker;
import clean.BaseListFragment;
import clean.DeleteDialog;
import clean.DialogManager;
import clean.DiscoveryGroupFragment;
import clean.FileItem;
import clean.IndexRange;
import clean.PopupUtils;
import clean.SizeFormatter;
import clean.SortPopup;
import clean.TimedCount;

import com.clean.files.ui.listitem.ListGroupItemForRubbish;
import com.google.android.material.tabs.TabLayout;
import com.miletix.filesgo.R;
import com.zenlenix.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Base of the file cleaners: takes the file group the home scan handed on
 * (ActionTracker.getPendingGroup), groups its files by folder, lets the subclass turn the groups
 * into pages (buildItems), and deletes the checked files of the page shown after a confirmation.
 */
public abstract class BaseFileCleanerActivity extends BaseActivity implements View.OnClickListener {
    protected View tipContent;
    protected View tipHint;
    protected View tipAction;
    protected TextView tipText;
    protected boolean sortEnabled;

    private final List<BaseListFragment> pages = new ArrayList<>();
    private ViewPager pager;
    private TextView cleanButton;
    private View backView;
    private SortPopup sortPopup;
    private DeleteDialog deleteDialog;
    private long freedSize;

    /**
     * One page per folder; screens that show their files otherwise override it.
     */
    public void buildItems(HashMap<String, ListGroupItemForRubbish> groups, List<BaseListFragment> items) {
        int index = 0;
        for (Map.Entry<String, ListGroupItemForRubbish> entry : groups.entrySet()) {
            items.add(DiscoveryGroupFragment.newInstance(index, entry.getValue()));
            index++;
        }
    }

    public String getPageTitle() {
        return "";
    }

    public String getTitleText() {
        return getPageTitle();
    }

    public boolean supportsSort() {
        return false;
    }

    /**
     * When true, every file starts checked.
     */
    public boolean isSelectionEnabled() {
        return false;
    }

    public void showTipView() {
    }

    public void setShowBackButton(boolean show) {
        backView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_cleaner);
        backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(getTitleText());
        View sortView = findViewById(R.id.sort);
        sortView.setVisibility(supportsSort() ? View.VISIBLE : View.GONE);
        sortView.setOnClickListener(this);
        cleanButton = findViewById(R.id.clean_btn);
        cleanButton.setOnClickListener(this);
        tipContent = findViewById(R.id.tip_content);
        tipHint = findViewById(R.id.tip_hint);
        tipAction = findViewById(R.id.tip_action);
        tipText = findViewById(R.id.tip_text);
        showTipView();

        buildItems(groupFiles(), pages);
        pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                Bundle args = pages.get(position).getArguments();
                ListGroupItemForRubbish group = args == null ? null : args.<ListGroupItemForRubbish>getParcelable("list_group_rubbish");
                return group == null ? "" : group.name;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onSelectionChanged(null);
            }
        });
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(pager);
        tabs.setVisibility(pages.size() > 1 ? View.VISIBLE : View.GONE);
        updateCleanButton(0);
        EventBus.getDefault().register(this);
    }

    /**
     * The files of the pending group by folder name; each file knows its group.
     */
    private HashMap<String, ListGroupItemForRubbish> groupFiles() {
        HashMap<String, ListGroupItemForRubbish> groups = new HashMap<>();
        ActionTracker.FileGroup pending = ActionTracker.getInstance().getPendingGroup();
        if (pending == null) {
            return groups;
        }
        for (FileItem file : pending.files) {
            String key = TextUtils.isEmpty(file.groupKey) ? "" : file.groupKey;
            ListGroupItemForRubbish group = groups.get(key);
            if (group == null) {
                group = new ListGroupItemForRubbish();
                group.type = pending.type;
                group.name = key;
                group.expanded = true;
                group.items = new ArrayList<>();
                groups.put(key, group);
            }
            file.group = group;
            file.checkState = isSelectionEnabled() ? 102 : 101;
            group.items.add(file);
            group.totalSize += file.size;
            group.size = group.totalSize;
        }
        return groups;
    }

    private BaseListFragment currentPage() {
        return pages.isEmpty() ? null : pages.get(pager.getCurrentItem());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectionChanged(TimedCount count) {
        BaseListFragment page = currentPage();
        updateCleanButton(page == null ? 0 : page.getSelectedSize());
    }

    private void updateCleanButton(long size) {
        cleanButton.setEnabled(size > 0);
        cleanButton.setText(getString(R.string.string_delete) + " " + SizeFormatter.format(size));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.clean_btn) {
            showDeleteDialog();
        } else if (v.getId() == R.id.sort) {
            showSortPopup(v);
        }
    }

    private void showDeleteDialog() {
        final BaseListFragment page = currentPage();
        if (page == null || page.getSelectedCount() == 0) {
            return;
        }
        int count = page.getSelectedCount();
        deleteDialog = new DeleteDialog(this,
                String.format(Locale.US, getResources().getQuantityString(R.plurals.wa_dialog_delete_x_items, count), count),
                getString(R.string.string_big_file_delete_des),
                getString(R.string.wa_clean_dialog_cancel_text),
                getString(R.string.wa_clean_dialog_delete_text));
        deleteDialog.setListener(new DeleteDialog.Listener() {
            @Override
            public void onConfirm() {
                long freed = page.deleteChecked();
                ActionTracker.getInstance().removeDeleted();
                freedSize += freed;
                setResult(RESULT_OK);
                DialogManager.dismiss(deleteDialog);
                onFilesDeleted(freed);
            }

            @Override
            public void onCancel() {
                DialogManager.dismiss(deleteDialog);
            }

            @Override
            public void onDismiss() {
            }
        });
        DialogManager.show(deleteDialog);
    }

    private void showSortPopup(View anchor) {
        if (sortPopup == null) {
            sortPopup = new SortPopup(LayoutInflater.from(this).inflate(R.layout.view_popup_sort_layout, null));
            sortPopup.setListener(new SortPopup.Listener() {
                @Override
                public void onSortByTime() {
                    postSort(0);
                }

                @Override
                public void onSortBySize() {
                    postSort(4);
                }

                @Override
                public void onSortByName() {
                    postSort(1);
                }

                @Override
                public void onSortByType() {
                    postSort(2);
                }
            });
        }
        BaseListFragment page = currentPage();
        sortPopup.setSelectedSort(page == null ? 0 : page.getSortType());
        PopupUtils.showAt(sortPopup, anchor, 0, 0);
    }

    private void postSort(int type) {
        IndexRange range = new IndexRange();
        range.start = -1;
        range.end = type;
        EventBus.getDefault().post(range);
        PopupUtils.dismiss(sortPopup);
    }

    /**
     * Called after the checked files of a page were deleted, with the size freed.
     */
    protected void onFilesDeleted(long freed) {
    }

    public long getFreedSize() {
        return freedSize;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
