/*
 * Orders File objects newest first by lastModified, with null or nonexistent files placed after
 * existing ones; LogFileStore.listLogFiles sorts with it, so the oldest existing files end up at
 * the tail.
 */
package com.cyroza.engine.logsend;

import java.io.File;
import java.util.Comparator;

/**
 * Comparator for log files. Descending order of modification time; missing files go last.
 */
public final class LogFileComparator implements Comparator {

    final LogFileStore store;

    LogFileComparator(LogFileStore logFileStore) {
        this.store = logFileStore;
    }

    public final int compare(Object lhs, Object rhs) {
        File a = (File) lhs;
        File b = (File) rhs;
        boolean aInvalid = a == null || !a.exists();
        boolean bInvalid = b == null || !b.exists();
        if (aInvalid && bInvalid) return 0;
        if (aInvalid) return 1;
        if (bInvalid) return -1;
        // Negating the ascending comparison gives descending order: times 200 and 100 compare to
        // 1, which becomes -1, so the newer file sorts first.
        return Long.valueOf(a.lastModified()).compareTo(Long.valueOf(b.lastModified())) * -1;
    }

}
