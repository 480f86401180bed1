/*
 * Restarts the download service when media is mounted or a network becomes connected, and
 * otherwise relays download-state broadcasts to listeners. onReceive routes by intent action: the
 * two system actions start a background thread that calls
 * DownloadManager.getInstance(context).startService(true). Every other action needs a DownloadInfo
 * extra and is dispatched first to the manager's global listeners, then to the observers
 * registered under that task's id. createIntentFilter lists the download actions plus the
 * connectivity action, but not the media-mounted action.
 */
package com.syrenor.downloadlibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.okdownload.DownloadInfo;

import java.util.List;

public class DownloadStatusReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // When a patch redirect supports this method, it replaces the whole body; the same pattern
        // opens every method below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 2986, new Class[]{Context.class, Intent.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // Null intents and missing or empty actions are ignored before any lookup.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null || "".equals(action)) {
            return;
        }
        if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
            // startService runs on a fresh thread instead of inside the receiver callback; the
            // return keeps media-mounted intents out of the task dispatch below.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3007, new Class[]{}, Void.TYPE).isSupported) {
                        return;
                    }
                    DownloadManager.getInstance(context).startService(true);
                }
            }).start();
            return;
        } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            NetworkInfo networkInfo = intent
                    .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // A connectivity change that carries no NetworkInfo, or one that is not connected,
            // starts nothing.
            if (networkInfo == null || !networkInfo.isConnected()) {
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3146, new Class[]{}, Void.TYPE).isSupported) {
                        return;
                    }
                    DownloadManager.getInstance(context).startService(true);
                }
            }).start();

            return;
        }

        // Any remaining action is treated as a task event; without the task extra there is nothing
        // to report, so the broadcast is dropped.
        DownloadInfo downloadTaskWrapper = intent.getParcelableExtra("extra_download_task_wrapper");
        if (downloadTaskWrapper == null) {
            return;
        }
        final DownloadManager downloadManager = DownloadManager.getInstance(context);

        List<DownloadListener> downloadListeners = downloadManager.getListeners();
        dispatchToListeners(action, downloadTaskWrapper, downloadListeners);
        // Observers are keyed by task id, so only listeners registered for this download get the
        // second dispatch; a task with no entry yields null and is skipped.
        List<DownloadListener> taskObservers = downloadManager.getObservers().get(downloadTaskWrapper.id);
        if (taskObservers != null) {
            dispatchToListeners(action, downloadTaskWrapper, taskObservers);
        }


    }

    /**
     * Matches every action that dispatchToListeners handles, plus CONNECTIVITY_ACTION.
     * Intent.ACTION_MEDIA_MOUNTED, although onReceive handles it, is not added here.
     */
    public IntentFilter createIntentFilter() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2988, new Class[]{}, IntentFilter.class);
        if (proxyResult.isSupported) {
            return (IntentFilter) proxyResult.result;
        }
        IntentFilter intentFilter = new IntentFilter("download_completed");
        intentFilter.addAction("download_failed");
        intentFilter.addAction("download_progress_changed");
        intentFilter.addAction("download_waiting");
        intentFilter.addAction("paused_by_user");
        intentFilter.addAction("download_cancel");
        intentFilter.addAction("download_create");
        intentFilter.addAction("download_start");
        intentFilter.addAction("download_pending");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        return intentFilter;
    }

    /**
     * Maps each action string to one listener callback. Completed, failed, progress, waiting,
     * paused and cancelled pass the whole DownloadInfo, while create, start and pending pass only
     * its id. Null entries are skipped, and an unknown action calls nothing.
     */
    private void dispatchToListeners(String action, DownloadInfo downloadTaskWrapper, List<DownloadListener> downloadListeners) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{action, downloadTaskWrapper, downloadListeners}, this, changeQuickRedirect, false, 2987, new Class[]{String.class, DownloadInfo.class, List.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        for (DownloadListener listener : downloadListeners) {
            if (listener == null) {
                continue;
            }
            if (action.equals("download_completed")) {
                listener.onCompleted(downloadTaskWrapper);
            } else if (action.equals("download_failed")) {
                listener.onFailed(downloadTaskWrapper);
            } else if (action.equals("download_progress_changed")) {
                listener.onProgressChanged(downloadTaskWrapper);
            } else if (action.equals("download_waiting")) {
                listener.onWaiting(downloadTaskWrapper);
            } else if (action.equals("paused_by_user")) {
                listener.onPausedByUser(downloadTaskWrapper);
            } else if (action.equals("download_cancel")) {
                listener.onCancelled(downloadTaskWrapper);
            } else if (action.equals("download_create")) {
                listener.onCreated(downloadTaskWrapper.id);
            } else if (action.equals("download_start")) {
                listener.onStarted(downloadTaskWrapper.id);
            }else if (action.equals("download_pending")) {
                listener.onPending(downloadTaskWrapper.id);
            }
        }
    }
}
