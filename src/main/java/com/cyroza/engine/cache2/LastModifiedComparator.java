/*
 * Orders File objects by last-modified time, oldest first, so a sorted array begins with the files
 * written least recently.
 */
package com.cyroza.engine.cache2;

import java.io.File;
import java.util.Comparator;

public final class LastModifiedComparator implements Comparator {
    final ResumeCache cache;

    LastModifiedComparator(ResumeCache cache) {
        this.cache = cache;
    }

    @Override
    public final int compare(final Object first, final Object second) {
        final long val = ((File) first).lastModified() - ((File) second).lastModified();
        // The long difference is reduced to its sign here because casting it to int could overflow
        // and flip the order.
        return val > 0 ? 1 : (val == 0 ? 0 : -1);
    }
}
