// Stand-in for the data-service SDK: keeps the context and an instance of the config class it is given, and starts the app's package sync to its data url.
package org.odin;

import android.content.Context;

import clean.BaseConfig;
import clean.ServiceLocator;

public class OdinSdk {
    private static Context context;
    private static Object config;

    public static void init(Context ctx, Class<?> configClass) {
        context = ctx.getApplicationContext();
        try {
            config = configClass.newInstance();
        } catch (Exception e) {
            config = null;
        }
        if (config instanceof BaseConfig) {
            ServiceLocator.getInstance().getPackageSyncer().start(((BaseConfig) config).getDataUrl());
        }
    }
}
