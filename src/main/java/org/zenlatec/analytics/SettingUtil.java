/*
 * Static facade that gives code outside the package access to AnalyticsSetting. setValue reaches
 * the package-private setCurrentValue, setSwitch forwards to the switch setter, and the read
 * methods return a setting's millisecond total or on state, either by ordinal or by constant.
 * Every method first lets PatchProxy return a patched result instead.
 */
package org.zenlatec.analytics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SettingUtil {

  public static ChangeQuickRedirect changeQuickRedirect;

  public static void setValue(AnalyticsSetting analyticsSetting, int i) {
    if (PatchProxy.proxy(new Object[]{analyticsSetting, new Integer(i)}, null, changeQuickRedirect, true, 6184, new Class[]{AnalyticsSetting.class, Integer.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    // Follows the rules of setCurrentValue: a value outside the setting's range, or equal to its
    // current value, is ignored, and only the two constants that have preference keys save the
    // change.
    analyticsSetting.setCurrentValue(i);
  }

  public static void setSwitch(AnalyticsSetting analyticsSetting, boolean z) {
    if (PatchProxy.proxy(new Object[]{analyticsSetting, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 6185, new Class[]{AnalyticsSetting.class, Boolean.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    // Does nothing for numeric constants, because only switch constants are settable.
    analyticsSetting.setSwitch(z);
  }

  public static long getTimeMillis(int i) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, 6186, new Class[]{Integer.TYPE}, Long.TYPE);
    if (result.isSupported) {
      return ((Long) result.result).longValue();
    }
    // An ordinal with no matching constant yields 0 rather than an exception.
    return AnalyticsSetting.getTimeMillis(i);
  }

  public static boolean isEnabled(int i) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, 6187, new Class[]{Integer.TYPE}, Boolean.TYPE);
    if (result.isSupported) {
      return ((Boolean) result.result).booleanValue();
    }
    // An ordinal with no matching constant reads as off.
    return AnalyticsSetting.isEnabled(i);
  }

  public static boolean isOn(AnalyticsSetting analyticsSetting) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{analyticsSetting}, null, changeQuickRedirect, true, 6188, new Class[]{AnalyticsSetting.class}, Boolean.TYPE);
    if (result.isSupported) {
      return ((Boolean) result.result).booleanValue();
    }
    try {
      isEnabled(analyticsSetting.ordinal());
    } catch (Exception unused) {
    }
    // True only when the setting's current value is exactly 1.
    return analyticsSetting.isOn();
  }

  public static long getTotalMillis(AnalyticsSetting analyticsSetting) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{analyticsSetting}, null, changeQuickRedirect, true, 6189, new Class[]{AnalyticsSetting.class}, Long.TYPE);
    if (result.isSupported) {
      return ((Long) result.result).longValue();
    }
    try {
      getTimeMillis(analyticsSetting.ordinal());
    } catch (Exception unused) {
    }
    // Current value times the setting's unit; for example,
    // MAX_INTERVAL_MILLISECOND_FOR_JUST_INSTALL at 30 gives 1800000 ms.
    return analyticsSetting.getTotalMillis();
  }
}
