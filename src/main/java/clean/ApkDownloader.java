package clean;

import android.content.Context;
import android.net.Uri;

import com.syrenor.downloadlibrary.DownloadDispatcher;

/**
 * Downloads an APK through the app's download library (AbstractDownloader's default downloader)
 * and, once it is complete, offers to install it.
 */
public class ApkDownloader {

    public static long download(Context context, String url) {
        final Context appContext = context.getApplicationContext();
        final AbstractDownloader downloader = AbstractDownloader.getInstance();
        String fileName = Uri.parse(url).getLastPathSegment();
        final long id = downloader.enqueue(appContext, url, fileName, fileName, false, false);
        downloader.addCallback(new AbstractDownloader.DownloadCallback() {
            @Override
            public void onProgress(long downloadId, long currentBytes, long totalBytes) {
            }

            @Override
            public void onSuccess(long downloadId, String path) {
                if (downloadId == id) {
                    downloader.removeCallback(this);
                    appContext.startActivity(DownloadDispatcher.buildInstallIntent(appContext, path));
                }
            }

            @Override
            public void onFailed(long downloadId, int reason) {
                if (downloadId == id) {
                    downloader.removeCallback(this);
                }
            }
        });
        return id;
    }

    public static void cancel(Context context, long id) {
        AbstractDownloader.getInstance().cancel(context.getApplicationContext(), id);
    }
}
