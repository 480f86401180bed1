package clean;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * One installed package as the package sync records it: what the package manager says of it, the
 * id of its stored record and the time of its last change. packageType is 0 for a user app and 1
 * for a system app; shareId is the (shared) user id of the package.
 */
public class PackageRecord {
    long recordId;
    String packageName;
    String versionName;
    int versionCode;
    byte packageType;
    String dataAppDir;
    String appName;
    long apkSize;
    long installTime;
    long updateTime;
    String installer;
    long shareId;
    long eventTime;

    PackageRecord() {
    }

    public PackageRecord(PackageManager packageManager, PackageScanner.Info info) {
        PackageInfo packageInfo = info.packageInfo;
        ApplicationInfo appInfo = packageInfo.applicationInfo;
        this.packageName = packageInfo.packageName;
        this.versionName = packageInfo.versionName;
        this.versionCode = packageInfo.versionCode;
        this.packageType = (byte) ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? 1 : 0);
        if (appInfo.sourceDir != null) {
            File apk = new File(appInfo.sourceDir);
            this.dataAppDir = apk.getParent();
            this.apkSize = apk.length();
        }
        this.appName = String.valueOf(appInfo.loadLabel(packageManager));
        this.installTime = packageInfo.firstInstallTime;
        this.updateTime = packageInfo.lastUpdateTime;
        this.installer = packageManager.getInstallerPackageName(packageInfo.packageName);
        this.shareId = appInfo.uid;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public byte getPackageType() {
        return packageType;
    }

    public String getDataAppDir() {
        return dataAppDir;
    }

    public String getAppName() {
        return appName;
    }

    public long getApkSize() {
        return apkSize;
    }

    public long getInstallTime() {
        return installTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getInstaller() {
        return installer;
    }

    public long getShareId() {
        return shareId;
    }
}
