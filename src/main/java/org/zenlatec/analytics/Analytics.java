/*
 * Static entry point that forwards each call to a helper. initialize passes the application and a
 * config class to AnalyticsInitializer.init, registerCallback hands a ParamsProvider to the
 * DownloadStats singleton, and the three getters return loggers from AnalyticsLogger or
 * SdkAnalyticsLogger, either the default one, one by name, or one by SdkType. Every method first
 * asks PatchProxy whether changeQuickRedirect holds a replacement for that method; if so, the
 * replacement's result is returned and the normal body is skipped. ParamsProvider lets callers
 * contribute parameters to a bundle, and UploadMode names two upload modes.
 */
package org.zenlatec.analytics;

import android.app.Application;
import android.os.Bundle;

import clean.AnalyticsInitializer;
import clean.AnalyticsLogger;
import clean.BundleUtils;
import clean.DownloadStats;
import clean.SdkAnalyticsLogger;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class Analytics {

  /**
   * Shared by every static method below as the lookup PatchProxy checks before running the
   * method's own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  public static void initialize(Application application, Class<? extends AnalyticsConfigBase> cls) {
    if (PatchProxy.proxy(new Object[]{application, cls}, null, changeQuickRedirect, true, 6144, new Class[]{Application.class, Class.class}, Void.TYPE).isSupported) {
      return;
    }
    AnalyticsInitializer.init(application, cls);
  }

  public static void registerCallback(ParamsProvider paramsProvider) {
    if (PatchProxy.proxy(new Object[]{paramsProvider}, null, changeQuickRedirect, true, 6146, new Class[]{ParamsProvider.class}, Void.TYPE).isSupported) {
      return;
    }
    DownloadStats.getInstance().registerParamsProvider(paramsProvider);
  }

  public static AnalyticsLogger getInstance() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6151, new Class[0], AnalyticsLogger.class);
    if (result.isSupported) {
      return (AnalyticsLogger) result.result;
    }
    return AnalyticsLogger.getDefault();
  }

  public static AnalyticsLogger getInstanceByName(String str) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 6152, new Class[]{String.class}, AnalyticsLogger.class);
    if (result.isSupported) {
      return (AnalyticsLogger) result.result;
    }
    return AnalyticsLogger.getByName(str);
  }

  public static SdkAnalyticsLogger getInstanceForSdk(SdkType sdkType) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{sdkType}, null, changeQuickRedirect, true, 6155, new Class[]{SdkType.class}, SdkAnalyticsLogger.class);
    if (result.isSupported) {
      return (SdkAnalyticsLogger) result.result;
    }
    return SdkAnalyticsLogger.forSdk(sdkType);
  }

  public static abstract class ParamsProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void collectParams(Bundle bundle);

    /**
     * Final, so subclasses can only supply collectParams and cannot skip the fresh-bundle step
     * below.
     */
    public final void fillBundle(Bundle bundle) {
      if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 5952, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
        return;
      }
      // collectParams writes into a new, empty Bundle, so it never sees or overwrites the caller's
      // keys directly; BundleUtils.merge then combines params with the caller's bundle.
      Bundle params = new Bundle();
      collectParams(params);
      BundleUtils.merge(bundle, params);
    }
  }

  public enum UploadMode {
    AUTO,
    EXPLICIT_ONLY;

    public static ChangeQuickRedirect changeQuickRedirect;
  }
}
