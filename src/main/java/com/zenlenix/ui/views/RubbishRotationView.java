package com.zenlenix.ui.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The spinner of one junk kind; it stops and shows its done state once that kind is scanned.
 */
public class RubbishRotationView extends RotationView {
    private int finishedIcon;
    public RubbishRotationView(Context context) {
        super(context);
    }

    public RubbishRotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RubbishRotationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The kind's icons while it is scanned and once it is done, and its name.
     */
    public void setIcons(int finishedIcon, int scanningIcon, String label) {
        this.finishedIcon = finishedIcon;
        setBackgroundResource(scanningIcon);
        setContentDescription(label);
    }

    public void showFinished() {
        if (finishedIcon != 0) {
            setBackgroundResource(finishedIcon);
        }
        stopRotation();
        setRotation(0f);
    }

    public long getRemainingTime() {
        return 0;
    }
}
