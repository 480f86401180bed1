package clean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.miletix.filesgo.R;

import java.util.List;

/**
 * Draws the news and video rows: the title with one image, three images (style 14) or one big
 * image (style 12, and every video or picture item).
 */
public class CardHandler extends NewsItemHandler {
    private int minScreenSize;
    private boolean tablet;

    public CardHandler(Context context, AdapterHost adapter, NewsListCallback listener, StatsParams reportContext) {
        super(context, adapter, listener, reportContext);
    }

    public void setMinScreenSize(int minScreenSize) {
        this.minScreenSize = minScreenSize;
    }

    public void setTablet(boolean tablet) {
        this.tablet = tablet;
    }

    @Override
    public boolean createsType(int type) {
        return type != 100 && type != 120;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.thanos_news_item, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, ListItem item, int position) {
        if (!(holder instanceof RowHolder) || item.data == null) {
            return;
        }
        RowHolder row = (RowHolder) holder;
        row.title.setText(item.data.title);
        for (View image : row.images) {
            image.setVisibility(View.GONE);
        }
        row.bigImage.setVisibility(View.GONE);
        if (item instanceof NewsItem) {
            List<String> images = ((NewsData) item.data).images;
            int type = item.getType();
            if (type == 14) {
                for (int i = 0; i < 3; i++) {
                    show(row.images[i], images.get(i));
                }
            } else if (type == 12 && !images.isEmpty()) {
                showBig(row, images.get(0));
            } else if (!images.isEmpty()) {
                show(row.images[0], images.get(0));
            }
        } else if (item.data instanceof NewsFeed) {
            showBig(row, ((NewsFeed) item.data).coverUrl);
        }
    }

    private void showBig(RowHolder row, String url) {
        // One column of a grid on phones; on tablets half of it.
        int width = minScreenSize / CardTypeConfig.current().columns / (tablet ? 2 : 1);
        ViewGroup.LayoutParams params = row.bigImage.getLayoutParams();
        params.height = width * 9 / 16;
        row.bigImage.setLayoutParams(params);
        show(row.bigImage, url);
    }

    private void show(android.widget.ImageView view, String url) {
        view.setVisibility(View.VISIBLE);
        Glide.with(context).load(url).into(view);
    }
}
