package clean;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewHolderFactory {
    RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType);
}
