/*
 * Strategy that reduces scan outputs held in a SparseArray to one chosen output.
 */
package com.cyroza.engine.scan.result;

import android.util.SparseArray;

import com.cyroza.engine.scan.ScanOutput;

public interface ResultSelector {
    ScanOutput select(SparseArray sparseArray);
}
