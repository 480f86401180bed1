/*
 * Shows one image file as a list row: a thumbnail, the name, a two-line description of modified
 * date and parent folder, either the size or a day count by mode, and the check state. bind runs
 * these steps on a shared item field. When the stored duration is zero or less, it is worked out
 * on a background thread, written back into the FileItem, and the description is bound again on
 * the UI thread. Row and checkbox clicks go to ImageItemListener, the same interface the grid
 * holder and the factory use.
 */
package clean;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Task;

import com.zenlenix.ui.views.RoundedImageView;
import com.miletix.filesgo.R;

import java.util.concurrent.Callable;

/**
 * 图片清理中，列表样式的视图项对象。
 */
public class ImageListViewHolder extends BaseItemViewHolder
        implements View.OnClickListener {

    private RelativeLayout rootLayout;
    private RoundedImageView avatarView;
    private TextView nameText;
    private TextView descText;
    private TextView sizeText;

    private ImageView checkIcon;

    private ImageItemListener listener;
    private FileItem item;

    /**
     * Mode 2 shows a day count from lastModified instead of the size, the same as the grid holder.
     */
    private int mode;

    public ImageListViewHolder(final Context context, final View itemViewRoot, ImageItemListener l, int mode) {
        super(context, itemViewRoot);
        listener = l;
        this.mode = mode;

        // With a null root no views are looked up and every view field stays null.
        if (itemViewRoot == null) {
            return;
        }
        rootLayout = itemViewRoot.findViewById(R.id.item_layout_image_root);
        avatarView = itemViewRoot.findViewById(R.id.item_layout_image_iv_avatar);
        avatarView.setCornerRadius(DensityUtils.dpToPx(context, 4.0F));
        nameText = itemViewRoot.findViewById(R.id.item_layout_image_tv_name);
        descText = itemViewRoot.findViewById(R.id.item_layout_image_tv_des);
        sizeText = itemViewRoot.findViewById(R.id.item_layout_image_tv_size);
        checkIcon = itemViewRoot.findViewById(R.id.item_layout_image_iv_check);
        checkIcon.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
    }

    @Override
    public void bind(ListAdapter adapter, ListDataBase data, int position, int posInGroup) {
        if (adapter != null && data != null && data instanceof FileItem) {
            item = (FileItem) data;

            loadThumbnail();
            bindName();
            loadDuration();
            bindSize();
            updateCheckState();
        }
    }

    /**
     * State 102 marks the row as selected and 101 clears that. State 103 changes only the icon and
     * keeps whatever selected state the row had before.
     */
    private void updateCheckState() {
        switch (item.checkState) {
            case 101: // 未勾选
                rootLayout.setSelected(false);
                checkIcon.setImageResource(R.drawable.checkbox_unchecked);
                break;
            case 102: // 已勾选
                rootLayout.setSelected(true);

                checkIcon.setImageResource(R.drawable.checkbox_checked);

                break;
            case 103: // 部分勾选
                checkIcon.setImageResource(R.drawable.checkbox_partialchecked);
                break;
        }
    }

    private void bindSize() {
        if (sizeText == null || item == null) {
            return;
        }

        if (mode == 2) {
            sizeText.setText(context.getResources().getString(R.string.my_page_day_label, "" + TimeFormatUtils.getDayCount(item.lastModified)));
        } else {
            sizeText.setText(SizeFormatter.formatSize(item.size));
        }

    }

    /**
     * Binds the description right away, then starts a background load only when the duration is
     * zero or less.
     */
    private void loadDuration() {
        if (item == null) {
            return;
        }

        bindDescription(item.duration);

        if (item.duration <= 0L) {
            // The item is captured so that the background task writes its result into the FileItem
            // that started the load, even if the holder is bound to another item meanwhile.
            final FileItem target = item;
            Task.callInBackground(new Callable<Long>() {
                @Override
                public Long call() throws Exception {
                    // Checked again on the background thread, so a duration filled in since the
                    // task was queued is not worked out a second time.
                    if (target.duration <= 0L) {
                        target.duration = MediaUtils.getDuration(target.path);
                    }

                    return target.duration;
                }
            }).onSuccess(new TaskContinuation<Long, Object>() {
                // Runs on the UI thread and only if the background call finished without an
                // exception; a failed lookup leaves the first description in place.
                @Override
                public Object continueWith(Task<Long> task) throws Exception {
                    long duration = target.duration;
                    bindDescription(duration);

                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    /**
     * The text is the formatted modified date, a newline, then the parent path with "/" appended;
     * it is built from the holder's current item.
     */
    private void bindDescription(long duration) {
        if (descText == null) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(TimeFormatUtils.formatDate(item.lastModified)).append("\n").append(TextUtils.concat(PathUtils.getParentPath(item.path), "/"));

        descText.setText(sb);
    }

    private void bindName() {
        nameText.setText(item.name);
    }

    private void loadThumbnail() {
        if (context != null && item != null && avatarView != null) {
            ImageLoader
                    .with(context)
                    .load(item.path)
                    .placeholder(R.drawable.ic_default_list_pic)
                    .error(R.drawable.pic_list_image_error)
                    .centerCrop()
                    .into(avatarView);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_layout_image_root) {
            if (item != null && listener != null) {
                listener.onItemClick(item);
            }
        }

        if (v.getId() == R.id.item_layout_image_iv_check) {
            if (item != null && listener != null) {
                listener.onCheckClick(item);
            }
        }
    }

    /**
     * Callback for row clicks and check clicks, shared by the list holder and the grid holder.
     */
    public interface ImageItemListener {
        void onItemClick(FileItem fileItem);

        void onCheckClick(FileItem fileItem);
    }

}
