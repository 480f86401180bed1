package com.cyroza.engine.d.a.filter;

import com.cyroza.engine.scan.ScanTarget;

/**
 * A single accept/reject test applied to each scan target before it is scanned.
 */
public interface Filter {

    /**
     * Checks whether the scan target passes this filter.
     *
     * @param targetInfo the scan target to check
     * @return true if target is accepted, false otherwise
     */
    boolean accepts(ScanTarget targetInfo);

}
