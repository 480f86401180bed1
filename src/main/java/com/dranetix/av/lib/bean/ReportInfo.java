package com.dranetix.av.lib.bean;

/**
 * A file reported as suspicious.
 */
public class ReportInfo {
    public String path;

    public ReportInfo(String path) {
        this.path = path;
    }
}
