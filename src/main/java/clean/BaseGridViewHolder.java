/*
 * Binds one file entry into a grid cell that shows a rounded thumbnail, a duration label, a size
 * label and a check mark, and passes taps on to the host's action listener. The constructor looks
 * up the views and registers the holder as click handler on the check frame, the check icon and
 * the root. bindData then stores the item and refreshes the thumbnail, duration, size and check
 * state, in that order. When the item has no positive duration, the duration is read in a
 * background task and written back onto the item, so a later bind of the same item does not read
 * it again.
 */
package clean;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.zenlenix.ui.views.RoundedImageView;
import com.miletix.filesgo.R;

import java.util.concurrent.Callable;

public class BaseGridViewHolder extends BaseItemViewHolder implements View.OnClickListener {

    private ImageView centerIcon;

    private RoundedImageView thumbnailView;

    private TextView timeText;

    private TextView sizeText;

    private FrameLayout checkFrame;

    private ImageView checkIcon;

    /**
     * The entry bound most recently. The click handlers and the async callbacks read it, and it is
     * replaced whenever the holder is rebound to another entry.
     */
    private FileItem item;

    private BaseGridItemHost.ItemActionListener listener;

    private RelativeLayout rootLayout;

    private View priorityView;

    public BaseGridViewHolder(Context context, View itemView, BaseGridItemHost.ItemActionListener listener) {
        super(context, itemView);
        this.listener = listener;
        // Lookups happen only for a non-null view; otherwise every view field stays null.
        if (itemView != null) {
            centerIcon = itemView.findViewById(R.id.item_layout_base_grid_ivcenter);
            priorityView = itemView.findViewById(R.id.item_layout_base_grid_pri);
            rootLayout = itemView.findViewById(R.id.item_layout_base_grid_root);
            timeText = itemView.findViewById(R.id.item_layout_base_grid_tv_time);
            thumbnailView = itemView.findViewById(R.id.item_layout_base_grid_ivavatar);
            // The 4 dp radius goes through DensityUtils.dp2px before it is set, so the corner
            // rounding follows the screen density.
            thumbnailView.setCornerRadius(DensityUtils.dp2px(context, 4.0F));
            sizeText = itemView.findViewById(R.id.item_layout_base_grid_tv_size);
            checkFrame = itemView.findViewById(R.id.item_layout_base_grid_checkfl);
            checkIcon = itemView.findViewById(R.id.item_layout_base_grid_iv_check);
            // All three targets share this holder's onClick, which dispatches on the clicked
            // view's id.
            checkFrame.setOnClickListener(this);
            checkIcon.setOnClickListener(this);
            rootLayout.setOnClickListener(this);
        }
    }

    private void updateSize() {
        if (sizeText != null && item != null) {
            sizeText.setText(SizeFormatter.formatSize(item.size));
        }
    }

    @Override
    public void bindData(ListAdapter listItemAdapter, ListDataBase listItemModel, int selectPos, int position) {
        // A model that is not a FileItem is ignored, and the previously bound item and views stay
        // as they were.
        if (listItemAdapter == null || listItemModel == null || !(listItemModel instanceof FileItem)) {
            return;
        }
        item = (FileItem) listItemModel;
        loadThumbnail();
        loadDuration();
        updateSize();
        updateCheckState();
    }

    private void loadDuration() {
        if (item != null) {
            updateTime(item.duration);
            // The stored duration is shown at once, or the label is cleared when it is not
            // positive. Only in that case does the background read start.
            if (item.duration <= 0) {
                // Read the missing duration off the UI thread, then show it
                final FileItem target = item;
                Task.callInBackground(new Callable<Long>() {
                    @Override
                    public Long call() throws Exception {
                        // This is checked again because another bind of the same item may already
                        // have filled the duration in.
                        if (target.duration <= 0) {
                            target.duration = MediaUtils.getDuration(target.path);
                        }
                        return target.duration;
                    }
                }).onSuccess(new Continuation<Long, Object>() {
                    @Override
                    public Object then(Task<Long> task) throws Exception {
                        // The identity check drops the UI update when the holder now shows a
                        // different item. The fetched duration still stays on the target for its
                        // next bind.
                        if (item == target) {
                            updateTime(target.duration);
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        }
    }



    private void updateTime(long time) {
        // Durations of 0 or less clear the text.
        if (timeText != null) {
            timeText.setText(time > 0 ? TimeFormatUtils.formatDuration(time) : "");
        }
    }

    // Check states: 101 = unchecked, 102 = checked, 103 = partially checked
    private void updateCheckState() {
        // The overlay is hidden first and shown only for the checked state, so a recycled cell
        // never keeps it from an earlier checked item. An unknown state leaves the icon unchanged.
        priorityView.setVisibility(View.GONE);
        switch (item.checkState) {
            case 102:
                checkIcon.setImageResource(R.drawable.checkbox_checked);
                priorityView.setVisibility(View.VISIBLE);
                break;
            case 101:
                checkIcon.setImageResource(R.drawable.checkbox_grid_uncheck);
                break;
            case 103:
                checkIcon.setImageResource(R.drawable.checkbox_partialchecked);
                break;
            default:
                break;
        }
    }

    private void loadThumbnail() {
        if (context == null || item == null || thumbnailView == null || centerIcon == null) {
            return;
        }
        // A load that failed before is not retried: the error drawable is shown directly and the
        // center icon is hidden.
        if (item.thumbnailFailed) {
            centerIcon.setVisibility(View.INVISIBLE);
            ImageLoader.with(context).loadResource(R.drawable.pic_grid_videoclean_error).into(thumbnailView);
        } else {
            ThumbnailLoader.load(context, thumbnailView,
                    item.path, item.mimeType, new ThumbnailLoadListener() {
                        @Override
                        public void onSuccess() {
                            centerIcon.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onFailure() {
                            // The flag is kept on the item, so the next bind of this item takes
                            // the error branch without loading again.
                            item.thumbnailFailed = true;
                            centerIcon.setVisibility(View.INVISIBLE);
                        }
                    },
                    R.drawable.pic_grid_videoclean_place,
                    R.drawable.pic_grid_videoclean_error);
        }
    }

    @Override
    public void onClick(View view) {
        // The check icon and the check frame both lead to onCheckClick, and the root leads to
        // onItemClick. The ids are distinct, so one tap fires at most one branch.
        if (view.getId() == R.id.item_layout_base_grid_iv_check) {
            if (item != null && listener != null) {
                listener.onCheckClick(item);
            }
        }
        if(view.getId() == R.id.item_layout_base_grid_checkfl){
            if (item != null && listener != null) {
                listener.onCheckClick(item);
            }
        }
        if (view.getId() == R.id.item_layout_base_grid_root) {
            if (item != null && listener != null) {
                listener.onItemClick(item);
            }
        }
    }

}
