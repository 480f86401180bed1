/*
 * Builds a Room database of per-package cache rows and, on Android O and later while no check time
 * is stored, collects user-installed package names on a background thread and sends them through
 * PackageUploader. On success the returned CloudPackage entries become PowerCacheItem rows stamped
 * in seconds, PowerCacheWriter saves them, and the check time goes into shared preferences. The
 * enum constant holds the one database reference that getDatabase hands out, so init must run
 * before any caller reads it. The caller's CompletionCallback is told when the check ends early,
 * fails or the upload answers.
 */
package com.valdeza.cloud.db.database;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.room.Room;

import bolts.Task;

import clean.CloudPackage;
import clean.PackageUploader;
import clean.PowerCacheItem;
import clean.PowerCacheWriter;
import clean.DefaultSharedPrefs;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public enum PowerCacheManager {
    INSTANCE;
    /**
     * Hook read by each PatchProxy call in this class; when a redirect reports a call as
     * supported, its result is returned and the rest of that method is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned by init and read by getDatabase; it stays null until init runs.
     */
    private PowerDataBase database;

    public static PowerCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Builds the database on the caller's thread, then returns while the package check runs as a
     * background task; callback may be null, and the task's return value is never used.
     */
    public void init(final Context context, final CompletionCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, callback}, this, changeQuickRedirect, false, 21375, new Class[]{Context.class, CompletionCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each call to init replaces this field with a new database object for the same file name.
        database = (PowerDataBase) Room.databaseBuilder(context,
                PowerDataBase.class, "power.db").build();

        //检查时间
        Task.callInBackground(new Callable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Runs checkInstalledPackages unless the redirect supplies a result.
            @Override
            public Object call() throws Exception {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21385, new Class[0], Object.class);
                return patchProxyResult.isSupported ? patchProxyResult.result : checkInstalledPackages();
            }

            // Every path returns null; the outcome reaches the caller only through callback.
            public Void checkInstalledPackages() throws Exception {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21384, new Class[0], Void.class);
                if (patchProxyResult.isSupported) {
                    return (Void) patchProxyResult.result;
                }

                // check and update data
                try {
                    // Before Android O the check is skipped and the caller is notified without
                    // touching the database or preferences.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        if (callback != null) {
                            callback.onComplete();
                        }
                        return null;
                    }
                    // The stored value is seconds since the epoch, written by onSuccess; the
                    // default 0 means no upload has succeeded yet, and any positive value ends
                    // this init early.
                    long lastCheckTime = DefaultSharedPrefs.getLong(context, "key_power_last_check_time", 0L);
                    if (lastCheckTime > 0) {
                        if (callback != null) {
                            callback.onComplete();
                        }
                        return null;
                    }
                    PackageManager pm = context.getPackageManager();
                    final List<PackageInfo> appInfoList = pm.getInstalledPackages(0);
                    // A null or empty list ends the check without recording a time, so the next
                    // init tries again.
                    if (appInfoList == null || appInfoList.size() <= 0) {
                        if (callback != null) {
                            callback.onComplete();
                        }
                        return null;
                    }
                    List<String> installedPkgs = new ArrayList<String>();
                    // Keeps only user apps with a non-empty name; a list holding a system package,
                    // an updated system package and one user-installed app yields just the last
                    // app's name.
                    for (PackageInfo pkgInfo : appInfoList) {
                        if (!PowerCacheManager.isUserApp(pkgInfo)) {
                            continue;
                        }
                        String pkgName = pkgInfo.packageName;
                        if (!TextUtils.isEmpty(pkgName)) {
                            installedPkgs.add(pkgName);
                        }
                    }
                    // callback is not invoked here; uploadPackages passes it to the upload
                    // handlers, which call it when PackageUploader reports success or error.
                    uploadPackages(context, installedPkgs, callback);
                } catch (Exception ignored) {
                    // Reached when any step above throws; the error is dropped and the caller is
                    // only told the check is over.
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
                return null;
            }
        });
    }

    /**
     * Throws RuntimeException until init has assigned the database.
     */
    public PowerDataBase getDatabase() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21376, new Class[0], PowerDataBase.class);
        if (patchProxyResult.isSupported) {
            return (PowerDataBase) patchProxyResult.result;
        }
        if (database == null) {
            throw new RuntimeException("power db has not inited.");
        }
        return database;
    }

    /**
     * Routes both upload outcomes back to callback; only a success stores rows and the check time,
     * so an error leaves the next init free to retry.
     */
    private void uploadPackages(final Context context, List<String> pkgs, final CompletionCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, pkgs, callback}, this, changeQuickRedirect, false, 21378, new Class[]{Context.class, List.class, CompletionCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        PackageUploader.UploadCallback uploadCallback = new PackageUploader.UploadCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 21382, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (data != null) {
                    try {
                        List<PowerCacheItem> saveList = new ArrayList<PowerCacheItem>();
                        // The success payload is cast to a list of CloudPackage; a payload of
                        // another shape throws inside this try and is dropped, skipping the write.
                        for (CloudPackage item : (List<CloudPackage>) data) {
                            PowerCacheItem powerCacheItem = new PowerCacheItem();
                            powerCacheItem.pkg = item.pkg;
                            powerCacheItem.type = item.type;
                            // Whole seconds, the same unit as the check-time key; for example
                            // 5,250 ms becomes 5.
                            powerCacheItem.lastUpdateTime = System.currentTimeMillis() / 1000;
                            saveList.add(powerCacheItem);
                        }
                        new PowerCacheWriter(getDatabase()).write(saveList);
                    } catch (Exception ignored) {
                    }
                }
                // Stored even when data was null or the write failed, so after any success later
                // init calls skip the check.
                DefaultSharedPrefs.putLong(context, "key_power_last_check_time", System.currentTimeMillis() / 1000);
                if (callback != null) {
                    callback.onComplete();
                }
            }

            // An upload error records no check time, so the check reruns on the next init.
            @Override
            public void onError(Exception exception) {
                if (PatchProxy.proxy(new Object[]{exception}, this, changeQuickRedirect, false, 21383, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callback != null) {
                    callback.onComplete();
                }
            }
        };

        PackageUploader uploader = new PackageUploader(context);
        uploader.upload(pkgs, uploadCallback);
    }

    public static boolean isSystemApp(PackageInfo pInfo) {
        return (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static boolean isUpdatedSystemApp(PackageInfo pInfo) {
        return (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }

    /**
     * A package counts as a user app only when neither FLAG_SYSTEM nor FLAG_UPDATED_SYSTEM_APP is
     * set; a preinstalled app that has been updated carries the second flag and is excluded.
     */
    public static boolean isUserApp(PackageInfo pInfo) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{pInfo}, null, changeQuickRedirect, true, 21379, new Class[]{PackageInfo.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }
        return !isSystemApp(pInfo) && !isUpdatedSystemApp(pInfo);
    }

    /**
     * Carries no result, and it is called from the background task or the upload handlers, so it
     * may run off the main thread.
     */
    public interface CompletionCallback {
        void onComplete();
    }
}
