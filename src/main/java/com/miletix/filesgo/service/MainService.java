/*
 * Main background service. Once the agreement is accepted, onAgreed creates and registers a
 * SceneMonitor, initialises MainUiController and starts a BackgroundStateMonitor. The state
 * monitor's callbacks resume or pause the scene monitor while the screen is on and can ask it to
 * show a scene check. Any other start action installs a scene listener that, when a scene is
 * ready, cleans running non-system processes. The clearInProgress flag allows one clean at a time:
 * startProcessClear sets it and onCleanFinished clears it. onDestroy unregisters the scene
 * monitor, stops the state monitor and stops the NCUtils loop.
 */
package com.miletix.filesgo.service;

import android.content.Intent;
import android.os.IBinder;

import clean.ScreenStateUtil;
import clean.BackgroundStateMonitor;

import com.miletix.filesgo.taskmanager.processclear.ProcessClearer;
import com.miletix.filesgo.taskmanager.processclear.ProcessRunningInfo;
import com.miletix.filesgo.ui.ui.MainUiController;
import com.miletix.filesgo.utils.NCUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.notification.scene.SceneMonitor;

import java.util.ArrayList;
import java.util.List;

public class MainService extends BaseAgreementService {
  public static ChangeQuickRedirect changeQuickRedirect;
  
  /**
   * True from the start of a clean until the listener's onCleanFinished; only that callback resets
   * it.
   */
  private boolean clearInProgress = false;
  
  private BackgroundStateMonitor stateMonitor;
  
  /**
   * One listener instance is shared by every ProcessClearer this service creates, so
   * cleanedPackages lives across runs.
   */
  private final ProcessClearer.ProcessClearListener processListener = new ProcessClearer.ProcessClearListener() {
      public static ChangeQuickRedirect changeQuickRedirect;
      
      final List<String> cleanedPackages = new ArrayList<>();
      
      public void onScanned(List<ProcessRunningInfo> list) {
        if (PatchProxy.proxy(new Object[] { list }, this, changeQuickRedirect, false, 24613, new Class[] { List.class }, Void.TYPE).isSupported)
          return; 
        // A null scan list adds nothing to cleanedPackages.
        if (list == null)
          return; 
        List<String> packages = new ArrayList<>();
        // Keeps only checked, non-system entries. Example: a system app, a checked user app and an
        // unchecked user app add just the checked user app.
        for (ProcessRunningInfo info : list) {
          if (!info.isSystem && info.isChecked())
            packages.add(info.packageName); 
        } 
        this.cleanedPackages.addAll(packages);
      }
      
      public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24614, new Class[0], Void.TYPE).isSupported)
          return; 
        // Each run starts with an empty list.
        this.cleanedPackages.clear();
      }
      
      public void onCleanFinished(List<ProcessRunningInfo> list) {
        if (PatchProxy.proxy(new Object[] { list }, this, changeQuickRedirect, false, 24615, new Class[] { List.class }, Void.TYPE).isSupported)
          return; 
        if (list != null)
          for (ProcessRunningInfo info : list)
            this.cleanedPackages.add(info.packageName);  
        this.cleanedPackages.clear();
        // Resetting the flag lets the next onSceneReady start another clean.
        MainService.this.clearInProgress = false;
      }
      
      public void onProgress(long size, int count, List<ProcessRunningInfo> list) {}
      
      public void onProcessCleaned(String packageName) {}
    };
  
  private SceneMonitor sceneManager = null;
  
  public void onAction(String action, Intent intent) {
    if (PatchProxy.proxy(new Object[] { action, intent }, this, changeQuickRedirect, false, 24617, new Class[] { String.class, Intent.class }, Void.TYPE).isSupported)
      return; 
    // sceneManager is still null if the agreement was not accepted when onCreate ran; calling
    // onAgreed here creates it so setListener has a target.
    if (this.sceneManager == null)
      onAgreed(); 
    // Each action passes a new listener, which starts a process clean when a scene is ready.
    this.sceneManager.setListener(new SceneMonitor.SceneListener() {
          public static ChangeQuickRedirect changeQuickRedirect;
          
          public void onSceneReady() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24612, new Class[0], Void.TYPE).isSupported)
              return; 
            MainService.this.startProcessClear();
          }
        });
  }
  
  public void onAgreed() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24616, new Class[0], Void.TYPE).isSupported)
      return; 
    // Makes onAgreed run its setup once; later calls from onAction or an AGREE start return here.
    if (this.sceneManager != null)
      return; 
    this.sceneManager = new SceneMonitor(getApplicationContext());
    this.sceneManager.register();
    MainUiController.getInstance(this.context).init();
    this.stateMonitor = new BackgroundStateMonitor(this);
    this.stateMonitor.setListener(new BackgroundStateMonitor.StateListener() {
          public static ChangeQuickRedirect changeQuickRedirect;
          
          public void onStateActive() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24621, new Class[0], Void.TYPE).isSupported)
              return; 
            // State changes are ignored while the screen is off, so the scene monitor is neither
            // resumed nor paused then.
            if (!ScreenStateUtil.isScreenOn())
              return; 
            MainService.this.sceneManager.resume();
          }
          
          public void onStateInactive() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24622, new Class[0], Void.TYPE).isSupported)
              return; 
            if (!ScreenStateUtil.isScreenOn())
              return; 
            MainService.this.sceneManager.pause();
          }
          
          public void onStateCheck() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24623, new Class[0], Void.TYPE).isSupported)
              return; 
            MainService.this.sceneManager.showSceneCheck();
          }
        });
    // The listener is set before the monitor starts.
    this.stateMonitor.start();
    // This check is paired with the stopLoop call in onDestroy.
    NCUtils.getInstance().triggerCheck();
  }
  
  public IBinder onBind(Intent intent) {
    return null;
  }
  
  public void onDestroy() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24618, new Class[0], Void.TYPE).isSupported)
      return; 
    super.onDestroy();
    SceneMonitor sceneMonitor = this.sceneManager;
    // Both monitors are null if onAgreed never ran, so each one is checked before it is released.
    if (sceneMonitor != null)
      sceneMonitor.unregister(); 
    BackgroundStateMonitor backgroundStateMonitor = this.stateMonitor;
    if (backgroundStateMonitor != null)
      backgroundStateMonitor.stop(); 
    NCUtils.getInstance().stopLoop();
  }
  
  private void startProcessClear() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24619, new Class[0], Void.TYPE).isSupported)
      return; 
    // A scene-ready event that comes while a clean is running is dropped.
    if (this.clearInProgress)
      return; 
    this.clearInProgress = true;
    ProcessClearer processClearer = new ProcessClearer(this.context, this.processListener);
    // System processes are left out of the clean.
    processClearer.setIncludeSystem(false);
    processClearer.startClean(false);
  }
}
