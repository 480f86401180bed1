package com.cyroza.engine.source;

import com.cyroza.engine.scan.ScanTarget;

/**
 * Callback interface for streaming scan discovery results.
 **/
public interface ScanListener {

    /**
     * Called at the beginning of traversal.
     */
    void onStart();

    /**
     * Called when the total count is known.
     * For sources that count as they traverse, this is called after traversal completes.
     */
    void onCount(int totalItems);

    /**
     * Called for each item encountered during traversal.
     *
     * @param target the discovered scan target
     * @return true to continue traversal, false to abort
     */
    boolean onItem(ScanTarget target);

    /**
     * Called when traversal has finished.
     *
     * @param total actual number of items yielded
     */
    void onDone(int total);
}
