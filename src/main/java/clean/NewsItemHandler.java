package clean;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miletix.filesgo.R;

/**
 * A part of the news list's rows; the rows themselves are RowHolders made by CardHandler.
 */
public abstract class NewsItemHandler extends ItemHandler {
    protected final Context context;
    protected final AdapterHost adapter;
    protected final NewsListCallback listener;
    protected StatsParams reportContext;

    public NewsItemHandler(Context context, AdapterHost adapter, NewsListCallback listener, StatsParams reportContext) {
        this.context = context;
        this.adapter = adapter;
        this.listener = listener;
        this.reportContext = reportContext;
    }

    public NewsItemHandler(Context context, AdapterHost adapter, NewsListCallback listener) {
        this(context, adapter, listener, null);
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView source;
        public final ImageView[] images;
        public final ImageView bigImage;
        public final View play;
        public final TextView like;
        public final View share;
        public final View dislike;
        public final View divider;
        public final View footer;

        public RowHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.news_title);
            source = itemView.findViewById(R.id.news_source);
            images = new ImageView[]{itemView.findViewById(R.id.news_image1),
                    itemView.findViewById(R.id.news_image2), itemView.findViewById(R.id.news_image3)};
            bigImage = itemView.findViewById(R.id.news_big_image);
            play = itemView.findViewById(R.id.news_play);
            like = itemView.findViewById(R.id.news_like);
            share = itemView.findViewById(R.id.news_share);
            dislike = itemView.findViewById(R.id.news_dislike);
            divider = itemView.findViewById(R.id.news_divider);
            footer = itemView.findViewById(R.id.news_footer);
        }
    }
}
