/*
 * Serves a fixed list given at construction: collect returns that same list object, or null if
 * built with null, and traverse reports its size before the items.
 */
package com.cyroza.engine.source;

import com.cyroza.engine.scan.ScanTarget;

import java.util.List;

/**
 * In-memory list of targets.
 */
public final class ListSource implements Source {

    private final List<ScanTarget> items;

    public ListSource(List<ScanTarget> items) {
        this.items = items;
    }

    @Override
    public List<ScanTarget> collect() {
        return items;
    }

    @Override
    public void traverse(ScanListener listener) {
        listener.onStart();
        if (items == null || items.isEmpty()) {
            listener.onCount(0);
            listener.onDone(0);
            return;
        }
        listener.onCount(items.size());
        for (ScanTarget t : items) {
            // Returning false stops the iteration and leaves onDone unsent.
            if (!listener.onItem(t)) return;
        }
        listener.onDone(items.size());
    }
}
