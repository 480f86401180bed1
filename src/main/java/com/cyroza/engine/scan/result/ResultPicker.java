/*
 * Chooses which of two scan outputs, stored under keys 1 and 2 of a SparseArray, becomes the final
 * result. If only key 2 is present, it is logged through LogManager as a ScanLogEntry before being
 * returned. When both are present, key 2 wins only with a BLACK or WHITE verdict, and otherwise
 * key 1 is kept.
 */
package com.cyroza.engine.scan.result;

import android.util.SparseArray;

import com.cyroza.engine.scan.ScanOutput;
import com.cyroza.engine.scan.ScanResult;
import com.cyroza.engine.logsend.LogManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ResultPicker implements ResultSelector {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final int expireSeconds;

public ResultPicker(int i) {
    // Negative values are rejected at construction with IllegalArgumentException.
    if (i < 0) {
        throw new IllegalArgumentException("expire is negative");
    }
    this.expireSeconds = i;
}

    @Override 
    public final ScanOutput select(SparseArray sparseArray) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sparseArray}, this, changeQuickRedirect, false, 1396, new Class[]{SparseArray.class}, ScanOutput.class);
        if (proxy.isSupported) {
            return (ScanOutput) proxy.result;
        }
        // Only keys 1 and 2 are consulted; if both are absent, select returns null.
        ScanOutput firstOutput = (ScanOutput) sparseArray.get(1);
        ScanOutput secondOutput = (ScanOutput) sparseArray.get(2);
        if (firstOutput == null) {
            if (secondOutput != null) {
                // The log fields are the md5 as event, the name as detail, the start time in
                // decimal and the duration divided by 1000 in hex; for example, a duration of
                // 26000 gives "1a".
                LogManager.log(new ScanLogEntry("0x0002", secondOutput.getProperty("md5"), secondOutput.getName(), Long.toString(secondOutput.getStartTime().longValue()), Long.toHexString(secondOutput.getDuration() / 1000L)));
            }
            return secondOutput;
        } else if (secondOutput == null) {
            return firstOutput;
        } else {
            // If key 2 was disabled, failed or timed out, key 1's output is used instead.
            if (secondOutput.getResult() != ScanResult.DISABLE && secondOutput.getResult() != ScanResult.FAILURE && secondOutput.getResult() != ScanResult.TIMEOUT) {
                // Any other verdict, such as GREY, UNKNOWN or MISS, also falls back to key 1.
                if (secondOutput.getResult() != ScanResult.BLACK && secondOutput.getResult() != ScanResult.WHITE) {
                    secondOutput.getResult();
                    ScanResult grey = ScanResult.GREY;
                    return firstOutput;
                }
                return secondOutput;
            }
            return firstOutput;
        }
    }
}
