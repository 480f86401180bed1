/*
 * Declares JNI methods with no Java body. AVLA inherits them, and AVLScanOption reaches
 * getStringMD5 through AVLA.getInstance().
 */
package com.cyroza.engine.security;

import android.content.res.AssetManager;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class NativeUtils {

	public static ChangeQuickRedirect changeQuickRedirect;

	public native String getCpuPlatform();

	public native String getFileMD5(String fileName, int engineCode);

	public native String getLocalUID();

	public native String getStringMD5(String info, int engineCode);

	/**
	 * Takes the asset manager as a String, while readAssetsFileEfficient takes an AssetManager
	 * object.
	 */
	public native String readAssetsFile(String assetManager, String fileName,
			String lpAssets);

	public native int unzipAssetsFile(String assetfileName, String fileName,
			String unzipPassword, List<String> lpDecAssets);

	public native String readAssetsFileEfficient(AssetManager assetManager,
			String fileName, String lpAssets);

	/**
	 * Unlike unzipAssetsFile, this method takes no output file name, and it receives an
	 * AssetManager object.
	 */
	public native int unzipAssetsFileEfficient(AssetManager assetManager,
			String assetfileName, String unzipPassword, List<String> lpDecAssets);
	
	public native int unzipFile(String targetFile, String unzipPassword, List<String> lpDecAssets);
	
	public native int unzipAvllib(String targetFile, String unzipPassword);
}
