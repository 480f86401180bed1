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

    public abstract String getBaseDirKey();

    public abstract String getProductDirKey();

    public abstract String getEngineDirKey();

    public abstract String getEngineFileName();

    /**
     * Returns null when the engine dir, product dir or abi is empty, or when the engine file name
     * is "unknown".
     */
    public final String buildEnginePath(String abi) {
        KeyValueStore keyValueStore = getConfig().getStore();
        String engineDir = (String) keyValueStore.get(getEngineDirKey());
        String productDir = (String) keyValueStore.get(getProductDirKey());
        String engineFileName = getEngineFileName();
        if (TextUtils.isEmpty(engineDir)
                || "unknown".equals(engineFileName)
                || TextUtils.isEmpty("avl_antiy")
                || TextUtils.isEmpty(abi)
                || TextUtils.isEmpty(productDir)) {
            return null;
        }

        StringBuilder builder = new StringBuilder(engineDir);
        if (!engineDir.endsWith(File.separator)) {
            builder.append(File.separator);
        }
        builder.append("avl_antiy").append(File.separator)
                .append(productDir).append(File.separator)
                .append("engine").append(File.separator)
                .append(engineFileName);

        // The name is the text from one character past "Build" up to the first ')', and a missing
        // ')' makes substring throw. Example: "x Build/ABC)" gives "ABC.conf", so the path ends in
        // ".../avl_antiy/<product>/engine/<engine file>/ABC.conf".
        String confFileName = abi.substring(abi.indexOf("Build") + 6, abi.indexOf(')')) + ".conf";
        if (!builder.toString().endsWith(File.separator)) {
            builder.append(File.separator);
        }
        builder.append(confFileName);
        return builder.toString();
    }

    /**
     * Returns null when the base dir, product dir or version is empty. Example: base "/data/a",
     * product "p" and version "1.2" give "/data/a/avl_antiy/p/siglib/1.2.conf".
     */
    public final String buildSigLibPath(String virusLibVersion) {
        KeyValueStore keyValueStore = getConfig().getStore();
        String baseDir = (String) keyValueStore.get(getBaseDirKey());
        String productDir = (String) keyValueStore.get(getProductDirKey());
        if (TextUtils.isEmpty(baseDir)
                || TextUtils.isEmpty("avl_antiy")
                || TextUtils.isEmpty(virusLibVersion)
                || TextUtils.isEmpty(productDir)) {
            return null;
        }

        StringBuilder builder = new StringBuilder(baseDir);
        if (!baseDir.endsWith(File.separator)) {
            builder.append(File.separator);
        }
        builder.append("avl_antiy").append(File.separator)
                .append(productDir).append(File.separator)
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
        return getConfig().getVersionCode() == 1;
    }

    public final boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(getConfig().getContext());
    }

    public final int getNetworkType() {
        return NetworkUtils.getNetworkType(getConfig().getContext());
    }

    /**
     * Only the module dir under the temp dir is created, and a failed mkdirs is not reported. The
     * returned "update" dir itself may not exist yet.
     */
    public final String getUpdateDir() {
        SdkModule config = getConfig();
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
        // Synchronized on this config. A null config or a null manager makes this a no-op.
        if (getConfig() == null) {
            return;
        }
        TaskScheduler manager = TaskScheduler.create(getConfig());
        if (manager != null) {
            manager.schedule();
        }
    }
}
