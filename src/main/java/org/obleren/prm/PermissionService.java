/*
 * Bridges permission requests from other processes. A client registers an IResultCallback for a
 * request id and asks for permissions through the binder. Each request registers a
 * PermissionListener in PermissionManager under that id and launches the tracked activity in
 * "service" mode. The listener relays results back: a grant removes the entry and calls accept,
 * while a denial calls deny and removes the entry only when every requested permission was denied.
 * The callbacks map is accessed under its own lock because binder calls arrive on binder threads.
 */
package org.obleren.prm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.HashMap;

/**
 * 权限服务的服务端，用来接收client端的请求，并提供callback跨进程通信。
 * 处理是通过启动权限Activity来进行实现的。
 */

public class PermissionService extends Service {

    private final IServerBinder.Stub binder = new IServerBinder.Stub() {
        @Override
        public void registerCallback(long id,IResultCallback callback) {
            if (callback != null){
                // Each id gets its own list holding one callback; registering the same id again
                // replaces the earlier list.
                RemoteCallbackList<IResultCallback> callbackList = new RemoteCallbackList<>();
                callbackList.register(callback);
                synchronized (callbacks) {
                    callbacks.put(id,callbackList);
                }
            }
        }

        @Override
        public void unregisterCallback(IResultCallback callback) {
        }

        @Override
        public void requestpermission(long id, String[] permissions) {
            startPermissionActivity(id,permissions);
        }
    };

    /**
     * Maps request id to the client callback. Results for an id with no entry are silently
     * dropped, so the callback should be registered before the result comes back.
     */
    final HashMap<Long,RemoteCallbackList<IResultCallback> > callbacks = new HashMap<>();


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    /**
     * 通过启动权限Activity处理权限申请。
     */
    private void startPermissionActivity(long requestId,final String[] permissions) {
        PermissionListener listener = new PermissionListener() {
            @Override
            public void onGranted(String[] grantedPermissions) {
                RemoteCallbackList<IResultCallback> l;
                synchronized (callbacks) {
                    // Removing the entry before delivering means a grant reaches the client at
                    // most once per registration.
                    l = callbacks.remove(requestId);
                }
                if (l == null) {
                    return;
                }
                try {
                    if (l.beginBroadcast() == 0) {
                        return;
                    }
                    l.getBroadcastItem(0).accept(grantedPermissions);
                    l.unregister(l.getBroadcastItem(0));
                } catch (RemoteException e) {
                    e.printStackTrace();
                } finally {
                    l.finishBroadcast();
                }
            }

            @Override
            public void onDenied(String[] deniedPermissions) {
                RemoteCallbackList<IResultCallback> l;
                synchronized (callbacks) {
                    // The entry is only read here, because a partial denial can be followed by
                    // further results for the same id, such as a rationale re-request.
                    l = callbacks.get(requestId);
                }
                if (l == null) {
                    return;
                }
                try {
                    l.beginBroadcast();
                    l.getBroadcastItem(0).deny(deniedPermissions);

                    // Example: with 3 requested and 2 denied, the entry stays; with 3 of 3 denied,
                    // the callback is unregistered and the entry removed.
                    if (deniedPermissions.length==permissions.length) {
                        l.unregister(l.getBroadcastItem(0));
                        synchronized (callbacks) {
                            callbacks.remove(requestId);
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    l.finishBroadcast();
                }
            }
        };

        PermissionManager.getInstance().registerTarget(requestId,listener);

        Intent intent = new Intent();

        // The activity class to launch comes from ActivityTracker rather than being fixed here.
        intent.setClass(this,ActivityTracker.getTrackedActivity());
        intent.setPackage(this.getPackageName());
        intent.putExtra(PermissionManager.EXTRA_REQUEST_ID,requestId);
        intent.putExtra(PermissionManager.EXTRA_MODE,"service");
        intent.putExtra(PermissionManager.EXTRA_PERMISSIONS,permissions);
        // A Service context has no task of its own, so starting an activity from it needs
        // NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (intent==null) {
            return binder;
        }

        Bundle extras = intent.getExtras();
        if (extras!=null) {
            // A bind Intent with extras starts a request immediately; the id defaults to 0 when
            // absent.
            startPermissionActivity(extras.getLong(PermissionManager.EXTRA_REQUEST_ID,0),
                    extras.getStringArray(PermissionManager.EXTRA_PERMISSIONS));
        }

        return binder;
    }
}
