/*
 * Reads an APK file on disk and copies its package name, version name, label and, on request, icon
 * into an ApkInfo, then checks whether the same package is installed and whether the archive is
 * newer. fillApkInfo parses the archive through getApkPackageInfo. When the label is a resource
 * id, it builds a Resources over the archive with loadApkResources. Most failures are swallowed,
 * so the ApkInfo fields keep their earlier values. A default icon is loaded once and kept in a
 * static field for every later call.
 */
package clean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.dranetix.av.R;

import java.lang.reflect.Method;

public class ApkInfoUtils {

	/**
	 * Fallback icon, loaded on first need and then shared by every ApkInfo whose own icon could
	 * not be read.
	 */
	private static Drawable defaultIcon;

	/**
	 * Returns null for an empty path or when parsing throws; otherwise whatever
	 * getPackageArchiveInfo returns, which can itself be null.
	 */
	public static PackageInfo getApkPackageInfo(PackageManager pm, String apkPath) {
		try {
			if (TextUtils.isEmpty(apkPath)) {
				return null;
			}

			PackageInfo packageInfo = null;
			try {
				packageInfo = pm.getPackageArchiveInfo(apkPath, 0);
			} catch (Exception e) {

			}
			return packageInfo;
		} catch (Throwable t) {

		}
		return null;
	}

	public static void fillApkInfo(Context context, ApkInfo originInfo, boolean needIcon) {
		if (originInfo == null) {
			return;
		}

		PackageManager pm = context.getPackageManager();
		PackageInfo info = getApkPackageInfo(pm, originInfo.filePath);
		if (info == null) {
			return;
		}
		int newVersionCode = -1;
		try {
			originInfo.packageName = info.packageName;
			originInfo.versionName = info.versionName;
			newVersionCode = info.versionCode;
			// A labelRes of 0 means there is no label resource, so the package manager can give
			// the label and icon directly; otherwise the id points into the archive's own
			// resources, which must be loaded first.
			if (info.applicationInfo.labelRes == 0) {
				originInfo.label = String.valueOf(pm.getApplicationLabel(info.applicationInfo));
				if (needIcon) {
					originInfo.icon = info.applicationInfo.loadIcon(pm);
				}
			} else {
				Resources resources = loadApkResources(context, originInfo.filePath);
				if (resources != null) {
					originInfo.label = resources.getString(info.applicationInfo.labelRes);
					if (needIcon) {
						try {
							originInfo.icon = resources.getDrawable(info.applicationInfo.icon);
						} catch (Throwable t) {

						}
					}
				}
			}
		} catch (Exception e) {

		}

		// Runs even after a parse exception, so any caller asking for an icon gets at least the
		// default drawable.
		if (originInfo.icon == null && needIcon) {
			if (defaultIcon == null) {
				defaultIcon = context.getResources().getDrawable(R.drawable.default_apk_icon);
			}
			originInfo.icon = defaultIcon;
		}

		// Without a package name there is nothing to look up, so installed and newer keep their
		// previous values.
		if (TextUtils.isEmpty(originInfo.packageName)) {
			return;
		}

		// compare with the installed version of the same package, if any
		try {
			// getPackageInfo throws for a package that is not installed, and the catch below then
			// leaves installed unchanged.
			PackageInfo installedPackageInfo = pm.getPackageInfo(originInfo.packageName, 0);
			originInfo.installed = installedPackageInfo != null;
			if (installedPackageInfo != null) {
				// The archive counts as newer only when its versionCode is higher; for example,
				// installed 10 and archive 12 gives true. newVersionCode stays -1 if reading the
				// archive failed first.
				originInfo.newer = installedPackageInfo.versionCode < newVersionCode;
			}
			originInfo.sourceDir = installedPackageInfo.applicationInfo.sourceDir;
		} catch (Exception e) {

		}
	}

	// Loads the resources of an APK file through the hidden AssetManager.addAssetPath
	public static Resources loadApkResources(Context context, String apkPath) {

		// Returns null on any reflection or construction failure. The new Resources copies the
		// app's display metrics and configuration, so strings and drawables resolve for the
		// current locale and density.
		Resources resources = null;
		try {

			Class<?> assetManagerClass = Class.forName("android.content.res.AssetManager");
			Object assetManager = assetManagerClass.newInstance();
			Method addAssetPath = assetManagerClass.getMethod("addAssetPath", new Class[] { String.class });
			addAssetPath.invoke(assetManager, apkPath);
			Resources appResources = context.getResources();
			resources = new Resources((AssetManager) assetManager, appResources.getDisplayMetrics(), appResources.getConfiguration());
		} catch (Throwable t) {

		}
		return resources;
	}

}
