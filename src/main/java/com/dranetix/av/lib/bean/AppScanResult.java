/*
 * Groups an AppItem list with a string set of package names, both created empty by the
 * constructor.
 */
package com.dranetix.av.lib.bean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppScanResult {
    public List<AppItem> items;
    public Set<String> packageNames;

    public AppScanResult() {
        items = new ArrayList<>();
        packageNames = new HashSet<>();
    }
}
