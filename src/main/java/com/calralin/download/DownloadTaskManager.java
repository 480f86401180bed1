/*
 * Keeps the process-wide registry of download tasks, keyed by task id with a second index from URL
 * to id, and is the entry point for init, enqueue, pause, continue, cancel and the stall check.
 * init must run first: it fills DownloadEnv, sets the DownloadDispatcher callback and then calls
 * q.a. enqueue builds a DownloadTask from a request and either submits it or, when a task with the
 * same id is already registered, resumes that task and replaces its listeners. Each attached task
 * gets both the caller's listener and the shared one from setListener. The connection creator is
 * swapped depending on whether the request URL contains a certain host string.
 */
package com.calralin.download;

import android.content.Context;

import com.kwai.filedownloader.download.b;
import com.kwai.filedownloader.q;
import com.kwai.filedownloader.services.c;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadTaskManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared listener attached to every task next to the caller's; addListeners skips it while
     * null.
     */
    private DownloadListener listener;

    /**
     * Task id to task; entries are added in enqueue and dropped in removeTask.
     */
    private final Map<Integer, DownloadTask> taskMap = new ConcurrentHashMap();

    /**
     * URL to task id, kept in step with taskMap by enqueue and removeTask.
     */
    private final Map<String, Integer> urlToIdMap = new ConcurrentHashMap();
    /**
     * Becomes true once enableUcProxy has installed a creator built with true; enqueue reads it to
     * decide whether to call disableUcProxy.
     */
    private boolean ucHostMode = false;

    public static final class TaskManagerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final DownloadTaskManager instance = new DownloadTaskManager();
    }

    public static DownloadTaskManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11874, new Class[0], DownloadTaskManager.class);
        return proxy.isSupported ? (DownloadTaskManager) proxy.result : TaskManagerHolder.instance;
    }

    /**
     * An unknown id is ignored; the request, which can be null, is handed to the task as given.
     */
    private void resumeTask(int taskId, DownloadTask.DownloadRequest downloadRequest) {
        if (PatchProxy.proxy(new Object[]{new Integer(taskId), downloadRequest}, this, changeQuickRedirect, false, 11886, new Class[]{Integer.TYPE, DownloadTask.DownloadRequest.class}, Void.TYPE).isSupported) {
            return;
        }
        DownloadTask downloadTask = this.taskMap.get(Integer.valueOf(taskId));
        if (downloadTask != null) {
            downloadTask.resume(downloadRequest);
        }
    }

    /**
     * Static setup to run once before any enqueue: settings go into DownloadEnv first so intents
     * and installs can read them, then the dispatcher gets its policy, then q.a runs with the
     * assembled builder.
     */
    public static void init(Context context, File file, DownloadPolicy downloadPolicy) {
        if (PatchProxy.proxy(new Object[]{context, file, downloadPolicy}, null, changeQuickRedirect, true, 11873, new Class[]{Context.class, File.class, DownloadPolicy.class}, Void.TYPE).isSupported) {
            return;
        }
        DownloadEnv.setAppContext(context);
        DownloadEnv.setDownloadDir(file);
        DownloadDispatcher.getInstance().setCallback(downloadPolicy);
        c.a initMaker = new c.a().a(Integer.MAX_VALUE);
        DownloadConnection.Creator connectionCreator = null;
        try {
            // Any Throwable from building the creator is swallowed and the creator is just left
            // out of the builder.
            connectionCreator = new DownloadConnection.Creator(false);
        } catch (Throwable ignored) {
        }
        if (connectionCreator != null) {
            initMaker.a(connectionCreator);
        }
        q.a(context, initMaker);
    }

    /**
     * Returns the id of the task built from the request. Reuse depends only on that id: if taskMap
     * already holds it, the stored task is resumed with the new request, its listeners cleared and
     * the new pair attached, and the freshly built DownloadTask is discarded.
     */
    public int enqueue(DownloadTask.DownloadRequest downloadRequest, DownloadListener downloadListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{downloadRequest, downloadListener}, this, changeQuickRedirect, false, 11877, new Class[]{DownloadTask.DownloadRequest.class, DownloadListener.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        DownloadTask downloadTask = new DownloadTask(downloadRequest);
        // A URL with the host switches to the creator built with true; any other URL switches back
        // only while ucHostMode is set, so ordinary requests don't rebuild the creator each time.
        if (downloadRequest.getDownloadUrl().contains("downali.game.uc.cn")) {
            enableUcProxy();
        } else if (this.ucHostMode) {
            disableUcProxy();
        }
        if (this.taskMap.get(Integer.valueOf(downloadTask.getId())) != null) {
            resumeTask(downloadTask.getId(), downloadRequest);
            // Listeners from an earlier enqueue are dropped so only the new pair gets this task's
            // events.
            clearTaskListeners(downloadTask.getId());
            addListeners(downloadTask.getId(), downloadListener, this.listener);
        } else {
            // Registered before submit so getTask and the other id lookups find the task as soon
            // as it starts.
            this.taskMap.put(Integer.valueOf(downloadTask.getId()), downloadTask);
            this.urlToIdMap.put(downloadTask.getUrl(), Integer.valueOf(downloadTask.getId()));
            downloadTask.submit();
            addListeners(downloadTask.getId(), downloadListener, this.listener);
        }
        return downloadTask.getId();
    }

    public DownloadTask getTask(int taskId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(taskId)}, this, changeQuickRedirect, false, 11878, new Class[]{Integer.TYPE}, DownloadTask.class);
        return proxy.isSupported ? (DownloadTask) proxy.result : this.taskMap.get(Integer.valueOf(taskId));
    }

    /**
     * Does nothing for an unknown id or a null array and skips null entries. Each listener's
     * taskId is set before it is added, so one listener shared by several tasks ends up holding
     * the last id.
     */
    public void addListeners(int taskId, DownloadListener... downloadListenerArr) {
        if (PatchProxy.proxy(new Object[]{new Integer(taskId), downloadListenerArr}, this, changeQuickRedirect, false, 11881, new Class[]{Integer.TYPE, DownloadListener[].class}, Void.TYPE).isSupported) {
            return;
        }
        DownloadTask downloadTask = this.taskMap.get(Integer.valueOf(taskId));
        if (downloadTask == null || downloadListenerArr == null) {
            return;
        }
        for (DownloadListener downloadListener : downloadListenerArr) {
            if (downloadListener != null) {
                downloadListener.setTaskId(taskId);
                downloadTask.addListener(downloadListener);
            }
        }
    }

    public void clearTaskListeners(int taskId) {
        if (PatchProxy.proxy(new Object[]{new Integer(taskId)}, this, changeQuickRedirect, false, 11879, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        DownloadTask downloadTask = this.taskMap.get(Integer.valueOf(taskId));
        if (downloadTask != null) {
            downloadTask.clearListener();
        }
    }

    /**
     * Package-private; drops both index entries without canceling the task.
     */
    void removeTask(DownloadTask downloadTask) {
        if (PatchProxy.proxy(new Object[]{downloadTask}, this, changeQuickRedirect, false, 11883, new Class[]{DownloadTask.class}, Void.TYPE).isSupported) {
            return;
        }
        this.taskMap.remove(Integer.valueOf(downloadTask.getId()));
        this.urlToIdMap.remove(downloadTask.getUrl());
    }

    public void setListener(DownloadListener downloadListener) {
        this.listener = downloadListener;
    }

    /**
     * On failure to build the creator the error is printed and ucHostMode stays unchanged; the
     * flag is set only after b.a().b returns.
     */
    public void enableUcProxy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11875, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DownloadConnection.Creator connectionCreator = null;
        try {
            connectionCreator = new DownloadConnection.Creator(true);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (connectionCreator != null) {
            b.a().b(new c.a().a(Integer.MAX_VALUE).a(connectionCreator));
            this.ucHostMode = true;
        }
    }

    /**
     * Mirrors enableUcProxy with a creator built with false; a failure is only printed.
     */
    public void disableUcProxy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11876, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DownloadConnection.Creator connectionCreator = null;
        try {
            connectionCreator = new DownloadConnection.Creator(false);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (connectionCreator != null) {
            b.a().b(new c.a().a(Integer.MAX_VALUE).a(connectionCreator));
        }
    }

    /**
     * An unknown id is ignored; after cancel and removal, enqueueing the same request builds and
     * submits a new task.
     */
    public void cancelTask(int taskId) {
        if (PatchProxy.proxy(new Object[]{new Integer(taskId)}, this, changeQuickRedirect, false, 11882, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        DownloadTask downloadTask = this.taskMap.get(Integer.valueOf(taskId));
        if (downloadTask != null) {
            downloadTask.cancel();
            removeTask(downloadTask);
        }
    }

    /**
     * userPause leaves the task registered, so continueTask can resume it later.
     */
    public void pauseTask(int taskId) {
        if (PatchProxy.proxy(new Object[]{new Integer(taskId)}, this, changeQuickRedirect, false, 11884, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        DownloadTask downloadTask = this.taskMap.get(Integer.valueOf(taskId));
        if (downloadTask != null) {
            downloadTask.userPause();
        }
    }

    // True when the last non-null task visited is in an inactive state and has not changed for over two minutes.
    public boolean hasStalledTasks() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11880, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Starts false so an empty map returns false.
        boolean stalled = false;
        // ConcurrentHashMap iteration is weakly consistent, so tasks added or removed during the
        // scan may or may not be seen. Example: a task with status 4, last updated at t=0 and
        // checked at t=121000 ms, differs by 121000, which exceeds 120000, so the method returns
        // true.
        for (Map.Entry<Integer, DownloadTask> entry : this.taskMap.entrySet()) {
            DownloadTask value = entry.getValue();
            if (value != null) {
                int status = value.getStatus();
                // 120000 ms is two minutes. Math.abs also counts an update time more than two
                // minutes ahead of the clock. The listed statuses always count as not stalled. The
                // first stalled task decides.
                if (status != -2 && status != 1 && status != 2 && status != 3 && status != 5 && status != 6 && status != 10 && status != 11 && Math.abs(value.getStatusUpdateTime() - System.currentTimeMillis()) > 120000) {
                    stalled = true;
                    break;
                } else {
                    stalled = false;
                }
            }
        }
        return stalled;
    }

    /**
     * Resumes with a null request; an unknown id is ignored.
     */
    public void continueTask(int taskId) {
        if (PatchProxy.proxy(new Object[]{new Integer(taskId)}, this, changeQuickRedirect, false, 11885, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        resumeTask(taskId, null);
    }
}
