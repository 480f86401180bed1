/*
 * A started service that cannot be bound: onCreate keeps the application context, and
 * onStartCommand reads the key_ads_category and key_ads_type extras with defaults 500 and 312.
 * onStartCommand returns START_STICKY on every path, including a null intent from a sticky
 * restart, unless PatchProxy supplies its own result.
 */
package com.miletix.filesgo.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AdLoadService extends Service {
  public static ChangeQuickRedirect changeQuickRedirect;
  private Context appContext = null;
  
  public IBinder onBind(Intent intent) {
    // Returning null means clients can only start this service, not bind to it.
    return null;
  }
  
  public void onCreate() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24634, new Class[0], Void.TYPE).isSupported)
      return; 
    super.onCreate();
    this.appContext = getApplicationContext();
  }
  
  public int onStartCommand(Intent intent, int flags, int startId) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { intent, Integer.valueOf(flags), Integer.valueOf(startId) }, this, changeQuickRedirect, false, 24635, new Class[] { Intent.class, int.class, int.class }, int.class);
    if (patchProxyResult.isSupported)
      return ((Integer)patchProxyResult.result).intValue(); 
    // The intent is null when the system restarts the service after killing it.
    if (intent == null)
      return START_STICKY; 
    intent.getIntExtra("key_ads_category", 500);
    intent.getIntExtra("key_ads_type", 312);
    // START_STICKY makes the system restart the service after killing it.
    return START_STICKY;
  }
}
