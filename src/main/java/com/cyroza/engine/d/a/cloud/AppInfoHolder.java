/*
 * Plain mutable holder for an app's file path, package name, certificate MD5 and display name.
 * Every field starts null and is set only through its setter, with no checks.
 */
package com.cyroza.engine.d.a.cloud;

import com.meituan.robust.ChangeQuickRedirect;

public class AppInfoHolder {

    /**
     * Robust hot-patch hook; while it is null the class runs its own code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String path;
    private String packageName;
    private String certMd5;
    private String appName;

    public final void setPath(String str) {
        this.path = str;
    }

    public final void setPackageName(String str) {
        this.packageName = str;
    }

    public final void setCertMd5(String str) {
        this.certMd5 = str;
    }

    public final void setAppName(String str) {
        this.appName = str;
    }

    public final String getPath() {
        return this.path;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final String getCertMd5() {
        return this.certMd5;
    }

    public final String getAppName() {
        return this.appName;
    }
}
