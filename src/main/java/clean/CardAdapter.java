package clean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.miletix.filesgo.R;
import com.scanengine.clean.files.ui.listitem.FileListItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The tiles of a home card: a file's thumbnail or an app's icon, the last tile with the count of
 * files not shown.
 */
public class CardAdapter extends RecyclerView.Adapter<CardAdapter.TileHolder> {
    private final Context context;
    private final DefaultItemListener listener;
    private List<?> items = new ArrayList<>();

    public CardAdapter(Context context, List<?> items, DefaultItemListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public void setItems(List<?> items) {
        this.items = items;
    }

    public void setData(List<?> items) {
        setItems(items);
    }

    @Override
    public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_tile, parent, false);
        return new TileHolder(view);
    }

    @Override
    public void onBindViewHolder(TileHolder holder, int position) {
        Object item = items.get(position);
        String path = null;
        int more = 0;
        if (item instanceof FileListItem) {
            path = ((FileListItem) item).path;
            more = ((FileListItem) item).moreCount;
        } else if (item instanceof CacheGroup && !((CacheGroup) item).files.isEmpty()) {
            path = ((CacheGroup) item).files.get(0).path;
        } else if (item instanceof FileItem) {
            path = ((FileItem) item).path;
            more = Math.max(((FileItem) item).extraCount, ((FileItem) item).moreCount);
        }
        if (item instanceof AppInfo) {
            try {
                PackageManager pm = context.getPackageManager();
                holder.icon.setImageDrawable(pm.getApplicationIcon(((AppInfo) item).packageName));
            } catch (PackageManager.NameNotFoundException e) {
                holder.icon.setImageResource(R.drawable.item_main_tile_bg);
            }
        } else if (path != null) {
            Glide.with(context).load(new File(path)).placeholder(R.drawable.item_main_tile_bg).into(holder.icon);
        } else {
            holder.icon.setImageResource(R.drawable.item_main_tile_bg);
        }
        holder.more.setVisibility(more > 0 ? View.VISIBLE : View.GONE);
        holder.more.setText("+" + more);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class TileHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView more;

        TileHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_main_tile_icon);
            more = itemView.findViewById(R.id.item_main_tile_more);
        }
    }
}
