package org.belrera.push;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import clean.NewsData;

import com.bumptech.glide.Glide;

import org.belrera.news.NewsDetailActivity;

import org.belrera.push.internal.ForegroundTracker;
import org.belrera.push.internal.PushStatistics;
import org.belrera.push.internal.ThanosPushCore;

/**
 * The pushed item as a page: shown at once when the app is not in use, or when its notification
 * is tapped. A tap on the page opens the article it names.
 */
public class ThanosPushActivity extends Activity {

    private static Intent createIntent(Context context, PushInfo pushInfo) {
        Intent intent = new Intent(context, ThanosPushActivity.class);
        intent.putExtra("e_p_m_i", pushInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static PendingIntent createPendingIntent(Context context, PushInfo pushInfo) {
        return PendingIntent.getActivity(context, Integer.parseInt(pushInfo.notificationId),
                createIntent(context, pushInfo), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Returns false while one of the app's own pages is on screen: the caller posts a
     * notification instead.
     */
    public static boolean show(Context context, PushInfo pushInfo) {
        if (ForegroundTracker.isForeground()) {
            return false;
        }
        context.startActivity(createIntent(context, pushInfo));
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final PushInfo pushInfo = (PushInfo) getIntent().getSerializableExtra("e_p_m_i");
        if (pushInfo == null) {
            finish();
            return;
        }
        if (pushInfo.notificationId != null) {
            ThanosPushCore.removePendingId(pushInfo.notificationId);
        }
        setContentView(R.layout.thanos_push_layout_big);
        ((TextView) findViewById(R.id.thanos_push_title_tv))
                .setText(TextUtils.isEmpty(pushInfo.title) ? pushInfo.content : pushInfo.title);
        ((TextView) findViewById(R.id.thanos_push_desc_tv)).setText(pushInfo.content);
        findViewById(R.id.thanos_push_play_icon_iv).setVisibility(pushInfo.isVideo() ? View.VISIBLE : View.GONE);
        String image = TextUtils.isEmpty(pushInfo.bigImageUrl) ? pushInfo.imageUrl : pushInfo.bigImageUrl;
        if (!TextUtils.isEmpty(image)) {
            Glide.with(this).load(image).into((ImageView) findViewById(R.id.thanos_push_big_image_iv));
        }
        findViewById(R.id.thanos_push_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsData news = new NewsData();
                news.contentId = pushInfo.contentId;
                news.title = pushInfo.title;
                NewsDetailActivity.start(ThanosPushActivity.this, news, 0, null);
                finish();
            }
        });
        PushStatistics.logEvent("show_push_activity", pushInfo);
    }
}
