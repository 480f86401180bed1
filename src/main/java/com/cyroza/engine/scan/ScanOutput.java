/*
 * Holds the outcome of scanning one target: its identity (path, package, path hash, installed
 * flag), timing, score, a ScanResult verdict and a map of string properties. The ScanTarget
 * constructor copies the target's fields and extras, then adds md5, appName and certMd5.
 * getIntProperty and getLongProperty parse the stored strings, and 0 stands for a missing or
 * malformed value. Several accessors defer to PatchProxy first, so a hotfix can replace what they
 * return or skip what they store.
 */
package com.cyroza.engine.scan;

import android.text.TextUtils;

import com.cyroza.engine.util.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public final class ScanOutput {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String packageName;
    private String name;
    /**
     * Maps string keys to string values; it is read by getProperty and the numeric getters, and
     * written by the constructor, putProperty and setMd5.
     */
    private final Map properties = new HashMap();
    private long startTime;
    private boolean installed;
    private long endTime;
    private String pathHash;
    private String filePath;
    private int score;
    private long duration;
    private ScanResult result;

public ScanOutput(ScanTarget scanTarget) {
    this.filePath = scanTarget.getFilePath();
    this.packageName = scanTarget.getPackageName();
    this.pathHash = scanTarget.getPathHash();
    this.installed = scanTarget.isInstalled();
    // The extras go in first, so the md5, appName and certMd5 entries written afterwards replace
    // any extras with the same keys.
    this.properties.putAll(scanTarget.getExtras());
    this.properties.put("md5", scanTarget.getFileMd5());
    // These two writes go through putProperty, so a registered patch can intercept each one.
    putProperty("appName", scanTarget.getExtra("appName"));
    putProperty("certMd5", scanTarget.getExtra("certMd5"));
}

    /**
     * Parses a decimal string: "12" gives 12, "12a" logs an error and gives 0, and null or empty
     * also gives 0, so a missing key reads as 0.
     */
    private static int toInt(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 1440, new Class[]{String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        } else if (!TextUtils.isEmpty(str)) {
            try {
                return Integer.parseInt(str);
            } catch (NumberFormatException e) {
                Logger.e("ScanOutput", "catch Exception", e);
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Works like toInt for long values, so a missing or non-numeric property also reads as 0.
     */
    private static long toLong(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 1441, new Class[]{String.class}, Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        } else if (!TextUtils.isEmpty(str)) {
            try {
                return Long.parseLong(str);
            } catch (NumberFormatException e) {
                Logger.e("ScanOutput", "catch Exception", e);
                return 0;
            }
        } else {
            return 0;
        }
    }

    public final void setScore(int score) {
        this.score = score;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setResult(ScanResult scanResult) {
        this.result = scanResult;
    }

    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * The map write is skipped whenever a patch handles the call.
     */
    public final void putProperty(String str, String str2) {
        if (!PatchProxy.proxy(new Object[]{str, str2}, this, changeQuickRedirect, false, 1445, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            this.properties.put(str, str2);
        }
    }

    public final boolean isInstalled() {
        return this.installed;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Returns the value boxed so that PatchProxy can supply a Long replacement; ResultPicker
     * unboxes it when building its log entry.
     */
    public final Long getDuration() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1442, new Class[0], Long.class);
        if (proxy.isSupported) {
            return (Long) proxy.result;
        }
        return Long.valueOf(this.duration);
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final void setMd5(String str) {
        // Overwrites the md5 entry set by the constructor, unless a patch handles the call.
        if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 1444, new Class[]{String.class}, Void.TYPE).isSupported && this.properties != null) {
            this.properties.put("md5", str);
        }
    }

    public final Long getStartTime() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1443, new Class[0], Long.class);
        if (proxy.isSupported) {
            return (Long) proxy.result;
        }
        return Long.valueOf(this.startTime);
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    /**
     * Returns null for an absent key; the numeric getters turn that null into 0.
     */
    public final String getProperty(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 1446, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return (String) this.properties.get(str);
    }

    public final String getName() {
        return this.name;
    }

    public final void setPathHash(String pathHash) {
        this.pathHash = pathHash;
    }

    public final int getScore() {
        return this.score;
    }

    /**
     * Combines getProperty and toInt, so a missing or malformed property cannot be told apart from
     * a stored "0".
     */
    public final int getIntProperty(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 1447, new Class[]{String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        return toInt(getProperty(str));
    }

    public final long getLongProperty(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 1448, new Class[]{String.class}, Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        return toLong(getProperty(str));
    }

    public final ScanResult getResult() {
        return this.result;
    }

    public final String getPathHash() {
        return this.pathHash;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    /**
     * Leaves every field at its default and the property map empty; the result stays null until
     * setResult is called.
     */
    public ScanOutput() {
    }
}
