package clean;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clean.files.ui.listitem.ListGroupItemForRubbish;
import com.miletix.filesgo.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * One page of a file cleaner: its file group as a header row and file rows, in a list or a grid
 * (mode 0 list, 1 grid; the StatusFlag event switches it), sortable (IndexRange event), with check
 * boxes; the selected size goes out as a TimedCount event, and deleteChecked (or the DuplicateGroup
 * event) deletes the checked files: images move into the recycle bin, recycled images and all other
 * files leave the disk.
 */
public abstract class BaseListFragment extends Fragment {

    /**
     * The fragment's view: the list and, when the group is empty, the empty text.
     */
    public static class ListContainer extends FrameLayout {
        private final RecyclerView recyclerView;
        private final TextView emptyView;

        public ListContainer(Context context) {
            super(context);
            recyclerView = new RecyclerView(context);
            addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            emptyView = new TextView(context);
            emptyView.setText(R.string.cleaner_empty);
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setVisibility(GONE);
            addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        public RecyclerView getRecyclerView() {
            return recyclerView;
        }
    }

    protected Context context;
    protected ListContainer listView;
    public ListGroupItemForRubbish rubbishGroup;
    public int selectPosition;
    public int viewMode;
    public int listMode;
    public int deleteType;
    public int checkedType;
    public boolean showHeader;
    private int sortType;
    private boolean gridMode;
    private final List<ListAdapter> groups = new ArrayList<>();
    private final List<Object[]> rows = new ArrayList<>();
    private RowAdapter adapter;

    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 101 && listView != null) {
                listView.emptyView.setVisibility(View.VISIBLE);
            }
        }
    };

    public void parseArguments() {
    }

    public void initArguments() {
    }

    protected void initRecyclerView() {
    }

    protected void initExtraView() {
    }

    public int getSpanCount() {
        return 3;
    }

    public int getModelType() {
        return 0;
    }

    public void fillData(List<ListAdapter> list) {
    }

    public void loadItems(List<ListAdapter> list) {
    }

    public void onDataLoaded() {
        if (listView != null) {
            listView.emptyView.setVisibility(View.GONE);
        }
    }

    public void onDataReady() {
        onDataLoaded();
    }

    public abstract RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        parseArguments();
        initArguments();
        gridMode = (listMode | viewMode) == 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListContainer(inflater.getContext());
        final RecyclerView recyclerView = listView.getRecyclerView();
        GridLayoutManager layoutManager = new GridLayoutManager(inflater.getContext(), getSpanCount());
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == 2000 ? 1 : getSpanCount();
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RowAdapter();
        recyclerView.setAdapter(adapter);
        initRecyclerView();
        initExtraView();
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        groups.clear();
        fillData(groups);
        loadItems(groups);
        refreshList();
        updateCheckedState();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Rebuilds the rows from the groups: the header (unless only files are shown) and the files.
     */
    public void refreshList() {
        rows.clear();
        for (ListAdapter group : groups) {
            if (showHeader || selectPosition >= 0) {
                rows.add(new Object[]{group, group});
            }
            for (FileItem item : group.getFileList()) {
                rows.add(new Object[]{group, item});
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the selected size and count (TimedCount: time is the size).
     */
    public void updateCheckedState() {
        TimedCount count = new TimedCount();
        count.time = getSelectedSize();
        count.count = getSelectedCount();
        EventBus.getDefault().post(count);
    }

    public void refreshSelection() {
        updateCheckedState();
    }

    public int getSelectedCount() {
        int count = 0;
        for (ListAdapter group : groups) {
            for (FileItem item : group.getFileList()) {
                if (item.checkState == 102) {
                    count++;
                }
            }
        }
        return count;
    }

    public long getSelectedSize() {
        long size = 0;
        for (ListAdapter group : groups) {
            for (FileItem item : group.getFileList()) {
                if (item.checkState == 102) {
                    size += item.size;
                }
            }
        }
        return size;
    }

    public int getSortType() {
        return sortType;
    }

    /**
     * Checks every file of the group, or unchecks them all when all are checked.
     */
    public void toggleGroupCheck(ListGroupItemForRubbish group) {
        group.updateCheckState();
        int state = group.status == 102 ? 101 : 102;
        for (FileItem item : group.getFileList()) {
            item.checkState = state;
        }
        group.updateCheckState();
    }

    public void toggleItemCheck(FileItem item) {
        item.checkState = item.checkState == 102 ? 101 : 102;
        if (item.group instanceof ListGroupItemForRubbish) {
            ((ListGroupItemForRubbish) item.group).updateCheckState();
        }
    }

    /**
     * Deletes the checked files as the class comment says; returns the size freed.
     */
    public long deleteChecked() {
        long freed = 0;
        boolean recycled = false;
        for (ListAdapter adapterGroup : groups) {
            ListGroupItemForRubbish group = adapterGroup instanceof ListGroupItemForRubbish ? (ListGroupItemForRubbish) adapterGroup : null;
            Iterator<FileItem> it = adapterGroup.getFileList().iterator();
            while (it.hasNext()) {
                FileItem item = it.next();
                if (item.checkState != 102) {
                    continue;
                }
                boolean done;
                if (PhotoManager.getInstance().isRecycled(item.path)) {
                    done = PhotoManager.getInstance().deleteForever(item.path);
                } else if (group != null && group.type == 1014) {
                    done = PhotoManager.getInstance().recycle(item);
                    recycled |= done;
                } else {
                    File file = new File(item.path);
                    done = file.delete() || !file.exists();
                }
                if (done) {
                    it.remove();
                    freed += item.size;
                    takeOff(adapterGroup, item);
                }
            }
        }
        refreshList();
        updateCheckedState();
        if (recycled) {
            EventBus.getDefault().post(new DividerItem());
        }
        return freed;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteEvent(DuplicateGroup event) {
        deleteChecked();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListStyleEvent(StatusFlag flag) {
        gridMode = !flag.enabled;
        refreshList();
    }

    /**
     * Takes a file that left the list off its group's header: the size, and for a duplicates
     * group the count.
     */
    private static void takeOff(ListAdapter adapterGroup, FileItem item) {
        if (adapterGroup instanceof ListGroupItemForRubbish) {
            ((ListGroupItemForRubbish) adapterGroup).totalSize -= item.size;
        } else if (adapterGroup instanceof DuplicateGroupItem) {
            ((DuplicateGroupItem) adapterGroup).fileCount--;
            ((DuplicateGroupItem) adapterGroup).size -= item.size;
        }
    }

    /**
     * Drops the files that are no longer on the disk (such as photos restored from the bin), then
     * shows the rest.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(ItemRef ref) {
        for (ListAdapter adapterGroup : groups) {
            Iterator<FileItem> it = adapterGroup.getFileList().iterator();
            while (it.hasNext()) {
                FileItem item = it.next();
                if (!new File(item.path).exists()) {
                    it.remove();
                    takeOff(adapterGroup, item);
                }
            }
        }
        refreshList();
        updateCheckedState();
    }

    /**
     * Sorts the files: 0 newest first, 1 by name, 2 by type, 4 biggest first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSortEvent(IndexRange range) {
        sortType = range.end;
        Comparator<FileItem> comparator;
        switch (sortType) {
            case 1:
                comparator = new Comparator<FileItem>() {
                    @Override
                    public int compare(FileItem a, FileItem b) {
                        return String.valueOf(a.name).compareToIgnoreCase(String.valueOf(b.name));
                    }
                };
                break;
            case 2:
                comparator = new Comparator<FileItem>() {
                    @Override
                    public int compare(FileItem a, FileItem b) {
                        return extension(a.path).compareTo(extension(b.path));
                    }
                };
                break;
            case 4:
                comparator = new Comparator<FileItem>() {
                    @Override
                    public int compare(FileItem a, FileItem b) {
                        return Long.compare(b.size, a.size);
                    }
                };
                break;
            default:
                comparator = new Comparator<FileItem>() {
                    @Override
                    public int compare(FileItem a, FileItem b) {
                        return Long.compare(b.lastModified, a.lastModified);
                    }
                };
                break;
        }
        for (ListAdapter group : groups) {
            Collections.sort(group.getFileList(), comparator);
        }
        refreshList();
    }

    private static String extension(String path) {
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.US);
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            Object[] row = rows.get(position);
            return row[1] instanceof FileItem ? (gridMode ? 2000 : 0) : 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return BaseListFragment.this.createViewHolder(parent.getContext(), parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object[] row = rows.get(position);
            if (holder instanceof BaseItemViewHolder) {
                ((BaseItemViewHolder) holder).bind((ListAdapter) row[0], (ListDataBase) row[1], selectPosition, position);
            } else if (holder instanceof BaseViewHolder) {
                ((BaseViewHolder) holder).bind((CardItem) row[1]);
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
