/*
 * Keeps an in-memory map of download entries in step with the downloads table. Each content
 * change, and each requestUpdate call, queues one refresh message on a background HandlerThread;
 * that pass re-reads every row, creates or refreshes entries, starts or dispatches them, and
 * cancels entries whose rows are gone. After each pass the dispatcher gets a snapshot of the
 * entries. The pass also books a network-conditioned retry job, a timed wake-up for the earliest
 * pending delay (an alarm before Lollipop, a job from Lollipop on), or both. A single shared
 * instance is built from the first Service passed to getInstance, and later services are swapped
 * in through attachService. Most methods first offer the call to PatchProxy and return its result
 * when it reports the call as supported.
 */
package com.syrenor.downloadlibrary;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import clean.DownloadComponents;
import clean.DownloadStats;
import clean.TaskSparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class DownloadScheduler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily, under the class lock in getInstance.
     */
    private static DownloadScheduler instance;

    /**
     * Live entries keyed by download id; each refresh holds this object's lock, and the keys
     * present at the start of a pass seed the candidates for cancelling.
     */
    private final TaskSparseArray<DownloadEntry> tasks = new TaskSparseArray<>();

    static boolean running = true;

    /**
     * Pool on which entries are started during a refresh.
     */
    private ExecutorService executor = null;

    private Service service;

    private DownloadTrigger trigger;

    private ContentChangeObserver observer;

    private Context appContext;

    private DownloadDispatcher dispatcher;

    private DownloadResultListener listener;

    private HandlerThread updateThread;

    /**
     * Bound to UpdateThread's looper, so refresh passes run one at a time on that thread.
     */
    private Handler handler;

    /**
     * Cleared and refilled on every pass before it goes to the dispatcher; it holds only entries
     * whose ids are not yet in notifiedIds.
     */
    private TaskSparseArray<DownloadEntry> snapshot = new TaskSparseArray<>();

    /**
     * Ids of entries already handed to the dispatcher once in their finished state; they are left
     * out of every later snapshot, and nothing here removes ids from it.
     */
    private List<Long> notifiedIds = new ArrayList<>();

    /**
     * Passed into every created entry and into the dispatcher, and its getCurrentTime supplies
     * each pass's now value.
     */
    SystemStatus recordStore;

    /**
     * Order matters: recordStore and listener exist before the dispatcher is built, and the
     * observer is registered last, after the handler that its requestUpdate calls depend on.
     */
    private DownloadScheduler(Service originContext) {
        service = originContext;
        appContext = originContext.getApplicationContext();
        executor = createExecutor();

        if (recordStore == null) {
            recordStore = new SystemStatus(appContext);
        }

        listener = DownloadManager.getInstance(appContext).getScheduler();

        // The thread is started before its looper is requested, because getLooper returns null for
        // a thread that was never started.
        updateThread = new HandlerThread("UpdateThread");
        updateThread.start();
        handler = new Handler(updateThread.getLooper(), messageCallback);

        trigger = new DownloadTrigger(appContext);

        dispatcher = new DownloadDispatcher(service, recordStore, DownloadManager.getInstance(appContext).getForegroundConfig());

        observer = new ContentChangeObserver();
        // notifyForDescendants is true, so a change to any URI under the table's URI also triggers
        // a refresh.
        appContext.getContentResolver().registerContentObserver(
                DownloadContract.StatusRules.getContentUri(appContext), true, observer);
    }

    /**
     * Turns every content change into a coalesced refresh request.
     */
    public class ContentChangeObserver extends ContentObserver {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ContentChangeObserver() {
            // new Handler() binds to the looper of the thread that constructs the scheduler, so
            // onChange runs there and that thread must have a Looper.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            if (PatchProxy.proxy(new Object[]{new Byte(selfChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3038, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            requestUpdate();
        }
    }

    /**
     * Builds an entry from the cursor's current row and registers it under its download id before
     * broadcasting download_create, so later passes refresh it instead of creating it again.
     */
    private DownloadEntry createTask(DownloadEntry.TaskCursorLoader reader, long now) throws JSONException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{reader, new Long(now)}, this, changeQuickRedirect, false, 2975, new Class[]{DownloadEntry.TaskCursorLoader.class, long.class}, DownloadEntry.class);
        if (result.isSupported) {
            return (DownloadEntry) result.result;
        }

        DownloadEntry task = reader.createTask(appContext, recordStore, listener);
        tasks.put(task.downloadId, task);
        task.broadcastAction("download_create");
        return task;
    }

    /**
     * The id must be a key of tasks, because the entry is used without a null check; refreshTasks
     * only passes ids taken from that map.
     */
    private void cancelTask(long id) {
        if (PatchProxy.proxy(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 2976, new Class[]{long.class}, Void.TYPE).isSupported) {
            return;
        }

        DownloadEntry task = tasks.get(id);
        // 192: running, 490: canceled
        if (task.status == 192) {
            task.status = 490;
            if (null != listener) {
                listener.onCancel(id);
            }
        }

        // The broadcast, the dispatcher cancel, the notification removal and the removal from
        // tasks happen for every cancelled entry; only a running one is also marked canceled and
        // reported to the listener.
        task.broadcastAction("download_cancel");
        dispatcher.cancel(id);
        recordStore.cancelNotification(id);
        tasks.remove(task.downloadId);

        // Statistics are skipped for isMoveFile entries; the elapsed time runs from the entry's
        // lastModified to the current wall-clock time.
        if (!task.isMoveFile) {
            long downloadTime = System.currentTimeMillis() - task.lastModified;
            DownloadStats.reportCancel(appContext, id, task.status, task.mimeType, task.uri, task.referer, task.totalBytes, downloadTime, task.downloadType);
        }
    }

    private synchronized void updateTaskState(DownloadEntry task, int state) {
    }

    /**
     * Only the first call uses its service argument; later calls return the existing instance
     * unchanged, so attachService is the way to switch services.
     */
    public static DownloadScheduler getInstance(Service service) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{service}, null, changeQuickRedirect, true, 2978, new Class[]{Service.class}, DownloadScheduler.class);
        if (result.isSupported) {
            return (DownloadScheduler) result.result;
        }

        synchronized (DownloadScheduler.class) {
            if (null == instance) {
                instance = new DownloadScheduler(service);
            }
            return instance;
        }
    }

    /**
     * Core and maximum sizes are both 30 over an unbounded queue, so at most 30 threads run and
     * further jobs wait in the queue; with core timeout allowed, threads idle for 10 seconds exit
     * and the pool can shrink to none.
     */
    private ExecutorService createExecutor() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2971, new Class[0], ExecutorService.class);
        if (result.isSupported) {
            return (ExecutorService) result.result;
        } else {
            final ThreadPoolExecutor executor = new ThreadPoolExecutor(30,
                    30, 10, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());
            executor.allowCoreThreadTimeOut(true);
            return executor;
        }
    }

    /**
     * Loops through entire task db, creating, reading, updating, and deleting as
     * needed. Issues jobs off to worker thread as needed.
     *
     * @return whether there is a state change the caller should be concerned about.
     */
    private boolean refreshTasks() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2974, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            boolean isChange;
            // now is read once, so every delay computed in this pass and the alarm time share one
            // reference point.
            final long now = recordStore.getCurrentTime();
            long nextActionDelay = Long.MAX_VALUE;
            int networkType = JobInfo.NETWORK_TYPE_NONE;
            // Every known id starts here; each id seen in the cursor is removed, and any id left
            // after the loop had no row and is cancelled.
            final Set<Long> cancelIds = new HashSet<>();
            for (int i = 0; i < tasks.size(); ++i) {
                cancelIds.add(tasks.keyAt(i));
            }

            final ContentResolver resolver = appContext.getContentResolver();
            final Cursor cursor = resolver.query(
                    DownloadContract.StatusRules.getContentUri(appContext), null, null, null, null);
            // A null cursor ends the pass early: nothing is cancelled, the dispatcher gets no
            // snapshot and no job or alarm is booked.
            if (null == cursor) {
                return false;
            }

            isChange = false;
            try {
                DownloadEntry.TaskCursorLoader reader =
                        new DownloadEntry.TaskCursorLoader(resolver, cursor);

                // If an exception stops the loop, cancelIds is cleared so that no task is
                // cancelled on this pass.
                final int idColumn = cursor.getColumnIndexOrThrow("_id");
                while (cursor.moveToNext()) {
                    final long id = cursor.getLong(idColumn);
                    cancelIds.remove(id);

                    // Known ids are refreshed in place from the row; unknown ones become new
                    // entries.
                    DownloadEntry task = tasks.get(id);
                    if (null != task) {
                        reader.fillDetails(task);
                    } else {
                        task = createTask(reader, now);
                    }

                    // A deleted entry has its row removed and is neither started nor dispatched.
                    if (task.deleted) {
                        resolver.delete(task.buildContentUri(), null, null);
                        updateTaskState(task, 1);
                    } else {
                        // Both calls run for every live entry; isChange ends true if either call
                        // reported a change for any entry.
                        isChange |= task.start(executor);
                        isChange |= task.dispatchIfReady(trigger);
                    }
                    // Zero and Long.MAX_VALUE are skipped, so nextActionDelay keeps the smallest
                    // remaining delay; for example, delays 5000, 0 and MAX_VALUE give 5000.
                    long delay = task.computeRemainingDelay(now);
                    if (delay != Long.MAX_VALUE && delay != 0) {
                        nextActionDelay = Math.min(delay, nextActionDelay);
                    }
                    if (task.status == 195 || task.status == 196) {
                        // A Wi-Fi-only download waits for an unmetered network, any other for any.
                        boolean wifiOnly = task.isPublicApi && task.allowedNetworkTypes != ~0 && (task.allowedNetworkTypes & 1) == 0;
                        // The result is UNMETERED only while every waiting entry so far is
                        // Wi-Fi-only, and once one entry needs ANY it stays ANY; a Wi-Fi-only
                        // entry followed by an unrestricted one gives UNMETERED, then ANY. Only
                        // isPublicApi entries with a mask other than ~0 can count as Wi-Fi-only.
                        networkType = wifiOnly && networkType != JobInfo.NETWORK_TYPE_ANY ? JobInfo.NETWORK_TYPE_UNMETERED : JobInfo.NETWORK_TYPE_ANY;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                cancelIds.clear();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // This runs after the cursor is closed and walks the separate id set, so cancelTask
            // removing entries from tasks does not disturb the loop.
            for (Long id : cancelIds) {
                cancelTask(id);
            }

            // A successful, visible entry goes into the snapshot on the pass that first sees it
            // finished, and its id is added to notifiedIds, so the dispatcher sees that state
            // once; any other entry is included on every pass.
            snapshot.clear();
            if (null != tasks) {
                for (int i = 0; i < tasks.size(); ++i) {
                    DownloadEntry task = tasks.valueAt(i);
                    if (!notifiedIds.contains(task.downloadId)) {
                        if (isFinished(task)) {
                            notifiedIds.add(task.downloadId);
                        }
                        snapshot.put(task.downloadId, tasks.get(task.downloadId));
                    }
                }
            }

            // The same snapshot object is reused and is cleared at the start of the next pass.
            dispatcher.update(snapshot);

            // JobScheduler replaces a pending job that has the same id, so repeated passes leave a
            // single retry job, carrying the network need from the latest pass.
            if (networkType != JobInfo.NETWORK_TYPE_NONE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The retry job looks at the downloads again once such a network is there.
                ((JobScheduler) appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(
                        new JobInfo.Builder(2097409, new ComponentName(appContext, DownloadRetryJobService.class))
                                .setRequiredNetworkType(networkType).build());
            }

            // A wake-up is booked only for a positive finite delay, at now plus that delay; for
            // example, now 1000000 and delay 5000 fire at 1005000.
            if (nextActionDelay > 0 && nextActionDelay < Long.MAX_VALUE) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    // The action comes from DownloadSettings.buildWakeupAction, and the class name
                    // and package make the intent explicit to the wakeup receiver class.
                    Intent actionIntent = new Intent(DownloadSettings.buildWakeupAction(appContext.getPackageName()));
                    actionIntent.setClassName(appContext.getPackageName(), DownloadComponents.getWakeupReceiverClass().getName());
                    actionIntent.setPackage(appContext.getPackageName());
                    AlarmManager alarmManager = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
                    // From KitKat on, set is inexact, so setExact keeps the wake-up at the
                    // requested time.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // Request code 0 with an equal intent yields the same PendingIntent, so
                        // each new alarm replaces the one booked by an earlier pass.
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, now + nextActionDelay, PendingIntent.getBroadcast(appContext, 0, actionIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));
                    } else {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, now + nextActionDelay, PendingIntent.getBroadcast(appContext, 0, actionIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));
                    }
                } else {
                    // This id differs from the retry job's, so the two jobs do not replace each
                    // other, while a later pass replaces the previous wake-up job.
                    JobScheduler mJobScheduler = (JobScheduler) appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                    JobInfo job = new JobInfo.Builder(2097408,
                            new ComponentName(appContext.getPackageName(),
                                    DownloadComponents.getJobServiceClass().getName()))
                            .setMinimumLatency(nextActionDelay)
                            .build();

                    if (mJobScheduler != null) {
                        mJobScheduler.schedule(job);
                    }
                }
            }

            return isChange;
        }
    }

    /**
     * Any other status or visibility keeps the entry in every snapshot.
     */
    private boolean isFinished(DownloadEntry task) {
        // 200: successful
        return task.status == 200 && task.visibility == 1;
    }


    /**
     * Runs each refresh on UpdateThread at background priority and holds the tasks lock for the
     * whole pass, so other code that locks tasks waits until the pass ends.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean handleMessage(Message msg) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 2960, new Class[]{Message.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            } else {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                synchronized (tasks) {
                    refreshTasks();
                }
                return true;
            }
        }
    };

    /**
     * Only the trigger is stopped; nothing else in the scheduler is torn down here.
     */
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2972, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (null != trigger) {
            trigger.stop();
        }
    }

    /**
     * Replaces the service used for the alarm manager lookup and hands it to the dispatcher; the
     * application context, executor and update thread stay as they were.
     */
    public void attachService(Service service) {
        if (PatchProxy.proxy(new Object[]{service}, this, changeQuickRedirect, false, 2977, new Class[]{Service.class}, Void.TYPE).isSupported) {
            return;
        }

        this.service = service;
        if (dispatcher != null) {
            dispatcher.setService(service);
        }
    }

    /**
     * Drops any queued refresh before posting a new one, so a burst of calls leaves at most one
     * pending pass; a pass already running is not interrupted, and the new message runs after it.
     */
    public void requestUpdate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2973, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        handler.removeMessages(1);
        handler.obtainMessage(1).sendToTarget();
    }
}
