package org.belrera.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import clean.NewsApi;

import org.belrera.ui.R;

/**
 * The reasons to drop a news item, shown under the row's close mark.
 */
public class NewsFeedBackDislikeView extends LinearLayout {

    public interface DislikeListener {
        void onDislike(int pos, NewsApi.DislikeRequest.Reason reason);
    }

    private static final int[] LABELS = {R.string.news_dislike_not_interested, R.string.news_dislike_duplicate,
            R.string.news_dislike_low_quality, R.string.news_dislike_source};

    public NewsFeedBackDislikeView(Context context, final int pos, final DislikeListener listener, final PopupWindow window) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        NewsApi.DislikeRequest.Reason[] reasons = NewsApi.DislikeRequest.Reason.values();
        for (int i = 0; i < reasons.length; i++) {
            final NewsApi.DislikeRequest.Reason reason = reasons[i];
            TextView text = new TextView(context);
            text.setText(LABELS[i]);
            text.setPadding(32, 24, 32, 24);
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                    listener.onDislike(pos, reason);
                }
            });
            addView(text);
        }
    }

    public static void show(View anchor, int pos, DislikeListener listener) {
        PopupWindow window = new PopupWindow(anchor.getContext());
        window.setContentView(new NewsFeedBackDislikeView(anchor.getContext(), pos, listener, window));
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.showAsDropDown(anchor);
    }
}
