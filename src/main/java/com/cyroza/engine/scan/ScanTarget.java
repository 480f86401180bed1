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
    private String md5;
    private String sha1;
    private boolean isScanned;
    private PackageInfo packageInfo;

    private String signature;

    //扩展信息
    private final Map<String, String> extras = new ConcurrentHashMap<>();

    public ScanTarget() {
    }

    /**
     * Builds a target from an earlier result. appName is copied only when non-empty, because
     * putExtra drops empty values.
     */
    public ScanTarget(ScanOutput output) {
        this.isScanned = output.isTrusted();
        this.filePath = output.getScanId();
        this.md5 = output.getFilePath();
        this.signature = output.getProperty("md5");
        putExtra("appName", output.getProperty("appName"));
    }

    /**
     * Fingerprints a file by path, size and modification time, so the value changes whenever the
     * file is rewritten or resized. For "/a.apk" with length 4096 and lastModified 255, the hashed
     * text is "/a.apk1000ff". Returns null when the file does not exist.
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
        // Empty or null keys and values are dropped without notice. The ConcurrentHashMap behind
        // extras would reject nulls anyway.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            extras.put(key, value);
        }
    }


    public String getMd5() {
        return md5;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }


    public String getSha1() {
        return sha1;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public final String getSignature() {
        return signature;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public void markScanned() {
        this.isScanned = true;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * 获取扩展信息
     *
     * @param key key
     * @return 扩展信息
     */
    public String getExtra(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 1439, new Class[]{String.class}, String.class);

        // An empty key yields an empty string, while a key that was never stored yields null.
        return result.isSupported ? (String) result.result : TextUtils.isEmpty(key) ? "" : extras.get(key);
    }

    /**
     * 是否已扫描
     */
    public boolean isScanned() {
        return isScanned;
    }

    /**
     * Returns the live map, so changes made by the caller show up in this target.
     */
    public Map<String, String> getExtras() {
        return extras;
    }
}
