package clean;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.belrera.ui.R;

/**
 * The rows of the portrait video feed, each as tall as the list: videos, and ad slots that take
 * the place of one while an ad fills them.
 */
public class PortraitVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_AD = 1;

    private final Context context;
    private final List<ListItem> items = new ArrayList<>();
    private int itemHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    private WebView webView;
    private AdapterListener listener;
    private int pageId;

    public interface AdapterListener {
        void onPlayStarted();

        void onScrollToPosition(int position);

        void onAdShown(int itemPosition, int nextPosition);

        void onAutoSlideCanceled(int position);

        void onItemStopped(int position);
    }

    public PortraitVideoAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<ListItem> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public List<ListItem> getItems() {
        return items;
    }

    public void setItemHeight(int height) {
        itemHeight = height;
        notifyDataSetChanged();
    }

    /** The page a title tap opens the item's link in. */
    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public String getVideoUrl(int position) {
        ListItem item = items.get(position);
        return item.data instanceof NewsFeed ? ((NewsFeed) item.data).videoUrl : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof AdListItem ? TYPE_AD : TYPE_VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            View slot = new View(parent.getContext());
            slot.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            return new RecyclerView.ViewHolder(slot) {
            };
        }
        return new PortraitNewsViewHolder(LayoutInflater.from(context).inflate(R.layout.thanos_portrait_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        holder.itemView.getLayoutParams().height = itemHeight;
        if (!(holder instanceof PortraitNewsViewHolder)) {
            // An ad slot moves on by itself after a while; a tap on it stays.
            if (listener != null && ((NativeAdHolder) items.get(position).data).ad != null) {
                listener.onAdShown(position, position + 1);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAutoSlideCanceled(holder.getAdapterPosition());
                    }
                });
            }
            return;
        }
        final ListItem item = items.get(position);
        PortraitNewsViewHolder row = (PortraitNewsViewHolder) holder;
        row.title.setText(item.data.title);
        row.title.setOnClickListener(TextUtils.isEmpty(item.data.url) || webView == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(item.data.url);
            }
        });
        row.playerView.setCover(item.data instanceof NewsFeed ? ((NewsFeed) item.data).coverUrl : null);
        row.playerView.setPlayListener(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPlayStarted();
                }
            }
        });
    }
}
