/*
 * Acts as the client-side front end of a download library whose rows live in a content provider. A
 * DownloadRequest is turned into ContentValues and inserted; queries run through the provider and
 * come back inside a DownloadCursor that rewrites status, reason and local_uri as they are read;
 * deletion only sets a flag that every query then filters out. One instance, created by
 * getInstance from the application context, holds the resolver, the table URI and the listener
 * collections, and adding any listener or observer registers a DownloadStatusReceiver once.
 * startService chooses between starting the download service directly, starting it in the
 * foreground, or scheduling a job, depending on the platform version and what the rows show. Many
 * methods first call PatchProxy.proxy and, when it reports isSupported, return its result instead
 * of running their own body.
 */
package com.syrenor.downloadlibrary;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import clean.Apk;
import clean.DownloadComponents;
import clean.DownloadStats;
import clean.UrlUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager {
    /**
     * Static hook handed to each PatchProxy.proxy call in this class; when the proxy reports
     * isSupported, the method returns the proxy's result and skips the rest of its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Column list for query results. Provider columns are renamed with AS, so total_bytes is read
     * as total_size. local_uri and reason are constant text columns whose values DownloadCursor
     * computes from other columns when they are read.
     */
    public static final String[] PROJECTION;
    /**
     * Single shared instance, created lazily by getInstance under the class lock.
     */
    private static DownloadManager sInstance = null;

    /**
     * Public flag that every enqueue overwrites with that request's isQueueEnabled value, so it
     * reflects the most recent request, not any particular download.
     */
    public boolean autoStart = true;
    /**
     * Content URI of the downloads table, fixed at construction; queries, updates and per-row item
     * URIs are all built from it.
     */
    private Uri baseUri = null;
    private DownloadResultListener scheduler;
    private ForegroundConfig foregroundConfig;
    private DownloadPolicy policy;
    private DownloadStats stats;
    private String packageName;
    private Context appContext;// 为了防止内存泄露，使用appContext
    private ContentResolver resolver;
    /**
     * Listeners that apply to every download. addListener keeps duplicates out, and getListeners
     * hands out this same list rather than a copy.
     */
    private List<DownloadListener> listeners = new ArrayList<DownloadListener>();
    /**
     * Per-download listeners keyed by download id. It is filled by addObserver, which enqueue also
     * calls when a request carries a listener.
     */
    private Map<Long, List<DownloadListener>> observers = new HashMap<Long, List<DownloadListener>>();
    private DownloadStatusReceiver receiver = new DownloadStatusReceiver();
    /**
     * Set once receiver registration has been attempted; ensureReceiverRegistered reads and writes
     * it under the class lock.
     */
    private boolean receiverRegistered = false;
    private LogCallback progressObserver = null;

    static {
        String columns[] = new String[]{
                "_id",
                "_data AS local_filename",
                "mediaprovider_uri",
                "destination",
                "title",
                "description",
                "uri",
                "status",
                "hint",
                "mimetype AS media_type",
                "total_bytes AS total_size",
                "lastmod AS last_modified_timestamp",
                "current_bytes AS bytes_so_far",
                "control",
                "allowed_network_types",
                "mediaprovider_uri",
                "'placeholder' AS local_uri",
                "'placeholder' AS reason"};
        PROJECTION = columns;
    }

    /**
     * Private, so instances come only from getInstance; it resolves the table URI from the
     * application context and runs LibraryInitializer.init for the instance it creates.
     */
    private DownloadManager(Context context, String packageName) {
        this.packageName = packageName;
        appContext = context.getApplicationContext();
        resolver = appContext.getContentResolver();
        baseUri = DownloadContract.StatusRules.getContentUri(appContext);
        LibraryInitializer.init();
    }

    /**
     * @param context
     * @return DownloadManager
     */
    public synchronized static DownloadManager getInstance(Context context) {
        // Synchronized on the class, so concurrent first calls still create a single instance.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3074, new Class[]{Context.class}, DownloadManager.class);
        if (result.isSupported) {
            return (DownloadManager) result.result;
        }
        // The first caller's context decides packageName; later calls ignore their context and
        // return the existing instance.
        if (sInstance == null) {
            sInstance = new DownloadManager(context, context.getPackageName());
        }
        return sInstance;
    }

    /**
     * Checks up to 100 running services reported by ActivityManager for an exact class-name match.
     * A missing ActivityManager or any exception makes it return false.
     */
    public static boolean isServiceRunning(String serviceName, Context activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{serviceName, activity}, null, changeQuickRedirect, true, 3122, new Class[]{String.class, Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        try {
            ActivityManager myManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            if (myManager == null) {
                return false;
            }
            List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(100);
            for (int i = 0; i < runningService.size(); i++) {
                if (runningService.get(i).service.getClassName().equals(serviceName)) {
                    return true;
                }
            }
            return false;
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Returns 2147483648 bytes, which is 2^31, unless the proxy supplies a value; the context
     * argument is not read.
     */
    public static Long getMaxFileSize(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3098, new Class[]{Context.class}, Long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        return 2147483648L;
    }

    /**
     * Builds a parenthesized OR with one placeholder per id, meant to be paired with
     * toIdStrings(ids) as arguments in the same order. For ids {5, 9} it yields "(_id = ? OR _id =
     * ? )"; an empty array yields "()".
     */
    static String buildIdSelection(long[] ids) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ids}, null, changeQuickRedirect, true, 3101, new Class[]{long[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder selection = new StringBuilder();
        selection.append("(");
        for (int i = 0; i < ids.length; i++) {
            if (i > 0) selection.append("OR ");
            selection.append("_id").append(" = ? ");
        }
        selection.append(")");
        return selection.toString();
    }

    /**
     * Schedules the job service under a fixed job id that startService also cancels. If a job with
     * that id is already pending it returns early, so repeated calls do not stack jobs.
     */
    private void scheduleJob(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3123, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        JobScheduler js = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (js.getPendingJob(2097187) != null) return;
        try {
            // The job may run at once and must run within 30000 ms, with no network, charging or
            // idle requirement. Exceptions from building or scheduling it are swallowed.
            JobInfo cleanupJob = new JobInfo.Builder(2097187,
                    new ComponentName(context.getPackageName(), DownloadComponents.getJobServiceClass().getName()))
                    .setMinimumLatency(0L)
                    .setOverrideDeadline(30000L)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE)
                    .setRequiresCharging(false)
                    .setRequiresDeviceIdle(false)
                    .build();
            js.schedule(cleanupJob);
        } catch (Exception ex) {
        }
    }

    /**
     * Converts the ids to decimal strings in the same order, so index i matches the i-th
     * placeholder from buildIdSelection; {5, 9} becomes {"5", "9"}.
     */
    static String[] toIdStrings(long[] ids) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ids}, null, changeQuickRedirect, true, 3102, new Class[]{long[].class}, String[].class);
        if (result.isSupported) {
            return (String[]) result.result;
        }
        String[] idStrings = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            idStrings[i] = Long.toString(ids[i]);
        }
        return idStrings;
    }

    /**
     * Registers the shared DownloadStatusReceiver with the application context on first use only.
     * addObserver and addListener both call it, so the receiver is registered whenever a listener
     * is waiting.
     */
    private void ensureReceiverRegistered() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3111, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        synchronized (DownloadManager.class) {
            if (!receiverRegistered) {// register Download Receiver
                // The flag is set before the attempt, so registration is tried at most once per
                // instance even if registerReceiver throws.
                receiverRegistered = true;
                try {
                    appContext.registerReceiver(receiver, receiver.createIntentFilter());
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Marks the specified downloads as deleted.
     *
     * @param moveFile value stored in the "is_move_file" column of the marked downloads
     * @param ids      the IDs of the downloads to mark deleted
     * @return the number of downloads actually updated
     */
    public int markDeleted(boolean moveFile, long... ids) {
        // Null or empty ids are rejected, so an update with an empty selection is never issued.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(moveFile ? (byte) 1 : (byte) 0), ids}, this, changeQuickRedirect, false, 3078, new Class[]{Boolean.TYPE, long[].class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (ids == null || ids.length == 0) {
            throw new IllegalArgumentException("input param 'ids' can't be null");
        } else {
            // Rows are only flagged here; deleted=1 is the value runQuery filters out with its
            // deleted != '1' condition.
            ContentValues values = new ContentValues();
            values.put("deleted", 1);
            values.put("is_move_file", moveFile);
            // A single id goes through the item URI with no selection. Several ids share one
            // update on the table URI: ids {3, 7} give the selection "(_id = ? OR _id = ? )" with
            // arguments {"3", "7"}.
            if (ids.length == 1) {
                return resolver.update(ContentUris.withAppendedId(baseUri, ids[0]), values, null, null);
            }
            return resolver.update(baseUri, values, buildIdSelection(ids), toIdStrings(ids));
        }
    }

    /**
     * Marks the specified downloads as {@link #markDeleted(boolean,long...) deleted}.
     *
     * @param ids the IDs of the downloads to mark deleted
     * @return the number of downloads actually updated
     */
    public int delete(long... ids) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ids}, this, changeQuickRedirect, false, 3084, new Class[]{long[].class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Delegates with moveFile set to false, so the flagged rows get is_move_file stored as
        // false.
        return markDeleted(false, ids);
    }

    /**
     * Enqueue a new download.
     *
     * @param request the parameters specifying this download
     * @return the ID of the new download, or -1 if it could not be inserted.
     */
    public long enqueue(DownloadRequest request) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 3077, new Class[]{DownloadRequest.class}, Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        try {
            // Set before the insert, so autoStart changes even when the insert then fails.
            autoStart = request.isQueueEnabled();
            // Building the values can create a directory on disk for APK downloads (see
            // toContentValues) before anything is inserted.
            ContentValues values = request.toContentValues(packageName);
            Uri downloadUri = resolver.insert(DownloadContract.StatusRules.getContentUri(appContext), values);
            if (downloadUri == null) return -1L;
            // The new row id is the last path segment of the returned URI. A non-numeric segment
            // throws NumberFormatException, which the catch turns into -1.
            long id = Long.parseLong(downloadUri.getLastPathSegment());
            // Going through addObserver also registers the status receiver for this download's
            // listener.
            if (request.listener != null) addObserver(id, request.listener);
            return id;
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Query the download manager about downloads that have been requested.
     *
     * @param query parameters specifying filters for this query
     * @return a Cursor over the result set of downloads, using {@link #PROJECTION}.
     */
    public Cursor query(DownloadQuery query) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{query}, this, changeQuickRedirect, false, 3086, new Class[]{DownloadQuery.class}, Cursor.class);
        if (result.isSupported) {
            return (Cursor) result.result;
        }
        // runQuery always adds the deleted != '1' condition, so rows flagged by markDeleted never
        // appear in these results.
        Cursor underlyingCursor = query.runQuery(resolver, PROJECTION, baseUri);
        if (underlyingCursor == null) return null;
        // The wrapper maps status and reason and derives local_uri as those columns are read; a
        // null provider cursor is passed back as null.
        return new DownloadCursor(underlyingCursor, baseUri);
    }

    List<DownloadListener> getListeners() {
        return listeners;
    }

    /**
     * This can be used to clear http header for some downloads.
     *
     * @param id the id of each download whose http header you want to cleared
     */
    public void clearRequestHeaders(long id) {
        if (PatchProxy.proxy(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 3091, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Blanks both header and value for the row whose _id matches, using the same placeholder
        // selection as markDeleted.
        ContentValues contentValues = new ContentValues();
        contentValues.put("header", "");
        contentValues.put("value", "");
        resolver.update(baseUri, contentValues, DownloadManager.buildIdSelection(new long[]{id}), DownloadManager.toIdStrings(new long[]{id}));
    }

    /**
     * DownloadListener used to get callback when download status or progress
     * changes
     *
     * @param id       the id of download you want to listen
     * @param listener DownloadListener object you want to callback
     */
    public synchronized void addObserver(long id, DownloadListener listener) {
        if (PatchProxy.proxy(new Object[]{new Long(id), listener}, this, changeQuickRedirect, false, 3105, new Class[]{Long.TYPE, DownloadListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Negative ids are rejected; zero is accepted.
        if (id < 0) throw new IllegalArgumentException("id must be >= 0");
        ensureReceiverRegistered();
        // Creates the list the first time this id is seen. A listener that is already present (by
        // equals) is skipped, so adding it twice still leaves one entry.
        if (!observers.containsKey(id)) observers.put(id, new ArrayList<DownloadListener>());
        if (!observers.get(id).contains(listener)) observers.get(id).add(listener);
    }

    /**
     * Registers a listener that is called back for all downloads.
     *
     * @param listener DownloadListener object you want to callback
     */
    public synchronized void addListener(DownloadListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 3104, new Class[]{DownloadListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike addObserver, this method rejects a null listener.
        if (listener == null) throw new IllegalArgumentException("listener cannot be null");
        ensureReceiverRegistered();
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    /**
     * Start download service
     *
     * @param onlyResumeResumbaleTasks if true, nothing is started unless
     *                                 {@link #hasRunningDownloads()} finds a matching download
     */
    public void startService(boolean onlyResumeResumbaleTasks) {
        if (PatchProxy.proxy(new Object[]{new Byte(onlyResumeResumbaleTasks ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3121, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // With the flag set, nothing starts unless some row's status passes isStatusRunning.
        if (onlyResumeResumbaleTasks && !hasRunningDownloads()) return;
        // From Android O on, the service is started with startForegroundService. Below that, a
        // plain startService is used and its failures are swallowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // If the service is already running, it is started again in the foreground, and the
            // method returns without checking pending rows or touching the job.
            if (isServiceRunning(DownloadComponents.getDownloadServiceClass().getName(), appContext)) {
                try {
                    Intent intent = new Intent();
                    intent.setClassName(appContext.getPackageName(), DownloadComponents.getDownloadServiceClass().getName());
                    intent.setPackage(appContext.getPackageName());
                    appContext.startForegroundService(intent);
                } catch (Exception ex) {
                }
                return;
            }
            // With unfinished rows or an active foreground notification, the service starts now
            // and any pending job with the shared id is cancelled, so that job no longer waits to
            // run. Otherwise a job is scheduled instead of starting the service.
            if (hasPendingDownloads()) {
                Intent intent = new Intent();
                intent.setClassName(appContext.getPackageName(), DownloadComponents.getDownloadServiceClass().getName());
                intent.setPackage(appContext.getPackageName());
                appContext.startForegroundService(intent);
                JobScheduler jobScheduler = ((JobScheduler) appContext.getSystemService(
                        Context.JOB_SCHEDULER_SERVICE));
                if (jobScheduler.getPendingJob(2097187) != null) {
                    jobScheduler.cancel(2097187);
                }
            } else {
                scheduleJob(appContext);
            }
        } else {
            try {
                Intent intent = new Intent();
                intent.setClassName(appContext.getPackageName(), DownloadComponents.getDownloadServiceClass().getName());
                intent.setPackage(appContext.getPackageName());
                appContext.startService(intent);
            } catch (Exception ex) {
            }
        }
    }

    Map<Long, List<DownloadListener>> getObservers() {
        return observers;
    }

    public DownloadResultListener getScheduler() {
        return scheduler;
    }

    public ForegroundConfig getForegroundConfig() {
        return foregroundConfig;
    }

    public DownloadPolicy getPolicy() {
        return policy;
    }

    /**
     * Returns true at once, without querying, when a foreground config has a notification and a
     * notificationId other than -1. Otherwise it scans rows whose visibility is not 2, newest id
     * first, and returns true at the first status that both isStatusError and isStatusCompleted
     * reject.
     */
    public boolean hasPendingDownloads() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3119, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (foregroundConfig != null && foregroundConfig.notification != null && foregroundConfig.notificationId != -1) {
            return true;// the foreground notification for an ongoing task
        }
        // The projection is null, so all columns are fetched, although only status is read.
        Cursor cursor = resolver.query(baseUri, null, "visibility<>?",
                new String[]{"2"}, "_id DESC");
        if (cursor == null) return false;
        boolean pending = false;
        while (cursor.moveToNext()) {
            int status = cursor.getInt(cursor.getColumnIndex("status"));
            if (!(DownloadContract.StatusRules.isStatusError(status) || DownloadContract.StatusRules.isStatusCompleted(status))) {
                pending = true;
                break;
            }
        }
        cursor.close();
        return pending;
    }

    /**
     * Scans all rows, newest id first, and stops at the first status that isStatusRunning accepts;
     * a null cursor counts as no running downloads.
     */
    public boolean hasRunningDownloads() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3120, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        Cursor cursor = resolver.query(baseUri, null, null, null, "_id DESC");
        if (cursor == null) return false;
        boolean running = false;
        while (cursor.moveToNext()) {
            int status = cursor.getInt(cursor.getColumnIndex("status"));
            if (DownloadContract.StatusRules.isStatusRunning(status)) {
                running = true;
                break;
            }
        }
        cursor.close();
        return running;
    }

    public DownloadStats getStats() {
        return stats;
    }

    /**
     * This class is your config for foreground service in download manager
     * library
     */
    public static class ForegroundConfig {
        /**
         * Plain holder read by hasPendingDownloads, where a non-null notification together with a
         * notificationId other than -1 counts as ongoing work.
         */
        public int foregroundType;
        public Class serviceClass;
        public Notification notification;
        public int notificationId;
    }

    /**
     * This class takes care of cursor for download manager
     */
    public static class DownloadCursor extends CursorWrapper {
        /**
         * DownloadCursor passes every column through except three. getLong and getInt map status
         * to the public codes and compute reason from the raw status; getString builds local_uri
         * from destination, local_filename and _id.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private Uri baseUri;

        /**
         * Keeps baseUri so getLocalUri can build content URIs for rows that are not stored as
         * files.
         */
        public DownloadCursor(Cursor cursor, Uri baseUri) {
            super(cursor);
            this.baseUri = baseUri;
        }

        /**
         * Picks the reason from the mapped status. Raw 193 maps to 4, and the paused reason is 4;
         * raw 194 maps to 32, giving reason 1; raw 195 maps to 64, giving 2; raw 404 maps to 16,
         * and mapHttpErrorCode returns 404; raw 200 maps to 8 and falls to the default 0.
         */
        private long mapReason(int status) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 2984, new Class[]{Integer.TYPE}, Long.TYPE);
            if (result.isSupported) {
                return (Long) result.result;
            }
            switch (mapStatus(status)) {
                case 4:
                    return mapPausedReason(status);
                case 16:
                    return mapHttpErrorCode(status);
                case 32:
                    return 1L;
                case 64:
                    return 2L;
                case 1006:
                    return 1006L;
                default:
                    // reason code is meaningless for other statuses
                    return 0L;
            }
        }

        /**
         * Returns 1006 for raw status 198 and 4 for every other status that reaches it.
         */
        private long mapPausedReason(int status) {
            switch (status) {
                case 198:
                    return 1006L;
                default:
                    return 4L;
            }
        }

        /**
         * Raw statuses in 400..487 or 500..599 are returned unchanged as the reason. The rest go
         * through the switch: 488 becomes 1009, 489 becomes 1008, 199 becomes 1007, and unlisted
         * values become 1000.
         */
        private long mapHttpErrorCode(int status) {
            if ((status >= 400 && status < 488) || (status >= 500 && status < 600))
                return status;
            switch (status) {
                case 199:
                    return 1007L;
                case 488:
                    return 1009L;
                case 489:
                    return 1008L;
                case 492:
                    return 1001L;
                case 404:
                case 503:
                case 493:
                case 494:
                case 495:
                case 500:
                    return 1011L;
                case 497:
                    return 1005L;
                case 498:
                    return 1010L;
                case 499:
                    return 1012L;
                default:
                    return 1000L;
            }
        }

        /**
         * Maps raw provider statuses to the bit values that runQuery's statusFlags test: 190 to 1,
         * 192 to 2, 193 to 4, 194 to 32, 195, 196 and 499 to 64, 200 to 8, 198 to 1006, and
         * anything else to 16.
         */
        private int mapStatus(int status) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 2985, new Class[]{Integer.TYPE}, Integer.TYPE);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            switch (status) {
                case 190:
                    return 1;
                case 192:
                    return 2;
                case 193:
                    return 4;
                case 194:
                    return 32;
                case 195:
                case 196:
                case 499:
                    return 64;
                case 198:
                    return 1006;
                case 200:
                    return 8;
                default:
                    // The assert only runs when assertions are enabled; otherwise every unlisted
                    // status, error or not, maps to 16.
                    assert DownloadContract.StatusRules.isStatusError(status);
                    return 16;
            }
        }

        /**
         * Routed through getLong, so status and reason read with getInt get the same mapping.
         */
        @Override
        public int getInt(int columnIndex) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(columnIndex)}, this, changeQuickRedirect, false, 2980, new Class[]{Integer.TYPE}, Integer.TYPE);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            return (int) getLong(columnIndex);
        }

        @SuppressWarnings("boxing")
        @Override
        public long getLong(int columnIndex) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(columnIndex)}, this, changeQuickRedirect, false, 2981, new Class[]{Integer.TYPE}, Long.TYPE);
            if (result.isSupported) {
                return (Long) result.result;
            }
            if (getColumnName(columnIndex).equals("reason")) {
                // Reads the raw status with super.getInt, which bypasses this class's own getInt
                // override; calling getInt here would loop back into getLong.
                return mapReason(super.getInt(getColumnIndex("status")));
            } else if (getColumnName(columnIndex).equals("status")) {
                return mapStatus(super.getInt(getColumnIndex("status")));
            }
            return super.getLong(columnIndex);
        }

        @Override
        public String getString(int columnIndex) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(columnIndex)}, this, changeQuickRedirect, false, 2982, new Class[]{Integer.TYPE}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // Only local_uri is computed; other columns come straight from the underlying cursor.
            return getColumnName(columnIndex).equals("local_uri") ? getLocalUri() : super.getString(columnIndex);
        }

        private String getLocalUri() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2983, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // Destinations 4, 5 and 6 give a file URI built from local_filename, or null when that
            // column is null. Any other destination gives the row's content URI; for example, _id
            // 12 yields baseUri with /12 appended.
            long destinationType = getLong(getColumnIndex("destination"));
            if (destinationType == 4L || destinationType == 5L || destinationType == 6L) { // return local uri or file uri
                String localPath = getString(getColumnIndex("local_filename"));
                if (localPath == null) return null;
                return Uri.fromFile(new File(localPath)).toString();
            }
            long id = getLong(getColumnIndex("_id"));
            return ContentUris.withAppendedId(baseUri, id).toString();
        }

    }

    /**
     * This class makes query to the public provider
     */
    public static class DownloadQuery {
        /**
         * DownloadQuery collects filters and builds the selection in runQuery. Its defaults are no
         * id or status filter, hidden rows included, and ordering by lastmod.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private long[] ids = null;
        private Integer statusFlags = null;
        private String orderColumn = "lastmod";
        /**
         * Any value other than 1 sorts descending; the default 2 gives DESC.
         */
        private int orderDirection = 2;
        private boolean onlyVisible = false;

        /**
         * @param condition comparison operator
         * @param status    status value to compare with
         * @return statusCondition
         */
        private String statusCondition(String condition, int status) {
            // Writes the number as quoted text: ("=", 190) gives status='190'.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{condition, new Integer(status)}, this, changeQuickRedirect, false, 2950, new Class[]{String.class, Integer.TYPE}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            return "status" + condition + "'" + status + "'";
        }

        /**
         * Puts the separator only between items: ["a", "b"] with " OR " gives "a OR b", and an
         * empty iterable gives an empty string.
         */
        private String join(String separator, Iterable<String> strings) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{separator, strings}, this, changeQuickRedirect, false, 2949, new Class[]{String.class, Iterable.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            StringBuilder sb = new StringBuilder();
            boolean firstTime = true;
            for (String s : strings) {
                if (firstTime) {
                    firstTime = false;
                } else {
                    sb.append(separator);
                }
                sb.append(s);
            }
            return sb.toString();
        }

        Cursor runQuery(ContentResolver resolver, String[] projection, Uri baseUri) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{resolver, projection, baseUri}, this, changeQuickRedirect, false, 2948, new Class[]{ContentResolver.class, String[].class, Uri.class}, Cursor.class);
            if (result.isSupported) {
                return (Cursor) result.result;
            }
            // Only the id filter uses ? placeholders, so selectionArgs holds just the id strings;
            // the status and visibility conditions are written as literal text.
            List<String> selectionParts = new ArrayList<String>();
            String[] selectionArgs = null;
            if (ids != null) {
                selectionParts.add(buildIdSelection(ids));
                selectionArgs = toIdStrings(ids);
            }
            // Each flag bit selects the raw statuses that mapStatus maps back to that bit.
            // statusFlags 9 (1 | 8) yields "status='190' OR status='200'", and bit 0x10 selects
            // the whole 400..599 range.
            if (statusFlags != null) {
                List<String> parts = new ArrayList<String>();
                if ((statusFlags & 1) != 0) {
                    parts.add(statusCondition("=", 190));
                }
                if ((statusFlags & 2) != 0) {
                    parts.add(statusCondition("=", 192));
                }
                if ((statusFlags & 4) != 0) {
                    parts.add(statusCondition("=", 193));
                }
                if ((statusFlags & 0x40) != 0) {
                    parts.add(statusCondition("=", 195));
                    parts.add(statusCondition("=", 196));
                }
                if ((statusFlags & 0x20) != 0) {
                    parts.add(statusCondition("=", 194));
                }
                if ((statusFlags & 8) != 0) {
                    parts.add(statusCondition("=", 200));
                }
                if ((statusFlags & 0x10) != 0) {
                    parts.add("(" + statusCondition(">=", 400) + " AND " + statusCondition("<", 600) + ")");
                }
                // append these conditions into a single selection string
                selectionParts.add(join(" OR ", parts));
            }
            if (onlyVisible) {
                selectionParts.add("is_visible_in_downloads_ui != '0'");
            }
            // Always added, which hides rows flagged by markDeleted from every query.
            selectionParts.add("deleted != '1'");
            String selection = join(" AND ", selectionParts);
            // With the default fields this produces the order "lastmod DESC".
            String orderDirectionString = (orderDirection == 1 ? "ASC" : "DESC");
            String orderString = orderColumn + " " + orderDirectionString;
            return resolver.query(baseUri, projection, selection, selectionArgs, orderString);
        }


        /**
         * Stores the caller's array itself, not a copy, and returns this for chaining.
         */
        public DownloadQuery setIds(long... ids) {
            this.ids = ids;
            return this;
        }

    }

    /**
     * This class makes a download request
     */

    public static class DownloadRequest {
        /**
         * DownloadRequest is a builder for one download. Its setters return this for chaining, and
         * toContentValues turns the collected fields into the row that enqueue inserts.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private Uri uri;// can only be http/https
        private Uri destinationUri = null;// stored in "hint" column
        private String destinationPath = null;// stored in "_data" column
        private CharSequence title;
        private CharSequence description;
        private String mimeType;

        private boolean toExternalStorage = false;
        private List<Pair<String, String>> headers = new ArrayList<Pair<String, String>>();
        private String referer;
        private boolean allowRoaming = true;
        private int allowedNetworkTypes = 2;
        private boolean visibleInDownloadsUi = true;
        private boolean mediaScanned = false;
        /**
         * The default -1 is written to total_bytes as is.
         */
        private long totalBytes = -1;
        private DownloadListener listener;
        private boolean queueEnabled = true;
        private int downloadType = 0;

        private String userAgent = "";
        private String cookies = "";
        private String videoCover = "";
        private String videoDuration = "";
        private int threadCount;

        // visibility
        private int visibility = 1;


        /**
         * Construct a new request for downloading a specific URI.
         *
         * @param uri the HTTP URI to download.
         */
        public DownloadRequest(Uri uri) {
            // Only the exact lowercase schemes http and https pass. A null URI throws
            // NullPointerException before the scheme is examined.
            if (uri == null) throw new NullPointerException();
            String scheme = uri.getScheme();
            if (scheme == null || (!scheme.equals("http") && !scheme.equals("https")))
                throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: " + uri);
            this.uri = uri;
        }

        /**
         * Writes the request headers into numbered "http_header_" columns.
         *
         * @param values the values to fill
         */
        private void addHeaders(ContentValues values) {
            // Numbers the columns from 0 in list order, each holding "name: value"; a header pair
            // ("Range", "bytes=0-") is stored in http_header_0 as "Range: bytes=0-".
            if (PatchProxy.proxy(new Object[]{values}, this, changeQuickRedirect, false, 3152, new Class[]{ContentValues.class}, Void.TYPE).isSupported) {
                return;
            }
            int i = 0;
            for (Pair<String, String> entry : headers) {
                String value = entry.first + ": " + entry.second;
                values.put("http_header_" + i, value);
                i++;
            }
        }

        /**
         * Stores value.toString() only for non-null values, so a null leaves the key absent
         * instead of writing a null.
         */
        private void putIfNotNull(ContentValues values, String key, Object value) {
            if (PatchProxy.proxy(new Object[]{values, key, value}, this, changeQuickRedirect, false, 3153, new Class[]{ContentValues.class, String.class, Object.class}, Void.TYPE).isSupported) {
                return;
            }
            if (value != null) values.put(key, value.toString());
        }

        /**
         * A non-null path sets both the hint URI and the absolute _data path; base /sdcard/dl with
         * path a.apk gives /sdcard/dl/a.apk. A null path clears only destinationUri.
         */
        private void setDestinationFile(File base, String path) {
            if (PatchProxy.proxy(new Object[]{base, path}, this, changeQuickRedirect, false, 3149, new Class[]{File.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            if (path == null) {
                destinationUri = null;
            } else {
                destinationUri = Uri.withAppendedPath(Uri.fromFile(base), path);
                destinationPath = base.getAbsolutePath() + "/" + path;
            }
        }

        /**
         * Set the visibility of this download.
         *
         * @param visibility the desired visibility for the download
         * @return this object
         */
        public DownloadRequest setVisibility(int visibility) {
            this.visibility = visibility;
            return this;
        }


        /**
         * Set a human-readable title for this download. This title is not used
         * to identify the file locally. It is displayed to the user in any UI
         * that lists downloads.
         *
         * @param title the title to display for this download
         * @return this object
         */
        public DownloadRequest setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Set the MIME content type of this download.
         *
         * @param mimeType the MIME type of this download
         * @return this object
         */
        public DownloadRequest setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        /**
         * Set the destination directory and file name of this download. The
         * directory is created if it does not exist.
         */
        public DownloadRequest setDestinationDir(String dirPath, String subPath) {
            // An existing non-directory, or a failed mkdirs, throws IllegalStateException before
            // any destination field changes.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{dirPath, subPath}, this, changeQuickRedirect, false, 3148, new Class[]{String.class, String.class}, DownloadRequest.class);
            if (result.isSupported) {
                return (DownloadRequest) result.result;
            }
            File dir = new File(dirPath);
            if (dir.exists()) {
                if (!dir.isDirectory()) {
                    throw new IllegalStateException(dir.getAbsolutePath() + " already exists and is not a directory");
                }
            } else {
                if (!dir.mkdirs()) {
                    throw new IllegalStateException("Unable to create directory: " + dir.getAbsolutePath());
                }
            }
            setDestinationFile(dir, subPath);
            return this;
        }

        /**
         * Control whether the file for this download is visible in the Downloads
         * UI. True by default.
         *
         * @param visibleInDownloadsUi true to enable download visible.
         * @return this object
         */
        public DownloadRequest setVisibleInDownloadsUi(boolean visibleInDownloadsUi) {
            this.visibleInDownloadsUi = visibleInDownloadsUi;
            return this;
        }

        /**
         * True if the download queue is enabled.
         *
         * @return whether the queue is enabled
         */
        public boolean isQueueEnabled() {
            return queueEnabled;
        }

        /**
         * this download request‘s config converts to content values
         *
         * @param packageName download package name
         * @return ContentValues
         */
        ContentValues toContentValues(String packageName) {
            // Fields are written in a fixed order, and for APK downloads the destination path is
            // rewritten before _data is stored.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{packageName}, this, changeQuickRedirect, false, 3151, new Class[]{String.class}, ContentValues.class);
            if (result.isSupported) {
                return (ContentValues) result.result;
            }
            ContentValues values = new ContentValues();
            assert uri != null;
            values.put("uri", uri.toString());
            values.put("is_public_api", true);
            values.put("notificationpackage", packageName);
            // External-storage requests get destination 5, all others 4;
            // DownloadCursor.getLocalUri turns both into file URIs.
            values.put("destination", (toExternalStorage) ? 5 : 4);
            if (destinationUri != null) values.put("hint", destinationUri.toString());
            // place the file in its own directory named after the file
            if (Apk.Companion.isApk(mimeType, "") || UrlUtils.isApkUrl(uri.toString())) {
                if (!TextUtils.isEmpty(destinationPath)) {
                    // For /sdcard/dl/app.apk the last slash is at index 10, giving the directory
                    // part /sdcard/dl and the name part /app.apk. The text before the name's first
                    // dot, /app, is appended to give /sdcard/dl/app, and the path becomes
                    // /sdcard/dl/app/app.apk.
                    int secondLastSlash = destinationPath.lastIndexOf("/");
                    // A path whose last slash is at index 0 or at the very end is left unchanged.
                    if (secondLastSlash > 0 && secondLastSlash < destinationPath.length() - 1) {
                        String newDirPath = destinationPath.substring(0, secondLastSlash);
                        String filenamePath = destinationPath.substring(secondLastSlash);
                        int lastDot = filenamePath.lastIndexOf(".");
                        if (lastDot > 0 && lastDot < filenamePath.length()) {
                            newDirPath = newDirPath + filenamePath.split("\\.")[0];
                            File file = new File(newDirPath);
                            if (file.exists()) {
                                // If that directory path already exists, the current time in
                                // milliseconds is appended to form a new directory name.
                                newDirPath = newDirPath + Long.valueOf(System.currentTimeMillis());
                                file = new File(newDirPath);
                            }
                            file.mkdir();
                            destinationPath = newDirPath + filenamePath;
                        }
                    }
                }
            }
            // Written after the rewrite above, so _data holds the adjusted path.
            putIfNotNull(values, "_data", destinationPath);
            values.put("referer", referer);
            // mediaScanned true stores 0; false stores 2.
            values.put("scanned", (mediaScanned) ? 0 : 2);
            if (!headers.isEmpty()) addHeaders(values);
            putIfNotNull(values, "title", title);
            putIfNotNull(values, "description", description);
            putIfNotNull(values, "mimetype", mimeType);
            // These two default to empty strings, so they are written as long as they stay
            // non-null.
            putIfNotNull(values, "video_cover", videoCover);
            putIfNotNull(values, "video_duration", videoDuration);
            values.put("visibility", visibility);
            values.put("allowed_network_types", allowedNetworkTypes);
            values.put("allow_roaming", allowRoaming);
            values.put("is_visible_in_downloads_ui", visibleInDownloadsUi);
            values.put("total_bytes", totalBytes);
            // Every new row starts at status 190, which mapStatus reports as 1 and which
            // statusFlags bit 1 selects.
            values.put("status", 190);
            // download_thread_num is written only for a positive threadCount; zero leaves the
            // column out.
            if (threadCount > 0)
                values.put("download_thread_num", threadCount);
            values.put("download_type", downloadType);
            values.put("is_move_file", false);
            // useragent is left out when empty, which is its default.
            if (!TextUtils.isEmpty(userAgent))
                values.put("useragent", userAgent);
            return values;
        }


        /**
         * Set the network types which this download can run under, as a
         * combination of bit flags.
         *
         * @param flags any combination of the network bit flags
         * @return this object
         */
        public DownloadRequest setAllowedNetworkTypes(int flags) {
            // Replaces the previous flags rather than adding to them; the default is 2.
            allowedNetworkTypes = flags;
            return this;
        }


    }

}
