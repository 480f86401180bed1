package org.belrera;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import clean.Channels;
import clean.Item;
import clean.NewsListPresenter;
import clean.RefreshContainer;
import clean.RefreshListener;
import clean.StatsParams;

import org.belrera.ui.R;
import org.belrera.view.BaseExceptionView;

/**
 * A channel's news list (channelId and cardType from the layout): the rows, a loading mark and
 * the retry view. A drag down at the top refreshes, a drag up at the end loads more.
 */
public class ThanosContentListView extends FrameLayout implements RefreshContainer {
    /** The page the next request asks for; it moves on with each page that brings items. */
    public int pageIndex;
    private final RecyclerView recyclerView;
    private final ProgressBar loadingView;
    private final BaseExceptionView exceptionView;
    private final NewsListPresenter presenter;
    private RefreshListener refreshListener;
    private float downY;
    private float lastY;

    public ThanosContentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThanosContentListView);
        int channelId = a.getInt(R.styleable.ThanosContentListView_channelId, 1);
        int cardType = a.getInt(R.styleable.ThanosContentListView_cardType, 1);
        a.recycle();
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(View.GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        exceptionView = new BaseExceptionView(context);
        exceptionView.setVisibility(View.GONE);
        addView(exceptionView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        StatsParams params = new StatsParams("news", channelId);
        presenter = new NewsListPresenter(context, new Channels.ChannelConfig(channelId, cardType, "news_list"),
                this, 0, params);
        presenter.bindRecyclerView(recyclerView);
        exceptionView.setRetryListener(presenter);
        setRefreshListener(presenter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_DRAGGING || refreshListener == null) {
                    return;
                }
                if (lastY > downY && !view.canScrollVertically(-1)) {
                    refreshListener.onRefresh(ThanosContentListView.this);
                } else if (lastY < downY && !view.canScrollVertically(1)) {
                    refreshListener.onLoadMore(ThanosContentListView.this);
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        lastY = ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An empty list refreshes itself once it is on screen.
        post(new Runnable() {
            @Override
            public void run() {
                if (refreshListener != null && recyclerView.getAdapter().getItemCount() == 0) {
                    refreshListener.onRefresh(ThanosContentListView.this);
                }
            }
        });
    }

    /** Any load takes the retry view away. */
    public void setLoadMode(int loadMode) {
        if (loadMode != 0) {
            exceptionView.setVisibility(View.GONE);
        }
    }

    public void showLoading() {
        exceptionView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public void showContent() {
        loadingView.setVisibility(View.GONE);
        exceptionView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /** A refresh put new rows on top (the first page straight into the list): show them. */
    public void onItemsInserted() {
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
    }

    /**
     * The end of a load: with rows the list shows, with none the retry view.
     */
    public void onLoadFinished(int loadMode, int count, int size) {
        loadingView.setVisibility(View.GONE);
        if (size > 0) {
            pageIndex++;
        }
        if (count == 0) {
            exceptionView.setVisibility(View.VISIBLE);
        } else {
            showContent();
        }
    }

    public void scrollToItem(int position) {
        recyclerView.scrollToPosition(position);
    }

    /** The list itself changes nothing when a row's item is opened or dropped. */
    public void onItemAction(int position, Item item) {
    }
}
