/*
 * Accepts every scan target except those whose package name equals the host application's own,
 * handing the comparison to PackageNameFilter.
 */
package com.cyroza.engine.d.a.filter;

import android.content.Context;

import com.cyroza.engine.scan.ScanTarget;

public final class PackageFilter implements Filter {

    private final PackageNameFilter filter;

    public PackageFilter(final Context context) {
        super();
        final String packageName = context.getPackageName();
        this.filter = new PackageNameFilter(packageName);
    }

    @Override
    public final boolean accepts(final ScanTarget targetInfo) {
        return this.filter.accepts(targetInfo);
    }

}
