/*
 * Keeps one download's database row in memory and drives it from queueing to a final status.
 * TaskCursorLoader copies a cursor row and its header rows into a new or existing entry. start and
 * enqueueTask gate the entry through canStart and hand it to DownloadQueue; beginDownload then
 * either fetches file info or resumes the saved byte ranges as DownloadThread jobs on the
 * executor. Worker callbacks arrive through sendStatusChange, sendThreadProgress, reset and
 * sendFinishMessage, which post handler messages so that range planning, progress totals and
 * status aggregation run one after another on the handler's thread. Each status change is written
 * back through ContentResolver.update and turned into a broadcast and listener call by
 * reportStatus, while for M3U8 sources the remark and piece list track which piece is being
 * fetched.
 */
package com.syrenor.downloadlibrary;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import clean.DownloadPartInfo;
import clean.DownloadStats;
import clean.DownloadPolicy;
import clean.M3u8Parser;
import clean.M3u8Piece;

import com.syrenor.downloadlibrary.ThreadInfoCodec.ThreadInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.okdownload.DownloadInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most methods begin with a PatchProxy.proxy call; when it reports isSupported, its result is
 * returned and the method body is skipped.
 */
public class DownloadEntry {
    /**
     * Redirect holder passed to each PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Request headers for this download, refilled from the provider by
     * TaskCursorLoader.loadHeaders and exposed read-only by getHeaders.
     */
    private List<Pair<String, String>> headers = new ArrayList<>();
    public long downloadId;
    public String remark;//标记着当前下载的M3U8分片及其索引
    public String uri;
    public int bypassSizeLimit;
    public boolean isMoveFile;
    public String filePath;
    public boolean noIntegrity;
    public int destination;

    public String userAgent;
    public String cookieData;
    public String mimeType;
    public int numFailed;
    public String hint;
    public String mediaProviderUri;
    public long lastModified;
    public boolean deleted;
    public boolean isPublicApi;
    public int allowedNetworkTypes;
    public boolean allowRoaming;
    public String description;
    public String etag;
    public int scanned;
    /**
     * Byte ranges for the current attempt. They are decoded from threads_msg on load, rebuilt by
     * handler message 3, and persisted as threads_msg. When empty or null, beginDownload fetches
     * file info instead of resuming.
     */
    public List<ThreadInfo> threads;
    public int downloadType;
    public String originPath;
    public int status;
    public int control;
    /**
     * Source of network info, roaming state, the current time and the size ceiling used by
     * checkUsableSize.
     */
    private SystemStatus systemInfo;
    /**
     * Wait before the next retry, added to lastModified by computeRetryTime. It is stored in the
     * "method" column and masked to 28 bits when read back.
     */
    public long retryDelay;
    public boolean isSupportRange = false;
    /**
     * Parsed M3U8 pieces from the "m3u8_list" column; switchToNextPiece indexes into it.
     */
    public List<M3u8Piece> pieces = new ArrayList<>();
    public String videoCover;
    public String videoDuration;
    public String title;
    public int visibility;
    public String referer;
    public long totalBytes;
    public long currentBytes;
    public int uid;
    /**
     * Time and byte count of the last progress write. Handler message 2 compares against them to
     * throttle database updates and broadcasts.
     */
    private long lastProgressTime;
    private long lastProgressBytes;
    public String threadsMsg;
    public String notificationExtras;
    public String uriLocation;
    public int threadNum;
    private DownloadInfo downloadInfo;
    private DownloadResultListener listener;
    private Context context;
    /**
     * True from the moment beginDownload starts a file-info fetch until message 3 or message 4
     * arrives, so start() does not enqueue the entry a second time meanwhile.
     */
    private boolean isStarting = false;
    /**
     * Executor that receives DownloadThread jobs; enqueueTask keeps the first one it is given.
     * startThreads needs it set beforehand.
     */
    private ExecutorService executor;
    /**
     * Bytes already counted before the current ranges began. Message 2 adds it to the sum of
     * per-range progress to get currentBytes.
     */
    private long baseBytes = 0;
    /**
     * Copied from "lastmod" on the first load; reportStatus subtracts it from the clock to get
     * elapsed time for statistics.
     */
    private long startTime;
    /**
     * Per-entry random spread, drawn with nextInt(1001) in the constructor. computeRetryTime adds
     * it to 1000 for its backoff step, so that entries failing together do not all retry at the
     * same moment.
     */
    public int jitter;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the entry.
     * Every message below therefore runs one at a time on that thread, which is what keeps status,
     * threads and the byte counters consistent without locks here.
     */
    private Handler handler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 3147, new Class[]{Message.class}, void.class).isSupported) {
                return;
            }
            super.handleMessage(msg);
            // Set when every range reports an error status, so that aggregation below does not
            // overwrite the status taken from the ranges.
            boolean isStopped = false;
            switch (msg.what) {

                // Message 1 is a status change from one range, posted by sendStatusChange; the
                // ThreadInfo travels in the Bundle and the error text in msg.obj.
                case 1: {
                    Bundle data = msg.getData();
                    ThreadInfo bean = (ThreadInfo) data.getSerializable("status_change_bean");
                    // A message without the bean is dropped before any state changes.
                    if (bean == null) return;
                    if (downloadInfo != null) {
                        downloadInfo.responseCode = bean.responseCode;
                    }
                    int position = bean.index;
                    int status = bean.status;
                    String errorMsg = (String) msg.obj;
                    switch (status) {
                        // For these codes the range's status is adopted directly as the entry's
                        // status. The switch then falls through to removing the entry from
                        // DownloadQueue, so the task stops occupying a queue slot.
                        case 193: // 暂停
                        case 490:
                        case 195:
                        case 499:
                        case 198:
                        case 199:
                            // The row is written and reported only on a real change; a second
                            // range sending the same code does not trigger a duplicate broadcast.
                            if (DownloadEntry.this.status != status) {
                                DownloadEntry.this.status = status;
                                saveProgress(errorMsg);
                            }
                            break;
                        default:
                            // Every error status, and 194, counts as one failure for the whole
                            // entry, not per range.
                            if (isErrorStatus(status)
                                    || status == 194) {
                                // 错误状态时增加重试次数就好
                                ++numFailed;
                                // 记录线程中设置的 retryAfter 时间
                                if (bean.retryAfter > 0L) {
                                    retryDelay = bean.retryAfter;
                                }
                                // Once numFailed reaches DownloadSettings.getRetryCount the entry
                                // is set to 496 and the break leaves the status switch, which
                                // removes the task from the queue. For example, with a retry count
                                // of 3, the third failing report ends it.
                                if (numFailed >= DownloadSettings.getRetryCount(context)) {
                                    if (DownloadEntry.this.status != 496) {
                                        DownloadEntry.this.status = 496;
                                        saveProgress(errorMsg);
                                    }
                                    break;
                                }
                            }
                            // Without ranges nothing can be aggregated, and the queue entry is
                            // left as it is.
                            if (threads == null) return;
                            int totalRemaining = 0;
                            boolean hasPauseThread = false;
                            boolean hasWaitingThread = false;
                            boolean hasOtherThread = false;
                            // Scans every range. Error statuses are counted, and both 194 and
                            // error statuses set hasPauseThread. 192 sets hasWaitingThread, and
                            // any status other than 200 sets hasOtherThread.
                            for (ThreadInfo threadDownloader : threads) {
                                if (threadDownloader.status != 200) {
                                    hasOtherThread = true;
                                }
                                if (isErrorStatus(threadDownloader.status)) {
                                    totalRemaining += 1;
                                    hasPauseThread = true;
                                }
                                // The count can only equal the list size on the last range, when
                                // every range has an error; the entry then takes that last range's
                                // code.
                                if (totalRemaining == threads.size()) {
                                    isStopped = true;
                                    DownloadEntry.this.status = threadDownloader.status;
                                    break;
                                } else if (threadDownloader.status == 194) {
                                    hasPauseThread = true;
                                }
                                if (threadDownloader.status == 192) {
                                    hasWaitingThread = true;
                                }
                            }
                            // Precedence for the aggregated status: 192 wins over 194, which wins
                            // over 200; 200 applies only when every range is 200. If none of these
                            // hold, the status is left unchanged.
                            if (!isStopped) {
                                if (!hasOtherThread) {
                                    DownloadEntry.this.status = 200;
                                }
                                if (hasWaitingThread) {
                                    DownloadEntry.this.status = 192;
                                } else if (hasPauseThread) {
                                    DownloadEntry.this.status = 194;
                                }
                            }
                            saveProgress(errorMsg);
                            // While any range still reports 192 the download is running, so the
                            // entry stays in DownloadQueue and pending status messages are kept.
                            if (DownloadEntry.this.status == 192) return;
                            break;
                    }
                    // Any other outcome ends this attempt: queued status messages are discarded
                    // and the queue slot is released.
                    handler.removeMessages(1);
                    DownloadQueue.getInstance().removeTask(downloadId);
                    break;
                }
                // Message 2 recomputes overall progress from the ranges. sendThreadProgress posts
                // it without data, so the ThreadInfo passed there is not read.
                case 2: {
                    if (threads == null) return;
                    long bytes = 0;
                    for (ThreadInfo threadDownloader : threads) {
                        bytes += threadDownloader.downloaded;
                    }
                    currentBytes = baseBytes + bytes;
                    // Both limits must be passed: more than 1000 ms and more than 4096 bytes since
                    // the last write. For example, 3000 new bytes after two seconds is still
                    // skipped, which keeps provider writes and broadcasts sparse.
                    if (System.currentTimeMillis() - lastProgressTime > 1000 && currentBytes - lastProgressBytes > 4096) {
                        ContentValues values = new ContentValues();
                        String threadMsg = ThreadInfoCodec.encode(threads);
                        values.put("threads_msg", threadMsg);
                        values.put("current_bytes", currentBytes);
                        context.getContentResolver().update(buildContentUri(), values, null, null);
                        if (downloadInfo != null) {
                            downloadInfo.totalBytes = totalBytes;
                            downloadInfo.currentBytes = currentBytes;
                            downloadInfo.filePath = filePath;
                            downloadInfo.threadsMsg = ThreadInfoCodec.encode(threads);
                        }
                        broadcastAction("download_progress_changed");
                        lastProgressTime = System.currentTimeMillis();
                        lastProgressBytes = currentBytes;

                    }
                    break;
                }

                // Message 3, posted by reset(), plans the byte ranges for a fresh attempt,
                // starting from the bytes already counted.
                case 3: {
                    baseBytes = currentBytes;
                    isStarting = false;
                    threads = new ArrayList<>();
                    // 默认多线程
                    long per = (totalBytes - currentBytes) / DownloadSettings.getMaxRetries(context);
                    // Splitting is used only when the server supports ranges, each part gets at
                    // least one byte, the file exceeds 1048576 bytes (1 MiB), and
                    // DownloadPolicy.isSameFile rejects the mime type and path. In any other case
                    // a single range is used.
                    if (isSupportRange && per > 0 && totalBytes > 1048576 && !DownloadPolicy.instance.isSameFile(mimeType, filePath)) {
                        for (int i = 0; i < DownloadSettings.getMaxRetries(context); i++) {
                            ThreadInfo info = new ThreadInfo();
                            // Example: totalBytes 10,000,000, currentBytes 0, three parts gives
                            // per 3,333,333 and ranges 0–3,333,332, 3,333,333–6,666,665, and
                            // 6,666,666–10,000,000.
                            info.start = currentBytes + i * per;
                            info.end = (i == DownloadSettings.getMaxRetries(context) - 1) ? totalBytes : (currentBytes + (i + 1) * per - 1);
                            info.index = i;
                            info.status = 192;
                            threads.add(info);
                        }
                    } else {
                        // 单线程下载
                        ThreadInfo info = new ThreadInfo();
                        // The single range always starts at 0 and spans the whole file, so no
                        // earlier bytes are carried.
                        baseBytes = 0;
                        info.start = 0;
                        info.end = totalBytes;
                        info.index = 0;
                        info.status = 192;
                        threads.add(info);
                    }
                    // 存储起来对应的数据并开始下载
                    saveTaskInfo();
                    // Resetting the byte marker lets the first progress write of the new attempt
                    // pass the 4096-byte check.
                    lastProgressBytes = 0;
                    // A status of 490 or a deleted row means the attempt should not run, so the
                    // ranges are saved but no threads start and the queue slot is released.
                    if (status != 490 && !deleted) {
                        startThreads();
                        return;
                    }
                    DownloadQueue.getInstance().removeTask(downloadId);
                    break;
                }
                // Message 4 is a terminal result from sendFinishMessage: arg1 carries the status
                // code, arg2 the HTTP response code, and obj the error text.
                case 4: {
                    int code = msg.arg1;
                    int responseCode = msg.arg2;
                    String errorMsg = (String) msg.obj;
                    if (downloadInfo != null) {
                        downloadInfo.responseCode = responseCode;
                        downloadInfo.errorMsg = errorMsg;
                    }
                    isStarting = false;
                    boolean updateDatabase = false;
                    // For a retryable code with working network, the entry waits as 194 until
                    // numFailed reaches the retry count. For example, with a count of 3 and
                    // numFailed already 2, the increment makes it 3, so the raw code becomes the
                    // status. Without network the status is always 195.
                    if (DownloadThread.isRetryableError(code)) {
                        NetworkCheckResult result = checkNetwork();
                        if (result == NetworkCheckResult.OK) {
                            if (++numFailed < DownloadSettings.getRetryCount(context)) {
                                updateDatabase = true;
                                status = 194;
                            }
                        } else {
                            updateDatabase = true;
                            status = 195;
                        }
                    }
                    // A non-retryable code replaces the status, except that it leaves the status
                    // as it is when it already holds 195.
                    if (!updateDatabase && status != 195) {
                        status = code;
                    }
                    updateStatusRecord(errorMsg);
                    reportStatus(errorMsg);
                    DownloadQueue.getInstance().removeTask(downloadId);
                    break;
                }

            }
        }
    };
    private List<Object> pendingObjects = null;

    /**
     * Only TaskCursorLoader.createTask builds entries, so every entry starts from a provider row.
     */
    private DownloadEntry(Context context, SystemStatus systemInfo, DownloadResultListener listener) {
        this.context = context;
        this.systemInfo = systemInfo;
        this.listener = listener;
        jitter = RandomHolder.random.nextInt(1001);
    }

    /**
     * Fills DownloadEntry fields from the current row of a cursor over the downloads table.
     * Columns that are absent make getColumnIndexOrThrow throw IllegalArgumentException.
     */
    public static class TaskCursorLoader {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ContentResolver resolver;
        private Cursor cursor;

        public TaskCursorLoader(ContentResolver contentResolver, Cursor cursor) {
            this.resolver = contentResolver;
            this.cursor = cursor;
        }

        /**
         * Empty strings come back as null, so callers only need a null check for "no value".
         */
        private String getColumnString(String name) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 3142, new Class[]{String.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            int column = cursor.getColumnIndexOrThrow(name);
            String value = cursor.getString(column);
            if (TextUtils.isEmpty(value)) {
                return null;
            }
            return value;
        }

        /**
         * The Integer result is unboxed when assigned to an int field.
         */
        private Integer getColumnInt(String name) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 3143, new Class[]{String.class}, Integer.class);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            return cursor.getInt(cursor.getColumnIndexOrThrow(name));
        }

        private Long getColumnLong(String name) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 3144, new Class[]{String.class}, Long.class);
            if (result.isSupported) {
                return (Long) result.result;
            }
            return cursor.getLong(cursor.getColumnIndexOrThrow(name));
        }

        private void addHeader(DownloadEntry task, String header, String value) {
            if (PatchProxy.proxy(new Object[]{task, header, value}, this, changeQuickRedirect, false, 3141, new Class[]{DownloadEntry.class, String.class, String.class}, void.class).isSupported) {
                return;
            }
            task.headers.add(Pair.create(header, value));
        }

        /**
         * Reads the rows under <entry URI>/headers into task.headers. The list is cleared first,
         * and any exception, including a null cursor, is swallowed, so a failed query leaves the
         * task with no headers instead of stale ones.
         */
        private void loadHeaders(DownloadEntry task) {
            if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 3140, new Class[]{DownloadEntry.class}, void.class).isSupported) {
                return;
            }
            task.headers.clear();
            Uri uriHeaders = Uri.withAppendedPath(task.buildContentUri(), "headers");
            Cursor headers = resolver.query(uriHeaders, null, null, null, null);
            try {
                int headerColumn = headers.getColumnIndexOrThrow("header");
                int valueColumn = headers.getColumnIndexOrThrow("value");
                for (headers.moveToFirst(); !headers.isAfterLast(); headers.moveToNext()) {
                    addHeader(task, headers.getString(headerColumn), headers.getString(valueColumn));
                }
            } catch (Exception e) {
            } finally {
                if (headers != null) {
                    try {
                        headers.close();
                    } catch (Exception e) {
                    }
                }
            }
        }

        /**
         * Builds a new entry from the cursor's current row.
         */
        public DownloadEntry createTask(Context base, SystemStatus systemInfo, DownloadResultListener listener) throws JSONException {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{base, systemInfo, listener}, this, changeQuickRedirect, false, 3137, new Class[]{Context.class, SystemStatus.class, DownloadResultListener.class}, DownloadEntry.class);
            if (result.isSupported) {
                return (DownloadEntry) result.result;
            }
            DownloadEntry task = new DownloadEntry(base, systemInfo, listener);
            // fillBasicInfo must run first because loadHeaders builds its URI from the downloadId
            // it sets.
            fillBasicInfo(task);
            loadHeaders(task);
            return task;
        }

        /**
         * Refreshes an existing entry from a newer copy of its row. The fields a live download is
         * changing keep their in-memory values.
         */
        public void fillDetails(DownloadEntry task) throws JSONException {
            if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 3138, new Class[]{DownloadEntry.class}, void.class).isSupported) {
                return;
            }
            task.control = getColumnInt("control");
            task.deleted = getColumnInt("deleted") == 1;
            task.allowedNetworkTypes = getColumnInt("allowed_network_types");
            task.scanned = getColumnInt("scanned");
            task.visibility = getColumnInt("visibility");
            task.title = getColumnString("title");
            task.hint = getColumnString("hint");
            task.numFailed = getColumnInt("numfailed");
            task.threadsMsg = getColumnString("threads_msg");
            task.referer = getColumnString("referer");
            task.threadNum = getColumnInt("download_thread_num");
            task.downloadType = getColumnInt("download_type");
            task.originPath = getColumnString("origin_path");
            task.remark = getColumnString("remark");
            task.videoCover = getColumnString("video_cover");
            task.videoDuration = getColumnString("video_duration");
            task.pieces = DownloadPolicy.instance.parsePieces(getColumnString("m3u8_list")).getPieces();
            task.isMoveFile = getColumnInt("is_move_file") == 1;
            // 下载中的任务不覆盖内存中的文件路径
            if (task.status != 192) {
                String path = getColumnString("_data");
                if (!TextUtils.isEmpty(path)) {
                    task.filePath = path;
                }
            }
            // The stored status is taken only when the in-memory one is not 190, 192 or 200, so a
            // pending, running or completed state in memory is not replaced by an older value in
            // the row.
            if (task.status != 190 && task.status != 192 && task.status != 200) {
                task.status = getColumnInt("status");
            }

            // Keeps the broadcast wrapper in step with the refreshed fields.
            if (task.downloadInfo != null) {
                task.downloadInfo.refresh(task);
            }
        }

        /**
         * Loads every persisted field of the row into a newly built entry and then creates its
         * DownloadInfo wrapper.
         */
        public void fillBasicInfo(DownloadEntry task) throws JSONException {
            if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 3139, new Class[]{DownloadEntry.class}, void.class).isSupported) {
                return;
            }
            task.downloadId = getColumnLong("_id");
            task.uri = getColumnString("uri");
            task.noIntegrity = getColumnInt("no_integrity") == 1;
            task.hint = getColumnString("hint");
            task.filePath = getColumnString("_data");
            task.mimeType = getColumnString("mimetype");
            task.destination = getColumnInt("destination");
            task.visibility = getColumnInt("visibility");
            task.status = getColumnInt("status");
            task.numFailed = getColumnInt("numfailed");
            // The "method" column holds retryDelay, written by saveProgress and
            // updateStatusRecord; the mask keeps its low 28 bits. For example, a stored value of
            // 5000 reads back as 5000.
            task.retryDelay = getColumnLong("method") & 0xfffffffL;
            // lastmod and startTime are taken only while lastModified is still zero, so reloading
            // an entry does not move its retry base or its elapsed-time origin.
            if (task.lastModified == 0L) {
                long lastMod = getColumnLong("lastmod");
                task.startTime = task.lastModified = lastMod;
            }
            task.notificationExtras = getColumnString("notificationextras");
            task.cookieData = getColumnString("cookiedata");
            task.userAgent = getColumnString("useragent");
            task.referer = getColumnString("referer");
            task.totalBytes = getColumnLong("total_bytes");
            task.currentBytes = getColumnLong("current_bytes");
            task.etag = getColumnString("etag");
            task.uid = getColumnInt("uid");
            task.scanned = getColumnInt("scanned");
            task.deleted = getColumnInt("deleted") == 1;
            task.mediaProviderUri = getColumnString("mediaprovider_uri");
            task.isPublicApi = getColumnInt("is_public_api") != 0;
            task.allowedNetworkTypes = getColumnInt("allowed_network_types");
            task.allowRoaming = getColumnInt("allow_roaming") != 0;
            task.title = getColumnString("title");
            task.description = getColumnString("description");
            task.bypassSizeLimit = getColumnInt("bypass_recommended_size_limit");
            String threadsMsg = getColumnString("threads_msg");
            // Decodes the saved ranges, passing the existing list to ThreadInfoCodec.decode.
            task.threads = ThreadInfoCodec.decode(task.threads, threadsMsg);
            task.threadsMsg = getColumnString("threads_msg");
            task.threadNum = getColumnInt("download_thread_num");
            task.downloadType = getColumnInt("download_type");
            task.originPath = getColumnString("origin_path");
            task.isMoveFile = getColumnInt("is_move_file") == 1;
            task.remark = getColumnString("remark");
            task.videoCover = getColumnString("video_cover");
            task.videoDuration = getColumnString("video_duration");
            task.pieces = DownloadPolicy.instance.parsePieces(getColumnString("m3u8_list")).getPieces();
            task.isSupportRange = getColumnInt("is_support_range") == 1;
            // This lock is the loader's own monitor, not the entry's.
            synchronized (this) {
                task.control = getColumnInt("control");
            }

            // Created last, after all the fields above have been filled in.
            task.downloadInfo = new DownloadInfo(task);

        }
    }

    /**
     * Under the entry's lock, checks canDownload and dispatches the entry to the trigger only when
     * it passes; the result tells the caller whether dispatch happened.
     */
    public boolean dispatchIfReady(DownloadTrigger trigger) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{trigger}, this, changeQuickRedirect, false, 2878, new Class[]{DownloadTrigger.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        synchronized (this) {
            boolean ready = canDownload();
            if (ready) {
                trigger.dispatch(this);
            }
            return ready;
        }
    }

    /**
     * Any code outside these nine counts as an error. For example, 199, 196 and 0 are errors here,
     * while 194 and 195 are not.
     */
    private boolean isErrorStatus(int status) {
        return status != 192
                && status != 200
                && status != 194
                && status != 193
                && status != 195
                && status != 490
                && status != 499
                && status != 198
                && status != 190;
    }

    /**
     * Submits one DownloadThread per unfinished range to the executor set by enqueueTask.
     */
    private void startThreads() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2863, new Class[0], void.class).isSupported) {
            return;
        }
        // 如果处理成功，就不再开启下载
        for (ThreadInfo info : threads) {
            // A range counts as finished only when it has a positive end and some bytes, and its
            // progress covers end minus start. For example, start 0, end 100, downloaded 100 is
            // marked 200 and is not restarted.
            if ((info.downloaded >= (info.end - info.start)) && (info.downloaded > 0 && info.end > 0)) {
                info.status = 200;
                continue;
            }
            info.status = 192;
            // Each job is built with this entry, so its callbacks return through sendStatusChange
            // and sendThreadProgress.
            DownloadThread bean = DownloadThreadFactory.create(context, systemInfo, this, ProgressNotifier.getInstance(context), info);
            bean = prepareTask(bean);
            executor.submit(bean);
        }
    }

    /**
     * Parses the M3U8 playlist and points the entry at its first piece, resetting progress both in
     * the row and in memory.
     */
    public void loadM3u8List() throws JSONException {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2869, new Class[0], void.class).isSupported) {
            return;
        }
        ContentValues values = new ContentValues();
        M3u8Parser parser = new M3u8Parser();
        List<M3u8Piece> list = parser.parse(uri, filePath);
        // A null list leaves everything unchanged. An empty list reaches list.get(0) below, which
        // throws.
        if (list == null) return;
        float videoDuration = 0;
        for (M3u8Piece info : list) {
            videoDuration += info.getDuration();
        }
        // Piece durations are summed and multiplied by 1000 before formatting. For example, pieces
        // of 4.0 and 6.5 give 10.5, which is passed as 10500.
        String durationFormat = DownloadPolicy.instance.formatDuration((long) (videoDuration * 1000));
        int count = list.size();
        // The remark for piece 0 carries its URL, target file, offset 0, index 0 and the piece
        // count.
        String firstPieceUrl = list.get(0).getUrl();
        String pieceFileName = buildPieceFilePath(0);
        String newRemark = DownloadPolicy.instance.buildRemark(firstPieceUrl, pieceFileName, 0, 0, count);
        String pieceListJson = DownloadPolicy.instance.encodePieces(list);
        values.put("remark", newRemark);
        values.put("m3u8_list", pieceListJson);
        // Clearing threads_msg and current_bytes makes the next start fetch file info for the
        // piece instead of resuming old ranges.
        values.put("threads_msg", "");
        values.put("current_bytes", 0);
        values.put("video_duration", durationFormat);
        //更新数据库，内存
        context.getContentResolver().update(buildContentUri(), values, null, null);
        this.remark = newRemark;
        this.pieces = list;
        downloadInfo.remark = remark;
        currentBytes = 0;
        downloadInfo.currentBytes = currentBytes;
        baseBytes = 0;
    }

    /**
     * Derives a piece's file from the directory of filePath. For example, "/a/b/video.m3u8" with
     * index 3 gives "/a/b/3.mp4".
     */
    private String buildPieceFilePath(int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{index}, this, changeQuickRedirect, false, 2872, new Class[]{int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        int pos = filePath.lastIndexOf("/");
        String finalFileName;
        // If the slash is missing, at position 0 or the last character, the result is "".
        if (pos > 0 && pos < filePath.length() - 1) {
            finalFileName = filePath.substring(0, pos) + "/" + index + ".mp4";
        } else {
            finalFileName = "";
        }
        return finalFileName;
    }

    /**
     * Moves the remark to the piece after currentIndex and resets byte progress so that the next
     * attempt downloads that piece from the beginning.
     */
    public void switchToNextPiece(int currentIndex) throws JSONException {
        if (PatchProxy.proxy(new Object[]{currentIndex}, this, changeQuickRedirect, false, 2870, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        DownloadPolicy policy = DownloadPolicy.instance;
        DownloadPartInfo piece = policy.parseRemark(this.remark);
        // A remark that does not parse, or an empty piece list, leaves the entry unchanged; the
        // check below does the same for the last piece.
        if (piece == null || pieces.size() == 0) return;
        //检查是不是最后一个m3u8文件了
        if (currentIndex >= pieces.size() - 1) {
            return;
        }
        int index = currentIndex + 1;
        // The new offset adds the finished piece's size to the part length held in the remark.
        // totalBytes is used when it is known, otherwise currentBytes. For example, a part length
        // of 5,000,000 plus totalBytes of 2,000,000 gives 7,000,000.
        long totalLength = totalBytes <= 0 ? currentBytes : totalBytes;
        long offset = piece.getPartLength() + totalLength;
        String url = pieces.get(index).getUrl();
        String relativeFileName = buildPieceFilePath(index);
        int count = pieces.size();
        String policyJson = DownloadPolicy.instance.buildRemark(url, relativeFileName, offset, index, count);
        //更新该下载任务的断点续传信息
        ContentValues values = new ContentValues();
        values.put("remark", policyJson);
        values.put("threads_msg", "");
        values.put("current_bytes", 0);
        //更新数据库，内存
        context.getContentResolver().update(buildContentUri(), values, null, null);
        // Memory is updated only after the row, so both hold the same remark.
        this.remark = policyJson;
        downloadInfo.remark = remark;
        currentBytes = 0;
        downloadInfo.currentBytes = currentBytes;
        baseBytes = 0;
        broadcastAction("download_progress_changed");
    }

    /**
     * Copies status and error text into the wrapper, then chooses listener calls, statistics and
     * the broadcast action from the current status.
     */
    private void reportStatus(String errorMsg) {
        if (PatchProxy.proxy(new Object[]{errorMsg}, this, changeQuickRedirect, false, 2851, new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        if (downloadInfo != null) {
            downloadInfo.status = status;
            downloadInfo.reason = status;
            downloadInfo.errorMsg = errorMsg;
        }
        switch (status) {
            case 200: // 下载成功
                if (listener != null) {
                    listener.onDownloadSuccess(downloadInfo);
                }
                // Elapsed time is floored at 1 ms so the rate below never divides by zero. The
                // rate 1000·bytes / (1024·ms) is KiB per second; for example, 10,485,760 bytes in
                // 5000 ms gives 2048.
                long usedTime = Math.max(1, System.currentTimeMillis() - startTime);
                DownloadStats.reportSuccess(context, downloadId, mimeType, totalBytes, usedTime, 1000 * totalBytes / (1024 * usedTime), numFailed, downloadType, uri, referer);

                if (null != downloadInfo) {
                    downloadInfo.finishTime = systemInfo.getCurrentTime();
                }

                broadcastAction("download_completed");

                break;
            // 490 produces no listener call, statistics or broadcast.
            case 490:
                break;
            case 499: {
                if (listener != null) {
                    listener.onDownloadStopped(downloadInfo);
                }
                broadcastAction("download_failed");
                long spentTime = System.currentTimeMillis() - startTime;
                // Skipping zero elapsed time avoids dividing by zero in the rate.
                if (spentTime != 0) {
                    DownloadStats.reportFailure(context, downloadId, mimeType, totalBytes,
                            spentTime, 1000 * totalBytes / (1024 * spentTime), numFailed, status, uri, referer,
                            downloadType);
                }
                break;
            }
            case 193: // 强制暂停
                broadcastAction("paused_by_user");
                DownloadStats.reportPaused(context, downloadId, uri, referer, totalBytes, downloadType);
                break;

            case 194:
                if (listener != null) {
                    listener.onDownloadStopped(downloadInfo);
                }
                DownloadStats.reportWaiting(context, downloadId, 194, uri, referer);
                broadcastAction("download_waiting");
                break;

            case 195:
                if (listener != null) {
                    listener.onDownloadStopped(downloadInfo);
                }
                broadcastAction("download_waiting");
                DownloadStats.reportWaiting(context, downloadId, 195, uri, referer);
                break;

            case 198:
                if (listener != null) {
                    listener.onDownloadStopped(downloadInfo);
                }
                DownloadStats.reportWaiting(context, downloadId, 198, uri, referer);
                broadcastAction("download_waiting");
                break;
            // Only error statuses are reported here; other codes such as 190 or 192 pass through
            // silently.
            default:
                if (isErrorStatus(status)) {
                    broadcastAction("download_failed");

                    long useTime = System.currentTimeMillis() - startTime;
                    if (useTime != 0) {
                        DownloadStats.reportFailure(context, downloadId, mimeType, totalBytes,
                                useTime, 1000 * totalBytes / (1024 * useTime), numFailed, status, uri, referer,
                                downloadType);
                    }
                    if (listener != null) {
                        listener.onDownloadFailed(uri, downloadInfo);
                    }
                }
                break;
        }
    }


    /**
     * Applies the size ceiling only off Wi-Fi and only when the size is known. The ceiling comes
     * from systemInfo.getLastId(), and null means there is none.
     */
    private NetworkCheckResult checkUsableSize(int networkType) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{networkType}, this, changeQuickRedirect, false, 2858, new Class[]{int.class}, NetworkCheckResult.class);
        if (result.isSupported) {
            return (NetworkCheckResult) result.result;
        }

        // An unknown or zero total size cannot be compared, so it passes.
        if (totalBytes <= 0) {
            return NetworkCheckResult.OK;
        }

        if (networkType == ConnectivityManager.TYPE_WIFI) {
            return NetworkCheckResult.OK;
        }
        Long maxBytes = systemInfo.getLastId();
        if (maxBytes != null && totalBytes > maxBytes) {
            return NetworkCheckResult.UNUSABLE_DUE_TO_SIZE;
        }
        return NetworkCheckResult.OK;
    }

    /**
     * Result of checkNetwork; callers only proceed on OK.
     */
    public enum NetworkCheckResult {
        OK,
        NO_CONNECTION,
        UNUSABLE_DUE_TO_SIZE,
        RECOMMENDED_UNUSABLE_DUE_TO_SIZE,
        CANNOT_USE_ROAMING,
        TYPE_DISALLOWED_BY_REQUESTOR,
        BLOCKED;

        public static ChangeQuickRedirect changeQuickRedirect;
    }


    /**
     * Public-API downloads must match the caller's allowed network mask; every request then goes
     * through the size check.
     */
    private NetworkCheckResult checkNetworkType(int networkType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{networkType}, this, changeQuickRedirect, false, 2857, new Class[]{int.class}, NetworkCheckResult.class);
        if (result.isSupported) {
            return (NetworkCheckResult) result.result;
        }
        // 公开接口发起的下载需符合请求方允许的网络类型
        if (isPublicApi) {
            int mappedNetworkTypes = mapNetworkType(networkType);
            // ~0 (all bits set) allows every type. Otherwise the mapped bit must be present. For
            // example, a mask of 1 on Wi-Fi gives 1 & 2 = 0, which is disallowed, and unknown
            // types map to 0 and always fail.
            boolean allowAllNetworkTypes = allowedNetworkTypes == ~0;
            if (!allowAllNetworkTypes && (allowedNetworkTypes & mappedNetworkTypes) == 0) {
                return NetworkCheckResult.TYPE_DISALLOWED_BY_REQUESTOR;
            }
        }
        return checkUsableSize(networkType);
    }

    /**
     * Converts a ConnectivityManager type into the bit used by allowedNetworkTypes: mobile 1,
     * Wi-Fi 2, anything else 0.
     */
    private int mapNetworkType(int networkType) {
        switch (networkType) {
            case ConnectivityManager.TYPE_MOBILE:
                return 1;

            case ConnectivityManager.TYPE_WIFI:
                return 2;

            default:
                return 0;
        }
    }

    /**
     * The view is read-only, but it reflects later changes made by loadHeaders or removeFromQueue.
     */
    public Collection<Pair<String, String>> getHeaders() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2853, new Class[0], Collection.class);
        if (result.isSupported) {
            return (Collection) result.result;
        }
        return Collections.unmodifiableList(headers);
    }

    /**
     * The roaming flag is honored only for public-API downloads; all others may roam.
     */
    private boolean isRoamingAllowed() {
        if (isPublicApi) {
            return allowRoaming;
        } else {
            return true;
        }
    }

    /**
     * Returns the earliest time to retry. With no failures that is now; a delay recorded by a
     * server or thread wins over backoff. Otherwise backoff grows linearly from lastModified: for
     * example, thread count 2, jitter 300 and 3 failures give 2 × 1300 × 3 = 7800 added.
     */
    public long computeRetryTime(long now) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{now}, this, changeQuickRedirect, false, 2855, new Class[]{long.class}, long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }

        if (numFailed == 0) {
            return now;
        } else if (retryDelay > 0) {
            return lastModified + retryDelay;
        } else {
            return lastModified + DownloadSettings.getThreadCount() * (jitter + 1000) * numFailed;
        }
    }

    /**
     * Drops the request headers from memory and from DownloadManager for this id.
     */
    public void removeFromQueue() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2854, new Class[0], void.class).isSupported) {
            return;
        }

        headers.clear();
        DownloadManager.getInstance(context).clearRequestHeaders(downloadId);
    }

    /**
     * Under the entry's lock, enqueues only when the task is neither queued nor fetching file
     * info. Both of those cases return true, since the task is already under way.
     */
    public boolean start(ExecutorService executor1) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{executor1}, this, changeQuickRedirect, false, 2875, new Class[]{ExecutorService.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        synchronized (this) {
            if (!DownloadQueue.getInstance().isQueued(this.downloadId) && !isStarting) {
                return enqueueTask(executor1);
            }
            return true;
        }
    }

    /**
     * Returns whether canStart allowed the task. Only then is it marked 190, broadcast as pending
     * and added to DownloadQueue.
     */
    private boolean enqueueTask(ExecutorService executor1) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{executor1}, this, changeQuickRedirect, false, 2876, new Class[]{ExecutorService.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The first executor is kept, so later calls cannot move running work to another pool.
        if (this.executor == null) {
            this.executor = executor1;
        }
        boolean canStart = canStart();
        if (canStart) {
            // The row is written only when the status changes, avoiding a redundant provider
            // update.
            if (status != 190) {
                status = 190;

                ContentValues values = new ContentValues();
                values.put("status", status);
                context.getContentResolver().update(buildContentUri(), values, null, null);
            }

            if (downloadInfo != null) {
                downloadInfo.status = status;
            }

            broadcastAction("download_pending");

            DownloadQueue.getInstance().enqueue(this);
        }
        return canStart;
    }

    /**
     * Checks are applied in this order: connected, not blocked, roaming permitted, then allowed
     * type and size. The first failure is returned.
     */
    public NetworkCheckResult checkNetwork() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2856, new Class[0], NetworkCheckResult.class);
        if (result.isSupported) {
            return (NetworkCheckResult) result.result;
        }

        NetworkInfo info = systemInfo.getNetworkInfo(uid);
        if (!(info != null && info.isConnected())) {
            return NetworkCheckResult.NO_CONNECTION;

        }

        if (NetworkInfo.DetailedState.BLOCKED.equals(info.getDetailedState())) {
            return NetworkCheckResult.BLOCKED;

        }

        if (systemInfo.isMobileRoaming() && !isRoamingAllowed()) {
            return NetworkCheckResult.CANNOT_USE_ROAMING;
        }

        return checkNetworkType(info.getType());
    }

    /**
     * Builds the provider URI for this row by appending downloadId; every update and header query
     * in this class goes through it.
     */
    public Uri buildContentUri() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2859, new Class[0], Uri.class);
        if (result.isSupported) {
            return (Uri) result.result;
        }
        Uri contentUri = DownloadContract.StatusRules.getContentUri(context);
        return ContentUris.withAppendedId(contentUri, downloadId);
    }

    /**
     * Eligible only when scanned is 0, destination is 4 and
     * DownloadContract.StatusRules.isDownloadable accepts the status.
     */
    boolean canDownload() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2860, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return scanned == 0 && destination == 4 && DownloadContract.StatusRules.isDownloadable(status);
    }

    /**
     * Starts an attempt. With no saved ranges the network is checked and a FileInfoFetcher runs;
     * otherwise the saved ranges resume at once.
     */
    void beginDownload() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2861, new Class[0], void.class).isSupported) {
            return;
        }

        if (threads == null || threads.size() == 0) {
            NetworkCheckResult result = checkNetwork();

            if (result != NetworkCheckResult.OK) {
                // The failure goes through the handler as message 4, so status, numFailed and the
                // queue are updated on the handler's thread.
                sendFinishMessage(495, -1, "network unavailable");
                return;
            }

            // Set before the fetcher starts, so that a concurrent start() cannot enqueue the entry
            // again during the fetch.
            isStarting = true;
            FileInfoFetcher fileInfoFetcher = new FileInfoFetcher(context, this, ProgressNotifier.getInstance(context));
            fileInfoFetcher.start();
        } else {

            startThreads();
        }

        // 更新状态
        ContentValues values = new ContentValues();
        String threadMsg = ThreadInfoCodec.encode(threads);
        values.put("threads_msg", threadMsg);
        // The running status is saved and broadcast right away, without waiting for ranges to
        // report.
        status = 192;
        values.put("status", status);
        context.getContentResolver().update(buildContentUri(), values, null, null);

        if (downloadInfo != null) {
            downloadInfo.status = status;
        }

        broadcastAction("download_start");
    }


    /**
     * Posts message 3 so that range planning runs on the handler's thread, after any messages
     * already queued there.
     */
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2862, new Class[0], void.class).isSupported) {
            return;
        }
        handler.sendEmptyMessage(3);
    }

    /**
     * Stores the new total size and widens every range to the whole file with no progress, so that
     * the next start downloads everything again.
     */
    public void resetThreadRanges() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2871, new Class[0], void.class).isSupported) {
            return;
        }
        downloadInfo.totalBytes = totalBytes;
        ContentValues values = new ContentValues();
        values.put("total_bytes", totalBytes);
        context.getContentResolver().update(buildContentUri(), values, null, null);
        if (threads != null) {
            for (ThreadInfo info : threads) {
                info.downloaded = 0L;
                info.start = 0L;
                info.end = totalBytes;
            }
        }
    }

    /**
     * Sends the action with the wrapper as an extra, restricted to this app's package by
     * setPackage.
     */
    void broadcastAction(String action) {
        if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 2852, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        DownloadInfo wrapper = downloadInfo;
        if (wrapper != null && !TextUtils.isEmpty(wrapper.remark)) {
            try {
                DownloadPolicy policy = DownloadPolicy.instance;
                JSONObject remarkJson = new JSONObject(downloadInfo.remark);
                // A remark that carries "pieceList" has it stripped on the wrapper itself, which
                // keeps the full piece list out of the broadcast. JSON errors are ignored and the
                // broadcast is still sent.
                if (remarkJson.has("pieceList")) {
                    downloadInfo.remark = policy.removePieceList(downloadInfo.remark);
                }
            } catch (Exception e) {
            }

        }
        Intent intent = new Intent(action);
        intent.putExtra("extra_download_task_wrapper", downloadInfo);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Entry point for workers and beginDownload to report a terminal code; it is handled as
     * message 4.
     */
    public void sendFinishMessage(int status, int responseCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{status, responseCode, errorMsg}, this, changeQuickRedirect, false, 2864, new Class[]{int.class, int.class, String.class}, void.class).isSupported) {
            return;
        }

        handler.sendMessage(handler.obtainMessage(4, status, responseCode, errorMsg));
    }

    /**
     * Only a signal; message 2 recomputes progress from the whole threads list.
     */
    public void sendThreadProgress(ThreadInfo bean) {

        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 2867, new Class[]{ThreadInfo.class}, void.class).isSupported) {
            return;
        }

        handler.sendEmptyMessage(2);
    }

    /**
     * Wraps the range's ThreadInfo in a Bundle and the error text in obj for message 1.
     */
    public void sendStatusChange(ThreadInfo bean, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{bean, errorMsg}, this, changeQuickRedirect, false, 2868, new Class[]{ThreadInfo.class, String.class}, void.class).isSupported) {
            return;
        }
        Message msg = handler.obtainMessage(1, errorMsg);
        Bundle bundle = new Bundle();
        bundle.putSerializable("status_change_bean", bean);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Returns how long to wait before this entry may run: Long.MAX_VALUE once finished, the time
     * left until computeRetryTime for 194 (never negative), and 0 otherwise.
     */
    public long computeRemainingDelay(long now) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{now}, this, changeQuickRedirect, false, 2874, new Class[]{long.class}, long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }

        if (DownloadContract.StatusRules.isFinished(status)) {
            return Long.MAX_VALUE;
        }
        if (status == 194) {
            long when = computeRetryTime(now);
            if (when <= now) {
                return 0;
            } else {
                return when - now;
            }
        }
        return 0;
    }

    /**
     * Decides eligibility from control and the status. Statuses not listed stay false.
     */
    private boolean canStart() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2877, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A control value of 1 blocks the start whatever the status is.
        if (control == 1) {
            return false;
        }

        boolean ready = false;
        switch (status) {
            case 0:
            case 190:
            case 192:
                ready = true;
                break;
            // These statuses can start again only when checkNetwork returns OK.
            case 195:
            case 196:
                ready = checkNetwork() == NetworkCheckResult.OK;
                break;
            case 199:
                ready = StorageChecker.hasEnoughSpace(context);
                break;
            // Waiting entries may start once their retry time is not later than now.
            case 194:
                long now = systemInfo.getCurrentTime();
                long next = computeRetryTime(now);
                ready = next <= now;
                break;

            default:
                break;
        }

        return ready;
    }


    /**
     * Writes the terminal result from message 4 to the row, including path, mime type, hint, uri
     * and failure data.
     */
    private void updateStatusRecord(String errorMsg) {

        if (PatchProxy.proxy(new Object[]{errorMsg}, this, changeQuickRedirect, false, 2866, new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("_data", filePath);
        values.put("mimetype", mimeType);

        if (status == 200) {
            values.put("lastmod", systemInfo.getCurrentTime());
        }

        // The retry base is stamped only in memory; computeRetryTime measures from it.
        if (status == 194) {
            lastModified = systemInfo.getCurrentTime();
        }

        values.put("numfailed", numFailed);
        values.put("method", retryDelay);
        values.put("hint", hint);
        values.put("uri", uri);
        if (!TextUtils.isEmpty(errorMsg)) {
            values.put("errorMsg", errorMsg);
        }

        context.getContentResolver().update(buildContentUri(), values, null, null);
    }

    /**
     * Persists the file details and the freshly planned ranges; message 3 calls it before any
     * thread starts.
     */
    private void saveTaskInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2865, new Class[0], void.class).isSupported) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("_data", filePath);
        values.put("hint", hint);
        // etag and mimeType are written only when known, so a null does not erase a stored value.
        if (etag != null) {
            values.put("etag", etag);
        }
        if (mimeType != null) {
            values.put("mimetype", mimeType);
        }
        values.put("is_support_range", isSupportRange);
        values.put("total_bytes", totalBytes);
        values.put("uri_location", uriLocation);
        String threadMsg = ThreadInfoCodec.encode(threads);
        values.put("threads_msg", threadMsg);
        context.getContentResolver().update(buildContentUri(), values, null, null);
    }


    /**
     * Writes the aggregated status and progress from message 1 and then reports it through
     * reportStatus.
     */
    private void saveProgress(String errorMsg) {

        if (PatchProxy.proxy(new Object[]{errorMsg}, this, changeQuickRedirect, false, 2873, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("status", status);

        if (status == 200) {
            values.put("lastmod", systemInfo.getCurrentTime());
        }

        if (status == 194) {
            lastModified = systemInfo.getCurrentTime();
        }

        values.put("current_bytes", currentBytes);
        // When the size was never known, a successful download records what arrived as the total.
        // For example, a totalBytes of 0 with 52,000 bytes received stores 52,000.
        if (totalBytes <= 0 && status == 200) {
            values.put("total_bytes", currentBytes);
        }
        values.put("numfailed", numFailed);
        values.put("method", retryDelay);

        // Ranges are kept only for range-capable sources or while running. Otherwise they are
        // cleared in the row and in memory, so the next beginDownload fetches file info again.
        if (isSupportRange || status == 192) {
            String threadMsg = ThreadInfoCodec.encode(threads);
            values.put("threads_msg", threadMsg);
        } else {
            values.put("threads_msg", "");
            if (threads != null) {
                threads.clear();
            }
        }

        if (!TextUtils.isEmpty(errorMsg)) {
            values.put("errorMsg", errorMsg);
        }

        context.getContentResolver().update(buildContentUri(), values, null, null);

        // Reported after the update so that listeners and receivers see the row already written.
        reportStatus(errorMsg);
    }

    /**
     * Returns the thread it is given, unchanged, while holding the entry's monitor.
     */
    private synchronized DownloadThread prepareTask(DownloadThread bean) {
        return bean;
    }
}
