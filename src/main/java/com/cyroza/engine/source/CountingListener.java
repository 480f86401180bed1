package com.cyroza.engine.source;

import com.cyroza.engine.scan.ScanTarget;

/**
 * Forwards items of one child source and adds up the counts; the summed
 * count is reported once the last child reports its count.
 */
public final class CountingListener implements ScanListener {

    final CompositeSource owner;
    final ScanListener downstream;
    final int[] counter;
    final int index;
    final int total;
    boolean aborted;

    CountingListener(CompositeSource owner, ScanListener downstream,
                     int[] counter, int index, int total) {
        this.owner = owner;
        this.downstream = downstream;
        this.counter = counter;
        this.index = index;
        this.total = total;
    }

    /**
     * The child's start is dropped; the composite sends onStart once itself.
     */
    @Override public void onStart() {}

    @Override
    public void onCount(int count) {
        // Every child adds into the shared array, but only the last position forwards the sum. For
        // example, counts 3 and 5 give one onCount(8).
        counter[0] += count;
        if (index == total) {
            downstream.onCount(counter[0]);
        }
    }

    @Override
    public boolean onItem(ScanTarget target) {
        aborted = !downstream.onItem(target);
        return !aborted;
    }

    @Override public void onDone(int total) {}
}
