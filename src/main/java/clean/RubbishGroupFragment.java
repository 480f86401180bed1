/*
 * Shows a single rubbish group in a list fragment with low-image rows or cells. Tapping a file's
 * check control checks it, and tapping its body opens a preview. newInstance writes the group and
 * page index as arguments, and initArguments reads them back. loadItems adds the group as the only
 * adapter entry, or posts message 101 when it is null or empty. Every check change is followed by
 * refreshList and updateCheckedState.
 */
package clean;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import bolts.Continuation;
import bolts.Task;

import com.clean.files.ui.listitem.ListGroupItemForRubbish;
import com.miletix.filesgo.ui.preview.FilePreviewActivity;

import java.util.List;
import java.util.concurrent.Callable;

public class RubbishGroupFragment extends BaseListFragment {
    /**
     * Tapping a group's body does nothing. Its check click toggles the group in the background and
     * then refreshes on the UI thread.
     */
    private GroupViewHolder.GroupListener groupItemListener = new GroupViewHolder.GroupListener() {
        @Override
        public void onGroupClick(GroupViewHolder holder, ListGroupItemForRubbish groupItem) {

        }

        @Override
        public void onGroupCheckClick(GroupViewHolder holder, ListGroupItemForRubbish groupItem) {
            // The refresh runs only when the toggle succeeds, and on the UI thread executor.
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
    };

    private LowImageListViewHolder.LowImageActionListener previewListener = new LowImageListViewHolder.LowImageActionListener() {
        @Override
        public void onItemClick(FileItem fileItem) {
            // The whole group list goes to the preview through the static previewFiles list, which
            // is cleared and refilled on each tap. The intent carries the page index and the
            // file's index in that list, which is -1 for a file not in it.
            List<FileItem> fileItems = rubbishGroup.getFileList();
            if (!fileItems.isEmpty()) {
                int childPosition = fileItems.indexOf(fileItem);
                FilePreviewActivity.previewFiles.clear();
                FilePreviewActivity.previewFiles.addAll(fileItems);
                Intent intent = new Intent(getActivity(), FilePreviewActivity.class);
                intent.putExtra("VIEWPAGER_POS", selectPosition);
                intent.putExtra("child_position", childPosition);
                startActivity(intent);
            }
        }

        @Override
        public void onCheckClick(FileItem fileItem) {
            // The item toggle runs synchronously before the list is refreshed.
            toggleItemCheck(fileItem);
            refreshList();
            updateCheckedState();
        }
    };

    @Override
    public int getModelType() {
        return 4;
    }

    @Override
    protected void initExtraView() {
    }

    @Override
    public void initArguments() {
        // These keys must match the ones newInstance writes into the arguments bundle.
        selectPosition = getArguments().getInt("select_position");
        rubbishGroup = getArguments().getParcelable("list_group_rubbish");
        viewMode = 1;
        Log.i("position", selectPosition + "");
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(Context activity, ViewGroup parent, int viewtype) {
        // Holders come from LowImageItemFactory, which takes no sort type, so no media-type
        // preselection reaches the header.
        return LowImageItemFactory.createViewHolder(context, parent, viewtype, groupItemListener, previewListener);
    }

    @Override
    public void loadItems(List<ListAdapter> listItemAdapters) {
        // Unlike the discovery fragment, this check does not require an attached activity and
        // applies no notification preselection.
        if (rubbishGroup != null
                && rubbishGroup.items != null
                && !rubbishGroup.items.isEmpty()) {
            onDataReady();
            listItemAdapters.add(rubbishGroup);
        } else {
            handler.sendEmptyMessage(101);
        }
    }

    /**
     * The page index and group travel in the arguments bundle, which is read back by
     * initArguments.
     */
    public static RubbishGroupFragment newInstance(int indicatorPos, ListGroupItemForRubbish listGroupItem) {
        RubbishGroupFragment fragment = new RubbishGroupFragment();

        Bundle args = new Bundle();
        args.putInt("select_position", indicatorPos);
        args.putParcelable("list_group_rubbish", listGroupItem);

        fragment.setArguments(args);
        return fragment;
    }

}
