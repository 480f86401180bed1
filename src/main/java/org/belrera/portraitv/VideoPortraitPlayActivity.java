package org.belrera.portraitv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import clean.ListItem;
import clean.PortraitVideoFragment;

import java.util.ArrayList;

/**
 * The portrait video feed: the videos handed over first, then more from the server's video
 * channel.
 */
public class VideoPortraitPlayActivity extends FragmentActivity {
    /** The videos the next feed starts with; the feed's loader takes them. */
    public static ArrayList<ListItem> startItems = new ArrayList<>();
    /** The server page of the video channel that follows them. */
    public static int startPage;

    public static void start(Context context, ArrayList<ListItem> videos) {
        start(context, videos, 0);
    }

    public static void start(Context context, ArrayList<ListItem> videos, int nextPage) {
        startItems = new ArrayList<>(videos);
        startPage = nextPage;
        Intent intent = new Intent(context, VideoPortraitPlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            PortraitVideoFragment fragment = PortraitVideoFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
            fragment.setUserVisibleHint(true);
        }
    }
}
