/*
 * Base for the update setup of one SdkModule. Subclasses name the store keys that hold the engine
 * URL, the signature library URL and the channel, and they supply the engine file name. This class
 * turns these into the paths of the engine and signature library .conf files. It also reports
 * network state and creates the temp directory under which update files go. Its cancelUpdate
 * method schedules a TaskScheduler task for the module, and the PathProvider and UpdateObserver
 * methods stay abstract for subclasses.
 */
package com.cyroza.engine.update;

import android.text.TextUtils;

import com.cyroza.engine.config.KeyValueStore;
import com.cyroza.engine.config.SdkModule;
import com.cyroza.engine.logsend.TaskScheduler;
import com.cyroza.engine.util.NetworkUtils;

import java.io.File;

/**
 * 升级配置
 *
 */
public abstract class UpdateConfig implements PathProvider, UpdateObserver {
    /**
     * A single flag shared by every instance in the process, read through isInitialized.
     */
    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    private final SdkModule config;

    /**
     * 更新配置
     *
     * @param config 更新配置
     */
    public UpdateConfig(SdkModule config) {
        super();
        this.config = config;
    }

    public final SdkModule getConfig() {
        return this.config;
    }

    public abstract String getSigLibUrlKey();

    public abstract String getChannelKey();

    public abstract String getEngineUrlKey();

    public abstract String getEngineFileName();

    /**
     * Returns null when the engine url, channel or version is empty, or when the engine file name
     * is "unknown".
     */
    public final String buildEngineConfUrl(String engineVersion) {
        KeyValueStore keyValueStore = getConfig().getStore();
        // Store values are cast to String, so a non-String entry under these keys throws
        // ClassCastException.
        String engineUrl = (String) keyValueStore.get(getEngineUrlKey());
        String channel = (String) keyValueStore.get(getChannelKey());
        String engineFileName = getEngineFileName();
        if (TextUtils.isEmpty(engineUrl)
                || "unknown".equals(engineFileName)
                || TextUtils.isEmpty("avl_antiy")
                || TextUtils.isEmpty(engineVersion)
                || TextUtils.isEmpty(channel)) {
            return null;
        }

        StringBuilder builder = new StringBuilder(engineUrl);
        if (!engineUrl.endsWith(File.separator)) {
            builder.append(File.separator);
        }
        builder.append("avl_antiy").append(File.separator)
                .append(channel).append(File.separator)
                .append("engine").append(File.separator)
                .append(engineFileName);

        // The name is the text from one character past "Build" up to the first ')', and a missing
        // ')' makes substring throw. Example: "x Build/ABC)" gives "ABC.conf", so the path ends in
        // ".../avl_antiy/<channel>/engine/<engine file>/ABC.conf".
        String confFileName = engineVersion.substring(engineVersion.indexOf("Build") + 6, engineVersion.indexOf(')')) + ".conf";
        // Prevents a doubled separator when the engine file name already ends with one.
        if (!builder.toString().endsWith(File.separator)) {
            builder.append(File.separator);
        }
        builder.append(confFileName);
        return builder.toString();
    }

    /**
     * Returns null when the siglib url, channel or version is empty. Example: url "/data/a",
     * channel "p" and version "1.2" give "/data/a/avl_antiy/p/siglib/1.2.conf".
     */
    public final String buildSigLibConfUrl(String virusLibVersion) {
        KeyValueStore keyValueStore = getConfig().getStore();
        // Uses the same String cast and channel key as buildEngineConfUrl.
        String sigLibUrl = (String) keyValueStore.get(getSigLibUrlKey());
        String channel = (String) keyValueStore.get(getChannelKey());
        if (TextUtils.isEmpty(sigLibUrl)
                || TextUtils.isEmpty("avl_antiy")
                || TextUtils.isEmpty(virusLibVersion)
                || TextUtils.isEmpty(channel)) {
            return null;
        }

        StringBuilder builder = new StringBuilder(sigLibUrl);
        if (!sigLibUrl.endsWith(File.separator)) {
            builder.append(File.separator);
        }
        builder.append("avl_antiy").append(File.separator)
                .append(channel).append(File.separator)
                .append("siglib");

        String confFileName;
        if (!TextUtils.isEmpty(virusLibVersion)) {
            confFileName = new StringBuilder(virusLibVersion).append(".conf").toString();
        } else {
            confFileName = "total.conf";
        }
        builder.append(File.separator).append(confFileName);
        return builder.toString();
    }

    public final boolean isKeyValid() {
        // Only a version code of exactly 1 counts as valid; 0, 2 or any other value gives false.
        return getConfig().getVersionCode() == 1;
    }

    public final boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(getConfig().getContext());
    }

    public final int getNetworkType() {
        return NetworkUtils.getNetworkType(getConfig().getContext());
    }

    public final String getUpdateDir() {
        SdkModule config = getConfig();
        // Example: temp dir "/t" and module "m" create "/t/m" if it is missing and return
        // "/t/m/update"; the update directory itself is not created here.
        File tmpDir = new File(config.getTempDir(), config.getModuleName());
        if (!tmpDir.exists()) {
            tmpDir.mkdirs();
        }
        return new File(tmpDir, "update").getAbsolutePath();
    }

    /**
     * 清除类
     */
    public final synchronized void cancelUpdate() {
        if (getConfig() == null) {
            return;
        }
        // The method is synchronized on this instance, so concurrent calls build and schedule
        // their TaskScheduler one at a time; a null result from create means nothing is scheduled.
        TaskScheduler manager = TaskScheduler.create(getConfig());
        if (manager != null) {
            manager.schedule();
        }
    }
}
