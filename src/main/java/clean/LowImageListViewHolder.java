/*
 * Binds one image file into a list row with a thumbnail, the name, a two-line description of
 * modification date and parent folder, the size and a check icon. It also declares the
 * LowImageActionListener that both this holder and the grid variant report to. bindData stores the
 * item and refreshes the thumbnail, name, description, size and check state in that order. When
 * the item's duration is not positive, it is read in a background task and stored on the item, and
 * the description is then refreshed on the UI thread.
 */
package clean;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.miletix.filesgo.R;

import java.util.concurrent.Callable;

public class LowImageListViewHolder extends BaseItemViewHolder implements View.OnClickListener {

    private ImageView thumbnailView;

    private TextView nameText;

    private TextView desText;

    private TextView sizeText;

    private ImageView checkIcon;

    /**
     * The entry bound most recently. The background read and its continuation use this field, not
     * a copy.
     */
    private FileItem item;

    private LowImageActionListener listener;

    private RelativeLayout rootLayout;

    public LowImageListViewHolder(Context context, View itemView, LowImageActionListener listener) {
        super(context, itemView);
        this.listener = listener;
        if (itemView != null) {
            rootLayout = itemView.findViewById(R.id.item_layout_low_image_root);
            thumbnailView = itemView.findViewById(R.id.item_layout_low_image_iv_avatar);
            nameText = itemView.findViewById(R.id.item_layout_low_image_tv_name);
            desText = itemView.findViewById(R.id.item_layout_low_image_tv_des);
            sizeText = itemView.findViewById(R.id.item_layout_low_image_tv_size);
            checkIcon = itemView.findViewById(R.id.item_layout_low_image_iv_check);
            checkIcon.setOnClickListener(this);
            rootLayout.setOnClickListener(this);
        }
    }

    @Override
    public void bindData(ListAdapter listItemAdapter, ListDataBase listItemModel, int selectPos, int position) {
        // A model that is not a FileItem is ignored, leaving the row as it was.
        if (listItemAdapter == null || listItemModel == null || !(listItemModel instanceof FileItem)) {
            return;
        }
        item = (FileItem) listItemModel;
        loadThumbnail();
        updateName();
        loadFileSize();
        updateSize();
        updateCheckState();
    }

    // Check states: 101 = unchecked, 102 = checked, 103 = partially checked
    private void updateCheckState() {
        // The checked state selects the root and the unchecked state deselects it. The partial
        // state changes only the icon, so the root keeps whatever selected state it had.
        switch (item.checkState) {
            case 102:
                rootLayout.setSelected(true);
                checkIcon.setImageResource(R.drawable.checkbox_checked);
                break;
            case 101:
                rootLayout.setSelected(false);
                checkIcon.setImageResource(R.drawable.checkbox_unchecked);
                break;
            case 103:
                checkIcon.setImageResource(R.drawable.checkbox_partialchecked);
                break;
            default:
                break;
        }
    }

    private void updateSize() {
        if (sizeText != null && item != null) {
            sizeText.setText(SizeFormatter.formatSize(item.size));
        }
    }

    private void loadFileSize() {
        if (item != null) {
            // The description is drawn at once. The background read starts only when the stored
            // duration is not positive.
            updateDes(item.duration);
            if (item.duration <= 0) {
                // Read the missing value off the UI thread, then refresh the description
                Task.callInBackground(new Callable<Long>() {
                    @Override
                    public Long call() throws Exception {
                        // This reads the item field when the task runs, so it acts on whichever
                        // item is bound at that moment.
                        if (item != null && item.duration <= 0) {
                            item.duration = MediaUtils.getDuration(item.path);
                        }
                        return item.duration;
                    }
                }).onSuccess(new Continuation<Long, Object>() {
                    @Override
                    public Object then(Task<Long> task) throws Exception {
                        updateDes(item.duration);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        }
    }

    private void updateDes(long duration) {
        if (desText != null) {
            StringBuilder des = new StringBuilder();
            // Line one holds the formatted modification date, and line two the parent path from
            // PathUtils.getParentPath with a slash appended.
            des.append(TimeFormatUtils.formatDate(item.modifiedTime));
            des.append("\n");
            des.append(TextUtils.concat(PathUtils.getParentPath(item.path), "/"));
            desText.setText(des);
        }
    }

    private void updateName() {
        // There is no null check here; bindData calls this only after item has been set.
        nameText.setText(item.name);
    }

    private void loadThumbnail() {
        if (context == null || item == null || thumbnailView == null) {
            return;
        }
        ImageLoader.with(context).load(item.path)
                .placeholder(R.drawable.ic_default_list_lowimage)
                .error(R.drawable.ic_default_list_lowimage)
                .applyDefaultOptions()
                .into(thumbnailView);
    }

    @Override
    public void onClick(View view) {
        // The root reports onItemClick and the check icon reports onCheckClick. This layout has no
        // separate check frame.
        if (view.getId() == R.id.item_layout_low_image_root) {
            if (item != null && listener != null) {
                listener.onItemClick(item);
            }
        }
        if (view.getId() == R.id.item_layout_low_image_iv_check) {
            if (item != null && listener != null) {
                listener.onCheckClick(item);
            }
        }
    }

    /**
     * Implemented by the hosting fragment. onItemClick is for taps on the row or cell body, and
     * onCheckClick is for taps on its check controls.
     */
    public interface LowImageActionListener {
        void onItemClick(FileItem item);

        void onCheckClick(FileItem item);
    }
}
