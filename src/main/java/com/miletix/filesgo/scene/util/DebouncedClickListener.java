package com.miletix.filesgo.scene.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Ignores a click that follows the last handled one within half a second.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    private long lastClickTime;

    public abstract void onDebouncedClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < 500) {
            return;
        }
        lastClickTime = now;
        onDebouncedClick(v);
    }
}
