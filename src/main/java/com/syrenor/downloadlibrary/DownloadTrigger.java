package com.syrenor.downloadlibrary;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

/**
 * Hands finished downloads to the media scanner and marks their rows scanned.
 */
public class DownloadTrigger {
    private final Context context;
    private final Set<Long> pending = new HashSet<>();

    public DownloadTrigger(Context context) {
        this.context = context;
    }

    public synchronized void dispatch(final DownloadEntry task) {
        if (task.filePath == null || !pending.add(task.downloadId)) {
            return;
        }
        final Uri rowUri = task.buildContentUri();
        MediaScannerConnection.scanFile(context, new String[]{task.filePath}, new String[]{task.mimeType},
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        ContentValues values = new ContentValues();
                        values.put("scanned", 1);
                        if (uri != null) {
                            values.put("mediaprovider_uri", uri.toString());
                        }
                        context.getContentResolver().update(rowUri, values, null, null);
                        synchronized (DownloadTrigger.this) {
                            pending.remove(task.downloadId);
                        }
                    }
                });
    }

    public synchronized void stop() {
        pending.clear();
    }
}
