/*
 * Contract shared by AbstractSdkModule and DelegatingSdkModule: context, app and version data,
 * store, preferences, directories, plus asModule for the underlying module.
 */
package com.cyroza.engine.config;

public interface SdkModule {
    AppContext getContext();

    AppInfo getAppInfo();

    String getSubDir(String dir);

    String getSdkVersion();

    KeyValueStore getStore();

    int getVersionCode();

    String getModuleName();

    String getBaseDir();

    String getLibsDir();

    String getTempDir();

    Preferences getPreferences();

    SdkModule asModule();
}
