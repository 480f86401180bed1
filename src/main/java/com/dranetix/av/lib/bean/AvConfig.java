/*
 * Public-field record whose ints start at -1, longs at 0 and strings empty rather than null.
 */
package com.dranetix.av.lib.bean;

public class AvConfig {
    public int appId = -1;
    public long lastTime = 0;
    public String name = "";
    public String pkg = "";
    public int state = -1;
    public long totalSize = 0;

    public String dataDir = "";

    public String cachePath = "";
}
