/*
 * Holds a rule naming which NetworkType values apply, with int minimum and maximum sizes and an
 * enabled switch; CacheConfig carries one through setRule. The type set starts empty and enabled
 * starts false, so a new rule lists no type until addType is called. Sizes are stored exactly as
 * given.
 */
package com.cyroza.engine.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.EnumSet;

public final class NetworkRule {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final EnumSet types;
    private int minSize;
    private int maxSize;
    private boolean enabled;

    public NetworkRule() {
        this.types = EnumSet.noneOf(NetworkType.class);
    }

    public void setMinSize(int minSize) {
        this.minSize = minSize;
    }

    public int getMinSize() {
        return minSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Adding a type that is already present changes nothing. A supported PatchProxy result skips
     * the add entirely.
     */
    public void addType(NetworkType type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 1454,
                new Class[]{NetworkType.class}, void.class).isSupported) {
            return;
        }
        types.add(type);
    }

    /**
     * Returns the redirect's Boolean when the call is supported, otherwise plain set membership.
     */
    public boolean hasType(NetworkType type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 1455,
                new Class[]{NetworkType.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return types.contains(type);
    }
}
