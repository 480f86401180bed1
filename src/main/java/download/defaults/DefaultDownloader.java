/*
 * Adapts a download-manager library to the AbstractDownloader contract. The enqueue methods build
 * a request that saves a URL into the download directory, and the query methods read one cursor
 * row by download id to get its status or local file. One listener, registered when an instance is
 * built, forwards library callbacks to the base class's notify methods. The status getters expose
 * the same numeric codes that the query methods compare against.
 */
package download.defaults;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import clean.AbstractDownloader;
import clean.AppContextHolder;

import com.syrenor.downloadlibrary.DownloadListener;
import com.syrenor.downloadlibrary.DownloadManager;
import com.okdownload.DownloadInfo;

import java.io.File;

public class DefaultDownloader extends AbstractDownloader {

    private static final String TAG = "DefaultDownloader";
    private static final boolean DEBUG = false;
    /**
     * Set once the listener has been registered. It is only read and written inside
     * synchronized(this), so repeated initListener calls add the listener at most once.
     */
    private boolean mIsListenerAdded = false;

    /**
     * Field initializers run before this body, so mDownloadListener already exists when
     * initListener registers it. The class lock serializes construction across instances, while
     * initListener locks on the instance.
     */
    private DefaultDownloader() {
        synchronized (DefaultDownloader.class) {
            initListener(AppContextHolder.getContext());
        }
    }

    /**
     * The check and the set happen under one lock. Registering twice would make every library
     * event reach the notify methods twice.
     */
    private void initListener(Context context) {
        synchronized (this) {
            if (!mIsListenerAdded) {
                mIsListenerAdded = true;
                DownloadManager downloadManager = DownloadManager.getInstance(context);
                downloadManager.addListener(mDownloadListener);
            }
        }
    }

    /**
     * Turns library callbacks into base-class notifications. The id is cast to int for progress,
     * success and failure, and passed as a long for pause, create, start and wait.
     */
    private DownloadListener mDownloadListener = new DownloadListener() {

        @Override
        public void onProgressChanged(DownloadInfo downloadInfo) {
            // A null info produces no progress notification.
            if (downloadInfo != null) {
                notifyProgressChanged((int) downloadInfo.id, downloadInfo.currentBytes, downloadInfo.totalBytes);
            }
        }

        @Override
        public void onCompleted(DownloadInfo downloadInfo) {
            notifyDownloadSuccess((int) downloadInfo.id, downloadInfo.savePath);
        }

        @Override
        public void onPausedByUser(DownloadInfo downloadInfo) {
            notifyDownloadPaused(downloadInfo.id);
        }

        @Override
        public void onCreated(long taskId) {
            notifyDownloadCreate(taskId);
        }

        @Override
        public void onStarted(long taskId) {
            notifyDownloadStart(taskId);
        }

        // Pending events are received but not forwarded.
        @Override
        public void onPending(long taskId) {

        }

        // Cancellations are not forwarded either.
        @Override
        public void onCancelled(DownloadInfo downloadInfo) {

        }

        @Override
        public void onFailed(DownloadInfo downloadInfo) {
            if (downloadInfo != null) {
                notifyDownloadFailed((int) downloadInfo.id, downloadInfo.reason);
            }
        }

        @Override
        public void onWaiting(DownloadInfo downloadInfo) {
            if (downloadInfo != null) {
                notifyDownloadOnWait(downloadInfo.id, downloadInfo.status);
            }
        }
    };

    /**
     * A file with the same name in the download directory is deleted before the request is built,
     * whatever isDeleteOld says. That flag only picks the visibility value passed to the request.
     */
    @Override
    public long enqueue(Context context, String apkUrl, String fileName, String title,
                   String mimeType, boolean isDeleteOld, boolean isOnlyWifi) {
        DownloadManager downloadManager = DownloadManager.getInstance(context);
        Uri uri = Uri.parse(apkUrl);
        DownloadManager.DownloadRequest request = new DownloadManager.DownloadRequest(uri);
        File downloadFile = new File(getNeptuneDownloadDir(context), fileName);
        if (downloadFile.exists()) {
            downloadFile.delete();
        }
        request.setDestinationDir(getNeptuneDownloadDir(context), fileName);
        request.setVisibleInDownloadsUi(false);
        request.setVisibility(isDeleteOld ? 2 : 1);
        // When isOnlyWifi is true the request gets network type 2, otherwise -1.
        request.setAllowedNetworkTypes(isOnlyWifi ? 2 : -1);
        request.setTitle((CharSequence) title);
        request.setMimeType(mimeType);
        return downloadManager.enqueue(request);
    }

    /**
     * Delegates to the full overload with the APK mime type filled in.
     */
    @Override
    public long enqueue(Context context, String apkUrl, String fileName, String title,
                   boolean isDeleteOld, boolean isOnlyWifi) {
        return enqueue(context, apkUrl, fileName, title, "application/vnd.android.package-archive",
                isDeleteOld, isOnlyWifi);
    }

    @Override
    public void cancel(Context context, long downloadId) {
        DownloadManager downloadManager = DownloadManager.getInstance(context);
        // The library's delete takes an array of ids, so the single id is wrapped in a one-element
        // array.
        downloadManager.delete(new long[]{downloadId});
    }


    /**
     * Returns 16, the same value as statusFailed(), when the cursor is null or has no row. An
     * unknown id therefore reads as failed. The cursor is closed whether or not a row was found.
     */
    @Override
    public int queryDownloadStatus(Context context, long downloadId) {
        DownloadManager.DownloadQuery query = new DownloadManager.DownloadQuery();
        query.setIds(downloadId);
        Cursor cursor = DownloadManager.getInstance(context).query(query);
        int status = 16;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndex("status"));
            }
            cursor.close();
        }
        return status;
    }

    @Override
    public File queryDownloadLocalFile(Context context, long downloadId) {
        DownloadManager.DownloadQuery query = new DownloadManager.DownloadQuery();
        query.setIds(downloadId);
        Cursor cursor = DownloadManager.getInstance(context).query(query);
        String uriString = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                uriString = cursor.getString(cursor.getColumnIndex("local_uri"));
                if (uriString != null) {
                    uriString = Uri.parse(uriString).getPath();
                }
            }
            cursor.close();
        }
        if (TextUtils.isEmpty(uriString)) {
            return null;
        }
        return new File(uriString);
    }

    // statuses that still count as an unfinished download
    @Override
    public boolean isDownloading(int status) {
        // Codes 2 and 4 are the ones returned by statusStart and statusPause. The finish code 8
        // and the failure code 16 fall outside this set.
        return status == 1 || status == 2 ||
                status == 4 || status == 32 ||
                status == 64;
    }


    @Override
    public boolean isDownloading(Context context, long downId) {
        // A negative id returns false without querying the manager.
        if (downId < 0) {
            return false;
        }
        boolean isDownloading = false;
        DownloadManager.DownloadQuery query = new DownloadManager.DownloadQuery();
        query.setIds(downId);
        Cursor cursor = DownloadManager.getInstance(context).query(query);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Applies the status-code overload to the row's status. A missing row leaves the
                // result false.
                isDownloading = isDownloading(cursor.getInt(cursor.getColumnIndex("status")));
            }
            cursor.close();
        }
        return isDownloading;
    }

    @Override
    protected boolean isDownloaded(Context context, long downId) {
        if (downId < 0) {
            return false;
        }
        boolean isDownloading = false;
        DownloadManager.DownloadQuery query = new DownloadManager.DownloadQuery();
        query.setIds(downId);
        Cursor cursor = DownloadManager.getInstance(context).query(query);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Only code 8, the value of statusFinish(), counts as downloaded.
                isDownloading = cursor.getInt(cursor.getColumnIndex("status")) == 8;
            }
            cursor.close();
        }
        return isDownloading;
    }

    /**
     * These getters return the codes used by the query methods: 2 and 4 count as in progress, 8 as
     * downloaded, and 16 is the default for a missing row.
     */
    @Override
    public int statusStart() {
        return 2;
    }

    @Override
    public int statusPause() {
        return 4;
    }

    @Override
    public int statusFinish() {
        return 8;
    }

    @Override
    public int statusFailed() {
        return 16;
    }
}
