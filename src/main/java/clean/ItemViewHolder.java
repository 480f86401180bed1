package clean;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miletix.filesgo.R;

/**
 * A file row of the download and large-file lists: name, date and folder, size, check box.
 */
public class ItemViewHolder extends BaseItemViewHolder implements View.OnClickListener {

    public interface ItemPreviewListener {
        void onItemClick(FileItem fileItem);

        void onCheckClick(FileItem fileItem);
    }

    protected final ItemPreviewListener listener;
    protected TextView nameView;
    protected TextView descView;
    protected TextView sizeView;
    protected ImageView checkView;
    protected FileItem item;

    public ItemViewHolder(Context context, View itemView, ItemPreviewListener listener) {
        super(context, itemView);
        this.listener = listener;
        nameView = itemView.findViewById(R.id.item_download_name);
        descView = itemView.findViewById(R.id.item_download_desc);
        sizeView = itemView.findViewById(R.id.item_download_size);
        checkView = itemView.findViewById(R.id.item_download_check);
        itemView.setOnClickListener(this);
        checkView.setOnClickListener(this);
    }

    @Override
    public void bind(ListAdapter adapter, ListDataBase data, int position, int posInGroup) {
        if (!(data instanceof FileItem)) {
            return;
        }
        item = (FileItem) data;
        nameView.setText(item.name);
        if (descView != null) {
            descView.setText(TimeFormatUtils.formatDate(item.lastModified) + "\n" + PathUtils.getParentPath(item.path) + "/");
        }
        sizeView.setText(SizeFormatter.formatSize(item.size));
        checkView.setImageResource(item.checkState == 102 ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked);
    }

    @Override
    public void onClick(View v) {
        if (item == null || listener == null) {
            return;
        }
        if (v == checkView) {
            listener.onCheckClick(item);
        } else {
            listener.onItemClick(item);
        }
    }
}
