package clean;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.clean.files.ui.listitem.ListGroupItemForRubbish;
import com.miletix.filesgo.R;

/**
 * The header row of a file group: name, size, check box; in mode 0 also the "select by type"
 * switch (all, images, videos, audio, others).
 */
public class GroupViewHolder extends BaseItemViewHolder implements View.OnClickListener {

    public interface GroupListener {
        void onGroupClick(GroupViewHolder holder, ListGroupItemForRubbish group);

        void onGroupCheckClick(GroupViewHolder holder, ListGroupItemForRubbish group);

        default void onCheckTypeSelected(GroupViewHolder holder, int checkType, ListGroupItemForRubbish group) {
        }
    }

    public static class RubbishGroupListenerAdapter implements GroupListener {
        @Override
        public void onGroupClick(GroupViewHolder holder, ListGroupItemForRubbish group) {
        }

        @Override
        public void onGroupCheckClick(GroupViewHolder holder, ListGroupItemForRubbish group) {
        }
    }

    private static final int[] TYPE_LABELS = {R.string.cleaner_select_all, R.string.cleaner_select_images,
            R.string.cleaner_select_videos, R.string.cleaner_select_audio, R.string.cleaner_select_others};

    private final GroupListener listener;
    private final TextView titleView;
    private final TextView sizeView;
    private final ImageView checkView;
    private final TextView typeView;
    private ListGroupItemForRubbish group;
    private int mode = -1;
    private int sortType;

    public GroupViewHolder(Context context, View itemView, GroupListener listener) {
        super(context, itemView);
        this.listener = listener;
        titleView = itemView.findViewById(R.id.item_group_title);
        sizeView = itemView.findViewById(R.id.item_group_size);
        checkView = itemView.findViewById(R.id.item_group_check);
        typeView = itemView.findViewById(R.id.item_group_type);
        itemView.setOnClickListener(this);
        checkView.setOnClickListener(this);
        typeView.setOnClickListener(this);
    }

    public void setMode(int mode) {
        this.mode = mode;
        typeView.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
        typeView.setText(TYPE_LABELS[sortType]);
    }

    @Override
    public void bind(ListAdapter adapter, ListDataBase data, int position, int posInGroup) {
        if (!(data instanceof ListGroupItemForRubbish)) {
            return;
        }
        group = (ListGroupItemForRubbish) data;
        String title = !TextUtils.isEmpty(group.name) ? group.name : group.path;
        titleView.setText(title);
        sizeView.setText(SizeFormatter.formatSize(group.totalSize));
        group.updateCheckState();
        checkView.setImageResource(group.status == 102 ? R.drawable.checkbox_checked
                : group.status == 103 ? R.drawable.checkbox_partialchecked : R.drawable.checkbox_unchecked);
        typeView.setText(TYPE_LABELS[sortType]);
    }

    @Override
    public void onClick(View v) {
        if (group == null || listener == null) {
            return;
        }
        if (v == checkView) {
            listener.onGroupCheckClick(this, group);
        } else if (v == typeView) {
            setSortType((sortType + 1) % TYPE_LABELS.length);
            listener.onCheckTypeSelected(this, sortType, group);
        } else {
            listener.onGroupClick(this, group);
        }
    }
}
