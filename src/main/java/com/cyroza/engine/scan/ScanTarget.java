/*
 * Mutable description of one item to scan: file path, package name, installed flag, path hash, MD5
 * and package info, plus a concurrent map of string extras. It can be rebuilt from a ScanOutput,
 * which copies that output's file identity, MD5 property and app name. hashPath derives a
 * fingerprint from a file's path, size and modification time.
 */
package com.cyroza.engine.scan;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.cyroza.engine.crypto.Md5Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 待扫描应用
 */

public final class ScanTarget {

    public static ChangeQuickRedirect changeQuickRedirect;

    //文件路径
    private String filePath;
    private String packageName;
    private String pathHash;
    private boolean installed;
    private PackageInfo packageInfo;

    private String fileMd5;

    //扩展信息
    private final Map<String, String> extras = new ConcurrentHashMap<>();

    public ScanTarget() {
    }

    /**
     * The md5 and appName values come from the output's properties; an empty appName is dropped by
     * putExtra.
     */
    public ScanTarget(ScanOutput output) {
        this.installed = output.isInstalled();
        this.filePath = output.getFilePath();
        this.packageName = output.getPackageName();
        this.fileMd5 = output.getProperty("md5");
        putExtra("appName", output.getProperty("appName"));
    }

    /**
     * Returns null for a missing file. The MD5 input is the path followed by the size and then the
     * last-modified time in lowercase hex, with no separators: "/a.apk" with 4096 bytes and time
     * 255 gives "/a.apk1000ff". Any change of size or time changes the hash.
     */
    public static String hashPath(String path) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 1437, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;//是否支持方法级热修复
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        long time = file.lastModified();
        long length = file.length();
        return Md5Utils.md5((path + Long.toHexString(length)) + Long.toHexString(time));
    }

    /**
     * 获取文件路径
     *
     * @return 文件路径
     */
    public String getFilePath() {
        return filePath;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    /**
     * 添加扩展信息
     *
     * @param key   键名
     * @param value 扩展信息
     */
    public void putExtra(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 1438, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty keys and values are skipped, and ConcurrentHashMap would throw on a null
        // key or value.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            extras.put(key, value);
        }
    }


    public String getPackageName() {
        return packageName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }


    public String getPathHash() {
        return pathHash;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final String getFileMd5() {
        return fileMd5;
    }

    /**
     * hashPath does not store its result; callers set it here.
     */
    public void setPathHash(String pathHash) {
        this.pathHash = pathHash;
    }

    /**
     * Once set, the flag stays true for this object.
     */
    public void markInstalled() {
        this.installed = true;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    /**
     * 获取扩展信息
     *
     * @param key key
     * @return 扩展信息
     */
    public String getExtra(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 1439, new Class[]{String.class}, String.class);

        // A null or empty key gives an empty string, and an unknown key gives null.
        return result.isSupported ? (String) result.result : TextUtils.isEmpty(key) ? "" : extras.get(key);
    }

    /**
     * 是否已安装
     */
    public boolean isInstalled() {
        return installed;
    }

    /**
     * Returns the live map, so changes made through it affect this target.
     */
    public Map<String, String> getExtras() {
        return extras;
    }
}
