package org.belrera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.belrera.ui.R;

/**
 * Shown in place of a list that could not load: a tap asks the list to try again.
 */
public class BaseExceptionView extends TextView {

    public interface ExceptionRetryListener {
        void onRetry();
    }

    public BaseExceptionView(Context context) {
        this(context, null);
    }

    public BaseExceptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText(R.string.news_load_failed_retry);
    }

    public void setRetryListener(final ExceptionRetryListener listener) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
                listener.onRetry();
            }
        });
    }
}
