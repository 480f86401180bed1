package com.cyroza.engine.d.a.filter;

import android.text.TextUtils;

import com.cyroza.engine.scan.ScanTarget;

/**
 * Rejects targets whose package name matches one fixed package name and accepts all others.
 */
public final class PackageNameFilter implements Filter {

    private final String packageName;

    public PackageNameFilter(final String packageName) {
        super();
        this.packageName = packageName;
    }

    /**
     * The comparison is exact and case-sensitive. Two nulls count as equal.
     */
    @Override
    public final boolean accepts(final ScanTarget targetInfo) {
        // Targets that belong to the given package are rejected
        return !TextUtils.equals(targetInfo.getPackageName(), this.packageName);
    }

}
