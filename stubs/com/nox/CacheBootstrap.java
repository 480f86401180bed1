// Stand-in for the cache/recommend SDK: keeps the config it is given while the config says it may run.
package com.nox;

import android.app.Application;

import clean.AbstractSdkConfig;

public class CacheBootstrap {
    private static AbstractSdkConfig config;

    public static void init(Application application, AbstractSdkConfig sdkConfig) {
        if (sdkConfig.isEnabled(application)) {
            config = sdkConfig;
        }
    }
}
