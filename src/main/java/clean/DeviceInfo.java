/*
 * Returns the device brand straight from Build.BRAND, without any PatchProxy check.
 */
package clean;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;

public class DeviceInfo {

	public static ChangeQuickRedirect changeQuickRedirect;

	public static String getDeviceBrand() {
		return Build.BRAND;
	}

}
