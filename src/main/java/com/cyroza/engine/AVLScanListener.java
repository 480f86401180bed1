package com.cyroza.engine;

public interface AVLScanListener {
    void scanStart();

    void scanCount(int count);

    void scanSingleIng(String appName, String md5, String apkPath);

    void scanSingleEnd(AVLAppInfo info);

    void scanFinished();

    void scanStop();

    void onCrash();
}
