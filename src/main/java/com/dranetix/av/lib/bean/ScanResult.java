package com.dranetix.av.lib.bean;

/**
 * Outcome of a virus-database check: state 1 means a new version is there.
 */
public class ScanResult {
    public int state;
}
