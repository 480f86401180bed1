package com.cyroza.engine.source;

import com.cyroza.engine.scan.ScanTarget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Combines multiple sources into a single scan pass, forwarding all items
 * through the same listener.
 */
public final class CompositeSource implements Source {

    private final List<Source> items;

    public CompositeSource(List<Source> items) {
        this.items = items;
    }

    @Override
    public List<ScanTarget> collect() {
        if (items == null || items.isEmpty()) return Collections.emptyList();
        List<ScanTarget> all = new ArrayList<>();
        for (Source e : items) {
            all.addAll(e.collect());
        }
        return all;
    }

    @Override
    public void traverse(ScanListener listener) {
        listener.onStart();

        if (items == null || items.isEmpty()) {
            listener.onCount(0);
            listener.onDone(0);
            return;
        }

        final int total = items.size();
        // Single-element array so every child's CountingListener adds into one shared running
        // total.
        final int[] sum = new int[]{0};
        int idx = 0;

        for (Source child : items) {
            // Advanced before the null check, so idx stays the child's 1-based position in items
            // and the last position equals total.
            idx++;
            if (child == null) continue;
            CountingListener counting = new CountingListener(this, listener, sum, idx, total);
            child.traverse(counting);
            // On abort the remaining children are skipped and onDone is not sent.
            if (counting.aborted) return;
        }

        // No CountingListener held the last position, so forward the summed count here.
        if (items.get(total - 1) == null) listener.onCount(sum[0]);

        // Sum of the counts the children reported.
        listener.onDone(sum[0]);
    }
}
