/*
 * Describes a named link from a source key to a target key, with a set of ResourceState values and
 * a FlagSet attached. The name is fixed at construction, and CacheRegistry.putDependency files the
 * object under it. CacheRegistry.isValid requires the source and the target each to be a key of a
 * stored entry or config.
 */
package com.cyroza.engine.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.EnumSet;

public final class Dependency {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String name;
    private String source;
    /**
     * Starts empty; addState adds to it, and repeating a state has no effect.
     */
    private final EnumSet states;
    private String target;
    private FlagSet flags;

    public Dependency(String name) {
        this.name = name;
        states = EnumSet.noneOf(ResourceState.class);
    }

    public void setFlags(FlagSet flags) {
        this.flags = flags;
    }

    public void addState(ResourceState state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 1456,
                new Class[]{ResourceState.class}, void.class).isSupported) {
            return;
        }
        states.add(state);
    }

    public String getName() {
        return name;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTarget() {
        return target;
    }
}
