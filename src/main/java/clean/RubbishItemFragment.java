/*
 * Shows one rubbish group, taken from the fragment arguments, as a list with a span count of 3.
 * newInstance puts the position and the group into a Bundle, and parseArguments reads them back
 * with the same keys. fillData adds the group as the only adapter, or sends message 101 when the
 * group is empty. A group check toggle runs in the background and then refreshes on the UI thread.
 * An item check toggle refreshes straight away. An item click opens FilePreviewActivity using the
 * static preview list.
 */
package clean;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import bolts.Task;

import com.clean.files.ui.listitem.ListGroupItemForRubbish;
import com.miletix.filesgo.App;
import com.miletix.filesgo.ui.preview.FilePreviewActivity;

import java.util.List;
import java.util.concurrent.Callable;

public class RubbishItemFragment extends BaseListFragment {

    @Override
    public void parseArguments() {
        // The keys must match the ones written in newInstance, or the fields are left at default
        // values.
        selectPosition = getArguments().getInt("select_position");
        rubbishGroup = getArguments().getParcelable("list_group_rubbish");
        listMode = 0;
    }

    @Override
    protected void initRecyclerView() {
        // When a grid holder is recycled, its pending image load is cleared through the
        // application context, so an old image cannot arrive in the reused view.
        listView.getRecyclerView().setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                if (holder instanceof ImageGridViewHolder) {
                    ImageGridViewHolder imageGridViewHolder = (ImageGridViewHolder) holder;
                    ImageView imageView = imageGridViewHolder.getAvatarView();
                    if (imageView != null) {
                        ImageLoader.with(App.application).clear(imageView);
                    }
                }
            }
        });
    }

    /**
     * Android needs a public no-argument constructor to recreate the fragment; its state comes
     * only from the arguments Bundle.
     */
    public RubbishItemFragment() {

    }

    public static RubbishItemFragment newInstance(int position, ListGroupItemForRubbish rubbishItem) {
        RubbishItemFragment fragment = new RubbishItemFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("select_position", position);
        bundle.putParcelable("list_group_rubbish", rubbishItem);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getSpanCount() {
        return 3;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup viewGroup, int type) {
        // Uses the fragment's context field instead of the parameter, passes no source, and passes
        // deleteType as the holder mode.
        return ItemViewFactory.createViewHolder(this.context, viewGroup, type, groupListener, itemListener, null, deleteType);
    }

    @Override
    public void fillData(List<ListAdapter> listAdapters) {
        // A null or empty group sends message 101 instead of adding data; otherwise onDataLoaded
        // runs before the group is added.
        if (rubbishGroup != null && rubbishGroup.items != null && !rubbishGroup.items.isEmpty()) {
            onDataLoaded();
            listAdapters.add(rubbishGroup);
        } else {
            handler.sendEmptyMessage(101);
        }
    }

    private GroupViewHolder.GroupListener groupListener = new GroupViewHolder.GroupListener() {
        @Override
        public void onGroupClick(GroupViewHolder groupViewHolder, ListGroupItemForRubbish rubbishItem) {
        }

        @Override
        public void onGroupCheckClick(final GroupViewHolder groupViewHolder, final ListGroupItemForRubbish rubbishItem) {
            // The toggle runs off the UI thread. The list and selection refresh on the UI thread
            // only if the toggle finished without an exception.
            Task.callInBackground(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    toggleGroupCheck(rubbishItem);
                    return null;
                }
            }).onSuccess(new TaskContinuation<Void, Object>() {
                @Override
                public Object continueWith(Task<Void> task) throws Exception {
                    refreshList();
                    refreshSelection();
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    };

    private ImageListViewHolder.ImageItemListener itemListener = new ImageListViewHolder.ImageItemListener() {

        @Override
        public void onItemClick(FileItem imageItem) {

            List fileItemList = rubbishGroup.getFileList();
            if (!fileItemList.isEmpty()) {
                // indexOf gives -1 when the clicked item is not in the group's list, and that
                // value is passed on as child_position.
                int position = fileItemList.indexOf(imageItem);

                // previewList is static and shared, so it is cleared first and the preview sees
                // only this group's files.
                FilePreviewActivity.previewList.clear();
                FilePreviewActivity.previewList.addAll(fileItemList);

                Intent intent = new Intent(getActivity(), FilePreviewActivity.class);
                intent.putExtra("VIEWPAGER_POS", selectPosition);
                intent.putExtra("child_position", position);
                intent.putExtra("delete_type", deleteType);
                startActivity(intent);

                // The analytics event is logged only for delete type 2.
                if (deleteType == 2) {
                    ScreenAnalytics.logEvent("picture_recover", "recover_picture");
                }
            }
        }

        @Override
        public void onCheckClick(FileItem imageItem) {
            // Unlike the group toggle, this runs on the calling thread before the refreshes.
            toggleItemCheck(imageItem);
            refreshList();
            refreshSelection();
        }
    };

}
