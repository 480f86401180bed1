/*
 * Keeps an int bit mask plus two long timestamps. Flags can be set through addFlag, but no method
 * clears one.
 */
package com.cyroza.engine.cache;

import com.meituan.robust.ChangeQuickRedirect;

public final class FlagSet {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int bits;
    private long expiresAt;
    private long createdAt;

    public long getCreatedAt() {
        return createdAt;
    }

    public void addFlag(int bit) {
        bits = bits | bit;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * True if any bit of the argument is set, so after addFlag(4), hasFlag(6) is true. hasFlag(0)
     * is always false.
     */
    public boolean hasFlag(int bit) {
        return (bits & bit) != 0;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }
}
