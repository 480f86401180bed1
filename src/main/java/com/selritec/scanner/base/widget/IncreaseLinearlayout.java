package com.selritec.scanner.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import clean.SizeFormatter;

/**
 * The junk size counter of the scan page: it counts up as files are found, settles on the sum of
 * the scanned groups when the scan completes, and then tells its listener.
 */
public class IncreaseLinearlayout extends LinearLayout {

    public interface SizeChangeListener {
        void onSizeChanged(long size);
    }

    private final TextView sizeView;
    private final TextView unitView;
    private SizeChangeListener listener;
    private long progress;
    private long resized;

    public IncreaseLinearlayout(Context context) {
        this(context, null);
    }

    public IncreaseLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        sizeView = new TextView(context);
        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48);
        unitView = new TextView(context);
        unitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(sizeView);
        addView(unitView);
        show(0);
    }

    public void setSizeChangeListener(SizeChangeListener listener) {
        this.listener = listener;
    }

    public void setTitleColor(int color) {
        sizeView.setTextColor(color);
    }

    public void setUnitColor(int color) {
        unitView.setTextColor(color);
    }

    public void addProgress(long size) {
        progress += size;
        show(progress);
    }

    public void setResize(long size) {
        resized += size;
    }

    public void complete() {
        show(resized);
        if (listener != null) {
            listener.onSizeChanged(resized);
        }
    }

    private void show(long size) {
        String[] parts = SizeFormatter.formatSizeParts(size);
        sizeView.setText(parts[0]);
        unitView.setText(parts[1]);
    }
}
