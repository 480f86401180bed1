package org.belrera.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import clean.Item;
import clean.ListItem;
import clean.NewsData;
import clean.NewsDetailLoader;
import clean.NewsResponse;
import clean.NewsStatistics;
import clean.StatsParams;

import java.util.ArrayList;

import org.belrera.ui.R;

/**
 * An article of the news server, with pages of related items under it; "more" loads the next
 * page, a tap on a related item opens it.
 */
public class NewsDetailActivity extends Activity {
    private static final String EXTRA_ITEM = "e_n_i";
    private static final String EXTRA_CHANNEL = "e_c_i";
    private static final String EXTRA_PARAMS = "e_s_p";

    private NewsDetailLoader loader;
    private Item item;
    private NewsData newsData;
    private int channelId;
    private StatsParams params;
    private long startTime;
    private LinearLayout relatedList;

    public static void start(Context context, Item item, int channelId, StatsParams params) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra(EXTRA_ITEM, item);
        intent.putExtra(EXTRA_CHANNEL, channelId);
        intent.putExtra(EXTRA_PARAMS, params);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        item = (Item) getIntent().getSerializableExtra(EXTRA_ITEM);
        if (item == null) {
            finish();
            return;
        }
        channelId = getIntent().getIntExtra(EXTRA_CHANNEL, 0);
        params = (StatsParams) getIntent().getSerializableExtra(EXTRA_PARAMS);
        setContentView(R.layout.thanos_news_detail);
        ((TextView) findViewById(R.id.news_detail_title)).setText(item.title);
        ((TextView) findViewById(R.id.news_detail_source)).setText(item.source);
        relatedList = findViewById(R.id.news_detail_related);
        findViewById(R.id.news_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.news_detail_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loader.loadRelated(item);
                NewsStatistics.reportDetailPageNewsMore(String.valueOf(item.contentId), params);
            }
        });
        startTime = SystemClock.elapsedRealtime();
        loader = new NewsDetailLoader(this, channelId, item.contentId, 10);
        loader.loadDetail();
    }

    public void onDetailLoaded(NewsResponse response) {
        TextView content = findViewById(R.id.news_detail_content);
        if (response == null || response.newsData == null) {
            content.setText(R.string.news_load_failed_retry);
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setOnClickListener(null);
                    loader.loadDetail();
                }
            });
            return;
        }
        newsData = response.newsData;
        ((TextView) findViewById(R.id.news_detail_title)).setText(newsData.title);
        ((TextView) findViewById(R.id.news_detail_source)).setText(newsData.source);
        content.setText(Html.fromHtml(newsData.content));
        NewsStatistics.reportDetailPageLoading(newsData, "news_list",
                (int) (SystemClock.elapsedRealtime() - startTime), params);
        loader.loadRelated(item);
    }

    public void onRelatedLoaded(ArrayList<ListItem> items) {
        if (items == null) {
            return;
        }
        for (final ListItem related : items) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.thanos_news_related_item, relatedList, false);
            row.setText(related.data.title);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    start(NewsDetailActivity.this, related.data, channelId, params);
                }
            });
            relatedList.addView(row);
        }
        NewsStatistics.reportDetailPageReferShow(String.valueOf(item.contentId), params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (newsData != null) {
            NewsStatistics.reportDetailPageNews(newsData, channelId, "news_list",
                    SystemClock.elapsedRealtime() - startTime, params);
        }
    }
}
