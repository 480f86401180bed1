/*
 * Contract for a named loader that, given an AssetManager and an APK path, resolves a class path
 * and loads assets.
 */
package com.cyroza.engine.util;

import android.content.res.AssetManager;

import java.util.List;

public interface ApkLoader {

    String getName();

    String resolvePath(AssetManager assetManager, String apkPath, String clsName);

    int loadAssets(AssetManager assetManager, String apkPath, String ver, List listLibs);
}
