package org.belrera.portraitv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import org.belrera.ui.R;

/**
 * Shown when the video feed could not load; its owner retries on a tap.
 */
public class NewsCenterErrorView extends TextView {

    public NewsCenterErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setText(R.string.news_load_failed_retry);
    }
}
