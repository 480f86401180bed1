/*
 * A background service that does its work after the user agreement is accepted:
 * BaseAgreementService calls onAgreed from onCreate or from an AGREE start once the agreement
 * preference is set, and hands every other start action to onAction. onAgreed registers a receiver
 * for power connect, disconnect, battery low and battery okay broadcasts, then starts the
 * deep-rubbish monitor and the real-time antivirus service. The scan_anti_virus action runs a scan
 * and posts a notification with the threat count. Bound clients get a Messenger, and onDestroy
 * unregisters the receiver only when onAgreed has marked it registered.
 */
package com.miletix.filesgo.service;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import clean.AvScanner;
import clean.AvScanListener;
import clean.ScanResultNotifier;

import com.dranetix.av.lib.bean.AvInfo;
import com.dranetix.av.lib.service.AntivirusRtpService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.powerdischarge.receiver.BatteryDischargeReceiver;
import com.selritec.deeprubbish.DeepRubbishHelper;

import java.util.List;

public class BackgroundService extends BaseAgreementService {
  public static ChangeQuickRedirect changeQuickRedirect;
  
  Handler handler = new Handler() {
      public static ChangeQuickRedirect changeQuickRedirect;
      
      public void handleMessage(Message message) {}
    };
  
  /**
   * The binder of this Messenger is what onBind hands to clients.
   */
  Messenger messenger = new Messenger(this.handler);
  
  private BatteryDischargeReceiver dischargeReceiver;
  
  /**
   * Guards unregisterReceiver in onDestroy, because unregistering a receiver that was never
   * registered throws IllegalArgumentException.
   */
  private boolean receiverRegistered = false;
  
  public void onAction(String action, Intent intent) {
    if (PatchProxy.proxy(new Object[] { action, intent }, this, changeQuickRedirect, false, 24630, new Class[] { String.class, Intent.class }, Void.TYPE).isSupported)
      return; 
    // Charge-state starts are accepted but do nothing here.
    if ("com.miletix.filesgo.service.CHARGE_STATE_CHANGE".equals(action))
      return; 
    if ("com.notification.scene.scan_anti_virus".equals(action))
      (new AvScanner(this.context)).startScan(new AvScanListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            
            public void onScanStarted() {}
            
            public void onProgress(int progress) {}
            
            public void onAppScanned(AvInfo info) {}
            
            public void onScanning(String first, String second) {}
            
            public void onThreatsFound(List<AvInfo> threats) {}
            
            public void onScanFailed(List<AvInfo> threats, Throwable error) {}
            
            public void onScanFinished(List<AvInfo> threats, List<AvInfo> others) {
              if (PatchProxy.proxy(new Object[] { threats, others }, this, changeQuickRedirect, false, 24624, new Class[] { List.class, List.class }, Void.TYPE).isSupported)
                return; 
              // A null threat list sends no notification; an empty list still notifies, with a
              // count of 0.
              if (threats != null)
                ScanResultNotifier.notifyResult(BackgroundService.this.getApplicationContext(), threats.size()); 
            }
            
            public void onScanCancelled() {}
          }); 
  }
  
  public void onAgreed() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24627, new Class[0], Void.TYPE).isSupported)
      return; 
    // Reuses the existing receiver if onAgreed runs more than once.
    if (this.dischargeReceiver == null)
      this.dischargeReceiver = new BatteryDischargeReceiver(); 
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
    intentFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
    intentFilter.addAction("android.intent.action.BATTERY_LOW");
    intentFilter.addAction("android.intent.action.BATTERY_OKAY");
    try {
      // Any exception from registering is swallowed, so the monitor and antivirus service below
      // still start.
      registerReceiver(this.dischargeReceiver, intentFilter);
    } catch (Exception exception) {}
    DeepRubbishHelper.Monitor.getInstance(getApplicationContext()).start();
    AntivirusRtpService.start(this);
    this.receiverRegistered = true;
  }
  
  public IBinder onBind(Intent intent) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { intent }, this, changeQuickRedirect, false, 24628, new Class[] { Intent.class }, IBinder.class);
    // Returns PatchProxy's binder when supported, otherwise the Messenger's binder.
    return patchProxyResult.isSupported ? (IBinder)patchProxyResult.result : this.messenger.getBinder();
  }
  
  public void onDestroy() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24629, new Class[0], Void.TYPE).isSupported)
      return; 
    super.onDestroy();
    BatteryDischargeReceiver batteryDischargeReceiver = this.dischargeReceiver;
    if (batteryDischargeReceiver != null && this.receiverRegistered)
      try {
        unregisterReceiver(batteryDischargeReceiver);
      } catch (Exception exception) {} 
    // Cleared after unregistering so a second onDestroy does not try again.
    this.receiverRegistered = false;
  }
}
