package com.miletix.filesgo.ui.cleaner.duplicateclean;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import clean.ActionTracker;
import clean.BaseListFragment;
import clean.CacheHelper;
import clean.CardItem;
import clean.DuplicateFileViewHolder;
import clean.DuplicateGroupHeaderViewHolder;
import clean.DuplicateGroupItem;
import clean.FileItem;
import clean.ListAdapter;

import com.clean.files.ui.listitem.ListGroupItemForRubbish;
import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.cleaner.BaseFileCleanerActivity;
import com.miletix.filesgo.ui.preview.FilePreviewActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The duplicate files of the home scan in groups of identical content: each group's kept copy
 * (number 1) and its other copies, which start checked; the checked ones are deleted.
 */
public class DuplicateCleanerActivity extends BaseFileCleanerActivity {

    @Override
    public String getPageTitle() {
        return getString(R.string.string_duplicate_files);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStatusBarColor(getResources().getColor(R.color.color_white));
        setShowBackButton(true);
        CacheHelper.recordTimestamp(getApplicationContext(), "key_discovery_duplicate");
    }

    /**
     * Every copy but the kept one of each content starts checked.
     */
    @Override
    public boolean isSelectionEnabled() {
        return true;
    }

    /**
     * One page of groups by content instead of one page per folder.
     */
    @Override
    public void buildItems(HashMap<String, ListGroupItemForRubbish> groups, List<BaseListFragment> items) {
        items.add(new GroupsFragment());
    }

    /**
     * The groups of the pending duplicates group: a header row per content, then its copies.
     */
    public static class GroupsFragment extends BaseListFragment {

        @Override
        public void loadItems(List<ListAdapter> list) {
            Map<String, DuplicateGroupItem> byContent = new LinkedHashMap<>();
            ActionTracker.FileGroup pending = ActionTracker.getInstance().getPendingGroup();
            if (pending != null) {
                for (FileItem file : pending.files) {
                    DuplicateGroupItem group = byContent.get(file.groupKey);
                    if (group == null) {
                        group = new DuplicateGroupItem();
                        group.name = file.name;
                        group.path = file.path;
                        group.fileType = file.fileType;
                        byContent.put(file.groupKey, group);
                    }
                    file.group = group;
                    file.checkState = file.duplicateIndex == 1 ? 101 : 102;
                    group.files.add(file);
                    group.fileCount++;
                    group.size += file.size;
                }
            }
            list.addAll(byContent.values());
            if (list.isEmpty()) {
                handler.sendEmptyMessage(101);
            } else {
                onDataReady();
            }
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            if (viewType == 2) {
                final HeaderListener header = new HeaderListener();
                return new DuplicateGroupHeaderViewHolder(context, inflater.inflate(R.layout.item_duplicate_group_header, parent, false), header) {
                    @Override
                    public void bind(CardItem data) {
                        header.group = (DuplicateGroupItem) data;
                        super.bind(data);
                    }
                };
            }
            final FileListener row = new FileListener();
            return new DuplicateFileViewHolder(context, inflater.inflate(R.layout.item_duplicate_file, parent, false), row) {
                @Override
                public void bind(CardItem data) {
                    row.file = (FileItem) data;
                    super.bind(data);
                }
            };
        }

        private void changed() {
            refreshList();
            updateCheckedState();
        }

        private void preview(DuplicateGroupItem group, FileItem file) {
            FilePreviewActivity.previewFiles.clear();
            FilePreviewActivity.previewFiles.addAll(group.files);
            startActivity(new Intent(getActivity(), FilePreviewActivity.class)
                    .putExtra("child_position", group.files.indexOf(file)));
        }

        /**
         * The row of one copy; its group's kept copy is the path it is compared with.
         */
        private class FileListener implements DuplicateFileViewHolder.DuplicateFileListener {
            FileItem file;

            @Override
            public String getReferencePath() {
                return ((DuplicateGroupItem) file.group).path;
            }

            @Override
            public boolean isKeepSelected() {
                return file.duplicateIndex == 1 && file.checkState == 102;
            }

            @Override
            public void onCheckClick(CardItem item) {
                toggleItemCheck((FileItem) item);
                changed();
            }

            @Override
            public void onItemClick(CardItem item) {
                preview((DuplicateGroupItem) ((FileItem) item).group, (FileItem) item);
            }
        }

        /**
         * The header of one group: "auto select" checks every copy but the kept one, "unselect"
         * clears them all.
         */
        private class HeaderListener implements DuplicateGroupHeaderViewHolder.GroupSelectionListener {
            DuplicateGroupItem group;

            @Override
            public boolean isAllSelected() {
                for (FileItem file : group.files) {
                    if (file.duplicateIndex != 1 && file.checkState != 102) {
                        return false;
                    }
                }
                return !group.files.isEmpty();
            }

            @Override
            public void onSelectClick() {
                boolean all = isAllSelected();
                for (FileItem file : group.files) {
                    file.checkState = all || file.duplicateIndex == 1 ? 101 : 102;
                }
                changed();
            }

            @Override
            public void onItemClick(CardItem item) {
                if (!group.files.isEmpty()) {
                    preview(group, group.files.get(0));
                }
            }
        }
    }
}
