/*
 * Represents one download record from a content provider and drives it from queueing to a final
 * status. TaskCursorReader builds a task from a cursor row and its headers subtable. start and
 * enqueueTask check whether the task may run (pause flag, retry time, network, storage) and then
 * hand it to DownloadScheduler. startDownload and the MSG_SEGMENT_START message split the file
 * into byte-range segments and submit them to the stored executor. Segment workers report back
 * through the Handler, which combines their progress and statuses, writes them to the provider row
 * and broadcasts the DownloadInfo mirror inside the app's own package.
 */
package clean;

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

import com.okdownload.DownloadInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadTask {
    public long taskId; // 任务id _id

    public String uri;
    public int uid; // 请求下载的 uid

    public String mimeType;

    public String filePath;

    public int downloadType;

    public int visibility;

    public int destination;

    public int status; // 任务状态

    public int numFailed;

    public int scanned; // 是否扫描过

    public String hint;

    public boolean deleted; // 是否被删除过

    public int control; // 当前控制状态, 1:暂停

    public String cookieData;

    public String userAgent;

    public String referer;

    public String title;

    public String description;

    public long totalBytes;

    public long currentBytes;

    public int allowedNetworkTypes;

    public boolean allowRoaming;

    public int bypassRecommendedSizeLimit;

    public String etag;

    public String uriLocation;

    public boolean isPublicApi;

    public String notificationExtras;

    public String mediaProviderUri;

    public String threadsMsg;// 数据库保存的多线程信息
    // 多线程下载信息
    public List<ThreadInfo.Segment> threadInfos;

    /**
     * 是否支持按范围下载
     */
    public boolean isSupportRange = false;

    public int downloadThreadNum;

    public String originPath; // 原始路径

    public String remark;

    public boolean isMoveFile; // 是否移动文件

    /**
     * 随机数种子，降低失败重试的同步性 [0-1000]
     */
    public int randomSeed;

    public String videoCover;

    public String videoDuration;

    public List<M3u8Piece> m3u8List = new ArrayList<>();

    /**
     * Both getNextRetryTime and getRemainingDelay read this value as a delay in milliseconds added
     * to lastModified. It is masked to its low 28 bits when loaded, is replaced by a segment's
     * positive retryDelay, and both save paths write it back.
     */
    public long method; // 重试等待时间，大于0时代替默认的重试间隔

    /**
     * Only TaskCursorReader.loadHeaders fills this list and clearHeaders empties it; callers only
     * get the read-only view from getHeaders.
     */
    private List<Pair<String, String>> headers = new ArrayList<>();

    // 是否完整性验证
    public boolean noIntegrity;

    // 最近修改时间，用于计算下次重试时间
    public long lastModified;

    // 开始下载时间
    private long startTime;

    // 最近一次通知广播发送的时间
    private long lastNotifyTime;

    // 上一次进度广播进度
    private long lastProgressBytes;

    // 是否正在启动任务，避免重复启动
    private boolean isStarting = false;

    // 切换文件的时候，记录前一个文件的进度
    private long baseBytes = 0;

    private Context context;
    private DownloadListener listener;
    /**
     * A new DownloadInfo is built on each applyCoreFields call and is sent with every broadcast.
     * Most paths null-check it, but resetProgress, moveToPiece and fetchM3u8Pieces read it
     * directly, so it must be set before they run.
     */
    private DownloadInfo downloadInfo; // 广播数据类
    /**
     * Stored by the first enqueueTask call and never replaced later; startSegments submits every
     * segment task to it.
     */
    private ExecutorService executor;
    private SystemEnvironment environment;

    /**
     * Private, so tasks are created only through TaskCursorReader.createTask, which fills the
     * fields from the cursor right after construction.
     */
    private DownloadTask(Context context, SystemEnvironment environment, DownloadListener listener) {
        this.context = context;
        this.environment = environment;
        this.listener = listener;
        // nextInt(1001) gives 0 to 1000, so getNextRetryTime's factor (randomSeed + 1000) falls
        // between 1000 and 2000. Tasks that failed together therefore retry at different times.
        this.randomSeed = RandomHolder.RANDOM.nextInt(1001);
    }

    /**
     * Returns the given segment task unchanged; startSegments routes each new task through this
     * synchronized step before it submits the task.
     */
    private synchronized SegmentTask prepareTask(SegmentTask task) {
        return task;
    }

    /**
     * 检查网络情况
     *
     * @return NetworkCheckResult
     */
    public NetworkCheckResult checkNetwork() {
        // The active network is looked up for the requesting uid. The checks run in a fixed order:
        // connected, not blocked, roaming allowed, network type allowed, then size limit. The
        // first failing check decides the result.
        NetworkInfo info = environment.getActiveNetworkInfo(uid);
        if (info != null && info.isConnected()) {
            if (NetworkInfo.DetailedState.BLOCKED
                    .equals(info.getDetailedState())) {
                return NetworkCheckResult.BLOCKED;
            }
            if (environment.isNetworkRoaming() && !isRoamingAllowed()) {// 是否允许漫游
                return NetworkCheckResult.CANNOT_USE_ROAMING;
            }
            // Past this point the network is connected, not blocked and not roaming against the
            // task's wishes, so only the type and size rules are left.
            return checkNetworkType(info.getType());
        }
        return NetworkCheckResult.NO_CONNECTION;
    }

    /**
     * A task that has never failed may retry at once. Otherwise the retry time is measured from
     * lastModified, which persistState and saveStatusWithError set to the current time when the
     * status becomes 194. A positive method value replaces the computed backoff.
     */
    public long getNextRetryTime(long now) {
        if (numFailed == 0) {
            return now;
        }
        if (method > 0) {
            return lastModified + method;
        }
        // The backoff grows linearly with numFailed. For example, with a base delay of 1,
        // randomSeed 500 and numFailed 2, the result is lastModified + 1 × 1500 × 2 = lastModified
        // + 3000.
        return lastModified + DownloadConfig.getRetryBaseDelay() * (randomSeed + 1000) * numFailed;
    }

    /**
     * 文件可写入
     */
    boolean isActiveStatus() {
        // True only when all three hold: the record was not scanned, its destination code is 4,
        // and its status counts as success. notifyIfActive checks this under the task's lock.
        return scanned == 0 && destination == 4 && Downloads.Impl.isStatusSuccess(status);
    }

    /**
     * 是否允许漫游
     */
    private boolean isRoamingAllowed() {
        // Only public-API tasks respect allowRoaming; every other task may run while roaming.
        return isPublicApi ? allowRoaming : true;
    }

    private NetworkCheckResult checkNetworkType(int type) {
        if (isPublicApi) {
            // allowedNetworkTypes is a bit mask, and -1 allows every type. For example, a mask of
            // 2 on a mobile network gives 1 & 2 = 0, so the requester's setting disallows it. A
            // type with no flag maps to 0 and is rejected whenever the mask is not -1.
            int flag = networkTypeFlag(type);
            if (!(allowedNetworkTypes == -1)
                    && (flag & allowedNetworkTypes) == 0) {
                return NetworkCheckResult.TYPE_DISALLOWED_BY_REQUESTOR;
            }
        }
        return checkSizeLimit(type);
    }

    // 将网络类型转换为 allowedNetworkTypes 中的标志位
    private int networkTypeFlag(int type) {
        // Maps mobile to bit 1 and Wi-Fi to bit 2 of the mask; every other connection type has no
        // bit.
        switch (type) {
            case ConnectivityManager.TYPE_MOBILE:
                return 1;

            case ConnectivityManager.TYPE_WIFI:
                return 2;

            default:
                return 0;
        }
    }

    private NetworkCheckResult checkSizeLimit(int type) {
        if (totalBytes <= 0) {
            return NetworkCheckResult.OK; // we don't know the size yet
        }
        if (type == ConnectivityManager.TYPE_WIFI) {
            return NetworkCheckResult.OK; // anything goes over wifi
        }
        // A null limit from the environment means mobile downloads have no size cap. The cap is
        // compared against the known total size, not against the bytes still to be fetched.
        Long sizeLimit = environment.getMaxBytesOverMobile();
        if (sizeLimit != null && totalBytes > sizeLimit) {
            return NetworkCheckResult.UNUSABLE_DUE_TO_SIZE;
        }
        return NetworkCheckResult.OK;
    }

    /**
     * 确定该任务是否能开始
     *
     * @return 该任务当前（重）开的条件是否满足
     */
    private boolean canStart() {
        // A control value of 1 blocks any start, whatever the status is.
        if (control == 1) {
            return false;
        }
        // Statuses 0, 190 and 192 start at once. 194 waits for its retry time, 195 and 196 need a
        // usable network, and 199 needs storage. 198 and every other status, including success and
        // failures, cannot restart here.
        switch (status) {
            case 0:
            case 190:
            case 192:
                return true;

            case 194:
                // getNextRetryTime returns now when numFailed is 0, so a 194 task with no recorded
                // failures may start immediately.
                long now = environment.currentTimeMillis();
                long when = getNextRetryTime(now);
                return when <= now;
            case 195:
            case 196:
                // Any result other than OK keeps the task waiting, including a size limit on
                // mobile.
                return checkNetwork() == NetworkCheckResult.OK;
            case 199:
                // Status 199 is retried only once StorageUtils reports that storage is available
                // again.
                return StorageUtils.isStorageAvailable(context);
            case 198:
            default:
                return false;
        }
    }

    /**
     * 将任务置为排队状态并加入调度队列
     */
    private boolean enqueueTask(ExecutorService executor) {
        // The first executor a task is given stays with it; later calls with a different executor
        // do not replace it.
        if (this.executor == null) {
            this.executor = executor;
        }

        // A task that cannot start is left untouched, and false is returned so the caller knows it
        // was not queued.
        boolean enqueue = canStart();
        if (enqueue) {
            // The database is written only when the status actually changes to 190, which avoids
            // an update when the task is re-queued while already pending.
            if (status != 190) {
                status = 190;
                ContentValues values = new ContentValues();
                values.put("status", status);
                context.getContentResolver().update(getContentUri(), values, null,
                        null);
            }
            if (downloadInfo != null) {
                downloadInfo.status = status;
            }
            // The pending broadcast is sent before the task is handed to the scheduler, so
            // listeners see the 190 state first.
            broadcastAction("download_pending");
            DownloadScheduler.getInstance().add(this);
        }
        return enqueue;
    }

    public Uri getContentUri() {
        return ContentUris.withAppendedId(Downloads.Impl.getContentUri(context), taskId);
    }

    /**
     * Callers cannot change the list through this view; reloading or clearHeaders still changes
     * what the view shows.
     */
    public Collection<Pair<String, String>> getHeaders() {
        return Collections.unmodifiableList(headers);
    }

    /**
     * Reads a DownloadTask from a cursor that the caller has already positioned on a row. The
     * resolver is used only to query the row's headers subtable.
     */
    public static class TaskCursorReader {
        private ContentResolver resolver;
        private Cursor cursor;

        public TaskCursorReader(ContentResolver resolver, Cursor cursor) {
            this.resolver = resolver;
            this.cursor = cursor;
        }

        /**
         * Core fields must be applied before the headers are loaded, because loadHeaders builds
         * its query URI from the taskId that applyCoreFields sets.
         */
        public DownloadTask createTask(Context context, SystemEnvironment environment, DownloadListener listener) throws JSONException {
            DownloadTask task = new DownloadTask(context, environment, listener);
            applyCoreFields(task);
            loadHeaders(task);
            return task;
        }

        private void loadHeaders(DownloadTask task) {
            // The list is cleared first so that loading again does not duplicate header pairs.
            task.headers.clear();
            // Headers live in a child path "headers" under the task's own content URI.
            Uri uri = Uri.withAppendedPath(task.getContentUri(), "headers");
            Cursor cur = resolver.query(uri, null, null, null, null);
            try {
                // If a column is missing or the query returns no cursor, the exception ends the
                // loop silently, and any headers already added stay in the task.
                int headerIndex = cur.getColumnIndexOrThrow("header");
                int valueIndex = cur.getColumnIndexOrThrow("value");
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    addHeader(task, cur.getString(headerIndex), cur.getString(valueIndex));
                }
            } catch (Exception ex) {

            } finally {
                if (cur != null) {
                    try {
                        cur.close();
                    } catch (Exception ex) {

                    }
                }
            }
        }

        private void addHeader(DownloadTask task, String before, String after) {
            task.headers.add(Pair.create(before, after));
        }

        private Integer getIntColumn(String name) {
            return cursor.getInt(cursor.getColumnIndexOrThrow(name));
        }

        private Long getLongColumn(String name) {
            return cursor.getLong(cursor.getColumnIndexOrThrow(name));
        }

        /**
         * Empty strings are turned into null, so every string field loaded through here is either
         * null or non-empty.
         */
        private String getStringColumn(String name) {
            String value = cursor.getString(cursor.getColumnIndexOrThrow(name));
            return TextUtils.isEmpty(value) ? null : value;
        }

        /**
         * Refreshes the fields that may change while the task runs, without rebuilding the
         * DownloadInfo. Running or pending state in memory wins over the database, as the two
         * guards below show.
         */
        public void applyTaskFields(DownloadTask task) throws JSONException {
            task.control = getIntColumn("control");
            task.deleted = getIntColumn("deleted") == 1;
            task.allowedNetworkTypes = getIntColumn("allowed_network_types");
            task.scanned = getIntColumn("scanned");
            task.visibility = getIntColumn("visibility");
            task.title = getStringColumn("title");
            task.hint = getStringColumn("hint");
            task.numFailed = getIntColumn("numfailed");
            task.threadsMsg = getStringColumn("threads_msg");
            task.referer = getStringColumn("referer");
            task.downloadThreadNum = getIntColumn("download_thread_num");
            task.downloadType = getIntColumn("download_type");
            task.originPath = getStringColumn("origin_path");
            task.remark = getStringColumn("remark");
            task.videoCover = getStringColumn("video_cover");
            task.videoDuration = getStringColumn("video_duration");
            task.m3u8List = M3u8Utils.INSTANCE.parsePieces(getStringColumn("m3u8_list")).getList();
            task.isMoveFile = getIntColumn("is_move_file") == 1;
            // While the task is running (192), the database path is ignored so a stale row cannot
            // redirect the open file. An empty path is also ignored.
            if (task.status != 192) {
                String file = getStringColumn("_data");
                if (!TextUtils.isEmpty(file)) {
                    task.filePath = file;
                }
            }
            // Statuses 190, 192 and 200 in memory are kept. Only other statuses are replaced by
            // the stored value, so a pending, running or finished task cannot be pulled back by an
            // older row.
            if (task.status != 190 && task.status != 192 && task.status != 200) {
                task.status = getIntColumn("status");
            }

            // 更新UI
            if (task.downloadInfo != null) {
                task.downloadInfo.update(task);
            }
        }

        /**
         * Fills every field from the current row, parses the segment and m3u8 data, and creates a
         * new DownloadInfo from the finished task. createTask calls it on a fresh task.
         */
        public void applyCoreFields(DownloadTask task) throws JSONException {
            task.taskId = getLongColumn("_id");
            task.uri = getStringColumn("uri");
            task.noIntegrity = getIntColumn("no_integrity") == 1;
            task.hint = getStringColumn("hint");
            task.filePath = getStringColumn("_data");
            task.mimeType = getStringColumn("mimetype");
            task.destination = getIntColumn("destination");
            task.visibility = getIntColumn("visibility");
            task.status = getIntColumn("status");
            task.numFailed = getIntColumn("numfailed");
            // The mask keeps only the low 28 bits of the stored value as the retry delay.
            task.method = getLongColumn("method") & 0x0FFFFFFF;
            // lastModified and startTime are taken from the row only while lastModified is still
            // 0. On a fresh task this is always true, so the download's start is measured from the
            // row's last modification time.
            if (task.lastModified == 0) {
                task.lastModified = getLongColumn("lastmod");
                task.startTime = task.lastModified;
            }
            task.notificationExtras = getStringColumn("notificationextras");
            task.cookieData = getStringColumn("cookiedata");
            task.userAgent = getStringColumn("useragent");
            task.referer = getStringColumn("referer");
            task.totalBytes = getLongColumn("total_bytes");
            task.currentBytes = getLongColumn("current_bytes");
            task.etag = getStringColumn("etag");
            task.uid = getIntColumn("uid");
            task.scanned = getIntColumn("scanned");

            task.deleted = getIntColumn("deleted") == 1;
            task.mediaProviderUri = getStringColumn("mediaprovider_uri");
            task.isPublicApi = getIntColumn("is_public_api") != 0;
            task.allowedNetworkTypes = getIntColumn("allowed_network_types");
            task.allowRoaming = getIntColumn("allow_roaming") != 0;
            task.title = getStringColumn("title");
            task.description = getStringColumn("description");
            task.bypassRecommendedSizeLimit = getIntColumn("bypass_recommended_size_limit");
            String threadConfig = getStringColumn("threads_msg");
            // The existing segment list is passed in together with the stored segment text, and
            // the result replaces threadInfos.
            task.threadInfos = ThreadInfo.parse(task.threadInfos, threadConfig);
            task.threadsMsg = getStringColumn("threads_msg");
            task.downloadThreadNum = getIntColumn("download_thread_num");
            task.downloadType = getIntColumn("download_type");
            task.originPath = getStringColumn("origin_path");
            task.isMoveFile = getIntColumn("is_move_file") == 1;
            task.remark = getStringColumn("remark");
            task.videoCover = getStringColumn("video_cover");
            task.videoDuration = getStringColumn("video_duration");
            task.m3u8List = M3u8Utils.INSTANCE.parsePieces(getStringColumn("m3u8_list")).getList();

            task.isSupportRange = getIntColumn("is_support_range") == 1;
            synchronized (this) {
                task.control = getIntColumn("control");
            }
            // Created last so that the mirror copies the fully loaded field values.
            task.downloadInfo = new DownloadInfo(task);
        }
    }

    /**
     * Writes the current totalBytes to the row and resets every segment to span 0 to totalBytes
     * with nothing loaded. It expects downloadInfo to be set already.
     */
    public void resetProgress() {
        downloadInfo.totalBytes = totalBytes;
        ContentValues values = new ContentValues();
        values.put("total_bytes", totalBytes);
        context.getContentResolver().update(getContentUri(), values,
                null, null);
        if (threadInfos != null) {
            for (ThreadInfo.Segment bean : threadInfos) {
                bean.loadedBytes = 0;
                bean.startBytes = 0;
                bean.endBytes = totalBytes;
            }
        }
    }

    /**
     * Built with the no-argument constructor, so it uses the Looper of the thread that creates the
     * task. All four message kinds therefore run one after another on that thread, and segment
     * workers reach task state only by posting here.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Combines one segment's reported status into the task status. Some segment
                // statuses are copied to the task directly. Failures are counted against the retry
                // limit, and all other reports lead to a recount over every segment.
                case MSG_SEGMENT_STATUS_CHANGE: {
                    ThreadInfo.Segment bean = (ThreadInfo.Segment) msg.getData()
                            .getSerializable("status_change_bean");
                    if (bean == null) {
                        return;
                    }
                    if (downloadInfo != null) {
                        downloadInfo.errorCode = bean.errorCode;
                    }
                    int threadId = bean.index;
                    int threadStatus = bean.status;
                    String errorMessage = (String) msg.obj;
                    // For pause (193), 490, 195, 499, 198 and 199, the segment's status becomes
                    // the task status, and the state is saved only when it differs.
                    if (threadStatus == 193 || threadStatus == 490 || threadStatus == 195
                            || threadStatus == 499 || threadStatus == 198 || threadStatus == 199) {
                        // 这些分段状态直接作为任务状态
                        if (status != threadStatus) {
                            status = threadStatus;
                            persistState(errorMessage);
                        }
                    } else {
                        boolean retryExhausted = false;
                        // A failed segment or a 194 segment counts as one task failure. A positive
                        // retryDelay on the segment becomes the task's fixed retry delay.
                        if (isFailedStatus(threadStatus) || threadStatus == 194) {
                            // 分段失败计入重试次数
                            numFailed++;
                            if (bean.retryDelay > 0) {
                                method = bean.retryDelay;
                            }
                            // Once numFailed reaches the configured maximum, the task is set to
                            // 496 and the recount is skipped. For example, with a maximum of 5 the
                            // fifth failure ends retrying.
                            if (numFailed >= DownloadConfig.getMaxRetryCount(context)) {
                                // 失败次数已经达到最大可重试次数，需要进行提示
                                if (status != 496) {
                                    status = 496;
                                    persistState(errorMessage);
                                }
                                retryExhausted = true;
                            }
                        }
                        // Without segments there is nothing to recount, so the message is dropped
                        // before the scheduler is told.
                        if (!retryExhausted) {
                            if (threadInfos == null) {
                                return;
                            }
                            // 批量更新状态
                            boolean statusSet = false;
                            boolean allSuccess = true;
                            boolean isFailed = false;
                            boolean needRetry = false;
                            int failedSegments = 0;
                            for (ThreadInfo.Segment segment : threadInfos) {
                                // 记录全部成功状态
                                if (segment.status != 200) {
                                    allSuccess = false;
                                }
                                if (isFailedStatus(segment.status)) {
                                    failedSegments++;
                                    isFailed = true;
                                }
                                // 所有分段都失败时，任务状态取分段状态
                                if (failedSegments == threadInfos.size()) {
                                    // failedSegments can equal the list size only at the last
                                    // segment, and only when every segment failed. The task then
                                    // takes that last segment's failed status.
                                    status = segment.status;
                                    statusSet = true;
                                    break;
                                }
                                if (segment.status == 194) {
                                    isFailed = true;
                                }
                                if (segment.status == 192) {
                                    needRetry = true;
                                }
                            }
                            // Precedence: any running segment makes the task 192, otherwise any
                            // failed or 194 segment makes it 194, otherwise 200 if all segments
                            // succeeded. A mix such as 200 and 193 leaves the status unchanged.
                            // For example, segments 200, 192 and a failure give 192.
                            if (!statusSet) {
                                if (allSuccess) {
                                    status = 200;
                                }
                                if (needRetry) {
                                    status = 192;
                                } else if (isFailed) {
                                    status = 194;
                                }
                            }

                            // This always saves and dispatches the recounted status, even when it
                            // did not change.
                            persistState(errorMessage);

                            // A task that is still running returns here, so neither the queued
                            // status messages are removed nor the scheduler is notified.
                            if (status == 192) {
                                return;
                            }
                        }
                    }
                    // Removes status reports already queued, because the state just saved covers
                    // them. Reports still queued when the recount ends in 192 are kept instead.
                    handler.removeMessages(MSG_SEGMENT_STATUS_CHANGE);
                    break;
                }
                case MSG_SEGMENT_START: {
                    // For an m3u8 task moving to its next piece, moveToPiece sets currentBytes to
                    // 0 first. Otherwise baseBytes keeps the bytes already counted, and progress
                    // is computed as baseBytes plus the new segments' loaded bytes.
                    baseBytes = currentBytes;// 保留前一个文件的进度
                    isStarting = false;
                    threadInfos = new ArrayList<>();
                    // Each thread's share is the remaining byte count divided by the configured
                    // thread count, using integer division.
                    long everyThreadLoadBytes = (totalBytes - currentBytes) / DownloadConfig.getThreadCount(context);
                    // Parallel segments are used only if the server supports ranges, each share is
                    // positive, the file is larger than 1 MiB (1048576 bytes) and the file is not
                    // m3u8. Otherwise one segment covers the whole file.
                    if (isSupportRange && everyThreadLoadBytes > 0 && totalBytes > 1024 * 1024 && !M3u8Utils.INSTANCE.isM3u8(mimeType, filePath)) {
                        for (int index = 0; index < DownloadConfig.getThreadCount(context); index++) {
                            ThreadInfo.Segment segment = new ThreadInfo.Segment();
                            // Example with totalBytes 10485760, currentBytes 0 and three threads:
                            // the share is 3495253, giving segments 0–3495252 and 3495253–6990505.
                            // The last segment runs from 6990506 to totalBytes, so it also takes
                            // the remainder left by the division.
                            segment.startBytes = currentBytes + index * everyThreadLoadBytes;
                            segment.endBytes = (index == DownloadConfig.getThreadCount(context) - 1) ?
                                    totalBytes : (currentBytes + (index + 1) * everyThreadLoadBytes - 1);
                            segment.index = index;
                            segment.status = 192;
                            threadInfos.add(segment);
                        }
                    } else {
                        // The single segment always starts at 0 and ends at totalBytes, whatever
                        // currentBytes already holds.
                        ThreadInfo.Segment segment = new ThreadInfo.Segment();
                        segment.startBytes = 0;
                        segment.endBytes = totalBytes;
                        segment.index = 0;
                        segment.status = 192;
                        threadInfos.add(segment);
                    }

                    // The layout is saved before any segment starts, together with file, type,
                    // size and range support.
                    updateTaskMetadata();
                    lastProgressBytes = 0;

                    // Segments start only if the task was not set to 490 or deleted while the
                    // preparation ran. Starting them returns before the scheduler is notified.
                    if (status != 490 && !deleted) {
                        startSegments();
                        return;
                    }
                    break;
                }

                case MSG_SEGMENT_PROGRESS: {
                    if (threadInfos == null) {
                        return;
                    }

                    // Progress is the sum of every segment's loadedBytes, added to the bytes
                    // carried over in baseBytes.
                    long fileBytes = 0;
                    for (ThreadInfo.Segment segment : threadInfos) {
                        fileBytes += segment.loadedBytes;
                    }

                    currentBytes = baseBytes + fileBytes;

                    // Progress is written and broadcast only if more than 1000 ms have passed
                    // since the last broadcast and more than 4096 bytes were added. For example,
                    // 3000 new bytes after 2 seconds do not trigger a broadcast.
                    if (System.currentTimeMillis() - lastNotifyTime > 1000 &&
                            currentBytes - lastProgressBytes > 4 * 1024) {
                        ContentValues values = new ContentValues();
                        values.put("threads_msg", ThreadInfo.serialize(threadInfos));
                        values.put("current_bytes", currentBytes);
                        context.getContentResolver().update(getContentUri(), values,
                                null, null);
                        if (downloadInfo != null) {
                            downloadInfo.totalBytes = totalBytes;
                            downloadInfo.currentBytes = currentBytes;
                            downloadInfo.filePath = filePath;
                            downloadInfo.threadsMsg = ThreadInfo.serialize(threadInfos);
                        }
                        broadcastAction("download_progress_changed");
                        lastNotifyTime = System.currentTimeMillis();
                        lastProgressBytes = currentBytes;
                    }
                    return;
                }
                // Handles a task-level result posted by postResult: arg1 is the status code, arg2
                // is a flag stored as the error code, and obj is the message. It clears isStarting
                // so start can queue the task again.
                case MSG_TASK_STATUS_CHANGE: {
                    int statusCode = msg.arg1;
                    int flag = msg.arg2;
                    String errorMessage = (String) msg.obj;
                    if (downloadInfo != null) {
                        downloadInfo.errorCode = flag;
                        downloadInfo.errorMsg = errorMessage;
                    }
                    isStarting = false;
                    boolean needReset = false;

                    // For a retryable error on a network that is not OK, the task waits for the
                    // network without spending a retry. On a usable network, one failure is
                    // counted, and the task becomes 194 only while retries remain.
                    if (SegmentTask.isRetryableError(statusCode)) {
                        if (checkNetwork() != NetworkCheckResult.OK) {
                            status = 195;
                        } else {
                            numFailed++;
                            if (numFailed < DownloadConfig.getMaxRetryCount(context)) {
                                status = 194;
                                needReset = true;
                            }
                        }
                    }
                    // If no retry was scheduled, the posted code becomes the status. A task whose
                    // status is already 195 keeps it.
                    if (!needReset && status != 195) {
                        status = statusCode;
                    }

                    // Saves file, type, retry count and error first, then notifies listeners and
                    // broadcasts, so receivers can re-read the updated row.
                    saveStatusWithError(errorMessage);
                    dispatchStatusChange(errorMessage);
                    break;
                }
                default:
                    return;
            }
            // Cases that break out of the switch reach this point and tell the scheduler that this
            // task changed. Cases that return do not.
            DownloadScheduler.getInstance().onTaskChanged(taskId);
        }
    };

    private List<Object> pendingObjects = null;

    /**
     * 开始下载：已有分段信息时直接启动分段，否则先获取文件信息
     */
    void startDownload() {
        // Without a segment layout the file information must be fetched first, which needs a
        // usable network. A task that has segments resumes them directly.
        if (threadInfos == null || threadInfos.size() == 0) {
            NetworkCheckResult result = checkNetwork();
            if (result != NetworkCheckResult.OK) {
                // The failure goes through the handler as a 495 result, and the method returns
                // before the task is marked running.
                postResult(495, -1, "network unavailable");
                return;
            }
            // isStarting stays true until MSG_SEGMENT_START or MSG_TASK_STATUS_CHANGE clears it.
            // Meanwhile start will not queue the task again.
            isStarting = true;
            // The preparation thread receives this task. MSG_SEGMENT_START, posted by
            // postStartMessage, then builds the segments.
            new TaskPrepareThread(context, this, ConnectionProvider.get(context)).start();
        } else {
            // 开启线程下载
            startSegments();
        }

        // On both paths the task is stored and broadcast as running (192) right after the work is
        // launched.
        ContentValues values = new ContentValues();
        values.put("threads_msg", ThreadInfo.serialize(threadInfos));
        status = 192;
        values.put("status", status);
        context.getContentResolver().update(getContentUri(), values, null, null);
        if (downloadInfo != null) {
            downloadInfo.status = status;
        }
        broadcastAction("download_start");
    }

    /**
     * Builds the segment layout and starts the segments on the handler's thread, using the sizes
     * and range support already set on the task.
     */
    public void postStartMessage() {
        handler.sendEmptyMessage(MSG_SEGMENT_START);
    }

    /**
     * 开启多线程下载
     */
    private void startSegments() {
        // A segment is resubmitted if its loaded bytes are fewer than its span, if it has loaded
        // nothing, or if its end is unknown. Otherwise it is marked 200. For example, start 0, end
        // 100 and loaded 100 is treated as complete.
        for (ThreadInfo.Segment segment : threadInfos) {
            if (segment.loadedBytes < segment.endBytes - segment.startBytes ||
                    segment.loadedBytes <= 0 || segment.endBytes <= 0) {

                segment.status = 192;
                SegmentTask task = prepareTask(SegmentTaskFactory.create(context, environment, this,
                        ConnectionProvider.get(context), segment));
                executor.submit(task);
            } else {
                segment.status = 200;
            }
        }
    }

    /**
     * Any status outside these nine is treated as a failure, including 196, 199 and 496, as well
     * as any code this list does not name.
     */
    private boolean isFailedStatus(int status) {
        return !(status == 192 || status == 200
                || status == 194
                || status == 193
                || status == 195
                || status == 490
                || status == 499
                || status == 198
                || status == 190);
    }

    /**
     * Only a wake-up is posted. The handler reads every segment's loadedBytes itself, so the
     * segment argument is not sent along.
     */
    public void onSegmentProgress(ThreadInfo.Segment segment) {
        handler.sendEmptyMessage(MSG_SEGMENT_PROGRESS);
    }

    /**
     * 更新该任务当前状态
     *
     * @param segment 多线程中任务
     * @param message 消息
     */
    public void postStatusChange(ThreadInfo.Segment segment, String message) {
        // The segment object travels in a Bundle under "status_change_bean", and the message text
        // travels in obj.
        Message msg = handler.obtainMessage(MSG_SEGMENT_STATUS_CHANGE, message);
        Bundle bundle = new Bundle();
        bundle.putSerializable("status_change_bean", segment);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * 保存任务元数据到数据库
     */
    private void updateTaskMetadata() {
        // Saves what preparation discovered. etag and mime type are written only when known, so a
        // null value does not clear a stored one.
        ContentValues values = new ContentValues();
        values.put("_data", filePath);
        values.put("hint", hint);
        if (etag != null) {
            values.put("etag", etag);
        }
        if (mimeType != null) {
            values.put("mimetype", mimeType);
        }
        values.put("is_support_range", isSupportRange);
        values.put("total_bytes", totalBytes);
        values.put("uri_location", uriLocation);
        values.put("threads_msg", ThreadInfo.serialize(threadInfos));
        context.getContentResolver().update(getContentUri(), values, null, null);
    }

    /**
     * Moves an m3u8 download to the piece after position. The remark records the next piece's URL,
     * its output path and the running byte total, and the row's progress and segment data are
     * reset for the new piece.
     */
    public void moveToPiece(int position) throws JSONException {
        RemarkInfo remarkInfo = M3u8Utils.INSTANCE.parseRemark(remark);
        String newRemark;
        // Nothing changes if the remark cannot be parsed or the piece list is empty. A position at
        // or past the last piece also returns without changes.
        if (remarkInfo != null && m3u8List.size() != 0) {
            if (position >= m3u8List.size() - 1) {
                // 已在最后
                return;
            }
            // Example: position 2 of 5 pieces moves to piece 3. With totalBytes 0, currentBytes
            // 300 and 1000 bytes recorded before, the new running total is 1300.
            int i = position + 1;
            long fileTotalSize = totalBytes;
            if (totalBytes <= 0) {
                fileTotalSize = currentBytes;
            }
            fileTotalSize += remarkInfo.getDownloadedSize();
            String url = m3u8List.get(i).getUrl();
            String videoFilePath = buildVideoFilePath(i);
            newRemark = M3u8Utils.INSTANCE.buildRemark(url, videoFilePath, fileTotalSize, i, m3u8List.size());
            ContentValues values = new ContentValues();
            values.put("remark", newRemark);
            // The segment text is cleared and the progress set to 0, so the next start builds a
            // new layout for the new piece.
            values.put("threads_msg", "");
            values.put("current_bytes", 0);
            context.getContentResolver().update(getContentUri(), values, null, null);
            remark = newRemark;
            downloadInfo.remark = newRemark;
            currentBytes = 0;
            downloadInfo.currentBytes = 0;
            baseBytes = 0;
            broadcastAction("download_progress_changed");
        }
    }

    /**
     * Replaces the file name with the piece number plus ".mp4" in the same folder. For example,
     * "/a/b/x.m3u8" with pos 3 gives "/a/b/3.mp4". A path with no slash, a slash only at index 0,
     * or a trailing slash gives an empty string.
     */
    private String buildVideoFilePath(int pos) {
        String newPath = "";
        int index = filePath.lastIndexOf("/");
        if (index > 0 && index < filePath.length() - 1) {
            newPath = filePath.substring(0, index) + "/" + pos + ".mp4";
        }
        return newPath;
    }

    /**
     * Parses the playlist at uri into pieces, stores them with the total duration, and points the
     * remark at piece 0 with a downloaded total of 0. A null parse result leaves everything
     * unchanged.
     */
    public void fetchM3u8Pieces() throws JSONException {
        ContentValues values = new ContentValues();
        M3u8Parser info = new M3u8Parser();
        List<M3u8Piece> list = info.parse(uri, filePath);
        if (list == null) {
            return;
        }
        // 总视频时长 ms
        float duration = 0;
        for (M3u8Piece m3u8Info : list) {
            duration += m3u8Info.getDuration();
        }
        // The cast to long applies before the multiplication, so fractional seconds are dropped.
        // For example, 12.7 seconds becomes 12000 ms.
        String videoDuration = M3u8Utils.INSTANCE.formatDuration((long) duration * 1000);

        int count = list.size();
        // A non-null list must contain at least one piece, because the first piece's URL is read
        // here.
        String url = list.get(0).getUrl();
        String videoFilePath = buildVideoFilePath(0);
        String newRemark = M3u8Utils.INSTANCE.buildRemark(url, videoFilePath, 0, 0, count);
        String m3u8List = M3u8Utils.INSTANCE.serializePieces(list);
        values.put("remark", newRemark);
        values.put("m3u8_list", m3u8List);
        values.put("threads_msg", "");
        values.put("current_bytes", 0);
        values.put("video_duration", videoDuration);
        context.getContentResolver().update(getContentUri(), values, null, null);
        remark = newRemark;
        this.m3u8List = list;
        downloadInfo.remark = newRemark;
        currentBytes = 0;
        downloadInfo.currentBytes = 0;
        baseBytes = 0;
    }

    /**
     * Lets worker or preparation threads report a task-level result. The handler then handles it
     * on its own thread as MSG_TASK_STATUS_CHANGE.
     */
    public void postResult(int statusCode, int flag, String msg) {
        handler.sendMessage(handler.obtainMessage(MSG_TASK_STATUS_CHANGE, statusCode, flag, msg));
    }

    /**
     * Message codes for the handler: segment status, aggregated progress, segment layout start,
     * and task-level result.
     */
    private static final int MSG_SEGMENT_STATUS_CHANGE = 1;
    private static final int MSG_SEGMENT_PROGRESS = 2;
    private static final int MSG_SEGMENT_START = 3;
    private static final int MSG_TASK_STATUS_CHANGE = 4;

    /**
     * 在队列中等待运行
     */
    public boolean start(ExecutorService executor) {
        /** 阻止两次相同任务加入队列*/
        synchronized (this) {
            // true is returned both when the task is already queued and when a start is in
            // progress, so callers treat it as accepted. The lock makes the check and enqueueTask
            // one step.
            if (DownloadScheduler.getInstance().contains(taskId) || isStarting) {// already in queue or starting
                return true;
            }
            // The result is false only when canStart rejects the task.
            return enqueueTask(executor);
        }
    }

    /**
     * A completed task never needs scheduling again, so it gets Long.MAX_VALUE. Any status other
     * than 194 is due now, and a 194 task waits until its retry time. For example, now 1000 and a
     * retry time of 1500 give 500.
     */
    public long getRemainingDelay(long now) {
        if (Downloads.Impl.isStatusCompleted(status)) {
            return Long.MAX_VALUE;
        }
        if (status != 194) {
            return 0;
        }

        long when = getNextRetryTime(now);
        if (when <= now) {
            return 0;
        }
        return when - now;
    }

    /**
     * The callback runs while the task's lock is held, so it must not block on another thread that
     * needs this task.
     */
    public boolean notifyIfActive(ActiveTaskHandler response) {
        synchronized (this) {
            boolean active = this.isActiveStatus();
            if (active) {
                response.onActive(this);
            }
            return active;
        }
    }

    /**
     * 状态改变
     * @param errorMessage 错误信息
     */
    private void dispatchStatusChange(String errorMessage) {
        // The mirror takes the new status and message before any listener or broadcast can read
        // it.
        if (downloadInfo != null) {
            downloadInfo.status = status;
            downloadInfo.errorMsg = errorMessage;
        }

        // Each status reaches the listener, the stats reporter and the broadcast in its own way.
        // 490 does nothing, and unlisted statuses count only if isFailedStatus says they are
        // failures.
        switch (status) {
            case 200:
                if (listener != null) {
                    listener.onDownloadSuccess(downloadInfo);
                }
                // The duration is measured from startTime, which is the row's lastmod at load
                // time. Stats are skipped when the duration is 0. The rate works out as KiB per
                // second: 2048000 bytes in 1000 ms give 1000 × 2048000 / 1024000 = 2000.
                long time = System.currentTimeMillis() - startTime;
                if (time != 0) {
                    DownloadStats.reportSuccess(context, taskId, mimeType, totalBytes, time, 1000 * totalBytes / (1024 * time), numFailed,
                            downloadType, uri, referer);
                }

                if (downloadInfo != null) {
                    downloadInfo.completeTime = environment.currentTimeMillis();
                }
                broadcastAction("download_completed");
                return;

            // Status 490 reports nothing and sends no broadcast.
            case 490:
                return;

            case 499:
                if (listener != null) {
                    listener.onDownloadInterrupted(downloadInfo);
                }
                broadcastAction("download_failed");

                time = System.currentTimeMillis() - startTime;
                if (time != 0) {
                    DownloadStats.reportFailure(context, taskId, mimeType, totalBytes, time, 1000 * totalBytes / (1024 * time), numFailed, status, uri, referer, downloadType);
                }
                return;

            case 198:
                if (listener != null) {
                    listener.onDownloadInterrupted(downloadInfo);
                }
                DownloadStats.reportWaiting(context, taskId, 198, uri, referer);
                broadcastAction("download_waiting");
                return;

            case 194:
                if (listener != null) {
                    listener.onDownloadInterrupted(downloadInfo);
                }
                DownloadStats.reportWaiting(context, taskId, 194, uri, referer);
                broadcastAction("download_waiting");
                return;

            case 195:
                if (listener != null) {
                    listener.onDownloadInterrupted(downloadInfo);
                }
                broadcastAction("download_waiting");
                DownloadStats.reportWaiting(context, taskId, 195, uri, referer);
                return;

            case 193:
                broadcastAction("paused_by_user");
                DownloadStats.reportPaused(context, taskId, uri, referer, totalBytes, downloadType);
                return;
            default:
                // Statuses that are not failures, such as 190 or 192, fall through without a
                // broadcast.
                if (isFailedStatus(status)) {
                    broadcastAction("download_failed");

                    time = System.currentTimeMillis() - startTime;
                    if (time != 0) {
                        DownloadStats.reportFailure(context, taskId, mimeType, totalBytes, time, 1000 * totalBytes / (1024 * time), numFailed, status, uri, referer, downloadType);
                    }
                    if (listener != null) {
                        listener.onDownloadError(uri, downloadInfo);
                    }
                }
                return;
        }

    }

    void broadcastAction(String action) {
        // If the remark is JSON with a "pieceList" key, that list is removed from the mirror's
        // remark before sending. The change stays on the mirror. A remark that is not JSON is sent
        // unchanged.
        if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.remark)) {
            try {
                JSONObject jsonObject = new JSONObject(downloadInfo.remark);
                if (jsonObject.has("pieceList")) {
                    downloadInfo.remark = M3u8Utils.INSTANCE.removePieceList(downloadInfo.remark);
                }
            } catch (Exception e) {
            }
        }
        Intent intent = new Intent(action);
        intent.putExtra("extra_download_task_wrapper", downloadInfo);
        // The package is set on the intent, so the broadcast goes only to receivers in this app's
        // package.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * 保存当前的状态
     *
     * @param errorMessage 错误信息
     */
    private void saveStatusWithError(String errorMessage) {
        // Used for task-level results. It saves status, file, type, retry data, hint and uri, but
        // not progress or segments, and it notifies no one.
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("_data", filePath);
        values.put("mimetype", mimeType);
        if (status == 200) {
            values.put("lastmod",
                    environment.currentTimeMillis());
        }
        // For 194 only the in-memory lastModified is set, which makes it the base for
        // getNextRetryTime. For 200 the completion time is written to the row instead.
        if (status == 194) {
            lastModified = environment.currentTimeMillis();
        }
        values.put("numfailed", numFailed);
        values.put("method", method);
        values.put("hint", hint);
        values.put("uri", uri);
        if (!TextUtils.isEmpty(errorMessage)) {
            values.put("errorMsg", errorMessage);
        }

        context.getContentResolver().update(getContentUri(), values, null,
                null);
    }

    /**
     * 持久化当前状态和进度，然后分发状态变化
     *
     * @param errorMessage 运行过程中出现的错误消息
     */
    private void persistState(String errorMessage) {
        // Used after segment reports. It saves status, progress, retry data and segment layout,
        // then dispatches the change.
        ContentValues values = new ContentValues();
        values.put("status", status);
        if (status == 200) {
            values.put("lastmod",
                    environment.currentTimeMillis());
        }
        if (status == 194) {
            lastModified = environment.currentTimeMillis();
        }
        values.put("current_bytes", currentBytes);
        // If the size was never known, a successful download records the bytes it received as the
        // total.
        if (totalBytes <= 0 && status == 200) {
            values.put("total_bytes", currentBytes);
        }
        values.put("numfailed", numFailed);
        values.put("method", method);
        // Without range support, any status other than running drops the stored layout and clears
        // the list. startDownload then sees no segments and fetches the file information again.
        if (!isSupportRange && status != 192) {
            values.put("threads_msg", "");
            if (threadInfos != null) {
                threadInfos.clear();
            }
        } else {
            values.put("threads_msg",
                    ThreadInfo.serialize(threadInfos));
        }

        if (!TextUtils.isEmpty(errorMessage)) {
            values.put("errorMsg", errorMessage);
        }
        context.getContentResolver().update(getContentUri(), values, null, null);

        // Listeners and broadcasts run only after the row has been updated.
        dispatchStatusChange(errorMessage);
    }

    /**
     * 清除请求头
     */
    public void clearHeaders() {
        // Clears both the in-memory list and the headers stored for this taskId.
        headers.clear();
        HeaderStore.get(context).delete(taskId);
    }

    /**
     * Outcome of checkNetwork. canStart lets a 195 or 196 task run only on OK, and the task-result
     * handler treats anything but OK as waiting for network.
     */
    public enum NetworkCheckResult {
        /**
         * 网络可用
         */
        OK,

        /**
         * 没有活动网络，或者未连接到活动网络
         */
        NO_CONNECTION,

        /**
         * 使用移动网络时，数据量大于网络大小限制
         */
        UNUSABLE_DUE_TO_SIZE,

        RECOMMENDED_UNUSABLE_DUE_TO_SIZE,

        /**
         * 当前处于漫游状态，并且该任务不允许漫游
         */
        CANNOT_USE_ROAMING,

        /**
         * 当前网络类型不在任务允许的网络类型中
         */
        TYPE_DISALLOWED_BY_REQUESTOR,

        /**
         * 当前网络连接被阻止
         */
        BLOCKED
    }
}
