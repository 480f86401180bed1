/*
 * A LinearLayout card that inflates its own video layout and looks up the cover, cover image,
 * title, refresh and more views. Its setters push a cover URL, title text or click listeners into
 * those views. All three constructors funnel into the three-argument one, so the fields are bound
 * before any setter can run.
 */
package com.miletix.filesgo.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import clean.ImageLoader;

import com.miletix.filesgo.R;

import org.belrera.video.player.view.VideoBigCoverView;
import org.belrera.view.RecognitionCenterImageView;

public class MsnVideoCardView extends LinearLayout {
    private VideoBigCoverView coverView;
    private RecognitionCenterImageView coverImage;
    private TextView titleView;
    private TextView refreshView;
    private TextView moreView;

    public MsnVideoCardView(Context context) {
        this(context, null);
    }

    public MsnVideoCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsnVideoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout as children. The returned view is
        // the card itself, so the lookups search its subtree.
        View view = inflate(context, R.layout.layout_main_msn_video_item, this);
        initViews(view);
    }

    /**
     * This method is public and can be called again. Passing another view rebinds every field to
     * that view's children, and an id absent there leaves its field null.
     */
    public void initViews(View view) {
        coverView = view.findViewById(R.id.msn_video_cover);
        coverImage = view.findViewById(R.id.thanos_video_big_image);
        titleView = view.findViewById(R.id.thanos_video_big_title);
        refreshView = view.findViewById(R.id.iv_refresh_msn_video);
        moreView = view.findViewById(R.id.tv_more_msn_video);
    }

    public void setCoverViewUrl(String url) {
        // The image loads into coverImage, not coverView, and shows the placeholder meanwhile. The
        // last argument is passed unchanged to ImageLoader.
        ImageLoader.load(getContext(), url, R.drawable.thanos_card_placeholder, coverImage , 3);
    }

    public void setVideoTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The listener goes on coverView, which is a different view from the coverImage that
     * setCoverViewUrl fills.
     */
    public void setCoverClickListener(View.OnClickListener listener) {
        coverView.setOnClickListener(listener);
    }

    public void setRefreshListener(View.OnClickListener listener) {
        refreshView.setOnClickListener(listener);
    }

    public void setMoreListener(View.OnClickListener listener) {
        moreView.setOnClickListener(listener);
    }
}
