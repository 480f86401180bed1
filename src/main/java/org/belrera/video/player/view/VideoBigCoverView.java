package org.belrera.video.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The big cover of a news video: its picture and title, tapped as one to play the video.
 */
public class VideoBigCoverView extends FrameLayout {

    public VideoBigCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
