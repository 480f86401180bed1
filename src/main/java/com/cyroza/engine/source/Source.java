package com.cyroza.engine.source;

import com.cyroza.engine.scan.ScanTarget;

import java.util.List;

/**
 * Abstraction for a collection of scan targets. Provides both full collection
 * and streaming traversal with early-termination support.
 */
public interface Source {

    /**
     * Returns the full list of scan targets at once.
     */
    List<ScanTarget> collect();

    /**
     * Traverses discovered items, calling listener.onItem() for each.
     * The listener can abort traversal by returning false from onItem().
     *
     * @param listener receives start, count, item, and done callbacks
     */
    void traverse(ScanListener listener);
}
