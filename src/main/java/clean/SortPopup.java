package clean;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miletix.filesgo.R;

/**
 * The sort menu: by time (0), name (1), type (2) or size (4); the current one is marked.
 */
public class SortPopup extends PopupWindow implements View.OnClickListener {

    public interface Listener {
        void onSortByTime();

        void onSortBySize();

        void onSortByName();

        void onSortByType();
    }

    private final TextView timeView;
    private final TextView sizeView;
    private final TextView nameView;
    private final TextView typeView;
    private Listener listener;

    public SortPopup(View content) {
        super(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        timeView = content.findViewById(R.id.sort_time);
        sizeView = content.findViewById(R.id.sort_size);
        nameView = content.findViewById(R.id.sort_name);
        typeView = content.findViewById(R.id.sort_type);
        timeView.setOnClickListener(this);
        sizeView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        typeView.setOnClickListener(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setSelectedSort(int sortType) {
        timeView.setSelected(sortType == 0);
        nameView.setSelected(sortType == 1);
        typeView.setSelected(sortType == 2);
        sizeView.setSelected(sortType == 4);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == timeView) {
            listener.onSortByTime();
        } else if (v == sizeView) {
            listener.onSortBySize();
        } else if (v == nameView) {
            listener.onSortByName();
        } else {
            listener.onSortByType();
        }
    }
}
