package clean;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the app's downloaders: the default one is download.defaults.DefaultDownloader, found by
 * name. Its download events go to the registered callbacks.
 */
public abstract class AbstractDownloader {
    private static AbstractDownloader instance;
    private final List<DownloadCallback> callbacks = new CopyOnWriteArrayList<>();

    public interface DownloadCallback {
        void onProgress(long id, long currentBytes, long totalBytes);

        void onSuccess(long id, String path);

        void onFailed(long id, int reason);
    }

    public static synchronized AbstractDownloader getInstance() {
        if (instance == null) {
            try {
                java.lang.reflect.Constructor<?> constructor = Class.forName("download.defaults.DefaultDownloader").getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = (AbstractDownloader) constructor.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("no downloader", e);
            }
        }
        return instance;
    }

    public void addCallback(DownloadCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(DownloadCallback callback) {
        callbacks.remove(callback);
    }

    public String getNeptuneDownloadDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        return dir.getAbsolutePath();
    }

    protected void notifyProgressChanged(long id, long currentBytes, long totalBytes) {
        for (DownloadCallback callback : callbacks) {
            callback.onProgress(id, currentBytes, totalBytes);
        }
    }

    protected void notifyDownloadSuccess(long id, String path) {
        for (DownloadCallback callback : callbacks) {
            callback.onSuccess(id, path);
        }
    }

    protected void notifyDownloadFailed(long id, int reason) {
        for (DownloadCallback callback : callbacks) {
            callback.onFailed(id, reason);
        }
    }

    protected void notifyDownloadPaused(long id) {
    }

    protected void notifyDownloadCreate(long id) {
    }

    protected void notifyDownloadStart(long id) {
    }

    protected void notifyDownloadOnWait(long id, int status) {
    }

    public abstract long enqueue(Context context, String apkUrl, String fileName, String title,
                                 String mimeType, boolean isDeleteOld, boolean isOnlyWifi);

    public abstract long enqueue(Context context, String apkUrl, String fileName, String title,
                                 boolean isDeleteOld, boolean isOnlyWifi);

    public abstract void cancel(Context context, long downloadId);

    public abstract int queryDownloadStatus(Context context, long downloadId);

    public abstract File queryDownloadLocalFile(Context context, long downloadId);

    public abstract boolean isDownloading(int status);

    public abstract boolean isDownloading(Context context, long downId);

    protected abstract boolean isDownloaded(Context context, long downId);

    public abstract int statusStart();

    public abstract int statusPause();

    public abstract int statusFinish();

    public abstract int statusFailed();
}
