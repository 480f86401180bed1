/*
 * Turns a running item count into a progress percentage from 0 to 100. It estimates the value
 * before the total is known and rescales once setTotal supplies one. Callers reset it, call
 * increment once per item and read computeProgress. The percentage reached during the estimate
 * becomes the starting point of the rescaled range.
 */
package com.cyroza.engine.scan;

import com.meituan.robust.ChangeQuickRedirect;

public final class ProgressTracker {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int total;
    private int count;
    private int basePercent;
    private int span;
    private int slope;
    private int startIndex;

    ProgressTracker() {
    }

    final void reset() {
        this.total = 0;
        this.count = 0;
        this.basePercent = 0;
        // -1 marks slope, startIndex and span as not yet fixed; computeProgress sets them on first
        // use.
        this.slope = -1;
        this.startIndex = -1;
        this.span = -1;
    }

    final void setTotal(int n) {
        this.total = n;
    }

    final void increment() {
        ++this.count;
    }

    // Without a total the percentage is estimated from the count alone;
    // once a total is set, the rest up to 100 is spread over the remaining items.
    final int computeProgress() {
        if (this.total == 0) {
            if (this.basePercent < 75) {
                // Below 75 the estimate is three quarters of the count; for example count 40 gives
                // 30, and 75 is reached at count 100.
                this.basePercent = this.count * 75 / 100;
                return this.basePercent;
            } else if (this.basePercent >= 75 && this.basePercent <= 95) {
                // On first entering the 75–95 band, the previous count is remembered, so the value
                // then rises by 1 for every 10 items; for example 21 items after that point gives
                // 77. Once it passes 95, the last value is returned unchanged.
                if (this.startIndex == -1) {
                    this.startIndex = this.count - 1;
                }
                this.basePercent = 75 + (this.count - this.startIndex) * 20 / 200;
                return this.basePercent;
            } else {
                return this.basePercent;
            }
        } else {
            // Only the first call after a total is set fixes the scale: the remaining 100 -
            // basePercent is spread over the items left. For example, base 30 at count 40 with
            // total 100 gives slope 70, startIndex 39 and span 61, so count 100 yields 30 +
            // 61*70/61 = 100.
            if (this.slope == -1) {
                this.slope = 100 - this.basePercent;
                this.startIndex = this.count - 1;
                this.span = this.total - this.startIndex;
            }
            int n = this.basePercent + (this.count - this.startIndex) * this.slope / this.span;
            // The count can run past the total, so the result is capped at 100.
            if (n > 100) {
                return 100;
            }
            return n;
        }
    }
}
