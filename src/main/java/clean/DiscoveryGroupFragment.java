/*
 * Shows a single group of discovered files in a list fragment. Users can check files one by one, a
 * whole group at once, or by media type, and tapping a file opens a preview. newInstance writes
 * the group and page index as arguments, and initArguments reads them back. loadItems then adds
 * the group as the only adapter entry, or posts message 101 when the group is missing or empty.
 * Each check change goes through toggleGroupCheck, toggleItemCheck or one of the group's select
 * methods, and is followed by refreshList and updateCheckedState on the UI thread.
 */
package clean;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import bolts.Continuation;
import bolts.Task;

import com.clean.files.ui.listitem.ListGroupItemForRubbish;
import com.miletix.filesgo.ui.preview.FilePreviewActivity;

import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.Subscribe;

public class DiscoveryGroupFragment extends BaseListFragment {
    /**
     * The media type handed to group headers when they are created. It stays 0 unless a
     * notification preselected a type in loadItems.
     */
    private int sortType = 0;
    /**
     * The last group header created for view type 2. It stays null until the list builds one, and
     * onSortEvent depends on it.
     */
    private GroupViewHolder groupViewHolder;
    private GroupViewHolder.GroupListener groupItemListener = new GroupViewHolder.RubbishGroupListenerAdapter() {

        @Override
        public void onGroupCheckClick(GroupViewHolder gholder, ListGroupItemForRubbish groupItem) {
            // The group toggle runs in the background. refreshList and updateCheckedState run on
            // the UI thread only after it succeeds, so an exception in the toggle skips the
            // refresh.
            Task.callInBackground(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    toggleGroupCheck(groupItem);
                    return null;
                }
            }).onSuccess(new Continuation<Void, Object>() {
                @Override
                public Object then(Task<Void> task) throws Exception {
                    refreshList();
                    updateCheckedState();
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }

        @Override
        public void onCheckTypeSelected(GroupViewHolder gholder, int checkType, ListGroupItemForRubbish groupItem) {
            // Unlike the group toggle, the type selection goes through Task.call rather than
            // callInBackground. The refresh still waits for success and runs on the UI thread
            // executor.
            Task.call(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    applyAction(groupItem);
                    return null;
                }

                // 0 = all, 1 = images, 2 = videos, 3 = audios, 4 = others
                private void applyAction(ListGroupItemForRubbish groupItem) {
                    // A check type outside 0 to 4 changes no selection, but the refresh still
                    // follows.
                    switch (checkType) {
                        case 0:
                            groupItem.selectAll();
                            break;
                        case 1:
                            groupItem.selectImages();
                            break;
                        case 2:
                            groupItem.selectVideos();
                            break;
                        case 3:
                            groupItem.selectAudios();
                            break;
                        case 4:
                            groupItem.selectOthers();
                            break;
                        default:
                            break;
                    }
                }
            }).onSuccess(new Continuation<Void, Object>() {
                @Override
                public Object then(Task<Void> task) throws Exception {
                    refreshList();
                    updateCheckedState();
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }

        @Override
        public void onGroupClick(GroupViewHolder gholder, ListGroupItemForRubbish groupItem) {
        }
    };

    private ItemViewHolder.ItemPreviewListener previewListener = new ItemViewHolder.ItemPreviewListener() {
        @Override
        public void onItemClick(FileItem fileItem) {
            // The whole group list goes to the preview through the static previewFiles list, which
            // is cleared and refilled on each tap. The intent also carries the page index and the
            // tapped file's index in that list; indexOf gives -1 for a file not in it. An empty
            // list opens nothing.
            List<FileItem> fileItems = rubbishGroup.getFileList();
            if (!fileItems.isEmpty()) {
                int indexFile = fileItems.indexOf(fileItem);
                FilePreviewActivity.previewFiles.clear();
                FilePreviewActivity.previewFiles.addAll(fileItems);
                Intent intent = new Intent(getActivity(), FilePreviewActivity.class);
                intent.putExtra("VIEWPAGER_POS", selectPosition);
                intent.putExtra("child_position", indexFile);
                startActivity(intent);
            }
        }

        @Override
        public void onCheckClick(FileItem fileItem) {
            // The single-item toggle runs synchronously on the calling thread, before the list is
            // refreshed.
            toggleItemCheck(fileItem);
            refreshList();
            updateCheckedState();
        }
    };

    @Override
    public RecyclerView.ViewHolder createViewHolder(Context activity, ViewGroup parent, int viewtype) {
        final RecyclerView.ViewHolder holder = DownloadItemFactory.createViewHolder(context, parent, viewtype, groupItemListener, previewListener, sortType);
        // Only a view type 2 holder is remembered, and each new header replaces the one stored
        // before it.
        if (viewtype == 2 &&
                holder instanceof GroupViewHolder) {
            groupViewHolder = (GroupViewHolder) holder;
        }
        return holder;
    }

    @Override
    public void loadItems(List<ListAdapter> listItemAdapters) {
        FragmentActivity activity = getActivity();
        if (rubbishGroup != null
                && rubbishGroup.items != null
                && !rubbishGroup.items.isEmpty()
                && activity != null) {
            // Notification preselection applies only on page 0. An unmatched extra leaves sortType
            // at 0 and the selection as it was.
            onDataReady();
            // When opened from a notification, preselect the matching media type on the first page
            String sortStr = activity.getIntent().getStringExtra("key_notification");
            if (selectPosition == 0 && !TextUtils.isEmpty(sortStr)) {
                switch (sortStr) {
                    case "key_discovery_video":
                        sortType = 2;
                        rubbishGroup.selectVideos();
                        break;
                    case "key_discovery_audio":
                        sortType = 3;
                        rubbishGroup.selectAudios();
                        break;
                    case "key_discovery_image":
                        sortType = 1;
                        rubbishGroup.selectImages();
                        break;
                }
            }
            listItemAdapters.add(rubbishGroup);
        } else {
            // Message 101 is sent when the group is null, has a null or empty item list, or the
            // fragment has no activity.
            handler.sendEmptyMessage(101);
        }
    }

    @Override
    public int getModelType() {
        return 2;
    }

    @Override
    public void initArguments() {
        // These keys must match the ones newInstance writes into the arguments bundle.
        selectPosition = getArguments().getInt("select_position");
        rubbishGroup = getArguments().getParcelable("list_group_rubbish");
        viewMode = 1;
        Log.i("position", selectPosition + "");
    }


    @Subscribe
    public void onSortEvent(SpacerItem spacerItem) {
        if (groupViewHolder != null) {
            groupViewHolder.setSortType(0);
        }
    }

    /**
     * The page index and group travel in the arguments bundle, which is read back by
     * initArguments.
     */
    public static DiscoveryGroupFragment newInstance(int indicatorPos, ListGroupItemForRubbish listGroupItem) {
        DiscoveryGroupFragment fragment = new DiscoveryGroupFragment();

        Bundle args = new Bundle();
        args.putInt("select_position", indicatorPos);
        args.putParcelable("list_group_rubbish", listGroupItem);

        fragment.setArguments(args);
        return fragment;
    }
}
