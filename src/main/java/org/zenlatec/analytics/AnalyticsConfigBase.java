/*
 * Default AnalyticsConfig of the kind whose class is passed to Analytics.initialize. Its identity
 * getters read AppContextHolder, while host, backup host, token, prefix and the simple server URL
 * return an empty string unless a subclass overrides them. The primary and secondary server URLs
 * are derived by calling getHost and getBackupHost, so overriding those two also changes the URL
 * getters. Each AppContextHolder-backed getter first lets PatchProxy substitute a patched result
 * and only then falls back to the holder.
 */
package org.zenlatec.analytics;

import clean.AppContextHolder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * Version code, app key and debug mode are final and always come from AppContextHolder. Device
 * id, user id, tags and channel default to it but subclasses may override them.
 */
public abstract class AnalyticsConfigBase implements AnalyticsConfig {

  /**
   * Consulted only by the getters that read AppContextHolder; the host, token, prefix and URL
   * getters never check it.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override // org.zenlatec.analytics.AnalyticsConfig
  public final int getVersionCode() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6136, new Class[0], Integer.TYPE);
    if (result.isSupported) {
      return ((Integer) result.result).intValue();
    }
    // Because this getter and the next two are final, a subclass cannot change their values; only
    // a PatchProxy replacement can.
    return AppContextHolder.getVersionCode();
  }

  @Override // org.zenlatec.analytics.AnalyticsConfig
  public final String getAppKey() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6137, new Class[0], String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    return AppContextHolder.getAppKey();
  }

  @Override // org.zenlatec.analytics.AnalyticsConfig
  public final boolean isDebugMode() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6138, new Class[0], Boolean.TYPE);
    if (result.isSupported) {
      return ((Boolean) result.result).booleanValue();
    }
    return AppContextHolder.isDebugMode();
  }

  @Override // org.zenlatec.analytics.AnalyticsConfig
  public String getDeviceId() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6139, new Class[0], String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    // Subclasses that override this and call super still end up here, so the holder stays the
    // fallback source.
    return AppContextHolder.getDeviceId();
  }

  @Override // org.zenlatec.analytics.AnalyticsConfig
  public String getUserId() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6140, new Class[0], String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    return AppContextHolder.getUserId();
  }

  @Override // org.zenlatec.analytics.AnalyticsConfig
  public List<String> getTags() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6141, new Class[0], List.class);
    if (result.isSupported) {
      return (List) result.result;
    }
    return AppContextHolder.getTags();
  }

  @Override // org.zenlatec.analytics.AnalyticsConfig
  public String getChannel() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6142, new Class[0], String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    return AppContextHolder.getChannel();
  }

  /**
   * A subclass that overrides only this method also changes getPrimaryServerUrl, which returns
   * whatever this yields.
   */
  @Override // org.zenlatec.analytics.AnalyticsConfig
  public String getHost() {
    return "";
  }

  @Override // org.zenlatec.analytics.AnalyticsConfig
  public String getBackupHost() {
    return "";
  }

  @Override // org.zenlatec.analytics.AnalyticsConfig
  public String getToken() {
    return "";
  }

  @Override // org.zenlatec.analytics.AnalyticsConfig
  public String getPrefix() {
    return "";
  }

  /**
   * Where event batches go; the backup is tried when the primary fails.
   */
  public String getPrimaryServerUrl() {
    // Calls getHost dynamically, so a subclass's host override takes effect here without
    // overriding this method too.
    return getHost();
  }

  /**
   * Tracks getBackupHost in the same way that getPrimaryServerUrl tracks getHost.
   */
  public String getSecondaryServerUrl() {
    return getBackupHost();
  }

  /**
   * Not derived from any host getter, so a subclass must override this method directly to give it
   * a value.
   */
  public String getSimpleServerUrl() {
    return "";
  }
}
