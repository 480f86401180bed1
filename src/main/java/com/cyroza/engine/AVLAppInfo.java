package com.cyroza.engine;

public interface AVLAppInfo {
    String getAppName();

    int getDangerLevel();

    String getPackageName();

    String getPath();

    String getVirusName();
}
