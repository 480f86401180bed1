package com.miletix.filesgo.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import clean.NamedPrefsUtil;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Base for services that must not do their work until the user has accepted the agreement. The
 * agreement is stored as a boolean in the "default_shared_prefs" preferences.
 */
public abstract class BaseAgreementService extends Service {
  public static ChangeQuickRedirect changeQuickRedirect;
  
  protected Context context;
  
  // Set when onAgreed has run, so that an AGREE action after it does not set everything up twice.
  private boolean agreed = false;
  
  public abstract void onAction(String action, Intent intent);
  
  public abstract void onAgreed();
  
  public IBinder onBind(Intent intent) {
    return null;
  }
  
  public void onCreate() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24625, new Class[0], Void.TYPE).isSupported)
      return; 
    super.onCreate();
    this.context = getApplicationContext();
    // The agreement flag cannot be read without a context.
    if (this.context == null)
      return; 
    // Work only starts once the user has accepted the agreement
    if (!NamedPrefsUtil.getBoolean(getApplicationContext(), "default_shared_prefs", "key_has_agreement_splash", false))
      return; 
    // This is reached only when the agreement was accepted before the service was created.
    // Otherwise onAgreed waits for a later AGREE action, or MainService calls it from onAction.
    this.agreed = true;
    onAgreed();
  }
  
  public int onStartCommand(Intent intent, int flags, int startId) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { intent, Integer.valueOf(flags), Integer.valueOf(startId) }, this, changeQuickRedirect, false, 24626, new Class[] { Intent.class, int.class, int.class }, int.class);
    if (patchProxyResult.isSupported)
      return ((Integer)patchProxyResult.result).intValue(); 
    if (intent != null) {
      String action = intent.getAction();
      // The flag is checked before the action is looked at, so even the AGREE action is ignored
      // until the preference has been written.
      if (!NamedPrefsUtil.getBoolean(getApplicationContext(), "default_shared_prefs", "key_has_agreement_splash", false))
        return START_STICKY; 
      if ("com.miletix.filesgo.service.AGREE".equals(action)) {
        if (!this.agreed) {
          this.agreed = true;
          onAgreed();
        }
      } else {
        onAction(action, intent);
      } 
    } 
    // With START_STICKY the system may later restart the service with a null intent, and that
    // case does nothing.
    return START_STICKY;
  }
}
